/*
 * Parses the join-table payload in a fixed order: bet info, game type and a playing flag. While
 * playing, a reconnect flag and the current card list follow. Player records then run to the end
 * of the buffer. Both flags are passed to each Player so that it reads the matching fields.
 */
package com.dortarex.tlmn.smartfox.receive;

import com.dortarex.tlmn.data.BetInfo;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.utils.UtilTLMN;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceiveJoinBoard {
	public BetInfo betInfo = new BetInfo();
	public Vector<Player> players = new Vector<Player>();
	public boolean isReconnect = false;
	public boolean isPlaying = false;
	public int gameType = 0;
	public Vector<Integer> cardList = new Vector<Integer>();

	public void setData(ByteArray wrapped) throws SFSException {
		betInfo.setData(wrapped);
		gameType = wrapped.readInt();
		isPlaying = wrapped.readBool();
		// The reconnect flag is present only while a game is in progress, and otherwise it stays
		// false.
		if (isPlaying) {
			isReconnect = wrapped.readBool();
		}

		if (isPlaying) {
			// doc so luong bai trong so bai cua nguoi choi gui sang
			int lenghCardList = wrapped.readInt();
			// The count is halved before shorts are read. For example, 26 gives 13 card ids, and
			// an odd count drops the remainder.
			for (int i = 0; i < lenghCardList / 2; i++) {
				int id = wrapped.readShort();
				cardList.add(id);
			}
		}

		// Every remaining byte is treated as player data, so the card list has to be read in full
		// before this loop.
		while (wrapped.getPosition() < wrapped.getLength()) {
			Player player = new Player();
			player.setData(wrapped, isReconnect, isPlaying);
			players.add(player);
		}
		// a trailing -1 marks the end of the card list
		if (cardList.size() > 0
				&& cardList.get(cardList.size() - 1) == -1) {
			cardList.remove(cardList.size() - 1);
		}
	}

	public void sortPlayersTruthStandard() {
		UtilTLMN.sortPlayersTruthStandard(players);
	}
}
