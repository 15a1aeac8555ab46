/*
 * Reads a skipped turn from the byte payload: the turn id int first, then the id int, in that
 * order.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveIgnoreTurn {
	public int id = 0;
	public int idTurn = 0;

	public void setData(ByteArray wrapped) throws SFSException {
		idTurn = wrapped.readInt();
		id = wrapped.readInt();
	}
}
