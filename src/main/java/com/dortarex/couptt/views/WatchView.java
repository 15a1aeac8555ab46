/*
 * Shows two clocks, a per-turn countdown and a running total, and counts both down on each
 * onUpdate tick unless the view is paused or the turn time has run out. The turn time is kept in
 * milliseconds and the total in seconds. Both are shown in seconds through
 * UtilTime.convertIntToMS.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.couptt.libs.timer.HandleTimer;
import com.dortarex.couptt.libs.timer.IUpdateTime;
import com.dortarex.couptt.utils.UtilTime;
import com.dortarex.gamebai.khanh.R;

public class WatchView extends LinearLayout implements IUpdateTime {
	private Context context = null;

	public TextView text_total_time = null;
	public TextView text_time_turn = null;

	private int turnTime = 0;
	private int totalTime = 0;
	private boolean isPause = false;
	public WatchView(Context context) {
		super(context);
		this.context = context;

		initGui();
	}

	public WatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initGui();
	}

	private void initGui() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.coup_watch_view, this, true);

		setComponent();
	}

	private void setComponent() {
		text_total_time = (TextView) findViewById(R.id.text_total_time);
		text_time_turn = (TextView) findViewById(R.id.text_time_turn);
		
		setTurnTime(0);
	}
 	
	public void setTotalTime(int time) {
		totalTime = time;
		String strTime = UtilTime.convertIntToMS(time);
		text_total_time.setText(strTime);
	}

	/**
	 * Takes seconds and stores milliseconds, so 30 becomes 30000; a value of 0 or less stops
	 * onUpdate from counting.
	 */
	public void setTurnTime(int time) {
		turnTime = time * 1000;
		String strTime = UtilTime.convertIntToMS(time);
		text_time_turn.setText(strTime);
	}
	
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	@Override
	public void onUpdate() {
		if (turnTime > 0 && !isPause) {
			// The turn time drops by the full tick in milliseconds, while the total drops only by
			// the tick's whole seconds after integer division.
			turnTime -= HandleTimer.DELTA_TIME;
			int deltaTotal = HandleTimer.DELTA_TIME / 1000;
			totalTime -= deltaTotal;

			// Integer division truncates, so 29500 milliseconds shows as 29 seconds.
			String strTime = UtilTime.convertIntToMS(turnTime / 1000);
			text_time_turn.setText(strTime);

			strTime = UtilTime.convertIntToMS(totalTime);
			text_total_time.setText(strTime);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void onDestroy() {
		context = null;
		text_time_turn = null;
		text_total_time = null;
		turnTime = 0;
		totalTime = 0;
		
	}
}
