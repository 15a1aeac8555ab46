/*
 * Move rules for the piece with type 500, which moves along a row or a column. A plain move needs
 * every square between the start and the target to be empty. A capture needs exactly one live
 * piece in between. getAvailableMove tests every square in the piece's row and column through
 * CanMoveTo.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;

import java.util.Vector;

public class Cannon extends PieceEntity {

	public Cannon(int ID) {
		super(ID);
	}
	
	public Cannon(int _ID, boolean isred) {
		super(_ID, isred);
	}

	@Override
	public int getType(){
		return 500;
	}

	@Override
	public boolean CanMoveTo(Location Pos){
		if(!inBoard(Pos))
			return false;
		
		PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);
		// Capturing an opposing piece requires exactly one screen; zero or two or more screens
		// return false.
		if (dstPiece != null) {
			if (!CheckColor(dstPiece)) {
				int CurX = this.display.getLo().getX();
				int CurY = this.display.getLo().getY();
				if (CurY == Pos.getY()) {
					int count = 0;
					// The loop covers the squares strictly between the two ends; for example, with
					// CurX=1 and a target at x=7, it scans i=2 through 6.
					for(int i = Math.min(CurX+1, Pos.getX()+1); i < Math.max(CurX, Pos.getX()); i++){
						PieceView pi = GlobalVar.boardActivity.getPieceAt(i, Pos.getY());
						// A view marked isDead is not counted as a screen here.
						if(pi != null && !pi.isDead){
							count++;
						}
					}
					return (count == 1);
				} else if (CurX == Pos.getX()) {
					int count = 0;
					for(int i = Math.min(CurY+1, Pos.getY()+1); i < Math.max(CurY, Pos.getY()); i++){
						PieceView pi = GlobalVar.boardActivity.getPieceAt(Pos.getX(), i);
						if(pi != null && !pi.isDead){
							count++;
						}
					}
					return (count == 1);
				}
			}
		} else {
			// With an empty target, any non-null view in the path blocks the move; isDead is not
			// checked on this branch.
			int CurX = this.display.getLo().getX();
			int CurY = this.display.getLo().getY();
			if (CurY == Pos.getY()) {
				for(int i = Math.min(CurX+1, Pos.getX()+1); i < Math.max(CurX, Pos.getX()); i++){
					if(GlobalVar.boardActivity.getPieceAt(i, Pos.getY()) != null)
						return false;
				}
				return true;
			} else if (CurX == Pos.getX()) {
				for(int i = Math.min(CurY+1, Pos.getY()+1); i < Math.max(CurY, Pos.getY()); i++){
					if(GlobalVar.boardActivity.getPieceAt(Pos.getX(), i) != null)
						return false;
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public Vector<Display> getAvailableMove()
	{
		Vector<Display> result = new Vector<Display>();

		int CurX = this.display.getLo().getX();
		int CurY = this.display.getLo().getY();
		// Indices run past the board edge, but CanMoveTo's inBoard check comes first, so the
		// display array is read only for accepted squares.
		for (int i = 0; i <= 9; ++i)
		{
			Location pos = new Location(i, CurY);
			if (this.CanMoveTo(pos))
				result.add(GlobalVar.boardActivity.display[i][CurY]);
		}

		for (int i = 0; i <= 10; ++i)
		{
			Location pos = new Location(CurX, i);
			if (this.CanMoveTo(pos))
				result.add(GlobalVar.boardActivity.display[CurX][i]);
		}
		return result;
	}
}
