package com.dortarex.binhtt.entitys;

/**
 * A special 13-card hand a player may declare: its code, name and description.
 */
public class MauBinh {
	private int id;
	private String name;
	private String desc;

	public MauBinh(int id, String name, String desc) {
		this.id = id;
		this.name = name;
		this.desc = desc;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
}
