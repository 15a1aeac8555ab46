/*
 * Pairs a Display with the id of the piece placed on it; the first two constructors set that id to
 * -1, and the setters replace either part in place.
 */
package com.dortarex.couptt.chinesechess;

public class Board {
	public Display dis;
	public int idPiece;

	public Board(Display ds) {
		dis = ds;
		idPiece = -1;
	}

	public Board() {
		dis = new Display(0, 0);
		idPiece = -1;
	}

	public Board(Display ds, int idP) {
		dis = ds;
		idPiece = idP;
	}

	public void setIDPiece(int id) {
		idPiece = id;
	}

	public void setDisplay(Display ds) {
		this.dis = ds;
	}
}
