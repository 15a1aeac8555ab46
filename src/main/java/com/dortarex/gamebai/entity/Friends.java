package com.dortarex.gamebai.entity;

/**
 * One row of the friend list; ttID is the portal user id that names the avatar.
 */
public class Friends {

	private String ttID;
	private String name;
	private String desc;

	public Friends(String ttID, String name, String desc) {
		this.ttID = ttID;
		this.name = name;
		this.desc = desc;
	}

	public String getTtID() {
		return ttID;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
