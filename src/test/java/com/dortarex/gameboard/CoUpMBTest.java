/*
 * Robolectric tests for the CoUpMB board opened in "CU_CODO" mode, driven by server events as the
 * table owner, a guest or a spectator. Each test checks pieces, move markers, sent requests,
 * toasts and dialogs. Most tests begin with started(), which opens the board, seats a guest under
 * TABLE and sends START, in that order. move() replays the server's MOVE echo and then advances
 * the clock by 600 ms, so delayed board work has run before the next assertion.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.d;
import static com.dortarex.testutil.GameServer.sent;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.chinesechess.data.EnumPiece;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.testutil.GameServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoUpMBTest extends ChessBoardTestBase {
    /**
     * Shared table settings as key/value pairs: a bet of 10000, 600 total and 60 per-turn time,
     * and kieuchoi true, which the board labels with the play type asserted in
     * ownerJoinsAndSeesThePlayType.
     */
    static final Object[] TABLE = {"Cuoc", 10000, "TotalTime", 600, "TurnTime", 60, "kieuchoi", true};

    /**
     * The board under test, set either by started() or by a test's own open call.
     */
    CoUpMB b;

    /**
     * Opens the board as owner with a guest and then starts the game with idStart as IDStart;
     * started(1) is used where the owner moves first.
     */
    void started(int idStart) throws Exception {
        b = open(CoUpMB.class, "CU_CODO", 1, false);
        ownerWithGuest(TABLE);
        server("START", "IDStart", idStart);
    }

    /** The server's echo of a move; the piece's open flag as the mover had it. */
    void move(int id, boolean open, int x, int y, Object... more) throws Exception {
        // Fills the fields every echo carries, with isSwap and Mate false; the extra pairs are
        // appended, and the flip tests rely on a later isSwap true taking effect.
        server("MOVE", concat(new Object[] {"totalTime", 590, "IDPiece", id, "isOpen", open, "TargetPos_X", x,
                "TargetPos_Y", y, "isSwap", false, "Mate", false}, more));
        pass(600);
    }

    @Test
    public void ownerJoinsAndSeesThePlayType() throws Exception {
        b = open(CoUpMB.class, "CU_CODO", 1, false);
        // Opening this board in this mode leaves GlobalVar.gameName at 1.
        assertEquals(1, GlobalVar.gameName);
        ownerWithGuest(TABLE);
        // With kieuchoi true the play-type label is filled in and shown.
        assertEquals("KIỂU CHƠI: [SÁT QUÂN]", b.boardView.text_type_play.getText().toString());
        assertEquals(View.VISIBLE, b.boardView.text_type_play.getVisibility());
        assertEquals("ĐẠI GIA - PHÒNG: 1 - BÀN: 5", b.boardView.text_infoboard.getText().toString());
        assertEquals(OTHER, b.player.userName);
        // An owner with a seated guest is offered the start button.
        assertNotNull(startButton());
    }

    @Test
    public void spectatorSeesOpenAndClosedPieces() throws Exception {
        b = open(CoUpMB.class, "CU_CODO", 1, false);
        // A spectator's JOIN_ROOM carries no Self entry, only the two players and the full
        // PieceArray, where isOpen false keeps a piece closed.
        server("JOIN_ROOM", concat(TABLE, "Owner", user("red", 1, 1.0), "Player", user("dark", 2, 1.0),
                "PieceArray", array(sfs("Id", 142, "X", 4, "Y", 0, "isOpen", true),
                        sfs("Id", 141, "X", 4, "Y", 9, "isOpen", true),
                        sfs("Id", 402, "X", 0, "Y", 0, "isOpen", false),
                        sfs("Id", 612, "X", 3, "Y", 5, "isOpen", true))));
        assertNull(b.myself);
        // The PieceArray alone marks the game as started, with no START event.
        assertTrue(b.isStartGame);
        assertFalse(pieceAt(0, 0).isOpen);
        assertTrue(pieceAt(3, 5).isOpen);
        assertEquals(EnumPiece.LIGHT_KNIGHT, pieceAt(3, 5).ePiece);
        String[] c = counters().toArray(new String[0]);
        // Sorted so the check does not depend on the order counters() returns.
        Arrays.sort(c);
        assertEquals("[x13, x15]", Arrays.toString(c));
    }

    @Test
    public void guestStartsOnTheDarkSideWithClosedPieces() throws Exception {
        b = open(CoUpMB.class, "CU_CODO", 1, false);
        // Room_Owner false and Self with id 2 seat this client as the guest, with OTHER as owner.
        server("JOIN_ROOM", concat(TABLE, "Room_Owner", false, "Self", user(ME, 2, 300000.0), "Owner",
                user(OTHER, 1, 500000.0)));
        touch(startButton());
        assertEquals(1, sent("READY").size());
        // START with IDStart 2 gives the guest, id 2, the first move.
        server("START", "IDStart", 2);
        assertTrue(b.isTurn);
        int open = 0;
        for (PieceView p : b.pieces) {
            open += p.isOpen ? 1 : 0;
        }
        // At the start only two pieces are open, the ones at (4,9) and (4,0); every other piece
        // begins closed.
        assertEquals(2, open);
        assertTrue(pieceAt(4, 9).isOpen && pieceAt(4, 0).isOpen);
        assertFalse(pieceAt(0, 9).isOpen);
        // For the guest, row 9 is drawn below row 0.
        assertTrue(b.display[4][9].getY() > b.display[4][0].getY());
        touch(pieceAt(0, 0).pieceSprite);
        // Touching an opponent piece gives no markers; touching the guest's closed piece at (0,9)
        // gives two, one of them at (0,7).
        assertEquals(0, markers().size());
        touch(pieceAt(0, 9).pieceSprite);
        assertEquals(2, markers().size());
        assertNotNull(marker(0, 7));
    }

    @Test
    public void closedPiecesMoveAsThePieceOfTheirSquare() throws Exception {
        started(1);
        // After started(1), the closed piece at (0,0) reaches two squares up to (0,2), while those
        // at (3,0) and (4,0) each reach only (4,1).
        touch(pieceAt(0, 0).pieceSprite);
        assertEquals(2, markers().size());
        assertNotNull(marker(0, 2));
        touch(pieceAt(3, 0).pieceSprite);
        assertEquals(1, markers().size());
        assertNotNull(marker(4, 1));
        touch(pieceAt(4, 0).pieceSprite);
        assertEquals(1, markers().size());
        assertNotNull(marker(4, 1));
    }

    @Test
    public void moveFlipsTheClosedPieceAndCaptures() throws Exception {
        started(1);
        PieceView cannon = pieceAt(1, 2), knight = pieceAt(1, 9);
        touch(cannon.pieceSprite);
        touch(marker(1, 9));
        // The request carries the open flag as the mover knew it, false here, and no capture or
        // swap fields.
        assertEquals("{ IDPiece: 512; TargetPos_X: 1; isOpen: false; TargetPos_Y: 9; }",
                lastSent("MOVE").getDump());
        // The echo reveals the piece: isSwap with IDPieceSwap 402 gives the moved piece that id,
        // and Eated with IDDead 231 removes the captured one.
        move(512, false, 1, 9, "Eated", true, "IDDead", 231, "isSwap", true, "IDPieceSwap", 402);
        // The same PieceView object moves; it is opened and re-identified, not replaced.
        assertEquals(cannon, pieceAt(1, 9));
        assertTrue(cannon.isOpen);
        assertEquals(402, cannon.iDPiece);
        assertEquals(EnumPiece.LIGHT_ROOK, cannon.ePiece);
        assertEquals(b.root, cannon.pieceSprite.getParent());
        assertTrue(knight.isDead);
        // The captured piece is marked dead and its sprite is detached from the view tree.
        assertNull(knight.pieceSprite.getParent());
        assertTrue(counters().contains("x1"));
        // The move's echo ends this client's turn.
        assertFalse(b.isTurn);
    }

    @Test
    public void undoAfterAFlippingCaptureMovesOnlyTheOpenPiece() throws Exception {
        started(1);
        move(512, false, 1, 9, "Eated", true, "IDDead", 231, "isSwap", true, "IDPieceSwap", 402);
        press(b.boardView.button_undo);
        // Undoing a move that flipped a closed piece is refused on the device: no UNDO goes out
        // and a toast explains why.
        assertEquals(0, sent("UNDO").size());
        assertEquals("Bạn không thể xin đi lại nước này", ShadowToast.getTextOfLatestToast());
        move(141, true, 4, 8);
        // Held before the move so the undo can be checked against the same object.
        PieceView general = pieceAt(4, 0);
        move(142, true, 4, 1);
        press(b.boardView.button_undo);
        // A move of an already open piece can be undone, so exactly one UNDO is sent.
        assertEquals(1, sent("UNDO").size());
        server("C_UNDO", "accept", true);
        pass(600);
        // After the accepted undo the piece is back on (4,0), (4,1) is empty and the turn returns.
        assertEquals(general, pieceAt(4, 0));
        assertNull(pieceAt(4, 1));
        assertTrue(b.isTurn);
    }

    @Test
    public void finishRevealsTheClosedPiecesLeft() throws Exception {
        started(1);
        // ArrayIDLive supplies ids for closed pieces still on the board: here 401 goes to (3,9)
        // and 231 to (5,9), while (2,9) stays closed.
        server("FINISH", "draw", true, "ArrayIDLive", Arrays.asList(401, 231), "Winner", user(ME, 1, 0.0), "Loser",
                user(OTHER, 2, 0.0));
        assertTrue(pieceAt(3, 9).isOpen);
        assertEquals(401, pieceAt(3, 9).iDPiece);
        assertEquals(EnumPiece.DARK_ROOK, pieceAt(3, 9).ePiece);
        assertEquals(231, pieceAt(5, 9).iDPiece);
        assertFalse(pieceAt(2, 9).isOpen);
        ImageView result = b.resultView.findViewById(R.id.image_result);
        // A draw shows the coup_hoa result image.
        assertEquals(R.drawable.coup_hoa, shadowOf(result.getDrawable()).getCreatedFromResId());
        // After 13 s the result view is gone and the start button returns.
        pass(13000);
        assertNull(b.resultView);
        assertNotNull(startButton());
    }

    @Test
    public void tableSettingsCarryThePlayType() throws Exception {
        b = open(CoUpMB.class, "CU_CODO", 1, false);
        // kieuchoi false here, so the dialog opens with the first play type checked.
        ownerWithGuest("Cuoc", 10000, "TotalTime", 600, "TurnTime", 60, "kieuchoi", false);
        press(b.boardView.button_setting);
        assertEquals(View.VISIBLE, b.boardView.cTableView.layout_playtype.getVisibility());
        assertTrue(b.boardView.cTableView.ratio_type_1.isChecked());
        b.boardView.cTableView.ratio_type_2.performClick();
        // Switching the play type keeps the bet, shown with a thousands separator.
        assertEquals("10,000", b.boardView.cTableView.text_bet.getText().toString());
        press(b.boardView.cTableView.btn_OK);
        // The request is sent with timer 10 even though the table holds 600.
        assertEquals("{ timer: 10; cuoc: 10000; kieuchoi: true; }", lastSent("requestSetNewConfig").getDump());
        server("requestSetNewConfigRs", "timer", 600, "timerTurn", 60, "cuoc", 10000, "kieuchoi", true);
        // Only the server's confirmation updates the play-type label.
        assertEquals("KIỂU CHƠI: [SÁT QUÂN]", b.boardView.text_type_play.getText().toString());
        // a typed bet survives the play-type switch and is sent whole
        press(b.boardView.button_setting);
        b.boardView.cTableView.text_bet.setText("30000");
        b.boardView.cTableView.ratio_type_2.performClick();
        assertEquals("30,000", b.boardView.cTableView.text_bet.getText().toString());
        press(b.boardView.cTableView.btn_OK);
        assertEquals("{ timer: 10; cuoc: 30000; kieuchoi: true; }", lastSent("requestSetNewConfig").getDump());
    }
    @Test
    public void errorsAndALostConnectionShowADialog() throws Exception {
        b = open(CoUpMB.class, "CU_CODO", 1, false);
        ownerWithGuest(TABLE);
        // An error_rs with code DB shows only a toast, while code 108 shows an alert dialog
        // instead.
        server("error_rs", "d", d(false, "DB", "Lỗi dữ liệu").getBytes());
        assertEquals("Lỗi dữ liệu", ShadowToast.getTextOfLatestToast());
        server("error_rs", "d", d(false, "108", "Không đủ tiền").getBytes());
        assertEquals("Không đủ tiền", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A lost connection brings up a dialog whose positive button takes the player back to the
        // room list.
        GameServer.event("connectionLost", "reason", "idle");
        idle();
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mất kết nối đến server...", shadowOf(lost).getMessage());
        lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, assertLeftForTheRoomList(board));
    }
}
