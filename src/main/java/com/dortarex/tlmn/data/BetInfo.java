/*
 * Holds a table's bet limits, current bet and timer; setData reads only curr_bet then time from a
 * packet, and onDestroy zeroes the four int fields.
 */
package com.dortarex.tlmn.data;

import sfs2x.client.util.ByteArray;

public class BetInfo {
		public int min_bet = 0;
		public int max_bet = 0;
		public int curr_bet = 0;
		public int time = 0;
		public double timerTour = 0;
		
		public void setData(ByteArray param){
			// A failed read is ignored, so a short packet can leave curr_bet updated and time at
			// its earlier value.
			try {
					this.curr_bet = param.readInt();
					this.time = param.readInt();
			} catch (Exception e) {

			}
		}
		
		public void onDestroy(){
			min_bet = 0;
			max_bet = 0;
			this.curr_bet = 0;
			this.time = 0;
		}
	}
