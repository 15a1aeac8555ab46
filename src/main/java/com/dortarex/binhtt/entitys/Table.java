/*
 * Record of one table: its id, name, cuoc amount, timer and player count, all supplied to the
 * single constructor and changeable through setters.
 */
package com.dortarex.binhtt.entitys;

public class Table {
	private int idTable, timer;
	private String tableName; 
	private int cuoc;
	private int playerCount;
	public Table(int idTable, String name, int cuoc, int timer, int playerCount){
		this.idTable = idTable;
		this.tableName = name;
		this.cuoc = cuoc;
		// Goes through setTimer, which only assigns, so it acts the same as the direct assignments
		// beside it.
		this.setTimer(timer);
		this.playerCount = playerCount;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public int getCuoc() {
		return cuoc;
	}
	public void setCuoc(int cuoc) {
		this.cuoc = cuoc;
	}
	public int getPlayerCount() {
		return playerCount;
	}
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}
	public int getTimer() {
		return timer;
	}
	public void setTimer(int timer) {
		this.timer = timer;
	}
	public int getIdTable() {
		return idTable;
	}
	public void setIdTable(int idTable) {
		this.idTable = idTable;
	}
	
}
