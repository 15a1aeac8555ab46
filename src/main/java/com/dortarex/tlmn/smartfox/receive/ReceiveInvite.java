/*
 * Holds a table invitation read from an SFSObject. getMsg formats it as a Vietnamese prompt naming
 * the zone, the table number and the inviting user.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.dortarex.couptt.utils.Utility;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.Vector;

public class ReceiveInvite {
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

	public ReceiveInvite() {
	}

	public void setData(ISFSObject resObj) {
		tableName = resObj.getUtfString("tbn");
		bet = resObj.getInt("cc");
		time = resObj.getInt("tm");
		username = resObj.getUtfString("un");
		money = resObj.getDouble("m");
		message = resObj.getUtfString("msg");
		level = resObj.getInt("lv");
		idTamTay = resObj.getInt("tid");
		// The room and table numbers come from numbers found in the table name. If fewer than two
		// are found, both stay as they were (0 on a fresh object).
		Vector<Integer> arr = Utility.splitNumInString(tableName);
		if (arr.size() >= 2) {
			roomNo = arr.get(0);
			tableNo = arr.get(1);
		}
	}

	public String getMsg(int idZone) {
		String msg = "";
		// Zones 0, 1 and 2 each get their own label. Every other id, negatives included, gets the
		// default label.
		switch (idZone) {
		case 0:
			msg = "Bình dân";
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
		String template = "%zoneName% - Bàn %tableNo% với người chơi(%userName%). Muốn mời bạn vào bàn chơi!!!";
		// For zone 2, table 5 and user abc, the result starts "VIP - Bàn 5 với người chơi(abc)".
		msg = template.replace("%zoneName%", msg);
		msg = msg.replace("%tableNo%", tableNo + "");
		msg = msg.replace("%userName%", username);
		return msg;
	}
}
