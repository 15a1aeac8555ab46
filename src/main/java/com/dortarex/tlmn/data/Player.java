/*
 * Holds the data for one player at a table, parsed from binary packets in two layouts. setData
 * reads the in-room layout, whose optional fields depend on the caller's reconnect and playing
 * flags and on the global Constant settings. setDataInfo reads the profile layout and logs each
 * field. Both build the avatar address from idTamtay.
 */
package com.dortarex.tlmn.data;

import android.util.Log;

import com.dortarex.gamebai.util.Constant;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class Player {
	public String username = "";
	public double money = 0;
	public boolean isMobile;
	
	public int idSFS = 0;
	public int idTamtay = 0;
	
	public short index = -1;
	public boolean isOwner = false;//chu ban
	public String avatar = "";
	public int level = 0;
	public boolean isTurn = false;
	public int remainTimeTurn = 0;
	public Vector<Integer> idList = new Vector<Integer>();
	public int nc = 0;//number card left
	public String ip = "";
	public int vip = 0;
	
	public double moneyTour = 0;
	public int exp = 0;
	public double tcoin = 0;
	public int win = 0;
	public double timerTour = 0;
	public short utype = 0;
	
	public int status = 0;
	public int total = 0;

	/**
	 * The read order must match the packet exactly. isTurn is read only while playing, and the
	 * turn time only when isTurn is true, so outside play a stale isTurn still triggers the time
	 * read.
	 */
	public void setData(ByteArray data, boolean isReconnect, boolean isPlaying) throws SFSException {
		this.username = data.readUTF();
		this.idSFS = data.readInt();
		this.utype = data.readShort();
		this.level = data.readShort();
		this.idTamtay = data.readInt();
		this.money  = data.readDouble();
		this.index = data.readShort();
		this.ip = data.readUTF();
		this.isMobile = data.readBool();
		
		if(isPlaying){
			this.isTurn = data.readBool();
		}
		
		if(this.isTurn){
			this.remainTimeTurn = data.readInt();
		}
		
		// Cards are read only on reconnect and only for the player whose idTamtay equals
		// Constant.tamtayId; they are appended to idList, which is not cleared first.
		if(isReconnect && idTamtay == Constant.tamtayId){
			int listCardSize = data.readShort();
			for (int i = 0; i < listCardSize; i++) {
				this.idList.add(Integer.valueOf(data.readShort()));
			}
		}
		
		// The tournament money is present in the packet only when Constant.checkOnTour is set.
		if(Constant.checkOnTour){
			this.moneyTour = data.readDouble();
		}
		
		// Seat index 0 marks the owner; any other index leaves isOwner as it was rather than
		// resetting it.
		if (this.index == 0) this.isOwner = true;
		// The avatar address is a fixed host followed by idTamtay and ".ava"; for example,
		// idTamtay 42 ends in "/42.ava".
		this.avatar = "http://a0.avatars.example/"+ idTamtay +".ava";
	}

	/**
	 * The profile layout is username, money, exp, win, total, level, idTamtay, idSFS and utype,
	 * and every value is logged at error level. Here level is read as an int, while setData reads
	 * it as a short.
	 */
	public void setDataInfo(ByteArray data) throws SFSException {
		this.username = data.readUTF();
		Log.e("username", ""+this.username);
		
		this.money  = data.readDouble();
		Log.e("money", ""+this.money);
		
		this.exp = data.readInt();
		Log.e("exp", ""+this.exp);
		
		this.win = data.readInt();
		Log.e("win", ""+this.win);
		
		this.total = data.readInt();
		Log.e("total", ""+this.total);
		
		this.level = data.readInt();
		Log.e("level", ""+this.level);
		
		this.idTamtay = data.readInt();
		Log.e("idTamtay", ""+this.idTamtay);
		
		this.idSFS = data.readInt();
		Log.e("idSFS", ""+this.idSFS);
		
		this.utype = data.readShort();
		Log.e("utype", ""+this.utype);
		
		this.avatar = "http://a0.avatars.example/"+ idTamtay +".ava";
	}
	
	public void onDestroy() {
	
	}

	
}
