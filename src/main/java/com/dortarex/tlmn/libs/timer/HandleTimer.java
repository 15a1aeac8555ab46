/*
 * Shared singleton ticker on the Android main thread that calls onUpdate() on every registered
 * listener each DELTA_TIME milliseconds. Listeners join and leave through
 * addEventUpdate/removeEventUpdate. The first listener starts ticking, and the tick stops
 * reposting once the list empties. setActivity() must run before the first listener is added,
 * since running() posts through that activity.
 */
package com.dortarex.tlmn.libs.timer;

import android.app.Activity;
import android.os.Handler;

import java.util.Vector;

public class HandleTimer {
	/**
	 * Tick interval in milliseconds, read each time a tick is posted.
	 */
	public static int DELTA_TIME = 1000;
	private static HandleTimer instance = null;
	public static HandleTimer getInstance() {
		if(instance == null) {
			instance = new HandleTimer();
		}
		return instance;
	}
	private Handler mHandler = null;
	private Vector<IUpdateTime> updateList = new Vector<IUpdateTime>();
	private Activity activity = null;

	/**
	 * Stores the activity that running() posts through, cancels a pending tick when nobody
	 * listens, and restarts ticking when exactly one listener is registered.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		if(mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}
		if(mHandler != null && updateList.size() == 1) {
			running();
		}
	}
	
	public void addEventUpdate(IUpdateTime event) {
		updateList.add(event);
		// Only the first listener starts ticking; later ones join the loop that is already
		// running.
		if(updateList.size() == 1) {
			running();
		}
	}
	
	public void removeEventUpdate(IUpdateTime event) {
		int countEvent = updateList.size();
		for(int i=0; i< countEvent ; i++) {
			// Only the first entry equal to event is removed.
			if(updateList.get(i).equals(event)) {
				updateList.remove(i);
				break;
			}
		}
		if(mHandler != null && updateList.size() == 0) {
			mHandler.removeCallbacks(updateTimer);
		}		
	}
	
	private void running() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mHandler == null) {
					// The Handler is created inside the UI-thread runnable so it binds to the main
					// looper. Removing callbacks before posting keeps at most one pending tick.
					mHandler = new Handler();
				}
				mHandler.removeCallbacks(updateTimer);
				mHandler.postDelayed(updateTimer, DELTA_TIME);				
			}
		});
	}
	
	Runnable updateTimer = new Runnable() {
		
		@Override
		public void run() {
			int count = updateList.size();
			for(int i=0; i<count; i++) {
				// Rechecked because an onUpdate() call may remove listeners and shrink the list
				// below count.
				if(i < updateList.size() ) {
					IUpdateTime event = updateList.get(i);
					event.onUpdate();
				}
			}
			// Reposts itself until the list is empty.
			if(updateList.size() > 0) {
				mHandler.postDelayed(updateTimer, DELTA_TIME);
			}
		}
	};
}
