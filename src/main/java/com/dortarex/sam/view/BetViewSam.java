/*
 * Shows an overlay where the player types a bet and picks a turn time from a spinner. The
 * constructor inflates the layout, fills the spinner and routes agree and cancel touches to this
 * view's eventUp. On agree, the typed amount is parsed and clamped between min_bet and
 * getLimitMoney(), the outcome is kept in status and curr_bet, the ITouchEvent set through
 * setIEvent is notified, and the panel hides. Callers then read getNewBet(), getNewTime() and
 * status, so setLimitBet and min_money_player must be set before agree is pressed.
 */
package com.dortarex.sam.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.utils.UtilImage;

public class BetViewSam extends FrameLayout implements IEvent
{
	/**
	 * Values for status, written on each agree press; status keeps the last clamp applied.
	 */
	public static final int	STATUS_NORMAL		= 0;
	public static final int	STATUS_UNDER_MIN_BET	= 1;
	public static final int	STATUS_OVER_MAX_BET	= 2;
	/**
	 * The spinner labels, read by index together with values: spinner position i stands for
	 * values[i].
	 */
	String[]				turnTimeList		= new String[] { "10 giây", "15 giây", "20 giây" };
	
	
	int[]					values				= new int[] { 10, 15, 20 };
	
	
	private Spinner			spinnerTurnTime		= null;
	private EditText		textBet				= null;
	public Button			btnAgree			= null;
	private Button			btnCancel			= null;
	public int				max_bet				= 0;
	public int				min_bet				= 0;
	public int				min_money_player	= 0;
	private int				curr_bet			= 0;
	public int				status				= 0;
	private ITouchEvent		iEvent;
	private TextView		textCuoc;
	
	
	public BetViewSam(Context context) {
		super(context);
		initGui();
		
	}
	
	
	public BetViewSam(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGui();
		
	}
	
	
	/**
	 * Replaces the arrays used by getPosition and getTurnTime; the spinner adapter is built once
	 * during construction from the arrays present then.
	 */
	public void setTurnTimeList(int[] values, String[] turnTimeList) {
		this.turnTimeList = turnTimeList;
		this.values = values;
	}
	
	
	private void initGui() {
		LayoutInflater.from(getContext()).inflate(R.layout.create_table_view_sam, this, true);
		initComponent();
		setBackgroundColor(Color.BLACK);
		// Alpha 150 of 255 makes the black backdrop partly see-through.
		getBackground().setAlpha(150);
	}
	
	
	private void initComponent() {
		spinnerTurnTime = (Spinner) findViewById(R.id.spinner_turn_time);
		textBet = (EditText) findViewById(R.id.text_bet);
		btnAgree = (Button) findViewById(R.id.ct_button_agree);
		btnCancel = (Button) findViewById(R.id.ct_button_cancel);
		textCuoc = (TextView) findViewById(R.id.txtCuoc);
		setListenrForSpinner();
		// Registers this view as the touch handler, so releases on either button arrive in eventUp
		// with the button as obj.
		UtilImage.addEvent(btnAgree, this);
		UtilImage.addEvent(btnCancel, this);
		
	}
	
	
	/**
	 * Example: min_bet 100, player money 50 gives max_bet; min_bet 100, money 500, max_bet 1000
	 * gives 500; max_bet 300 gives 300.
	 */
	public int getLimitMoney() {
		return (min_bet > min_money_player) ? max_bet : ((max_bet > min_money_player) ? min_money_player : max_bet);
	}
	
	
	private void setListenrForSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, turnTimeList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTurnTime.setAdapter(adapter);
	}
	
	
	public void setLimitBet(int min, int max) {
		this.min_bet = min;
		this.max_bet = max;
		
	}
	
	
	public int getMin() {
		return min_bet;
	}
	
	
	public int getMax() {
		return max_bet;
	}
	
	
	public void setBetInfo(int betInfo, int turnTimeInfo) {
		// Set here too, so getNewBet() returns this amount even if agree is never pressed.
		curr_bet = betInfo;
        textBet.setText(betInfo + "");
		int pos = getPosition(turnTimeInfo);
		spinnerTurnTime.setSelection(pos);
	}
	
	
	public void setTextCuoc(int idServer) {
		// Ids other than 0, 1 and 2 leave the text unchanged.
		if (idServer == 0) {
			if(textCuoc == null){
				Log.e("nullllll", "bi null roi");
			}else
				textCuoc.setText("Bạn có thể đặt cược từ " + getMin() + "-" + getMax() + "!");
		} else if (idServer == 1) {
			textCuoc.setText("Bạn có thể đặt cược từ " + getMin() + "-" + getMax() + "!");
		} else if (idServer == 2) {
			textCuoc.setText("Bạn có thể đặt cược từ " + getMin() + "-" + getMax() + "!");
		}
	}
	
	
	public void setTextCuoc(int min,int max) {
		textCuoc.setText("Bạn có thể đặt cược từ " + min + "-" + max + "!");
	}
	
	
	/**
	 * Maps a seconds value back to its spinner position, falling back to position 0 when no entry
	 * matches.
	 */
	private int getPosition(int time) {
		for (int i = 0; i < values.length; i++) {
			if (time == values[i]) {
				return i;
			}
		}
		return 0;
	}

	
	/**
	 * Positions at or past the end of values fall back to the first entry.
	 */
	private int getTurnTime(int pos) {
		if (pos < values.length) {
			return values[pos];
		} else
			return values[0];
	}
	
	
	public int getNewBet() {
		return curr_bet;
	}
	
	
	public int getNewTime() {
		int posSelected = spinnerTurnTime.getSelectedItemPosition();
		int turnTime = getTurnTime(posSelected);
		return turnTime;
	}
	
	
	private void hide() {
		setVisibility(View.GONE);
	}
	
	
	@Override
	public void eventDown(Object obj, MotionEvent event) {
		
		
	}
	
	
	public void setIEvent(ITouchEvent iE) {
		iEvent = iE;
	}
	
	
	@Override
	public void eventUp(Object obj, MotionEvent event) {
		if (obj.equals(btnAgree)) {
			status = STATUS_NORMAL;
			// Parsing happens only here, on agree; typing alone does not change curr_bet.
			String txtMoney = textBet.getText().toString();
			int money = 0;
			try {
				money = Integer.parseInt(txtMoney);
			} catch (Exception e) {
				// An all-digit string that failed to parse is too large for int, so it becomes
				// Integer.MAX_VALUE and is then clamped to the limit; any other text stays 0 and
				// is raised to min_bet.
				if (txtMoney.matches("\\+?\\d+")) {
					money = Integer.MAX_VALUE;
				}
			}
			if (money < min_bet) {
				status = STATUS_UNDER_MIN_BET;
				money = min_bet;
				textBet.setText(money + "");
			}
			// Checked after the minimum, so if the limit is below min_bet the limit wins: min_bet
			// 100 and limit 50 turn input 0 into 100, then 50, with status STATUS_OVER_MAX_BET.
			int maxBet = getLimitMoney();
			if (money > maxBet) {
				status = STATUS_OVER_MAX_BET;
				money = maxBet;
				textBet.setText(money + "");
			}
			
			// Stored before the listener runs, so the listener can read the clamped value through
			// getNewBet().
			curr_bet = money;
			if (iEvent != null) {
				iEvent.onTouchUp(btnAgree, null, 0, 0);
			}
			hide();
		} else if (obj.equals(btnCancel)) {
			hide();
		}
		
	}
	
	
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
