/*
 * Move rules for the piece with type 600, which moves one square orthogonally and then one square
 * diagonally outward, forming an L. CanMoveTo rejects off-board and own-colour targets.
 * checkMoveTo then confirms the L shape and requires the orthogonally adjacent square in the long
 * direction to be empty. getAvailableMove feeds it the eight L-shaped candidates.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;

import java.util.Vector;

public class Knight extends PieceEntity {


	public Knight(int ID) {
		super(ID);
	}

	public Knight(int _ID, boolean isred) {
		super(_ID, isred);
	}

	@Override
	public int getType(){
		return 600;
	}

	@Override
	public boolean CanMoveTo(Location Pos){
		if(!inBoard(Pos))
			return false;
		PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);
		if (dstPiece != null) {
			if (!CheckColor(dstPiece)) {
				return checkMoveTo(Pos.getX(), Pos.getY());
			}
		} else
			return checkMoveTo(Pos.getX(), Pos.getY());

		return false;
	}

	/**
	 * For example, from (1,0) to (3,1), CurX - x is -2 and the y difference is 1, so the blocking
	 * square checked is (2,0).
	 */
	private boolean checkMoveTo(int x, int y) {
		int CurX = this.display.getLo().getX();
		int CurY = this.display.getLo().getY();

		if(CurX - x == 2 && Math.abs(CurY - y) == 1){
			return (GlobalVar.boardActivity.getPieceAt(CurX-1, CurY) == null);
		} else if(CurX - x == -2 && Math.abs(CurY - y) == 1){
			return (GlobalVar.boardActivity.getPieceAt(CurX+1, CurY) == null);
		} else if(CurY - y == 2 && Math.abs(CurX - x) == 1){
			return (GlobalVar.boardActivity.getPieceAt(CurX, CurY-1) == null);
		} else if(CurY - y == -2 && Math.abs(CurX - x) == 1){
			return (GlobalVar.boardActivity.getPieceAt(CurX, CurY+1) == null);
		}
		// Any target that is not an L shape, including the current square, ends here.
		return false;
	}

	@Override
	public Vector<Display> getAvailableMove()
	{
		Vector<Display> result = new Vector<Display>();


		int CurX = this.display.getLo().getX();
		int CurY = this.display.getLo().getY();

		// The eight L offsets; any candidate off the board is rejected inside CanMoveTo before the
		// display lookup.
		Location tarPos[] =
			{
				new Location(CurX - 1, CurY - 2),
				new Location(CurX - 2, CurY - 1),
				new Location(CurX - 2, CurY + 1),
				new Location(CurX - 1, CurY + 2),
				new Location(CurX + 1, CurY + 2),
				new Location(CurX + 2, CurY + 1),
				new Location(CurX + 2, CurY - 1),
				new Location(CurX + 1, CurY - 2), };
		for (int i = 0; i < tarPos.length; ++i)
		{
			if (this.CanMoveTo(tarPos[i]))
				result.add(GlobalVar.boardActivity.display[tarPos[i].getX()][tarPos[i].getY()]);
		}
		return result;
	}
}
