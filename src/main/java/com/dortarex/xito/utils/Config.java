/*
 * Plain mutable holder for five game-state fields, all zero or false after construction.
 */
package com.dortarex.xito.utils;

public class Config {
	
	public int mCuoc;
	public int mIdStart;
	public int mTime;
	public boolean isPlaying;
	public int myMoney;
	
	public Config()
	{
		mCuoc = 0;
		mIdStart = 0;
		mTime = 0;
		isPlaying = false;
		myMoney=0;
	}

}
