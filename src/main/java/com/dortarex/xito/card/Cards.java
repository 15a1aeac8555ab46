/*
 * Holds a card's row and column in a sprite sheet and converts them to pixel offsets using fixed
 * 95 by 123 cells.
 */
package com.dortarex.xito.card;

public class Cards {

	public static final int CARD_WIDTH = 95;
	public static final int CARD_HEIGHT = 123;
	public int idCard;
	public int mRow;
	public int mCol;

	public Cards(int row, int column) {
		mRow = row;
		mCol = column;
	}

	public int getTexturePositionX() {
		return mCol * CARD_WIDTH;
	}

	public int getTexturePositionY() {
		return mRow * CARD_HEIGHT;
	}
}
