/*
 * Holds game settings: lists of levels, zones, ports, hosts and money amounts, plus a name, provi,
 * game id, two pairs of SMS number and syntax strings, an added-money amount and a lobby zone.
 * Every member is a plain getter or setter. The lists are stored and returned by reference, so
 * whoever sets a list and whoever reads it share one instance. Any field left unset stays null, or
 * zero for the ints. The configs field can hold more Config objects, letting one instance carry
 * several nested configurations.
 */
package com.dortarex.gamebai.entity;

import java.util.List;

public class Config {
	/**
	 * Defaults to 0 until setManCount is called, so a zero value cannot tell "unset" from a real
	 * count of zero.
	 */
	private int manCount;
	private List<Integer> listLevel;
	private List<String> listZones;
	private List<Integer> listPorts;
	private List<Integer> listMoneys;
	private List<String> listHosts;
	private String name;
	private String provi;
	private String idGame;
	private String smsNum;
	private String sfsSyntax;
	private String smsNum9029;
	private String sfsSyntax9029;
	/**
	 * Like manCount, reads as 0 when no setter has run.
	 */
	private int addMoney;
	private String lobbyZone;

	public String getSmsNum() {
		return smsNum;
	}

	public void setSmsNum(String smsNum) {
		this.smsNum = smsNum;
	}

	public String getSfsSyntax() {
		return sfsSyntax;
	}

	public void setSfsSyntax(String sfsSyntax) {
		this.sfsSyntax = sfsSyntax;
	}

	public List<Integer> getListMoneys() {
		return listMoneys;
	}

	public void setListMoneys(List<Integer> listMoneys) {
		this.listMoneys = listMoneys;
	}

	public String getIdGame() {
		return idGame;
	}

	public void setIdGame(String idGame) {
		this.idGame = idGame;
	}

	public int getAddMoney() {
		return addMoney;
	}

	public void setAddMoney(int addMoney) {
		this.addMoney = addMoney;
	}

	public List<String> getListZones() {
		return listZones;
	}

	public void setListZones(List<String> listZones) {
		this.listZones = listZones;
	}

	public List<String> getListHosts() {
		return listHosts;
	}

	public void setListHosts(List<String> listHosts) {
		this.listHosts = listHosts;
	}

	public List<Integer> getListPorts() {
		return listPorts;
	}

	public void setListPorts(List<Integer> listPorts) {
		this.listPorts = listPorts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getManCount() {
		return manCount;
	}

	public void setManCount(int manCount) {
		this.manCount = manCount;
	}

	public List<Integer> getListLevel() {
		return listLevel;
	}

	public void setListLevel(List<Integer> listLevel) {
		this.listLevel = listLevel;
	}

	public String getLobbyZone() {
		return lobbyZone;
	}

	public void setLobbyZone(String lobbyZone) {
		this.lobbyZone = lobbyZone;
	}

	public String getSmsNum9029() {
		return smsNum9029;
	}

	public void setSmsNum9029(String smsNum9029) {
		this.smsNum9029 = smsNum9029;
	}

	public String getSfsSyntax9029() {
		return sfsSyntax9029;
	}

	public void setSfsSyntax9029(String sfsSyntax9029) {
		this.sfsSyntax9029 = sfsSyntax9029;
	}

	/**
	 * Nested Config objects of the same type; nothing stops a Config from listing itself, so code
	 * that walks this tree recursively must guard against cycles.
	 */
	private List<Config> configs;

	public List<Config> getConfigs() {
		return configs;
	}

	public void setConfigs(List<Config> configs) {
		this.configs = configs;
	}

	public String getProvi() {
		return provi;
	}

	public void setProvi(String provi) {
		this.provi = provi;
	}
}
