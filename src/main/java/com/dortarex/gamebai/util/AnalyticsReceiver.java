/*
 * Handles a broadcast with a referrer extra by storing it under the key "partner" through
 * CacheJson, then passes the same intent to the Google Analytics campaign receiver.
 */
package com.dortarex.gamebai.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class AnalyticsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Hai dong sau de lay partner
		String strRefer = intent.getStringExtra("referrer");
		CacheJson.saveitem(context, "partner", strRefer);
		Log.e("myapp", "partner: "+strRefer);
		new CampaignTrackingReceiver().onReceive(context, intent);

	}

}
