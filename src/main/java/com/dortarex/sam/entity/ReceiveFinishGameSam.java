/*
 * Reads one DataResult from the buffer for each entry in players, finds that player's idSFS by
 * username, and builds a Description with the rank converted by UtilSam.getRank. If no username
 * matches, the id stays 0; if several match, the last one wins. Each result goes into both lists
 * in the same order.
 */
package com.dortarex.sam.entity;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.tlmn.data.DataResult;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class ReceiveFinishGameSam {
	public List<Description> listDesc = new ArrayList<Description>();
	public Vector<DataResult> resultList = new Vector<DataResult>();
	
	/**
	 * @param wrapped
	 * lay du lieu tu server tra ve
	 * @throws SFSException
	 */
	public void setData(ByteArray wrapped, Vector<PlayerSam> players) throws SFSException{

		for (int i = 0; i < players.size(); i++) {
			
			int idSFS = 0;
			DataResult dataResult = new DataResult();			
			dataResult.setData(wrapped);
			for (int j = 0; j < players.size(); j++) {
				if(players.get(j).username.equals(dataResult.username)){
					idSFS = players.get(j).idSFS;
				}
			}	
			int rank = UtilSam.getRank(dataResult.rank);
			dataResult.cardList.size();
			Description desc = new Description(dataResult.username , dataResult.description, dataResult.money, rank);
			desc.setId(idSFS);
			dataResult.idSFS = idSFS;
			listDesc.add(desc);
			resultList.add(dataResult);
		}
	}
	
	
}
