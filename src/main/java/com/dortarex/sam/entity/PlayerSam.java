/*
 * Holds one player's profile and round state, read from a server ByteArray by setData for the seat
 * record or by setDataInfo for the profile record. Both read fields in a fixed order, so a change
 * in the sender's layout shifts every later field. Fields are public and are read directly by the
 * views.
 */
package com.dortarex.sam.entity;

import android.util.Log;

import com.dortarex.gamebai.util.Constant;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class PlayerSam {
	public String username = "";
	public double money = 0;
	public int idSFS = 0;
	public int idTamtay = 0;
	/**
	 * Stays -1 until setData reads it; seat 0 marks the owner.
	 */
	public int index = -1;
	public boolean isOwner = false;
	public String avatar = "";
	public int level = 0;
	public int nc = 0;
	public boolean isTurn = false;
	public int remainTimeTurn = 0;
	public Vector<Integer> idList = new Vector<Integer>();
	public long money_gd = 0;
	public String ip = "";
	public int vip = 0;
	public double moneyTour = 0;
	public boolean isMobile;
	public int exp = 0;
	public double tcoin = 0;
	public int win = 0;
	public double timerTour = 0;
	public int status = 0;
	public int total = 0;
	public int utype = 0;
	
	
	public int listCardSize;
	
	public PlayerSam() {
		
	}
	
	/**
	 * Reads in sequence; isTurn is read only while playing, and remainTimeTurn only when isTurn is
	 * true, so on a new instance that is not playing neither is read.
	 */
	public void setData(ByteArray wrapped, boolean isReconnect, boolean isPlaying) throws SFSException{
		username = wrapped.readUTF();
		Log.e("username", username);
		idSFS = wrapped.readInt();
		Log.e("idSFS", idSFS+"");
		utype = wrapped.readShort();
		Log.e("utype", utype+"");
		
		level = wrapped.readShort();
		Log.e("level", level+"");

		idTamtay = wrapped.readInt();
		Log.e("idTamtay", idTamtay+"");
		money = wrapped.readDouble();
		Log.e("money", money+"");
		index = wrapped.readShort();

		Log.e("index", index+"");
		ip = wrapped.readUTF();
		Log.e("ip", ip+"");
		isMobile = wrapped.readBool();
		Log.e("isMobile", isMobile+"");

		if(isPlaying)
			isTurn = wrapped.readBool();
		if(isTurn)
			remainTimeTurn = wrapped.readInt();
		

		if(isPlaying){
			listCardSize = wrapped.readShort();
			Log.e("reconnect sam vao ban", " " + listCardSize);
			nc = listCardSize;
		}
		
		// Card ids are read only on reconnect and only for the record whose idTamtay equals
		// Constant.tamtayId; for every other record none are taken from the buffer.
		if(isReconnect){
			if(idTamtay == Constant.tamtayId){
				for (int i = 0; i < listCardSize; i++) {
					idList.add((int) wrapped.readShort());
					Log.e("reconnect sam", " " + idList.size());
				}
			}
		}
		if(Constant.checkOnTour){
			moneyTour = wrapped.readDouble();
		}
		// isOwner is only ever set true here, never cleared.
		if(index == 0){
			isOwner = true;
		}
		avatar = "http://a0.cdn.example/" + idTamtay + ".ava";
	}
	
	/**
	 * Reads a different order than setData, and takes level as an int instead of a short.
	 */
	public void setDataInfo(ByteArray wrapped) throws SFSException{
		username = wrapped.readUTF();
		Log.e("username", username+"");
		money = wrapped.readDouble();
		Log.e("money", money+"");
		exp = wrapped.readInt();
		Log.e("exp", exp+"");
		win = wrapped.readInt();
		Log.e("win", win+"");
		total = wrapped.readInt();
		Log.e("total", total+"");
		level  = wrapped.readInt();
		Log.e("level", level+"");
		idTamtay = wrapped.readInt();
		Log.e("idTamtay", idTamtay+"");
		idSFS = wrapped.readInt();
		Log.e("idSFS", idSFS+"");
		utype = wrapped.readShort();
		Log.e("utype", utype+"");
		
		
		avatar = "http://a0.cdn.example/" + idTamtay + ".ava";
	}
	
	public void onDestroy(){
		
	}

}
