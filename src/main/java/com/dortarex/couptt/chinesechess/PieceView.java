/*
 * Ties one chess piece's identity, side and type code to its screen Display, its rule object and
 * its touchable sprite. The type code picks which PieceEntity subclass is built, and the same
 * Display object is handed to that entity so both see one position. setLocation replaces that
 * shared Display on both, and onDestroy tears down the sprite and entity before dropping the
 * references.
 */
package com.dortarex.couptt.chinesechess;

import com.dortarex.couptt.chinesechess.data.EnumPiece;
import com.dortarex.couptt.chinesechess.piece.Bishop;
import com.dortarex.couptt.chinesechess.piece.Cannon;
import com.dortarex.couptt.chinesechess.piece.Elephant;
import com.dortarex.couptt.chinesechess.piece.General;
import com.dortarex.couptt.chinesechess.piece.Knight;
import com.dortarex.couptt.chinesechess.piece.Pawn;
import com.dortarex.couptt.chinesechess.piece.PieceEntity;
import com.dortarex.couptt.chinesechess.piece.Rook;
import com.dortarex.couptt.chinesechess.sprite.PieceSprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PieceView {
	// thong tin
	public int iDPiece;
	// hiển thị
	public int typePiece;
	public Display dis;
	// sprite chứa các trạng thái
	public PieceSprite pieceSprite;
	public EnumPiece ePiece;

	// quân cờ
	public PieceEntity pieceEntity;

	public boolean isRed;
	public boolean isDead;
	public boolean isOpen = false;
	


	/**
	 * Leaves typePiece at 0 and pieceEntity null, so setLocation cannot be called on an instance
	 * built this way.
	 */
	public PieceView(int iD, boolean isred) {
		super();
		this.iDPiece = iD;
		this.isDead = false;
		this.isRed = isred;
	}

	public PieceView(int iD, boolean isred, int type) {
		super();
		this.iDPiece = iD;
		this.isDead = false;
		this.isRed = isred;
		this.typePiece = type;
		initPieceEntity();
	}

	/**
	 * The entity receives the same Display instance, so later changes to dis through its setters
	 * show up in both.
	 */
	public PieceView(int iD, boolean isRed, int type, Display dis) {
		super();
		this.iDPiece = iD;
		this.isDead = false;
		this.isRed = isRed;
		this.typePiece = type;
		this.dis = dis;
		initPieceEntity();
		pieceEntity.setDisplay(dis);
	}
	
	// piece type codes: 100 general, 200 bishop, 300 elephant, 400 rook, 500 cannon, 600 knight, 700 pawn
	public void initPieceEntity() {
		// A code outside the seven listed builds nothing, so pieceEntity stays null for a new
		// instance; for example a type of 800 leaves it unset.
		if (typePiece == 200) {
			this.pieceEntity = new Bishop(iDPiece, isRed);
		} else if (typePiece == 500) {
			this.pieceEntity = new Cannon(iDPiece, isRed);
		} else if (typePiece == 300) {
			this.pieceEntity = new Elephant(iDPiece, isRed);
		} else if (typePiece == 100) {
			this.pieceEntity = new General(iDPiece, isRed);
		} else if (typePiece == 600) {
			this.pieceEntity = new Knight(iDPiece, isRed);
		} else if (typePiece == 700) {
			this.pieceEntity = new Pawn(iDPiece, isRed);
		} else if (typePiece == 400) {
			this.pieceEntity = new Rook(iDPiece, isRed);
		}
	}

	/**
	 * Needs dis already set, since the sprite is placed at dis.getX() and dis.getY(). The region
	 * is deep-copied so each piece's sprite gets its own region.
	 */
	public void initSprite(ITextureRegion region,
			VertexBufferObjectManager vertext) {
		pieceSprite = new PieceSprite(dis.getX(), dis.getY(),
				region.deepCopy(), vertext) {
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Enlarges the piece to 1.25 times on press and restores normal size on release or
				// drag; returning true marks every touch on the sprite as handled.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					this.setScale(1.25f);
					break;
				case TouchEvent.ACTION_UP:
					this.setScale(1f);
					break;
				case TouchEvent.ACTION_MOVE:
					this.setScale(1f);
					break;
				}
				return true;
			}
		};
	}
	/**
	 * Each child is destroyed before its reference is cleared, and the null checks let this run on
	 * an instance whose sprite or entity was never built.
	 */
	public void onDestroy() {
		dis = null;
		ePiece = null;
		if (pieceSprite != null)
			pieceSprite.onDestroy();
		pieceSprite = null;
		if (pieceEntity != null)
			pieceEntity.onDestroy();
		pieceEntity = null;
	}

	/**
	 * Builds a new Display instead of changing the old one, so any other holder of the previous
	 * Display keeps the old position.
	 */
	public void setLocation(float x, float y, Location lo) {
		dis = new Display(x, y, lo);
		pieceEntity.setDisplay(dis);
	}

	public void setLocation(Display dis) {
		this.dis = dis;
		pieceEntity.setDisplay(dis);
	}

	public int getPosX() {
		return 0;
	}
	
	public int getPosY(){
		return 0;
	}
}
