/*
 * Parses the join-board message in a fixed order: bet info, game type, the playing flag, a
 * reconnect flag only when playing, the card list only when playing, then PlayerSam records until
 * the buffer ends. Each PlayerSam must consume exactly its own record, or every later player is
 * read from the wrong place.
 */
package com.dortarex.sam.entity;

import android.util.Log;

import com.dortarex.tlmn.data.BetInfo;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceiveJoinBoardSam {
	public BetInfo betInfo = new BetInfo();
	public Vector<PlayerSam> players = new Vector<PlayerSam>();
	public boolean isPlaying = false;
	public boolean isReconnect = false;
	public int gameType = 0;
	public Vector<Integer> cardList = new Vector<Integer>();
	
	
	/**
	 * @param wrapped
	 * lay tin tu server tra ve
	 * @throws SFSException
	 */
	public void setData(ByteArray wrapped) throws SFSException {
		betInfo.setData(wrapped);
		gameType = wrapped.readInt();
		
		Log.e("gameType", gameType+"");
		isPlaying = wrapped.readBool();
		Log.e("isPlaying", isPlaying+"");
		if(isPlaying){
			isReconnect = wrapped.readBool();
			
		}
		
		if(isPlaying){
			int lenghCardList = wrapped.readInt();
			// The length read is halved before reading shorts, so 26 reads 13 card ids.
			for (int i = 0; i <lenghCardList/2 ; i++) {
				cardList.add((int) wrapped.readShort());
			}
		}
		
		while (wrapped.getPosition() < wrapped.getLength()) {
			
			PlayerSam player = new PlayerSam();
			player.setData(wrapped, isReconnect,isPlaying);
			players.add(player);
		}

		if(cardList.size() >0){
			// Only one trailing -1 is removed from the card list.
			if(cardList.get(cardList.size()-1) == -1){
				cardList.remove(cardList.size()-1);
			}
		}
	}
	
	/**
	 * sap xep nguoi choi theo dung luat 
	 */
	public void sortPlayersTruthStandard(){
		UtilSam.sortPlayersTruthStandard(players);
	}

}
