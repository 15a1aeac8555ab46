/*
 * Holds the integer codes shared by the chess logic: piece type codes in hundreds, piece IDs,
 * board size, piece weights and limits. getTypeId maps a piece ID to its type code and getIsRed
 * takes the colour from the ID's parity, so the last digit of every ID decides its side.
 */
package com.dortarex.couptt.constant;

public class ChessConst {	

	public static final int PIECE_GENERAL = 100; 
	
	 /**
	  * These colour codes are separate from the ID parity that getIsRed reads.
	  */
	 public static final int COLOUR_DARK = 1; 
	 public static final int COLOUR_LIGHT = 2;

	public static final int PIECE_BISHOP = 200; 
	
	public static final int PIECE_ELEPHANT = 300;
	
	public static final int PIECE_ROOK = 400;
	
	public static final int PIECE_CANNON = 500;
	
	public static final int PIECE_KNIGHT = 600;
	
	public static final int PIECE_PAWN = 700;
	
	/**
	 * Number of columns, walked by x; BOARD_HEIGHT below gives the 10 rows walked by y, matching
	 * display[x][y] in Rook.
	 */
	public static final int BOARD_WIDTH = 9;

	public static final int BOARD_HEIGHT = 10;
	
	
	/**
	 * Relative piece weights; the general's 100000 exceeds all the other values here added
	 * together (270).
	 */
	public static final int GENERAL_VALUE = 100000;
	public static final int ROOK_VALUE = 100;
	public static final int CANNON_VALUE = 50;
	public static final int KNIGHT_VALUE = 45;
	public static final int BISHOP_VALUE = 20;
	public static final int ELEPHANT_VALUE = 25;
	public static final int PAWN_VALUE_1 = 10;
	public static final int PAWN_VALUE_2 = 20;
	
	/**
	 * Every ID ends in 1 for dark pieces and 2 for light ones, and its leading digit equals the
	 * hundreds digit of its type code, e.g. 401 and 482 are both rooks and 141 is a general.
	 */
	public static final int DARK_ID_PAWN = 701;
	
	public static final int FIELD_TOP = 0;
	public static final int FIELD_BUTTON = 1;
	
	public static final int DARK_ID_GENERAL = 141;
	public static final int DARK_ID_ROOK_1 = 401;
	public static final int DARK_ID_ROOK_2 = 481;
	
	public static final int DARK_ID_CANNON_1 = 511;
	public static final int DARK_ID_CANNON_2 = 571;
	
	public static final int DARK_ID_KNIGHT_1 = 611;
	public static final int DARK_ID_KNIGHT_2 = 671;
	
	public static final int DARK_ID_BISHOP_1 = 231;
	public static final int DARK_ID_BISHOP_2 = 251;
	
	public static final int DARK_ID_ELEPHANT_1 = 321;
	public static final int DARK_ID_ELEPHANT_2 = 361;
	
	public static final int LIGHT_ID_GENERAL = 142;
	public static final int LIGHT_ID_ROOK_1 = 402;
	public static final int LIGHT_ID_ROOK_2 = 482;
	
	public static final int LIGHT_ID_CANNON_1 = 512;
	public static final int LIGHT_ID_CANNON_2 = 572;
	
	public static final int LIGHT_ID_KNIGHT_1 = 612;
	public static final int LIGHT_ID_KNIGHT_2 = 672;
	
	public static final int LIGHT_ID_BISHOP_1 = 232;
	public static final int LIGHT_ID_BISHOP_2 = 252;
	
	public static final int LIGHT_ID_ELEPHANT_1 = 322;
	public static final int LIGHT_ID_ELEPHANT_2 = 362;
	
	public static final int LIGHT_ID_PAWN = 702;

	
	public static final int MAX_PLAYER = 2;
	public static final int MAX_INSPECTOR = 1000;
	public static final int MAX_MOVE = 1000;
	
	/**
	 * No case lists the pawn IDs, so 701, 702 and any unknown ID fall to the default and return
	 * PIECE_PAWN; the initial 0 is always overwritten.
	 */
	public static int getTypeId(int idPiece){
		int type = 0;
		switch(idPiece){
		case DARK_ID_BISHOP_1:
		case DARK_ID_BISHOP_2:
		case LIGHT_ID_BISHOP_1:
		case LIGHT_ID_BISHOP_2:
			type = PIECE_BISHOP;
			break;
		case DARK_ID_ELEPHANT_1:
		case DARK_ID_ELEPHANT_2:
		case LIGHT_ID_ELEPHANT_1:
		case LIGHT_ID_ELEPHANT_2:
			type = PIECE_ELEPHANT;
			break;
		case DARK_ID_CANNON_1:
		case DARK_ID_CANNON_2:
		case LIGHT_ID_CANNON_1:
		case LIGHT_ID_CANNON_2:
			type = PIECE_CANNON;
			break;
		case DARK_ID_KNIGHT_1:
		case DARK_ID_KNIGHT_2:
		case LIGHT_ID_KNIGHT_1:
		case LIGHT_ID_KNIGHT_2:
			type = PIECE_KNIGHT;
			break;
		case DARK_ID_ROOK_1:
		case DARK_ID_ROOK_2:
		case LIGHT_ID_ROOK_1:
		case LIGHT_ID_ROOK_2:
			type = PIECE_ROOK;
			break;
		case DARK_ID_GENERAL:
		case LIGHT_ID_GENERAL:
			type = PIECE_GENERAL;
			break;
		
		default:
			type = PIECE_PAWN;
			break;
			
		}
		return type;
	}

	/**
	 * Even IDs count as red, so every LIGHT_ID_* value returns true and every DARK_ID_* value
	 * false, e.g. getIsRed(482) is true and getIsRed(401) false.
	 */
	public static boolean getIsRed(int idPiece){
		return (idPiece % 2 == 0);
	}

}
