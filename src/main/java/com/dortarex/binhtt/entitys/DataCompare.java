package com.dortarex.binhtt.entitys;

import java.util.List;

/**
 * Result of comparing players idx1 and idx2: one signed number per chi (e.g. 1, -1, 2).
 */
public class DataCompare {
	private int id1;
	private int id2;
	private List<Integer> listResult;

	public int getId1() {
		return id1;
	}
	public void setId1(int id1) {
		this.id1 = id1;
	}
	public int getId2() {
		return id2;
	}
	public void setId2(int id2) {
		this.id2 = id2;
	}
	public List<Integer> getListResult() {
		return listResult;
	}
	public void setListResult(List<Integer> listResult) {
		this.listResult = listResult;
	}
}
