/*
 * The two piece colours; each ordinal selects a row in EnumPiece's sprite grid.
 */
package com.dortarex.couptt.chinesechess.data;

public enum EnumColor
{
	LIGHT,
	DARK
	;
}
