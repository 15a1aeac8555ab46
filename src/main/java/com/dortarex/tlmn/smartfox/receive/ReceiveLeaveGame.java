/*
 * Reads the int id of the player leaving the game from the byte payload.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveLeaveGame {
	public int id = 0;

	public ReceiveLeaveGame() {
	}

	public void setData(ByteArray wrapped) throws SFSException {
		id = wrapped.readInt();
	}
}
