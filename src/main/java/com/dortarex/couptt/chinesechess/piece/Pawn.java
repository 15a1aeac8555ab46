/*
 * Move rules for the piece with type 700. Red advances toward higher y and dark toward lower y.
 * Before crossing (red y ≤ 4, dark y ≥ 5), only one step forward is allowed. After crossing, one
 * step sideways is also allowed. No rule ever permits a backward move.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;

import java.util.Vector;

public class Pawn extends PieceEntity {

	public Pawn(int ID) {
		super(ID);
	}
	
	public Pawn(int _ID, boolean isred) {
		super(_ID, isred);
	}

	@Override
	public int getType(){
		return 700;
	}

	@Override
	public boolean CanMoveTo(Location Pos){
		if(!inBoard(Pos))
			return false;
		PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);
		if (dstPiece != null) {
			// An own-colour target returns false here; otherwise captures and plain moves share
			// checkMoveTo.
			if (CheckColor(dstPiece))
				return false;
			return checkMoveTo(Pos.getX(), Pos.getY());
		} else
			return checkMoveTo(Pos.getX(), Pos.getY());
	}

	private boolean checkMoveTo(int x, int y) {
		int CurX = this.display.getLo().getX();
		int CurY = this.display.getLo().getY();

		if (this.isRED())
		{
			// Before crossing, only the single forward step to y+1 is accepted.
			if (CurY <= 4)
			{
				if (CurX == x && CurY == y - 1)
					return true;
				else
					return false;
			} else if (CurY > 4)
			{
				// After crossing, for example a red piece at (4,5) may go to (4,6), (3,5) or
				// (5,5), but not to (4,4).
				if (CurX == x){
					if(CurY == y - 1)
						return true;
					else
						return false;
				} else if (Math.abs(CurX - x) == 1){
					if(CurY == y)
						return true;
					else
						return false;
				} 
			}
		} else
		{
			// Mirror of the red case, with forward meaning y-1.
			if (CurY >= 5)
			{
				if (CurX == x &&CurY == y + 1)
					return true;
				else
					return false;
			} else if (CurY < 5)
			{
				if (CurX == x) {
					if(CurY == y + 1)
						return true;
					else
						return false;
				} else if (Math.abs(CurX - x) == 1) {
					if(CurY == y)
						return true;
					else
						return false;
				} 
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
		// The backward candidate is always tried but never accepted by checkMoveTo.
		Location tarPos[] = 
			{
					new Location(CurX - 1, CurY),
					new Location(CurX + 1, CurY),
					new Location(CurX, CurY + 1),
					new Location(CurX, CurY - 1), };
		for (int i = 0; i < tarPos.length; ++i)
		{
			if (this.CanMoveTo(tarPos[i]))
				result.add(GlobalVar.boardActivity.display[tarPos[i].getX()][tarPos[i].getY()]);
		}
		return result;
	}
}
