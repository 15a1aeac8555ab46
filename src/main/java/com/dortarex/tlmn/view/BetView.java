/*
 * A modal panel where the player chooses a table's bet and per-turn time limit. Before showing it,
 * callers set the limits (setLimitBet or setLimitBetDefault, plus min_money_player) and the
 * current values (setBetInfo). Pressing agree parses the typed amount and clamps it into range. It
 * stores the bet and records in status why it changed, then notifies the ITouchEvent listener and
 * hides itself. The listener runs before the hide, so it can read getNewBet, getNewTime and status
 * at that point.
 */
package com.dortarex.tlmn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.tlmn.utils.Utility;

public class BetView extends FrameLayout implements IEvent {

    /**
     * Outcome codes for status, set by the agree handler. The bet was either kept, raised to
     * min_bet, or lowered to the getLimitMoney cap; when both clamps apply, STATUS_OVER_MAX_BET is
     * the value left.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_UNDER_MIN_BET = 1;
    public static final int STATUS_OVER_MAX_BET = 2;


    private Spinner spinnerTurnTime = null;
    private EditText textBet = null;
    public Button btnAgree = null;

    private Button btnCancel = null;
    /**
     * Spinner labels; values holds the seconds for the label at the same index, so both arrays
     * must stay the same length and order.
     */
    String[] turnTimeList = new String[]{"10 giây","15 giây","20 giây"};
    int values[] = new int[]{10,15,20};

    public int max_bet = 0;
    public int min_bet = 0;
    /**
     * The player's money, which getLimitMoney uses to cap the bet.
     */
    public int min_money_player = 0;
    private int curr_bet = 0;
    public int status = STATUS_NORMAL;

    public BetView(Context context) {
        super(context);
        initGui();
    }

    public BetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGui();
    }

    /**
     * Call this before setBetInfo, so that the turn time is looked up in the new values array.
     */
    public void setTurnTimeList(int values[], String[] turnTimeList) {
        this.turnTimeList = turnTimeList;
        this.values = values;
        setListenrForSpinner();
    }

    private void initGui() {
        LayoutInflater.from(getContext()).inflate(R.layout.create_table_view, this, true);
        initComponent();

        // Black at alpha 150 of 255 dims the screen behind the panel while keeping it visible.
        this.setBackgroundColor(0xFF000000);
        this.getBackground().setAlpha(150);


    }

    private void initComponent() {
        spinnerTurnTime = (Spinner)findViewById(R.id.spinner_turn_time);
        textBet = (EditText)findViewById(R.id.text_bet);
        btnAgree = (Button)findViewById(R.id.ct_button_agree);
        btnCancel= (Button)findViewById(R.id.ct_button_cancel);

        setListenrForSpinner();

        UtilImage.addEvent(btnAgree, this);
        UtilImage.addEvent(btnCancel, this);
    }

    public int getLimitMoney() {
        // The cap is min_money_player when the player can afford min_bet and has less than
        // max_bet; otherwise it is max_bet. Example: min 5000, max 30000, player 20000 gives
        // 20000; a player with 3000 gives 30000.
        return min_bet > min_money_player ? max_bet : (max_bet > min_money_player ? min_money_player : max_bet);
    }

    private void setListenrForSpinner() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), R.layout.spinner_item, turnTimeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTurnTime.setAdapter(adapter);
    }

    public void setLimitBet(int min, int max) {
        min_bet = min;
        max_bet = max;
    }
    public void setLimitBetDefault(int level) {
    	// idZone is fixed at 0, so only the first case runs: min 5000, and max is 20000 at level
    	// 3, rising 5000 per level (level 5 gives 30000, level 1 gives 10000).
    	int idZone=0;
        switch (idZone){
            case 0: {
                max_bet = 20000 + (level-3)*5000;
                min_bet = 5000;
                break;
            }
            case 1: {
                max_bet = 20000 + (level-1)*10000;
                min_bet = 20000;
                break;
            }
            case 2: {
                max_bet = 500000 + (level-1)*50000;
                min_bet = 50000;
                break;
            }
        }
    }

    public void setBetInfo(int bet, int turnTime) {
        curr_bet = bet;
        String txtMoney = Utility.formatMoney(bet);
        textBet.setText(txtMoney);
        // A turn time not found in values selects position 0.
        int pos = getPosition(turnTime);
        spinnerTurnTime.setSelection(pos);
    }

    private int getPosition(int turnTime) {
        for (int i = 0; i < values.length; i ++) {
            if (turnTime == values[i])
                return i;
        }
        return 0;
    }
    private int getTurnTime(int position) {
        return position < values.length ? values[position] : values[0];
    }

    public int getNewBet() {
        return curr_bet;
    }

    public int getNewTime() {
        int position = spinnerTurnTime.getSelectedItemPosition();
        int newTurnTime = getTurnTime(position);
        return newTurnTime;
    }

    private void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public void eventDown(Object object, MotionEvent event) {

    }

    private ITouchEvent iEvent = null;
    public void setIEvent(ITouchEvent _iEvent) {
        iEvent = _iEvent;
    }

    @Override
    public void eventUp(Object object, MotionEvent event) {
        if (object.equals(btnAgree)) {
            status = 0;
            String txtMoney = textBet.getText().toString();
            // Commas are stripped, so "25,000" parses as 25000.
            txtMoney = txtMoney.replace(",","");
            int money = 0;
            try{
                money = Integer.parseInt(txtMoney);
            }
            catch (Exception e){
                // Parsing fails on empty text, non-digits or overflow. Only an all-digit string
                // becomes Integer.MAX_VALUE, which the max clamp then lowers; anything else stays
                // 0 and is raised to min_bet.
                if (txtMoney.matches("\\+?\\d+")) {
                    money = Integer.MAX_VALUE;
                }
            }

            if (money < min_bet) {
                status = STATUS_UNDER_MIN_BET;
                money = min_bet;
                // The corrected amount is written back as plain digits, without commas.
                textBet.setText("" + money);
            }

            // The max clamp runs after the min clamp, so a cap below min_bet wins and status ends
            // as STATUS_OVER_MAX_BET.
            int maxBet = getLimitMoney();
            if (money > maxBet) {
                status = STATUS_OVER_MAX_BET;
                money = maxBet;
                textBet.setText("" + money);
            }
            curr_bet = money;

            if (iEvent != null)
                iEvent.onTouchUp(btnAgree, null, 0, 0);

            hide();

        }
        else {
            // Cancel hides the panel without changing curr_bet or status.
            if (object.equals(btnCancel)) {
                hide();
            }
        }

    }


    /**
     * After this the widget fields are null, so methods that use them can no longer be called.
     */
    public void onDestroy() {
        spinnerTurnTime.destroyDrawingCache();
        spinnerTurnTime = null;
        textBet.destroyDrawingCache();
        textBet = null;
        btnAgree = null;
        btnAgree = null;
        btnCancel = null;
        btnCancel = null;

    }
}
