/*
 * Mutable holder of table settings and playing state, exposed as public fields plus one getter and
 * setter for the playing flag.
 */
package com.dortarex.xito.config;

public class Config {
	public int mCuoc = 0;
	public int mIdStart = 0;
	public int mTime = 0;
	public boolean isPlaying = false;
	public double myMoney = 0;
	public int minCuoc = 0;
	public int maxCuoc = 0;

	public void setIsPlaying(boolean isPlaying){
		this.isPlaying = isPlaying;
	}
	
	public boolean getIsPlaying(){
		return this.isPlaying;
	}
	
}
