/*
 * Plain record of one purchase item; IAPAdapter parses usd and quan with parseInt.
 */
package com.dortarex.gamebai.entity;

public class InfoIAP {
public String idItem;
public String usd;
public String quan;
public int bonus;
public InfoIAP(){
	
}
public InfoIAP(String idItem, String usd,String quan,int bonus) {
	this.idItem=idItem;
	this.usd=usd;
	this.quan=quan;
	this.bonus=bonus;
	}
}
