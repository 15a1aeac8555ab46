/*
 * Tests the Tiến Lên board (TLMN) through BoardTestBase, with the test acting as the game server.
 * It pushes numbered commands through reply and inspects requests through sent and sentD. Private
 * state is read by field name (playersView, configView, betView, summaryView, inviteView), and
 * timed behaviour is checked by advancing the clock with idleFor. open only joins a table, while
 * seated also places me and any given players. The local helpers hand, card, myGroup and findSeat
 * derive cards and seats from the board that call produced. Together the tests cover seating,
 * dealing, play and pass, results, owner actions, settings, chat, leaving, reconnects, tournaments
 * and the info panel.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.reply;
import static com.dortarex.testutil.GameServer.sent;
import static com.dortarex.testutil.GameServer.sentD;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static com.dortarex.testutil.Lobby.field;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.dortarex.tlmn.entity.Card;
import com.dortarex.tlmn.entity.CardGroup;
import com.dortarex.tlmn.entity.PlayerView;
import com.dortarex.tlmn.view.BetView;
import com.dortarex.tlmn.view.ChatView;
import com.dortarex.tlmn.view.ConfigView;
import com.dortarex.tlmn.view.ListInviteView;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

/** The Tiến Lên board's jobs, entered as ChoiceRoomActivity's join leaves it, with the test as the game server. */
@RunWith(RobolectricTestRunner.class)
public class TLMNTest extends BoardTestBase {
    /** Seat positions of the 91x125 avatar frame: 0 bottom (you), 1 right, 2 top, 3 left. */
    private static final int[][] SEAT = {{5, 350}, {704, 48}, {354, 7}, {5, 48}};

    /**
     * Compares the avatar frame position of a player with the table entry for a screen seat.
     */
    private void assertSeat(int idSFS, int seat) throws Exception {
        assertAt(avatar(idSFS), SEAT[seat]);
    }

    /**
     * Opens the settings menu from the header button. The tests use 1 for bet, 2 for screenshot, 3
     * for the summary and 4 for leave after this game.
     */
    private void pressSetting(int item) throws Exception {
        pressSetting(((ConfigView) field(board, "configView")).buttonSetting, item);
    }

    @Test
    public void joinSeatsPlayersAndFollowsSeatChanges() throws Exception {
        // Opening sends client_joinroom for the table named in the first UTF of its payload.
        TLMN b = open(TLMN.class);
        assertEquals("tlmn_3_12", sentD("client_joinroom", -1).readUTF());

        // I was id 5 before a reconnect: not seated as 7, so a spectator.
        reply("108", 1000, 15, 0, false, player("an", 8, 800, 5000.0, 0), player("me", 5, MY_TAMTAY, 9000.0, 1));
        // The "108" room state lists me under my old id 5, so the board starts as a spectator.
        Text spectator = field(b, "txtSpector");
        assertTrue(spectator.isVisible());
        // "111" renames 5 to my id. That drops the spectator text and puts me at the bottom seat.
        reply("111", 5, ME);
        assertFalse(spectator.isVisible());
        assertSeat(ME, 0);
        assertSeat(8, 1);

        // A third player with seat index 2 takes screen seat 1, and an moves to seat 2.
        reply("109", player("binh", 9, 900, 7000.0, 2));
        assertSeat(9, 1);
        assertSeat(8, 2);
        // "115" naming me and 9 puts an back in screen seat 1 and binh in seat 2.
        reply("115", ME, 9);
        assertSeat(8, 1);
        assertSeat(9, 2);
        // "110" removes id 8's avatar, and binh is then shown at seat 1.
        reply("110", 8);
        assertNull(avatar(8));
        assertSeat(9, 1);
    }

    /**
     * Sends "120" with the turn id and the hand as shorts, then idles 2000 ms so the deal has
     * finished before asserts.
     */
    private void deal(int idTurn, int... hand) throws Exception {
        reply("120", idTurn, shorts(hand));
        idleFor(2000);
    }

    /** My cards in hand (status 0), left to right. */
    private List<Card> hand() {
        // Scans the scene root rather than the card group, keeping cards with status 0 and a
        // positive id. This excludes face-down cards and cards already on the table, which have
        // status 1.
        List<Card> list = new ArrayList<>();
        for (int i = 0; i < board.root.getChildCount(); i++) {
            IEntity e = board.root.getChildByIndex(i);
            if (e instanceof Card && ((Card) e).status == 0 && ((Card) e).id > 0) {
                list.add((Card) e);
            }
        }
        // Sorting by x gives screen order, which the deal test expects to be ascending ids.
        list.sort((a, c) -> Float.compare(a.getX(), c.getX()));
        return list;
    }

    /**
     * Returns null when the id is not in my hand, for example after it has been played.
     */
    private Card card(int id) {
        for (Card c : hand()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /**
     * Index 0 of playersView is my own seat.
     */
    private CardGroup myGroup() throws Exception {
        Vector<PlayerView> views = field(board, "playersView");
        return views.get(0).cardGroup;
    }

    /**
     * Thirteen card ids, one full hand, dealt in unsorted order.
     */
    private static final int[] HAND = {40, 2, 17, 52, 1, 22, 9, 30, 45, 12, 7, 28, 33};

    @Test
    public void ownerStartsWithTwoPlayersAndTheDealShowsTheSortedHand() throws Exception {
        TLMN b = seated(TLMN.class);
        Entity start = field(b, "btnStart");
        assertTrue(start.isVisible());
        // With nobody else seated, start sends no "120".
        tap(start);
        assertTrue(sent("120").isEmpty());

        reply("109", player("an", 8, 800, 5000.0, 1));
        tap(start);
        // After a second player joins, start sends exactly one "120".
        assertEquals(1, sent("120").size());

        deal(ME, HAND);
        assertFalse(start.isVisible());
        int[] ids = new int[13];
        for (int i = 0; i < 13; i++) {
            ids[i] = hand().get(i).id;
            assertTrue(hand().get(i).isVisible());
        }
        // The dealt hand appears sorted: 40, 2, 17 … become 1, 2, 7 … 52.
        assertArrayEquals(new int[] {1, 2, 7, 9, 12, 17, 22, 28, 30, 33, 40, 45, 52}, ids);
        Entity frame = field(field(b, "watcher"), "watching");
        assertTrue(frame.isVisible());
        // The turn frame sits 2 px above and left of my avatar, at (3, 348).
        assertEquals(SEAT[0][0] - 2, frame.getX(), 0.5);
        assertEquals(SEAT[0][1] - 2, frame.getY(), 0.5);
    }

    @Test
    public void playsValidSetsPassesAndEndsTheRound() throws Exception {
        seated(TLMN.class, player("an", 8, 800, 5000.0, 1));
        deal(ME, HAND);
        Entity play = field(myGroup(), "btnPlayCard"), pass = field(myGroup(), "btnIgnoteTurn");

        tap(card(1));
        // Cards 1 and 9 are selected. The play button appears, but this pair is refused locally.
        tap(card(9));
        idleFor(200);
        assertTrue(play.isVisible());
        tap(play);
        assertEquals("Danh sách quân bài gửi lên không hợp lệ!!!", ShadowToast.getTextOfLatestToast());
        // An invalid selection raises the toast and sends no "121".
        assertTrue(sent("121").isEmpty());

        // Tapping 9 again deselects it, leaving 1 and 2 selected.
        tap(card(9));
        tap(card(2));
        idleFor(200);
        tap(play);
        assertEquals(1, sent("121").size());
        ByteArray played = sentD("121", -1);
        // The "121" payload starts with the selected ids as shorts, 1 then 2.
        assertEquals(1, played.readShort());
        assertEquals(2, played.readShort());

        // The second id is the player who played and the first is whose turn is next. So 13 − 2 =
        // 11 cards remain, and pass stays hidden on the opponent's turn.
        reply("121", 8, ME, (short) 2, shorts(1, 2));
        idleFor(600);
        assertEquals(11, hand().size());
        assertFalse(pass.isVisible());
        reply("121", ME, 8, (short) 2, shorts(5, 6));
        idleFor(600);
        // When 8 plays and the turn returns to me, pass becomes available.
        assertTrue(pass.isVisible());
        tap(pass);
        assertEquals(1, sent("123").size());

        reply("123", 8, ME);
        // "123" naming the passer shows the effect on my seat.
        assertTrue(Lobby.<Vector<PlayerView>>field(board, "playersView").get(0).effect.isVisible());
        reply("121", ME, 8, (short) 2, shorts(13, 14));
        // With no tap at all, a second "123" has gone out within 16 s. The turn ends on its timer.
        idleFor(16000);
        assertEquals(2, sent("123").size());

        // "122" clears every status 1 card from the table and hides pass.
        reply("122", ME);
        int onTable = 0;
        for (int i = 0; i < board.root.getChildCount(); i++) {
            IEntity e = board.root.getChildByIndex(i);
            if (e instanceof Card && ((Card) e).status == 1) {
                onTable++;
            }
        }
        assertEquals(0, onTable);
        assertFalse(pass.isVisible());
    }

    /**
     * Reads the money label drawn on a player's avatar.
     */
    private String moneyOf(int idSFS) throws Exception {
        return ((Text) field(avatar(idSFS), "textMoney")).getText().toString();
    }

    @Test
    public void resultPaysShowsTheSummaryResetsAndReopens() throws Exception {
        TLMN b = seated(TLMN.class, player("an", 8, 800, 5000.0, 1), player("binh", 9, 900, 5000.0, 2));
        // Seats 1 and 2 are taken, so only the invite slot of seat 3 shows.
        assertFalse(slots().get(0).isVisible());
        assertFalse(slots().get(1).isVisible());
        assertTrue(slots().get(2).isVisible());
        tap(field(b, "btnStart"));
        deal(ME, HAND);
        pressSetting(3);
        // During a game, settings item 3 only toasts a wait message.
        assertEquals("Xin chờ ván chơi kết thúc!", ShadowToast.getTextOfLatestToast());

        // Unlike the Sâm result, TLMN's "124" starts with a boolean before the entries.
        reply("124", false, "an", "Nhì", -1000.0, (short) 2, shorts(5, 6), true, (short) 53,
                "me", "Nhất", 2000.0, (short) 0, true, (short) 52, "binh", "Ba", -1000.0, (short) 1, shorts(8), true, (short) 54);
        assertEquals("11,000", moneyOf(ME));
        // an started at 5000 and loses 1000, so the label shows "4,000".
        assertEquals("4,000", moneyOf(8));
        Vector<PlayerView> views = field(b, "playersView");
        assertTrue(views.get(0).effect.isVisible());
        // findSeat locates an's view, which now holds the two leftover cards, 5 and 6.
        assertEquals(2, views.get(findSeat(8)).cardGroup.cardList.size());
        // After the game the owner's empty seat offers an invite again, but the taken seats do not.
        assertFalse(slots().get(0).isVisible());
        assertFalse(slots().get(1).isVisible());
        assertTrue(slots().get(2).isVisible());

        View summary = field(b, "summaryView");
        idleFor(3000);
        // The summary is hidden at 3 s and open at 4 s with me first. At 9 s it is GONE again, the
        // start button is back and the leftovers are cleared.
        assertNotEquals(View.VISIBLE, summary.getVisibility());
        idleFor(1000);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals("me", firstRow(summary));
        idleFor(5000);
        assertEquals(View.GONE, summary.getVisibility());
        assertTrue(((Entity) field(b, "btnStart")).isVisible());
        assertTrue(views.get(findSeat(8)).cardGroup.cardList.isEmpty());

        pressSetting(3);
        // After the game, settings item 3 reopens the last summary.
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals("me", firstRow(summary));
    }

    @Test
    public void resultNamingAPlayerWhoLeftSkipsThem() throws Exception {
        TLMN b = seated(TLMN.class, player("an", 8, 800, 5000.0, 1), player("binh", 9, 900, 5000.0, 2));
        tap(field(b, "btnStart"));
        deal(ME, HAND);
        // binh leaves before the result, yet the result still lists binh. Entries before and after
        // that one are still applied.
        reply("110", 9);
        reply("124", false, "an", "Nhì", -1000.0, (short) 2, shorts(5, 6), true, (short) 53,
                "binh", "Ba", -1000.0, (short) 1, shorts(8), true, (short) 54, "me", "Nhất", 2000.0, (short) 0, true, (short) 52);
        Vector<PlayerView> views = field(b, "playersView");
        assertEquals(2, views.get(findSeat(8)).cardGroup.cardList.size());
        // an's change still lands: 5000 − 1000 = 4,000.
        assertEquals("4,000", moneyOf(8));
    }

    /**
     * Returns -1 when the id has no seat, and views.get(-1) then throws.
     */
    private int findSeat(int idSFS) throws Exception {
        Vector<PlayerView> views = field(board, "playersView");
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).player.idSFS == idSFS) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void ownerKicksAndSwapsSeatsAndAKickedPlayerLeaves() throws Exception {
        seated(TLMN.class, player("an", 8, 800, 5000.0, 1), player("binh", 9, 900, 5000.0, 2));
        Entity kick = field(avatar(8), "kick");
        assertTrue(kick.isVisible());
        // The owner sees a kick control on others but not on himself, and tapping his own sends no
        // "103".
        assertFalse(((Entity) field(avatar(ME), "kick")).isVisible());
        tap((Entity) field(avatar(ME), "kick"));
        assertEquals(0, GameServer.sent("103").size());
        tap(kick);
        // Kicking sends "103" with the target id.
        assertEquals(8, sentD("103", -1).readInt());

        drag(avatar(8), avatar(9));
        ByteArray swap = sentD("114", -1);
        // Dragging one avatar onto another sends "114" with both ids. Only their sum, 17, is
        // checked, so the order is free.
        assertEquals(8 + 9, swap.readInt() + swap.readInt());

        reply("104");
        // "104" shows the kicked notice with only OK, and OK returns to the room list.
        assertEquals("Bạn bị kick ra khỏi bàn chơi!", notice());
        assertEquals(View.GONE, board.noticeView.btnClose.getVisibility());
        press(board.noticeView.btnOk);
        assertLeftForTheRoomList(board);
    }

    @Test
    public void ownerInvitesTickedPlayersFromTheWaitingList() throws Exception {
        seated(TLMN.class);
        assertTrue(slots().get(0).isVisible());
        tap(slots().get(0));
        // An invite slot requests the waiting list with an empty payload.
        assertEquals(0, sentD("client_listWaitingHandler", -1).getLength());

        // Each row is name, money, uid and further fields, and the first row has three more values
        // than the second. Rows keep this order, so row 1 is dung, uid 32.
        reply("client_listWaitingHandlerRs", "cuong", 3000.0, 31, 0, 0, false, 0, 0, "dung", 4000.0, 32, 0, 0, true);
        ListInviteView invite = field(board, "inviteView");
        assertEquals(View.VISIBLE, invite.getVisibility());
        LinearLayout rows = invite.findViewById(R.id.list_player);
        assertEquals(2, rows.getChildCount());
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.rdb_invite)).setChecked(true);
        press(invite.getBtnOk());
        assertEquals(1, sent("client_invite").size());
        // Only the ticked player is invited. The uid appears both in the request params and in the
        // payload.
        assertEquals(32, sent("client_invite").get(0).getParams().getInt("uId").intValue());
        assertEquals(32, sentD("client_invite", -1).readInt());
        assertEquals(View.GONE, invite.getVisibility());
    }

    @Test
    public void ownerSetsBetAndTurnTimeWithinLimits() throws Exception {
        seated(TLMN.class, player("an", 8, 800, 5000.0, 1));
        reply("117", 500, 5000);
        pressSetting(1);
        BetView bet = field(board, "betView");
        assertEquals(View.VISIBLE, bet.getVisibility());
        EditText text = bet.findViewById(R.id.text_bet);
        // The bet view opens on "1,000" with turn-time position 1 selected.
        assertEquals("1,000", text.getText().toString());
        assertEquals(1, ((Spinner) bet.findViewById(R.id.spinner_turn_time)).getSelectedItemPosition());

        text.setText("9000");
        press(bet.btnAgree);
        assertEquals("Tiền cược bàn chơi không đúng quy định!!! mức cược nhỏ nhất 500 Chip, mức cược lớn nhât 5000 Chip",
                ShadowToast.getTextOfLatestToast());
        // A bet of 9000, above the 500 to 5000 range, is refused with a toast, reset to the
        // maximum "5000" and not sent.
        assertEquals("5000", text.getText().toString());
        assertTrue(sent("105").isEmpty());

        pressSetting(1);
        text.setText("2000");
        ((Spinner) bet.findViewById(R.id.spinner_turn_time)).setSelection(2);
        press(bet.btnAgree);
        ByteArray d = sentD("105", -1);
        assertEquals(2000, d.readInt());
        // "105" carries the bet, then the turn time. Spinner position 2 becomes 20 seconds.
        assertEquals(20, d.readInt());

        reply("106", 2000, 20, 0);
        String header = ((TextView) board.findViewById(R.id.tv_config)).getText().toString();
        // The confirmed bet shows in the header with grouping, "2,000 Chip", along with "20s".
        assertTrue(header, header.contains("2,000 Chip") && header.contains("20s"));
    }

    @Test
    public void chatSendsPublicMessagesAndShowsBubbles() throws Exception {
        seated(TLMN.class, player("an", 8, 800, 5000.0, 1));
        press(((ConfigView) field(board, "configView")).buttonChat);
        ChatView chat = field(board, "chatView");
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.getMessageText().setText("chào");
        chat.getSendChatButton().performClick();
        PublicMessageRequest out = (PublicMessageRequest) last(PublicMessageRequest.class);
        assertEquals("chào", out.getMessage());
        // The public message carries my name in its userName param.
        assertEquals("me", out.getParams().getUtfString("userName"));

        ISFSObject data = new SFSObject();
        data.putUtfString("userName", "an");
        // An incoming publicMessage is posted as a game-server event, and idle() lets it be
        // handled.
        GameServer.event("publicMessage", "message", "hi", "data", data);
        idle();
        assertTrue(((TextView) chat.findViewById(R.id.textOutput)).getText().toString().contains("[an]: hi"));
        Vector<PlayerView> views = field(board, "playersView");
        Entity bubble = field(field(views.get(1), "tooltip"), "root");
        // The sender's bubble appears on seat 1 and is hidden again after 4 s.
        assertTrue(bubble.isVisible());
        idleFor(4000);
        assertFalse(bubble.isVisible());
    }

    @Test
    public void leaveAfterThisGameIsAnnouncedAndLeavesAfterTheResult() throws Exception {
        seated(TLMN.class, player("an", 8, 800, 5000.0, 1));
        pressSetting(4);
        // Before a game starts, leaving-after-game only toasts and sends no chat message.
        assertEquals("Xin chờ ván chơi bắt đầu!", ShadowToast.getTextOfLatestToast());
        assertNull(last(PublicMessageRequest.class));
        deal(8, HAND);
        pressSetting(4);
        assertEquals("Hết ván xin thôi!", ((PublicMessageRequest) last(PublicMessageRequest.class)).getMessage());

        reply("124", false, "me", "Nhất", 2000.0, (short) 0, true, (short) 52, "an", "Nhì", -1000.0, (short) 0, true, (short) 53);
        idleFor(5000);
        // The board is still open at 5 s after the result and has left by 6 s, later than Sâm's 3
        // s.
        assertFalse(board.isFinishing());
        idleFor(1000);
        assertLeftForTheRoomList(board);
    }

    @Test
    public void screenshotIsSavedAndToasted() throws Exception {
        seated(TLMN.class);
        pressSetting(2);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("ảnh màn hình: ") && toast.endsWith(" đã chụp!"));
        // Strips the 14-character prefix and the 9-character suffix from the toast to get the
        // saved file's path, which must be non-empty.
        assertTrue(new File(toast.substring(14, toast.length() - 9)).length() > 0);
        assertFalse(board.isFinishing());
    }

    @Test
    public void backAsksThenLeavesForTheRoomList() throws Exception {
        seated(TLMN.class);
        press(((ConfigView) field(board, "configView")).buttonBack);
        // Back asks for confirmation first. Close dismisses the notice without leaving.
        assertEquals("Bạn thực sự muốn rời bàn chơi!!!", notice());
        press(board.noticeView.btnClose);
        assertNull(notice());
        assertFalse(board.isFinishing());
        // The hardware back key brings the notice up again, and OK then leaves.
        board.onBackPressed();
        idle();
        press(board.noticeView.btnOk);
        assertLeftForTheRoomList(board);
    }

    @Test
    public void reconnectPromptRejoinsOrLeaves() throws Exception {
        seated(TLMN.class);
        reply("check_reconnect", "Bạn đang chơi\n ở bàn khác", "tlmn_4_7");
        // The newline in the server's text does not appear in the notice.
        assertEquals("Bạn đang chơi ở bàn khác", notice());
        press(board.noticeView.btnOk);
        // OK rejoins the table named in the prompt. Close on a second prompt leaves instead.
        assertEquals("tlmn_4_7", sentD("client_joinroom", -1).readUTF());
        reply("check_reconnect", "Bạn đang chơi ở bàn khác", "tlmn_4_7");
        press(board.noticeView.btnClose);
        assertLeftForTheRoomList(board);
    }

    @Test
    public void tournamentCountsDownAndEndsTheTable() throws Exception {
        table("3");
        Constant.checkOnTour = true;
        TLMN b = open(TLMN.class);
        ConfigView header = field(b, "configView");
        // On a tournament table the settings button is hidden.
        assertEquals(View.GONE, header.buttonSetting.getVisibility());
        // The players here carry an extra amount (500.0, 700.0), and an's avatar shows 700 instead
        // of 5000.
        reply("108", 1000, 15, 0, false, player("me", ME, MY_TAMTAY, 9000.0, 0, 500.0), player("an", 8, 800, 5000.0, 1, 700.0));
        // Joining sends one "timetour" request.
        assertEquals(1, sent("timetour").size());
        assertEquals("700", ((Text) field(avatar(8), "textMoney")).getText().toString());

        reply("timetour_rs", 0, 3725.0);
        TextView watch = b.findViewById(R.id.iv_watch);
        // 3725 seconds is 3600 + 120 + 5, shown as "01:02:05".
        assertEquals("01:02:05", watch.getText().toString());
        assertEquals(View.VISIBLE, watch.getVisibility());
        idleFor(1000);
        // One second later the board asks for the time again.
        assertEquals(2, sent("timetour").size());
        reply("timetour_rs", 0, 0.0);
        // A remaining time of 0 ends the table with a notice.
        assertEquals("Hết thời gian giải đấu!!!", notice());
    }

    @Test
    public void closedTournamentTableStopsAskingForTheTime() throws Exception {
        assertALeftTournamentTableStopsAskingForTheTime(TLMN.class);
    }

    @Test
    public void infoPanelShowsPlayersAndTopsUpMyChips() throws Exception {
        Constant.checkShowNapChip = true;
        // The lobby's game config, which the top-up view lists providers from.
        Config game = new Config();
        game.setIdGame("TLMN");
        game.setConfigs(new ArrayList<>());
        // The top-up view lists providers from the lobby config for the cached idGame, so both
        // must be set before seating.
        DataController.getInstance().setListConfig(List.of(game));
        CacheJson.saveitem(app, "idGame", "TLMN");
        seated(TLMN.class, player("an", 8, 800, 5000.0, 1));
        tap(field(avatar(8), "tt_gd"));
        // Tapping an avatar's info control sends "info_player" with that player's id.
        assertEquals(8, sentD("info_player", -1).readInt());
        reply("info_player_rs", "an", 5000.0, 10, 3, 7, 4, 800, 8, (short) 2);
        View info = field(board, "gd_thongtin");
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("an", ((TextView) info.findViewById(R.id.username)).getText().toString());
        assertEquals("Thành viên: VIP Kim Cương", ((TextView) info.findViewById(R.id.tv_danhhieu)).getText().toString());
        // For another player the panel shows their details, but no top-up button.
        assertEquals(View.GONE, info.findViewById(R.id.iv_nap_chip).getVisibility());

        tap(field(avatar(ME), "tt_gd"));
        reply("info_player_rs", "me", 9000.0, 10, 3, 7, 4, MY_TAMTAY, ME, (short) 0);
        View topUp = info.findViewById(R.id.iv_nap_chip);
        // For my own id the top-up button is shown.
        assertEquals(View.VISIBLE, topUp.getVisibility());
        press(topUp);
        assertEquals(1, sent("client_getTcoin").size());
        // Pressing it hides the panel and sends "client_getTcoin".
        assertEquals(View.GONE, info.getVisibility());
        reply("client_getTcoin_rs", 12345.0);
        assertEquals("12345.0", CacheJson.getItem(app, "tcoin"));
        // The T-coin reply is cached as "12345.0" and opens napChipMainView.
        assertEquals(View.VISIBLE, ((View) field(board, "napChipMainView")).getVisibility());
    }
}
