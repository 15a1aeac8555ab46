/*
 * Move rules for the piece with type 100. It moves one orthogonal step inside columns 3–5, and
 * within rows 0–2 when red or 7–9 when dark. Before the step is checked, the opposing piece with
 * ID 141 (when this piece is red) or ID 142 (otherwise) is looked up. Any move that would leave
 * that piece facing this one on the same column with no live piece between them is rejected. If
 * that lookup returns null, every move is refused.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.debug.Debug;

import java.util.Vector;

public class General extends PieceEntity {

	public General(int ID) {
		super(ID);
	}
	
	public General(int _ID, boolean isred) {
		super(_ID, isred);
	}

	@Override
	public int getType(){
		return 100;
	}

	@Override
	public boolean CanMoveTo(Location Pos){
		if(!inBoard(Pos))
			return false;
		if (Pos.getX() < 3 || Pos.getX() > 5)
			return false;

		Debug.e("kaka", "mau do: " + this.isRED());

		if (this.isRED() && Pos.getY() > 2)
		{
			return false;
		} else if (!this.isRED() && Pos.getY() < 7)
		{
			return false;
		}

		PieceView otherGeneral;
		// Red looks up ID 141 and dark looks up ID 142.
		if (this.isRED())
		{
			otherGeneral = GlobalVar.boardActivity.getPieceByID(141, true);
		} else
		{
			otherGeneral = GlobalVar.boardActivity.getPieceByID(142, true);
		}
		if(otherGeneral == null)
			return false;

		// the two generals may not face each other on an open file
		if(Pos.getX() == otherGeneral.dis.getLo().getX()){
			// The loop counts live pieces strictly between the target row and the other piece's
			// row; for example, a target of (4,1) against (4,8) scans rows 2 through 7, and a
			// count of zero rejects the move.
			int count = 0;
			for(int i = Math.min(Pos.getY()+1, otherGeneral.dis.getLo().getY()+1); i < Math.max(Pos.getY(), otherGeneral.dis.getLo().getY()); i++){
				PieceView pi = GlobalVar.boardActivity.getPieceAt(Pos.getX(), i);
				if(pi != null && !pi.isDead)
					count++;
			}
			if(count == 0)
				return false;
		}
		PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);


		// A capture and a plain move use the same single orthogonal step test.
		if (dstPiece != null) {
			if (!CheckColor(dstPiece)) {

				{
					if (this.display.getLo().getX() == Pos.getX()) {
						if(Math.abs(this.display.getLo().getY() - Pos.getY()) == 1)
							return true;
						else
							return false;
					} else if (this.display.getLo().getY() == Pos.getY()) {
						if(Math.abs(this.display.getLo().getX() - Pos.getX()) == 1)
							return true;
						else
							return false;
					}
				}

			}
		} else {
			if (this.display.getLo().getX() == Pos.getX()) {
				if(Math.abs(this.display.getLo().getY() - Pos.getY()) == 1)
					return true;
				else
					return false;
			} else if (this.display.getLo().getY() == Pos.getY()) {
				if(Math.abs(this.display.getLo().getX() - Pos.getX()) == 1)
					return true;
				else
					return false;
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
		// Four orthogonal neighbours; CanMoveTo rejects those outside the area before the display
		// array is indexed.
		Location tarPos[] =
				{
						new Location(CurX + 1, CurY),
						new Location(CurX - 1, CurY),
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
