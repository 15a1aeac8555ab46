/*
 * Turns the end-of-game payload into one DataResult and one Description per seated player. Each
 * result is matched back to a player by username to attach that player's idSFS. The result rank is
 * mapped through UtilTLMN.getRank.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.tlmn.data.DataResult;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.utils.UtilTLMN;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceiveFinishGame {
	public List<Description> listDesc = new ArrayList<>();
	public Vector<DataResult> resultList = new Vector<>();
	int idSFS = 0;

	public void setData(ByteArray wrapped, Vector<Player> players)
			throws SFSException {
		// The loop count only sets how many records are read, so the payload must hold
		// players.size() results in sequence.
		for (int i = 0; i < players.size(); i++) {
			DataResult dataResult = new DataResult();
			dataResult.setData(wrapped);
			// idSFS is a field and is reset per result. An unmatched username gets 0.
			idSFS = 0;
			// If two players share a username, the idSFS of the later one wins.
			for (int j = 0; j < players.size(); j++) {
				if (players.get(j).username.equals(dataResult.username)) {
					idSFS = players.get(j).idSFS;
				}
			}
			int rank = UtilTLMN.getRank(dataResult.rank);

			// A result that still holds 13 cards has its mapped rank replaced with 56.
			if (dataResult.cardList.size() == 13)
				rank = 56;
			Description desc = new Description(dataResult.username,
					dataResult.description, dataResult.money, rank);
			desc.setId(idSFS);
			dataResult.idSFS = idSFS;
			listDesc.add(desc);
			resultList.add(dataResult);
		}

	}
}
