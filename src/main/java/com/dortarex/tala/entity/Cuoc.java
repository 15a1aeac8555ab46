/*
 * A plain value object holding an int time and money, boolean anlao and jackpot, an int ga and a
 * tablePass string. Three constructors fill different subsets, and any field a constructor leaves
 * out keeps its Java default.
 */
package com.dortarex.tala.entity;

public class Cuoc {

	private int time;
	private int money;
	private boolean anlao;
	private int ga;
	private boolean jackpot;
	private String tablePass;

	/**
	 * This is the only constructor that sets jackpot and tablePass, and it leaves ga at 0.
	 */
	public Cuoc(boolean anlao, int time, int money, boolean jackpot,String tablePass) {
		super();
		this.time = time;
		this.money = money;
		this.anlao = anlao;
		this.jackpot = jackpot;
		this.tablePass=tablePass;
	}
	/**
	 * Sets ga but leaves jackpot false and tablePass null.
	 */
	public Cuoc(boolean anlao, int time, int money, int ga) {
		super();
		this.time = time;
		this.money = money;
		this.anlao = anlao;
		this.ga = ga;
	}

	/**
	 * Leaves ga at 0, jackpot false and tablePass null.
	 */
	public Cuoc(boolean anlao, int time, int money) {
		super();
		this.time = time;
		this.money = money;
		this.anlao = anlao;
	}

	public boolean getAnlao() {
		return anlao;
	}

	public void setAnlao(boolean anlao) {
		this.anlao = anlao;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getGa() {
		return ga;
	}

	public void setGa(int ga) {
		this.ga = ga;
	}
	public boolean isJackpot() {
		return jackpot;
	}
	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
	}
	public String getTablePass() {
		return tablePass;
	}
	public void setTablePass(String tablePass) {
		this.tablePass = tablePass;
	}
	

	
}
