/*
 * Formats seconds as minutes:seconds, padding parts below 10 with a leading zero: 75 becomes
 * "01:15".
 */
package com.dortarex.couptt.utils;

public class UtilTime {
	public static String convertIntToMS(int time) {
		int m = time / 60;
		int s = time % 60;
		return (m < 10 ? ( s < 10 ? ("0" + m + ":0" + s ) : ( "0" + m + ":" + s ) ) : ( s < 10 ? (m + ":0" + s ) :( m + ":" + s  )) );
	}
}
