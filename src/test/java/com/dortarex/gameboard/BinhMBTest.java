/*
 * Drives a BinhMB activity end to end under Robolectric. join() logs in as sfs user 7, lists a
 * table, builds the activity and keeps its AndEngine scene. Each test then feeds server replies by
 * command code through GameServer.reply and reads what the client sent with sent and sentD. Checks
 * look through the scene's direct children for Text, CardSprite and labelled button sprites, and
 * they walk up the Android view tree from an id to reach the overlay that holds it. idle() runs
 * the main looper so that posted UI work lands before each check.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.reply;
import static com.dortarex.testutil.GameServer.sentD;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortarex.binhtt.customsprites.CardSprite;
import com.dortarex.binhtt.customsprites.MessageSprite;
import com.dortarex.binhtt.views.ItemMBView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.util.ByteArray;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BinhMBTest {
    /**
     * Dividing each id by 4 gives 2-3-4-5-6, 7-8-9-10-J and Q-K-A, so check3Sanh3Thung rates this
     * hand 31.
     */
    private static final Integer[] DEAL = { 0, 4, 8, 12, 17, 21, 25, 29, 33, 38, 40, 45, 50 }; // three straights
    private SmartFox sfs;
    private BinhMB board;
    private Scene scene;

    @Before
    public void join() throws Exception {
        SFSController.setSFSClient();
        sfs = GameServer.login(7, "me");
        Lobby.table(RuntimeEnvironment.getApplication(), "g1b5", "123", "binh", "1", "false", "Đại gia");
        // This is a static flag, so it is reset before the activity is built in case another test
        // left it set.
        Constant.checkOnTour = false;
        board = Robolectric.buildActivity(BinhMB.class).setup().get();
        scene = board.getEngine().getScene();
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward; chat
        // uses idleFor when time must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object[] player(int ttId, int sfsId, String name, double money, int seat) {
        // Only the first five fields vary between players. The seat goes as a short and the money
        // as a double, and the fields after them are fixed.
        return new Object[] { ttId, sfsId, name, money, (short) seat, 5, false, (short) 1, (short) 3, "g", "0900" };
    }

    /** Me (sfs 7) in seat 0, so the host, and bob (sfs 8) in seat 1. */
    private void seat() throws Exception {
        reply("100", player(70, 7, "me", 100000.0, 0), player(80, 8, "bob", 50000.0, 1));
    }

    private void deal() throws Exception {
        seat();
        // The cast makes DEAL the varargs array itself, so the 13 ids go as 13 separate values. In
        // resume and compareAndSummary, DEAL sits among other arguments and so travels as a single
        // array element.
        reply("122", (Object[]) DEAL);
    }

    private <T> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only the scene's direct children are searched, so an entity nested inside another is
        // never found.
        for (int i = 0; i < scene.getChildCount(); i++)
            if (type.isInstance(scene.getChildByIndex(i))) found.add(type.cast(scene.getChildByIndex(i)));
        return found;
    }

    private List<String> texts() {
        List<String> found = new ArrayList<>();
        for (Text t : all(Text.class)) found.add(t.getText().toString());
        return found;
    }

    private CardSprite card(int id) {
        for (CardSprite c : all(CardSprite.class)) if (c.getIdCard() == id) return c;
        return null;
    }

    /** The button sprite labelled s, or null when it is hidden. */
    private Sprite button(String s) {
        // A button is a sprite whose only child is a Text with the label. The first match decides
        // the result, and a hidden match returns null without searching further.
        for (Sprite b : all(Sprite.class))
            if (b.getChildCount() == 1 && b.getChildByIndex(0) instanceof Text
                    && ((Text) b.getChildByIndex(0)).getText().toString().equals(s))
                return b.isVisible() ? b : null;
        return null;
    }

    private void tap(Sprite s) {
        Lobby.tap(scene, s.getX() + 5, s.getY() + 5);
    }

    /** The overlay view n levels above v (each overlay holds its inflated root and then the layout's box). */
    private static View up(View v, int n) {
        // Each step casts getParent() to View; for example, up(v, 3) is v's great-grandparent.
        return n == 0 ? v : up((View) v.getParent(), n - 1);
    }

    private View notice() {
        // Three levels above the message text is the notice overlay whose visibility the tests
        // check.
        return up(board.findViewById(R.id.tv_msg), 3);
    }

    private void clickNoticeOk() {
        // Idling after the click lets the work the agree button posts run before the caller
        // asserts.
        notice().findViewById(R.id.btn_agree).performClick();
        idle();
    }

    private static List<Integer> shorts(ByteArray b, int n) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Each readShort advances the payload's read position, so the ids come back in the order
        // they were sent.
        for (int i = 0; i < n; i++) ids.add((int) b.readShort());
        return ids;
    }

    @Test
    public void joinAndSeats() throws Exception {
        // Index 0 is the first client_joinroom, sent while the activity was set up. Its payload
        // starts with the table name and then "123".
        ByteArray d = sentD("client_joinroom", 0);
        assertEquals("g1b5", d.readUTF());
        assertEquals("123", d.readUTF());
        assertNull(button("Bắt đầu"));
        seat();
        assertTrue(texts().containsAll(Arrays.asList("me: 100000", "bob: 50000")));
        tap(button("Bắt đầu"));
        // Tapping the button sends exactly one 120 and hides it.
        assertEquals(1, GameServer.sent("120").size());
        assertNull(button("Bắt đầu"));
    }

    @Test
    public void resume() throws Exception {
        // Command 103 resumes a game in progress, with bob in seat 0, me in seat 1 and my hand as
        // one array.
        reply("103", player(80, 8, "bob", 50000.0, 0), player(70, 7, "me", 100000.0, 1), DEAL);
        assertEquals(13, all(CardSprite.class).size());
        assertTrue(texts().contains("me: 100000"));
        assertNotNull(button("Xếp xong"));
        assertNull(button("Cài đặt")); // bob is the host
    }

    @Test
    public void deal13Cards() throws Exception {
        deal();
        assertEquals(13, all(CardSprite.class).size());
        // back hand (first 5) at the bottom, front hand (last 3) on top
        assertTrue(card(0).getY() > card(21).getY() && card(21).getY() > card(40).getY());
        assertNotNull(button("Tự xếp"));
        assertNull(button("Bắt đầu"));
    }

    @Test
    public void arrangeByTouchAndFinish() throws Exception {
        deal();
        // Tapping 0 and then 50 swaps them. Card 0 moves to the front row at card 40's height, and
        // the sent hand starts with 50 and ends with 0.
        tap(card(0));
        tap(card(50));
        float y = card(40).getY();
        assertEquals(y, card(0).getY(), 0.1);
        tap(button("Xếp xong"));
        ByteArray d = sentD("128", 0);
        // This is false for a hand arranged by touch and true after auto-arrange.
        assertFalse(d.readBool());
        assertEquals(Arrays.asList(50, 4, 8, 12, 17, 21, 25, 29, 33, 38, 40, 45, 0), shorts(d, 13));
        assertNull(button("Xếp xong"));
        float x = card(4).getX();
        tap(card(4));
        tap(card(8));
        assertEquals(x, card(4).getX(), 0); // the hand is fixed once sent
    }

    @Test
    public void autoArrange() throws Exception {
        seat();
        // Ids 48 to 51 are the four aces, 44 to 46 three kings and 40, 41 two queens. 0 is the
        // lowest card, a 2, and 5, 22, 31 are a 3, a 7 and a 9.
        reply("122", 0, 5, 22, 31, 40, 41, 44, 45, 46, 48, 49, 50, 51);
        tap(button("Tự xếp"));
        // four aces and a kicker, a full house, three singles
        assertTrue(card(48).getY() > card(44).getY() && card(44).getY() > card(31).getY());
        tap(button("Xếp xong"));
        ByteArray d = sentD("128", 0);
        assertTrue(d.readBool());
        List<Integer> ids = shorts(d, 13);
        assertEquals(Arrays.asList(48, 49, 50, 51, 0), ids.subList(0, 5));
        // Only membership is checked, because the order inside the full house is left open.
        assertTrue(ids.subList(5, 10).containsAll(Arrays.asList(40, 41, 44, 45, 46)));
        assertEquals(Arrays.asList(5, 22, 31), ids.subList(10, 13));
    }

    /**
     * Ticks the list item whose id matches the code and presses agree two levels above the list.
     * Code 31 is three straights and 32 is three flushes, as check3Sanh3Thung returns them.
     */
    private void declare(int id) {
        tap(button("Báo"));
        ViewGroup list = board.findViewById(R.id.list_player);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((ItemMBView) list.getChildAt(i)).inv.getId() == id) ((ItemMBView) list.getChildAt(i)).getIvToggle().performClick();
        up(list, 2).findViewById(R.id.btn_agree).performClick();
        idle();
    }

    @Test
    public void declareSpecialHand() throws Exception {
        deal();
        declare(33);
        // Code 33 goes out as a 131 carrying the code and the full hand in dealt order.
        ByteArray d = sentD("131", 0);
        assertEquals(33, d.readShort());
        assertEquals(Arrays.asList(DEAL), shorts(d, 13));
        assertEquals(View.GONE, up(board.findViewById(R.id.list_player), 4).getVisibility());
        declare(32); // not three flushes: told so, nothing sent
        assertEquals(View.VISIBLE, notice().getVisibility());
        assertTrue(GameServer.sent("126").isEmpty());
        // Code 31 fits DEAL's three straights, so it is sent as a 126.
        declare(31);
        d = sentD("126", 0);
        assertEquals(31, d.readShort());
        assertEquals(Arrays.asList(DEAL), shorts(d, 13));
    }

    @Test
    public void compareAndSummary() throws Exception {
        deal();
        // Bob's fields are sfs id 8, seat 1, his 13 ids and a short 0. Because this is a nested
        // array, it travels as one argument.
        Object[] bob = { 8, 1, 1, 2, 3, 6, 7, 9, 10, 11, 13, 14, 15, 16, 18, (short) 0 };
        // The single comparison carries per-hand results 1, -1 and 2, which sum to 2. The board
        // shows this as "+2 chi" for me and "-2 chi" for bob.
        reply("134", 7, 0, DEAL, (short) 0, bob, "[{\"idx1\":0,\"idx2\":1,\"soChi\":\"1,-1,2\"}]");
        // 26 sprites are both 13-card hands face up.
        assertEquals(26, all(CardSprite.class).size());
        assertTrue(texts().containsAll(Arrays.asList("+2 chi", "-2 chi")));
        assertNull(button("Xếp xong"));
        // Command 133 gives each player's sfs id, a 5, the money change and a result text. That
        // makes 100000 + 2000 = 102000 for me and 50000 - 2000 = 48000 for bob.
        reply("133", 7, 5, 2000, "Thắng 2 chi", 8, 5, -2000, "Thua 2 chi");
        Entity money = null;
        // The money figure is a plain Entity at (300, 400) with one child per character.
        for (Entity e : all(Entity.class)) if (e.getClass() == Entity.class && e.getX() == 300 && e.getY() == 400) money = e;
        assertEquals(6, money.getChildCount()); // "+2,000"
        assertTrue(texts().containsAll(Arrays.asList("Thắng 2 chi", "me: 102000", "bob: 48000")));
        assertNotNull(button("Bắt đầu"));
    }

    @Test
    public void settings() throws Exception {
        seat();
        tap(button("Cài đặt"));
        View pass = board.findViewById(R.id.txt_pass_binh);
        assertEquals(View.VISIBLE, up(pass, 3).getVisibility());
        ((TextView) board.findViewById(R.id.txt_cuoc)).setText("5000");
        board.findViewById(R.id.rdb_60).performClick();
        ((TextView) pass).setText(" 99 ");
        board.findViewById(R.id.rdb_tinhat).performClick();
        up(pass, 1).findViewById(R.id.btn_agree).performClick();
        ByteArray d = sentD("110", 0);
        assertEquals(5000, d.readInt());
        assertEquals(60, d.readInt());
        assertTrue(d.readBool());
        assertFalse(d.readBool());
        assertEquals("99", d.readUTF());
        assertEquals(View.GONE, up(pass, 3).getVisibility());
        // The 110 echo updates the table title with the new bet and time.
        reply("110", 5000, 60, true, false);
        assertTrue(texts().contains("Bàn g1b5 - Cược 5000 - 60s"));
    }

    @Test
    public void minMax() throws Exception {
        seat();
        // Command 115 sets the bet limits to 1000 and 10000. The two bets below fall outside them,
        // so each shows its message and nothing is sent.
        reply("115", 1000, 10000);
        tap(button("Cài đặt"));
        TextView bet = board.findViewById(R.id.txt_cuoc), msg = board.findViewById(R.id.tv_thongbao);
        View ok = up(bet, 1).findViewById(R.id.btn_agree);
        bet.setText("500");
        ok.performClick();
        assertEquals("Mức cược không được nhỏ hơn 1000", msg.getText().toString());
        bet.setText("20000");
        ok.performClick();
        assertEquals("Mức cược không được lớn hơn 10000", msg.getText().toString());
        assertTrue(GameServer.sent("110").isEmpty());
    }

    @Test
    public void chat() throws Exception {
        seat();
        tap(button("Chat"));
        TextView input = board.findViewById(R.id.textInput);
        assertEquals(View.VISIBLE, up(input, 3).getVisibility());
        input.setText("chào");
        board.findViewById(R.id.btnSend).performClick();
        assertEquals("chào", GameServer.sent("client_publicmessage").get(0).getParams().getUtfString("mess"));
        assertEquals(View.GONE, up(input, 3).getVisibility());
        GameServer.event("publicMessage", "sender", new SFSUser(8, "bob"), "message", "hi");
        idle();
        assertEquals("[bob]: hi\n", ((TextView) board.findViewById(R.id.textOutput)).getText().toString());
        assertEquals(1, all(MessageSprite.class).size());
        // The chat bubble stays until three seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(all(MessageSprite.class).isEmpty());
    }

    @Test
    public void reconnectPrompt() throws Exception {
        reply("check_reconnect", "Bạn đang chơi ở bàn khác", "g2b7");
        assertEquals(View.VISIBLE, notice().getVisibility());
        assertEquals("Bạn đang chơi ở bàn khác", ((TextView) board.findViewById(R.id.tv_msg)).getText().toString());
        clickNoticeOk();
        // Index 1 is the second join request. Its payload holds only the table name, as the
        // position-equals-length check shows, and the activity stays open.
        ByteArray d = sentD("client_joinroom", 1);
        assertEquals("g2b7", d.readUTF());
        assertEquals(d.getLength(), d.getPosition());
        assertFalse(board.isFinishing());
    }

    @Test
    public void lostConnection() throws Exception {
        GameServer.event("connectionLost", "reason", "idle");
        idle();
        assertEquals("Mất kết nối do không thao tác trong 7 phút!", ((TextView) board.findViewById(R.id.tv_msg)).getText().toString());
        clickNoticeOk();
        // After agree, the client is disconnected, replaced with a new one, the board finishes and
        // the room list opens.
        assertFalse(sfs.isConnected());
        assertNotSame(sfs, SFSController.getSFSClient());
        assertTrue(board.isFinishing());
        assertEquals(ChoiceRoomActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lostConnectionForAnyOtherReasonAlsoLeaves() throws Exception {
        GameServer.event("connectionLost", "reason", "unknown");
        idle();
        assertEquals("Mất kết nối tới server", ((TextView) board.findViewById(R.id.tv_msg)).getText().toString());
        clickNoticeOk();
        assertTrue(board.isFinishing());
    }

    @Test
    public void leave() throws Exception {
        seat();
        tap(button("Thoát"));
        // Leaving first asks through the notice. Only agree sends the LeaveRoomRequest, as the
        // last request, and closes the board.
        assertFalse(board.isFinishing());
        clickNoticeOk();
        assertTrue(sfs.getSentRequests().get(sfs.getSentRequests().size() - 1) instanceof LeaveRoomRequest);
        assertLeftForTheRoomList(board);
    }
}
