/*
 * Static globals shared across the app: which game is selected (starts as GAME_COUP) and the
 * current board.
 */
package com.dortarex.couptt;

public class GlobalVar {
	public static int gameName = 1;
	public final static int GAME_COUP = 1;
	public final static int GAME_COTUONG = 2;
	public static BaseGame boardActivity = null;
}
