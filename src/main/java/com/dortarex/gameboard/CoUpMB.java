/*
 * Runs one client-side table of a Chinese chess variant in which pieces can stay closed (type
 * hidden) until revealed, reacting to SmartFox server events and drawing with AndEngine sprites.
 * onMessage moves every event onto the UI thread, and extensionResponse routes each extension
 * command to a handler: joinRoom seats players or spectators, startHandler lays out a new game,
 * moveHandler animates and records each move, and finishGame reveals what is left and shows the
 * result. The handlers share the boards grid (a piece id per cell, -1 when empty), the pieces
 * array of PieceView slots and the display grid of screen cells, and these three must be kept in
 * step. moveHandler stores the undo fields of the last move, and undoHandler later plays that move
 * backwards when the opponent accepts an undo.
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
import com.dortarex.couptt.chinesechess.data.EnumColor;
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

import java.util.Collection;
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
 * Most state used here is not declared in this class: boards, pieces, display, myself, player,
 * owner, the boardView widgets and the capture maps come from BaseGame. The fields below only hold
 * start-button and undo bookkeeping, the check banner and the last move time.
 */
public class CoUpMB extends BaseGame {

    /**
     * True once the start board or start button has been built for the current seating. joinRoom
     * only calls initBoard while this is false and no game runs, and startHandler and the leave
     * paths clear it so that a later join or leave can build the board again.
     */
    private boolean isInitBtnStart = false;
    /**
     * Grid column the last moved piece started from, taken from its display in moveHandler before
     * the piece is relocated; undoHandler sends the piece back here.
     */
    private int undoTargetX = 0;
    /**
     * Grid row paired with undoTargetX.
     */
    private int undoTargetY = 0;
    /**
     * Whether the last move captured. It is set only when the move animation finishes, from the
     * presence of "Eated" in the MOVE response, so an undo arriving during the slide still sees
     * the previous move's value.
     */
    private boolean undoEated = false;
    /**
     * Id of the piece standing on the last move's target before the move, or -1 when that cell was
     * empty; undoHandler searches for this id to bring a captured piece back.
     */
    private int undoPieceIDEated = 0;
    /**
     * Open flag of that same target piece, matched together with the id, because pieces here are
     * looked up by id and open flag as a pair.
     */
    private boolean undoPieceIsOpenEated = false;
    /**
     * Check banner currently on screen; moveHandler removes it as soon as the next MOVE arrives,
     * and a delayed task removes it after 2400 ms otherwise.
     */
    private org.andengine.entity.sprite.Sprite mateSprite = null;
    /**
     * Total time from the latest MOVE response, kept so undoHandler can refresh the clock with the
     * same value.
     */
    int totalTime = 0;

    @Override
    protected void setGameName() {
        GlobalVar.gameName = 1;
    }

    /**
     * Places all 32 pieces at their opening cells: dark pieces on rows 6 to 9 fill slots 0 to 15
     * and light pieces on rows 0 to 3 fill slots 16 to 31. For each one the board cell gets its
     * id, the PieceView is bound to the matching display cell and addPiece puts the sprite on
     * screen, so the slots must already exist (startHandler runs initPieces first). pl goes to
     * initPositionBoard before anything else, because every later step reads display cells.
     */
    @Override
    protected void initGame(Player pl) {
        // Tao ban co cac quan o
        initPositionBoard(pl);

        // Hac xa
        boards[0][9].idPiece = 401;
        // The id written to boards and the display bound here must describe the same cell, since
        // getPieceAt first tests the board id and then matches a live piece by its display.
        pieces[5].setLocation(display[0][9]);
        addPiece(EnumPiece.DARK_ROOK, pieces[5], 5);

        boards[8][9].idPiece = 481;
        pieces[6].setLocation(display[8][9]);
        addPiece(EnumPiece.DARK_ROOK, pieces[6], 6);

        // Ma hac
        boards[1][9].idPiece = 611;
        pieces[9].setLocation(display[1][9]);
        addPiece(EnumPiece.DARK_KNIGHT, pieces[9], 9);

        boards[7][9].idPiece = 671;
        pieces[10].setLocation(display[7][9]);
        addPiece(EnumPiece.DARK_KNIGHT, pieces[10], 10);

        // Tuong hac
        boards[2][9].idPiece = 321;
        pieces[3].setLocation(display[2][9]);
        addPiece(EnumPiece.DARK_ELEPHANT, pieces[3], 3);

        boards[6][9].idPiece = 361;
        pieces[4].setLocation(display[6][9]);
        addPiece(EnumPiece.DARK_ELEPHANT, pieces[4], 4);

        // Sy hac
        boards[3][9].idPiece = 231;
        pieces[1].setLocation(display[3][9]);
        addPiece(EnumPiece.DARK_BISHOP, pieces[1], 1);

        boards[5][9].idPiece = 251;
        pieces[2].setLocation(display[5][9]);
        addPiece(EnumPiece.DARK_BISHOP, pieces[2], 2);

        // Tuong hac
        boards[4][9].idPiece = 141;
        pieces[0].setLocation(display[4][9]);
        addPiece(EnumPiece.DARK_GENERAL, pieces[0], 0);

        // Phao hac
        boards[1][7].idPiece = 511;
        pieces[7].setLocation(display[1][7]);
        addPiece(EnumPiece.DARK_CANNON, pieces[7], 7);

        boards[7][7].idPiece = 571;
        pieces[8].setLocation(display[7][7]);
        addPiece(EnumPiece.DARK_CANNON, pieces[8], 8);

        // Tot hac
        for (int i = 0; i < 5; i++) {
            // For i from 0 to 4 this puts dark pawns on columns 0, 2, 4, 6 and 8 of row 6 with ids
            // 701, 721, 741, 761 and 781, in slots 11 to 15.
            boards[i * 2][6].idPiece = i * 20 + 701;
            pieces[i + 11].setLocation(display[i * 2][6]);
            addPiece(EnumPiece.DARK_PAWN, pieces[i + 11], i + 11);
        }

        // Xa
        boards[0][0].idPiece = 402;
        // Light pieces mirror the dark ones on row 0 instead of row 9, and each id differs from
        // its dark twin only in the last digit, 2 instead of 1 (402 against 401).
        pieces[21].setLocation(display[0][0]);
        addPiece(EnumPiece.LIGHT_ROOK, pieces[21], 21);

        boards[8][0].idPiece = 482;
        pieces[22].setLocation(display[8][0]);
        addPiece(EnumPiece.LIGHT_ROOK, pieces[22], 22);

        // Ma
        boards[1][0].idPiece = 612;
        pieces[25].setLocation(display[1][0]);
        addPiece(EnumPiece.LIGHT_KNIGHT, pieces[25], 25);

        boards[7][0].idPiece = 672;
        pieces[26].setLocation(display[7][0]);
        addPiece(EnumPiece.LIGHT_KNIGHT, pieces[26], 26);

        // Tuong
        boards[2][0].idPiece = 322;
        pieces[19].setLocation(display[2][0]);
        addPiece(EnumPiece.LIGHT_ELEPHANT, pieces[19], 19);

        boards[6][0].idPiece = 362;
        pieces[20].setLocation(display[6][0]);
        addPiece(EnumPiece.LIGHT_ELEPHANT, pieces[20], 20);


        // Sy
        boards[3][0].idPiece = 232;
        pieces[17].setLocation(display[3][0]);
        addPiece(EnumPiece.LIGHT_BISHOP, pieces[17], 17);

        boards[5][0].idPiece = 252;
        pieces[18].setLocation(display[5][0]);
        addPiece(EnumPiece.LIGHT_BISHOP, pieces[18], 18);


        // Tuong
        boards[4][0].idPiece = 142;
        pieces[16].setLocation(display[4][0]);
        addPiece(EnumPiece.LIGHT_GENERAL, pieces[16], 16);


        // Phao
        boards[1][2].idPiece = 512;
        pieces[23].setLocation(display[1][2]);
        addPiece(EnumPiece.LIGHT_CANNON, pieces[23], 23);

        boards[7][2].idPiece = 572;
        pieces[24].setLocation(display[7][2]);
        addPiece(EnumPiece.LIGHT_CANNON, pieces[24], 24);

        // Tot
        for (int i = 0; i < 5; i++) {
            // Same stepping as the dark pawns, on row 3: ids 702 to 782 in steps of 20, in slots
            // 27 to 31.
            boards[i * 2][3].idPiece = i * 20 + 702;
            pieces[i + 27].setLocation(display[i * 2][3]);
            addPiece(EnumPiece.LIGHT_PAWN, pieces[i + 27], i + 27);
        }

    }

    /**
     * Picks one frame from an eight-frame horizontal strip, "den" for DARK kinds and "do" for
     * LIGHT ones. Every closed piece gets frame 0 of its colour, so its type is not shown; open
     * pieces use frames 1 to 7 in the order general, bishop, elephant, rook, cannon, knight, pawn.
     * An open light piece passes the first block without a match and is picked up by the second.
     */
    @Override
    protected ITextureRegion getTextureRegionPiece(EnumPiece ePiece, boolean isOpen) {
        if (isOpen) {
            // Quan mo
            if (ePiece.equals(EnumPiece.DARK_GENERAL)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 1, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.DARK_BISHOP)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 2, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.DARK_ELEPHANT)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 3, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.DARK_ROOK)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 4, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.DARK_CANNON)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 5, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.DARK_KNIGHT)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 6, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.DARK_PAWN)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 7, 0, 8, 1);
            }

        } else {
            // Closed dark pieces are decided by colour alone; a closed light piece fails this test
            // and falls through to the second block.
            if (ePiece.mColor.equals(EnumColor.DARK)) {
                return ResMgr.getInstance().getTextureRegion(this, "den", 0, 0, 8, 1);
            }
        }

        if (isOpen) {
            // Quan mo
            if (ePiece.equals(EnumPiece.LIGHT_GENERAL)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 1, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.LIGHT_BISHOP)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 2, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.LIGHT_ELEPHANT)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 3, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.LIGHT_ROOK)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 4, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.LIGHT_CANNON)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 5, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.LIGHT_KNIGHT)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 6, 0, 8, 1);
            } else if (ePiece.equals(EnumPiece.LIGHT_PAWN)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 7, 0, 8, 1);
            }
        } else {
            if (ePiece.mColor.equals(EnumColor.LIGHT)) {
                return ResMgr.getInstance().getTextureRegion(this, "do", 0, 0, 8, 1);
            }
        }

        // Reached only when nothing above matched: an open piece whose kind is none of the
        // fourteen listed, or a closed piece whose colour is neither DARK nor LIGHT.
        return null;
    }


    /**
     * Adds or subtracts num on the capture counter of one piece kind. The count lives only in the
     * Text label, so it is parsed back from text such as "x2  ", changed and written again as
     * "x3"; labels and sprites must have been made by addViewPiece. The work is posted with
     * runOnUiThread, so from another thread it runs after this call returns.
     */
    private void updateCountPieceEat(final int idPiece, final boolean isRed, final boolean isIncrease, final int num) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EnumPiece ePiece;
                // -1 is counted on the general's slot
                if (idPiece == -1) {
                    if (isRed) {
                        ePiece = EnumPiece.LIGHT_GENERAL;
                    } else {
                        ePiece = EnumPiece.DARK_GENERAL;
                    }
                } else {
                    // For a real id the type id from ChessConst and the colour flag choose the
                    // kind through getEPiece.
                    int typeId = ChessConst.getTypeId(idPiece);
                    ePiece = getEPiece(typeId, isRed);
                }
                // Only kinds given a label by addViewPiece have an entry; for any other kind the
                // lookup is null and the call changes nothing.
                Text txt = mapTextEat.get(ePiece);
                if (txt != null) {
                    // Labels are created as "x0  ", so the "x" is stripped and the padding trimmed
                    // before parsing; Integer.parseInt throws on any other leftover text.
                    String strCount = Utility.trim(txt.getText().toString().replace("x", ""), " ");
                    int count = Integer.parseInt(strCount);
                    if (isIncrease) {
                        count += num;
                    } else {
                        count -= num;
                    }
                    // The count never shows below zero: taking 2 from a count of 1 gives 0, not
                    // -1.
                    if (count < 0) count = 0;
                    if (txt != null) {
                        txt.setText("x" + String.valueOf(count));
                    }
                    // Sprite and label are stored under the same key together in addViewPiece, so
                    // a found label means a sprite exists as well.
                    Sprite piece = mapPieceEat.get(ePiece);
                    // A non-zero count brightens the pair to 0.4 and 0.8; back at zero they return
                    // to the faint 0.08 and 0.6 that addViewPiece starts them with.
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


    /**
     * Builds the capture counter panels once per side, guarded by isMyViewPiece and
     * isOtherViewPiece, and returns at once when both already exist. The local panel needs myself
     * or owner; the opponent panel needs player and holds a single closed entry. Each panel's
     * pieces use the colour flag opposite to the one given to its avatar. Kick button visibility
     * on the opponent avatar is set at the end on every call that gets past the first check.
     */
    @Override
    protected void addViewPiece() {
        if (isMyViewPiece && isOtherViewPiece) {
            return;
        }
        boolean isRed = true;
        // isRed turns false when the local user or the watched owner is red; the local avatar then
        // gets !isRed, so a red seat gets a red avatar while its counters use the non-red flag.
        if (myself != null && myself.isRed() || owner != null && owner.isRed()) {
            isRed = false;
        }

        // Starting offset of the local panel; the negative x puts the counters left of root's
        // origin.
        float deltaX = -154;
        float deltaY = 375;

        Sprite sprite;
        Font pFont = ResMgr.getInstance().getFont(this, "myriad_pro_bold.otf", 14, Color.WHITE);

        // Values passed to getEPiece as type ids, in display order. This local array hides the
        // pieces field inside this method, and entry 0 is always drawn with the closed texture.
        final int[] pieces = new int[]{100, 200, 500, 300, 600, 700, 400};
        if (isMyViewPiece == false && (myself != null || owner != null)) {
            isMyViewPiece = true;
            for (int i = 0; i < pieces.length; i++) {
                // A seated user skips entry 0, so the panel lists only the six open kinds of
                // entries 1 to 6.
                if (myself != null && i == 0) {
                    continue;
                }
                boolean isOpen;
                if (i == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
                EnumPiece ePiece = getEPiece(pieces[i], isRed);
                ITextureRegion pTextureRegion = getTextureRegionPiece(ePiece, isOpen);
                sprite = new PieceSprite(deltaX, deltaY, pTextureRegion, getVertexBufferObjectManager());
                sprite.setScale(0.85f);
                // Label sits just right of the sprite at half its height and starts as "x0  ", the
                // form updateCountPieceEat parses.
                Text text = new Text(sprite.getWidth() + deltaX - 5, sprite.getHeight() / 2 + deltaY, pFont, "x0  ", getVertexBufferObjectManager());
                root.attachChild(text);
                sprite.setAlpha(0.08f);
                text.setAlpha(0.6f);
                mapPieceEat.put(ePiece, sprite);
                mapTextEat.put(ePiece, text);
                // After the entry at index 3 a second column begins 10 pixels beyond the sprite
                // width, back at y 375; for a seated user entries 1 to 3 fill the first column and
                // 4 to 6 the second, each placed one sprite height below the last.
                if (i == 3) {
                    deltaX = -154 + 10 + sprite.getWidth();
                    deltaY = 375;
                } else {
                    deltaY += sprite.getHeight();
                }
                root.attachChild(sprite);
                // With owner set the loop stops after the first entry it adds; for a spectator,
                // where myself is null, that is entry 0 alone.
                if (owner != null) {
                    break;
                }
            }

            boardView.avatar_myInfo.setRed(!isRed);
            if (isGiaDau && isMode) {
                boardView.avatar_myInfo.setVisibilityKick(true);
            }
        }
        // The opponent panel sits at (-154, 60) and carries only the closed entry for the other
        // colour flag.
        if (isOtherViewPiece == false && player != null) {
            isOtherViewPiece = true;
            deltaX = -154;
            deltaY = 60;
            EnumPiece ePiece = getEPiece(pieces[0], !isRed);
            ITextureRegion pTextureRegion = getTextureRegionPiece(ePiece, false);
            sprite = new PieceSprite(deltaX, deltaY, pTextureRegion, getVertexBufferObjectManager());
            sprite.setScale(0.85f);
            Text text = new Text(sprite.getWidth() + deltaX - 5, sprite.getHeight() / 2 + deltaY, pFont, "x0  ", getVertexBufferObjectManager());
            root.attachChild(text);
            sprite.setAlpha(0.08f);
            text.setAlpha(0.6f);
            mapPieceEat.put(ePiece, sprite);
            mapTextEat.put(ePiece, text);
            root.attachChild(sprite);

            boardView.avatar_playinfo.setRed(isRed);
            if (isGiaDau && isMode) {
                boardView.avatar_playinfo.setVisibilityKick(true);
            }
        }
        // The opponent's kick button shows when a seated user faces a non-red opponent, and is
        // forced on when isGiaDau and isMode are both set, whatever the seats.
        if (player != null && !player.isRed() && myself != null) {
            boardView.avatar_playinfo.setVisibilityKick(true);
        } else
            boardView.avatar_playinfo.setVisibilityKick(false);
        if (isGiaDau && isMode) {
            boardView.avatar_playinfo.setVisibilityKick(true);
        }
    }

    /**
     * While isGiaDau is set, counts calls and at the 30th posts sendTimeGiaidau to the UI thread;
     * the counter is reset to 0 inside that posted task, not here.
     */
    @Override
    public void onUpdate() {
        if (isGiaDau) {
            if (countTimeGiaidau == 2 * 15) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        sendTimeGiaidau();
                        countTimeGiaidau = 0;
                    }
                });
            }
            countTimeGiaidau += 1;
        }

    }

    /**
     * super.onDestroy runs first; System.gc only asks the runtime to collect and guarantees
     * nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Called only from onMessage, in standalone mode after a connection event: logs in with fixed
     * arguments, writes a fixed room name into the board info and then calls sendJoinRoom, which
     * reads that name back.
     */
    private void autoJoinBoard() {
        String serverName = DataMgr.getInstance().getBoardInfo().serverName;
        SFSHandler.getInstance().sendLogin("", "", serverName, "YOUR_SESSION_KEY", "tamtay", "B.15.15.12.12");
        DataMgr.getInstance().getBoardInfo().roomName = "g1b5";
        sendJoinRoom();
    }

    /**
     * Takes roomNo and boardNo from the first two numbers Utility.splitNumInString finds in the
     * room name, then sends the name as a UTF string inside a byte array under key "d" with the
     * client_joinroom command. The name must yield at least two numbers, because the index reads
     * run before the empty-name check; any exception while sending is dropped.
     */
    @Override
    protected void sendJoinRoom() {

        String roomName = DataMgr.getInstance().getBoardInfo().roomName;
        Vector<Integer> elements = Utility.splitNumInString(roomName);
        DataMgr.getInstance().getBoardInfo().roomNo = elements.get(0);
        DataMgr.getInstance().getBoardInfo().boardNo = elements.get(1);
        Debug.e("BaseGame", "roomName  : " + roomName + " boardNo : " + DataMgr.getInstance().getBoardInfo().boardNo);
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
     * Every event is handled on the UI thread. connection triggers autoJoinBoard only when
     * isStandalone is set, extension responses go to extensionResponse and roomJoin is ignored. A
     * join error makes the client leave the room and show the server's errorMessage;
     * connectionLost and connectionAttemptHttp both show the same lost-connection dialog.
     */
    @Override
    public void onMessage(final BaseEvent event) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (event.getType().equals("connection")) {
                    if (isStandalone) autoJoinBoard();
                } else if ((event.getType().equalsIgnoreCase("extensionResponse"))) {
                    extensionResponse(event);
                } else if (event.getType().equalsIgnoreCase("roomJoin")) {

                } else if (event.getType().equalsIgnoreCase("roomJoinError")) {
                    Debug.e("BaseGame", "SFSEvent.ROOM_JOIN_ERROR");
                    SFSHandler.getInstance().sendLeaveRoom();
                    String message = (String) event.getArguments().get("errorMessage");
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
     * Reads the command name and params object and wraps the "d" byte array for every command
     * before dispatch, although only error_rs, timetour_rs and check_reconnect read from it.
     * Commands are compared without regard to case, and an unknown command does nothing.
     */
    private void extensionResponse(final BaseEvent event) {
        String cmd = event.getArguments().get("cmd").toString();
        ISFSObject resObject = (ISFSObject) event.getArguments().get("params");
        final byte[] params = resObject.getByteArray("d");
        final ByteArray wrapped = new ByteArray(params);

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
            // The fields must be read in this order: success flag, the command that failed, then
            // the message. A failed 108 or client_joinroom kicks with the message, a failed DB
            // shows a toast, a failed client_cashin a dialog, a successful client_joinroom exits
            // the room, and everything else shows a toast. Read errors are dropped.
            try {
                boolean status = wrapped.readBool();
                String cmd2 = wrapped.readUTF();
                String msg = wrapped.readUTF();
                Debug.e("BaseGame", cmd2);
                Debug.e("BaseGame", msg);
                if (status == false && (cmd2.equalsIgnoreCase("108") || cmd2.equalsIgnoreCase("client_joinroom"))) {
                    onKick(msg);
                } else if (status == false && cmd2.equalsIgnoreCase("DB")) {
                    showToast(msg);
                } else if (status == false && cmd2.equalsIgnoreCase("client_cashin")) {
                    showDialogError("", msg, false);
                } else if (cmd2.equals("client_joinroom")) {
                    exitRoom();
                } else {
                    showToast(msg);
                }
            } catch (Exception e) {
            }
        } else if (cmd.equalsIgnoreCase("C_DRAW")) {
            // Both clocks resume whatever the answer; only a refusal is reported to the user.
            boardView.watch_myself.setPause(false);
            boardView.watch_player.setPause(false);
            Debug.e("BaseGame", "SFSKey.CMD_CONFIRM_DRAW");
            if (!resObject.getBool("accept")) {
                showToast("Đối thủ không đồng ý yêu cầu xin hòa của bạn!");
            }
        } else if (cmd.equalsIgnoreCase("C_UNDO")) {
            boardView.watch_myself.setPause(false);
            boardView.watch_player.setPause(false);
            Debug.e("BaseGame", "SFSKey.CMD_CONFIRM_UNDO");
            // An accepted undo replays the move stored by moveHandler backwards through
            // undoHandler.
            if (!resObject.getBool("accept")) {
                showToast("Đối thủ không đồng ý cho bạn đi lại!");
            } else {
                undoHandler();
            }
        } else if (cmd.equalsIgnoreCase("KICK_PLAYER_RS")) {
            onKick(resObject.getUtfString("message"));
        } else if (cmd.equalsIgnoreCase("timetour_rs")) {
            try {
                // onTour reads the tournament time from the wrapped bytes; a read failure is only
                // printed.
                onTour(wrapped);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {
            onNewTcoin(resObject);
        } else if (cmd.equalsIgnoreCase("check_reconnect")) {
            try {
                // Message first, then table name; the table name is only logged, and newlines are
                // removed from the message before the dialog shows it.
                String msg = wrapped.readUTF();
                String tableName = wrapped.readUTF();
                msg = msg.replace("\n", "");
                Log.e(" ban vao ", " " + tableName);
                showDialogError("", msg, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing unless isGiaDau is set. A leading int of -1 means no time follows and the
     * previous time_gd is kept; any other value is followed by a double, cut to a long. The
     * countdown is refreshed whenever boardView exists, and a time of zero or less before a game
     * has started kicks the user.
     */
    private void onTour(ByteArray wrapped) throws SFSException {
        if (isGiaDau) {
            if (wrapped.readInt() != -1) {
                time_gd = (long) wrapped.readDouble();
            }

            if (boardView != null) {
                boardView.countDown(time_gd);
                if (time_gd <= 0 && !isStartGame) {
                    onKick("Hết thời gian giải đấu!!!");
                }
            }
        }
    }

    /**
     * The tcoin value is read but not kept; the top-up view is built on first use and then shown.
     */
    private void onNewTcoin(ISFSObject resObj) {
        resObj.getLong("tcoin");
        if (napchipView == null) {
            createViewMoney();
        }
        napchipView.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the last moved piece back to undoTargetX/undoTargetY over 0.5 s and restores the board
     * ids, using the fields moveHandler stored. The piece is looked up as open by undoPieceID;
     * every piece placed by initGame has a positive id, so after a reveal (undoPieceID -1) none of
     * them matches and nothing moves. On a capture the taken piece is re-added, marked alive and
     * taken off its counter, and its id goes back on the cell the mover leaves.
     */
    private void undoHandler() {
        isTurn = !isTurn;
        PieceView pieceUndo = getPieceByID(undoPieceID, true);
        if (pieceUndo != null) {
            // The location and currX/currY are both read before setLocation below, so they still
            // name the cell being vacated.
            Location currentLocation = getLocationOfPiece(pieceUndo);
            int currX = pieceUndo.dis.getLo().getX();
            int currY = pieceUndo.dis.getLo().getY();
            Display dis = getDisplayByLocation(undoTargetX, undoTargetY);
            if (dis != null) {
                focusCurrPiece(pieceUndo.dis, dis);
                pieceUndo.pieceSprite.registerEntityModifier(new MoveModifier(0.5f, pieceUndo.pieceSprite.getX(), dis.getX(), pieceUndo.pieceSprite.getY(), dis.getY()));
                pieceUndo.setLocation(dis);
                if (undoEated) {
                    for (int i = 0; i < pieces.length; i++) {
                        // Finds the captured piece by the id and open flag recorded in
                        // moveHandler; dead pieces are not filtered out, which is what lets the
                        // captured one be found.
                        if (pieces[i].iDPiece == undoPieceIDEated && pieces[i].isOpen == undoPieceIsOpenEated) {
                            addPiece(pieces[i].ePiece, pieces[i], i);
                            pieces[i].isDead = false;
                            updateCountPieceEat(pieces[i].iDPiece, pieces[i].isRed, false, 1);
                            pieceUndo.setLocation(dis);
                            // The captured piece's id returns to the mover's current cell and the
                            // mover's id is written back at its starting cell.
                            boards[currentLocation.getX()][currentLocation.getY()].idPiece = pieces[i].iDPiece;
                            boards[undoTargetX][undoTargetY].idPiece = pieceUndo.iDPiece;
                            break;
                        }
                    }
                } else {
                    // Without a capture the vacated cell becomes empty (-1).
                    boards[currX][currY].idPiece = -1;
                    boards[undoTargetX][undoTargetY].idPiece = pieceUndo.iDPiece;
                }
            }
        }


        if (pieceUndo != null) {
            // Refreshes the clock with the stored totalTime, passing the colour opposite the
            // mover, the reverse of the flag moveHandler passes for the same piece.
            updateWatch(totalTime, !pieceUndo.isRed);
        }
        isTurn = !isTurn ? true : false;

    }


    /**
     * Handles LEAVE_ROOM (isLeave true) and DISCONNECT (false) for the user whose id is in "Id".
     * The waiting animation and ready marks are cleared at once; the seat logic runs on the UI
     * thread and checks player, then myself, then owner, acting on the first match only.
     */
    private void leaveRoom(final ISFSObject resObject, final boolean isLeave) {
        removeSpriteOnRoot(spwaiting);
        boardView.avatar_myInfo.setVisibleReady(false);
        boardView.avatar_playinfo.setVisibleReady(false);
        final int LeaverID = resObject.getInt("Id");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When the opponent leaves a seated user, the local user becomes red and gets the
                // start button back; if the leaver was red every panel is removed and rebuilt for
                // the local side, otherwise only the leaver's panel goes.
                if (player != null && player.getId() == LeaverID) {
                    boardView.avatar_playinfo.setVisibility(false);
                    if (myself != null) {
                        myself.setRed(true);
                        if (player.isRed()) {
                            removeViewPiece(null, true);
                            // player is cleared before addViewPiece so the opponent panel, which
                            // needs player set, is not rebuilt.
                            player = null;
                            addViewPiece();
                        } else {
                            removeViewPiece(player, true);
                        }
                        isInitBtnStart = true;
                        initButtonBoard();
                    } else {
                        // With no local seat, as for a spectator, no panels and no start button
                        // are kept.
                        isInitBtnStart = false;
                        removeViewPiece(null, true);
                    }
                    player = null;
                } else if (myself != null && myself.getId() == LeaverID) {
                    boardView.avatar_myInfo.setVisibility(false);
                    removeViewPiece(null, true);
                    myself = null;
                    isInitBtnStart = false;
                    owner = null;
                } else if (owner != null && owner.getId() == LeaverID) {
                    Log.e("co vao day", "kich thang chu ban");
                    boardView.avatar_myInfo.setVisibility(false);
                    removeViewPiece(null, true);
                    myself = null;
                    isInitBtnStart = false;
                    owner = null;
                }
                // The toast shows whichever branch matched, including when the id matched none of
                // the three.
                if (isLeave) {
                    showToast("Người chơi đã thoát ra khỏi phòng!");
                } else {
                    showToast("Người chơi cùng bị mất kết nối!");
                }
            }
        });

    }

    /**
     * Acts only while a game runs and turns isStartGame off first, so a repeated FINISH is
     * ignored. Clocks resume, closed pieces still alive are revealed with the server's ids, both
     * players' money and experience are updated, the local outcome is chosen and a new ResultView
     * is added and started.
     */
    private void finishGame(final ISFSObject resObject) {
        if (isStartGame) {
            isStartGame = false;
            isFinishGame = true;
            boolean isDraw = resObject.getBool("draw");
            Collection<Integer> idLiveList = resObject.getIntArray("ArrayIDLive");

            if (GlobalVar.boardActivity.boardView.watch_myself != null && GlobalVar.boardActivity.boardView.watch_player != null) {
                GlobalVar.boardActivity.boardView.watch_myself.setPause(false);
                GlobalVar.boardActivity.boardView.watch_player.setPause(false);
            }

            // Reveal the hidden pieces still on the board
            if (pieces != null) {

                // Each id goes to the first live closed piece in slot order, which is then open
                // and skipped for the next id. Example: if only slots 3 and 7 are live and closed
                // and the list is [a, b], slot 3 becomes a and slot 7 becomes b; ids beyond the
                // number of closed pieces change nothing.
                for (int idLive : idLiveList) {
                    for (int i = 0; i < pieces.length; i++) {
                        if (pieces[i] != null && !pieces[i].isDead) {
                            if (!pieces[i].isOpen) {
                                swapPiece(pieces[i], idLive);
                                break;
                            }
                        }
                    }
                }
            }

            // Winner and loser are read even on a draw, and both go to updatePlayer.
            ISFSObject winner = resObject.getSFSObject("Winner");
            String wUserName = winner.getUtfString("UserName");
            double wMoney = winner.getDouble("Money");
            int wExp = winner.getInt("Exp");

            ISFSObject loser = resObject.getSFSObject("Loser");
            String lUserName = loser.getUtfString("UserName");
            double lMoney = loser.getDouble("Money");
            int lExp = loser.getInt("Exp");

            Debug.e("BaseGame", "win : " + winner.getDump());
            Debug.e("BaseGame", "lost : " + loser.getDump());

            updatePlayer(wUserName, wMoney, wExp);
            updatePlayer(lUserName, lMoney, lExp);

            // Names are compared without regard to case, first with myself, then with owner for a
            // spectator. status starts as lost, so a name that matches neither side, or an
            // exception inside the block, leaves it lost.
            int status;
            if (isDraw) {
                status = ResultView.STATUS_DRAW;
            } else {
                status = ResultView.STATUS_LOST;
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
            if (resultView != null && resultView.isDestroy) {
                resultView = null;
            }
            // A new ResultView is made for every finish; the money values are cast to int,
            // dropping any fraction.
            resultView = new ResultView(this);
            addView(resultView);
            resultView.updateWinner(wUserName, (int) wMoney, wExp);
            resultView.updateLoser(lUserName, (int) lMoney, lExp);
            resultView.setStatus(status);
            resultView.startCountDown(this);
        }
    }

    /**
     * Applies one MOVE from the server. It records the undo fields, updates the clock, reveals the
     * piece first when the move was a swap, starts a 0.5 s slide to the target and writes the new
     * ids into boards straight away; capture cleanup and the check banner run only when the slide
     * finishes.
     */
    private void moveHandler(final ISFSObject resObject) {
        removeSuggest();
        // Any new move clears move hints and makes undo available again.
        isLockUndo = false;

        totalTime = resObject.getInt("totalTime");
        if (mateSprite != null) {
            removeSpriteOnRoot(mateSprite);
        }
        int PieceID = resObject.getInt("IDPiece");
        final boolean isOpen = resObject.getBool("isOpen");
        int Tar_PosX = resObject.getInt("TargetPos_X");
        int Tar_PosY = resObject.getInt("TargetPos_Y");
        // The target is read before the board and the mover change below, so it still names the
        // piece that was standing there.
        final PieceView pieceTarget = getPieceAt(Tar_PosX, Tar_PosY);
        if (pieceTarget != null) {
            undoPieceIsOpenEated = pieceTarget.isOpen;
            undoPieceIDEated = pieceTarget.iDPiece;
        } else {
            undoPieceIsOpenEated = false;
            undoPieceIDEated = -1;
        }

        // The mover is found by id and open flag exactly as the server sent them.
        final PieceView pieceMove = getPieceByID(PieceID, isOpen);
        if (pieceMove != null) {
            updateWatch(totalTime, pieceMove.isRed);
        }
        boolean isSwap = resObject.getBool("isSwap");
        // A swap reveals the mover as IDPieceSwap before it slides, and sets undoPieceID to -1 so
        // undoHandler does not move it back.
        if (isSwap) {
            int IDPieceSwap = resObject.getInt("IDPieceSwap");
            swapPiece(pieceMove, IDPieceSwap);
            undoPieceID = -1;
        } else {
            undoPieceID = PieceID;
        }

        // Read from the mover's display before setLocation, so it is the cell the piece starts
        // from.
        if (pieceMove != null) {
            undoTargetX = pieceMove.dis.getLo().getX();
            undoTargetY = pieceMove.dis.getLo().getY();
        }

        final Location currentLocation = pieceMove != null ? getLocationOfPiece(pieceMove) : null;
        boolean isMove = true;
        // The presence of "Eated", not its value, marks a capture; here it only chooses which
        // sound plays.
        if (resObject.containsKey("Eated")) {
            isMove = false;
        }

        if (pieceMove != null) {
            Display dis = getDisplayByLocation(Tar_PosX, Tar_PosY);
            // focusCurrPiece is called even when the target display is null; the slide itself only
            // starts for a non-null display.
            focusCurrPiece(pieceMove.dis, dis);
            if (dis != null) {
                try {
                    if (isMove) {
                        SoundManager.playSound(SoundManager.SOUND_CO_MOVIE);
                    } else {
                        SoundManager.playSound(SoundManager.SOUND_CO_EAT);
                    }
                } catch (Exception e) {
                }
                pieceMove.pieceSprite.registerEntityModifier(new MoveModifier(0.5f, pieceMove.pieceSprite.getX(), dis.getX(), pieceMove.pieceSprite.getY(), dis.getY()) {
                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        // Set here, once the slide is over, from the same key that chose the
                        // sound.
                        undoEated = resObject.containsKey("Eated");
                        if (undoEated) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // IDDead is the id the server gives for the taken piece; -1
                                    // counts it on the general's slot of the taken colour, the one
                                    // opposite the mover.
                                    int IDPieceEated = resObject.getInt("IDDead");
                                    if (pieceTarget != null) {
                                        removeSpriteOnRoot(pieceTarget.pieceSprite);
                                        pieceTarget.isDead = true;
                                        // The dead sprite stops receiving touches as well as
                                        // leaving the scene.
                                        mScene.unregisterTouchArea(pieceTarget.pieceSprite);
                                    }
                                    if (IDPieceEated != -1) {
                                        updateCountPieceEat(IDPieceEated, !pieceMove.isRed, true, 1);
                                    } else {
                                        updateCountPieceEat(-1, !pieceMove.isRed, true, 1);
                                    }

                                }
                            });
                        }

                        boolean mate = resObject.getBool("Mate");
                        if (mate) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The banner is centred on root: with root 800 wide and the
                                    // banner 400 wide, MateX is 200. The glow offset is worked out
                                    // within the banner's own size, because the glow is attached
                                    // as the banner's child.
                                    Point demensionMate = ResMgr.getInstance().getDemension("chieutuong");
                                    Point dLightMate = AnimateMgr.getInstance().getDemension("light_chieutuong");
                                    float MateX = (root.getWidth() - demensionMate.x) / 2;
                                    float MateY = (root.getHeight() - demensionMate.y) / 2;
                                    float lightX = (demensionMate.x - dLightMate.x) / 2;
                                    float lightY = (demensionMate.y - dLightMate.y) / 2;

                                    mateSprite = ResMgr.getInstance().createSprite(null, CoUpMB.this, "chieutuong", MateX, MateY);

                                    AnimatedSprite lightMateSprite = AnimateMgr.getInstance().createAnimateSprite(null, CoUpMB.this, "light_chieutuong", lightX, lightY, 200, -1, false);
                                    mateSprite.setScale(0.5f);
                                    if (lightMateSprite != null) {
                                        mateSprite.attachChild(lightMateSprite);
                                    }
                                    root.attachChild(mateSprite);
                                    // Kept in a final copy so the delayed removal takes down this
                                    // banner even if a later move replaces mateSprite.
                                    final Sprite shownMate = mateSprite;
                                    // time wait
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(1200 * 2);
                                            } catch (Exception e) {
                                                return;
                                            } finally {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        removeSpriteOnRoot(shownMate);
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
                // Board and display are updated right after the slide is registered, not when it
                // ends, so lookups see the new position while the sprite is still moving.
                pieceMove.setLocation(dis);
                boards[currentLocation.getX()][currentLocation.getY()].idPiece = -1;
                // After a swap pieceMove.iDPiece already holds the revealed id, so that id is the
                // one written.
                boards[Tar_PosX][Tar_PosY].idPiece = pieceMove.iDPiece;
            } else {
                Debug.e("BaseGame", "display is null");
            }
        }

    }

    /**
     * Resets the table and starts a game. initPieces must fill the slots before initGame places
     * them. The user whose id equals IDStart gets the first turn and that side's clock gets the
     * turn time; for a spectator the turn flag is left as it was and the layout is built from
     * owner.
     */
    private void startHandler(final ISFSObject resObject) {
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
        // Turn time comes from the board info that setTimePlay filled during joinRoom.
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
    }

    /**
     * With "Owner" in the response, shows the ready mark on whichever avatar is red; without it,
     * on whichever is not red. The opponent is checked first, then myself, or owner for a
     * spectator. player must be set, since it is read before any other check.
     */
    private void readdyHandler(ISFSObject object) {
        if (object.containsKey("Owner")) {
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
            if (!player.isRed()) {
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
     * Mirror of readdyHandler that hides the same ready mark in the same cases.
     */
    private void destroyReaddyHandle(ISFSObject object) {
        if (object.containsKey("Owner")) {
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
            if (!player.isRed()) {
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
     * Fills whichever of total time and turn time is passed as 0 from the other, using one fixed
     * table: 30 s per turn with 5 min total, 60 with 10, 120 with 15, 180 with 30. Example:
     * setTimePlay(0, 60) sets STturnTime 60 and STtotalTime 600, and the second block is skipped.
     * A value outside the table leaves the other field as it was; passing both as 0 sets both to
     * 0. Both results are copied to the board info.
     */
    private void setTimePlay(int totalTime, int turnTime) {
        if (totalTime == 0) {
            this.STturnTime = turnTime;
            switch (turnTime) {
                case 30:
                    this.STtotalTime = 5 * 60;
                    break;
                case 60:
                    this.STtotalTime = 10 * 60;
                    break;
                case 120:
                    this.STtotalTime = 15 * 60;
                    break;
                case 180:
                    this.STtotalTime = 30 * 60;
                    break;


                default:
                    break;
            }
        }
        if (turnTime == 0) {
            this.STtotalTime = totalTime;
            switch (totalTime) {
                case 5 * 60:
                    this.STturnTime = 30;
                    break;
                case 10 * 60:
                    this.STturnTime = 60;
                    break;
                case 15 * 60:
                    this.STturnTime = 120;
                    break;
                case 30 * 60:
                    this.STturnTime = 180;
                    break;


                default:
                    break;
            }
        }

        DataMgr.getInstance().getBoardInfo().totalTime = STtotalTime;
        DataMgr.getInstance().getBoardInfo().turnTime = STturnTime;
    }

    /**
     * Handles JOIN_ROOM in four shapes: Room_Owner true seats the local user as owner; Room_Owner
     * false with "Self" seats both players from Self and Owner; Room_Owner false without Self
     * creates an empty opponent; no Room_Owner makes the user a spectator of Owner and Player and
     * rebuilds the board from PieceArray. It then builds the start board if needed and the counter
     * panels.
     */
    private void joinRoom(final ISFSObject resObject) {
        BoardView.parent = this;
        SoundManager.playSound(SoundManager.SOUND_CLICK_IN);
        DataMgr.getInstance().getBoardInfo().setData(resObject);
        boardView.updateBoardInfo(this, isGiaDau);
        if (isGiaDau) {
            sendTimeGiaidau();
        }
        if (resObject.containsKey("Room_Owner")) {
            isRoomOwner = resObject.getBool("Room_Owner");
            int turnTime = resObject.getInt("TurnTime");
            // Runs before any Player is built, since each Player and clock takes the STtotalTime
            // this sets.
            setTimePlay(0, turnTime);
            // neu la chu ban
            if (isRoomOwner) {
                myself = new Player(isRoomOwner);
                myself.setData(resObject);
                myself.setTotalTime(STtotalTime);
                boardView.watch_myself.setTotalTime(STtotalTime);
                boardView.avatar_myInfo.updateInfo(this, myself, isGiaDau, isMode);
                boardView.avatar_myInfo.setIdUser(myself.getId());
                if (isGiaDau && !isMode) {
                    if (isStartGame) {
                        // Once a game has started the money label shows the cached "money" item;
                        // before that it shows the player's own money, formatted.
                        String moneys = CacheJson.getItem(getApplicationContext(), "money");
                        boardView.text_money_gd.setText(moneys);
                    } else {
                        boardView.text_money_gd.setText(com.dortarex.tlmn.utils.Utility.formatMoney(myself.getMoney()));
                    }
                }

            } else {
                //Neu vao ban cho
                if (resObject.containsKey("Self")) {
                    ISFSObject selfObject = resObject.getSFSObject("Self");
                    ISFSObject ownerObject = resObject.getSFSObject("Owner");
                    if (myself != null) {
                        Debug.e("BaseGame", "Join Room ... myself not null");
                    } else {
                        Debug.e("BaseGame", "Join Room ... myself null");
                    }
                    // If the local user already exists and its name matches Owner rather than
                    // Self, the two objects are swapped and isRoomOwner set, so the local user
                    // keeps the owner seat. Example: myself "A", Self "B", Owner "A" gives myself
                    // A's data and player B's.
                    if (myself != null && !myself.userName.equals(selfObject.getUtfString("UserName")) && myself.userName.equals(ownerObject.getUtfString("UserName"))) {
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
                    boardView.avatar_myInfo.updateInfo(this, myself, isGiaDau, isMode);
                    if (isGiaDau && !isMode) {
                        if (isStartGame) {
                            String moneys = CacheJson.getItem(getApplicationContext(), "money");
                            boardView.text_money_gd.setText(moneys);
                        } else {
                            boardView.text_money_gd.setText(com.dortarex.tlmn.utils.Utility.formatMoney(myself.getMoney()));
                        }
                    }
                    boardView.watch_player.setTotalTime(STtotalTime);
                    boardView.avatar_playinfo.updateInfo(this, player, isGiaDau, isMode);
                    // A non-null owner means the user was watching until now, so the game is reset
                    // before the user takes the seat.
                    if (owner != null) // Neu dang la spec
                    {
                        resetGame();
                        isInitBtnStart = false;
                    }
                    owner = null;
                } else {
                    // This opponent gets no setData; it only holds the seat and its clock.
                    player = new Player(false);
                    player.setTotalTime(STtotalTime);
                    boardView.avatar_playinfo.setIdUser(player.getId());
                    boardView.watch_player.setTotalTime(STtotalTime);
                    boardView.avatar_playinfo.updateInfo(this, player, isGiaDau, isMode);
                }
            }
        } else { // Neu la spector
            ISFSObject s_ownerObject = resObject.getSFSObject("Owner");
            ISFSObject s_playerObject = resObject.getSFSObject("Player");
            // Any failure while reading the spectator data is printed, and the rest of the method
            // still runs.
            try {
                int turnTime = resObject.getInt("TurnTime");
                setTimePlay(0, turnTime);
                owner = new Player(true);
                owner.setData(s_ownerObject);
                boardView.avatar_myInfo.setIdUser(owner.getId());

                player = new Player(false);
                player.setData(s_playerObject);
                boardView.avatar_playinfo.setIdUser(player.getId());
                boardView.avatar_myInfo.updateInfo(this, owner, isGiaDau, isMode);
                boardView.avatar_playinfo.updateInfo(this, player, isGiaDau, isMode);
                ISFSArray arrayPiece = resObject.getSFSArray("PieceArray");
                initBoardForSpector(arrayPiece);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The start board is built only once per seating and never while a game runs.
        if (isInitBtnStart == false && !isStartGame) {
            initBoard();
            isInitBtnStart = true;
        }
        addViewPiece();
    }

    /**
     * Rebuilds the board for a spectator from the server's list of live pieces. Fresh boards,
     * pieces and display arrays are made and initPositionBoard fills their cells before the loop
     * writes into them. Entries fill slots in list order, so slots past the list size stay null,
     * which the null checks in getPieceAt and getPieceByID allow for. A non-empty list marks the
     * game as started.
     */
    private void initBoardForSpector(ISFSArray array) {
        clearBoard();

        addViewPiece();

        if (array.size() > 0) {
            isStartGame = true;
        }

        if (isGiaDau && isMode) {
            boardView.avatar_playinfo.setVisibilityKick(true);
            boardView.avatar_myInfo.setVisibilityKick(true);
        } else {
            boardView.avatar_playinfo.setVisibilityKick(false);
            boardView.avatar_myInfo.setVisibilityKick(false);
        }
        boards = new Board[9][10];
        pieces = new PieceView[32];
        display = new Display[9][10];

        // Tao ban co cac quan o
        initPositionBoard(owner);

        int countRed = 0;
        int countBlack = 0;
        for (int i = 0; i < array.size(); i++) {
            ISFSObject obj = array.getSFSObject(i);

            int IDPiece = obj.getInt("Id");
            boolean isOpen = obj.getBool("isOpen");
            int PosX = obj.getInt("X");
            int PosY = obj.getInt("Y");
            // Type and colour come from ChessConst using the id alone; the open flag is taken from
            // the entry separately.
            int type = ChessConst.getTypeId(IDPiece);
            boolean isred = ChessConst.getIsRed(IDPiece);
            if (isred) {
                countRed += 1;
            } else {
                countBlack += 1;
            }
            pieces[i] = new PieceView(IDPiece, isred, type);
            pieces[i].isOpen = isOpen;
            EnumPiece enumpiece = getEnumPieceByID(IDPiece);
            // board 
            boards[PosX][PosY].idPiece = IDPiece;
            // Quan co
            pieces[i].setLocation(display[PosX][PosY]);
            addPiece(enumpiece, pieces[i], i);
        }

        // Pieces missing from the list are counted as captures on each colour's general slot: 13
        // red entries add 3 to the red count.
        updateCountPieceEat(-1, true, true, 16 - countRed);
        updateCountPieceEat(-1, false, true, 16 - countBlack);
    }

    @Override
    public void onTouchDown(Object object) {
    }

    /**
     * Piece taps show move hints, and any AnimatedSprite tap is taken as a move target matched to
     * a cell by position. The start button sends START from a red seat and READY otherwise, then
     * swaps in the waiting animation and the cancel-ready button; the cancel button sends
     * REMOVE_READY, with "Owner" true from a red seat, and restores the start button.
     */
    @Override
    public void onTouchUp(Object object) {
        if (object instanceof PieceSprite) {
            createSuggest();
        } else if (object instanceof AnimatedSprite) {
            sendMove((AnimatedSprite) object);
        } else if (object.equals(buttonStart)) {
            // Nothing happens without an opponent; myself is then read, so a seated local user is
            // required too.
            if (player != null) {

                if (myself.isRed()) {
                    SFSHandler.getInstance().sendExtensionRequest("START", new SFSObject());
                } else {
                    SFSHandler.getInstance().sendExtensionRequest("READY", new SFSObject());
                }

                Point dWaiting = AnimateMgr.getInstance().getDemension("waitting_player_ready");
                Point dBoard = ResMgr.getInstance().getDemension("banco");
                Point dDestroyReady = ResMgr.getInstance().getDemension("destroy_ready");
                // Centred on the board across and pushed down by half of the cancel button's
                // height plus 15; the sums are done in int, so for a board 720 wide and an
                // animation 200 wide waitX is 260, and an odd difference loses its half pixel.
                float waitX = (dBoard.x - dWaiting.x) / 2;
                float waitY = (dBoard.y - dWaiting.y + dDestroyReady.y + 30) / 2;
                spwaiting = AnimateMgr.getInstance().createAnimateSprite(null, this, "waitting_player_ready", waitX, waitY, 1000, -1, false);
                if (spwaiting != null) {
                    spwaiting.setScale(sCale > 1 ? 1 / sCale : 1.0f);
                    root.attachChild(spwaiting);
                }

                removeSpriteOnRoot(buttonStart);
                createBTNDestroyReady();
            }
        } else if (object.equals(buttonDestroyReady)) {
            SFSObject param = new SFSObject();
            if (this.myself != null && this.myself.isRed()) {
                param.putBool("Owner", true);
            }
            SFSHandler.getInstance().sendExtensionRequest("REMOVE_READY", param);
            removeSpriteOnRoot(buttonDestroyReady);
            initButtonBoard();
        }
    }

    /**
     * An empty board id (-1) ends the search at once; otherwise the first live piece whose display
     * equals the cell's display is returned. Out-of-range coordinates throw inside the try and
     * give null after a log line.
     */
    @Override
    public PieceView getPieceAt(int x, int y) {
        try {
            if (boards[x][y].idPiece != -1) {
                for (int i = 0; i < pieces.length; i++) {
                    if (pieces[i] != null && pieces[i].dis != null && pieces[i].isDead == false && pieces[i].dis.equals(boards[x][y].dis)) {
                        return pieces[i];
                    }
                }
            }
        } catch (Exception e) {
            Debug.e("BaseGame", "error important * x : " + x + " y : " + y);
        }

        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Cell positions are compared with the sprite's position as truncated ints; the first exact
     * match is sent and no match sends nothing.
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

    @Override
    public PieceView getPieceAt(Location lo) {
        return getPieceAt(lo.getX(), lo.getY());
    }

    private Location getLocationOfPiece(PieceView pieceView) {
        return pieceView.dis.getLo();
    }

    /**
     * Sends a MOVE for pieceFocus, which a piece selection must already have set, to the given
     * cell with its id and open flag.
     */
    private void sendMove(Display dis) {
        removeSuggest();
        SFSObject params = new SFSObject();
        params.putInt("IDPiece", pieceFocus.iDPiece);
        params.putInt("TargetPos_X", dis.getLo().getX());
        params.putBool("isOpen", pieceFocus.isOpen);
        params.putInt("TargetPos_Y", dis.getLo().getY());
        Debug.e("BaseGame", "iDPiece = " + pieceFocus.iDPiece + " : Y = " + dis.getLo().getX() + " : X = " + dis.getLo().getY() + " : isOpen = " + pieceFocus.isOpen);
        SFSHandler.getInstance().sendExtensionRequest("MOVE", params);
    }


    /**
     * Reveals a closed piece as idPiece while keeping its slot, colour and cell; null or already
     * open pieces are left alone. The slot is found by equals, the old sprite is removed and
     * destroyed, type, id and kind are replaced, addPiece rebuilds the sprite at that index and
     * the entity is rebuilt on the same display. The board cell then takes the new id so
     * getPieceAt and later moves see it.
     */
    private void swapPiece(PieceView pieceView, int idPiece) {
        int typePiece = ChessConst.getTypeId(idPiece);
        if (pieceView != null && !pieceView.isOpen) {
            pieceView.isOpen = true;
            int index = -1;
            for (int i = 0; i < pieces.length; i++) {
                if (pieces[i].equals(pieceView)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                removeSpriteOnRoot(pieceView.pieceSprite);
                pieceView.pieceSprite.onDestroy();
                EnumPiece ePiece = getEPiece(typePiece, pieceView.isRed);
                pieceView.typePiece = typePiece;
                pieceView.iDPiece = idPiece;
                pieceView.ePiece = ePiece;
                addPiece(ePiece, pieceView, index);
                pieceView.pieceEntity.onDestroy();
                pieceView.initPieceEntity();
                pieceView.pieceEntity.setDisplay(pieceView.dis);
                boards[pieceView.dis.getLo().getX()][pieceView.dis.getLo().getY()].idPiece = pieceView.iDPiece;
            }
        }
    }

    /**
     * Returns the first slot holding both the id and the open flag; dead pieces are not excluded,
     * and null comes back when nothing matches.
     */
    @Override
    public PieceView getPieceByID(int ID, boolean isOpen) {
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != null && pieces[i].iDPiece == ID && pieces[i].isOpen == isOpen) {
                return pieces[i];
            }
        }
        return null;
    }
}
