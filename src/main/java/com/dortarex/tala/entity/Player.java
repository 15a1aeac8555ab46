/*
 * Holds one player's data: identity and profile values, money as a double or as a string, lists of
 * Integer card ids, meld lists, and the AndEngine sprites and Location tied to the player. Twelve
 * constructors each fill a different subset of fields. Every field a constructor does not set
 * keeps its Java default of 0, false or null, so code that reads a field must know how the
 * instance was built. No method validates or derives anything.
 */
package com.dortarex.tala.entity;

import com.dortarex.tala.customsprite.AvatarSprite;
import com.dortarex.tala.location.Location;

import java.util.List;

import org.andengine.entity.sprite.Sprite;

public class Player {
	private int sfsId;
	private String name;
	/**
	 * Only the all-String constructor fills money2 instead, and it leaves this value at 0.0.
	 */
	private double money;
	private int utype;
	/**
	 * level and level2 are independent. The int constructor sets level, the all-String constructor
	 * sets level2, and neither is converted into the other.
	 */
	private int level;
	private String level2;
	private String urlAvatar;	
	private int index;
	private int indexHaPhom;//hạ phỏm ở vị trí player nào
	private int sfsIdHa;//phỏm của player nào
	private int zindexHa;
	private String money2;
	private boolean tai;
	private boolean mom;
	/**
	 * These three lists and ListPhomHa are set separately, and nothing here keeps them consistent,
	 * so a caller that updates one must update the others.
	 */
	private List<Integer> ListPhom1;
	private List<Integer> ListPhom2;
	private List<Integer> ListPhom3;
	private int sapxep;
	private int point;//điểm đạt được
	private String des;
	private List<Integer> ListCardOnHand;
	private List<Integer> ListCardAn; 
	private List<Integer> ListCardDanh;
	private List<Integer> ListCardAnSpec;//list những con bài cần ăn spec cho player
	private List<Integer> ListCardDanhSpec;//list những con bài cần đánh spec cho player

	private List<List<Integer>> ListPhomHa;		
	private List<Integer> ListCardEnd;	
	private int exp;
	private Sprite bgAvatar;
	private Location location;
	private double moneyTour;
	private int statusResume;
	private AvatarSprite frAvatar;
	private AvatarSprite groupAvatar;
	/**
	 * Public, and assigned only by the (String, int, double) constructor or directly by callers.
	 * It is separate from sfsId, which that constructor leaves at 0.
	 */
	public int userId;

	public List<Integer> getListCardEnd() {
		return ListCardEnd;
	}

	public void setListCardEnd(List<Integer> listCardEnd) {
		ListCardEnd = listCardEnd;
	}

	/**
	 * Sets only sfsId. Every name, list and sprite stays null until a setter fills it.
	 */
	public Player(int sfsId) {
		super();		
		this.setSfsId(sfsId);
		
	}

	/**
	 * Fills profile fields through the setters. The card lists, ListPhomHa and sprite fields stay
	 * null.
	 */
	public Player(int index, int sfsId, String name, int utype, double money,
			String urlAvatar,double moneyTour) {
		super();
		this.setMoney(money);
		this.setUtype(utype);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		this.setMoneyTour(moneyTour);		
	}
	

	public Player(int index, int sfsId, String name, int utype, double money,
			String urlAvatar,double moneyTour,List<Integer> ListCardAnSpec,List<Integer> ListCardDanhSpec) {
		
		super();
		this.setMoney(money);
		this.setUtype(utype);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		this.setMoneyTour(moneyTour);
		this.setListCardAnSpec(ListCardAnSpec);
		this.setListCardDanhSpec(ListCardDanhSpec);
	}
	/**
	 * The same as the previous constructor plus statusResume. Its ListPhomDanhSpec argument is
	 * stored as ListCardDanhSpec.
	 */
	public Player(int index, int sfsId, String name, int utype, double money,
			String urlAvatar,double moneyTour,List<Integer> ListCardAnSpec,List<Integer> ListPhomDanhSpec, int statusResume) {
		
		super();
		this.setMoney(money);
		this.setUtype(utype);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		this.setMoneyTour(moneyTour);
		this.setListCardAnSpec(ListCardAnSpec);
		this.setListCardDanhSpec(ListPhomDanhSpec);
		this.setStatusResume(statusResume);
		
	}
	
	/**
	 * The same as the seven-argument constructor without moneyTour, which stays 0.0.
	 */
	public Player(int index, int sfsId, String name, int utype, double money,
			String urlAvatar) {
		super();
		this.setMoney(money);
		this.setUtype(utype);
		this.setIndex(index);
		this.setName(name);
		this.setSfsId(sfsId);
		this.setUrlAvatar(urlAvatar);
		
	}

	/**
	 * Argument order differs from the other constructors: sapxep comes first and index second, so
	 * new Player(1, 2, ...) gives sapxep 1 and index 2.
	 */
	public Player(int sapxep, int index, int sfsId, String name, String des,
			int point, double money) {
		this.name = name;
		this.money = money;
		this.des = des;
		this.point = point;
		this.sfsId = sfsId;
		this.index = index;
		this.sapxep = sapxep;

	}

	/**
	 * Chosen when money is a double and level an int. Passing four Strings selects the next
	 * constructor, which fills money2 and level2 instead.
	 */
	public Player(String username, double moneyPlayer, String linkAvatarPlayer,
			int levelPlayer) {
		this.setMoney(moneyPlayer);
		this.setName(username);
		this.setUrlAvatar(linkAvatarPlayer);
		this.setLevel(levelPlayer);
	}

	public Player(String username, String moneyPlayer, String linkAvatarPlayer,
			String levelPlayer) {
		this.setMoney2(moneyPlayer);
		this.setName(username);
		this.setUrlAvatar(linkAvatarPlayer);
		this.setLevel2(levelPlayer);
	}

	/**
	 * Stores the id in userId, not in sfsId.
	 */
	public Player(String username, int id, double moneyPlayer) {
		this.name = username;
		this.money = moneyPlayer;
		this.userId=id;
	}

	/**
	 * Sets only ListPhomCount and leaves every identity field at its default.
	 */
	public Player(List<Integer> listPhomCount) {
		this.ListPhomCount = listPhomCount;
	}

	/**
	 * index comes first here, and sfsId and utype stay 0.
	 */
	public Player(int index, String username, String url_avatar, int exp,double money) {
		this.name = username;
		this.money = money;
		this.urlAvatar = url_avatar;
		this.exp = exp;
		this.index = index;
	}

	/**
	 * Two int arguments resolve to this constructor, while a single int resolves to Player(int
	 * sfsId). index, sfsId and name stay at their defaults.
	 */
	public Player(int indexHaPhom, int sfsIdHa) {
		super();
		this.indexHaPhom = indexHaPhom;
		this.sfsIdHa = sfsIdHa;
	}
	
	

	/**
	 * No constructor assigns the avatar sprites, bgAvatar or location, so they are null on every
	 * new Player until these setters run.
	 */
	public AvatarSprite getFrAvatar() {
		return frAvatar;
	}

	public void setFrAvatar(AvatarSprite frAvatar) {
		this.frAvatar = frAvatar;
	}

	public AvatarSprite getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(AvatarSprite groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	/**
	 * Declared after the constructors, yet it is still an ordinary instance field that the list
	 * constructor can assign.
	 */
	private List<Integer> ListPhomCount;

	public List<Integer> getListPhomCount() {
		return ListPhomCount;
	}

	public void setListPhomCount(List<Integer> listPhomCount) {
		this.ListPhomCount = listPhomCount;
	}

	

	/**
	 * The getters and setters pass list references through unchanged, so edits to a returned list
	 * show up in this Player.
	 */
	public List<Integer> getListCardOnHand() {
		return ListCardOnHand;
	}

	public void setListCardOnHand(List<Integer> listCardOnHand) {
		ListCardOnHand = listCardOnHand;
	}

	public List<Integer> getListCardAn() {
		return ListCardAn;
	}

	public void setListCardAn(List<Integer> listCardAn) {
		ListCardAn = listCardAn;
	}

	public int getSapxep() {
		return sapxep;
	}

	public void setSapxep(int sapxep) {
		this.sapxep = sapxep;
	}

	public int getSfsIdHa() {
		return sfsIdHa;
	}

	public void setSfsIdHa(int sfsIdHa) {
		this.sfsIdHa = sfsIdHa;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	
	public List<Integer> getListCardDanh() {
		return ListCardDanh;
	}

	public void setListCardDanh(List<Integer> listCardDanh) {
		ListCardDanh = listCardDanh;
	}


	/**
	 * A list of card id lists. No constructor assigns it, so it stays null until this setter runs.
	 */
	public List<List<Integer>> getListPhomHa() {
		return ListPhomHa;
	}

	public void setListPhomHa(List<List<Integer>> listPhomHa) {
		ListPhomHa = listPhomHa;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getMoney2() {
		return money2;
	}

	public void setMoney2(String money2) {
		this.money2 = money2;
	}

	public boolean isTai() {
		return tai;
	}

	public void setTai(boolean tai) {
		this.tai = tai;
	}

	public boolean isMom() {
		return mom;
	}

	public void setMom(boolean mom) {
		this.mom = mom;
	}

	public int getIndexHaPhom() {
		return indexHaPhom;
	}

	public void setIndexHaPhom(int indexHaPhom) {
		this.indexHaPhom = indexHaPhom;
	}

	public String getLevel2() {
		return level2;
	}

	public void setLevel2(String level2) {
		this.level2 = level2;
	}

	public int getSfsId() {
		return sfsId;
	}

	public void setSfsId(int sfsId) {
		this.sfsId = sfsId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	

	public int getZindexHa() {
		return zindexHa;
	}

	public void setZindexHa(int zindexHa) {
		this.zindexHa = zindexHa;
	}

	public List<Integer> getListPhom1() {
		return ListPhom1;
	}

	public void setListPhom1(List<Integer> listPhom1) {
		ListPhom1 = listPhom1;
	}

	public List<Integer> getListPhom2() {
		return ListPhom2;
	}

	public void setListPhom2(List<Integer> listPhom2) {
		ListPhom2 = listPhom2;
	}

	public List<Integer> getListPhom3() {
		return ListPhom3;
	}

	public void setListPhom3(List<Integer> listPhom3) {
		ListPhom3 = listPhom3;
	}
	public double getMoneyTour() {
		return moneyTour;
	}

	public void setMoneyTour(double moneyTour) {
		this.moneyTour = moneyTour;
	}

	/**
	 * Set by the nine- and ten-argument constructors or by this setter, and null otherwise.
	 */
	public List<Integer> getListCardAnSpec() {
		return ListCardAnSpec;
	}

	public void setListCardAnSpec(List<Integer> listCardAnSpec) {
		ListCardAnSpec = listCardAnSpec;
	}

	public List<Integer> getListCardDanhSpec() {
		return ListCardDanhSpec;
	}

	public void setListCardDanhSpec(List<Integer> listCardDanhSpec) {
		ListCardDanhSpec = listCardDanhSpec;
	}

	/**
	 * Stays 0 unless the ten-argument constructor or this setter sets it.
	 */
	public int getStatusResume() {
		return statusResume;
	}

	public void setStatusResume(int statusResume) {
		this.statusResume = statusResume;
	}
	public Sprite getBgAvatar() {
		return bgAvatar;
	}

	public void setBgAvatar(Sprite bgAvatar) {
		this.bgAvatar = bgAvatar;
	}

	
}
