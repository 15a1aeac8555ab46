package com.dortarex.gamebai.entity;

/**
 * One line of the play history: its number, time and action.
 */
public class HistoryItem {

	private int stt;
	private String time;
	private String des;

	public HistoryItem(int stt, String time, String des) {
		this.stt = stt;
		this.time = time;
		this.des = des;
	}

	public int getStt() {
		return stt;
	}

	public String getTime() {
		return time;
	}

	public String getDes() {
		return des;
	}
}
