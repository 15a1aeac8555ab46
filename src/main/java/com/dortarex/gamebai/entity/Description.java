/*
 * One player's row of an end-of-round summary, built by user name and rank, or by SmartFox id,
 * text and money with optional point and card list. Fields a constructor does not set keep Java
 * defaults: null for references, 0 for numbers.
 */
package com.dortarex.gamebai.entity;

import java.util.List;

/**
 * One player's line of an end-of-round summary. point and list (cards left in hand) are set
 * only by the five-argument constructor.
 */
public class Description {

	private String userName;
	private String desc;
	private int sfsId;
	private double money;
	private int rank;
	private int point;
	private List<Integer> list;

	public Description(String userName, String desc, double money, int rank) {
		this.userName = userName;
		this.desc = desc;
		this.money = money;
		this.rank = rank;
	}

	public Description(int id, String desc, double money) {
		this.sfsId = id;
		this.desc = desc;
		this.money = money;
	}

	/**
	 * Chains to the three-argument constructor, so userName stays null and rank 0 here.
	 */
	public Description(int id, String desc, double money, int point, List<Integer> list) {
		this(id, desc, money);
		this.point = point;
		this.list = list;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDesc() {
		return desc;
	}

	public double getMoney() {
		return money;
	}

	public int getId() {
		return sfsId;
	}

	public void setId(int id) {
		this.sfsId = id;
	}

	public int getPoint() {
		return point;
	}

	public List<Integer> getList() {
		return list;
	}
}
