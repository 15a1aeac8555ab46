/*
 * Reads an id change from a byte payload, first the old id as an int and then the new one. The
 * read order must match the sender.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveChangeID {
	public int newID = 0;
	public int oldID = 0;

	public ReceiveChangeID() {
	}

	public void setData(ByteArray wrapped) throws SFSException {
		oldID = wrapped.readInt();
		newID = wrapped.readInt();
	}
}
