package com.dortarex.sam.entity;

import com.smartfoxserver.v2.exceptions.SFSException;

import sfs2x.client.util.ByteArray;

public class ReceiveChangeIDSam {

		public  int newID = 0;
		public  int oldID = 0;
	
		/**
		 * @param wrapped
		 * lay du lieu tu server tra ve
		 * @throws SFSException
		 */
		public void setData(ByteArray wrapped) throws SFSException {
			// The old id precedes the new id; swapping these reads swaps the values.
			oldID = wrapped.readInt();
			newID = wrapped.readInt();
		}
}
