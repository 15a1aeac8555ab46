package com.dortarex.couptt.chinesechess;

/**
 * A point of the 9x10 board, x the file 0-8 and y the row 0-9; pieces also build off-board
 * points while probing. Equal when both coordinates are equal.
 */
public class Location {
	private final int x;
	private final int y;

	public Location(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}
