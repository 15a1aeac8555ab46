/*
 * Lazily creates one shared DataMgr, which in turn creates one UserInfo and one BoardInfo on first
 * request and returns those same objects afterwards.
 */
package com.dortarex.couptt.data;

public class DataMgr {
	private static DataMgr instance = null;
	private UserInfo myInfo = null;
	private BoardInfo boardInfo =null;
	
	public static DataMgr getInstance() {
		if (instance == null) {
			instance = new DataMgr();
		}
		return instance;
	}
	
	public UserInfo getMyInfo(){
		if(myInfo == null){
			myInfo = new UserInfo();
		}
		return myInfo;
	}
	
	public BoardInfo getBoardInfo(){
		if(boardInfo == null){
			boardInfo = new BoardInfo();
		}
		return boardInfo;
	}
}
