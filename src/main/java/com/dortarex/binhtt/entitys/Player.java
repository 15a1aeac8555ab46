/*
 * State of one player at a table, mixing account data (id, sfsId, name, money, avatar URL, level)
 * with the scene objects drawn for that player, such as the avatar, message, card and result
 * sprites. Five constructors fill different subsets of fields. Any field a constructor skips stays
 * at its Java default (zero, false or null) until a setter runs. Lists and sprites are held by
 * reference, so code sharing a Player shares one set of display objects.
 */
package com.dortarex.binhtt.entitys;

import com.dortarex.binhtt.customsprites.AvatarSprite;
import com.dortarex.binhtt.locations.Location;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

public class Player {
	private int id, sfsId;
	private String username;
	private double money;
	private String urlAvatar;
	private int utype, tmoney;
	private String ip;
	private int level;
	private boolean isBinhLung;
	/**
	 * Public flags read and written directly; they start false because no constructor sets them.
	 */
	public boolean isThangLang, isThuaLang;
	private Location location;
	private Sprite msgXepBaiXong, avatar;
	/**
	 * Public and set only by the (username, userId, money) constructor; the other constructors
	 * fill id and sfsId instead and leave this at 0.
	 */
	public int userId;
	/**
	 * Card id and chi lists are not created here; their getters return null until a setter
	 * supplies them.
	 */
	private List<Integer> listIdCards, listChi;
	private int paramMauBinh;
	/**
	 * Display objects for this player's place on screen; all are null until set.
	 */
	private List<Sprite> containerCard;
	private Sprite txtBinhLung;
	private IEntity txtMauBinh;
	private AvatarSprite frAvatar;
	private double moneyTour;
	private List<Integer> listIdCardResume;
	public Player(int id, int sfsId, String username,int utype, double money, String avatar, double moneyTour){
		this.username = username;
		this.money = money;
		this.utype = utype;
		this.setId(id);
		this.setSfsId(sfsId);
		this.urlAvatar = avatar;
		this.moneyTour = moneyTour;
	}
	/**
	 * moneyTour stays 0.0 and listIdCardResume stays null.
	 */
	public Player(int id, int sfsId, String username,int utype, double money, String avatar){
		this.username = username;
		this.money = money;
		this.utype = utype;
		this.setId(id);
		this.setSfsId(sfsId);
		this.urlAvatar = avatar;

	}
	/**
	 * The only constructor that sets listIdCardResume; the others leave it null.
	 */
	public Player(int id, int sfsId, String username,int utype, double money, String avatar, double moneyTour, List<Integer> listIdCardResume){
		this.username = username;
		this.money = money;
		this.utype = utype;
		this.setId(id);
		this.setSfsId(sfsId);
		this.urlAvatar = avatar;
		this.moneyTour = moneyTour;
		this.listIdCardResume = listIdCardResume;
	}
	/**
	 * The only constructor that sets level; id, sfsId and utype stay 0.
	 */
	public Player(String username, double money, String avatar, int level) {
		super();
		this.username = username;
		this.money = money;
		this.urlAvatar = avatar;
		this.level = level;
	}
	
	public Player(String username, int userId, double money) {
		this.username = username;
		this.userId = userId;
		this.money = money;
		
	}
	public String getUsername() {
		return username;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getMoney() {
		return money;
	}
	/**
	 * Takes an int although money is a double, so setMoney(1500) stores 1500.0 and fractional
	 * amounts come only from a constructor.
	 */
	public void setMoney(int money) {
		this.money = money;
	}
	
	public String getUrlAvatar() {
		return urlAvatar;
	}
	public void setUrlAvatar(String urlAvatar) {
		this.urlAvatar = urlAvatar;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSfsId() {
		return sfsId;
	}
	public void setSfsId(int sfsId) {
		this.sfsId = sfsId;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getUtype() {
		return utype;
	}
	public void setUtype(int utype) {
		this.utype = utype;
	}
	public int getTmoney() {
		return tmoney;
	}
	/**
	 * No constructor sets tmoney, so it reads 0 until this is called.
	 */
	public void setTmoney(int tmoney) {
		this.tmoney = tmoney;
	}
	public Sprite getMsgXepBaiXong() {
		return msgXepBaiXong;
	}
	public void setMsgXepBaiXong(Sprite msgXepBaiXong) {
		this.msgXepBaiXong = msgXepBaiXong;
	}
	public List<Integer> getListIdCards() {
		return listIdCards;
	}
	public void setListIdCards(List<Integer> listIdCards) {
		this.listIdCards = listIdCards;
	}
	public List<Integer> getListChi() {
		return listChi;
	}
	public void setListChi(List<Integer> listChi) {
		this.listChi = listChi;
	}
	public Sprite getAvatar() {
		return avatar;
	}
	public void setAvatar(Sprite avatar) {
		this.avatar = avatar;
	}
	public boolean isBinhLung() {
		return isBinhLung;
	}
	public void setBinhLung(boolean isBinhLung) {
		this.isBinhLung = isBinhLung;
	}
	public int getParamMauBinh() {
		return paramMauBinh;
	}
	public void setParamMauBinh(int paramMauBinh) {
		this.paramMauBinh = paramMauBinh;
	}
	public List<Sprite> getContainerCard() {
		return containerCard;
	}
	public void setContainerCard(List<Sprite> containerCard) {
		this.containerCard = containerCard;
	}
	public Sprite getTxtBinhLung() {
		return txtBinhLung;
	}
	public void setTxtBinhLung(Sprite txtBinhLung) {
		this.txtBinhLung = txtBinhLung;
	}
	public IEntity getTxtMauBinh() {
		return txtMauBinh;
	}
	public void setTxtMauBinh(IEntity txtMauBinh) {
		this.txtMauBinh = txtMauBinh;
	}
	public AvatarSprite getFrAvatar() {
		return frAvatar;
	}
	public void setFrAvatar(AvatarSprite frAvatar) {
		this.frAvatar = frAvatar;
	}
	public double getMoneyTour() {
		return moneyTour;
	}
	public void setMoneyTour(double moneyTour) {
		this.moneyTour = moneyTour;
	}
	public List<Integer> getListIdCardResume() {
		return listIdCardResume;
	}
	public void setListIdCardResume(List<Integer> listIdCardResume) {
		this.listIdCardResume = listIdCardResume;
	}


}
