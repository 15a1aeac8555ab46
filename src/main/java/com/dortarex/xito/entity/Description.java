/*
 * Value object pairing a user name or a numeric id with a description and a money amount, plus a
 * hand id and a status flag. Each constructor fills a different subset of fields. Only the name,
 * description and money constructor derives the status flag. onDestroy resets the object to blank
 * values instead of releasing it.
 */
package com.dortarex.xito.entity;

public class Description {

	private String userName;
	private String desc;
	private int sfsId;
	private int idTay;
	private double money;
	private boolean isStatus;
	private int index;
	
	public Description(String userName, String desc, double money, int idTay){
		this.setUserName(userName);
		this.setDesc(desc);
		this.setMoney(money);
		this.setIdTay(idTay);
	}
	public Description(String userName, String desc, double money){
		this.setUserName(userName);
		this.setDesc(desc);
		this.setMoney(money);
		// Status is true only for a strictly positive amount; zero or negative money leaves it
		// false.
		if (money > 0) {
			this.isStatus = true;
		} else {
			this.isStatus = false;
		}
	}
	
	/**
	 * Stores the numeric id, which getId reads back, in place of a user name, so userName stays
	 * null.
	 */
	public Description(int id, String desc, double money){
		this.setId(id);
		this.setDesc(desc);
		this.setMoney(money);
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}
	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * @return the money
	 */
	public double getMoney() {
		return money;
	}
	/**
	 * @param money the money to set
	 */
	public void setMoney(double money) {
		this.money = money;
	}
	
	public int getId(){
		return this.sfsId;
	}
	public void setIdTay(int id){
		this.idTay = id;
	}
	public int getIdTay(){
		return this.idTay;
	}
	
	public void setId(int id){
		this.sfsId = id;
	}
	/**
	 * Resets userName, desc, sfsId, money, idTay and isStatus to empty strings, zero or false;
	 * index is left as it is and the strings are not set to null.
	 */
	public void onDestroy(){
		this.userName = "";
		this.sfsId = 0;
		this.desc = "";
		this.money = 0;
		this.idTay = 0;
		this.isStatus = false;
	}
	public boolean isStatus() {
		return isStatus;
	}
	public void setStatus(boolean isStatus) {
		this.isStatus = isStatus;
	}
	
}
