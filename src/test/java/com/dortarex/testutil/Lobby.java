package com.dortarex.testutil;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonUtil;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import sfs2x.client.util.ByteArray;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state LoginActivity and ChoiceGameActivity leave when a game is chosen: the client config served by the portal
 * and loaded through JsonUtil.getConfigs (every game on GameServer's port, zones z0..z3, lobby zone "lobby"), the
 * prefs (sid, ttId 77, username, sound/vibration on, GameID/idGame), top-up shown, sounds loaded and a fresh
 * SmartFox client.
 */
public final class Lobby {
    public static final String CONFIG = "static.gameportal.example/clientConfig.txt";

    public static Portal enter(Context ctx, String idGame) throws Exception {
        Portal portal = Portal.start();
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
        portal.answer(CONFIG, json.append("]").toString()).answer("static.portal.example/clientadroind/version.txt",
                "{\"nver\":[0,0],\"npck\":[\"\",\"\"],\"nlink\":[\"\",\"\"]}");
        Field prefs = CacheJson.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null); // opened by the first context of the process: this test's app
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

    /** Presses and releases a view through its touch listener. */
    public static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A "d" payload: String as UTF, Integer, Short, Double, Boolean, byte[] as is (a nested block's bytes). */
    public static ByteArray d(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object v : values) {
            if (v instanceof String) {
                out.writeUTF((String) v);
            } else if (v instanceof Integer) {
                out.writeInt((Integer) v);
            } else if (v instanceof Short) {
                out.writeShort((Short) v);
            } else if (v instanceof Double) {
                out.writeDouble((Double) v);
            } else if (v instanceof Boolean) {
                out.writeBoolean((Boolean) v);
            } else {
                out.write((byte[]) v);
            }
        }
        return new ByteArray(bytes.toByteArray());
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
