/*
 * Builds the in-game top bar: back, chat and setting buttons, a line with zone, board, bet and
 * time, and a tournament countdown. Touch releases on the three buttons go to the ITouchEvent
 * given to addEvents. When UtilSam.isTour() holds at construction, the view registers with
 * HandleTimer. While isTour is true, each onUpdate tick sends a "timetour" extension request, and
 * countDown stores the remaining seconds, renders them as hh:mm:ss and decides whether polling
 * goes on. onDestroy unregisters from the timer and drops the child views, and changes to widgets
 * are posted to the UI thread.
 */
package com.dortarex.sam.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.sam.entity.UtilSam;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.tlmn.utils.Utility;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ConfigViewSam extends RelativeLayout implements IEvent, IUpdateTime
{
	public ImageView			buttonBack			= null;
	public ImageView			buttonChat			= null;
	public ImageView			buttonSetting		= null;
	private TextView			textConfig			= null;
	public ImageView			buttonNapTien		= null;
	public TextView				textTimeTour		= null;
	public TextView				textMoneyUser		= null;
	private ITouchEvent			iTouchEvent			= null;
	private boolean				isTour				= false;
	/**
	 * Shared by every instance and emptied after each use, so each render starts from an empty
	 * buffer.
	 */
	private static StringBuilder	mBuilder			= new StringBuilder();
	private View				gd_layout			= null;
	/**
	 * Remaining tournament time in seconds, set by countDown and read by the posted render.
	 */
	public double				timerTour			= 0;
	public int					curr_time			= 0;
	public double				curr_bet			= 0;
	String						infoText			= "";
	

	
	public ConfigViewSam(Context context) {
		super(context);
		initGui();
	}
	
	
	public ConfigViewSam(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGui();
	}
	
	
	private void initGui() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_setting, this, true);
		buttonBack = (ImageView) findViewById(R.id.iv_back);
		buttonChat = (ImageView) findViewById(R.id.iv_chat);
		buttonSetting = (ImageView) findViewById(R.id.iv_setting);
		textConfig = (TextView) findViewById(R.id.tv_config);
		gd_layout = (LinearLayout) findViewById(R.id.ll_time_tour);
		textTimeTour = (TextView) findViewById(R.id.iv_watch);
		UtilImage.addEvent(buttonBack, this);
		UtilImage.addEvent(buttonChat, this);
		UtilImage.addEvent(buttonSetting, this);
		// Layout is tuned and the mode is decided once, here; a later change of UtilSam.isTour()
		// does not re-run either step.
		TabletHelper.reMargin(getContext(), this, false);
		showConfig();
		if (UtilSam.isTour())
			HandleTimer.getInstance().addEventUpdate(this);
		
	}
	
	
	private void showConfig() {
		GlobalVar.baseGame.runOnUiThread(new Runnable() {
			
			
			@Override
			public void run() {
				buttonBack.setVisibility(View.VISIBLE);
				buttonChat.setVisibility(View.VISIBLE);
				textConfig.setVisibility(View.VISIBLE);
				
				Log.e("co giai dau hay ko", " " + UtilSam.isTour());
				
				// In tournament mode the timer row shows and the setting button is hidden;
				// otherwise it is the reverse.
				if (UtilSam.isTour()) {
					textTimeTour.setVisibility(View.VISIBLE);
					gd_layout.setVisibility(View.VISIBLE);
					if (UtilSam.isMod()) {
						buttonSetting.setVisibility(View.GONE);
					} else {
						buttonSetting.setVisibility(View.GONE);
					}
				} else {
					buttonSetting.setVisibility(View.VISIBLE);
					textTimeTour.setVisibility(View.GONE);
					gd_layout.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	
	public void setConfig(Activity activity, int time, double bet, boolean isGiaidau) {
		curr_bet = bet;
		curr_time = time;
		int idBoard = DataMgr.getInstance().getBoardInfo().boardNo;
		String aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
		String txtMoney = Utility.formatMoney(bet);
		if (UtilSam.isTour()) {
			// The tournament text leaves out the room number. The font tags are there for
			// Html.fromHtml to show the bet and time in yellow.
			infoText = aliasZone + ". " + "Bàn " + idBoard + "<br/>" + "Cược" + ": <font color=YELLOW>" + txtMoney + " Chip</font>." + "Thời gian" + ": <font color=YELLOW>" + time
					+ "s</font>";
		} else {
			infoText = aliasZone + ". " + "Phòng" + " " + DataMgr.getInstance().getBoardInfo().roomNo + ". " + "Bàn " + idBoard + "<br/>" + "Cược" + ": <font color=YELLOW>" + txtMoney
					+ " Chip</font>." + "Thời gian" + ": <font color=YELLOW>" + time + "s</font>";
			
		}
		// infoText is read when the runnable runs, so if several calls come before it runs, each
		// shows the most recent text.
		activity.runOnUiThread(new Runnable() {
			
			
			@Override
			public void run() {
				if(textConfig == null)
					Log.e("fdfgfgfgf", "bi null roilllllllll");
				textConfig.setText(Html.fromHtml(infoText));
				
			}
		});
		
	}
	
	
	public void addEvents(ITouchEvent iTouchEvent) {
		this.iTouchEvent = iTouchEvent;
	}
	
	
	public void onDestroy() {
		if (buttonBack != null) {
			buttonBack.setOnTouchListener(null);
			buttonBack.destroyDrawingCache();
		}
		buttonBack = null;
		if (buttonChat != null) {
			buttonChat.setOnTouchListener(null);
			buttonChat.destroyDrawingCache();
		}
		buttonChat = null;
		if (buttonSetting != null) {
			buttonSetting.setOnTouchListener(null);
			buttonSetting.destroyDrawingCache();
		}
		buttonSetting = null;
		if (textConfig != null)
			textConfig.destroyDrawingCache();
		textConfig = null;
		curr_time = 0;
		curr_bet = 0;
		removeAllViews();
		HandleTimer.getInstance().removeEventUpdate(this);
		
	}
	
	
	@Override
	public void eventDown(Object obj, MotionEvent event) {
		
	}
	
	
	@Override
	public void eventUp(Object obj, MotionEvent event) {
		// Every release is forwarded with the touched view as obj; the listener tells the buttons
		// apart.
		if (iTouchEvent != null)
			iTouchEvent.onTouchUp(obj, null, 0, 0);
		
	}
	
	
	/**
	 * A value above zero keeps onUpdate polling; zero or less stops it until a later call brings a
	 * positive time.
	 */
	public void countDown(double timeTour) {
		timerTour = timeTour;
		setWatch();
		if (timerTour > 0) {
			isTour = true;
		} else
			isTour = false;
		
	}
	
	
	private void setWatch() {
		GlobalVar.baseGame.runOnUiThread(new Runnable() {
			
			
			@Override
			public void run() {
				// Clamped first so a late or negative server time shows zeros.
				if (timerTour < 0) {
					timerTour = 0;
				}
				// The cast applies to timerTour before dividing. Example: 3725.9 gives hour
				// 3725/3600 = 1, minute 125/60 = 2, second 3725-3600-120 = 5, shown as "01:02:05".
				// Hours of 100 or more print in full.
				int hour = (int) timerTour / 3600;
				int minute = (int) (timerTour - hour * 3600) / 60;
				int second = (int) timerTour - hour * 3600 - minute * 60;
				if (hour < 0 || minute < 0 || second < 0) {
					textTimeTour.setText("0" + ":0" + ":0");
				} else {
					if (hour < 10) {
						mBuilder.append(0).append(hour);
					} else {
						mBuilder.append(hour);
					}
					
					if (minute < 10) {
						mBuilder.append(":").append(0).append(minute);
					} else {
						mBuilder.append(":").append(minute);
					}
					
					if (second < 10) {
						mBuilder.append(":0").append(second);
					} else {
						mBuilder.append(":").append(second);
					}
					
					// return String
					String finalTimerString = mBuilder.toString();
					
					// Cleared before the next tick because the builder is static and shared.
					mBuilder.delete(0, mBuilder.length());
					textTimeTour.setText(finalTimerString);
				}
			}
		});
		
	}
	
	
	@Override
	public void onUpdate() {
		// Polls only while the last countDown had time left; the reply is expected to come back
		// through countDown.
		if (isTour) {
			SFSHandler.getInstance().sendExtensionRequest("timetour", new SFSObject());
		}
	}
}
