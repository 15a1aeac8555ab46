/*
 * An immutable leaderboard row: position, name, money and level are fixed by the constructor and
 * only read back through getters.
 */
package com.dortarex.gamebai.entity;

/**
 * One leaderboard entry; index is the 1-based position.
 */
public class PlayerRank {

	private int index;
	private String name;
	private double money;
	private int level;

	public PlayerRank(int index, String name, double money, int level) {
		this.index = index;
		this.name = name;
		this.money = money;
		this.level = level;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public double getMoney() {
		return money;
	}

	public int getLevel() {
		return level;
	}
}
