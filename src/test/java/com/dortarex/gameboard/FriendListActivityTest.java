/*
 * Robolectric tests for FriendListActivity, opened after entering a lobby and connecting the fake
 * GameServer, so the request the activity sends on creation can be answered. One test checks the
 * friend rows and the back button, the other an error notice from the server. Each test sets
 * Constant.checkGoBack before leaving and expects a different screen next: false leads to
 * ChoiceRoomActivity, true to ChoiceServerActivity.
 */
package com.dortarex.gameboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {
    private FriendListActivity act;

    /** Opened from a lobby screen, whose connection stays up. */
    @Before
    public void setUp() throws Exception {
        // The lobby is entered before connecting, and the activity is built only after both.
        Lobby.enter(RuntimeEnvironment.getApplication(), "TLMN");
        GameServer.connect();
        act = Robolectric.buildActivity(FriendListActivity.class).setup().get();
    }

    @Test
    public void showsTheFriendListAndGoesBackToTheScreenItCameFrom() throws Exception {
        // Creating the activity sends exactly one request "4".
        assertEquals(1, GameServer.sent("4").size());
        // The reply lists two friends, each as a name, a status text and a number; row 1 shows the
        // second one.
        GameServer.reply("4", (short) 1, "alice", "Dang choi", 11, "carl", "Vang mat", 12);
        ListView list = act.findViewById(R.id.lv_friend_list);
        // Waits because the reply reaches the adapter asynchronously.
        Lobby.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("carl", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("Vang mat", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());

        Constant.checkGoBack = false;
        act.findViewById(R.id.iv_btn_back).performClick();
        assertEquals(ChoiceRoomActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Leaving by the back button closes the server connection.
        assertFalse(SFSController.getSFSClient().isConnected());
    }

    @Test
    public void anErrorNoticeLeadsBack() throws Exception {
        // An error_rs for request "4" shows its message in a NoticeView overlay.
        GameServer.reply("error_rs", false, "4", "Khong tai duoc");
        NoticeView notice = Lobby.overlay(act, NoticeView.class);
        assertEquals("Khong tai duoc", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());
        Constant.checkGoBack = true;
        notice.getBtnOk().performClick();
        assertEquals(ChoiceServerActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
