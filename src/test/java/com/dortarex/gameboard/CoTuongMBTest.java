/*
 * Robolectric tests for the Chinese-chess board CoTuongMB, built on ChessBoardTestBase, which
 * opens the board and feeds it server commands (server, GameServer.event) while sent, sentD and
 * lastSent read back what the board sent. Time passes only through pass, so clocks, the automatic
 * answer to requests and the result countdown are all checked at set points. Most tests reach a
 * running game through started, which seats an owner and a guest with TABLE and then sends START;
 * the rest open the board alone, as spectator, guest or in tournament mode, to cover joining,
 * ready, moves, undo, draw, resign, result, settings, invite, kick, chat, tournament timers and
 * leaving.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.d;
import static com.dortarex.testutil.GameServer.sent;
import static com.dortarex.testutil.GameServer.sentD;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.res.SoundMgr;
import com.dortarex.couptt.views.AvatarView;
import com.dortarex.couptt.views.BoardView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.testutil.GameServer;

import java.util.Arrays;

import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoTuongMBTest extends ChessBoardTestBase {
    /**
     * Bet 10000 with a 600 s total clock and a 60 s turn clock; the board shows these as "CƯỢC:
     * 10,000" and "10:00 - 01:00".
     */
    static final Object[] TABLE = {"Cuoc", 10000, "TotalTime", 600, "TurnTime", 60};

    CoTuongMB b;

    /** Owner (red, id 1) with a guest (dark, id 2); START names who moves first. */
    void started(int idStart) throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        server("START", "IDStart", idStart);
    }

    /**
     * Sends the server's MOVE echo with a fixed totalTime of 590 and no check unless `more`
     * overrides it, then lets 600 ms pass so the move can settle before the next assertion.
     */
    void move(int id, int x, int y, Object... more) throws Exception {
        server("MOVE", concat(new Object[] {"totalTime", 590, "IDPiece", id, "TargetPos_X", x, "TargetPos_Y", y, "Mate",
                false}, more));
        pass(600);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Converts "mm:ss" to seconds, e.g. "00:57" gives 0 * 60 + 57 = 57; it expects two-digit
     * minutes.
     */
    static int secs(String mmss) {
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }

    /**
     * Null counts as not shown, so views that were never created can be checked the same way.
     */
    static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void ownerJoinsAndGuestSitsDown() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        assertEquals(2, GlobalVar.gameName);
        // Opening the board sends a client_joinroom request whose payload starts with the UTF
        // string "g1b5"; the "BÀN: 5" in the title below matches its table number.
        assertEquals("g1b5", sentD("client_joinroom", -1).readUTF());
        assertEquals(1, sent("timetour").size());
        // The first JOIN_ROOM seats this user as owner with no guest yet, so the opponent avatar
        // stays hidden.
        server("JOIN_ROOM", concat(TABLE, "Room_Owner", true, "UserName", ME, "tamtayID", 101, "Money", 500000.0,
                "Exp", 450, "Id", 1, "Win", 2, "Total", 3));
        BoardView v = b.boardView;
        assertEquals("ĐẠI GIA - PHÒNG: 1 - BÀN: 5", v.text_infoboard.getText().toString());
        assertEquals("CƯỢC: 10,000", v.text_bet.getText().toString());
        assertEquals("10:00 - 01:00", v.text_time.getText().toString());
        assertEquals(View.GONE, v.text_type_play.getVisibility());
        assertEquals(ME, text(v.avatar_myInfo, R.id.text_name));
        assertEquals("500,000", text(v.avatar_myInfo, R.id.text_money));
        assertFalse(shown(v.avatar_playinfo));
        assertEquals(1, onBoard(214, 133).size());

        // The second JOIN_ROOM brings in the guest; the owner becomes red, the guest dark, and the
        // owner gets a kick button on the guest's avatar.
        server("JOIN_ROOM", concat(TABLE, "Room_Owner", false, "TurnTime", 60, "Self", user(OTHER, 2, 300000.0),
                "Owner", user(ME, 1, 500000.0)));
        assertTrue(b.isRoomOwner && b.myself.isRed() && !b.player.isRed());
        assertEquals(OTHER, text(v.avatar_playinfo, R.id.text_name));
        assertTrue(shown(v.avatar_playinfo.findViewById(R.id.button_kick)));
        assertEquals(1, onBoard(214, 133).size());
    }

    @Test
    public void guestJoinsGetsReadyAndTakesItBack() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        server("JOIN_ROOM", concat(TABLE, "Room_Owner", false, "Self", user(ME, 2, 300000.0), "Owner",
                user(OTHER, 1, 500000.0)));
        // When the other user owns the room, this user is the dark guest and the opponent is red.
        assertFalse(b.isRoomOwner || b.myself.isRed());
        assertTrue(b.player.isRed());
        assertEquals(OTHER, text(b.boardView.avatar_playinfo, R.id.text_name));
        touch(startButton());
        assertEquals(1, sent("READY").size());
        // After sending READY the start button disappears; the cancel shape has to be captured
        // now, before the server confirms.
        assertNull(startButton());
        RectangularShape cancel = onBoard(185, 85).get(0);
        server("READY");
        assertTrue(shown(b.boardView.avatar_myInfo.findViewById(R.id.image_ready)));
        touch(cancel);
        // Cancelling as guest sends REMOVE_READY without the "Owner" key and brings the start
        // button back.
        assertFalse(lastSent("REMOVE_READY").containsKey("Owner"));
        assertNotNull(startButton());
    }

    @Test
    public void spectatorSeesTheGameInPlay() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        // A game already in progress is rebuilt from PieceArray and the dead lists; with no own
        // seat, myself stays null and the two seated players fill both avatars.
        server("JOIN_ROOM", concat(TABLE, "Owner", user("red", 1, 1.0), "Player", user("dark", 2, 1.0),
                "PieceArray", array(sfs("Id", 142, "X", 4, "Y", 0), sfs("Id", 141, "X", 4, "Y", 9),
                        sfs("Id", 512, "X", 4, "Y", 7)), "LightDead", "402,612", "DarkDead", "571"));
        assertNull(b.myself);
        assertTrue(b.isStartGame);
        assertEquals(512, pieceAt(4, 7).iDPiece);
        assertEquals(141, pieceAt(4, 9).iDPiece);
        assertNull(pieceAt(1, 2));
        assertEquals("red", text(b.boardView.avatar_myInfo, R.id.text_name));
        assertEquals("dark", text(b.boardView.avatar_playinfo, R.id.text_name));
        String[] c = counters().toArray(new String[0]);
        Arrays.sort(c);
        // Sorting makes the check independent of the order counters() returns them; three ids are
        // listed across LightDead and DarkDead and three counters read "x1", the other nine "x0".
        assertEquals("[x0, x0, x0, x0, x0, x0, x0, x0, x0, x1, x1, x1]", Arrays.toString(c));
        assertNull(startButton());
    }

    @Test
    public void readyThenStartLaysOutThePieces() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        server("READY");
        assertTrue(shown(b.boardView.avatar_playinfo.findViewById(R.id.image_ready)));
        touch(startButton());
        assertEquals(1, sent("START").size());
        // The owner pressing start sends START and no READY.
        assertEquals(0, sent("READY").size());
        server("START", "IDStart", 1);
        assertTrue(b.isStartGame && b.isTurn);
        assertFalse(shown(b.boardView.avatar_playinfo.findViewById(R.id.image_ready)));
        assertNull(startButton());
        int n = 0;
        for (PieceView p : b.pieces) {
            // Counts pieces whose sprite is attached to the scene root; a full layout puts all 32
            // there.
            n += p.pieceSprite.getParent() == b.root ? 1 : 0;
        }
        assertEquals(32, n);
        assertEquals(142, pieceAt(4, 0).iDPiece);
        assertEquals(141, pieceAt(4, 9).iDPiece);
        assertEquals(702, pieceAt(0, 3).iDPiece);
        // With IDStart 1 the owner moves first, so only its turn clock shows the 60 s turn time.
        assertEquals("01:00", b.boardView.watch_myself.text_time_turn.getText().toString());
        assertEquals("00:00", b.boardView.watch_player.text_time_turn.getText().toString());
    }

    @Test
    public void selectingAPieceShowsItsMoves() throws Exception {
        started(1);
        // Touching a piece can yield no markers at all; the next touches show the marker count
        // depends on the piece chosen.
        touch(pieceAt(0, 6).pieceSprite);
        assertEquals(0, markers().size());
        touch(pieceAt(1, 2).pieceSprite);
        assertEquals(12, markers().size());
        assertNotNull(marker(1, 9));
        assertNotNull(marker(4, 2));
        assertNull(marker(7, 2));
        touch(pieceAt(3, 0).pieceSprite);
        assertEquals(1, markers().size());
        assertNotNull(marker(4, 1));
    }

    @Test
    public void moveIsSentAndTheEchoMovesAndCaptures() throws Exception {
        started(1);
        PieceView cannon = pieceAt(1, 2), knight = pieceAt(1, 9);
        touch(cannon.pieceSprite);
        touch(marker(1, 9));
        // Picking a marker only sends MOVE; the piece stays where it was until the server echo
        // arrives.
        assertEquals("{ IDPiece: 512; TargetPos_X: 1; TargetPos_Y: 9; }", lastSent("MOVE").getDump());
        assertEquals(cannon, pieceAt(1, 2));
        assertEquals(0, markers().size());
        // The echo with Eated and IDDead marks the captured piece dead, detaches its sprite and
        // moves the mover onto the display cell's x position.
        move(512, 1, 9, "Eated", true, "IDDead", 611);
        assertEquals(cannon, pieceAt(1, 9));
        assertNull(pieceAt(1, 2));
        assertTrue(knight.isDead);
        assertNull(knight.pieceSprite.getParent());
        assertEquals(b.display[1][9].getX(), cannon.pieceSprite.getX(), 0.01);
        assertTrue(counters().contains("x1"));
        // After our own move the turn passes to the opponent; the opponent's echo hands it back.
        assertFalse(b.isTurn);
        move(611 + 60, 6, 7);
        assertTrue(b.isTurn);
    }

    @Test
    public void checkShowsTheBanner() throws Exception {
        started(1);
        move(512, 4, 2, "Mate", true);
        // A move flagged Mate adds one banner shape, and the next unflagged move removes it.
        assertEquals(1, onBoard(441, 136).size());
        move(141, 4, 8);
        assertEquals(0, onBoard(441, 136).size());
    }

    @Test
    public void undoAskedAndAccepted() throws Exception {
        started(1);
        PieceView cannon = pieceAt(1, 2);
        move(512, 4, 2);
        press(b.boardView.button_undo);
        assertEquals(1, sent("UNDO").size());
        // A second press while the first undo request is pending sends nothing more.
        press(b.boardView.button_undo);
        assertEquals(1, sent("UNDO").size());
        server("C_UNDO", "accept", true);
        // The accepted undo needs the 600 ms pass before the cannon is back on its old cell.
        pass(600);
        assertEquals(cannon, pieceAt(1, 2));
        assertNull(pieceAt(4, 2));
        assertTrue(b.isTurn);
        move(572, 4, 2);
        press(b.boardView.button_undo);
        // A refused undo only shows a toast; the moved piece stays at (4, 2).
        server("C_UNDO", "accept", false);
        assertEquals("Đối thủ không đồng ý cho bạn đi lại!", ShadowToast.getTextOfLatestToast());
        assertEquals(572, pieceAt(4, 2).iDPiece);
    }

    @Test
    public void undoOfAPlainMoveAfterACaptureRevivesNothing() throws Exception {
        started(1);
        move(512, 1, 9, "Eated", true, "IDDead", 611);
        move(671, 6, 7);
        PieceView cannon = pieceAt(7, 2);
        move(572, 4, 2);
        press(b.boardView.button_undo);
        server("C_UNDO", "accept", true);
        pass(600);
        assertEquals(cannon, pieceAt(7, 2));
        assertNull(pieceAt(4, 2));
        // Undoing the last, non-capturing move must not bring back the piece captured two moves
        // earlier.
        assertTrue(piece(611).isDead);
    }

    @Test
    public void noUndoBeforeTheFirstMoveOfAGame() throws Exception {
        // With IDStart 2 the guest moves first, so this user has made no move yet and undo is
        // refused with a toast.
        started(2);
        press(b.boardView.button_undo);
        assertEquals(0, sent("UNDO").size());
        assertEquals("Bạn không thể xin đi lại nước này", ShadowToast.getTextOfLatestToast());
        move(141, 4, 8);
        move(512, 4, 2);
        // After a finished game and a new START, undo is again refused until a move of the new
        // game.
        server("FINISH", "draw", true, "Winner", user(ME, 1, 0.0), "Loser", user(OTHER, 2, 0.0));
        server("START", "IDStart", 2);
        press(b.boardView.button_undo);
        assertEquals(0, sent("UNDO").size());
    }

    @Test
    public void opponentAsksUndoAndDrawAndGetsOneAnswerEach() throws Exception {
        started(1);
        move(512, 4, 2);
        server("UNDO");
        assertTrue(shown(b.boardView.undoView));
        // Cancelling the opponent's undo request sends C_UNDO with accept false and hides the
        // view.
        press(b.boardView.undoView.getBtn_Cancel());
        assertFalse(shown(b.boardView.undoView));
        server("DRAW");
        pass(7000);
        press(b.boardView.drawView.getBtn_OK());
        pass(12000);
        // Across 7 s before and 12 s after the manual OK, each request got exactly one answer, so
        // no automatic answer followed the manual one.
        assertEquals(1, sent("C_UNDO").size());
        assertFalse(sent("C_UNDO").get(0).getParams().getBool("accept"));
        assertEquals(1, sent("C_DRAW").size());
        assertTrue(sent("C_DRAW").get(0).getParams().getBool("accept"));
        server("DRAW");
        // the answer by hand left no ticks behind: this request gets its full wait too
        pass(4000);
        assertTrue(shown(b.boardView.drawView));
        // At 4 s the second draw request is still open; by 12 s it has been answered automatically
        // and the view is gone.
        pass(8000);
        assertEquals(2, sent("C_DRAW").size());
        assertFalse(shown(b.boardView.drawView));
    }

    @Test
    public void drawOfferedAndRefused() throws Exception {
        started(1);
        press(b.boardView.button_equal);
        // Like undo, a draw offer is not sent before our first move.
        assertEquals(0, sent("DRAW").size());
        move(512, 4, 2);
        press(b.boardView.button_equal);
        assertEquals(1, sent("DRAW").size());
        TextView turn = b.boardView.watch_player.text_time_turn;
        String paused = turn.getText().toString();
        pass(2000);
        // While our draw offer is pending the opponent's turn clock is frozen.
        assertEquals(paused, turn.getText().toString());
        server("C_DRAW", "accept", false);
        assertEquals("Đối thủ không đồng ý yêu cầu xin hòa của bạn!", ShadowToast.getTextOfLatestToast());
        pass(2000);
        // After the refusal the clock runs again: 2 s later it shows 2 s less than the frozen
        // value.
        assertEquals(secs(paused) - 2, secs(turn.getText().toString()));
        server("C_FINISH");
        // A C_FINISH from the server brings up the draw view.
        assertTrue(shown(b.boardView.drawView));
    }

    @Test
    public void resignAsksThenSendsFinish() throws Exception {
        started(1);
        press(b.boardView.button_lost);
        assertTrue(shown(b.boardView.xinthuaView));
        // Cancelling the resign dialog sends no FINISH.
        press(b.boardView.xinthuaView.getBtn_Cancel());
        assertEquals(0, sent("FINISH").size());
        press(b.boardView.button_lost);
        // a finger that slides off OK before lifting does not resign
        View ok = b.boardView.xinthuaView.getBtn_OK();
        long t = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -50, -50, 0));
        assertEquals(0, sent("FINISH").size());
        press(ok);
        assertEquals(1, sent("FINISH").size());
        assertFalse(shown(b.boardView.xinthuaView));
    }

    @Test
    public void resultCountsDownThenTheTableResets() throws Exception {
        started(1);
        // The loser's money falls from 500,000 by 20,000 to 480,000 and the winner's rises from
        // 300,000 to 320,000.
        server("FINISH", "draw", false, "Winner", user(OTHER, 2, 20000.0), "Loser", user(ME, 1, -20000.0));
        assertFalse(b.isStartGame);
        assertEquals(b.relativeLayout, b.resultView.getParent());
        assertEquals(OTHER, text(b.resultView, R.id.text_winner_name));
        assertEquals("+450", text(b.resultView, R.id.text_winner_exp));
        assertEquals("-20,000", text(b.resultView, R.id.text_loser_money));
        assertEquals("480,000", text(b.boardView.avatar_myInfo, R.id.text_money));
        assertEquals("320,000", text(b.boardView.avatar_playinfo, R.id.text_money));
        pass(5000);
        // Five seconds in, the result view is still shown; by thirteen seconds the table has
        // reset, pieces are cleared and start is offered again.
        assertNotNull(b.resultView);
        pass(8000);
        assertNull(b.resultView);
        assertNull(b.pieces);
        assertNotNull(startButton());
    }

    @Test
    public void clocksTickForThePlayerToMove() throws Exception {
        started(1);
        pass(3000);
        // Only the player to move loses time: after 3 s the owner's turn clock is 60 − 3 = 57 s
        // and its total 600 − 3 = 597 s, shown "09:57"; the guest's total stays "10:00".
        assertEquals("00:57", b.boardView.watch_myself.text_time_turn.getText().toString());
        assertEquals("09:57", b.boardView.watch_myself.text_total_time.getText().toString());
        assertEquals("10:00", b.boardView.watch_player.text_total_time.getText().toString());
        server("MOVE", "totalTime", 590, "IDPiece", 512, "TargetPos_X", 4, "TargetPos_Y", 2, "Mate", false);
        assertEquals("00:00", b.boardView.watch_myself.text_time_turn.getText().toString());
        // The MOVE's totalTime 590 replaces the mover's total ("09:50") and clears its turn clock,
        // and the guest's turn clock starts: 2 s later it shows 58 s.
        assertEquals("09:50", b.boardView.watch_myself.text_total_time.getText().toString());
        pass(2000);
        assertEquals("00:58", b.boardView.watch_player.text_time_turn.getText().toString());
    }

    @Test
    public void tableSettingsAreSentAndTheReplyShown() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        press(b.boardView.button_setting);
        assertTrue(shown(b.boardView.cTableView));
        assertEquals("10000", b.boardView.cTableView.text_bet.getText().toString());
        // The dialog opens on the current table: bet 10000 and the second time option, matching
        // the 600 s total.
        assertTrue(b.boardView.cTableView.ratio_time_2.isChecked());
        assertEquals(View.GONE, b.boardView.cTableView.layout_playtype.getVisibility());
        b.boardView.cTableView.ratio_time_3.performClick();
        b.boardView.cTableView.text_bet.setText("20000");
        press(b.boardView.cTableView.btn_OK);
        // The third time option is sent as timer 15 with the new bet; the reply's 900 s and 120 s
        // then show as "15:00 - 02:00".
        assertEquals("{ timer: 15; cuoc: 20000; }", lastSent("requestSetNewConfig").getDump());
        server("requestSetNewConfigRs", "timer", 900, "timerTurn", 120, "cuoc", 20000);
        assertEquals("CƯỢC: 20,000", b.boardView.text_bet.getText().toString());
        assertEquals("15:00 - 02:00", b.boardView.text_time.getText().toString());
    }

    @Test
    public void ownerInvitesAWaitingPlayer() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        server("JOIN_ROOM", concat(TABLE, "Room_Owner", true, "UserName", ME, "tamtayID", 101, "Money", 500000.0,
                "Exp", 450, "Id", 1, "Win", 2, "Total", 3));
        press(b.boardView.button_invite);
        assertEquals(1, sent("client_listWaitingHandler").size());
        // The waiting-list reply encodes two players; the second has money 80,000 and id 8.
        server("client_listWaitingHandlerRs", "d", d("an", 90000.0, 7, 0, 0, true, "binh", 80000.0, 8, 0, 0,
                false, 0, 0).getBytes());
        assertTrue(shown(b.boardView.inviteView));
        ViewGroup list = b.boardView.inviteView.findViewById(R.id.child);
        assertEquals(2, list.getChildCount());
        assertEquals("80,000", text(list.getChildAt(1), R.id.txt_money));
        press(list.getChildAt(1));
        press(b.boardView.inviteView.getBtn_ok());
        assertEquals(1, sent("client_invite").size());
        // Selecting the second row and confirming invites that player by its id 8.
        assertEquals(8, (int) lastSent("client_invite").getInt("uId"));
        assertFalse(shown(b.boardView.inviteView));
    }

    @Test
    public void ownerKicksTheGuestAndAKickedPlayerLeaves() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        View kick = b.boardView.avatar_playinfo.findViewById(R.id.button_kick);
        assertTrue(shown(kick));
        press(kick);
        // The owner kicks the guest by its seat id 2.
        assertEquals(2, (int) lastSent("KICK_PLAYER").getInt("id"));
        server("KICK_PLAYER_RS", "message", "Bạn bị mời ra");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Bạn bị mời ra", shadowOf(d).getMessage().toString());
        // Confirming the kick message makes the board leave for the room list.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, assertLeftForTheRoomList(board));
    }

    @Test
    public void chatIsSentAndShownByTheSpeaker() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        press(b.boardView.button_chat);
        assertTrue(shown(b.boardView.chatView));
        b.boardView.chatView.getTextMsg().setText("chào");
        b.boardView.chatView.getButtonSend().performClick();
        idle();
        assertEquals("chào", lastSent("client_publicmessage").getUtfString("mess"));
        assertFalse(shown(b.boardView.chatView));
        GameServer.event("publicMessage", "message", "xin chào", "data", sfs("userName", OTHER));
        idle();
        AvatarView a = b.boardView.avatar_playinfo;
        assertTrue(shown(a.findViewById(R.id.fr_chat)));
        assertEquals("xin chào", text(a, R.id.txt_msg));
        assertEquals("[other]: xin chào\n", b.boardView.chatView.getTextHistoryMsg().getText().toString());
        pass(3100);
        assertFalse(shown(a.findViewById(R.id.fr_chat)));
    }

    @Test
    public void guestLeavingFreesTheSeat() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        server("READY");
        server("LEAVE_ROOM", "Id", 2);
        assertNull(b.player);
        assertFalse(shown(b.boardView.avatar_playinfo));
        assertFalse(shown(b.boardView.avatar_playinfo.findViewById(R.id.image_ready)));
        assertEquals("Người chơi đã thoát ra khỏi phòng!", ShadowToast.getTextOfLatestToast());
        assertNotNull(startButton());
        touch(startButton());
        assertEquals(0, sent("START").size());
    }

    @Test
    public void tournamentCountsDownAndEndsTheWait() throws Exception {
        b = open(CoTuongMB.class, "", 3, false);
        // Tournament mode has no invite button and titles the table without a room number.
        assertTrue(b.isGiaDau);
        assertNull(b.boardView.button_invite);
        assertEquals("GIẢI ĐẤU - BÀN: 5", b.boardView.text_infoboard.getText().toString());
        ownerWithGuest(TABLE);
        // By now three timetour requests are expected to have been sent.
        assertEquals(3, sent("timetour").size());
        server("timetour_rs", "d", d(1, 125.0).getBytes());
        // 125 s shows as "00:02:05".
        assertEquals("00:02:05", b.boardView.text_time_gd.getText().toString());
        pass(1000);
        // One second later another timetour request is sent.
        assertEquals(4, sent("timetour").size());
        server("timetour_rs", "d", d(1, 0.0).getBytes());
        // A remaining time of zero ends the tournament with an alert.
        assertEquals("Hết thời gian giải đấu!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void tournamentModeratorCanKickTheOwner() throws Exception {
        // The last argument turns on moderator mode, which also has no top-up button.
        b = open(CoTuongMB.class, "", 3, true);
        assertTrue(b.isGiaDau && b.isMode);
        assertNotNull(b.boardView.text_time_gd);
        assertNull(b.boardView.button_naptien_gd);
        server("JOIN_ROOM", concat(TABLE, "Owner", user("red", 1, 1.0), "Player", user("dark", 2, 1.0),
                "PieceArray", array(), "LightDead", "", "DarkDead", ""));
        assertFalse(b.isStartGame);
        View kick = b.boardView.avatar_myInfo.findViewById(R.id.button_kick);
        assertTrue(shown(kick));
        press(kick);
        // The moderator's kick button sits on the red owner's avatar and sends the owner's id 1.
        assertEquals(1, (int) lastSent("KICK_PLAYER").getInt("id"));
    }

    @Test
    public void tournamentTopUpOpensTheCoinView() throws Exception {
        b = open(CoTuongMB.class, "", 3, false);
        ownerWithGuest(TABLE);
        press(b.boardView.button_naptien_gd);
        assertEquals(1, sent("client_getTcoin").size());
        // The tcoin reply attaches the coin view to the board view and shows it.
        server("client_getTcoin_rs", "tcoin", 5L);
        assertNotNull(b.napchipView);
        assertEquals(b.boardView, b.napchipView.getParent());
        assertTrue(shown(b.napchipView));
    }

    @Test
    public void backAsksThenLeavesForTheRoomList() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        b.onBackPressed();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button on the back dialog keeps the board open.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(b.isFinishing());
        press(b.boardView.button_back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming after the back button leaves for the room list.
        assertEquals(1, assertLeftForTheRoomList(board));
    }

    @Test
    public void playerInfoUpdatesReachTheAvatars() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        ownerWithGuest(TABLE);
        server("INFO_PLAYER_RS", "name", OTHER, "idTamtay", 102, "money", 123456.0, "exp", 1000, "win", 1,
                "total", 4);
        assertEquals("123,456", text(b.boardView.avatar_playinfo, R.id.text_money));
        // Exp 1000 is shown as " (1000/2000)"; 1 win in 4 games is a 25% rate.
        assertEquals(" (1000/2000)", text(b.boardView.avatar_playinfo, R.id.text_exp));
        assertEquals("Tỷ lệ thắng : 25%", text(b.boardView.avatar_playinfo, R.id.text_rate));
        // an update without the name is nobody's
        server("INFO_PLAYER_RS", "idTamtay", 102, "money", 5.0);
        assertEquals("123,456", text(b.boardView.avatar_playinfo, R.id.text_money));
        // A user-variable update naming this user changes this user's own avatar.
        GameServer.event("userVariablesUpdate", "params", sfs("name", ME, "idTamtay", 101, "money", 7000.0));
        idle();
        assertEquals("7,000", text(b.boardView.avatar_myInfo, R.id.text_money));
    }

    @Test
    public void aFailedJoinClosesTheBoard() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        // An error reply to client_joinroom toasts its message and closes the board.
        server("error_rs", "msg", "Bàn đã đủ người", "cmd", "client_joinroom");
        assertEquals("Bàn đã đủ người", ShadowToast.getTextOfLatestToast());
        assertEquals(1, assertLeftForTheRoomList(board));
    }

    @Test
    public void guideAndSoundButtons() throws Exception {
        b = open(CoTuongMB.class, "CT_LONGCUNG", 1, false);
        press(b.boardView.button_guide);
        ImageView guide = b.boardView.guideView.findViewById(R.id.huongdan_image);
        assertTrue(shown(b.boardView.guideView));
        // The guide image is the Chinese-chess guide drawable; touching the guide view hides it.
        assertEquals(R.drawable.coup_guide_ct, shadowOf(guide.getDrawable()).getCreatedFromResId());
        press(b.boardView.guideView);
        assertFalse(shown(b.boardView.guideView));
        // Gives the shadow media player a media info provider so the sound manager's playback
        // works under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        boolean mute = SoundMgr.getInstance().isMute();
        press(b.boardView.button_sound);
        // Each sound press flips the mute state, so two presses restore the state found at the
        // start.
        assertEquals(!mute, SoundMgr.getInstance().isMute());
        press(b.boardView.button_sound);
        assertEquals(mute, SoundMgr.getInstance().isMute());
    }
}
