/*
 * Mutable record of a name, index, description, money, mIndexTay and sfs id; onDestroy sets the
 * strings to empty and the numbers to 0.
 */
package com.dortarex.xito.utils;

public class UserDataEnd 
{
	public String mName;
	public int mIndex;
	public String mDescription;
	public int mMoney;
	public int mIndexTay;
	public int mSfsId;
	public void onDestroy() 
	{
		mName = "";
		mIndex = 0;
		mDescription = "";
		mMoney = 0;
		mIndexTay = 0;
		mSfsId = 0;
	}
}
