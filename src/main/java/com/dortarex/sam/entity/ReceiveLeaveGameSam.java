/*
 * Reads the id of the player who left as a single int.
 */
package com.dortarex.sam.entity;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveLeaveGameSam {
	public int id = 0;
	
	/**
	 * @param wrapped
	 * @throws SFSException
	 */	
	public void setData(ByteArray wrapped) throws SFSException {		
		id = wrapped.readInt();		
	}
}
