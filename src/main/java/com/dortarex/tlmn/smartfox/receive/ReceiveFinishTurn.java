/*
 * Reads the single int turn id that ends a turn from the byte payload.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveFinishTurn {
	public int idTurn = 0;

	public void setData(ByteArray wrapped) throws SFSException {
		idTurn = wrapped.readInt();
	}
}
