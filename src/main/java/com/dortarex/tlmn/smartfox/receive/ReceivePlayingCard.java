/*
 * Parses a played move: the turn id and id as ints, then a short count followed by that many short
 * card ids, which are appended to idList.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceivePlayingCard {
	public int id = 0;
	public int idTurn = 0;
	public Vector<Integer> idList = new Vector<>();

	public void setData(ByteArray wrapped) throws SFSException {
		idTurn = wrapped.readInt();
		id = wrapped.readInt();
		short listCardSize = wrapped.readShort();
		// A count of zero or below reads no cards. A count of 3 consumes 6 more bytes.
		for (int i = 0; i < listCardSize; i++) {
			int idCard = (int) wrapped.readShort();
			idList.add(idCard);
		}
	}

}
