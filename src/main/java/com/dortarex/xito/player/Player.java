/*
 * Holds one seat's player data: identity, money as a number or as a preformatted string, avatar,
 * level and exp, flags, and an ordered list of card ids. Constructors fill different subsets of
 * fields, and each creates an empty card list. addCard appends cards at the end and addTay inserts
 * at the front, so getLastIdCard and getFontLastIdCard read the newest and second-newest appended
 * entries.
 */
package com.dortarex.xito.player;

import com.dortarex.xito.utils.Location;

import java.util.ArrayList;
import java.util.List;

public class Player {
	public int money_paycards;
	private int sfsId;
	private String name;
	private double money;
	private String urlAvatar;
	private List<Integer> mCards;
	private int index;
	private boolean isOwner = false;
	private String lMoney;
	private String Bang;
	private String BangChu;
	private Location location;
	private boolean isBoCuoc;
	private int utype;
	private int exp; // exp
	private int newIndex;
	private int level; // level

	public Player(int index, int sfsId, String username, double money,
			String avatar, int level) {
		this.setMoney(money);
		this.setIndex(index);
		this.setName(username);
		this.setSfsId(sfsId);
		this.setUrlAvatar(avatar);
		this.setLevel(level);
		mCards = new ArrayList<Integer>();
	}

	/**
	 * Assigns name, money, exp and avatar directly rather than through setters; level stays 0.
	 */
	public Player(int index, int sfsId, String username, int exp,
			double money, String avatar) {
		this.name = (username);
		this.money = money;
		this.exp = exp;
		this.setIndex(index);
		this.setSfsId(sfsId);
		this.urlAvatar = avatar;
		mCards = new ArrayList<Integer>();
	}

	/**
	 * Money is kept only as the string lMoney here, so the numeric money stays 0.
	 */
	public Player(int index, int sfsId, String username, String money,
			String avatar) {
		this.setlMoney(money);
		this.setIndex(index);
		this.setName(username);
		this.setSfsId(sfsId);
		this.setUrlAvatar(avatar);
		mCards = new ArrayList<Integer>();
	}

	public Player(int index, String username, double money, int level) {
		this.setMoney(money);
		this.setIndex(index);
		this.setName(username);
		this.setLevel(level);
		mCards = new ArrayList<Integer>();
	}

	/**
	 * sfsId is not a parameter, so the call writes the field to itself and it keeps its default of
	 * 0.
	 */
	public Player(int index, String username, String money, String avatar) {
		this.setlMoney(money);
		this.setIndex(index);
		this.setName(username);
		this.setSfsId(sfsId);
		this.setUrlAvatar(avatar);
		mCards = new ArrayList<Integer>();
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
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

	public void setName(String uId) {
		this.name = uId;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getMoneyPayCrad() {
		return money_paycards;
	}

	public void setMoneyPayCrad(int money) {
		this.money_paycards = money;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int type) {
		this.utype = type;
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
	 * Returns the live list, not a copy, so a caller's changes affect this player's cards.
	 */
	public List<Integer> getListIdCards() {
		return mCards;
	}

	public void addCard(int card) {
		mCards.add(card);
	}

	/**
	 * Returns 0 to stand for no card when the list is null or empty.
	 */
	public int getLastIdCard() {
		if (mCards != null && mCards.size() > 0) {
			return mCards.get(mCards.size() - 1);
		}
		return 0;
	}

	/**
	 * Second-to-last card id, which needs at least two entries; otherwise 0. Example: [7, 12, 30]
	 * gives 12.
	 */
	public int getFontLastIdCard() {
		if (mCards != null && mCards.size() > 1) {
			return mCards.get(mCards.size() - 2);
		}
		return 0;
	}

	/**
	 * Replaces the list with the caller's object; with null, addCard and addTay throw while both
	 * last-card getters return 0.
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
	 * Inserts ahead of existing cards: with [5, 9], addTay(2) gives [2, 5, 9] and getLastIdCard
	 * still returns 9.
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
