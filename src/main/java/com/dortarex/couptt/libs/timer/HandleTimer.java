package com.dortarex.couptt.libs.timer;

import android.app.Activity;
import android.os.Handler;

import java.util.Vector;

/**
 * Singleton that calls onUpdate on every registered listener each DELTA_TIME ms through one
 * Handler; setActivity must run before the first add, since running() posts through that activity.
 */
public class HandleTimer {
	private static HandleTimer instance = null;

	public static int DELTA_TIME = 1000;

	private Handler mHandler = null;

	private Vector<IUpdateTime> updateList = new Vector<IUpdateTime>();

	private Activity activity = null;

	public static HandleTimer getInstance() {
		if (instance == null) {
			instance = new HandleTimer();
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;

		// If updateList is empty then the Timer should be stopped;
		if (mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}

		// If updateList has exactly one item then the Timer should run;
		if (mHandler != null && updateList.size() == 1) {
			running();
		}
	}

	public void addEventUpdate(IUpdateTime event) {
		boolean isAdd = true;

		for (int i = 0; i < updateList.size(); i++) {
			// Matched by equals, so a listener is held at most once.
			if (updateList.get(i).equals(event)) {
				isAdd = false;
				break;
			}
		}

		if (isAdd) {
			updateList.add(event);
		}

		// If updateList has exactly one item then the Timer should run;
		if (updateList.size() == 1) {
			running();
		}
	}

	public void removeEventUpdate(IUpdateTime event) {

		int size = updateList.size();
		for (int i = 0; i < size; i++) {
			if (updateList.get(i).equals(event)) {
				updateList.remove(i);
				break;
			}
		}

		// If updateList is empty then the Timer should be stopped;
		if (mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}
	}

	Runnable updateTimer = new Runnable() {

		@Override
		public void run() {
			IUpdateTime[] listeners = updateList.toArray(new IUpdateTime[0]);
			// onUpdate may remove listeners mid-loop, so a snapshot is iterated and listeners
			// removed meanwhile are skipped.
			for (IUpdateTime listener : listeners) {
				if (updateList.contains(listener)) {
					listener.onUpdate();
				}
			}
			// Reposts itself, so updates repeat until removeCallbacks stops the chain.
			mHandler.postDelayed(updateTimer, DELTA_TIME);
		}
	};

	private void running() {
		// new Handler() binds to the calling thread's looper, so it is created on the UI thread
		// and all updates run there.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mHandler == null) {
					mHandler = new Handler();
				}
				mHandler.removeCallbacks(updateTimer);
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
		});
	}

	public void removeAllUpdate() {
		updateList = new Vector<IUpdateTime>();
		if (mHandler != null) {
			mHandler.removeCallbacks(updateTimer);
		}
	}
}
