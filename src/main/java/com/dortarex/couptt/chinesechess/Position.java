package com.dortarex.couptt.chinesechess;

/**
 * Board squares as indexes into a 16x16 grid with a 3-square margin, so the off-board points the
 * pieces probe (x -3..12, y -3..12) still map to valid indexes.
 */
public class Position {
	public static final int[] IN_BOARD = new int[256];

	static {
		for (int x = 0; x <= 8; x++) {
			for (int y = 0; y <= 9; y++) {
				IN_BOARD[TO_SQ(x, y)] = 1;
			}
		}
	}

	public static int TO_SQ(int x, int y) {
		return ((y + 3) << 4) + (x + 3);
	}
}
