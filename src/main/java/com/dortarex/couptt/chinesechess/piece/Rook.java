/*
 * Implements rook movement on the Chinese chess board. CanMoveTo rejects squares off the board or
 * held by a piece for which CheckColor returns true, and passes the rest to checkMoveTo, which
 * needs a straight, unblocked path. getAvailableMove tests every square of the rook's row and
 * column through CanMoveTo and collects the matching display cells. Board contents come from the
 * shared GlobalVar.boardActivity and the rook's square from display, so both must be set first.
 */
package com.dortarex.couptt.chinesechess.piece;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.constant.ChessConst;

import java.util.Vector;

public class Rook extends PieceEntity{
		
		
		public Rook(int ID){
			super(ID);
		}
		
		public Rook(int _ID, boolean isred) {
			super(_ID, isred);
			
		}
		
		/**
		 * This function is return type of piece
		 */
		@Override
		public int getType(){
			return ChessConst.PIECE_ROOK;
		}
		
		/**
		 * Check if piece can move to the position according to chess rules
		 * @param Pos
		 * @return
		 */
		@Override
		public boolean CanMoveTo(Location Pos){
			boolean Can = false;
			if (inBoard(Pos)){				
				PieceView dstPiece = GlobalVar.boardActivity.getPieceAt(Pos);
				if (dstPiece != null){
					// A piece on the target can be taken only when CheckColor returns false for
					// it; otherwise Can stays false.
					if (!CheckColor(dstPiece)){
						Can = checkMoveTo(Pos.getX(),Pos.getY());
					}
				}else{
					Can = checkMoveTo(Pos.getX(),Pos.getY());
				}
			}
			return Can;
		}

		/**
		 * Check if move is valid and legal
		 * @param x
		 * @param y
		 * @return
		 */
		private boolean checkMoveTo(int x, int y){
			boolean Can = false;
			int CurX = display.getLo().getX();
			int CurY = display.getLo().getY();
			if (CurY == y){
				// Scans only the squares strictly between the two x values, e.g. from x=2 to x=6
				// it checks 3, 4 and 5; an adjacent target scans nothing and is accepted.
				for(int i = Math.min(CurX + 1, x +1); i < Math.max(CurX, x); i++){
					if (GlobalVar.boardActivity.getPieceAt(i, y) != null) return Can;
				}
				Can = true;
			}else{
				if(CurX == x){
					for(int i = Math.min(CurY +1, y + 1); i < Math.max(CurY, y); i++){
						if (GlobalVar.boardActivity.getPieceAt(x, i) != null) return Can;
					}
					Can = true;
				}
			}
			return Can;
		}
		
		/**
		 * Get and show available move of current piece
		 */
		@Override
		public Vector<Display> getAvailableMove() {
			Vector<Display> AvailableMove = new Vector<Display>();						
			int CurX = display.getLo().getX();
			int CurY = display.getLo().getY();
			
			// Row first, then column: x indexes display's first dimension up to BOARD_WIDTH (9)
			// and y the second up to BOARD_HEIGHT (10).
			for (int i=0; i< ChessConst.BOARD_WIDTH; i++){
				Location pos = new Location(i, CurY);
				if (CanMoveTo(pos)){
					AvailableMove.add(GlobalVar.boardActivity.display[i][CurY]);	
				}
			}
			
			for (int i=0; i< ChessConst.BOARD_HEIGHT; i++){
				Location pos = new Location(CurX, i );
				if (CanMoveTo(pos)){
					AvailableMove.add(GlobalVar.boardActivity.display[CurX][i]);	
				}
				
			}
			return AvailableMove;
		}
		
		
	
}
