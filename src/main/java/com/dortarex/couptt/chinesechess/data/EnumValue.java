/*
 * The seven piece kinds; declaration order fixes each kind's column through its ordinal in
 * EnumPiece.
 */
package com.dortarex.couptt.chinesechess.data;

public enum EnumValue
{
	GENERAL,
	BISHOP,
	ELEPHANT,
	ROOK,
	CANNON,
	KNIGHT,
	PAWN,
	; 
}
