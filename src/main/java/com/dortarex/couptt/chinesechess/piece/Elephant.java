/*
 * Move rules for the piece with type 300, which jumps two squares diagonally unless the midpoint
 * is occupied. CanMoveTo checks the board, a river limit that applies only in game mode 2, and the
 * midpoint. The two-by-two diagonal shape itself comes only from the four candidates in
 * getAvailableMove.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;

import java.util.Vector;

public class Elephant extends PieceEntity {


	public Elephant(int ID) {
		super(ID);
	}

	public Elephant(int _ID, boolean isred) {
		super(_ID, isred);
	}

	@Override
	public int getType(){
		return 300;
	}

	@Override
	public boolean CanMoveTo(Location Pos){
		if(!inBoard(Pos))
			return false;

		// in game mode 2 the elephant may not cross the river
		if (GlobalVar.gameName == 2 && this.isRED())
		{
			if (Pos.getY() >= 5)
				return false;
		} else if (GlobalVar.gameName == 2 && !this.isRED())
		{
			if (Pos.getY() <= 4)
				return false;
		}

		PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);
		if (dstPiece != null) {
			if (!CheckColor(dstPiece)) {
				// The midpoint is the average of the two ends; for example, from (2,0) to (4,2) it
				// is (3,1), and any piece there blocks the move.
				int middleX = (this.display.getLo().getX() + Pos.getX()) / 2;
				int middleY = (this.display.getLo().getY() + Pos.getY()) / 2;
				return (GlobalVar.boardActivity.getPieceAt(middleX, middleY) == null);
			}
		} else {
			int middleX = (this.display.getLo().getX() + Pos.getX()) / 2;
			int middleY = (this.display.getLo().getY() + Pos.getY()) / 2;
			return (GlobalVar.boardActivity.getPieceAt(middleX, middleY) == null);
		}
		return false;
	}

	@Override
	public Vector<Display> getAvailableMove()
	{
		Vector<Display> result = new Vector<Display>();

		int CurX = this.display.getLo().getX();
		int CurY = this.display.getLo().getY();

		// Four diagonal jumps of two squares; the board check inside CanMoveTo runs before the
		// display array is indexed.
		Location tarPos[] =
			{	
				new Location(CurX + 2, CurY + 2),
				new Location(CurX - 2, CurY + 2),
				new Location(CurX + 2, CurY - 2),
				new Location(CurX - 2, CurY - 2), };

		for (int i = 0; i < tarPos.length; ++i)
		{
			if (this.CanMoveTo(tarPos[i]))
				result.add(GlobalVar.boardActivity.display[tarPos[i].getX()][tarPos[i].getY()]);
		}
		return result;
	}
}
