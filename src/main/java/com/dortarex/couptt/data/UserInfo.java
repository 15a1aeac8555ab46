package com.dortarex.couptt.data;

import com.dortarex.couptt.debug.Debug;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.lang.reflect.Field;

public class UserInfo {
	public int idTamtay;
	public int win;
	public int exp;
	public int total;
	public String avatar;
	public double tcoin;
	public String name;
	public int level;
	public int idPlayer;
	public double money ;
	public long money_gd ;

	public UserInfo() {
		idTamtay = 0;
		win = 0;
		exp = 0;
		total = 0;
		avatar = "";
		tcoin = 0;
		name = "";
		level = 0;
		idPlayer = 0;
		money = 0;
		money_gd = 0;
	}

	// fills the public fields by name from the received object
	public void setValues(ISFSObject data) {
		// Once an id is known, data for a different idTamtay is ignored. An id of 0 means none is
		// set yet, so any data is accepted.
		if (idTamtay != 0 && idTamtay != data.getInt("idTamtay"))
			return;
		// Each public field is read from the key of the same name; a field whose key is missing
		// keeps its value. Renaming or adding a public field changes what is read.
		Field[] fields = getClass().getFields();

		for (int i = 0; i < fields.length; i++) {
			String varName = fields[i].getName();
			if (!data.containsKey(varName))
				continue;
			try {
				if (fields[i].getType().equals(String.class)) {
					String value = data.getUtfString(varName);
					fields[i].set(this, value);
				} else if (fields[i].getType().equals(int.class)) {
					int value = data.getInt(varName);
					fields[i].set(this, value);
				} else if (fields[i].getType().equals(double.class)) {
					double value = data.getDouble(varName);
					fields[i].set(this, value);
				} else {
					// Only String, int and double are mapped; the long money_gd is logged here and
					// never filled.
					Debug.e("MISS PARAM", "not exist class " + fields[i].getType());
				}
				Debug.e("MISS PARAM", "varName " + varName + " value : " + fields[i].get(this).toString());
			} catch (Exception e) {
				// A failing read is logged and the loop goes on, so that field keeps its previous
				// value.
				Debug.e("MISS PARAM", "not exist " + varName);
			}
		}
	}

	/**
	 * Restores the constructor defaults.
	 */
	public void clear() {
		idTamtay = 0;
		win = 0;
		exp = 0;
		total = 0;
		avatar = "";
		tcoin = 0;
		name = "";
		level = 0;
		idPlayer = 0;
		money = 0;
		money_gd = 0;
	}
}
