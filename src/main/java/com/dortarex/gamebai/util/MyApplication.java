package com.dortarex.gamebai.util;

import java.util.EnumMap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object; hands out one analytics tracker per TrackerName, made on first use.
 */
public class MyApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final EnumMap<TrackerName, Tracker> mTrackers = new EnumMap<TrackerName, Tracker>(
			TrackerName.class);

	public synchronized Tracker getTracker(TrackerName trackerId) {
		Tracker t = mTrackers.get(trackerId);
		if (t == null) {
			// No tracking id ships with the app (R.xml.app_tracker is not in the resources), so
			// the tracker is named after its TrackerName.
			t = GoogleAnalytics.getInstance(this).newTracker(trackerId.name());
			mTrackers.put(trackerId, t);
		}
		return t;
	}
}
