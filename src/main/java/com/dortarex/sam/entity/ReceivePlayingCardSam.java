/*
 * Parses a played-cards message: the turn id, the player id, a short count, then that many short
 * card ids appended to idList; a count of zero reads no ids.
 */
package com.dortarex.sam.entity;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceivePlayingCardSam {
	public int id = 0;
	public Vector<Integer> idList = new Vector<Integer>();
	public int idTurn = 0;
	
	
	/**
	 * @param wrapped
	 *  lay du lieu tu server tra ve 
	 * @throws SFSException
	 */
	public void setData(ByteArray wrapped) throws SFSException {
		idTurn = wrapped.readInt();
		id = wrapped.readInt();			
		int listCardSize = wrapped.readShort();							
		for (int i = 0; i < listCardSize; i++) {
			int idCard = wrapped.readShort();
			idList.add(idCard);
		}	
		
	}
}
