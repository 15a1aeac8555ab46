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
			// A snapshot is iterated, so a callback removing a listener does not shift the others.
			// Listeners removed earlier in the same tick are skipped.
			for (IUpdateTime iUpdateTime : updateList.toArray(new IUpdateTime[0])) {
				if (updateList.contains(iUpdateTime)) {
					iUpdateTime.onUpdate();
				}
			}
			// The runnable reposts itself while listeners remain, so the loop runs until removeCallbacks
			// stops it or the list empties.
			if (!updateList.isEmpty()) {
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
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
				mHandler.removeCallbacks(updateTimer);
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
		});
	}
}
