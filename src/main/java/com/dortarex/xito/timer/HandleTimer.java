/*
 * Keeps a list of IUpdateTime listeners and calls onUpdate on each one every DELTA_TIME
 * milliseconds on the Android main thread. The first addEventUpdate starts the tick through
 * running(), and removing the last listener cancels the pending post. setActivity must be called
 * before the first add, because running() posts through that activity.
 */
package com.dortarex.xito.timer;

import android.app.Activity;
import android.os.Handler;

import com.dortarex.xito.utils.IUpdateTime;

import java.util.Vector;

public class HandleTimer {

	public static int DELTA_TIME = 1000;
	private static HandleTimer instance = null;
	private Handler mHandler;
	private Vector<IUpdateTime> updateList;
	private Activity activity;

	public static HandleTimer getInstance() {
		if (instance == null) {
			instance = new HandleTimer();
		}
		return instance;
	}

	public HandleTimer() {
		mHandler = null;
		updateList = new Vector<IUpdateTime>();
		this.activity = null;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		if (mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}
		// With exactly one listener the tick is restarted through the new activity; with more
		// listeners nothing changes.
		if (mHandler != null && updateList.size() == 1) {
			running();
		}
	}

	public void addEventUpdate(IUpdateTime update) {
		updateList.add(update);
		if (updateList.size() == 1) {
			running();
		}
	}

	public void removeEventUpdate(IUpdateTime update) {
		int size = updateList.size();
		for (int i = 0; i < size; i++) {
			if (updateList.get(i).equals(update)) {
				updateList.remove(i);
				break;
			}
		}

		if (mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}
	}

	private void running() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mHandler == null) {
					mHandler = new Handler();
				}
				// Removing the pending post first means a second call to running() still leaves
				// only one chain of posts.
				mHandler.removeCallbacks(updateTimer);
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
		});
	}

	Runnable updateTimer = new Runnable() {
		@Override
		public void run() {
			// Iterates over a snapshot, so onUpdate may add or remove listeners; the contains
			// check skips any listener removed earlier in this tick.
			Vector<IUpdateTime> pass = new Vector<IUpdateTime>(updateList);
			int size = pass.size();
			for (int i = 0; i < size; i++) {
				if (updateList.contains(pass.get(i))) {
					pass.get(i).onUpdate();
				}
			}
			if (updateList.size() > 0) {
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
		}
	};
}
