/*
 * The top bar of a game table, holding back, chat and settings icons, a text line describing the
 * table and, in tournament mode, a countdown clock. Icon touches arrive through UtilImage's IEvent
 * hook. They are forwarded unchanged to the ITouchEvent set with addEvents, which tells them apart
 * by comparing against the public button fields. setConfig renders the zone, room, table, bet and
 * turn time as HTML, and countDown feeds the clock. In tournament mode the view registers with
 * HandleTimer on creation, and each tick sends a "timetour" extension request while the countdown
 * is positive.
 */
package com.dortarex.tlmn.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.tlmn.utils.UtilTLMN;
import com.dortarex.tlmn.utils.Utility;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ConfigView extends RelativeLayout implements IEvent, IUpdateTime {

    /**
     * Shared by all instances. setWatch fills and empties it inside a UI-thread runnable, so uses
     * never overlap.
     */
    private static StringBuilder mBuilder;

    public ImageView buttonBack = null;
    public ImageView buttonChat = null;
    public ImageView buttonSetting = null;

    private TextView textConfig = null;
    private TextView textWatch = null;

    private ITouchEvent iTouchEvent = null;


    /**
     * The last turn time and bet passed to setConfig; onDestroy resets both to 0.
     */
    public int curr_time = 0;
    public double curr_bet = 0;
    /**
     * True while the last countDown value was positive; it gates the server requests in onUpdate.
     */
    private boolean isTour = false;
    /**
     * Seconds left on the tournament clock, possibly fractional.
     */
    public double timerTour = 0;
    private View gd_layout = null;

    String infoText = "";


    static {
        mBuilder = new StringBuilder();
    }

    public ConfigView(Context context) {
        super(context);
        initGui();
    }

    public ConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGui();
    }

    private void initGui() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_setting, this, true);

        buttonBack = (ImageView)findViewById(R.id.iv_back);
        buttonChat = (ImageView)findViewById(R.id.iv_chat);
        buttonSetting = (ImageView)findViewById(R.id.iv_setting);
        textConfig = (TextView)findViewById(R.id.tv_config);
        textWatch = (TextView)findViewById(R.id.iv_watch);
        gd_layout = (LinearLayout)findViewById(R.id.ll_time_tour);

        UtilImage.addEvent(buttonBack, this);
        UtilImage.addEvent(buttonChat, this);
        UtilImage.addEvent(buttonSetting, this);

        TabletHelper.reMargin(getContext(), this, false);
        showConfig();
        // The mode is checked only here, so a view built outside tournament mode never sends timer
        // requests.
        if(UtilTLMN.isTour()){
        	HandleTimer.getInstance().addEventUpdate(this);
        }
    }


    private void showConfig() {
        // Widget changes are posted to the UI thread through GlobalVar.baseGame.
        GlobalVar.baseGame.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                buttonBack.setVisibility(VISIBLE);
                buttonChat.setVisibility(VISIBLE);
                textConfig.setVisibility(VISIBLE);

                // In tournament mode the clock row appears and the settings icon is hidden whether
                // or not the user is a moderator. Outside it, the settings icon shows and the
                // clock is hidden.
                if (UtilTLMN.isTour()) {
                    textWatch.setVisibility(VISIBLE);
                    gd_layout.setVisibility(VISIBLE);
                    if (UtilTLMN.isMod())
                        buttonSetting.setVisibility(View.GONE);
                    else {
                        buttonSetting.setVisibility(View.GONE);
                    }
                }
                else {
                    buttonSetting.setVisibility(View.VISIBLE);
                    textWatch.setVisibility(View.GONE
                    );
                    gd_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setConfig(Activity activity, int time, double bet) {
        curr_bet = bet;
        curr_time = time;
        // Table data is read from DataMgr at call time, so it must already describe the current
        // table.
        int idBoard = DataMgr.getInstance().getBoardInfo().boardNo;
        String aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
        String txtMoney = Utility.formatMoney(bet);

        // The tournament text leaves out the room number. In both variants <br/> splits the text
        // into two lines once Html.fromHtml renders it, and the bet and time appear in yellow.
        if (UtilTLMN.isTour()) {

            infoText =  aliasZone + ". " +
                    "Bàn " + idBoard +
                    "<br/>" +
                    "Cược" + ": <font color=YELLOW>" + txtMoney + " Chip</font>." +
                    "Thời gian" + ": <font color=YELLOW>" + time + "s</font>";
        }
        else {
            infoText =  aliasZone + ". Phòng " + DataMgr.getInstance().getBoardInfo().roomNo + ". " +
                    "Bàn " + idBoard +
                    "<br/>" +
                    "Cược" + ": <font color=YELLOW>" + txtMoney + " Chip</font>." +
                    "Thời gian" + ": <font color=YELLOW>" + time + "s</font>";
        }
        // infoText is read when the runnable runs, so two quick setConfig calls both display the
        // later text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textConfig.setText(Html.fromHtml(infoText));
            }
        });



    }


    public void addEvents(ITouchEvent _iTouchEvent) {
        iTouchEvent = _iTouchEvent;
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
        if (textConfig != null) {
            textConfig.destroyDrawingCache();
        }
        textConfig = null;
        curr_time = 0;
        curr_bet = 0;
        this.removeAllViews();
        // Leaving the timer stops any further "timetour" requests from this view.
        HandleTimer.getInstance().removeEventUpdate(this);
    }

    @Override
    public void eventDown(Object object, MotionEvent event) {

    }

    @Override
    public void eventUp(Object object, MotionEvent event) {
        // Every icon is passed on as-is, with a null event and zero coordinates.
        if (iTouchEvent != null)
            iTouchEvent.onTouchUp(object, null, 0, 0);

    }

    /**
     * isTour follows the sign of time: 0 or a negative value stops the requests in onUpdate, and
     * any positive value starts them.
     */
    public void countDown(double time) {
        timerTour = time;
        setWatch();
        if (timerTour > 0)
            isTour = true;
        else
            isTour = false;
    }
    private void setWatch() {
        GlobalVar.baseGame.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Negative values display as 00:00:00, and the clamp also writes 0 back into
                // timerTour.
                if (timerTour < 0)
                    timerTour = 0;
                // Calculate the hours, minutes, and seconds
                int hours = (int) timerTour / 3600;
                // The cast binds before the division and drops any fraction. For example, 3725.9
                // becomes 3725, giving 1 hour with remainder 125, then 2 minutes and 5 seconds,
                // shown as "01:02:05".
                int remainder = (int) timerTour - hours * 3600;

                int mins = remainder / 60;
                remainder = remainder - mins * 60;
                int secs = remainder;

                if (hours >= 0 && mins>=0 && secs >= 0) {
                    // Each part is padded to two digits; hours of 100 or more print with all their
                    // digits.
                    if (hours < 10) {
                        mBuilder.append(0).append(hours);
                    } else {
                        mBuilder.append(hours);
                    }

                    if (mins < 10) {
                        mBuilder.append(":").append(0).append(mins);
                    } else {
                        mBuilder.append(":").append(mins);
                    }

                    if (secs < 10) {
                        mBuilder.append(":").append(0).append(secs);
                    } else {
                        mBuilder.append(":").append(secs);
                    }

                    String finalTimerString = mBuilder.toString();
                    // The shared builder is emptied right after use, so the next update starts
                    // empty.
                    mBuilder.delete(0, mBuilder.length());
                    textWatch.setText(finalTimerString);
                }
                else {
                    textWatch.setText("0:0:0");
                }

            }
        });
    }


	@Override
	public void onUpdate() {
		// Requests are sent only while isTour is set, and the request body is empty.
		if (isTour){
			SFSObject data = new SFSObject();
			SFSHandler.getInstance().sendExtensionRequest("timetour", data);
		}
	}
}
