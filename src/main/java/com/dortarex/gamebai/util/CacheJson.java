/*
 * Static string cache over one private SharedPreferences file, opened on first use and shared by
 * every later call. setitem also writes a companion key, item + "cache", holding the save time
 * formatted by a default SimpleDateFormat, which checkExpire parses to judge freshness. saveitem
 * writes no timestamp.
 */
package com.dortarex.gamebai.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CacheJson {
	private static SharedPreferences prefs;

	/**
	 * Returns true (expired) when no timestamp exists or it fails to parse. It returns false only
	 * while now is earlier than the saved time plus timeCache milliseconds: saved at T with
	 * timeCache 60000 and checked at T + 30000, the result is false.
	 */
	public static boolean checkExpire(Context context,String name,int timeCache) {
		getPrefs(context);
		boolean ret = true;
		if (prefs.contains(name + "cache")) {
			try {
				Date expire = new SimpleDateFormat().parse(prefs.getString(name
						+ "cache", null));
				if (System.currentTimeMillis() < expire.getTime()+timeCache) {
					ret = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return ret;
	}

	public static String getItem(Context context, String item) {
		getPrefs(context);
		return prefs.getString(item, null);
	}

	public static boolean saveitem(Context context, String item, String value) {		
		getPrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(item, value);		
		return edit.commit();

	}
	
	public static boolean setitem(Context context, String item, String value) {		
		getPrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(item, value);
		SimpleDateFormat df = new SimpleDateFormat();
		Date expire = Calendar.getInstance().getTime();
		edit.putString(item + "cache", df.format(expire));
		return edit.commit();

	}
	
	public static boolean setitem(Context context, String item, String value,String tamtayId) {		
		getPrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(item, value);
		edit.putString(item+"_tamtayId", tamtayId);
		SimpleDateFormat df = new SimpleDateFormat();
		Date expire = Calendar.getInstance().getTime();
		edit.putString(item + "cache", df.format(expire));
		return edit.commit();

	}
	/**
	 * Removes only the timestamp and keeps the value, so the next checkExpire for this item
	 * returns true.
	 */
	public static boolean removeItem(Context context, String item) {		
		getPrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(item + "cache");		
		return edit.commit();

	}
	/**
	 * The first Context passed in decides prefs for as long as the static field lives.
	 */
	private static void getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("user_info_thapthanh_game",
					Context.MODE_PRIVATE);
		}
	}
}
