/*
 * Base class for every piece. It holds an ID, a colour flag and the Display square that the
 * subclasses' move rules read their current location from. The base getType, CanMoveTo and
 * getAvailableMove return 0, false and null, and each subclass overrides them. The inBoard
 * overloads turn x,y into a square index with Position.TO_SQ and test the IN_BOARD table.
 * onDestroy clears the piece's state.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.chinesechess.Position;

import java.util.Vector;

public class PieceEntity {

	protected int ID;
	/**
	 * Must be set through setDisplay before any move method runs, because those methods call
	 * display.getLo().
	 */
	protected Display display;
	protected boolean isRED;
	
	/**
	 * Without a colour argument, the piece defaults to red.
	 */
	public PieceEntity(int ID){
		this.ID = ID;
		this.isRED = true;
	}
	
	public PieceEntity(int ID, boolean isred){
		this.ID = ID;
		this.isRED = isred;
	}

	public int getType(){
		return 0;
	}
	
	public void setDisplay(Display dis){
		this.display = dis;
	}
	
	public Display getDisplay(){
		return this.display;
	}

	public boolean CanMoveTo(Location Pos){
		return false;
	}

	/**
	 * Callers holding a plain PieceEntity get null here, not an empty vector.
	 */
	public Vector<Display> getAvailableMove(){
		return null;
	}
	
	public static boolean inBoard(Location lo){
		return inBoard(lo.getX(), lo.getY());
	}
	
	public static boolean inBoard(int x, int y){
		return inBoard(Position.TO_SQ(x, y));
	}
	
	public static boolean inBoard(int sq){
		return Position.IN_BOARD[sq] == 1;
	}

	// true when the other piece has the same colour as this one
	public boolean CheckColor(PieceView dstPiece) {
		if (isRED()){
			if(!dstPiece.isRed)
				return false;
		} else {
			if(dstPiece.isRed)
				return false;
		}
		return true;
	}
	
	public boolean isRED()
	{
		return this.isRED;
	}
	
	/**
	 * Resets the fields to the one-argument constructor's defaults; with display set to null, any
	 * later move method throws a NullPointerException.
	 */
	public void onDestroy() {
		this.display = null;
		this.ID = 0;
		this.isRED = true;
	}
}
