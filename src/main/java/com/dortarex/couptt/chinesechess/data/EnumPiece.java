/*
 * Pairs each of the fourteen pieces with a colour and a kind, and derives a cell offset in a grid
 * of 64-by-64 cells. The kind picks the column and the colour picks the row. Both come from enum
 * ordinals, so reordering EnumValue or EnumColor moves every offset.
 */
package com.dortarex.couptt.chinesechess.data;

public enum EnumPiece
{
	DARK_GENERAL(EnumColor.DARK, EnumValue.GENERAL)
	, DARK_BISHOP(EnumColor.DARK, EnumValue.BISHOP)
	, DARK_ELEPHANT(EnumColor.DARK, EnumValue.ELEPHANT)
	, DARK_ROOK(EnumColor.DARK, EnumValue.ROOK)
	, DARK_CANNON(EnumColor.DARK, EnumValue.CANNON)
	, DARK_KNIGHT(EnumColor.DARK, EnumValue.KNIGHT)
	, DARK_PAWN(EnumColor.DARK, EnumValue.PAWN)
	, 
	LIGHT_GENERAL(EnumColor.LIGHT, EnumValue.GENERAL)
	, LIGHT_BISHOP(EnumColor.LIGHT, EnumValue.BISHOP)
	, LIGHT_ELEPHANT(EnumColor.LIGHT, EnumValue.ELEPHANT)
	, LIGHT_ROOK(EnumColor.LIGHT, EnumValue.ROOK)
	, LIGHT_CANNON(EnumColor.LIGHT, EnumValue.CANNON)
	, LIGHT_KNIGHT(EnumColor.LIGHT, EnumValue.KNIGHT)
	, LIGHT_PAWN(EnumColor.LIGHT, EnumValue.PAWN)
	; 
	
	public final static int PIECE_WIDTH = 64;
	public final static int PIECE_HEIGHT = 64;
	
	public final EnumColor mColor;
	public final EnumValue mValue;
	private EnumPiece(EnumColor pColor, EnumValue pValue)
	{
		mColor = pColor;
		mValue = pValue;
	}
	
	/**
	 * Column offset is the kind's ordinal times 64; for example, DARK_CANNON has CANNON at ordinal
	 * 4, giving 256.
	 */
	public int getTexturePositionX()
	{
		return mValue.ordinal() * EnumPiece.PIECE_WIDTH;
	}
	
	/**
	 * Row offset is the colour's ordinal times 64, so LIGHT gives 0 and DARK gives 64; DARK_CANNON
	 * therefore sits at (256, 64).
	 */
	public int getTexturePositionY()
	{
		return mColor.ordinal() * EnumPiece.PIECE_HEIGHT;
	}
	
}
