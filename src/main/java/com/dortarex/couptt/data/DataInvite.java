/*
 * Holds a user id and a name, starting at 0 and "".
 */
package com.dortarex.couptt.data;

public class DataInvite {
	public int uId;
	public String userName;
	
	public DataInvite(){
		uId = 0;
		userName = "";
	}
}
