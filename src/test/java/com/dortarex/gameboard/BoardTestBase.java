package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.reply;
import static com.dortarex.testutil.Lobby.centre;
import static com.dortarex.testutil.Lobby.field;
import static com.dortarex.testutil.Lobby.press;
import static com.dortarex.testutil.Lobby.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.sam.entity.AvatarSam;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.dortarex.tlmn.BaseGame;
import com.dortarex.tlmn.entity.Avatar;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.smartfox.SFSEventMgr;
import com.dortarex.tlmn.view.ViewSelectSettings;

import java.time.Duration;
import java.util.Collection;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sfs2x.client.requests.IRequest;

/**
 * Shared by the TLMN and Sâm board tests: a connected, logged-in client (id ME), the table prefs the lobby's join
 * stores, the game server's payloads, touches on scene sprites and overlay views, and the clock.
 */
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
abstract class BoardTestBase {
    static final int ME = 7, MY_TAMTAY = 700;
    Context app;
    BaseGame board;
    ActivityController<? extends BaseGame> controller;

    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        clearListeners();
        // The lobby has loaded the sounds before any table opens.
        SoundManager.initSounds(app);
        Lobby.resetPrefs();
        SFSController.setSFSClient();
        GameServer.login(ME, "me");
        Constant.tamtayId = MY_TAMTAY;
        Constant.checkOnTour = false;
        table("1");
        CacheJson.saveitem(app, "check_sound", "1");
        CacheJson.saveitem(app, "username", "me");
    }

    /** The prefs ChoiceRoomActivity.joinTable stores for the board. */
    void table(String idZone) {
        Lobby.table(app, "tlmn_3_12", null, "tlmn", idZone, "false", "Zone");
    }

    <T extends BaseGame> T open(Class<T> cls) {
        controller = Robolectric.buildActivity(cls).setup();
        T b = cls.cast(controller.get());
        board = b;
        idle();
        return b;
    }

    /** Opens the board seated as owner (seat record 0) with the given opponents. */
    <T extends BaseGame> T seated(Class<T> cls, Object... others) throws Exception {
        T b = open(cls);
        reply("108", 1000, 15, 0, false, player("me", ME, MY_TAMTAY, 9000.0, 0), others);
        return b;
    }

    /** Leaves a tournament table with time left, then opens an ordinary one: no time request comes after that. */
    void assertALeftTournamentTableStopsAskingForTheTime(Class<? extends BaseGame> cls) throws Exception {
        table("3");
        open(cls);
        reply("timetour_rs", 0, 3725.0);
        board.onBackPressed();
        idle();
        press(board.noticeView.btnOk);
        controller.pause().stop().destroy();
        table("1");
        open(cls);
        int polls = GameServer.sent("timetour").size();
        idleFor(3000);
        assertEquals(polls, GameServer.sent("timetour").size());
    }

    /** The boards' timer and server listeners are static singletons: each test starts and ends with none. */
    @After
    public void dropListeners() throws Exception {
        clearListeners();
    }

    /** Also used by XiToTest, whose board shares these singletons. */
    static void clearListeners() throws Exception {
        ((Collection<?>) field(HandleTimer.getInstance(), "updateList")).clear();
        ((Collection<?>) field(SFSEventMgr.getInstance(), "listeners")).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Object[] shorts(int... ids) {
        Object[] o = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            o[i] = (short) ids[i];
        }
        return o;
    }

    /** A "108"/"109" player record up to isMobile; extra fields follow as given. */
    static Object[] player(String name, int idSFS, int idTamtay, double money, int index, Object... extra) {
        return new Object[] {name, idSFS, (short) 0, (short) 3, idTamtay, money, (short) index, "10.0.0.1", true, extra};
    }

    static IRequest last(Class<?> type) {
        IRequest found = null;
        for (IRequest r : SFSController.getSFSClient().getSentRequests()) {
            found = type.isInstance(r) ? r : found;
        }
        return found;
    }

    void tap(Entity e) {
        Lobby.tap(board.mScene, e);
    }

    void drag(Entity from, Entity to) {
        float[] a = centre(from), b = centre(to);
        touch(board.mScene, a[0], a[1], TouchEvent.ACTION_DOWN);
        touch(board.mScene, b[0], b[1], TouchEvent.ACTION_MOVE);
        touch(board.mScene, b[0], b[1], TouchEvent.ACTION_UP);
    }

    /** The seat avatar (TLMN or Sâm) of a player, or null. */
    Entity avatar(int idSFS) throws Exception {
        for (int i = 0; i < board.root.getChildCount(); i++) {
            Entity e = (Entity) board.root.getChildByIndex(i);
            if ((e instanceof Avatar || e instanceof AvatarSam) && (int) field(e, "idSFS") == idSFS) {
                return e;
            }
        }
        return null;
    }

    static void assertAt(Entity e, int[] xy) {
        assertEquals(xy[0], e.getX(), 0.5);
        assertEquals(xy[1], e.getY(), 0.5);
    }

    /** The invite placeholders over the empty seats, seat 1 first. */
    List<Entity> slots() throws Exception {
        return field(board, "mGroupAvatarBlank");
    }

    /** Opens the settings menu with the header gear and presses item 1-4. */
    void pressSetting(View gear, int item) throws Exception {
        press(gear);
        ViewSelectSettings menu = field(board, "viewSelectSetting");
        press(new View[] {menu.getTv1(), menu.getTv2(), menu.getTv3(), menu.getTv4()}[item - 1]);
    }

    static String firstRow(View summary) {
        LinearLayout rows = summary.findViewById(R.id.list_player);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString();
    }

    /** The notice dialog's text, or null while it is hidden. */
    String notice() {
        View n = board.noticeView;
        return n == null || n.getVisibility() != View.VISIBLE ? null
                : ((TextView) n.findViewById(R.id.tv_msg)).getText().toString();
    }
}
