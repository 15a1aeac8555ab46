/*
 * Parses a card deal from a byte payload: a turn id int, followed by short card ids up to the end
 * of the buffer, which are appended to idList.
 */
package com.dortarex.tlmn.smartfox.receive;

import android.util.Log;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceiveDevideCards {

	public int idTurn = 0;
	public Vector<Integer> idList = new Vector<>();

	public void setData(ByteArray wrapped) throws SFSException {
		idTurn = wrapped.readInt();
		Log.e("kiem tra do dai mang chia bai sau khi doc id turn ", "" + idTurn);
		if (wrapped.getLength() == 0)
			return;

		// Reads shorts until the end of the buffer. For example, 4 bytes of turn id plus 26 bytes
		// give 13 ids. Calling setData again appends to the same list.
		while (wrapped.getPosition() < wrapped.getLength()) {
			idList.add((int) wrapped.readShort());
		}
	}

}
