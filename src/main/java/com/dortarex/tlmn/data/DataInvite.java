/*
 * Builds an Invitation from an SFS object whose userID and money arrive as strings, and always
 * sets level to 0.
 */
package com.dortarex.tlmn.data;

import com.dortarex.gamebai.entity.Invitation;
import com.smartfoxserver.v2.entities.data.ISFSObject;

public class DataInvite extends Invitation{

	public DataInvite() {
		super(0, "", 0, 0);
	}
	
	public void setData(ISFSObject obj) {
		int userId = Integer.parseInt(obj.getUtfString("userID"));
		String name = obj.getUtfString("userName");
		// money is parsed as an int, so a decimal or out-of-int-range string throws
		// NumberFormatException.
		double money = Integer.parseInt(obj.getUtfString("money"));
		int level = 0;
	
		this.setUserId(userId);
		this.setName(name);
		this.setMoney(money);
		this.setLevel(level);
	}
}
