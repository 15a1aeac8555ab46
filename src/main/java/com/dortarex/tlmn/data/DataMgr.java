/*
 * A lazily created, process-wide holder for the local user's UserInfo and current BoardInfo; each
 * getter creates its object on the first call and returns that same object afterwards.
 */
package com.dortarex.tlmn.data;

public class DataMgr {

	//singleton class
	private static DataMgr instance = null;
	
	//variables
	private UserInfo myInfo = null;
	private BoardInfo boardInfo = null;
	
	public static DataMgr getInstance(){
		if (instance == null){
			instance = new DataMgr();
		}
		return instance;
	}
	
	public UserInfo getMyInfo(){
		if (myInfo == null){
			myInfo = new UserInfo();
		}
		return myInfo;
	}
	
	public BoardInfo getBoardInfo(){
		if (boardInfo == null){
			boardInfo = new BoardInfo();
		}
		return boardInfo;
	}
	
} //end class
