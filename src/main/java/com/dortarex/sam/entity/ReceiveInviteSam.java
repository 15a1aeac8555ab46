/*
 * Fills an invitation from an ISFSObject read by short keys and builds the invitation text from
 * it. Room and table numbers come from the numbers found in the table name.
 */
package com.dortarex.sam.entity;

import com.dortarex.couptt.utils.Utility;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Vector;

public class ReceiveInviteSam {

		public String tableName = "";
		public int tableNo = 0;
		public int roomNo = 0;
		public int bet = 0;
		public int time = 0;
		public String username = "";
		public double money = 0;
		public String message = "";
		public int level = 0;
		public int idTamTay = 0;
		
		
		
		public void setData(ISFSObject resObj) {
			tableName = resObj.getUtfString("tbn");
			bet = resObj.getInt("cc");
			time = resObj.getInt("tm");
			username = resObj.getUtfString("un");
			money = resObj.getDouble("m");
			message = resObj.getUtfString("msg");
			level = resObj.getInt("lv");
			idTamTay = resObj.getInt("tid");
			Vector<Integer> arr = Utility.splitNumInString(tableName);
			// With at least two numbers the first becomes roomNo and the second tableNo, so [3,
			// 12] gives room 3, table 12; with fewer both keep their previous values.
			if(arr.size() >= 2){
				roomNo = arr.get(0);
				tableNo = arr.get(1);
			}
		}
		
		/**
		 * Zone ids 0, 1 and 2 pick fixed labels, and any other id, negative ones included, takes
		 * the default label; the placeholders are then filled with the label, tableNo and
		 * username.
		 */
		public String getMsg(int idZone){
			String msg;
			switch (idZone) {
			case 0:
				msg = "Bình dân"	;
				break;
			case 1:
				msg = "Đại gia";
				break;
			case 2:
				msg = "VIP";
				break;
			default:
				msg = "Giải đấu";
				break;
			}
			msg = "%zoneName% - Bàn %tableNo% với người chơi(%userName%). Muốn mời bạn vào bàn chơi!!!".replace("%zoneName%", msg);
			msg = msg.replace("%tableNo%", ""+tableNo);
			msg = msg.replace("%userName%", username);			
			return msg;
		}
}
