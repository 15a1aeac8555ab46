/*
 * Holds one player's end-of-game result, read from a packet in a fixed order: username,
 * description, money, a short-counted list of card ids, then a rank that is present only behind a
 * boolean flag.
 */
package com.dortarex.tlmn.data;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class DataResult {
	public int idSFS = 0;
	public String username = "";
	public short rank = 0;
	public double money = 0;
	public boolean status = false;//win or lost
	public String description = "";
	public Vector<Integer> cardList = new Vector<Integer>();

	public void setData(ByteArray param) throws SFSException {
		try {

			this.username = param.readUTF();
			this.description = param.readUTF();
			this.money = param.readDouble();

			// status becomes true only for positive money; zero or negative money leaves it as it
			// was.
			if (money > 0) {
				status = true;
			}

			// The count gives how many short card ids follow; for example, 3 reads three shorts
			// into cardList, which is appended to and not cleared.
			short sizeCardOnHand = param.readShort();
			int index = 0;
			if (sizeCardOnHand != 0) {
				// A failed card read ends the loop but keeps the cards read so far.
				while (true) {
					if (index < sizeCardOnHand) {
						try {
							int cardId = param.readShort();
							cardList.add(cardId);
							index++;
						} catch (Exception e) {
							break;
						}
					} else
						break;
				}
			}

			// Any other failed read is swallowed by the outer catch, so fields keep whatever was
			// read before the failure.
			if(param.readBool()){
				this.rank = param.readShort();
			}
		} catch (Exception e) {
		}
	}
}
