/*
 * String helpers for text split by a separator or holding runs of digits, plus a hit test for a
 * touch on a view.
 */
package com.dortarex.couptt.utils;

import java.util.Vector;

import android.view.MotionEvent;
import android.view.View;

public class Utility {
	/**
	 * needle is used as a regular expression when splitting but rejoined as literal text; leading
	 * empty pieces are dropped and inner ones kept, so ",,1,,2" with "," gives "1,,2".
	 */
	public static String trim(String target, String needle) {
		String[] arrayStr = target.split(needle);
		String result = "";
		boolean isAdd = false;
		for (int i = 0; i < arrayStr.length; i++) {
			if (!isAdd) {
				if (arrayStr[i].length() > 0) {
					isAdd = true;
				}
			}
			if (isAdd) {
				if (result.length() == 0) {
					result = arrayStr[i];
				} else {
					result += needle + arrayStr[i];
				}
			}
		}
		return result;
	}
	
	/**
	 * Collects each run of ASCII digits as an int, ignoring signs: "a12b-3" gives [12, 3]; a run
	 * too large for int throws NumberFormatException.
	 */
	public static Vector<Integer>  splitNumInString(String str){
		Vector<Integer> result = new Vector<Integer>();
		int len = str.length();
		int ordMin = '0';
		int ordMax = '9';
		int first = -1;
		int lengNum = 0;
		for(int i=0;i<len;i++){
			int ord = str.codePointAt(i);
			if(ord>=ordMin && ord<=ordMax){
				if(first == -1){
					first = i;
				}
				lengNum++;
			}else{
				if(first>-1){
					String sub = str.substring(first, first+lengNum);
					result.add(Integer.parseInt(sub));
					//reset
					first = -1;
					lengNum = 0;
				}				
			}
		}
		// Adds a run that reaches the end of the string.
		if(first>-1){
			String sub = str.substring(first, first+lengNum);
			result.add(Integer.parseInt(sub));
		}
		return result;
	}
	
	/**
	 * A null or empty target gives an empty vector; otherwise each piece must be an integer, or
	 * NumberFormatException is thrown: "1,2,3" with "," gives [1, 2, 3].
	 */
	public static Vector<Integer> getVectorNumByString(String target, String needle) {
		Vector<Integer> result = null;

		if( target != null && target.length() != 0){
			String[] subStrs = target.split(needle);
			result = new Vector<Integer>();
			for (int i = 0; i < subStrs.length; i++) {
				result.add(Integer.parseInt(subStrs[i]));
			}
		}else{
			result = new Vector<Integer>();
		}
		
		
		return result;
	}
	
	/**
	 * Parses the digits after the last non-digit: "seat12" gives 12, a string of only digits is
	 * parsed whole, and no trailing digits makes the parse fail and return 0.
	 */
	public static int getNumRight(String str){
		int findIndex =-1;
		int len = str.length();
		int ordMin = '0';
		int ordMax = '9';
		for(int i=len-1;i>=0;i--){
			int ord = str.codePointAt(i);
			if(ord<ordMin || ord>ordMax){
				findIndex = i;
				break;
			}
		}
		int result = 0;
		try {
			String subStr = str.substring(findIndex+1);
			result = Integer.parseInt(subStr);
		} catch (Exception e) {
			
		}
		return result;
	}

	/** True when the event lies within the view's bounds, in the view's own coordinates. */
	public static boolean isInside(View v, MotionEvent event) {
		return event.getX() >= 0 && event.getX() < v.getWidth()
				&& event.getY() >= 0 && event.getY() < v.getHeight();
	}
}
