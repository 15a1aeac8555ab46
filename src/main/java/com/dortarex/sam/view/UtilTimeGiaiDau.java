/*
 * Turns a duration in milliseconds into an "hh:mm:ss" string, padding each field to two digits,
 * through one static builder that is emptied after each call.
 */
package com.dortarex.sam.view;

public class UtilTimeGiaiDau
{
	public static final long	SECOND_MILLIS	= 1000L;
	public static final long	MINUTE_MILLIS	= 60 * SECOND_MILLIS;
	public static final long	HOUR_MILLIS		= 60 * MINUTE_MILLIS;
	public static final long	DAY_MILLIS		= 24 * HOUR_MILLIS;
	private static StringBuilder	mBuilder		= new StringBuilder();
	
	
	public static String milliSecondsToTimer(long milliseconds) {
		// Convert total duration into time
		int hours = (int) (milliseconds / (3600000));
		// Example: 3,725,000 ms gives 1 hour, 125,000 % 3,600,000 / 60,000 = 2 minutes and 5
		// seconds, so "01:02:05"; hours are not wrapped at a day.
		int minutes = (int) (milliseconds % 3600000) / (60000);
		int seconds = (int) ((milliseconds % 60000) / 1000);
		
		if (hours < 10) {
			mBuilder.append(0).append(hours);
		} else {
			mBuilder.append(hours);
		}
		
		if (minutes < 10) {
			mBuilder.append(":").append(0).append(minutes);
		} else {
			mBuilder.append(":").append(minutes);
		}
		
		if (seconds < 10) {
			mBuilder.append(":0").append(seconds);
		} else {
			mBuilder.append(":").append(seconds);
		}
		
		// return String
		String finalTimerString = mBuilder.toString();
		// clear buffer
		mBuilder.delete(0, mBuilder.length());
		return finalTimerString;
	}
}
