/*
 * Holds one login reply: status code, message, user id, name and session id, in public fields.
 */
package com.dortarex.gamebai.util;

public class LoginFBInfo {
	public int status;
	public String err;
	public String name;
	public String sid;
	public int uid;

	public LoginFBInfo(int status, String err, int uid, String name, String sid) {
		this.status = status;
		this.err = err;
		this.uid = uid;
		this.name = name;
		this.sid = sid;		
	}
}
