/*
 * Keeps one player's profile (name, avatar, money, experience, win and game counts) plus table
 * state such as side, seat and time. It is filled either from a SmartFox ISFSObject sent by the
 * server or from a UserInfo, the second only when the names match. getRate turns the win and total
 * counts into a whole-number percentage, and onDestroy resets the fields to empty values.
 */
package com.dortarex.couptt.chinesechess;

import com.dortarex.couptt.data.UserInfo;
import com.dortarex.gamebai.util.StringHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;

public class Player{
	public int id;
	public String userName;
	public double money;
	public double money_gd;
	public int exp;
	public String avatar;
	public String honourable;
	private int level;
	private int userType;
	private String sfsID;
	private boolean isRed;
	private boolean isUp;
	private int totalTime;
	private int win = 0;
	private int total = 0;

	public Player(int id, String username, double money) {
		this.id = id;
		this.userName = username;
		this.money = money;
	}

	public Player(int id, String username, double money, boolean isRed) {
		this.id = id;
		this.userName = username;
		this.money = money;
		this.isRed = isRed;
	}

	/**
	 * The long balance is widened to double when stored in money_gd.
	 */
	public Player(int id, String username, double money, boolean isRed, long money_gd23) {
		this.id = id;
		this.userName = username;
		this.money = money;
		this.isRed = isRed;
		this.money_gd = money_gd23;
	}

	
	public Player(boolean isRed) {
		this.isRed = isRed;
	}

	/**
	 * Expects the keys UserName, tamtayID, Money, Exp, Id, Win and Total. The avatar is not read
	 * directly but built from the tamtayID number, and level, userType, sfsID and the side are
	 * left as they were.
	 */
	public void setData(ISFSObject data) {
		userName = data.getUtfString("UserName");
		int tamtayId = data.getInt("tamtayID");
		avatar = StringHelper.joinAvatarByID(tamtayId);
		money = data.getDouble("Money");
		exp = data.getInt("Exp");
		id = data.getInt("Id");
		win = data.getInt("Win");
		total = data.getInt("Total");
		// The mgd key is optional; when it is absent, money_gd keeps its previous value.
		if(data.containsKey("mgd")){
			// If the server stored mgd as a long, getDouble fails, and the value is read again as
			// a long and turned into a double.
			try{
				money_gd = data.getDouble("mgd");
			}catch(Exception e){
				money_gd = Double.parseDouble("" + data.getLong("mgd"));
			}
		}
	}
	
	/**
	 * Copies the UserInfo only when it describes this same player: both names must match after
	 * trimming, and this player's name must be non-null and not blank. Returns true when the
	 * fields were copied and false otherwise, in which case nothing changes.
	 */
	public boolean setData(UserInfo userInfo){
		boolean isUpdate = false;
		// userInfo.name must be non-null, since trim is called on it once the first two checks
		// pass.
		if(userName != null && userName.trim().length() != 0 && userName.trim().equals(userInfo.name.trim())){
			this.userName = userInfo.name;
			this.avatar = userInfo.avatar;
			this.money = userInfo.money;
			this.exp = userInfo.exp;
			this.win = userInfo.win;
			this.total = userInfo.total;
			this.money_gd = userInfo.money_gd;
			isUpdate = true;
		}
		return isUpdate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getHonourable() {
		return honourable;
	}
	public void setMoneyGD(double money){
		this.money_gd =  money;
	}
	public double getMoneyGD(){
		return money_gd;
	}
	public void setHonourable(String honourable) {
		this.honourable = honourable;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getSfsID() {
		return sfsID;
	}

	public void setSfsID(String sfsID) {
		this.sfsID = sfsID;
	}

	public boolean isRed() {
		return isRed;
	}

	public void setRed(boolean isRed) {
		this.isRed = isRed;
	}

	public boolean isUp() {
		return isUp;
	}

	public void setUp(boolean isUp) {
		this.isUp = isUp;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * A player with no games counts as 100. Otherwise the result is truncated, not rounded: 2 wins
	 * of 3 games gives 66.67, returned as 66, and 3 of 4 gives 75.
	 */
	public int getRate() {
		if (total == 0)
			return 100;
		return (int) ((float) (win * 100) / (float) total);
	}
	
	/**
	 * Strings are reset to empty text rather than null, so the getters return "" after this call.
	 */
	public void onDestroy(){
		userName = "";
		avatar = "";
		money = 0;
		honourable= "";
		exp= 0;
		id= 0;
		level = 0;
		userType = 0;
		sfsID ="";
		isRed = false;
		isUp = false;
		totalTime = 0;
		win =0;
		total = 0;
	}

	

}
