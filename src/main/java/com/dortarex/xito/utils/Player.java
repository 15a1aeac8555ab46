/*
 * Holds one player's data: index, sfs id, name, avatar URL, level, experience, money as a double
 * and as a string, owner and isBoCuoc flags, and an ordered list of card ids. Each constructor
 * sets a different subset of these and then starts an empty card list; the other fields keep Java
 * defaults until a setter runs. Cards go on the end through addCard or on the front through
 * addTay, and getLastIdCard and getFontLastIdCard read back from the end.
 */
package com.dortarex.xito.utils;

import java.util.ArrayList;
import java.util.List;

public class Player {
	private String name;
	private double money;
	/**
	 * Public, and also read and written through getMoneyPayCrad and setMoneyPayCrad; no
	 * constructor sets it, so it starts at 0.0.
	 */
	public double money_paycards;
	private String urlAvatar;
	/**
	 * String form of money, set only by the String-money constructors and setlMoney; it is kept
	 * apart from the double money field.
	 */
	private String lMoney;
	private int utype;
	private int index;
	private int sfsId;
	private boolean isOwner = false;
	/**
	 * Card ids in insertion order: index 0 is the front, and the last element is the newest card
	 * from addCard. setListIdCards can replace it with null, which the two read methods handle but
	 * addCard and addTay do not.
	 */
	private List<Integer> mCards;
	private boolean isBoCuoc;
	private int exp;
	private String Bang;
	private String BangChu;
	private Location location;
	private int level;
	private int newIndex;
	public Player(int index, int sfsId,String name, double money, String urlAvatar, int level) {
		this.setMoney(money);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		this.setLevel(level);
		mCards = new ArrayList<Integer>();
	}

	/**
	 * Keeps money only as the string lMoney; the double money stays 0.0 and level stays 0.
	 */
	public Player(int index, int sfsId,String name, String money, String urlAvatar) {
		this.setlMoney(money);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		mCards = new ArrayList<Integer>();
	}
	public Player(int index,String name, String money, String urlAvatar) {
		this.setlMoney(money);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		mCards = new ArrayList<Integer>();
	}
	public Player(int index,String name, double money,int level) {
		this.setMoney(money);
		this.setIndex(index);
		this.setName(name);
		this.setLevel(level);
	    mCards = new ArrayList<Integer>();
	}
	/**
	 * Writes name, money, exp and avatar directly rather than through setters; level stays 0 and
	 * lMoney stays null.
	 */
	public Player(int index,int sfsId,String name, int exp, double money, String urlAvatar){
		this.name = name;
		this.money = money;
		this.exp = exp;
		this.setIndex(index);
		this.setSfsId(sfsId);
		this.urlAvatar = urlAvatar;
	    mCards = new ArrayList<Integer>();
	}
	 
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public int getSfsId() {
		return sfsId;
	}

	public void setSfsId(int sfsId) {
		this.sfsId = sfsId;
	}

	public String getBang() {
		return Bang;
	}

	public void setBang(String bang) {
		Bang = bang;
	}

	public String getBangChu() {
		return BangChu;
	}

	public void setBangChu(String bangChu) {
		BangChu = bangChu;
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
	
	public double getMoneyPayCrad() {
		return money_paycards;
	}

	public void setMoneyPayCrad(double money) {
		this.money_paycards = money;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	public String getUrlAvatar() {
		return urlAvatar;
	}

	public void setUrlAvatar(String urlAvatar) {
		this.urlAvatar = urlAvatar;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getlMoney() {
		return lMoney;
	}

	public void setlMoney(String lMoney) {
		this.lMoney = lMoney;
	}

	/**
	 * Returns the live list, so a caller's changes alter this player's cards.
	 */
	public List<Integer> getListIdCards() {
		return mCards;
	}
	public void addCard(int id){
		mCards.add(id);
	}
	/**
	 * Last id in the list, e.g. [5, 12, 31] gives 31; null or empty gives 0, so 0 also means no
	 * card.
	 */
	public int getLastIdCard(){
		if (mCards != null && mCards.size() > 0) {
			return mCards.get(mCards.size() - 1);
		} else {
			return 0;
		}
	}
	/**
	 * Second-to-last id, e.g. [5, 12, 31] gives 12; fewer than two cards gives 0.
	 */
	public int getFontLastIdCard(){
		if (mCards != null && mCards.size() > 1) {
			return mCards.get(mCards.size() - 2);
		} else {
			return 0;
		}				 
	}
	/**
	 * Keeps the caller's list object itself, not a copy.
	 */
	public void setListIdCards(List<Integer> listIdCards) {
		
		this.mCards = listIdCards;
	}
	public boolean isOwner() {
		return isOwner;
	}
	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}
	/**
	 * Inserts at index 0 and shifts the rest right, so getLastIdCard's result is unchanged unless
	 * the list was empty.
	 */
	public void addTay(int tayId) {
		mCards.add(0, tayId);
	}

	public boolean isBoCuoc() {
		return isBoCuoc;
	}

	public void setBoCuoc(boolean isBoCuoc) {
		this.isBoCuoc = isBoCuoc;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getNewIndex() {
		return newIndex;
	}

	public void setNewIndex(int newIndex) {
		this.newIndex = newIndex;
	}
	
	 
}
