/*
 * Describes the board the local user is at or heading to: zone, bet and table name, plus room and
 * board numbers taken from the table name. autoJoinZone picks a zone index from the money held in
 * DataMgr's UserInfo, and resetData clears the table part.
 */
package com.dortarex.tlmn.data;

import com.dortarex.couptt.utils.Utility;

import java.util.Vector;

public class BoardInfo {

	public String idGame = "";
	public String zoneName = "";
	public int minBet = 0;
	public int idZone = 0;				//tu dong chon zone
	public String aliasZoneName = "";
	public String tableName = "";
	public int roomNo = 0;
	public int boardNo = 0;
	
	/**
	 * Below 1,000,000 gives zone 0, from 1,000,000 up to under 5,000,000 gives 1, and 5,000,000 or
	 * more gives 2; for example, 2,500,000 gives 1.
	 */
	public void autoJoinZone(){
		double tcoin = DataMgr.getInstance().getMyInfo().money;
		if (tcoin < 1000 * 1000){
			idZone = 0;
		} else if (tcoin >= 1000 * 1000 && tcoin < 5*1000 * 1000){
			idZone = 1;
		} else {
			idZone = 2;
		}
	}
	
	/**
	 * Room and board are the first two values returned by Utility.splitNumInString for tableName;
	 * if it returns fewer than two, Vector.get throws.
	 */
	public void establisRoomNoBoardNo(){
		String strBoardId = this.tableName;
		Vector<Integer> vec = Utility.splitNumInString(strBoardId);
		this.roomNo = vec.get(0);
		this.boardNo = vec.get(1);
	}
	
	/**
	 * idZone, aliasZoneName, minBet and idGame keep their values.
	 */
	public void resetData() {
		this.zoneName = "";
		this.tableName = "";
		this.roomNo = 0;
		this.boardNo = 0;
	}
	
	@Override
	public String toString() {
		return "BoardInfo [zoneName=" + zoneName + ", idZone=" + idZone
				+ ", aliasZoneName=" + aliasZoneName + ", tableName="
				+ tableName + ", roomNo=" + roomNo + ", boardNo=" + boardNo
				+ "]";
	}

}
