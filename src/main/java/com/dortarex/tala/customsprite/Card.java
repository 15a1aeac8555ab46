/*
 * Maps a card's row and column to the pixel origin of its 95 by 123 cell.
 */
package com.dortarex.tala.customsprite;

public class Card {
	public static final int CARD_WIDTH = 95;
	public static final int CARD_HEIGHT = 123;
	public int idCard;
	public int mRow;
	public int mCol;

	public Card(int row, int col) {
		mRow = row;
		mCol = col;
	}

	public int getTexturePositionX() {
		// Column 2 gives 2 * 95 = 190.
		return mCol * CARD_WIDTH;
	}

	public int getTexturePositionY() {
		return mRow * CARD_HEIGHT;
	}

}
