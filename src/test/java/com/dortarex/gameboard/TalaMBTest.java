/*
 * Robolectric tests that drive the Tá lả board activity through scripted server traffic. Setup
 * logs in through the test helpers, stores the table preferences and builds the activity. Each
 * test then feeds server packets with GameServer.reply and advances the paused main looper with
 * idle. It taps AndEngine sprites or clicks Android views, and asserts on the requests recorded by
 * GameServer and on private board fields read by name through Lobby.field. The packet helpers
 * build on each other in a set order: deal seats two players with table before dealing, and
 * layDown expects a dealt hand.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.d;
import static com.dortarex.testutil.GameServer.reply;
import static com.dortarex.testutil.GameServer.sentD;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static com.dortarex.testutil.Lobby.centre;
import static com.dortarex.testutil.Lobby.press;
import static com.dortarex.testutil.Lobby.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.tala.customsprite.AvatarSprite;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.dortarex.testutil.Portal;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TalaMBTest {
    /**
     * Consecutive ids, so table(players) can give seat i the id ME + i: 7, 8 and 9.
     */
    static final int ME = 7, BOB = 8, CAT = 9;
    /**
     * The nine dealt card ids, as shorts and in the server's order; sortPutsMeldsFirst checks how
     * 20, 16, 12 and 2, 1, 0 are regrouped from this order.
     */
    static final Object[] HAND = {(short) 0, (short) 1, (short) 2, (short) 12, (short) 16, (short) 20, (short) 7, (short) 33, (short) 38};
    Context c;
    Portal portal;
    TalaMB board;
    Scene scene;

    /** As ChoiceRoomActivity's table join leaves it: a logged-in client and the table prefs. */
    @Before
    public void join() throws Exception {
        c = RuntimeEnvironment.getApplication();
        portal = Lobby.enter(c, "TALA");
        GameServer.login(ME, "me");
        // Kept equal to the login id, so the board and the client agree on which player is me.
        com.dortarex.tala.util.Constant.sfsId = ME;
        // The first test checks that "g1b2" and "abc" are the two strings the join request
        // carries, and that the config line shows "Phòng 1, Bàn 2".
        Lobby.table(c, "g1b2", "abc", "z0", "0", "false", "Tá lả");
        CacheJson.saveitem(c, "id_room_special", "1");
        start();
    }

    /**
     * Called again inside tests after prefs change or after a board has finished; idle(0) runs
     * whatever setup posted to the main looper.
     */
    void start() {
        board = Robolectric.buildActivity(TalaMB.class).setup().get();
        scene = board.getEngine().getScene();
        idle(0);
    }

    /** "100" before a hand: the host is me; players me (seat 0), bob (1), cat (2), money 50000. */
    void table(int players) throws Exception {
        // The fourth value names the host, and 1000 and 20 come back as "Cược: 1000 - Thời gian:
        // 20s" in the config line.
        List<Object> p = new ArrayList<>(Arrays.asList(false, false, false, ME, 1000, 20, false, false, false));
        for (int i = 0; i < players; i++) {
            // The first value is 70 + i, so bob (i = 1) gets 71, the number in the avatar file the
            // first test serves; me (70) gets no answer and so no picture.
            p.addAll(Arrays.asList(70 + i, ME + i, new String[] {"me", "bob", "cat"}[i], 50000.0, (short) i, 3, false,
                    (short) 0, (short) 0, "", ""));
            // The packet gains one more double per player only while this static flag is on, so
            // the layout follows the flag.
            if (com.dortarex.gamebai.util.Constant.checkOnTourTala) p.add(800.0);
        }
        reply("100", p.toArray());
    }

    /** Two players, "122" deals my hand: 9 cards, plus 50 when I start. */
    void deal(int first) throws Exception {
        table(2);
        List<Object> p = new ArrayList<>(Arrays.asList(HAND));
        // Only the starting player gets a tenth card. For deal(ME) the packet is [7, 0, 1, 2, 12,
        // 16, 20, 7, 33, 38, 50], and for deal(BOB) it is [8] plus the nine cards.
        if (first == ME) p.add((short) 50);
        p.add(0, first);
        reply("122", p.toArray());
        // Cards are laid one at a time; dealLaysTheHandCardByCard shows the hand partly laid at
        // 500 ms and complete by 3500 ms, so 4000 ms waits out the whole deal.
        idle(4000);
    }

    /** "137" suggests my melds 2,1,0 and 20,16,12; OK in the box sends them as "130", which the server echoes. */
    void layDown() throws Exception {
        // The -1 separates the two melds, which come back as getListPhom1 = 2,1,0 and getListPhom2
        // = 20,16,12.
        Object[] melds = {(short) 2, (short) 1, (short) 0, (short) -1, (short) 20, (short) 16, (short) 12};
        reply("137", ME, false, melds);
        Sprite box = f("boxPhom");
        assertTrue(box.isVisible());
        tap((RectangularShape) box.getChildByIndex(1));
        assertSent("130", melds);
        reply("130", ME, false, melds);
    }

    /** The last cmd sent carried these "d" values. */
    static void assertSent(String cmd, Object... values) throws Exception {
        // Index -1 picks the last request sent. Comparing the encoded bytes checks every value and
        // its order, not just the count of values.
        assertArrayEquals(d(values).getBytes(), sentD(cmd, -1).getBytes());
    }

    static ExtensionRequest last(String cmd) {
        List<ExtensionRequest> l = GameServer.sent(cmd);
        // Returns null when nothing was sent, so callers can use assertNull or assertNotNull.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    void idle(int ms) {
        // idleFor moves the paused looper clock forward and runs the tasks that fall due; idle
        // then runs anything those tasks posted for the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the centre of a sprite, then lets 100 ms of game time pass. */
    void tap(RectangularShape s) {
        Lobby.tap(scene, s);
        idle(100);
    }

    View view(int id) {
        return board.findViewById(id);
    }

    void ok() throws Exception {
        NoticeView n = f("noticeView");
        // Fails when no notice is showing, rather than clicking a hidden button.
        assertEquals(View.VISIBLE, n.getVisibility());
        n.getBtnOk().performClick();
        idle(0);
    }

    String notice() throws Exception {
        NoticeView n = f("noticeView");
        // Null when the notice is hidden, so tests can compare the shown text directly.
        return n.getVisibility() == View.VISIBLE ? ((TextView) n.findViewById(R.id.tv_msg)).getText().toString() : null;
    }

    <T> T f(String name) throws Exception {
        // Reads a private board field by name; the cast to T is unchecked and fails only where the
        // value is used.
        return Lobby.field(board, name);
    }

    List<Integer> hand() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Ids follow the order of listCards, so list assertions also check the order the cards are
        // laid out in.
        for (CardSprite s : this.<List<CardSprite>>f("listCards")) ids.add(s.getIdCard());
        return ids;
    }

    CardSprite card(int id) throws Exception {
        for (CardSprite s : this.<List<CardSprite>>f("listCards")) if (s.getIdCard() == id) return s;
        return null;
    }

    Player player(int id) throws Exception {
        for (Player p : this.<List<Player>>f("players")) if (p.getSfsId() == id) return p;
        return null;
    }

    /** Whether the avatar's picture (86x83, loaded from the portal) is on the player's frame. */
    static boolean picture(Player p) {
        // The loaded picture is told apart from the frame's other children only by its width of
        // 86.
        for (int i = 0; i < p.getFrAvatar().getChildCount(); i++)
            if (p.getFrAvatar().getChildByIndex(i) instanceof Sprite && ((Sprite) p.getFrAvatar().getChildByIndex(i)).getWidth() == 86) return true;
        return false;
    }

    boolean shown(String sprite) throws Exception {
        return this.<Sprite>f(sprite).isVisible();
    }

    @Test
    public void joinShowsConfigPlayersAndStartForHost() throws Exception {
        // The last join request: its first two UTF strings are the table name and password given
        // to Lobby.table in setup.
        ByteArray join = sentD("client_joinroom", -1);
        assertEquals("g1b2", join.readUTF());
        assertEquals("abc", join.readUTF());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG served for bob's avatar number 71; loading is asynchronous, so the test waits
        // with Lobby.until.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        portal.answer("a0.avatars.example/71.ava", png.toByteArray());
        table(2);
        Player bob = player(BOB);
        Lobby.until(() -> picture(bob));
        assertTrue(picture(bob));
        assertFalse(picture(player(ME)));
        assertEquals("Tá lả, Phòng 1, Bàn 2\nCược: 1000 - Th\u01a1\u0300i gian: 20s",
                ((TextView) view(R.id.tv_config)).getText().toString());
        List<AvatarSprite> ava = f("listAva");
        assertEquals(2, ava.size());
        assertEquals("bob", ((Text) bob.getFrAvatar().getChildByIndex(0)).getText().toString());
        // The money 50000.0 is shown with a thousands separator.
        assertEquals("50,000", ((Text) bob.getFrAvatar().getChildByIndex(1)).getText().toString());
        assertTrue(shown("btnStart"));
        assertTrue(shown("btnMoiChoiLeft"));
        // a second table packet (a player joins) starts no second timetour poll
        table(3);
        // A single poll gives 3 requests in 3000 ms; a second poll started by the repeated table
        // packet would double that count.
        int polls = GameServer.sent("timetour").size();
        idle(3000);
        assertEquals(polls + 3, GameServer.sent("timetour").size());
    }

    @Test
    public void joinErrorsLeaveTheTable() throws Exception {
        reply("error_rs", false, "client_joinroom", "Bàn không tồn tại");
        assertEquals("Bàn không tồn tại", notice());
        ok();
        // The helper returns how often the board left; the join error must make it leave exactly
        // once.
        assertEquals(1, assertLeftForTheRoomList(board));
        // The first board has finished, so a new one is built for the password error case, where
        // leaving also disconnects the client.
        start();
        reply("error_rs", false, "11", "Sai mật khẩu");
        assertEquals("Sai mật khẩu", notice());
        ok();
        assertFalse(SFSController.getSFSClient().isConnected());
        assertTrue(board.isFinishing());
    }

    @Test
    public void startNeedsTwoPlayers() throws Exception {
        // With one player the start button stays hidden; a second player brings it back for the
        // host.
        table(1);
        assertFalse(shown("btnStart"));
        table(2);
        tap(f("btnStart"));
        assertEquals(1, GameServer.sent("120").size());
        assertFalse(shown("btnStart"));
    }

    @Test
    public void dealLaysTheHandCardByCard() throws Exception {
        table(2);
        reply("122", ME, HAND, (short) 50);
        idle(500);
        int early = hand().size();
        // A hand that is only partly laid after 500 ms shows that the deal is animated, not placed
        // all at once.
        assertTrue(early > 0 && early < 10);
        idle(3000);
        assertEquals(Arrays.asList(0, 1, 2, 12, 16, 20, 7, 33, 38, 50), hand());
        // The tenth card (index 9) lies at x = 126 + 56 * 9 = 630, and y = 480 - 123 = 357 on the
        // 480-high screen set by @Config.
        assertEquals(126 + 56 * 9, card(50).getX(), 0.1);
        assertEquals(480 - 123, card(50).getY(), 0.1);
        assertTrue(shown("btnDanh"));
        assertTrue(shown("btnSapXep"));
        assertFalse(shown("btnMoiChoiLeft"));
        // The remaining count shown after the deal; a draw lowers it to 32.
        assertEquals("33", this.<Text>f("txtCardRemain").getText().toString());
    }

    @Test
    public void drawTakesACardFromTheDeck() throws Exception {
        deal(BOB);
        tap(f("btnCarddesk"));
        // A tap on the deck sends "128" with one short value, and the card in the reply is
        // appended as the last of ten.
        assertSent("128", (short) 2);
        reply("128", ME, false, (short) 44);
        assertEquals(10, hand().size());
        assertEquals(44, (int) hand().get(9));
        assertTrue(shown("btnDanh"));
        assertEquals("32", this.<Text>f("txtCardRemain").getText().toString());
    }

    @Test
    public void drawStillWorksAfterMyIdIsRenewed() throws Exception {
        deal(BOB);
        // "101" gives me the new id 17; the next draw reply is addressed to 17 and must still be
        // handled as mine.
        reply("101", ME, 17);
        tap(f("btnCarddesk"));
        reply("128", 17, false, (short) 44);
        assertEquals(10, hand().size());
        assertTrue(shown("btnDanh"));
    }

    @Test
    public void takeEatsTheDiscardAndSortsItIn() throws Exception {
        deal(BOB);
        // Bob discards card 3 with me next, which offers the take button.
        reply("126", BOB, (short) 3, ME, false, true);
        assertTrue(shown("btnAn"));
        tap(f("btnAn"));
        assertNotNull(last("127"));
        reply("127", ME, (short) 3);
        assertEquals(Arrays.asList(3), f("ListBaiAn"));
        assertTrue(hand().contains(3));
        // The taken card carries one child sprite, which the cards dealt normally do not.
        assertEquals(1, card(3).getChildCount());
        assertTrue(shown("btnDanh"));
        assertTrue(shown("animationAn"));
    }

    @Test
    public void discardSendsTheSelectedCard() throws Exception {
        deal(ME);
        CardSprite c50 = card(50);
        tap(c50);
        assertTrue(c50.isClick);
        // A selected card rises 30 above the row: 357 - 30 = 327.
        assertEquals(480 - 123 - 30, c50.getY(), 0.1);
        tap(card(33));
        // Selecting another card clears the first, so only one card is selected at a time.
        assertFalse(c50.isClick);
        tap(c50);
        tap(f("btnDanh"));
        // The discard request carries the selected card 50 and a 0.
        assertSent("126", (short) 50, (short) 0);
        reply("126", ME, (short) 50, BOB, false);
        assertEquals(9, hand().size());
        assertFalse(hand().contains(50));
        assertEquals(50, this.<CardSprite>f("pCard").getIdCard());
    }

    @Test
    public void layDownMeldsThroughTheMeldBox() throws Exception {
        deal(ME);
        Sprite box = f("boxPhom");
        // while the box is hidden, its close and OK buttons do nothing
        tap((RectangularShape) box.getChildByIndex(0));
        assertEquals(10, hand().size());
        layDown();
        assertFalse(shown("boxPhom"));
        // Tapping OK after the box has closed must not send the melds a second time.
        tap((RectangularShape) box.getChildByIndex(1));
        assertEquals(1, GameServer.sent("130").size());
        assertEquals(Arrays.asList(2, 1, 0), player(ME).getListPhom1());
        assertEquals(Arrays.asList(20, 16, 12), player(ME).getListPhom2());
        // Laying down the two three-card melds leaves 10 - 6 = 4 cards.
        assertEquals(4, hand().size());
        assertTrue(shown("btnGui"));
        assertTrue(shown("btnDanh"));
    }

    @Test
    public void sendCardToAnotherMeldAndTai() throws Exception {
        deal(ME);
        reply("130", BOB, false, (short) 4, (short) 5, (short) 6);
        layDown();
        tap(card(7));
        tap(f("btnGui"));
        // Index 0 reads the first "129" sent: the target player, card 7 and the meld number 1.
        assertArrayEquals(d(BOB, (short) 7, (short) 1).getBytes(), sentD("129", 0).getBytes());
        reply("129", ME, BOB, (short) 7, (short) 1);
        assertFalse(hand().contains(7));
        assertEquals(Arrays.asList(4, 5, 6, 7), player(BOB).getListPhom1());
        assertEquals(1, (int) f("indexPhom"));
        // "138" for bob marks him and plays its animation.
        reply("138", BOB);
        assertTrue(player(BOB).isTai());
        assertTrue(shown("animationTai"));
    }

    @Test
    public void uAnnouncedAndShown() throws Exception {
        deal(ME);
        // An empty "136" is enough to offer the U button.
        reply("136");
        assertTrue(shown("btnU"));
        tap(f("btnU"));
        assertNotNull(last("131"));
        // The "140" result hides the button and adds one rank sprite.
        reply("140", ME, 5000, (short) 20);
        assertFalse(shown("btnU"));
        assertEquals(1, this.<List<IEntity>>f("ranksSprite").size());
    }

    @Test
    public void sortPutsMeldsFirst() throws Exception {
        deal(ME);
        tap(f("btnSapXep"));
        // The melds come first, with 20, 16, 12 ahead of 2, 1, 0; the other cards keep their dealt
        // order.
        assertEquals(Arrays.asList(20, 16, 12, 2, 1, 0, 7, 33, 38, 50), hand());
    }

    @Test
    public void potGrowsAndIsWon() throws Exception {
        table(2);
        reply("124", 3, 1, -1, 0);
        assertTrue(shown("gaSprite"));
        assertEquals("3000", this.<Text>f("txtTienGa").getText().toString());
        // "125" names bob, and the pot text drops back to 0.
        reply("125", 3000, BOB);
        assertEquals("0", this.<Text>f("txtTienGa").getText().toString());
    }

    @Test
    public void chatSendsAndShowsMessages() throws Exception {
        table(2);
        press(view(R.id.iv_chat));
        ChatView chat = f("chatView");
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.getMessageText().setText("xin chào");
        chat.getSendChatButton().performClick();
        assertEquals("xin chào", last("client_publicmessage").getParams().getUtfString("mess"));
        idle(600);
        // The chat panel closes by itself within 600 ms of sending.
        assertEquals(View.GONE, chat.getVisibility());
        ISFSObject data = new SFSObject();
        data.putUtfString("userName", "bob");
        int children = scene.getChildCount();
        GameServer.event("publicMessage", "sender", new SFSUser(BOB, "bob"), "message", "chào", "data", data);
        idle(0);
        assertTrue(((TextView) chat.findViewById(R.id.textOutput)).getText().toString().contains("[bob]: chào"));
        // Another player's message adds a bubble and its text to the scene, and both are gone
        // after 3000 ms.
        assertEquals(2, scene.getChildCount() - children); // bubble and its text
        idle(3000);
        assertEquals(0, scene.getChildCount() - children);
        GameServer.event("adminMessage", "message", "Bảo trì lúc 23h");
        idle(0);
        assertEquals("Bảo trì lúc 23h", notice());
    }

    @Test
    public void inviteWaitingPlayers() throws Exception {
        table(2);
        tap(f("btnMoiChoiLeft"));
        assertNotNull(last("client_listWaitingHandler"));
        // Six values per waiting player; the second row is ben with id 22, the id the invite must
        // carry.
        reply("client_listWaitingHandlerRs", "ann", 3000.0, 21, 0, 0, false, "ben", 4000.0, 22, 0, 0, true);
        View inv = f("stInviteView");
        assertEquals(View.VISIBLE, inv.getVisibility());
        ViewGroup rows = inv.findViewById(R.id.list_player);
        assertEquals(2, rows.getChildCount());
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.rdb_invite)).setChecked(true);
        inv.findViewById(R.id.btn_agree).performClick();
        assertEquals(1, GameServer.sent("client_invite").size());
        assertSent("client_invite", 22);
    }

    @Test
    public void hostKicksAPlayer() throws Exception {
        table(2);
        tap(player(BOB).getGroupAvatar().btnKick);
        // Kicking asks for confirmation first; "106" is sent only after OK.
        ok();
        assertSent("106", BOB);
    }

    @Test
    public void hostSwapsSeatsByDrag() throws Exception {
        table(3);
        AvatarSprite bob = player(BOB).getFrAvatar(), cat = player(CAT).getFrAvatar();
        float bx = bob.getX(), by = bob.getY(), cx = cat.getX(), cy = cat.getY();
        float[] p = centre(bob);
        touch(scene, p[0], p[1], TouchEvent.ACTION_DOWN);
        // Bob's avatar is dragged from its own centre to a point 62.5 by 45.5 from cat's avatar
        // corner, which lands on cat's seat.
        touch(scene, cx + 62.5f, cy + 45.5f, TouchEvent.ACTION_MOVE);
        touch(scene, cx + 62.5f, cy + 45.5f, TouchEvent.ACTION_UP);
        idle(0);
        assertSent("104", BOB, CAT);
        reply("104", BOB, CAT);
        // After the server echoes the swap, the two frames trade places.
        assertEquals(cx, player(BOB).getFrAvatar().getX(), 0.1);
        assertEquals(cy, player(BOB).getFrAvatar().getY(), 0.1);
        assertEquals(bx, player(CAT).getFrAvatar().getX(), 0.1);
        assertEquals(by, player(CAT).getFrAvatar().getY(), 0.1);
    }

    @Test
    public void playerInfoAndTopUp() throws Exception {
        table(2);
        tap(player(ME).getGroupAvatar().btnInfor);
        assertSent("info_player", ME);
        reply("info_player_rs", "me", 50000.0, 0, 0, 0, 3, 77, ME, 0);
        View info = f("infoPlayerView");
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("me", ((TextView) info.findViewById(R.id.username)).getText().toString());
        info.findViewById(R.id.ll_napchip).performClick();
        assertNotNull(last("client_getTcoin"));
        reply("client_getTcoin_rs", 1234.0);
        // The 1234.0 from the server is cached as the string "1234".
        assertEquals("1234", CacheJson.getItem(c, "tcoin"));
        assertEquals(View.VISIBLE, this.<View>f("napchipMainView").getVisibility());
    }

    @Test
    public void hostSetsBetWithinLimits() throws Exception {
        table(2);
        // "115" sets the allowed bet range to 500 to 50000.
        reply("115", 500, 50000);
        press(view(R.id.iv_setting));
        assertEquals(View.VISIBLE, view(R.id.rl_table_setting).getVisibility());
        view(R.id.ll_caidat).performClick();
        idle(0);
        View set = f("setCuocView");
        assertEquals(View.VISIBLE, set.getVisibility());
        assertEquals("Tá lả mức cược: 500 - 50000", ((TextView) set.findViewById(R.id.tv_thongbao)).getText().toString());
        assertEquals("1000", ((EditText) set.findViewById(R.id.txt_cuoc)).getText().toString());
        assertEquals("abc", ((EditText) set.findViewById(R.id.txt_pass)).getText().toString());
        ((EditText) set.findViewById(R.id.txt_cuoc)).setText("60000");
        press(set.findViewById(R.id.btn_agree));
        // 60000 is above the 50000 limit, so nothing is sent and the dialog stays open.
        assertNull(last("110"));
        assertEquals(View.VISIBLE, set.getVisibility());
        ((EditText) set.findViewById(R.id.txt_cuoc)).setText("2000");
        press(set.findViewById(R.id.btn_agree));
        // An accepted bet is sent with the time 20, false and the table password "abc" from the
        // prefs.
        assertSent("110", 2000, 20, false, "abc");
        assertEquals(View.GONE, set.getVisibility());
        // The reply's last value true brings up the password icon.
        reply("110", 2000, 20, false, true);
        assertTrue(((TextView) view(R.id.tv_config)).getText().toString().contains("Cược: 2000"));
        assertTrue(shown("iconPassSprite"));
    }

    @Test
    public void endOfRoundShowsTheSummary() throws Exception {
        deal(ME);
        reply("133", ME, "me", (short) 0, 2000.0, "Nhất", (short) 5, (short) 0,
                BOB, "bob", (short) 0, -2000.0, "Bét", (short) 20, (short) 2, 33, 38);
        View sum = f("tongKetView");
        idle(3500);
        // The summary is still hidden 3.5 s after "133", shows by 4.5 s, is still shown at 14.5 s
        // and closes by 15.5 s.
        assertEquals(View.GONE, sum.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, sum.getVisibility());
        assertEquals(2, ((ViewGroup) sum.findViewById(R.id.list_player)).getChildCount());
        idle(10000);
        assertEquals(View.VISIBLE, sum.getVisibility());
        idle(1000);
        assertEquals(View.GONE, sum.getVisibility());
        // The summary item reopens it after it has closed.
        view(R.id.ll_sum).performClick();
        assertEquals(View.VISIBLE, sum.getVisibility());
    }

    @Test
    public void screenshotIsSaved() throws Exception {
        table(2);
        press(view(R.id.iv_setting));
        view(R.id.ll_screen_shot).performClick();
        idle(100);
        assertEquals(View.GONE, view(R.id.rl_table_setting).getVisibility());
        String t = ShadowToast.getTextOfLatestToast();
        assertTrue(t, t.startsWith("ảnh màn hình: " + Environment.getExternalStorageDirectory() + "/thapthanh/Screen_"));
        // The saved path is cut from the toast between its prefix and suffix, and must name a file
        // that now exists.
        assertTrue(new File(t.substring("ảnh màn hình: ".length(), t.length() - " đã chụp!".length())).isFile());
    }

    @Test
    public void backLeavesToTheRoomList() throws Exception {
        table(2);
        board.onBackPressed();
        idle(0);
        ok();
        assertTrue(board.isFinishing());
        assertEquals(ChoiceRoomActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        int polls = GameServer.sent("timetour").size();
        idle(3000);
        // Leaving stops the polling, so no request is added over 3 s.
        assertEquals(polls, GameServer.sent("timetour").size());
    }

    @Test
    public void leaveAtEndOfHand() throws Exception {
        table(2);
        view(R.id.ll_out_room).performClick();
        idle(0);
        // Before a hand is dealt, asking to leave only shows a toast.
        assertEquals("Bạn không thể xin thôi khi bàn chưa chơi, hoặc chầu rìa", ShadowToast.getTextOfLatestToast());
        deal(ME);
        view(R.id.ll_out_room).performClick();
        // During the hand the same item flips its label, which queues the leave for the end of the
        // hand.
        assertEquals("Tiếp tục chơi", ((TextView) view(R.id.tv_out_room)).getText().toString());
        reply("133", ME, "me", (short) 0, 2000.0, "Nhất", (short) 5, (short) 0);
        idle(1500);
        assertFalse(board.isFinishing());
        idle(1000);
        // The queued leave happens between 1.5 s and 2.5 s after the "133" result.
        assertTrue(board.isFinishing());
        assertEquals(ChoiceRoomActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reconnectJoinsAgainAndResumes() throws Exception {
        reply("check_reconnect", "Bạn đang chơi ở bàn g1b3", "g1b3");
        assertEquals("Bạn đang chơi ở bàn g1b3", notice());
        ok();
        assertSent("client_joinroom", "g1b3");
        // The resume packet restores the table with my three cards, 30 cards remaining and table
        // g1b3.
        reply("103", ME, 1000, 20, false, false, false, 20, 51, (short) 30,
                70, ME, "me", 50000.0, (short) 0, 3, false, (short) 0, (short) 0, "", "",
                (short) 1, 44, (short) 0, (short) 0, (short) 2, (short) 3, 0, 1, 2,
                71, BOB, "bob", 50000.0, (short) 1, 3, false, (short) 0, (short) 0, "", "",
                (short) 1, 45, (short) 0);
        assertEquals(Arrays.asList(0, 1, 2), hand());
        assertTrue(shown("btnDanh"));
        assertEquals("30", this.<Text>f("txtCardRemain").getText().toString());
        // The resumed config line uses "Tiền cược" where a fresh join shows "Cược".
        assertEquals("Tá lả, Phòng 1, Bàn 3\nTiền cược: 1000 - Th\u01a1\u0300i gian: 20s",
                ((TextView) view(R.id.tv_config)).getText().toString());
    }

    @Test
    public void tournamentCountdownEndsTheTable() throws Exception {
        // With this zone saved, a new board built by start shows the countdown row.
        CacheJson.saveitem(c, "idZone", "3");
        start();
        table(2);
        assertEquals(View.VISIBLE, view(R.id.ll_time_tour).getVisibility());
        reply("timetour_rs", 0, 65.0);
        idle(0);
        // 65.0 seconds shows as 00:01:05.
        assertEquals("00:01:05", ((TextView) view(R.id.iv_watch)).getText().toString());
        int polls = GameServer.sent("timetour").size();
        idle(10000);
        assertEquals("00:00:55", ((TextView) view(R.id.iv_watch)).getText().toString());
        // The countdown runs locally: 10 s later it reads 00:00:55 with no new poll sent.
        assertEquals(polls, GameServer.sent("timetour").size());
        idle(56000);
        // Once the remaining 55 s have run out, the notice appears, and OK leaves for the room
        // list.
        assertEquals("Giải đấu đã kết thúc!", notice());
        ok();
        assertEquals(ChoiceRoomActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }
}
