/*
 * Move rules for the piece with type 200. CanMoveTo rejects targets that are off the board or held
 * by its own colour, then defers to checkMoveTo. In game mode 1 that check accepts any target, so
 * the one-step diagonal limit comes only from the four neighbours that getAvailableMove builds. In
 * every other mode the piece is kept to columns 3–5 and to rows 0–2 when red or 7–9 when dark,
 * moving one diagonal step.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;

import java.util.Vector;

public class Bishop extends PieceEntity {

	public Bishop(int _ID) {
		super(_ID);
	}
	
	public Bishop(int _ID, boolean isred) {
		super(_ID, isred);
	}

	@Override
	public int getType(){
		return 200;
	}

	/**
	 * Empty squares and opposing pieces both go to checkMoveTo; an own-colour piece falls through
	 * to false.
	 */
	@Override
	public boolean CanMoveTo(Location Pos){
		int x=Pos.getX(),y=Pos.getY();
		if(!inBoard(x, y))
			return false;
		PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);
		if (dstPiece != null) {
			if (!CheckColor(dstPiece))
				return checkMoveTo(x, y);
		} else
			return checkMoveTo(x, y);

		return false;
	}

	private boolean checkMoveTo(int x, int y) {
		// game mode 1 lets the bishop leave the palace
		if (GlobalVar.gameName == 1)
			return true;

		int CurX = this.display.getLo().getX();
		int CurY = this.display.getLo().getY();

		// Columns 3 to 5 bound the allowed area on both sides.
		if (x < 3 || x > 5)
			return false;

		int DifferenceX = Math.abs(CurX - x);
		int DifferenceY = Math.abs(CurY - y);
		// For example, a red piece at (4,2) moving to (5,3) has both differences equal to 1, but
		// y=3 is above 2, so the move is rejected.
		if (DifferenceX == 1 && DifferenceY == 1) {
			if (isRED()) {
				if (y > 2)
					return false;
			} else {
				if (y < 7)
					return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public Vector<Display> getAvailableMove()
	{
		Vector<Display> result = new Vector<Display>();
		if (GlobalVar.gameName == 1)
		{
			int loX = this.display.getLo().getX(); 
			int loY = this.display.getLo().getY();
			int newX, newY;

			// At most four diagonal neighbours survive the 9-column by 10-row bounds checks; count
			// records how many slots were filled, so the loop never reads an unfilled null entry.
			Display tarPos[] = new Display[4];
			int count = 0;
			newX = loX - 1;
			newY = loY - 1;
			if (newX >= 0 && newY >= 0)
				tarPos[count++] = GlobalVar.boardActivity.display[newX][newY];

			newX = loX - 1;
			newY = loY + 1;
			if (newX >= 0 && newY < 10)
				tarPos[count++] = GlobalVar.boardActivity.display[newX][newY];

			newX = loX + 1;
			newY = loY - 1;
			if (newX < 9 && newY >= 0)
				tarPos[count++] = GlobalVar.boardActivity.display[newX][newY];

			newX = loX + 1;
			newY = loY + 1;
			if (newX < 9 && newY < 10)
				tarPos[count++] = GlobalVar.boardActivity.display[newX][newY];

			int total = count;
			for (int i = 0; i < total; ++i)
			{
				if (this.CanMoveTo(tarPos[i].getLo()))
					result.add(tarPos[i]);
			}

		} else
		{
			if (this.isRED())
			{
				// Five fixed points on rows 0–2; CanMoveTo keeps only those exactly one diagonal
				// step from the current square.
				Display tarPos[] =
						{
								GlobalVar.boardActivity.display[3][0],
								GlobalVar.boardActivity.display[5][0],
								GlobalVar.boardActivity.display[4][1],
								GlobalVar.boardActivity.display[3][2],
								GlobalVar.boardActivity.display[5][2], };
				for (int i = 0; i < tarPos.length; ++i)
				{
					if (this.CanMoveTo(tarPos[i].getLo()))
						result.add(tarPos[i]);
				}
			} else 
			{
				Display tarPos[] =
						{
								GlobalVar.boardActivity.display[3][9],
								GlobalVar.boardActivity.display[5][9],
								GlobalVar.boardActivity.display[4][8],
								GlobalVar.boardActivity.display[3][7],
								GlobalVar.boardActivity.display[5][7], };
				for (int i = 0; i < tarPos.length; ++i)
				{
					if (this.CanMoveTo(tarPos[i].getLo()))
						result.add(tarPos[i]);
				}
			}
		}
		return result;
	}
}
