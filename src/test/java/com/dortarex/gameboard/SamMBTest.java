/*
 * Tests the Sâm board (SamMB) through BoardTestBase. The test acts as the game server: reply
 * pushes numbered commands in, and sent/sentD read back what the board sends. Tests read private
 * board state by field name: playersView, configViewSam, betView, summaryView and the prompt
 * sprites. Time is advanced explicitly with idleFor, so delayed effects are checked just before
 * and just after their deadlines. Each test starts with seated, and the helpers here all read the
 * board that call produced.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.reply;
import static com.dortarex.testutil.GameServer.sent;
import static com.dortarex.testutil.GameServer.sentD;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static com.dortarex.testutil.Lobby.field;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.sam.entity.PlayViewSam;
import com.dortarex.sam.view.BetViewSam;
import com.dortarex.sam.view.ConfigViewSam;
import com.dortarex.testutil.Lobby;

import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

/** Sâm's differences from Tiến Lên: five seats, 10-card hands, báo Sâm, the one-card badge, its result and settings. */
@RunWith(RobolectricTestRunner.class)
public class SamMBTest extends BoardTestBase {
    /** Seats 0 bottom (you), 1 right-low, 2 right-high, 3 left-high, 4 left-low. */
    private static final int[][] SEAT = {{5, 350}, {704, 178}, {704, 55}, {5, 55}, {5, 178}};
    /**
     * Ten card ids dealt to me by deal(). Other seats receive ten face-down cards with id -1.
     */
    private static final int[] HAND = {40, 2, 17, 52, 1, 22, 9, 30, 45, 12};

    /**
     * Sends the "120" deal command: whose turn it is, the báo Sâm flag and the hand as shorts. It
     * then advances 2000 ms so the deal has played out before asserts.
     */
    private void deal(int idTurn, boolean baoSam) throws Exception {
        reply("120", idTurn, baoSam, shorts(HAND));
        idleFor(2000);
    }

    /**
     * Scans playersView for the view holding idSFS. It returns null when nobody matches, and
     * callers dereference the result directly, so a missing seat fails with an exception.
     */
    private PlayViewSam seatOf(int idSFS) throws Exception {
        for (PlayViewSam v : Lobby.<Vector<PlayViewSam>>field(board, "playersView")) {
            if (v.player.idSFS == idSFS) {
                return v;
            }
        }
        return null;
    }

    /**
     * Opens the settings menu from the Sâm header button. The tests use item 1 for the bet view, 2
     * for a screenshot and 4 for leave-after-this-game.
     */
    private void pressSetting(int item) throws Exception {
        pressSetting(((ConfigViewSam) field(board, "configViewSam")).buttonSetting, item);
    }

    /**
     * Asks Robolectric's SoundPool shadow, reached through SoundManager's static soundPool field,
     * whether this raw resource was played.
     */
    private boolean played(int rawId) throws Exception {
        return shadowOf((SoundPool) field(SoundManager.class, "soundPool")).wasResourcePlayed(rawId);
    }

    @Test
    public void fiveSeatsTenCardHandsAndTheOneCardBadge() throws Exception {
        // Four opponents with ids 8 to 11 fill seat indexes 1 to 4. order maps each screen seat to
        // the expected occupant.
        seated(SamMB.class, player("an", 8, 800, 5000.0, 1), player("binh", 9, 900, 5000.0, 2),
                player("cuong", 10, 1000, 5000.0, 3), player("dung", 11, 1100, 5000.0, 4));
        int[] order = {ME, 8, 9, 10, 11};
        for (int seat = 0; seat < 5; seat++) {
            assertAt(avatar(order[seat]), SEAT[seat]);
        }
        // Five seats leave four invite slots, all hidden while every seat is taken.
        assertEquals(4, slots().size());
        for (Entity slot : slots()) {
            assertFalse(slot.isVisible());
        }
        tap(field(board, "btnStart"));
        // Starting sends exactly one "120" request.
        assertEquals(1, sent("120").size());

        deal(ME, false);
        assertEquals(10, seatOf(ME).cardGroup.cardList.size());
        assertEquals(10, seatOf(8).cardGroup.cardList.size());
        // Opponents' cards are face down, marked by id -1.
        assertEquals(-1, seatOf(8).cardGroup.cardList.get(0).id);
        Entity badge = field(seatOf(8).avatar, "bao");
        assertFalse(badge.isVisible());

        // Player 8 plays nine cards and the turn passes to 9. That leaves 10 − 9 = 1 face-down
        // card, which triggers the one-card badge.
        reply("121", 9, 8, (short) 9, shorts(3, 7, 11, 15, 19, 23, 27, 31, 35));
        idleFor(600);
        assertEquals(1, seatOf(8).cardGroup.cardList.stream().filter(c -> c.id == -1).count());
        assertTrue(badge.isVisible());
    }

    @Test
    public void baoSamPromptDeclaresOrSkipsAndPassesOn() throws Exception {
        seated(SamMB.class, player("an", 8, 800, 5000.0, 1));
        // The deal is dealt with the báo Sâm flag set and turn 8, so the board waits on an.
        deal(8, true);
        Text waiting = field(board, "txtBaoSam");
        assertTrue(waiting.isVisible());
        assertEquals("Đợi người chơi an Báo Sâm!", waiting.getText().toString());

        // A "129" naming me replaces the waiting text with my declare and skip buttons.
        reply("129", ME, 0);
        Entity declare = field(board, "sBaoSam"), skip = field(board, "sBoQuaBaoSam");
        assertFalse(waiting.isVisible());
        assertTrue(declare.isVisible() && skip.isVisible());
        tap(declare);
        // Declaring sends "129" with true and hides both buttons.
        assertTrue(sentD("129", -1).readBool());
        assertFalse(declare.isVisible() || skip.isVisible());

        reply("129", ME, 0);
        tap(skip);
        assertFalse(sentD("129", -1).readBool());
        // Skipping sends false, so two "129" requests have gone out in total.
        assertEquals(2, sent("129").size());

        // The deal's own prompt stays up for its whole 18.5 s.
        reply("124", "me", "Nhất", 2000.0, (short) 0, true, (short) 52, "an", "Bét", -2000.0, (short) 0, true, (short) 53);
        // Ten idle seconds after a result let earlier timers run out before the next deal.
        idleFor(10000);
        deal(ME, true);
        assertTrue(declare.isVisible() && skip.isVisible());
        idleFor(10000);
        assertTrue(declare.isVisible() && skip.isVisible());
        // deal() already idled 2000 ms, so the checks fall at 12 s (shown) and 19 s (hidden), on
        // either side of 18.5 s.
        idleFor(7000);
        assertFalse(declare.isVisible() || skip.isVisible());

        // Declared and caught: Sâm fails (60) for me, the catcher gets the Sâm win (61).
        reply("124", "me", "Bị chặn", -8000.0, (short) 0, true, (short) 60, "an", "Chặn", 8000.0, (short) 0, true, (short) 61);
        // Codes 60 and 61 show my result effect and play the caught-Sâm sound, not the
        // declared-success one.
        assertTrue(seatOf(ME).effect.isVisible());
        assertTrue(played(R.raw.sam_bichan_sam));
        assertFalse(played(R.raw.sam_baosam_tc));
    }

    @Test
    public void resultShowsTheSummaryResetsAndOffersTheEmptySeats() throws Exception {
        SamMB b = seated(SamMB.class, player("an", 8, 800, 5000.0, 1), player("binh", 9, 900, 5000.0, 2));
        tap(field(b, "btnStart"));
        deal(ME, false);
        // Each result entry is name, label, money change, leftover count, leftover cards (when the
        // count is non-zero), a flag and a result code.
        reply("124", "an", "Nhì", -1000.0, (short) 2, shorts(5, 6), true, (short) 53,
                "me", "Nhất", 2000.0, (short) 0, true, (short) 52, "binh", "Ba", -1000.0, (short) 1, shorts(8), true, (short) 54);
        assertEquals("11,000", ((Text) field(avatar(ME), "textMoney")).getText().toString());
        // an's two leftover cards, 5 and 6, are laid out on that seat.
        assertEquals(2, seatOf(8).cardGroup.cardList.size());

        View summary = field(b, "summaryView");
        idleFor(3000);
        // The summary is not shown at 3 s but is shown at 4 s, with me as the first row.
        assertNotEquals(View.VISIBLE, summary.getVisibility());
        idleFor(1000);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals("me", firstRow(summary));
        assertTrue(((Entity) field(b, "btnStart")).isVisible());
        // By the time the summary opens, the start button is back and the leftover cards are
        // cleared.
        assertTrue(seatOf(8).cardGroup.cardList.isEmpty());

        // Closing the summary, and later the timer, offer invites on the two empty seats only.
        press(summary.findViewById(R.id.iv_close));
        // Slots 0 and 1 match the seats of an and binh. Only the two empty ones, 2 and 3, offer
        // invites.
        assertSlots(false, false, true, true);
        idleFor(6000);
        // By 10 s after the result the summary has closed itself, and the slot visibility has not
        // changed.
        assertEquals(View.GONE, summary.getVisibility());
        assertSlots(false, false, true, true);
    }

    @Test
    public void aRepeatedJoinIsDroppedAndTheNextJoinIsSeated() throws Exception {
        seated(SamMB.class, player("an", 8, 800, 5000.0, 1));
        // A second "109" for id 8, who is already seated, is ignored. The next join for binh is
        // seated.
        reply("109", player("an", 8, 800, 5000.0, 1));
        reply("109", player("binh", 9, 900, 5000.0, 2));
        assertNotNull(seatOf(9));
        // Me, an and binh make three views.
        assertEquals(3, Lobby.<Vector<PlayViewSam>>field(board, "playersView").size());
    }

    @Test
    public void closedTournamentTableStopsAskingForTheTime() throws Exception {
        // Shared tournament check, run against the Sâm board.
        assertALeftTournamentTableStopsAskingForTheTime(SamMB.class);
    }

    /**
     * Checks only as many slots as values given, naming the slot index in any failure.
     */
    private void assertSlots(boolean... visible) throws Exception {
        for (int i = 0; i < visible.length; i++) {
            assertEquals("slot " + i, visible[i], slots().get(i).isVisible());
        }
    }

    @Test
    public void settingsShowTheBetRangeAndAnnounceChanges() throws Exception {
        seated(SamMB.class, player("an", 8, 800, 5000.0, 1));
        // "117" sets the allowed bet range, 500 to 5000, that the bet view announces.
        reply("117", 500, 5000);
        pressSetting(1);
        BetViewSam bet = field(board, "betView");
        assertEquals(View.VISIBLE, bet.getVisibility());
        assertEquals("Bạn có thể đặt cược từ 500-5000!", ((TextView) bet.findViewById(R.id.txtCuoc)).getText().toString());
        ((TextView) bet.findViewById(R.id.text_bet)).setText("2000");
        ((Spinner) bet.findViewById(R.id.spinner_turn_time)).setSelection(2);
        press(bet.findViewById(R.id.ct_button_agree));
        ByteArray d = sentD("105", -1);
        assertEquals(2000, d.readInt());
        // "105" carries bet then turn time. Spinner position 2 is sent as 20 seconds.
        assertEquals(20, d.readInt());

        reply("106", 2000, 20, 0);
        // "106" confirming a change is announced as a toast with the new bet and time.
        assertEquals("Bàn chơi thay đổi cược 2000 thời gian 20s", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotDoesNotMakeMeLeaveAfterTheGame() throws Exception {
        seated(SamMB.class, player("an", 8, 800, 5000.0, 1));
        deal(8, false);
        pressSetting(2);
        // A screenshot taken mid-game is only toasted with its path prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("ảnh màn hình: "));
        reply("124", "me", "Nhất", 2000.0, (short) 0, true, (short) 52, "an", "Bét", -2000.0, (short) 0, true, (short) 53);
        idleFor(4000);
        // Four seconds after the result the board is still open, so the screenshot did not queue a
        // leave.
        assertFalse(board.isFinishing());
    }

    @Test
    public void leaveAfterThisGameExitsOnTheThirdTick() throws Exception {
        seated(SamMB.class, player("an", 8, 800, 5000.0, 1));
        deal(8, false);
        pressSetting(4);
        // Leave-after-game during a game is announced as a public chat message.
        assertEquals("Hết ván xin thôi!", ((PublicMessageRequest) last(PublicMessageRequest.class)).getMessage());
        reply("124", "me", "Nhất", 2000.0, (short) 0, true, (short) 52, "an", "Bét", -2000.0, (short) 0, true, (short) 53);
        idleFor(2000);
        // The board is still open 2 s after the result and has left for the room list by 3 s.
        assertFalse(board.isFinishing());
        idleFor(1000);
        assertLeftForTheRoomList(board);
    }
}
