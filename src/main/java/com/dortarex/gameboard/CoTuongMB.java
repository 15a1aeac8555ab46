/*
 * Runs one networked Chinese chess table on Android, with the board drawn and animated through
 * AndEngine. SmartFoxServer events reach onMessage, which moves onto the UI thread and routes each
 * extension response by its cmd string to a handler for join, ready, start, move, undo, draw,
 * finish or leave. moveHandler applies each server move to the boards id grid and to the PieceView
 * array, animates the sprite, and records the move in the undo fields so undoHandler can reverse
 * it once the opponent accepts. On the CT_THIENCUNG server, the outer pawns start one row forward
 * and stay locked and tinted until isEatRook turns true after a rook capture; checkMovePiece and
 * checkPieceMoveToLocalation read that flag. Counters beside each avatar track how many pieces of
 * each type have been captured.
 */
package com.dortarex.gameboard;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dortarex.couptt.BaseGame;
import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Board;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.couptt.chinesechess.data.EnumPiece;
import com.dortarex.couptt.chinesechess.sprite.PieceSprite;
import com.dortarex.couptt.constant.ChessConst;
import com.dortarex.couptt.data.DataMgr;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.couptt.res.AnimateMgr;
import com.dortarex.couptt.res.ResMgr;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.couptt.utils.Utility;
import com.dortarex.couptt.views.BoardView;
import com.dortarex.couptt.views.ResultView;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SoundManager;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.util.ByteArray;

/**
 * Fields such as boards, pieces, display, myself, player, owner and isTurn are not declared here,
 * so the handlers below share state held by BaseGame or one of its ancestors.
 */
public class CoTuongMB extends BaseGame {

	/**
	 * Set once initBoard has built the pre-game controls in joinRoom, or once leaveRoom has
	 * restored the start button. startHandler and leaveRoom clear it so that a later join builds
	 * the controls again.
	 */
	private boolean isInitBtnStart = false;



	/**
	 * The square the last moved piece came from, which is where undoHandler sends it back.
	 */
	private int undoTargetX = 0;
	private int undoTargetY = 0;
	/**
	 * True when the last move captured a piece. It is set only when the move animation finishes.
	 */
	private boolean undoEated = false;
	/**
	 * Id of the piece captured by the last move, or -1 if the target square was empty.
	 * updateCountPieceEat ignores -1.
	 */
	private int undoPieceIDEated = 0;
	/**
	 * The check banner currently on screen. moveHandler removes it when the next move arrives, and
	 * a timer thread removes it after 2.4 s.
	 */
	private Sprite mateSprite = null;


	/**
	 * False while the CT_THIENCUNG outer pawns are locked. clearBoard resets it, so every game
	 * starts locked.
	 */
	private boolean isEatRook= false;
	@Override
	protected void setGameName() {
		GlobalVar.gameName=2;

	}

	@Override
	protected void simulator() {
		super.simulator();
		// On CT_THIENCUNG, the pawn lock and its tint are applied again after the base simulation
		// has placed the pieces.
		if(DataMgr.getInstance().getBoardInfo().serverName.equals("CT_THIENCUNG"))
		{
			setStatusPawnBound(false);
		}
	}

	@Override
	protected void initGame(Player pl) {
		// Board geometry comes from initPositionBoard for the given player's side before any piece
		// is placed on it.
		initPositionBoard(pl);

		//---DARK---//
		boards[0][9].idPiece = 401;
		// Each placement writes the piece id into boards, binds the PieceView to its display cell,
		// then registers it with addPiece under the same array index. Dark pieces use indices 0 to
		// 15 on the row-9 side, and their ids end in 1. Light pieces use indices 16 to 31 on the
		// row-0 side, and their ids end in 2.
		pieces[5].setLocation(display[0][9]);
		addPiece(EnumPiece.DARK_ROOK, pieces[5], 5);

		boards[8][9].idPiece = 481;
		pieces[6].setLocation(display[8][9]);
		addPiece(EnumPiece.DARK_ROOK, pieces[6], 6);

		boards[1][9].idPiece = 611;
		pieces[9].setLocation(display[1][9]);
		addPiece(EnumPiece.DARK_KNIGHT, pieces[9], 9);

		boards[7][9].idPiece = 671;
		pieces[10].setLocation(display[7][9]);
		addPiece(EnumPiece.DARK_KNIGHT, pieces[10], 10);

		boards[2][9].idPiece = 321;
		pieces[3].setLocation(display[2][9]);
		addPiece(EnumPiece.DARK_ELEPHANT, pieces[3], 3);

		boards[6][9].idPiece = 361;
		pieces[4].setLocation(display[6][9]);
		addPiece(EnumPiece.DARK_ELEPHANT, pieces[4], 4);

		boards[3][9].idPiece = 231;
		pieces[1].setLocation(display[3][9]);
		addPiece(EnumPiece.DARK_BISHOP, pieces[1], 1);

		boards[5][9].idPiece = 251;
		pieces[2].setLocation(display[5][9]);
		addPiece(EnumPiece.DARK_BISHOP, pieces[2], 2);

		boards[4][9].idPiece = 141;
		pieces[0].setLocation(display[4][9]);
		addPiece(EnumPiece.DARK_GENERAL, pieces[0], 0);

		boards[1][7].idPiece = 511;
		pieces[7].setLocation(display[1][7]);
		addPiece(EnumPiece.DARK_CANNON, pieces[7], 7);

		boards[7][7].idPiece = 571;
		pieces[8].setLocation(display[7][7]);
		addPiece(EnumPiece.DARK_CANNON, pieces[8], 8);
		String serverName = DataMgr.getInstance().getBoardInfo().serverName;
		// Pawn i goes on file i*2 with id i*20+701. For example, i=0 gives id 701 on file 0, and
		// i=4 gives id 781 on file 8. These outer pawns (and 702/782 on the light side) are the
		// ids that checkPieceMoveToLocalation tests.
		for (int i = 0; i < 5; i++) {

			// Only on CT_THIENCUNG do the file-0 and file-8 dark pawns move from row 6 to row 5.
			// The squares [0][5] and [8][5] they land on are the ones the lock rules check.
			if (!serverName.equalsIgnoreCase("CT_THIENCUNG")) {
				boards[i * 2][6].idPiece = i * 20 + 701;
				pieces[i + 11].setLocation(display[i * 2][6]);

			} else {
				if (i == 0||i == 4) {
					boards[i * 2][5].idPiece = i * 20 + 701;
					pieces[i + 11].setLocation(display[i * 2][5]);

				}else{
					boards[i * 2][6].idPiece = i * 20 + 701;
					pieces[i + 11].setLocation(display[i * 2][6]);

				}

		}
			// Every pawn is registered whichever branch placed it, so indices 11 to 15 are always
			// filled.
			addPiece(EnumPiece.DARK_PAWN, pieces[i + 11], i + 11);

		}

		//---LIGHT---//
		boards[0][0].idPiece = 402;
		pieces[21].setLocation(display[0][0]);
		addPiece(EnumPiece.LIGHT_ROOK, pieces[21], 21);

		boards[8][0].idPiece = 482;
		pieces[22].setLocation(display[8][0]);
		addPiece(EnumPiece.LIGHT_ROOK, pieces[22], 22);

		boards[1][0].idPiece = 612;
		pieces[25].setLocation(display[1][0]);
		addPiece(EnumPiece.LIGHT_KNIGHT, pieces[25], 25);

		boards[7][0].idPiece = 672;
		pieces[26].setLocation(display[7][0]);
		addPiece(EnumPiece.LIGHT_KNIGHT, pieces[26], 26);

		boards[2][0].idPiece = 322;
		pieces[19].setLocation(display[2][0]);
		addPiece(EnumPiece.LIGHT_ELEPHANT, pieces[19], 19);

		boards[6][0].idPiece = 362;
		pieces[20].setLocation(display[6][0]);
		addPiece(EnumPiece.LIGHT_ELEPHANT, pieces[20], 20);

		boards[3][0].idPiece = 232;
		pieces[17].setLocation(display[3][0]);
		addPiece(EnumPiece.LIGHT_BISHOP, pieces[17], 17);

		boards[5][0].idPiece = 252;
		pieces[18].setLocation(display[5][0]);
		addPiece(EnumPiece.LIGHT_BISHOP, pieces[18], 18);

		boards[4][0].idPiece = 142;
		pieces[16].setLocation(display[4][0]);
		addPiece(EnumPiece.LIGHT_GENERAL, pieces[16], 16);

		boards[1][2].idPiece = 512;
		pieces[23].setLocation(display[1][2]);
		addPiece(EnumPiece.LIGHT_CANNON, pieces[23], 23);

		boards[7][2].idPiece = 572;
		pieces[24].setLocation(display[7][2]);
		addPiece(EnumPiece.LIGHT_CANNON, pieces[24], 24);

		for (int i = 0; i < 5; i++) {

			// Mirror of the dark pawn loop. On CT_THIENCUNG the outer light pawns sit on row 4
			// instead of row 3, using ids 702 and 782 at indices 27 and 31.
			if (!serverName.equalsIgnoreCase("CT_THIENCUNG")) {
				boards[i * 2][3].idPiece = i * 20 + 702;
				pieces[i + 27].setLocation(display[i * 2][3]);

			}  else{
				if (i == 0||i == 4) {
					boards[i * 2][4].idPiece = i * 20 + 702;
					pieces[i + 27].setLocation(display[i * 2][4]);
				}else{
					boards[i * 2][3].idPiece = i * 20 + 702;
					pieces[i + 27].setLocation(display[i * 2][3]);
				}

		}
			addPiece(EnumPiece.LIGHT_PAWN, pieces[i + 27], i + 27);

		}
	}


	/**
	 * Decides whether a touched piece may be picked up. It returns false only on CT_THIENCUNG
	 * while isEatRook is false, and only for a dark pawn on [0][5] or [8][5] or a light pawn on
	 * [0][4] or [8][4]. Because && binds tighter than ||, each colour is paired with its own two
	 * squares. For example, dark pawn 701 starts on [0][5] there and cannot move until a rook
	 * capture releases it.
	 */
	@Override
	protected boolean checkMovePiece(PieceView piece) {
		boolean canMove=false;
		if(DataMgr.getInstance().getBoardInfo().serverName.equalsIgnoreCase("CT_THIENCUNG")&&!isEatRook)
		{
			EnumPiece ePiece=piece.ePiece;
			if( ePiece.equals(EnumPiece.DARK_PAWN) &&( piece.dis.getLo().equals(display[0][5].getLo()) || piece.dis.getLo().equals(display[8][5].getLo())) ||
					( ePiece.equals(EnumPiece.LIGHT_PAWN) && (piece.dis.getLo().equals(display[0][4].getLo()) || piece.dis.getLo().equals(display[8][4].getLo())))){
			canMove=false;}else{canMove=true;}
		}else{canMove=true;}
		return canMove;
	}

	/**
	 * Stops any piece from moving onto one of the four special squares while pawn 701, 702, 781 or
	 * 782 stands there and isEatRook is false. This keeps locked pawns from being captured. Every
	 * other target, and every target on other servers, is allowed.
	 */
	@Override
	protected boolean checkPieceMoveToLocalation(Location lo) {
		boolean canMove=true;
		if (DataMgr.getInstance().getBoardInfo().serverName.equalsIgnoreCase("CT_THIENCUNG")) {
			if(checkPointSpecial(lo)){
				PieceView piece = getPieceAt(lo);
				if(piece!=null){
					if(piece.iDPiece==701||piece.iDPiece==702||piece.iDPiece==781||piece.iDPiece==782){
						if(!isEatRook){
							canMove=false;
						}
					}
				}
			}
		}
		return canMove;
	}

	/**
	 * True for exactly the four squares where the outer pawns start on CT_THIENCUNG: [0][5],
	 * [8][5], [0][4] and [8][4].
	 */
	private boolean checkPointSpecial(Location lo) {
		return lo.equals(display[0][5].getLo()) || lo.equals(display[8][5].getLo()) ||
				lo.equals(display[0][4].getLo()) || lo.equals(display[8][4].getLo());
	}

	/**
	 * Locks (false) or releases (true) the four special squares on CT_THIENCUNG and tints whatever
	 * piece stands on each one. Released pieces get full opaque white, and locked ones get a pink
	 * tint at 0.8 alpha. A lock request is ignored while any dead piece is one of myself's rooks
	 * (402/482 if myself is red, otherwise 401/481), so undoing a rook capture does not relock
	 * while such a rook is still gone. Spectators have no myself, so they never hit that early
	 * return.
	 */
	private void setStatusPawnBound(boolean isEatRook) {
		if (DataMgr.getInstance().getBoardInfo().serverName.equalsIgnoreCase("CT_THIENCUNG")) {
			if (!isEatRook ) {
				for (int i = 0; i < pieces.length; i++) {
					if (myself != null&& pieces[i].isDead) {
						if(myself.isRed()){
							if(pieces[i].isRed&&((pieces[i].iDPiece==402)||(pieces[i].iDPiece==482))){
								return;
							}
						}else{
							if (!pieces[i].isRed && ((pieces[i].iDPiece == 401) || (pieces[i].iDPiece == 481))) {
								return;
							}
						}
					}
				}
			}
			// The flag is stored before the tint so that the move checks agree with what the
			// player sees. The tint applies to any piece on those squares, not only pawns.
			this.isEatRook=isEatRook;
			if (isEatRook) {
				PieceView piece = getPieceAt(display[0][5].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(1f, 1f, 1f, 1f);
				}
				piece = getPieceAt(display[8][5].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(1f, 1f, 1f, 1f);
				}
				piece = getPieceAt(display[0][4].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(1f, 1f, 1f, 1f);
				}
				piece = getPieceAt(display[8][4].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(1f, 1f, 1f, 1f);
				}
			} else {
				PieceView piece = getPieceAt(display[0][5].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(230f / 255f, 180f / 255f, 200f / 255f, 0.8f);
				}
				piece = getPieceAt(display[8][5].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(230f / 255f, 180f / 255f, 200f / 255f, 0.8f);
				}
				piece = getPieceAt(display[0][4].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(230f / 255f, 180f / 255f, 200f / 255f, 0.8f);
				}
				piece = getPieceAt(display[8][4].getLo());
				if (piece != null) {
					piece.pieceSprite.setColor(230f / 255f, 180f / 255f, 200f / 255f, 0.8f);
				}
			}
		}
	}

	/**
	 * Maps each of the 14 piece enums to a region of the "den" sheet for dark pieces or the "do"
	 * sheet for light ones. The third argument runs 1 to 7 in the order general, bishop, elephant,
	 * rook, cannon, knight, pawn, and any other enum yields null.
	 */
	@Override
	protected ITextureRegion getTextureRegionPiece(EnumPiece ePiece, boolean isOpen) {
		ITextureRegion pTextureRegion = ePiece.equals(EnumPiece.DARK_GENERAL) ? ResMgr
				.getInstance().getTextureRegion(this, "den", 1, 0, 8, 1) : (ePiece
				.equals(EnumPiece.DARK_BISHOP) ? ResMgr.getInstance()
				.getTextureRegion(this, "den", 2, 0, 8, 1) : (ePiece
				.equals(EnumPiece.DARK_ELEPHANT) ? ResMgr.getInstance()
				.getTextureRegion(this, "den", 3, 0, 8, 1) : (ePiece
				.equals(EnumPiece.DARK_ROOK) ? ResMgr.getInstance()
				.getTextureRegion(this, "den", 4, 0, 8, 1) : (ePiece
				.equals(EnumPiece.DARK_CANNON) ? ResMgr.getInstance()
				.getTextureRegion(this, "den", 5, 0, 8, 1) : (ePiece
				.equals(EnumPiece.DARK_KNIGHT) ? ResMgr.getInstance()
				.getTextureRegion(this, "den", 6, 0, 8, 1) : (ePiece
				.equals(EnumPiece.DARK_PAWN) ? ResMgr.getInstance()
				.getTextureRegion(this, "den", 7, 0, 8, 1) : (ePiece
				.equals(EnumPiece.LIGHT_GENERAL) ? ResMgr.getInstance()
				.getTextureRegion(this, "do", 1, 0, 8, 1) : (ePiece
				.equals(EnumPiece.LIGHT_BISHOP) ? ResMgr.getInstance()
				.getTextureRegion(this, "do", 2, 0, 8, 1) : (ePiece
				.equals(EnumPiece.LIGHT_ELEPHANT) ? ResMgr.getInstance()
				.getTextureRegion(this, "do", 3, 0, 8, 1)
				: (ePiece.equals(EnumPiece.LIGHT_ROOK) ? ResMgr.getInstance()
						.getTextureRegion(this, "do", 4, 0, 8, 1)
						: (ePiece.equals(EnumPiece.LIGHT_CANNON) ? ResMgr
								.getInstance().getTextureRegion(this, "do", 5, 0,
										8, 1)
								: (ePiece.equals(EnumPiece.LIGHT_KNIGHT) ? ResMgr
										.getInstance().getTextureRegion(this,
												"do", 6, 0, 8, 1)
										: (ePiece.equals(EnumPiece.LIGHT_PAWN) ? ResMgr
												.getInstance().getTextureRegion(
														this, "do", 7, 0, 8, 1)
												: null)))))))))))));

		return pTextureRegion;
	}


	/**
	 * Changes the "xN" capture counter for a piece's type and colour on the UI thread. It strips
	 * the x and the padding from the current text, parses N, adds or subtracts num, clamps the
	 * result at 0, and writes it back. For example, "x0  " with isIncrease true and num 1 becomes
	 * "x1". The icon is then shown at 0.4 alpha and the text at 0.8, or at 0.08 and 0.6 when the
	 * count is zero. A type with no registered counter is skipped.
	 */
	private void updateCountPieceEat(final int idPiece, final boolean isRed,
			final boolean isIncrease, final int num) {

		// -1 is moveHandler's marker for a move that captured nothing.
		if(idPiece!=-1){
		this.runOnUiThread(new Runnable() {
			public void run() {
				int typeId=ChessConst.getTypeId(idPiece);

				EnumPiece ePiece = getEPiece(typeId,isRed);
				Text txt = mapTextEat.get(ePiece);
				if (txt != null) {
					String strCount = Utility.trim(txt.getText().toString()
							.replace("x", ""), " ");
					int count = Integer.parseInt(strCount);
					if (isIncrease) {
						count += num;
					} else {
						count -= num;
					}
					if (count < 0) {
						count = 0;
					}

					if (txt != null) {
						txt.setText("x" + String.valueOf(count));
					}
					Sprite piece = mapPieceEat.get(ePiece);
					if (count > 0) {
						piece.setAlpha(0.4f);
						txt.setAlpha(0.8f);
					} else {
						piece.setAlpha(0.08f);
						txt.setAlpha(0.6f);
					}
					}

				}
			});
		}
	}
	/**
	 * Builds the capture-counter columns, once for the local seat (needs myself or owner) and once
	 * for the opponent (needs player), guarded by isMyViewPiece and isOtherViewPiece. isRed ends
	 * up as the opposite of the local colour. The local column therefore lists the opponent's
	 * piece types, and the opponent column lists the local player's.
	 */
	@Override
	protected void addViewPiece() {
		if ((!isMyViewPiece)||(!isOtherViewPiece)){
		boolean isRed=true;
		if((myself!=null&&myself.isRed())||(owner!=null&&owner.isRed())){
			isRed=false;
		}
		float deltaX = -154;
		float deltaY = 375;
		Font pFont = ResMgr.getInstance().getFont(this,"myriad_pro_bold.otf", 14,
				Color.WHITE);

		// Inside this method, pieces is a local list of type codes and hides the PieceView array.
		// The loops start at index 1, so code 100 never gets a counter.
		int pieces[]={100,200,500,300,600,700,400};
			if (!isMyViewPiece&&(myself!=null||owner!=null)) {
				isMyViewPiece =true;
				for (int i = 1; i < pieces.length; i++) {
					EnumPiece ePiece = getEPiece(pieces[i],isRed);

					ITextureRegion pTextureRegion = getTextureRegionPiece(ePiece, true);
					Sprite sprite = new PieceSprite(deltaX, deltaY, pTextureRegion, this.getVertexBufferObjectManager());
					sprite.setScale(0.85f);
					Text text = new Text(sprite.getWidth()+deltaX-5f, sprite.getHeight()/2+deltaY, pFont, "x0  ",this.getVertexBufferObjectManager());
					root.attachChild(text);
					sprite.setAlpha(0.08f);
					text.setAlpha(0.6f);
					mapPieceEat.put(ePiece, sprite);
					mapTextEat.put(ePiece, text);
					// After the third icon the layout starts a second column, so the six counters
					// form two columns of three. For the local side, the first three stack down
					// from y 375, then x moves to -144 plus the icon width and y returns to 375.
					if (i == 3) {
						deltaX = -144 + sprite.getWidth();
						deltaY = 375;
					} else {
						deltaY += sprite.getHeight();
					}
					root.attachChild(sprite);
				}
				boardView.avatar_myInfo.setRed(!isRed);
				if(isGiaDau&&isMode){
					boardView.avatar_myInfo.setVisibilityKick(true);
				}
			}
			if(!isOtherViewPiece&&player!=null){
				isOtherViewPiece=true;
				deltaX = -154;
				deltaY = 60;

				for (int i = 1; i < pieces.length; i++) {

					EnumPiece ePiece = getEPiece(pieces[i], !isRed);

					ITextureRegion pTextureRegion = getTextureRegionPiece(ePiece,true);
					Sprite sprite = new PieceSprite(deltaX, deltaY, pTextureRegion, this.getVertexBufferObjectManager());
					sprite.setScale(0.85f);
					Text text = new Text(sprite.getWidth()+deltaX-5f, sprite.getHeight()/2+deltaY, pFont, "x0  ", this.getVertexBufferObjectManager());
					root.attachChild(text);
					sprite.setAlpha(0.08f);
					text.setAlpha(0.6f);
					mapPieceEat.put(ePiece, sprite);
					mapTextEat.put(ePiece, text);
					if (i == 3) {
						deltaX = -144 + sprite.getWidth();
						deltaY = 60;
					} else {
						deltaY += sprite.getHeight();
					}
					root.attachChild(sprite);
				}
				boardView.avatar_playinfo.setRed(isRed);
			}
			if(isGiaDau&&isMode){
				boardView.avatar_playinfo.setVisibilityKick(true);
			}
			// The opponent's kick control ends up visible only when that player exists, is not
			// red, and a local seat is present. This assignment decides its final state on every
			// call.
			if ((player != null && !player.isRed() && myself != null)) {
				boardView.avatar_playinfo.setVisibilityKick(true);
			}else{
				boardView.avatar_playinfo.setVisibilityKick(false);
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}


	
	/**
	 * Used only in standalone mode when the connection event arrives. It logs in to the board's
	 * server with fixed arguments, then joins the fixed room "g1b5".
	 */
	private void autoJoinBoard() {

		String serverName = DataMgr.getInstance().getBoardInfo().serverName;
		SFSHandler.getInstance().sendLogin("", "", serverName, "SESSION_TOKEN_PLACEHOLDER", "tamtay", "B.15.15.12.12");

		DataMgr.getInstance().getBoardInfo().roomName="g1b5";
		sendJoinRoom();
	}


	/**
	 * Stores the first two numbers found in roomName as the room and board numbers. It then sends
	 * client_joinroom with the name written as UTF into a byte array under key "d". Any send error
	 * is swallowed, and an empty name is only logged.
	 */
	@Override
	protected void sendJoinRoom () {
		String roomName = DataMgr.getInstance().getBoardInfo().roomName;
		Vector<Integer> elements = Utility.splitNumInString(roomName);
		DataMgr.getInstance().getBoardInfo().roomNo = elements.get(0);
		DataMgr.getInstance().getBoardInfo().boardNo = elements.get(1);

		Debug.e("BaseGame", "roomName  : " + roomName
				+ " boardNo : " +  DataMgr.getInstance().getBoardInfo().boardNo);

		if (!roomName.equals("")) {
			try {
				ISFSObject resObj = new SFSObject();
				ByteArray wrapped = new ByteArray();
				wrapped.writeUTF(roomName);
				resObj.putByteArray("d", wrapped.getBytes());
				SFSHandler.getInstance().sendExtensionRequest("client_joinroom", resObj);
			} catch (Exception e) {
			}
		} else {
			Debug.e("BaseGame", "error - roomName  : " + roomName);
		}
	}

	/**
	 * Handles every client event on the UI thread, chosen by event type. A connection triggers an
	 * auto-join in standalone mode, and extension responses go to extensionResponse. A room-join
	 * error leaves the room and shows the server's message, and both connection-lost types show
	 * the same dialog. Any other type is ignored.
	 */
	@Override
	public void onMessage(final BaseEvent event) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (event.getType().equals("connection")) {
					if (isStandalone) {
						autoJoinBoard();
					}

				} else if (event.getType().equalsIgnoreCase("extensionResponse")) {
					extensionResponse(event);

				} else if (event.getType().equalsIgnoreCase("roomJoinError")) {
					Debug.e("BaseGame", "SFSEvent.ROOM_JOIN_ERROR");									
					SFSHandler.getInstance().sendLeaveRoom();
					String message=(String)event.getArguments().get("errorMessage");
					showDialogError("Thông báo", message, true);							
				} else if (event.getType().equalsIgnoreCase("connectionLost")) {
					showDialogError("Thông báo", "Mất kết nối đến server...", true);
				} else if (event.getType().equalsIgnoreCase("connectionAttemptHttp")) {
					showDialogError("Thông báo", "Mất kết nối đến server...", true);
				}
			}
		});
		

	}

	/**
	 * Nhan goi tin
	 * 
	 * @param event
	 */
	private void extensionResponse(BaseEvent event) {
		// Every command carries its fields in params. Only timetour_rs and check_reconnect read
		// the binary "d" payload through the ByteArray wrapper.
		String cmd = event.getArguments().get("cmd").toString();
		ISFSObject resObject = (ISFSObject) event.getArguments().get("params");
		byte[] params = resObject.getByteArray("d");			
		ByteArray wrapped = new ByteArray(params);
		if (cmd.equalsIgnoreCase("JOIN_ROOM")) {
			Debug.e("BaseGame", "SFSKey.CMD_JOIN_ROOM");
			joinRoom(resObject);
		} else if (cmd.equalsIgnoreCase("READY")) {
			Debug.e("BaseGame", "SFSKey.CMD_READY");
			readdyHandler(resObject);
		} else if (cmd.equalsIgnoreCase("REMOVE_READY")) {
			destroyReaddyHandle(resObject);
		} else if (cmd.equalsIgnoreCase("START")) {
			Debug.e("BaseGame", "SFSKey.CMD_START");
			startHandler(resObject);
		} else if (cmd.equalsIgnoreCase("MOVE")) {
			Debug.e("BaseGame", "SFSKey.CMD_MOVE");
			moveHandler(resObject);
		} else if (cmd.equalsIgnoreCase("FINISH")) {
			Debug.e("BaseGame", "SFSKey.CMD_FINISH");
			finishGame(resObject);
		} else if (cmd.equalsIgnoreCase("LEAVE_ROOM")) {
			Debug.e("BaseGame", "SFSKey.CMD_LEAVE_ROOM");
			leaveRoom(resObject, true);
		} else if (cmd.equalsIgnoreCase("DISCONNECT")) {
			Debug.e("BaseGame", "SFSKey.CMD_DISCONNECT");
			leaveRoom(resObject, false);
		} else if (cmd.equalsIgnoreCase("error_rs")) {
			Debug.e("BaseGame", "SFSKey.CMD_ERROR");
			showToast(resObject.getUtfString("msg"), true);
			if (resObject.containsKey("cmd")) {
				cmd = resObject.getUtfString("cmd");
				String s=cmd;
				if (s.equals("client_joinroom")) {
					exitRoom();
				} else if (s.equals("client_getLog")) {
					showToast(resObject.getUtfString("msg"));
				}
			}
		} else if (cmd.equalsIgnoreCase("C_DRAW")) {
			GlobalVar.boardActivity.boardView.watch_myself.setPause(false);
			GlobalVar.boardActivity.boardView.watch_player.setPause(false);
			Debug.e("BaseGame", "SFSKey.CMD_CONFIRM_DRAW");
			if (!resObject.getBool("accept")) {
				showToast("Đối thủ không đồng ý yêu cầu xin hòa của bạn!");
			}
		} else if (cmd.equalsIgnoreCase("C_UNDO")) {
			boardView.watch_myself.setPause(false);
			boardView.watch_player.setPause(false);
			Debug.e("BaseGame", "SFSKey.CMD_CONFIRM_UNDO");
			if (!resObject.getBool("accept")) {
				showToast("Đối thủ không đồng ý cho bạn đi lại!");
			} else {
				undoHandler();

			}
		} else if (cmd.equalsIgnoreCase("KICK_PLAYER_RS")) {
			onKick(resObject.getUtfString("message"));
		} else if(cmd.equalsIgnoreCase("timetour_rs")){
			try {
				onTour(wrapped);
			} catch (SFSException e) {
				e.printStackTrace();
			}
		} else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {
			onNewTcoin(resObject);
		} else if (cmd.equalsIgnoreCase("check_reconnect")){
			try {
				String msg = wrapped.readUTF();
				String tableName = wrapped.readUTF();
				msg=msg.replace("\n", "");
				Log.e(" ban vao ", " " + tableName);
				showDialogError("", msg, true);


			} catch (Exception e) {
			}
		}
	}

	/**
	 * Acts only in isGiaDau mode. An int of -1 means no new time follows, so time_gd keeps its
	 * last value; any other int is followed by a double that becomes the new remaining time. When
	 * that time reaches zero or below and no game is running, the player is kicked.
	 */
	private void onTour(ByteArray wrapped) throws SFSException {
		if(isGiaDau){
			if (wrapped.readInt() != -1) {
				time_gd = (long) wrapped.readDouble();
			}
			if (boardView!=null) {
				boardView.countDown(time_gd);

				if (time_gd <= 0 && !isStartGame) {
					onKick("Hết thời gian giải đấu!!!");
				}
			}
		}
	}

	/**
	 * The tcoin value is read but not used. The money view is created on first use and then made
	 * visible.
	 */
	private void onNewTcoin(ISFSObject resObj) {
		resObj.getLong("tcoin");
		if (napchipView == null) {
			createViewMoney();
		}
		napchipView.setVisibility(View.VISIBLE);
	}

	/**
	 * Number of update ticks spent with a draw request (count) or an undo request (count_dl)
	 * pending.
	 */
	private int count = 0, count_dl;

	@Override
	public void onUpdate() {
		// In isGiaDau mode the time query is posted when countTimeGiaidau reaches 60. The counter
		// keeps climbing until the UI thread resets it to 0, so only one query is posted per
		// cycle.
		if (isGiaDau) {
			if (countTimeGiaidau == 60) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CoTuongMB.this.sendTimeGiaidau();
						countTimeGiaidau = 0;
					}
				});

			}
			countTimeGiaidau++;
		}
		if (boardView.isXinHoa) {
			// A pending draw request is auto-declined on the ninth update. count keeps
			// incrementing until the UI-thread reset runs, so ==9 matches only once; with no
			// request pending it stays 0, so each request gets the full wait. count_dl below
			// works the same way for undo requests.
			if (count == 9) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (boardView.drawView != null) {
							boardView.drawView.confirmFinish(false);
							boardView.drawView.setVisibility(View.GONE);
						}
						boardView.isXinHoa = false;
						count = 0;
					}
				});
			}
			count++;
		} else {
			count = 0;
		}

		if (boardView.isXinDiLai) {

			if (count_dl == 9) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (boardView.undoView != null) {
							boardView.undoView.confirmUndo(false);
							boardView.undoView.setVisibility(View.GONE);
						}

						boardView.isXinDiLai = false;
						count_dl = 0;

					}
				});
			}
			count_dl++;
		} else {
			count_dl = 0;
		}
	}

	/**
	 * totalTime from the latest MOVE message. undoHandler reuses it to redraw the clocks.
	 */
	int totalTime=0;

	/**
	 * Reverses the move that moveHandler recorded. The piece undoPieceID slides back to
	 * (undoTargetX, undoTargetY) over 0.5 s and boards is rewritten. If that move captured a
	 * piece, the piece is revived, its board id is restored, its counter drops by one, and
	 * capturing a rook relocks the outer pawns. isTurn is inverted on entry and inverted again on
	 * exit, so calls made in between see the opposite turn.
	 */
	private void undoHandler() {

		// handle tang luot khi undo Begin
		isTurn = (!isTurn);
		PieceView pieceUndo = getPieceByID(undoPieceID, true);
		// Read before setLocation moves the piece, because a revived captured piece belongs on
		// this square.
		Location currentLocation = getLocationOfPiece(pieceUndo);
		if (pieceUndo != null) {

			int currX = pieceUndo.dis.getLo().getX();
			int currY = pieceUndo.dis.getLo().getY();

			Display dis = getDisplayByLocation(undoTargetX, undoTargetY);

			if (dis != null) {
				focusCurrPiece(pieceUndo.dis, dis);
				pieceUndo.pieceSprite.registerEntityModifier(new MoveModifier(
						0.5f, pieceUndo.pieceSprite.getX(), dis.getX(),
						pieceUndo.pieceSprite.getY(), dis.getY()));
				pieceUndo.setLocation(dis);

				if (undoEated) {

					for (int i = 0; i < pieces.length; i++) {

						if (pieces[i].iDPiece != undoPieceIDEated)
							continue;

						// The captured piece kept its display cell when it was removed, so
						// addPiece puts it back on the square the mover is leaving.
						addPiece(pieces[i].ePiece, pieces[i], i);
						pieces[i].isDead = false;
						updateCountPieceEat(pieces[i].iDPiece, pieces[i].isRed,false,1);

						pieceUndo.setLocation(dis);
						boards[currentLocation.getX()][currentLocation.getY()].idPiece = pieces[i].iDPiece;
						boards[undoTargetX][undoTargetY].idPiece = pieceUndo.iDPiece;
						break;

					}
					// Undoing a rook capture asks setStatusPawnBound to relock. That call still
					// keeps the pawns released if another of the local side's rooks is dead.
					if((undoPieceIDEated==401)||(undoPieceIDEated==481)||(undoPieceIDEated==402)||(undoPieceIDEated==482)){
						setStatusPawnBound(false);
					}
				} else {

					// Without a capture, the square being left becomes empty (-1).
					boards[currX][currY].idPiece = -1;
					boards[undoTargetX][undoTargetY].idPiece = pieceUndo.iDPiece;
				}
			}
		}
		// The clocks are refreshed with the last totalTime for the side opposite the undone piece.
		updateWatch(totalTime, !pieceUndo.isRed);

		// handle tang luot khi undo End
		isTurn = (!isTurn);

	}

	/**
	 * Clears the waiting animation and ready marks, then on the UI thread compares the leaver's
	 * "Id" with player, myself and owner. If the opponent left, a seated local player becomes red
	 * and gets the start button back, while a spectator loses all counters. If myself or owner
	 * left, the counters go and both references are cleared. The closing message depends on
	 * isLeave: left the room, or lost connection.
	 */
	private void leaveRoom(ISFSObject resObject, boolean isLeave) {
		removeSpriteOnRoot(spwaiting);

		boardView.avatar_myInfo.setVisibleReady(false);
		boardView.avatar_playinfo.setVisibleReady(false);

		int LeaverID = resObject.getInt("Id");

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (player != null && player.getId() == LeaverID) {
					
					boardView.avatar_playinfo.setVisibility(false);
					if (myself != null) {
						myself.setRed(true);
						
						// A red opponent leaving swaps the local colour to red, so the local
						// column is removed and rebuilt with player already null. Otherwise only
						// the opponent's column is dropped.
						if (player.isRed()) {
							CoTuongMB.this.removeViewPiece(null, true);
							player = null;
							CoTuongMB.this.addViewPiece();
						} else {
							CoTuongMB.this.removeViewPiece(player, true);
						}
						isInitBtnStart = true;
						initButtonBoard();
					} else {
						isInitBtnStart = false;
						CoTuongMB.this.removeViewPiece(null, true);
					}
					player=null;

				} else if (myself != null && myself.getId() == LeaverID) {
				
					Log.e("co vao day", "kich thang chu ban");
					boardView.avatar_myInfo.setVisibility(false);
					CoTuongMB.this.removeViewPiece(null, true);
					myself = null;
					isInitBtnStart = false;
					owner=null;

				} else if(owner!=null && owner.getId() == LeaverID){
					CoTuongMB.this.removeViewPiece(null, true);
					myself = null;
					isInitBtnStart = false;
					owner=null;
					
				}
				if (isLeave) {
					showToast("Người chơi đã thoát ra khỏi phòng!");	
				} else {
					showToast("Người chơi cùng bị mất kết nối!");	
				}	
				
				
			}
		});
		
	}
	
	

	/**
	 * Runs only once per game, because isStartGame is cleared first.
	 */
	private void finishGame(ISFSObject resObject) {
		if (isStartGame) {
			isStartGame = false;
			isFinishGame = true;
			if (GlobalVar.boardActivity.boardView.watch_myself != null
					&& GlobalVar.boardActivity.boardView.watch_player != null) {
				GlobalVar.boardActivity.boardView.watch_myself.setPause(false);
				GlobalVar.boardActivity.boardView.watch_player.setPause(false);
			}
			// Winner and Loser are read even for a draw, and both players' money and experience
			// are updated. For a win or loss, the local result comes from matching user names
			// against myself first and then owner, so a spectator sees the game from the owner's
			// side.
			boolean isDraw = resObject.getBool("draw");
			ISFSObject winner = resObject.getSFSObject("Winner");

			String wUserName = winner.getUtfString("UserName");
			double wMoney = winner.getDouble("Money");
			int wExp = winner.getInt("Exp");
			ISFSObject loser = resObject.getSFSObject("Loser");
			String lUserName = loser.getUtfString("UserName");
			double lMoney = loser.getDouble("Money");
			int lExp = loser.getInt("Exp");

			updatePlayer(wUserName, wMoney, wExp);
			updatePlayer(lUserName, lMoney, lExp);
			int status = ResultView.STATUS_DRAW;
			if (!isDraw) {
				status = ResultView.STATUS_LOST;
				// Exceptions are swallowed here, so a spectator with neither myself nor owner
				// keeps STATUS_LOST.
				try {
					if (myself != null && myself.getUserName().equalsIgnoreCase(wUserName)) {
						SoundManager.playSound(SoundManager.SOUND_THANG);
						status = ResultView.STATUS_WIN;
					} else if (myself != null && myself.getUserName().equalsIgnoreCase(lUserName)) {
						SoundManager.playSound(SoundManager.SOUND_THUA);
						status = ResultView.STATUS_LOST;
					} else if (owner.getUserName().equalsIgnoreCase(wUserName)) {
						SoundManager.playSound(SoundManager.SOUND_THANG);
						status = ResultView.STATUS_WIN;
					} else if (owner.getUserName().equalsIgnoreCase(lUserName)) {
						SoundManager.playSound(SoundManager.SOUND_THUA);
						status = ResultView.STATUS_LOST;
					} else {
						Debug.e("BaseGame", "No win and no lose");
						SoundManager.playSound(SoundManager.SOUND_THUA);
						status = ResultView.STATUS_LOST;
					}
				} catch (Exception e) {

				}

			}

			// A destroyed result view is dropped, and a new one is always created, filled and
			// started counting down.
			if (resultView != null && resultView.isDestroy) {
				resultView = null;
			}
			resultView = new ResultView(this);
			CoTuongMB.this.addView(resultView);
			resultView.updateWinner(wUserName, (int) wMoney, wExp);
			resultView.updateLoser(lUserName, (int) lMoney, lExp);
			resultView.setStatus(status);
			resultView.startCountDown(this);
		}

	}



	/**
	 * Applies a MOVE from the server. It clears suggestions, allows undo, stores totalTime and
	 * removes any check banner. It then records the undo data: captured id or -1, mover id, and
	 * the mover's old square. The presence of "Eated" selects the eat sound over the move sound.
	 * The sprite animates for 0.5 s, but boards and locations are updated immediately; capture
	 * cleanup and the check banner wait for the animation to finish.
	 */
	private void moveHandler(final ISFSObject resObject) {
		removeSuggest();		
		isLockUndo = false;
		totalTime = resObject.getInt("totalTime");
		if (mateSprite!=null) {
			removeSpriteOnRoot(mateSprite);
		}
		int PieceID = resObject.getInt("IDPiece");

		int Tar_PosX = resObject.getInt("TargetPos_X");
		int Tar_PosY = resObject.getInt("TargetPos_Y");
			
	
		// Looked up before boards is rewritten. Once the mover is relocated, this square would
		// return the mover instead of the captured piece.
		PieceView pieceTarget = getPieceAt(Tar_PosX, Tar_PosY);
		if (pieceTarget != null) {
			undoPieceIDEated = pieceTarget.iDPiece;
		} else {
			undoPieceIDEated = -1;
		}

		final PieceView pieceMove = getPieceByID(PieceID, true);
		if (pieceMove != null){
			updateWatch(totalTime, pieceMove.isRed);	
		}
		undoPieceID = PieceID;

		if (pieceMove != null) {
			// The mover's square before the move, which undoHandler moves it back to.
			undoTargetX = pieceMove.dis.getLo().getX();
			undoTargetY = pieceMove.dis.getLo().getY();
		}

		Location currentLocation = pieceMove != null ? getLocationOfPiece(pieceMove) : null;
		
		boolean isMove = true;
		if (resObject.containsKey("Eated")) {
			isMove = false;
		}
	
		if (pieceMove != null) {

			Display dis = getDisplayByLocation(Tar_PosX, Tar_PosY);

			focusCurrPiece(pieceMove.dis, dis);
			if (dis != null) {
				if (isMove) {
					SoundManager.playSound(SoundManager.SOUND_CO_MOVIE);
				} else {
					SoundManager.playSound(SoundManager.SOUND_CO_EAT);
				}		

				pieceMove.pieceSprite.registerEntityModifier(new MoveModifier(0.5f, pieceMove.pieceSprite.getX(), dis.getX(), pieceMove.pieceSprite.getY(), dis.getY()) {

					protected void onModifierFinished(IEntity pItem) {
						// handle an quan
						undoEated = resObject.containsKey("Eated");
						if (undoEated) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									int IDPieceEated = resObject.getInt("IDDead");									
									// The pawn release happens only when isTurn is true and the
									// captured id is one of the rook ids 401, 481, 402 or 482.
									if(isTurn&&((IDPieceEated == 401) || (IDPieceEated == 481)||(IDPieceEated == 402) || (IDPieceEated == 482) )){
										setStatusPawnBound(true);
									}
									
									
								
									if (pieceTarget != null) {
										CoTuongMB.this.removeSpriteOnRoot(pieceTarget.pieceSprite);
										pieceTarget.isDead=true;
										mScene.unregisterTouchArea(pieceTarget.pieceSprite);


									}
											// The captured piece belongs to the colour opposite
											// the mover, and the -1 recorded for an empty target
											// leaves the counters untouched.
											updateCountPieceEat(undoPieceIDEated, !pieceMove.isRed,true,1);

								}
							});

						}
					
					
						//------show chieu tuong
						boolean mate=resObject.getBool("Mate");
						if(mate){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Point demensionMate = ResMgr.getInstance().getDemension("chieutuong");
									Point dLightMate = AnimateMgr.getInstance().getDemension("light_chieutuong");
									// Centres the banner on root; for example, a root 800 wide and
									// a banner 400 wide give x 200. The light animation is centred
									// inside the banner the same way.
									float MateX = (root.getWidth()-demensionMate.x)/2;
									float MateY = (root.getHeight()-demensionMate.y)/2;
									float 	lightX=(demensionMate.x-dLightMate.x)/2;
									float lightY=(demensionMate.y-dLightMate.y)/2;
									mateSprite= ResMgr.getInstance().createSprite(null, CoTuongMB.this, "chieutuong", MateX, MateY);
									AnimatedSprite lightMateSprite=AnimateMgr.getInstance().createAnimateSprite(null, CoTuongMB.this, "light_chieutuong", lightX, lightY, 200, -1, false);
									mateSprite.setScale(0.5f);
									if(lightMateSprite!=null){
										mateSprite.attachChild(lightMateSprite);
									}
									root.attachChild(mateSprite);

									// The mate banner is removed on the update thread after 2.4 s.
									// If a new move arrives first, moveHandler removes it earlier
									// through mateSprite.
									final Sprite shownMate = mateSprite;
									new Thread(new Runnable() { 
										
										@Override
										public void run() {
											try {
												Thread.sleep(2400);
												
											} catch (Exception e) {
											}finally{
												CoTuongMB.this.runOnUpdateThread(new Runnable() {
													@Override
													public void run() {
														CoTuongMB.this
																.removeSpriteOnRoot(shownMate);
													}
												});
											}
		
												
											
										}
									}).start();
									
								}
							});
						}
						
						
						
						super.onModifierFinished(pItem);
					}

				});
				

				// The location and both board cells change now, not when the animation ends, so a
				// following message already sees the new position. currentLocation was captured
				// before this call.
				pieceMove.setLocation(dis);

				boards[currentLocation.getX()][currentLocation.getY()].idPiece = -1;
				boards[Tar_PosX][Tar_PosY].idPiece = pieceMove.iDPiece;
			} else {
				Debug.e("BaseGame", "display is null");
			}
		}

	}

	/**
	 * Starts a game. It clears the board (which relocks isEatRook) and ready or kick marks, builds
	 * counters and pieces, and reads IDStart. If IDStart matches myself, the local seat takes the
	 * turn and its clock gets the turn time; otherwise the opponent's clock does. Spectators lay
	 * out the board from the owner's side. The lock tint is applied last, once the pieces are in
	 * place.
	 */
	private void startHandler(ISFSObject resObject) {
		clearBoard();
		SoundManager.playSound(SoundManager.SOUND_START);
		addViewPiece();
		isInitBtnStart = false;
		isStartGame = true;

		boardView.avatar_myInfo.setVisibleReady(false);
		boardView.avatar_playinfo.setVisibleReady(false);
		
		boardView.avatar_myInfo.setVisibilityKick(false);
		boardView.avatar_playinfo.setVisibilityKick(false);	
	

		removeSpriteOnRoot(spwaiting);

		STturnTime = DataMgr.getInstance().getBoardInfo().turnTime;
		int idStart = resObject.getInt("IDStart");

		initPieces();
		if (myself != null) {

			if (myself.id == idStart) {
				isTurn = true;
				boardView.watch_myself.setTurnTime(STturnTime);
			} else {
				isTurn = false;
				boardView.watch_player.setTurnTime(STturnTime);
			}
			initGame(myself);
		} else {
			initGame(owner);
		}
			
		setStatusPawnBound(false);
	}

	/**
	 * A message with "Owner" marks the red seat as ready, and one without it marks the non-red
	 * seat. The local seat is myself, or owner when spectating.
	 */
	private void readdyHandler(ISFSObject resObject) {
		if (resObject.containsKey("Owner")) {
			if (player.isRed()) {
				boardView.avatar_playinfo.setVisibleReady(true);
			} else {
				if (myself != null) {
					if (myself.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(true);
					}
				} else {
					if (owner.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(true);
					}
				}
			}
		} else {
			if (!(player.isRed())) {
				boardView.avatar_playinfo.setVisibleReady(true);
			} else {
				if (myself != null) {
					if (!myself.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(true);
					}
				} else {
					if (!owner.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(true);
					}
				}
			}
		}
	}

	/**
	 * Mirror of readdyHandler that hides the ready mark, using the same red and non-red seat
	 * choice.
	 */
	private void destroyReaddyHandle(ISFSObject resObject) {
		if (resObject.containsKey("Owner")) {
			if (player.isRed()) {
				boardView.avatar_playinfo.setVisibleReady(false);
			} else {
				if (myself != null) {
					if (myself.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(false);
					}
				} else {
					if (owner.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(false);
					}
				}
			}
		} else {
			if (!(player.isRed())) {
				boardView.avatar_playinfo.setVisibleReady(false);
			} else {
				if (myself != null) {
					if (!myself.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(false);
					}
				} else {
					if (!owner.isRed()) {
						boardView.avatar_myInfo.setVisibleReady(false);
					}
				}
			}
		}
	}

	/**
	 * Fills in whichever time is 0 from the other using a fixed table: turn 30/60/120/180 pairs
	 * with total 300/600/900/1800. For example, (0, 60) gives turn 60 and total 600. An unlisted
	 * value leaves the derived figure unchanged, and both results are written to the board info.
	 */
	private void setTimePlay(int totalTime, int turnTime) {
		if(totalTime == 0) {
		STturnTime = turnTime;
		switch (turnTime) {
		case 30:
			STtotalTime = 300;
			break;
		case 60:
			STtotalTime = 600;
			break;
		case 120:
			STtotalTime = 900;
			break;
		case 180:
			STtotalTime = 1800;
			break;

		default:
			break;
		}}
		if(turnTime == 0) {
	STtotalTime = totalTime;
		switch (totalTime) {
		case 300:
			STturnTime = 30;
			break;
		case 600:
			STturnTime = 60;
			break;
		case 900:
			STturnTime = 120;
			break;
		case 1800:
			STturnTime = 180;
			break;
		default:
			break;
		}}
		DataMgr.getInstance().getBoardInfo().totalTime = STtotalTime;
		DataMgr.getInstance().getBoardInfo().turnTime = STturnTime;
	}

	/**
	 * With Room_Owner true, myself is built as host from the response. With Room_Owner false and
	 * "Self" present, the local and opponent seats come from Self and Owner. With Room_Owner false
	 * and no Self, only an opponent Player with no data is created. Without Room_Owner the client
	 * is a spectator: owner and player come from "Owner" and "Player", and the board is rebuilt
	 * from PieceArray and the dead lists.
	 */
	private void joinRoom(ISFSObject resObject) {

		BoardView.parent = this;
		DataMgr.getInstance().getBoardInfo().setData(resObject);
		SoundManager.playSound(SoundManager.SOUND_CLICK_IN);
		boardView.updateBoardInfo(this, isGiaDau);
		if (isGiaDau) {
			sendTimeGiaidau();
		}

		if (resObject.containsKey("Room_Owner")) {
			isRoomOwner = resObject.getBool("Room_Owner");

			int turnTime = resObject.getInt("TurnTime");
			setTimePlay(0, turnTime);
			

			if (isRoomOwner) {
				myself = new Player(isRoomOwner);
				myself.setData(resObject);
				myself.setTotalTime(STtotalTime);

				boardView.watch_myself.setTotalTime(STtotalTime);

				boardView.avatar_myInfo.updateInfo(this, myself, isGiaDau,
						isMode);
				boardView.avatar_myInfo.setIdUser(myself.getId());
				
				if (isGiaDau && !isMode) {
					if (isStartGame) {
						String moneys = CacheJson.getItem(getApplicationContext(), "money");
						boardView.text_money_gd.setText(moneys);
					} else {
						boardView.text_money_gd.setText(com.dortarex.tlmn.utils.Utility
								.formatMoney(myself.getMoney()));
					}
				}

			} else {
				if (resObject.containsKey("Self")) {
					ISFSObject selfObject = resObject.getSFSObject("Self");
					ISFSObject ownerObject = resObject.getSFSObject("Owner");

					if (myself != null) {
						Debug.e("BaseGame", "Join Room ... myself not null");
					} else {
						Debug.e("BaseGame", "Join Room ... myself null");
					}

					// If myself already exists and its name matches Owner rather than Self, the
					// two objects are swapped and isRoomOwner becomes true, so the local seat
					// keeps its own data.
					if (myself != null && 
							(!myself.userName.equals(selfObject.getUtfString("UserName"))) &&
							(myself.userName.equals(ownerObject.getUtfString("UserName")))) {
						ISFSObject oTemp = selfObject;
						selfObject = ownerObject;
						ownerObject = oTemp;
						isRoomOwner = true;
					}
					
					myself = new Player(isRoomOwner);
					myself.setData(selfObject);
					myself.setTotalTime(STtotalTime);

					boardView.avatar_myInfo.setIdUser(myself.getId());
				
					player = new Player(!isRoomOwner);
					player.setData(ownerObject);
					player.setTotalTime(STtotalTime);

					boardView.avatar_playinfo.setIdUser(player.getId());
					
					boardView.watch_myself.setTotalTime(STtotalTime);		

					boardView.avatar_myInfo.updateInfo(this, myself, isGiaDau,
							isMode);

					boardView.watch_player.setTotalTime(STtotalTime);

					boardView.avatar_playinfo.updateInfo(this, player, isGiaDau,
							isMode);
					if (isGiaDau && !isMode) {
						if (isStartGame) {
							String moneys = CacheJson.getItem(getApplicationContext(), "money");
							boardView.text_money_gd.setText(moneys);
						} else {
							boardView.text_money_gd.setText(com.dortarex.tlmn.utils.Utility
									.formatMoney(myself.getMoney()));
						}
					}

					// A non-null owner means this client was spectating, so the spectator board is
					// reset before playing.
					if (owner != null) {
						resetGame();
						isInitBtnStart = false;
					}
					owner = null;

				} else {
					player = new Player(false);
					player.setTotalTime(STtotalTime);

					boardView.avatar_playinfo.setIdUser(player.getId());
					
					boardView.watch_player.setTotalTime(STtotalTime);
				
					boardView.avatar_playinfo.updateInfo(this, player, isGiaDau,
							isMode);
				}

			}

		} else {
			ISFSObject s_ownerObject = resObject.getSFSObject("Owner");
			ISFSObject s_playerObject = resObject.getSFSObject("Player");

			try {
				int turnTime = resObject.getInt("TurnTime");
				setTimePlay(0, turnTime);

				owner = new Player(true);				
				owner.setData(s_ownerObject);

				boardView.avatar_myInfo.setIdUser(owner.getId());

				player = new Player(false);
				player.setData(s_playerObject);

				boardView.avatar_playinfo.setIdUser(player.getId());

				boardView.avatar_myInfo.updateInfo(this, owner, isGiaDau,
						isMode);
				boardView.avatar_playinfo.updateInfo(this, player, isGiaDau,
						isMode);
				ISFSArray arrayPiece = resObject.getSFSArray("PieceArray");
				String lightDead = resObject.getUtfString("LightDead");
				String darkDead = resObject.getUtfString("DarkDead");
				initBoardForSpector(arrayPiece, lightDead, darkDead);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Pre-game controls are built only once, and never while a game is running.
		if (!isInitBtnStart && !isStartGame) {
			initBoard();
			isInitBtnStart = true;
		}
		addViewPiece();

	}

	/**
	 * Rebuilds the spectator view. It reallocates boards, pieces and display (9x10, 32 and 9x10),
	 * then places each server entry, taking its type and colour from the id. Entries fill pieces
	 * in server order, not the fixed indices initGame uses. Each id in the comma-separated
	 * lightDead list raises a counter with isRed true, and each in darkDead with false. In
	 * isGiaDau mode with isMode set, the game counts as not started.
	 */
	private void initBoardForSpector(ISFSArray array, String lightDead,
			String darkDead) {
		clearBoard();
		this.addViewPiece();
		if (isGiaDau && isMode) {
			isStartGame = false;
			boardView.avatar_playinfo.setVisibilityKick(true);
			boardView.avatar_myInfo.setVisibilityKick(true);

		} else {
			isStartGame = true;

			boardView.avatar_playinfo.setVisibilityKick(false);
			boardView.avatar_myInfo.setVisibilityKick(false);
		}
		boards = new Board[9][10];
		pieces = new PieceView[32];
		display = new Display[9][10];
		initPositionBoard(owner);

		for (int i = 0; i < array.size(); i++) {
			ISFSObject obj = array.getSFSObject(i);
			int IDPiece = obj.getInt("Id");
			int PosX = obj.getInt("X");
			int PosY = obj.getInt("Y");			
			int type = ChessConst.getTypeId(IDPiece);
			boolean isred = ChessConst.getIsRed(IDPiece);
			
			pieces[i] = new PieceView(IDPiece, isred, type);
			EnumPiece enumpiece = getEnumPieceByID(IDPiece);		
			
			boards[PosX][PosY].idPiece = IDPiece;

			pieces[i].setLocation(display[PosX][PosY]);
			addPiece(enumpiece, pieces[i], i);

		}
		Vector<Integer> lightDeadArray = Utility.getVectorNumByString(lightDead, ",");
		for (int i = 0; i < lightDeadArray.size(); i++) {
			int idPiece = lightDeadArray.get(i);
			updateCountPieceEat(idPiece, true,true,1);
		}

		Vector<Integer> darkDeadArray =Utility.getVectorNumByString(darkDead, ",");
		for (int i = 0; i < darkDeadArray.size(); i++) {
			int idPiece = darkDeadArray.get(i);
			updateCountPieceEat(idPiece, false,true,1);
		}
	}

	@Override
	public void onTouchDown(Object object) {
	}

	/**
	 * A piece sprite shows move suggestions, and an animated sprite (a suggestion marker) sends a
	 * move to its cell. Start works only with an opponent seated: the red seat sends START and the
	 * other sends READY. The waiting animation then appears and the start button is replaced by a
	 * cancel button, which sends REMOVE_READY (with Owner=true for a red seat) and restores start.
	 */
	@Override
	public void onTouchUp(Object object) {

		if (object instanceof PieceSprite) {
			createSuggest();
		} else if (object instanceof AnimatedSprite) {
			sendMove((AnimatedSprite) object);

		} else if (object.equals(buttonStart)) {
			if (player != null){
				if (myself.isRed()) {
					SFSHandler.getInstance().sendExtensionRequest("START", new SFSObject());
				} else {
					SFSHandler.getInstance().sendExtensionRequest("READY", new SFSObject());
				}
				Point dWaiting = AnimateMgr.getInstance().getDemension("waitting_player_ready");
				Point dBoard = ResMgr.getInstance().getDemension("banco");
				Point dDestroyReady = ResMgr.getInstance().getDemension("destroy_ready");
				float waitX = (dBoard.x - dWaiting.x)/2;
				// Centres vertically, then shifts down by half the cancel button height plus 15.
				// For example, board 600, animation 100 and button 60 give (600-100+60+30)/2 =
				// 295.
				float waitY = (dBoard.y - dWaiting.y + dDestroyReady.y + 30)/2;
				spwaiting = AnimateMgr.getInstance().createAnimateSprite(null, this, "waitting_player_ready", waitX, waitY, 1000, -1, false);
				if (spwaiting != null) {
					// Shrinks the animation on scaled screens; for example, sCale 2 gives a scale
					// of 0.5.
					spwaiting.setScale(sCale >1 ? 1/sCale : 1);
					root.attachChild(spwaiting);
				}
				removeSpriteOnRoot(buttonStart);

				createBTNDestroyReady();
			}

		} else if (object.equals(buttonDestroyReady)) {
			SFSObject param = new SFSObject();
			if (myself != null && myself.isRed()) {
				param.putBool("Owner", true);
			}
			SFSHandler.getInstance().sendExtensionRequest("REMOVE_READY", param);
			removeSpriteOnRoot(buttonDestroyReady);
			initButtonBoard();
		}
	}

	/**
	 * Finds the display cell whose position, truncated to int, matches the marker's position. If
	 * no cell matches, nothing is sent.
	 */
	private void sendMove(AnimatedSprite animateSp) {
		int x = (int) animateSp.getX();
		int y = (int) animateSp.getY();

		for (int i = 0; i < display.length; i++) {
			for (int j = 0; j < display[i].length; j++) {
				int posX = (int) display[i][j].getX();
				int posY = (int) display[i][j].getY();
				if (posX == x && posY == y) {
					sendMove(display[i][j]);
					return;
				}
			}
		}
	}

	private Location getLocationOfPiece(PieceView pieceView) {
		return pieceView.dis.getLo();
	}

	/**
	 * Sends pieceFocus's id and the target square. The local position changes only when the MOVE
	 * response reaches moveHandler.
	 */
	private void sendMove(Display dis) {
		removeSuggest();
		SFSObject params = new SFSObject();
		params.putInt("IDPiece", pieceFocus.iDPiece);
		params.putInt("TargetPos_X", dis.getLo().getX());
		params.putInt("TargetPos_Y", dis.getLo().getY());

		SFSHandler.getInstance().sendExtensionRequest("MOVE", params);
		
		
	}

	/**
	 * Returns null for an empty square (-1). Otherwise it returns the first living piece bound to
	 * that square's display cell. Indices outside the grid are caught, logged and give null.
	 */
	@Override
	public PieceView getPieceAt(int x, int y) {
		try {
			if (boards[x][y].idPiece != -1) {
				
				for (int i = 0; i < pieces.length; i++) {
					if (pieces[i] != null && pieces[i].dis != null && (!pieces[i].isDead)
							&& pieces[i].dis.equals(boards[x][y].dis)) {
						return pieces[i];
					}
				}
			}
		} catch (Exception e) {
			Debug.e("BaseGame", "error important * x : " + x
					+ " y : " + y);
		}
		return null;
	}

	/**
	 * Linear scan by id that does not skip dead pieces.
	 */
	@Override
	public PieceView getPieceByID(int ID, boolean isOpen) {

		for (int i = 0; i < pieces.length; i++) {
			if (pieces[i] != null) {
				if (pieces[i].iDPiece == ID) {
					return pieces[i];
				}
			}
		}
		return null;
	}

	/**
	 * Also relocks the outer pawns, so every new game starts with isEatRook false.
	 */
	@Override
	public void clearBoard() {
		super.clearBoard();
		isEatRook= false;
	}

	@Override
	public PieceView getPieceAt(Location lo) {
		return getPieceAt(lo.getX(), lo.getY());
	}

	/**
	 * The menu key is consumed and does nothing, and every other key goes to the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
