/*
 * Formats money amounts and checks network connectivity.
 */
package com.dortarex.tlmn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utility {
	/**
	 * Rounds to a whole number and groups thousands, so 1234567 gives 1,234,567; in locales that
	 * group with dots, the dots become commas.
	 */
	public static String formatMoney(double money){
    	NumberFormat nf = new DecimalFormat("#,###,###,###");
    	return nf.format(money).replace(".", ",");
    }
	
	//check internet connection
		public static boolean checkInternet(Context context)
		{
			ConnectivityManager cnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo NetInfo = cnManager.getActiveNetworkInfo();


			// False when there is no active network, since getActiveNetworkInfo then returns null.
			return ((NetInfo!=null && NetInfo.isConnected() && NetInfo.isAvailable())||(NetInfo!=null && NetInfo.isConnected() && NetInfo.isAvailable()));

		}
}
