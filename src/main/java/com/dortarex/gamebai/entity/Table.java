/*
 * Describes one game table: name, stake, timer, seated and total player counts, game type, and ga,
 * playing and lock flags. Both constructors derive idTable from the name with
 * StringHelper.parseNameTable, so the id follows the name rather than being passed in. The shorter
 * constructor leaves ga, isPlaying and lock false. TableAdapter reads the id's parity for row
 * striping and isGa for its icon.
 */
package com.dortarex.gamebai.entity;

import com.dortarex.gamebai.util.StringHelper;

public class Table {
	private int idTable;
	private String tableName;
	private int cuoc;
	private int playerCount;
	private int timer;
	private int totalCount;
	private boolean ga;
	private boolean isPlaying;
	private boolean lock;
	private String typeGame;
	/**
	 * No checks are made, so a player count above the total is kept as given.
	 */
	public Table(String name,int cuoc,int timer,int players,int total,String game){
		this.tableName=name;
		this.typeGame=game;
		this.cuoc=cuoc;
		this.setTimer(timer);
		this.totalCount=total;
		this.playerCount=players;
		// Runs last, after the name is stored; setTableName does not recompute the id, so renaming
		// later leaves idTable unchanged.
		this.idTable=StringHelper.parseNameTable(name);
	}
	public Table(String name,int cuoc,int timer,int players,int total,String game,boolean ga,boolean pl,boolean lock){
		this.tableName=name;
		this.typeGame=game;
		this.cuoc=cuoc;
		this.setTimer(timer);
		this.totalCount=total;
		this.playerCount=players;
		this.ga=ga;
		this.isPlaying=pl;
		this.lock=lock;
		this.idTable=StringHelper.parseNameTable(name);
	}
	public String getTypeGame() {
		return typeGame;
	}
	public void setTypeGame(String type) {
		typeGame = type;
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
	/**
	 * Overrides the id parsed from the name, and the two can then disagree.
	 */
	public void setIdTable(int idTable) {
		this.idTable = idTable;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public boolean isGa() {
		return ga;
	}
	public void setGa(boolean ga) {
		this.ga = ga;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	public boolean isLock() {
		return lock;
	}
	public void setLock(boolean lock) {
		this.lock = lock;
	}
}
