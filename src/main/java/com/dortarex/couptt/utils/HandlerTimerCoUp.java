package com.dortarex.couptt.utils;

import android.app.Activity;
import android.os.Handler;

import com.dortarex.couptt.libs.timer.IUpdateTime;

import java.util.Vector;

/**
 * Singleton ticker that calls onUpdate on every registered listener every DELTA_TIME milliseconds
 * on the UI thread.
 */
public class HandlerTimerCoUp {
	public static int DELTA_TIME = 1000;

	private static HandlerTimerCoUp instance = null;
	private Handler mHandler = null;
	private Vector<IUpdateTime> updateList = new Vector<IUpdateTime>();
	private Activity activity = null;

	public static HandlerTimerCoUp getInstance() {
		if (instance == null) {
			instance = new HandlerTimerCoUp();
		}
		return instance;
	}

	/**
	 * Must be called before the first addEventUpdate, since running posts through this activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		if (mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}
		if (mHandler != null && updateList.size() == 1) {
			running();
		}
	}

	public void addEventUpdate(IUpdateTime iUpdateTime) {
		updateList.add(iUpdateTime);

		// Only the first listener starts the tick; later ones join the loop already running.
		if (updateList.size() == 1) {
			running();
		}
	}

	public void removeEventUpdate(IUpdateTime iUpdateTime) {
		int size = updateList.size();
		for (int i = 0; i < size; i++) {
			// Only the first equal entry is removed.
			if (updateList.get(i).equals(iUpdateTime)) {
				updateList.remove(i);
				break;
			}
		}
		if (mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}
	}

	Runnable updateTimer = new Runnable() {
		@Override
		public void run() {
			int size = updateList.size();
			// The size is read once. The inner check skips slots freed when a callback removes a
			// listener.
			for (int i = 0; i < size; i++) {
				if (i < updateList.size()) {
					updateList.get(i).onUpdate();
				}
			}
			// The runnable reposts itself, so the loop runs until removeCallbacks stops it.
			mHandler.postDelayed(updateTimer, DELTA_TIME);
		}
	};

	private void running() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Handler is created on the UI thread, so it binds to the main looper.
				if (mHandler == null) {
					mHandler = new Handler();
				}
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
		});
	}
}
