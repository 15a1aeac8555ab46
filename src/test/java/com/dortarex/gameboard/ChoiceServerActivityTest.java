/*
 * Robolectric tests for ChoiceServerActivity, the screen reached after Lobby.enter, driven through
 * the GameServer helper that records outgoing requests and injects server events and replies.
 * setUp opens the activity and waits until it has sent its first request, so every test starts
 * after the lobby login is already queued. The tests cover the login handshake and profile
 * updates, the history, rank and setting overlays, the four zone buttons, top-up and friends, and
 * the notices for errors, admin messages, lost connection and back.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.Lobby.overlay;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.view.HistoryView;
import com.dortarex.gamebai.view.ListRankView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.gamebai.view.SettingView;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.variables.SFSUserVariable;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;

@RunWith(RobolectricTestRunner.class)
public class ChoiceServerActivityTest {
    private ChoiceServerActivity act;
    private SFSUser me;

    @Before
    public void setUp() throws Exception {
        // Logs in to the "TLMN" game first; the zone test later switches to "XITO" to get
        // different tournament-button behaviour from the same activity.
        Lobby.enter(RuntimeEnvironment.getApplication(), "TLMN");
        act = Robolectric.buildActivity(ChoiceServerActivity.class).setup().get();
        // Blocks until the activity has sent something, so the first test can read the login
        // request at index 0 without racing the activity's startup.
        Lobby.until(() -> !SFSController.getSFSClient().getSentRequests().isEmpty());
        // The user is not yet known to the activity; tests that need a logged-in profile hand it
        // over with a "login" event.
        me = new SFSUser(5, "bob", true);
        // The "static" variable carries identity (tamtayId, display name) and "dynamic" the values
        // the header shows (money, level, exp).
        SFSObject st = new SFSObject();
        st.putInt("tamtayId", 77);
        st.putUtfString("name", "Bobby");
        SFSObject dyn = new SFSObject();
        dyn.putDouble("money", 12345);
        dyn.putInt("level", 3);
        dyn.putInt("exp", 10);
        me.setVariable(new SFSUserVariable("static", st));
        me.setVariable(new SFSUserVariable("dynamic", dyn));
    }

    /**
     * Reads the displayed text of a TextView in the activity; a ClassCastException here means the
     * id names a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void logsInToTheLobbyAndShowsProfileHistoryRankAndSettings() throws Exception {
        // The first request sent is the lobby login, carrying the session id under "sidAuthen".
        IRequest req = SFSController.getSFSClient().getSentRequests().get(0);
        assertEquals("lobby", ((LoginRequest) req).getZoneName());
        assertEquals("S1", ((LoginRequest) req).getParams().getUtfString("sidAuthen"));
        // Completing the login is expected to send exactly one "timetour" request for the
        // tournament countdown.
        GameServer.event("login", "user", me);
        assertEquals(1, GameServer.sent("timetour").size());
        GameServer.event("userVariablesUpdate");
        assertEquals("Bobby", text(R.id.username));
        assertEquals("Cấp 3", text(R.id.tv_level));
        // Money 12345 comes out grouped by thousands as "12,345"; level 3 is prefixed as "Cấp 3".
        assertEquals("12,345", text(R.id.tv_money));
        // A reply with key "3" carries the tournament's remaining seconds: 3725 = 1 h + 2 min + 5
        // s, shown as "01:02:05" and making the label visible.
        GameServer.reply("3", 0, 3725.0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_time_giaidau).getVisibility());
        assertEquals("01:02:05", text(R.id.tv_time_giaidau));
        // 219600 s = 61 h, shown as "61:00:00", so hours do not wrap at 24.
        GameServer.reply("3", 0, 219600.0);
        assertEquals("61:00:00", text(R.id.tv_time_giaidau));
        // A reply with key "1" overwrites the header with the fields it carries, replacing what
        // the user variables set.
        GameServer.reply("1", "Robert", 5000.0, 77, 1, 4, 0, 0, 0, 0, "");
        assertEquals("Robert", text(R.id.username));
        assertEquals("Cấp 4", text(R.id.tv_level));
        assertEquals("5,000", text(R.id.tv_money));

        act.findViewById(R.id.ll_history).performClick();
        assertEquals(1, GameServer.sent("client_getLog").size());
        // One log entry in the JSON array yields one row in the history list.
        GameServer.reply("client_getLogRS", "[{\"date\":\"01/01\",\"action\":\"Thang 100\"}]");
        HistoryView history = overlay(act, HistoryView.class);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, ((LinearLayout) history.findViewById(R.id.list_player)).getChildCount());

        press(act.findViewById(R.id.iv_btn_rank));
        assertEquals(1, GameServer.sent("client_rank").size());
        SFSObject rank = new SFSObject();
        rank.putByteArray("d", new byte[0]);
        // The rank reply holds two JSON lists; the exp list has one entry and the money list two,
        // which is how the tab switch below is told apart.
        rank.putUtfString("exp", "[{\"username\":\"a\",\"exp\":\"9\",\"money\":\"1\"}]");
        rank.putUtfString("money", "[{\"username\":\"b\",\"exp\":\"1\",\"money\":\"9\"},"
                + "{\"username\":\"c\",\"exp\":\"1\",\"money\":\"8\"}]");
        GameServer.event("extensionResponse", "cmd", "client_rankRS", "params", rank);
        ListRankView ranks = overlay(act, ListRankView.class);
        LinearLayout rows = ranks.findViewById(R.id.list_player);
        assertEquals(View.VISIBLE, ranks.getVisibility());
        // The overlay opens on the one-row exp list; btn_daigia switches it to the two-row money
        // list.
        assertEquals(1, rows.getChildCount());
        ranks.findViewById(R.id.btn_daigia).performClick();
        assertEquals(2, rows.getChildCount());

        act.findViewById(R.id.ll_setting).performClick();
        assertEquals(View.VISIBLE, overlay(act, SettingView.class).getVisibility());
    }

    @Test
    public void zoneButtonsOpenTheRoomsOfTheirZone() throws Exception {
        int[] buttons = {R.id.iv_tapsu, R.id.iv_dai_gia, R.id.iv_vip, R.id.iv_giai_dau};
        // Button i must store i as "id_server_selected" before opening ChoiceRoomActivity, e.g.
        // iv_vip at index 2 stores "2".
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                // Each press finishes the activity (asserted below), so every later button is
                // tested on a freshly built one.
                act = Robolectric.buildActivity(ChoiceServerActivity.class).setup().get();
            }
            press(act.findViewById(buttons[i]));
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(ChoiceRoomActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("" + i, CacheJson.getItem(act, "id_server_selected"));
            assertTrue(act.isFinishing());
        }
        // Under "XITO" the tournament button shows a NoticeView instead of leaving, and no
        // activity is started.
        Lobby.enter(RuntimeEnvironment.getApplication(), "XITO");
        act = Robolectric.buildActivity(ChoiceServerActivity.class).setup().get();
        press(act.findViewById(R.id.iv_giai_dau));
        assertEquals(View.VISIBLE, overlay(act, NoticeView.class).getVisibility());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void topUpAsksForTcoinAndFriendsOpenTheirList() throws Exception {
        View topUp = act.findViewById(R.id.ll_nap_chip);
        assertEquals(View.VISIBLE, topUp.getVisibility());
        topUp.performClick();
        assertEquals(1, GameServer.sent("client_getTcoin").size());
        GameServer.reply("client_getTcoin_rs", 1500.0);
        // The tcoin reply 1500.0 is cached as "1500", without a decimal part, before
        // NapChipActivity is opened.
        assertEquals("1500", CacheJson.getItem(act, "tcoin"));
        assertEquals(NapChipActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity so the friends click is checked on its own started-activity queue.
        act = Robolectric.buildActivity(ChoiceServerActivity.class).setup().get();
        act.findViewById(R.id.ll_friends).performClick();
        assertEquals(FriendListActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticesLostConnectionAndBack() throws Exception {
        GameServer.event("login", "user", me);
        NoticeView notice = overlay(act, NoticeView.class);
        // The login error message is JSON; only its "msg" field reaches the notice text.
        GameServer.event("loginError", "errorMessage", "{\"msg\":\"Tai khoan bi khoa\",\"ec\":\"101\"}");
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Tai khoan bi khoa", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());
        SFSObject err = new SFSObject();
        err.putByteArray("d", new byte[0]);
        err.putUtfString("cmd", "client_addchip");
        err.putUtfString("msg", "Khong du T-coin");
        // An "error_rs" extension response shows its "msg" field in the same NoticeView.
        GameServer.event("extensionResponse", "cmd", "error_rs", "params", err);
        assertEquals("Khong du T-coin", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());
        // Admin messages are shown with a "MOD: " prefix.
        GameServer.event("adminMessage", "message", "bao tri");
        assertEquals("MOD: bao tri", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());

        GameServer.event("connectionLost", "reason", "unknown");
        assertEquals("Mất kết nối tới server", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());
        // Agreeing to the lost-connection notice returns to ChoiceGameActivity.
        notice.findViewById(R.id.btn_agree).performClick();
        assertEquals(ChoiceGameActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act = Robolectric.buildActivity(ChoiceServerActivity.class).setup().get();
        // Back also returns to ChoiceGameActivity and finishes this screen.
        act.onBackPressed();
        assertEquals(ChoiceGameActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
