package com.dortarex.sam.entity;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveIgnoreTurnSam {
	public  int id = 0;
	public  int idTurn = 0;
	

	/**
	 * @param wrapped
	 * lay du lieu tu server tra ve
	 * @throws SFSException
	 */
	public void setData(ByteArray wrapped) throws SFSException {
		// idTurn precedes id; changing the read order swaps them.
		idTurn = wrapped.readInt();	
		id = wrapped.readInt();		
	}

}
