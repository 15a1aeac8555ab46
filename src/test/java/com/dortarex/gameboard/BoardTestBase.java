package com.dortarex.gameboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.dortarex.tlmn.BaseGame;
import com.dortarex.tlmn.entity.Avatar;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.smartfox.SFSEventMgr;
import com.dortarex.tlmn.view.ViewSelectSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.util.ByteArray;

/**
 * Shared by the TLMN and Sâm board tests: a connected, logged-in client (id ME), the table prefs the lobby's join
 * stores, the game server's payloads, touches on scene sprites and overlay views, and the clock.
 */
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
abstract class BoardTestBase {
    static final int ME = 7, MY_TAMTAY = 700;
    Context app;
    BaseGame board;

    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dropListeners();
        // The lobby has loaded the sounds before any table opens.
        SoundManager.initSounds(app);
        Field prefs = CacheJson.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SFSController.setSFSClient();
        SmartFox sfs = SFSController.getSFSClient();
        sfs.connect("127.0.0.1", GameServer.port());
        for (int i = 0; i < 300 && !sfs.isConnected(); i++) {
            Thread.sleep(10);
        }
        GameServer.event("login", "user", new SFSUser(ME, "me", true));
        Constant.tamtayId = MY_TAMTAY;
        Constant.checkOnTour = false;
        table("1");
        CacheJson.saveitem(app, "check_sound", "1");
        CacheJson.saveitem(app, "username", "me");
    }

    /** The prefs ChoiceRoomActivity.joinTable stores for the board. */
    void table(String idZone) {
        CacheJson.saveitem(app, "tableName", "tlmn_3_12");
        CacheJson.saveitem(app, "tablePass", null);
        CacheJson.saveitem(app, "idServer", "tlmn");
        CacheJson.saveitem(app, "idZone", idZone);
        CacheJson.saveitem(app, "check_mod", "false");
        CacheJson.saveitem(app, "zname", "Zone");
    }

    <T extends BaseGame> T open(Class<T> cls) {
        T b = Robolectric.buildActivity(cls).setup().get();
        board = b;
        idle();
        return b;
    }

    /** The boards' timer and server listeners are static singletons: each test starts and ends with none. */
    @After
    public void dropListeners() throws Exception {
        ((Collection<?>) get(HandleTimer.getInstance(), "updateList")).clear();
        ((Collection<?>) get(SFSEventMgr.getInstance(), "listeners")).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A payload: Integer int, Short short, String UTF, Double double, Boolean bool, Object[] spliced in. */
    static ByteArray d(Object... values) throws Exception {
        ByteArray b = new ByteArray();
        write(b, values);
        return b;
    }

    private static void write(ByteArray b, Object[] values) throws Exception {
        for (Object v : values) {
            if (v instanceof Object[]) {
                write(b, (Object[]) v);
            } else if (v instanceof Integer) {
                b.writeInt((Integer) v);
            } else if (v instanceof Short) {
                b.writeShort((Short) v);
            } else if (v instanceof String) {
                b.writeUTF((String) v);
            } else if (v instanceof Double) {
                b.writeDouble((Double) v);
            } else {
                b.writeBool((Boolean) v);
            }
        }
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

    static void server(String cmd, Object... values) throws Exception {
        GameServer.reply(cmd, d(values));
        idle();
    }

    static List<ExtensionRequest> sent(String cmd) {
        return GameServer.sent(cmd);
    }

    static IRequest last(Class<?> type) {
        IRequest found = null;
        for (IRequest r : SFSController.getSFSClient().getSentRequests()) {
            found = type.isInstance(r) ? r : found;
        }
        return found;
    }

    static ByteArray lastD(String cmd) {
        List<ExtensionRequest> list = sent(cmd);
        return new ByteArray(list.get(list.size() - 1).getParams().getByteArray("d"));
    }

    /** Touches the scene at the centre of the entity (a 0x0 holder: of its first child, its image). */
    void tap(Entity e) {
        float[] p = centre(e);
        touch(p[0], p[1], TouchEvent.ACTION_DOWN);
        touch(p[0], p[1], TouchEvent.ACTION_UP);
    }

    void drag(Entity from, Entity to) {
        float[] a = centre(from), b = centre(to);
        touch(a[0], a[1], TouchEvent.ACTION_DOWN);
        touch(b[0], b[1], TouchEvent.ACTION_MOVE);
        touch(b[0], b[1], TouchEvent.ACTION_UP);
    }

    void touch(float x, float y, int action) {
        board.mScene.onSceneTouchEvent(TouchEvent.obtain(x, y, action));
        idle();
    }

    static float[] centre(Entity e) {
        if (((RectangularShape) e).getWidth() == 0 && e.getChildCount() > 0) {
            e = (Entity) e.getChildByIndex(0);
        }
        RectangularShape s = (RectangularShape) e;
        float x = s.getWidth() / 2, y = s.getHeight() / 2;
        for (Entity n = e; n != null && !(n instanceof Scene); n = (Entity) n.getParent()) {
            float cx = n instanceof RectangularShape ? ((RectangularShape) n).getWidth() / 2 : 0;
            float cy = n instanceof RectangularShape ? ((RectangularShape) n).getHeight() / 2 : 0;
            x = n.getX() + cx + (x - cx) * n.getScaleX();
            y = n.getY() + cy + (y - cy) * n.getScaleY();
        }
        return new float[] {x, y};
    }

    /** A finger press on an overlay view; the up goes only to a view that took the down, as Android does. */
    static void press(View v) {
        long t = SystemClock.uptimeMillis();
        if (v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0))) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        idle();
    }

    /** A field of o, or a static one when o is a Class. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The seat avatar (TLMN or Sâm) of a player, or null. */
    Entity avatar(int idSFS) throws Exception {
        for (int i = 0; i < board.root.getChildCount(); i++) {
            Entity e = (Entity) board.root.getChildByIndex(i);
            if ((e instanceof Avatar || e instanceof AvatarSam) && (int) get(e, "idSFS") == idSFS) {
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
        return get(board, "mGroupAvatarBlank");
    }

    /** Opens the settings menu with the header gear and presses item 1-4. */
    void pressSetting(View gear, int item) throws Exception {
        press(gear);
        ViewSelectSettings menu = get(board, "viewSelectSetting");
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

    void assertLeftForTheLobby() {
        assertTrue(board.isFinishing());
        assertTrue(SFSController.getSFSClient().getSentRequests().stream().anyMatch(r -> r instanceof LeaveRoomRequest));
        assertEquals(ChoiceRoomActivity.class.getName(),
                shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }
}
