package com.dortarex.testutil;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonUtil;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gameboard.ChoiceRoomActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

import sfs2x.client.requests.LeaveRoomRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state LoginActivity and ChoiceGameActivity leave when a game is chosen: the client config served by the portal
 * and loaded through JsonUtil.getConfigs (every game on GameServer's port, zones z0..z3, lobby zone "lobby"), the
 * prefs (sid, ttId 77, username, sound/vibration on, GameID/idGame), top-up shown, sounds loaded and a fresh
 * SmartFox client. Also the touches, field reads and checks the screen tests share.
 */
public final class Lobby {
    public static final String CONFIG = "static.gameportal.example/clientConfig.txt";

    public static Portal enter(Context ctx, String idGame) throws Exception {
        Portal portal = Portal.start();
        portal.answer(CONFIG, config()).answer("static.portal.example/clientadroind/version.txt",
                "{\"nver\":[0,0],\"npck\":[\"\",\"\"],\"nlink\":[\"\",\"\"]}");
        resetPrefs();
        DataController.getInstance().setListConfig(JsonUtil.getConfigs(ctx, "http://" + CONFIG));
        Constant.checkShowNapChip = true;
        ctx.getSharedPreferences("user_info_thapthanh_game", Context.MODE_PRIVATE).edit().putString("sid", "S1")
                .putString("ttId", "77").putString("username", "bob").putString("check_sound", "1")
                .putString("check_vibra", "1").putString("GameID", idGame).putString("idGame", idGame).commit();
        SoundManager.initSounds(ctx);
        SFSController.getSFSClient().removeAllEventListeners();
        SFSController.getSFSClient().disconnect();
        SFSController.setSFSClient();
        return portal;
    }

    /** The client config the portal serves at CONFIG: every game on GameServer's port. */
    public static String config() throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String id : new String[] {"TLMN", "SAM", "TALA", "XITO", "BINH", "COUP", "COTUONG"}) {
            json.append(json.length() > 1 ? "," : "").append("{\"showMoneyADD\":\"1\",\"man_count\":\"4\",")
                    .append("\"lobbyzone\":\"lobby\",\"id\":\"").append(id).append("\",\"name\":\"").append(id)
                    .append("\",\"syntax\":\"TT NAP\",\"number\":\"8785\",\"number9029\":\"9029\",\"zone\":")
                    .append("[{\"value\":\"z0\"},{\"value\":\"z1\"},{\"value\":\"z2\"},{\"value\":\"z3\"}],")
                    .append("\"host\":[{\"value\":\"127.0.0.1\"}],\"port\":[{\"value\":\"").append(GameServer.port())
                    .append("\"}],\"money\":[{\"value\":\"0\"},{\"value\":\"100000\"},{\"value\":\"0\"},{\"value\":\"0\"}],")
                    .append("\"lv\":[{\"value\":\"0\"},{\"value\":\"0\"},{\"value\":\"0\"},{\"value\":\"0\"}],")
                    .append("\"syntax9029\":[{\"provi\":\"HN\",\"syntax\":\"TT HN\"},{\"provi\":\"HCM\",\"syntax\":\"TT SG\"}]}");
        }
        return json.append("]").toString();
    }

    /** CacheJson keeps the prefs the process's first context opened: drop them so this test's app opens its own. */
    public static void resetPrefs() throws Exception {
        Field prefs = CacheJson.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** The table prefs ChoiceRoomActivity.joinTable stores before it starts a board. */
    public static void table(Context ctx, String name, String pass, String idServer, String idZone, String mod,
            String zname) {
        CacheJson.saveitem(ctx, "tableName", name);
        CacheJson.saveitem(ctx, "tablePass", pass);
        CacheJson.saveitem(ctx, "idServer", idServer);
        CacheJson.saveitem(ctx, "idZone", idZone);
        CacheJson.saveitem(ctx, "check_mod", mod);
        CacheJson.saveitem(ctx, "zname", zname);
    }

    /** The last child of the activity's bgMain of the given class (the screens add their overlays there). */
    public static <T extends View> T overlay(Activity act, Class<T> type) {
        ViewGroup main = act.findViewById(com.dortarex.gamebai.khanh.R.id.bgMain);
        T found = null;
        for (int i = 0; i < main.getChildCount(); i++) {
            if (type.isInstance(main.getChildAt(i))) {
                found = type.cast(main.getChildAt(i));
            }
        }
        return found;
    }

    /** A finger press on a view; the up goes only to a view that took the down, as Android does. */
    public static void press(View v) {
        long t = SystemClock.uptimeMillis();
        if (v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0))) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the scene at the centre of the entity (down, then up). */
    public static void tap(Scene scene, Entity e) {
        float[] p = centre(e);
        tap(scene, p[0], p[1]);
    }

    public static void tap(Scene scene, float x, float y) {
        touch(scene, x, y, TouchEvent.ACTION_DOWN);
        touch(scene, x, y, TouchEvent.ACTION_UP);
    }

    /** A touch on the scene in scene coordinates. */
    public static void touch(Scene scene, float x, float y, int action) {
        scene.onSceneTouchEvent(TouchEvent.obtain(x, y, action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entity's centre in scene coordinates, through its parents' places and scales (a 0x0 holder: its image's). */
    public static float[] centre(Entity e) {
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

    /** A field of o, or a static one when o is a Class; a WeakReference is read through. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(o instanceof Class ? null : o);
                return (T) (v instanceof WeakReference ? ((WeakReference<?>) v).get() : v);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The screen left its room, started the room list and is finishing; gives the number of leaves sent. */
    public static long assertLeftForTheRoomList(Activity a) {
        long leaves = SFSController.getSFSClient().getSentRequests().stream()
                .filter(r -> r instanceof LeaveRoomRequest).count();
        assertTrue(leaves > 0);
        assertEquals(ChoiceRoomActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        return leaves;
    }

    /** Runs the main Looper until the condition holds (at most 5 s). */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
