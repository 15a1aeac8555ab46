/*
 * Settings record with a money amount, a time, three flags (tinhAt, choiGa, henGio), a short
 * soVanHenGio count and a passTable string. Nothing is checked; each getter returns exactly what
 * was last set.
 */
package com.dortarex.binhtt.entitys;

public class Cuoc {
	private int money;
	private int time;
	private boolean tinhAt;
	private boolean choiGa;
	private boolean henGio;
	private short soVanHenGio;
	private String passTable;
	/**
	 * Time comes before money in the parameter order, the reverse of the field order, so callers
	 * must pass time first or the two values swap silently.
	 */
	public Cuoc(int time, int money, boolean tinhAt, boolean choiGa,
			boolean henGio, short soVanHenGio, String passTable) {
		this.money = money;
		this.time = time;
		this.tinhAt = tinhAt;
		this.choiGa = choiGa;
		this.henGio = henGio;
		this.soVanHenGio = soVanHenGio;
		this.passTable = passTable;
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
	public boolean isTinhAt() {
		return tinhAt;
	}
	public void setTinhAt(boolean tinhAt) {
		this.tinhAt = tinhAt;
	}
	public boolean isChoiGa() {
		return choiGa;
	}
	public void setChoiGa(boolean choiGa) {
		this.choiGa = choiGa;
	}
	public boolean isHenGio() {
		return henGio;
	}
	public void setHenGio(boolean henGio) {
		this.henGio = henGio;
	}
	public short getSoVanHenGio() {
		return soVanHenGio;
	}
	public void setSoVanHenGio(short soVanHenGio) {
		this.soVanHenGio = soVanHenGio;
	}
	public String getPassTable() {
		return passTable;
	}
	public void setPassTable(String passTable) {
		this.passTable = passTable;
	}

	
}
