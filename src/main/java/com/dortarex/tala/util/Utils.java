/*
 * Small Android helpers: space escaping for links, a short toast, and a check for an active
 * network connection.
 */
package com.dortarex.tala.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class Utils {
	
	/**
	 * Only spaces are replaced: "a b c" becomes "a%20b%20c", and other characters pass through
	 * unchanged.
	 */
	public static String normalizeLink(String link) {
		return link.replaceAll(" ", "%20");
	}

	public static void Toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static boolean InternetChecking(Context context) {
		boolean connected = false;
		ConnectivityManager cnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo = cnManager.getActiveNetworkInfo();
		// No active network gives null info and a false result; true needs the network both
		// connected and available.
		if (NetInfo != null && NetInfo.isConnected() && NetInfo.isAvailable()) {
			Log.i("Check Internet", "true");
			connected = true;
		} else if (NetInfo != null && NetInfo.isConnected() && NetInfo.isAvailable()) {
			Log.i("Check Internet", "not true not false");
			connected = true;
		} else {
			Log.i("Check Internet", "false");
			connected = false;
		}
		return connected;
	}

}
