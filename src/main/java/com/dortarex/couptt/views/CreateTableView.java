/*
 * Dialog-like overlay for changing a table's settings: a bet typed into a text field, one of four
 * time choices and, unless gameName is 2, a play type. show() loads the current values from
 * DataMgr's board info, and addEvents() wires the radio buttons and the two image buttons.
 * Releasing OK sends the chosen values as a "requestSetNewConfig" extension request and hides the
 * view. Choosing the second play type clamps the typed bet between a minimum and a cap worked out
 * from both players' money and the local player's exp. onDestroy nulls the widget fields, so no
 * other method may run after it.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.data.DataMgr;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.gamebai.khanh.R;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Vector;

public class CreateTableView extends LinearLayout {
	
	public LayoutInflater inflater;
	public EditText text_bet = null;
	public RadioGroup groupTime = null;
	public RadioButton  ratio_time_1,ratio_time_2,ratio_time_3,ratio_time_4;
	public RadioGroup groupType = null;
	public RadioButton  ratio_type_1,ratio_type_2;
	public ImageView btn_OK,btn_Cancel;
	public Context context;
	/**
	 * Bet last loaded by show or read from the text field; it starts at 10000.
	 */
	private int bet = 10000;
	
	public CreateTableView(Context context) {
		super(context);
		this.context = context;
		initView();
		
	}
	public CreateTableView(Context context, AttributeSet atributeset) {
		super(context, atributeset);
		this.context = context;
		initView();
	}
	public LinearLayout layout_playtype = null;
	
	private void initView(){
		this.inflater = LayoutInflater.from(this.context);
		// attachToRoot is true, so the layout's children become children of this view and the
		// findViewById calls below find them.
		inflater.inflate(R.layout.coup_view_taoban, this,true);
		
		text_bet = (EditText) findViewById(R.id.taoban_et_cuoc);
		groupTime = (RadioGroup) findViewById(R.id.radioGroup1);
		ratio_time_1 = (RadioButton) findViewById(R.id.taoban_radio0);
		ratio_time_2 = (RadioButton) findViewById(R.id.taoban_radio1);
		ratio_time_3 = (RadioButton) findViewById(R.id.taoban_radio2);
		ratio_time_4 = (RadioButton) findViewById(R.id.taoban_radio3);
		
		groupType = (RadioGroup) findViewById(R.id.radioGroup2);
		ratio_type_1 = (RadioButton)findViewById(R.id.taoban_radio02);
		ratio_type_2 = (RadioButton)findViewById(R.id.taoban_radio12);
		
		
		btn_OK = (ImageView) findViewById(R.id.taoban_iv_dongy);
		btn_Cancel = (ImageView) findViewById(R.id.taoban_iv_huy);
		layout_playtype = (LinearLayout) findViewById(R.id.layout_playtype);
		
		
		
		// A black background at alpha 150 of 255 dims whatever lies behind the overlay.
		this.setBackgroundColor(Color.BLACK);
		this.getBackground().setAlpha(150);
		// With gameName 2 the play-type row is hidden; sendSettingTime also leaves out the play
		// type unless gameName is 1.
		if(GlobalVar.gameName == 2)
			layout_playtype.setVisibility(View.GONE);
	};
	public void show(){
		// Board info's totalTime goes to setTime, which divides it by 60, whereas getTotalTime
		// reports the minute count directly.
		this.bet = DataMgr.getInstance().getBoardInfo().bet;
		
		setTime(DataMgr.getInstance().getBoardInfo().totalTime);
		setType(DataMgr.getInstance().getBoardInfo().isPlayType);
		text_bet.setText(bet+"");
		
	}
	/**
	 * Clears all four time buttons, then checks the one for time/60 minutes; e.g. 600 gives 10 and
	 * checks ratio_time_2, while 420 gives 7 and leaves none checked.
	 */
	private void setTime(int time){
		uncheckedAllBet();
		switch (time/60) {
		case 5:
			ratio_time_1.setChecked(true);
			break;
		case 10:
			ratio_time_2.setChecked(true);
			break;
		case 15:
			ratio_time_3.setChecked(true);
			break;
		case 30:
			ratio_time_4.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps the checked time button to 5, 10, 15 or 30; with none checked it returns -1, which
	 * sendSettingTime sends as the timer as is.
	 */
	public int getTotalTime(){
		int totTime = -1;
		RadioButton currTime = getRadioTime();
		if(currTime!=null){
			if(currTime.equals(ratio_time_1))
				totTime = 5;
			else if(currTime.equals(ratio_time_2))
				totTime = 10;
			else if(currTime.equals(ratio_time_3))
				totTime = 15;
			else if(currTime.equals(ratio_time_4))
				totTime = 30;
		}
		return totTime;
		
	}
	/**
	 * Buttons are tested in order, so if several were checked the first wins; returns null when
	 * none is.
	 */
	private RadioButton getRadioTime(){
		if(ratio_time_1.isChecked())
			return ratio_time_1;
		else if(ratio_time_2.isChecked())
			return ratio_time_2;
		else if(ratio_time_3.isChecked())
			return ratio_time_3;
		else if(ratio_time_4.isChecked())
			return ratio_time_4;
		return null;
	}
	
	/**
	 * True only when ratio_type_2 is the checked type button; none checked counts as false.
	 */
	private boolean getType(){
		RadioButton currType = getRadioType();
		return currType != null && currType.equals(ratio_type_2);
	}
	private RadioButton getRadioType(){
		if(ratio_type_1.isChecked())
			return ratio_type_1;
		else if(ratio_type_2.isChecked())
			return ratio_type_2;
		return null;
	}
	private void setType(boolean type){
		uncheckedAllType();
		if(type)
			ratio_type_2.setChecked(true);
		else ratio_type_1.setChecked(true);
	}
	/**
	 * Swaps the OK (true) or Cancel (false) image to its pressed drawable.
	 */
	private void confirmPress(boolean ok){
		if(ok)
			btn_OK.setImageResource(R.drawable.coup_btn_dongypress);
		else btn_Cancel.setImageResource(R.drawable.coup_btn_huypress);
	}
	/**
	 * Restores the normal drawable, used on both release and cancel of a touch.
	 */
	private void confirmRelease(boolean ok){
		if(ok)
			btn_OK.setImageResource(R.drawable.coup_btn_dongy);
		else btn_Cancel.setImageResource(R.drawable.coup_btn_huy);
	}

	private ImageView getBtn_ok(){
		return btn_OK;
	}
	private ImageView getBtn_cancel(){
		return btn_Cancel;
	}
	/**
	 * Reads the typed bet into bet. Grouping separators, as written by the ratio_type_2 handler,
	 * are removed before parsing. A text that still fails keeps the last value of bet.
	 */
	private void readTypedBet(){
		// Commas and the default locale's grouping separator are both stripped, so "1,234,000"
		// parses to 1234000; any exception, including a number past the int range, is swallowed.
		try{
			bet = Integer.parseInt(text_bet.getText().toString().replace(",", "")
					.replace(String.valueOf(new DecimalFormatSymbols().getGroupingSeparator()), ""));
		}
		catch(Exception e){}
	}
	private void sendSettingTime(){
		// The field is reread first so that a bet edited by hand after show is the one sent.
		readTypedBet();
		SFSObject obj = new SFSObject();
		// "timer" and "cuoc" are always sent; "kieuchoi" carries getType and is added only for
		// gameName 1.
		obj.putInt("timer", getTotalTime());
		obj.putInt("cuoc", bet);
		if(GlobalVar.gameName == 1)
			obj.putBool("kieuchoi", getType());
		Debug.e("Set New Config", obj.getDump());
		SFSHandler.getInstance().sendExtensionRequest("requestSetNewConfig", obj);
		// The view hides itself right after sending, without waiting for any reply.
		this.setVisibility(View.GONE);
	}
	
	
	private void uncheckedAllType(){
		ratio_type_1.setChecked(false);
		ratio_type_2.setChecked(false);
	}
	private void uncheckedAllBet(){
		ratio_time_1.setChecked(false);
		ratio_time_2.setChecked(false);
		ratio_time_3.setChecked(false);
		ratio_time_4.setChecked(false);
	}
	/**
	 * Works as a manual radio group: it clears the time set or the type set the button belongs to,
	 * then checks it; a button from neither set is simply checked.
	 */
	private void setChecked(RadioButton ratio){
		if(ratio.equals(ratio_time_1)
			|| ratio.equals(ratio_time_2)
			|| ratio.equals(ratio_time_3)
			|| ratio.equals(ratio_time_4))
			uncheckedAllBet();
		else if(ratio.equals(ratio_type_1)
				|| ratio.equals(ratio_type_2))
				uncheckedAllType();
		ratio.setChecked(true);
		
	}
	/**
	 * The four time buttons and ratio_type_1 only get selection; ratio_type_2 gets its own
	 * listener below that also adjusts the bet. Must run after initView, since it uses the found
	 * widgets.
	 */
	public void addEvents(){
		Vector<RadioButton> group = new Vector<RadioButton>();
		group.add(ratio_time_1);
		group.add(ratio_time_2);
		group.add(ratio_time_3);
		group.add(ratio_time_4);
		group.add(ratio_type_1);
		for(int i=0;i<group.size();i++){
			final RadioButton ratio = group.get(i);
			ratio.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setChecked(ratio);
				}
			});
		}
		ratio_type_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selecting first matters: getMaxBet calls getType, which now returns true, so its
				// money cap divides by 5.
				setChecked(ratio_type_2);
				int minBet = 10000;
				int maxBet = 0;
				String serverName = DataMgr.getInstance().getBoardInfo().serverName;
				// Servers "CU_CODO" and "CT_LONGCUNG" use multiplier 1 with minimum 10000; any
				// other server uses multiplier 10 with minimum 100000.
				if(serverName.equals("CU_CODO")||serverName.equals("CT_LONGCUNG"))
				{
					maxBet = getMaxBet(1);
				}
				else
				{
					maxBet = getMaxBet(10);
					minBet = 100000;
				}
				// When the cap cannot reach the minimum, the choice falls back to ratio_type_1 and
				// a toast is shown.
				if(maxBet<minBet){
					setChecked(ratio_type_1);
					BoardView.parent.showToast("Bạn không đủ tiền để thiết lập kiểu chơi sát quân");
				}
				else{
					readTypedBet();
					// Clamps into [minBet, maxBet]; e.g. a typed 50000 with minBet 100000 and
					// maxBet 240000 becomes 100000, then is shown with grouping separators, which
					// readTypedBet strips again.
					if(bet<minBet)
						bet = minBet;
					if(bet>maxBet)
						bet = maxBet;
					NumberFormat formatter = new DecimalFormat("#,###,###,###");
					text_bet.setText(formatter.format(bet));
				}
				
			}
			
		});
		// The listeners return true to receive the whole gesture; the pressed image shows from
		// ACTION_DOWN, and the request is sent on ACTION_UP wherever the finger lifts.
		getBtn_ok().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					confirmPress(true);
					break;
				case MotionEvent.ACTION_CANCEL:
					confirmRelease(true);
					break;
				case MotionEvent.ACTION_UP:
					confirmRelease(true);
					sendSettingTime();
					break;
				default:
					break;
				}
				return true;
			}
		});
		getBtn_cancel().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					confirmPress(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					confirmRelease(false);
					break;
				case MotionEvent.ACTION_UP:
					confirmRelease(false);
					// Cancel only hides the overlay; nothing is sent and the fields keep their
					// edited values.
					setVisibility(View.GONE);
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	/**
	 * Cap on the bet: the smaller of the local player's and the opponent's money (own money alone
	 * with no opponent), limited to value times getLimitBet, or to a fifth of that money when
	 * ratio_type_2 is checked. E.g. value 1, exp 150 (limit 500000), money 1,234,567 with type 2:
	 * 246913.4 truncates to 246913, then rounds down to 246000.
	 */
	private int getMaxBet(int value)
	{
		double myMoney = BoardView.parent.myself.getMoney();
		if(BoardView.parent.player!=null){
			if(BoardView.parent.player.getMoney() <myMoney){
				myMoney = BoardView.parent.player.getMoney();
			}
		}
		double max_bet = value*getLimitBet();
		int res = 0;
		if(getType())
		{
			double maxTimesSession = myMoney/5f;
			if(maxTimesSession>max_bet)
				res = (int)max_bet;
			else res = (int)maxTimesSession;
		}
		else
		{
			if(myMoney>max_bet)
				res = (int)max_bet;
			else res = (int)myMoney;
		}
		
		// round down to a multiple of value * 1000
		res = value * 1000 * (res/(value * 1000));
		return res;
		
	}
	/**
	 * Limit by star count: 1 to 5 stars give 50000, 500000, 2000000, 5000000 or 10000000; 0 stars
	 * keeps 10000.
	 */
	private double getLimitBet()
	{
		int numStar = getNumStar();	
		double BET = 10000;
		switch(numStar)
		{
			case 1:BET = 50000;break;
			case 2:BET = 500000;break;
			case 3:BET = 2000000;break;
			case 4:BET = 5000000;break;
			case 5:BET = 10000000;break;
			default:
				break;
		}
		return BET;
	}
	/**
	 * Stars from the local player's exp: 2000 or more gives 5, 1000 gives 4, 400 gives 3, 100
	 * gives 2, 5 gives 1, below 5 gives 0.
	 */
	private int getNumStar(){
		int exp = BoardView.parent.myself.exp;
		int numStar = 0;
		if(exp>=2000)
			numStar = 5;
		else if(exp>=1000)
			numStar = 4;
		else if(exp>=400)
			numStar = 3;
		else if(exp>=100)
			numStar = 2;
		else if(exp>=5)
			numStar = 1;
		return numStar;
	}
	/**
	 * After this, any method touching a widget field throws NullPointerException, so the view must
	 * not be shown or wired again.
	 */
	public void onDestroy(){
		context = null;
		btn_OK.destroyDrawingCache();
		btn_OK = null;
		btn_Cancel.destroyDrawingCache();
		btn_Cancel = null;
		inflater = null;
		text_bet.destroyDrawingCache();
		text_bet = null;
		groupTime.destroyDrawingCache();
		groupTime = null;
		ratio_time_1.destroyDrawingCache();
		ratio_time_1 = null;
		ratio_time_2.destroyDrawingCache();
		ratio_time_2 = null;
		ratio_time_3.destroyDrawingCache();
		ratio_time_3 = null;
		ratio_time_4.destroyDrawingCache();
		ratio_time_4 = null;
		groupType = null;
		ratio_type_1.destroyDrawingCache();
		ratio_type_1 = null;
		ratio_type_2.destroyDrawingCache();
		ratio_type_2 = null;
		destroyDrawingCache();
	};

}
