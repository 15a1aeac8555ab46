// Stand-in for the Kochava Android tracker: debug flags and start-up; it records nothing.
package com.kochava.android.tracker;

import java.util.HashMap;

import android.content.Context;

public class Feature {
	public static void enableDebug(boolean enabled) {
	}

	public static void setErrorDebug(boolean enabled) {
	}

	public Feature(Context context, HashMap<String, Object> data) {
	}
}
