/*
 * Parses a deal message: the turn id, the baosam flag, then every remaining short in the buffer as
 * a card id. Any exception is swallowed, leaving the fields read before it.
 */
package com.dortarex.sam.entity;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceiveDevideCardsSam {
	public	int idTurn = 0;
	public boolean baosam = false;
	public Vector<Integer> idList = new  Vector<Integer>();
	
	/**
	 * @param wrapped
	 * lay du lieu tu server tra ve
	 * @throws SFSException
	 */
	public void setData(ByteArray wrapped) throws SFSException {
		try {
			idTurn = wrapped.readInt();
			baosam = wrapped.readBool();
			if (wrapped.getLength() !=0){
				while(wrapped.getPosition() < wrapped.getLength()){
					idList.add((int) wrapped.readShort());
				}
			}
		} catch (Exception e) {
		}		
	}
}
