package com.dortarex.sam.entity;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveFinishTurnSam {
	public  int idTurn = 0;
	/**
	 * @param wrapped
	 * lay du lieu tu server tra ve
	 * @throws SFSException
	 */
	public void setData(ByteArray wrapped) throws SFSException {
		// The whole message is one int.
		idTurn = wrapped.readInt();		
	}
}
