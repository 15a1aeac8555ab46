/*
 * Holds the settings of the board the player is in: bet, total and turn time, and a play-type flag
 * with its label. setData fills these from a payload through the KEY_JOIN_ROOM_ keys, and
 * setPlayType keeps isPlayType and playType in step. resetData restores the defaults, except that
 * serverName becomes empty rather than "CT_DIAGIOI".
 */
package com.dortarex.couptt.data;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.constant.SFSKey;
import com.smartfoxserver.v2.entities.data.ISFSObject;

public class BoardInfo {
	public String serverName;
	public String roomName;
	public int roomNo;
	public int boardNo;
	public String playType;
	public boolean isPlayType;
	public int totalTime;
	public int turnTime;
	public int bet;
	
	
	public BoardInfo(){
		serverName = "CT_DIAGIOI";
		roomName = "";
		roomNo = 0;
		boardNo = 0;
		playType = "THƯỜNG";
		isPlayType = false;
		totalTime = 0;
		turnTime = 0;
		bet = 0;
	}
	
	public void setData(ISFSObject data){
		try{
			bet = data.getInt(SFSKey.KEY_JOIN_ROOM_CUOC);
			totalTime = data.getInt(SFSKey.KEY_JOIN_ROOM_TOTAL_TIME);
			turnTime = data.getInt(SFSKey.KEY_JOIN_ROOM_TURN_TIME);
			// the play type is only sent for game 1
			if(GlobalVar.gameName == 1){
				boolean isPlayType = data.getBool(SFSKey.KEY_JOIN_ROOM_TYPE_PLAY);
				setPlayType(isPlayType);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setPlayType(boolean isPlayType){
		this.isPlayType = isPlayType;
		if(isPlayType){
			playType = "SÁT QUÂN";
		}else{
			playType = "THƯỜNG";
		}
	}
	
	public void resetData(){
		serverName = "";
		roomName = "";
		roomNo = 0;
		boardNo = 0;
		playType = "THƯỜNG";
		isPlayType = false;
		totalTime = 0;
		turnTime = 0;
		bet = 0;
	}
	
	/**
	 * Case is ignored; a name matching none of the six below returns "GIẢI ĐẤU".
	 */
	public String getDisplayName(){
		if(serverName.equalsIgnoreCase("CU_COVIT")){
			return "TẬP SỰ";
		}else if(serverName.equalsIgnoreCase("CU_CODO")){
			return "ĐẠI GIA";
		}else if(serverName.equalsIgnoreCase("CU_VIP")){
			return "VIP";
		}else if(serverName.equalsIgnoreCase("CT_DIAGIOI")){
			return "TẬP SỰ";
		}else if(serverName.equalsIgnoreCase("CT_LONGCUNG")){
			return "ĐẠI GIA";
		}else if(serverName.equalsIgnoreCase("CT_THIENCUNG")){
			return "VIP";
		}
		return "GIẢI ĐẤU";
	}
}
