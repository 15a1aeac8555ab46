/*
 * Locates a card cell in a grid texture of 95 by 123 pixel cells; for example, col 3 and row 2
 * give pixel offset (285, 246).
 */
package com.dortarex.binhtt.customsprites;

public class Card {
	public int mRow;

	public int mCol;
	public int idCard;
	public static final int CARD_WIDTH = 95;
	public static final int CARD_HEIGHT = 123;

	public Card(int row, int col) {
		this.mRow = row;
		this.mCol = col;
	}

	public int getTexturePositionX() {
		return this.mCol * CARD_WIDTH;
	}

	public int getTexturePositionY() {
		return this.mRow * CARD_HEIGHT;
	}
}
