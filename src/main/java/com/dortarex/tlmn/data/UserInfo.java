/*
 * Holds the local user's profile, filled from SFS objects either by reflection over its public
 * fields in setValues or from fixed keys in setData, most of them inside a nested player object.
 * clear resets the core profile fields.
 */
package com.dortarex.tlmn.data;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.lang.reflect.Field;

public class UserInfo {
	
	public int idTamtay = 0;
	public int win = 0;
	public int exp = 0;
	public int total = 0;
	public String avatar = "";
	public double tcoin = 0.0;
	public String name = "";
	public int level = 0;
	/**
	 * Only setValues, through the key idPlayer, sets this field; setData never touches it.
	 */
	public int idPlayer = 0;
	public double money = 0;
	public String avatarGroup = "";
	public String nameGroup = "";
	public String nameBossGroup = "";
    /**
     * Only setValues, through a key named password, sets password and sid; clear leaves them
     * untouched.
     */
    public String password = "";
    public String sid = "";
    
	public void setValues(ISFSObject dataCmd) {
		// Updates apply only when no user is loaded yet (idTamtay 0) or when the packet's idTamtay
		// matches; once clear runs, data for any user is accepted again.
		if(!(this.idTamtay == 0 || this.idTamtay == dataCmd.getInt("idTamtay").intValue())) return;
		// Every public field is filled from the key of the same name, for String, int and double
		// types only; a missing key or an exception skips just that field.
		Field[] vars = this.getClass().getFields();
		for(int i = 0 ; i < vars.length ;i++){
			String varName = vars[i].getName();
			if (!dataCmd.containsKey(varName)) continue;
			try {
				if(vars[i].getType().equals(String.class)) {
					String value = dataCmd.getUtfString(varName);
					vars[i].set(this, value);
				}
				else if(vars[i].getType().equals(int.class)) {
					int value = dataCmd.getInt(varName);
					vars[i].set(this, value);
				}
				else if(vars[i].getType().equals(double.class)) {
					double value = dataCmd.getDouble(varName);
					vars[i].set(this, value);
				}
			} catch (Exception e) {
			}
		}
	}
	
	public void setData(ISFSObject data){
		this.name = data.getUtfString("userName");
		// Every key except userName is read from the nested player object.
		ISFSObject playerDetail = data.getSFSObject("player");
		this.avatarGroup = playerDetail.getUtfString("avatarGroup");
		this.nameGroup = playerDetail.getUtfString("nameGroup");
		this.win = playerDetail.getInt("win");
		this.exp = playerDetail.getInt("exp");
		this.total = playerDetail.getInt("total");
		this.avatar = playerDetail.getUtfString("avatar");
		// idTamtay comes from the key userID here, while setValues looks for the key idTamtay.
		this.idTamtay = playerDetail.getInt("userID");
		// tcoin and money keep the full double value sent by the server.
		this.tcoin = playerDetail.getDouble("tcoin");
		this.level =  playerDetail.getInt("level");
		this.nameBossGroup = playerDetail.getUtfString("nameBossGroup");
		this.money = playerDetail.getDouble("money");
	}

	/**
	 * avatarGroup, nameGroup, nameBossGroup, password and sid keep their values.
	 */
	public void clear() {
		this.idTamtay = 0;
		this.win = 0;
		this.exp = 0;
		this.total = 0;
		this.avatar = "";
		this.tcoin = 0;
		this.name = "";
		this.level = 0;
		this.idPlayer = 0;
		this.money = 0;
	}
}
