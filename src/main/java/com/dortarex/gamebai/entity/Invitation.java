/*
 * A mutable record of one player offered an invitation: id, name, money and level as given to the
 * constructor. Each of the four fields has a setter, and all but level can be read back.
 */
package com.dortarex.gamebai.entity;

/**
 * A player who can be invited to the table.
 */
public class Invitation {

	private int userId;
	private String name;
	private double money;
	private int level;

	public Invitation(int userId, String name, double money, int level) {
		this.userId = userId;
		this.name = name;
		this.money = money;
		this.level = level;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
