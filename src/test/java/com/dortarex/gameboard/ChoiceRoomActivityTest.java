/*
 * Drives the room-choice screen against the scripted game server. open() seeds the cache the way
 * the server choice leaves it, builds the activity and waits until its first request, the login,
 * is on the shared client. Tests then push server replies and events through GameServer, click
 * views or overlays, and check the requests sent, the texts shown, the cache items stored for a
 * board and which activity starts next. The cases cover room and table lists, a locked table,
 * quick play for each game, login errors that move to zone 0, rejoining after a board and the
 * lobby's side panels.
 */
package com.dortarex.gameboard;

import static com.dortarex.testutil.Lobby.overlay;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.couptt.data.DataMgr;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.view.HistoryView;
import com.dortarex.gamebai.view.InviteView;
import com.dortarex.gamebai.view.ListRankView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.gamebai.view.SettingView;
import com.dortarex.gamebai.view.TablePassView;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sfs2x.client.entities.Room;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;

@RunWith(RobolectricTestRunner.class)
public class ChoiceRoomActivityTest {
    /**
     * The zone's display name, shown in the room label and stored as zname when a table is joined.
     */
    private static final String TAP_SU = "T\u00e2\u0323p s\u01b0\u0323";
    private ChoiceRoomActivity act;

    /** Enters a zone of the game as ChoiceServerActivity leaves it (fresh client), once the login is sent. */
    private void open(String game, String zone) throws Exception {
        Lobby.enter(RuntimeEnvironment.getApplication(), game);
        CacheJson.saveitem(RuntimeEnvironment.getApplication(), "id_server_selected", zone);
        // idRoom is static, so it is reset before every activity is built.
        ChoiceRoomActivity.idRoom = 1;
        act = Robolectric.buildActivity(ChoiceRoomActivity.class).setup().get();
        // The login is sent off the main thread, so this polls until something appears on the
        // client.
        Lobby.until(() -> !SFSController.getSFSClient().getSentRequests().isEmpty());
    }

    private static List<LoginRequest> logins() {
        // LoginRequests in the order they were sent, so get(1) is the retry after a refused login.
        List<LoginRequest> found = new ArrayList<>();
        for (IRequest r : SFSController.getSFSClient().getSentRequests()) {
            if (r instanceof LoginRequest) {
                found.add((LoginRequest) r);
            }
        }
        return found;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String started() {
        // Consumes the next recorded start, so each call sees a new one.
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    private static byte[] block(Object... values) throws Exception {
        // Encodes the values into the nested byte blocks the table and rank replies carry.
        return GameServer.d(values).getBytes();
    }

    @Test
    public void roomsTablesAndJoiningALockedTable() throws Exception {
        open("TLMN", "0");
        LoginRequest login = logins().get(0);
        // Zone "0" logs in to z0 with the stored session S1 and type 1.
        assertEquals("z0", login.getZoneName());
        assertEquals("S1", login.getParams().getUtfString("sidAuthen"));
        assertEquals(1, (int) login.getParams().getInt("type"));
        GameServer.event("login", "user", new SFSUser(5, "bob", true));

        // Reply "5" gives comma-separated room names and counts; the label shows room 1 with its
        // count 10.
        GameServer.reply("5", "cho1,cho2,cho3", "10,20,30");
        assertEquals(TAP_SU + " 1: 10 (Người chơi)", text(act.getWindow().getDecorView(), R.id.tv_room_choise));
        act.findViewById(R.id.ll_show_list_rooms).performClick();
        ListView rooms = act.findViewById(R.id.lv_rooms);
        assertEquals(3, rooms.getAdapter().getCount());
        // Picking position 1 sends client_joinroom for cho2, and the label changes to room 2
        // before the server confirms.
        rooms.performItemClick(null, 1, 1);
        assertEquals("cho2", GameServer.sentD("client_joinroom", 0).readUTF());
        assertEquals(TAP_SU + " 2: 20 (Người chơi)", text(act.getWindow().getDecorView(), R.id.tv_room_choise));
        Room room = () -> "cho2";
        GameServer.event("roomJoin", "room", room);
        // The roomJoin event for cho2 sets the static idRoom to 2.
        assertEquals(2, ChoiceRoomActivity.idRoom);
        press(act.findViewById(R.id.iv_refresh_table));
        // Refreshing asks for the tables of group g2, which follows from room 2.
        assertEquals("g2", GameServer.sent("client_lobbyHandler").get(0).getParams().getUtfString("groupID"));

        byte[] defaults = block((short) 3, "g2b", 100, false, (short) 15, "Ban thuong");
        byte[] locked = block(2, 1000, true, 20, true, "Ban khoa", true, 3);
        // A block of defaults is followed by one table block with its sizes ahead of it. The
        // screen lays out two tables in the first row and the locked one, with three of four seats
        // taken, in the second.
        GameServer.reply("client_lobbyHandler", defaults.length, defaults, 1, locked.length + 4, locked.length, locked);
        LinearLayout row1 = act.findViewById(R.id.ll_row_table_1);
        LinearLayout row2 = act.findViewById(R.id.ll_row_table_2);
        assertEquals(2, row1.getChildCount());
        assertEquals(1, row2.getChildCount());
        assertEquals("3/4", text(row2.getChildAt(0), R.id.tv_player_count));
        assertEquals(View.VISIBLE, row2.getChildAt(0).findViewById(R.id.iv_lock).getVisibility());

        NoticeView notice = overlay(act, NoticeView.class);
        // With no money yet, entering the first table shows the five-bets notice, and agreeing
        // asks for the coin balance.
        row1.getChildAt(0).findViewById(R.id.ll_item_table).performClick();
        assertEquals("Bạn cần lớn hơn 5 lần cược để vào bàn!", text(notice, R.id.tv_msg));
        notice.findViewById(R.id.btn_agree).performClick();
        assertEquals(1, GameServer.sent("client_getTcoin").size());

        GameServer.reply("1", "bob", 10000.0, 77, 1, 1, 1, 1, 1, 1, "");
        // Reply "1" sets the money, shown with thousands separators as 10,000.
        assertEquals("10,000", text(act.getWindow().getDecorView(), R.id.tv_money));
        row2.getChildAt(0).findViewById(R.id.ll_item_table).performClick();
        // A locked table opens the password overlay; OK starts the board and stores the join prefs
        // checked below, including the typed password.
        TablePassView pass = overlay(act, TablePassView.class);
        assertEquals(View.VISIBLE, pass.getVisibility());
        ((EditText) pass.findViewById(R.id.et_table_pass)).setText("1234");
        press(pass.getBtnOk());
        assertEquals(TLMN.class.getName(), started());
        assertEquals("g2b2", CacheJson.getItem(act, "tableName"));
        assertEquals("1234", CacheJson.getItem(act, "tablePass"));
        assertEquals("z0", CacheJson.getItem(act, "idServer"));
        assertEquals("0", CacheJson.getItem(act, "idZone"));
        assertEquals("false", CacheJson.getItem(act, "check_mod"));
        assertEquals(TAP_SU, CacheJson.getItem(act, "zname"));
    }

    @Test
    public void zoneWithALevelMinimumLetsInAPlayerOfThatLevel() throws Exception {
        open("TLMN", "1");
        // Sets the first level minimum in the TLMN config to 2.
        DataController.getInstance().getConfigByIDGame("TLMN").getListLevel().set(0, 2);
        GameServer.reply("1", "bob", 10000.0, 77, 1, 2, 1, 1, 1, 1, "");
        // refused in zone 1, the level-2 player is moved to zone 0, whose minimum is level 2
        GameServer.event("loginError", "errorMessage", "{\"msg\":\"Khong du chip\",\"ec\":\"100\"}");
        // The retry is sent in the background, so the test waits for the second login.
        Lobby.until(() -> logins().size() == 2);
        assertEquals(2, logins().size());
        assertEquals("z0", logins().get(1).getZoneName());
        // The level from reply "1" is shown as "Cấp 2".
        assertEquals("Cấp 2", text(act.getWindow().getDecorView(), R.id.tv_level));
    }

    @Test
    public void quickPlayStartsTheBoardOfEachGame() throws Exception {
        String[] games = {"TLMN", "SAM", "TALA", "XITO", "BINH", "COUP", "COTUONG"};
        // games and boards pair by index. Each pass reopens the lobby, answers quick play with
        // table g1b1 to g1b7, and expects that game's board activity.
        Class<?>[] boards = {TLMN.class, SamMB.class, TalaMB.class, XiTo.class, BinhMB.class, CoUpMB.class,
                CoTuongMB.class};
        for (int i = 0; i < games.length; i++) {
            open(games[i], "0");
            act.findViewById(R.id.iv_btn_choingay).performClick();
            assertEquals(1, GameServer.sent("client_choinhanh").size());
            GameServer.reply("client_choinhanh_rs", "g1b" + (i + 1));
            assertEquals(boards[i].getName(), started());
            assertEquals("g1b" + (i + 1), CacheJson.getItem(act, "tableName"));
            assertTrue(act.isFinishing());
        }
        // The board info holds the last table joined, COTUONG's g1b7 in z0.
        assertEquals("z0", DataMgr.getInstance().getBoardInfo().serverName);
        assertEquals("g1b7", DataMgr.getInstance().getBoardInfo().roomName);
    }

    @Test
    public void backFromABoardRejoinsItsRoomOnTheOpenConnection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Lobby.enter(app, "TALA");
        // The client is already logged in, and the lobby list and counts are cached as a board
        // would leave them.
        GameServer.login(5, "bob");
        CacheJson.saveitem(app, "id_server_selected", "0");
        CacheJson.saveitem(app, "idServer", "z0");
        CacheJson.setitem(app, "key_list_lobby", "cho1,cho2,cho3,cho4,cho5");
        CacheJson.setitem(app, "key_list_lobby_count", "1,2,3,4,6");
        ChoiceRoomActivity.idRoom = 5;
        Constant.checkGoBack = false;
        act = Robolectric.buildActivity(ChoiceRoomActivity.class).setup().get();
        // With idRoom 5, the screen asks for player 5's info and rejoins cho5 on the open
        // connection without a new login.
        assertEquals(5, (int) GameServer.sent("info_player").get(0).getParams().getInt("id"));
        assertEquals("cho5", GameServer.sentD("client_joinroom", 0).readUTF());
        assertEquals(0, logins().size());
        // The label uses the fifth cached count, 6.
        assertEquals("Pho\u0300ng Solo: 6 (Người chơi)", text(act.getWindow().getDecorView(), R.id.tv_room_choise));
        assertEquals(5, ((ListView) act.findViewById(R.id.lv_rooms)).getAdapter().getCount());
    }

    @Test
    public void rankHistorySettingsTopUpInvitationAndFriends() throws Exception {
        open("SAM", "0");
        press(act.findViewById(R.id.iv_btn_rank));
        assertEquals(1, GameServer.sent("client_rank").size());
        byte[] byMoney = block("rich", 1, 2, 9e6);
        byte[] byExp = block("old", 1, 40, 10.0, "older", 1, 30, 10.0);
        // Two blocks are sent: one with a single rich player and one with two players.
        GameServer.reply("client_rankRS", byMoney.length, byMoney, byExp.length, byExp);
        ListRankView rank = overlay(act, ListRankView.class);
        LinearLayout rows = rank.findViewById(R.id.list_player);
        assertEquals(View.VISIBLE, rank.getVisibility());
        // The list first shows two rows; the daigia tab switches to the one-row block and the
        // level tab back to two rows.
        assertEquals(2, rows.getChildCount());
        rank.findViewById(R.id.btn_daigia).performClick();
        assertEquals(1, rows.getChildCount());
        rank.findViewById(R.id.btn_lvl).performClick();
        assertEquals(2, rows.getChildCount());

        act.findViewById(R.id.ll_history).performClick();
        assertEquals(1, GameServer.sent("client_getLog").size());
        // The history reply is a JSON array; its one entry gives one row.
        GameServer.reply("client_getLogRS", "[{\"date\":\"01/01\",\"action\":\"Thua 50\"}]");
        HistoryView history = overlay(act, HistoryView.class);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, ((LinearLayout) history.findViewById(R.id.list_player)).getChildCount());
        act.findViewById(R.id.ll_setting).performClick();
        assertEquals(View.VISIBLE, overlay(act, SettingView.class).getVisibility());

        act.findViewById(R.id.ll_nap_chip).performClick();
        GameServer.reply("client_getTcoin_rs", 300.0);
        // The coin balance 300.0 is stored as "300" before the top-up screen opens.
        assertEquals("300", CacheJson.getItem(act, "tcoin"));
        assertEquals(NapChipActivity.class.getName(), started());

        // The previous screen has started another activity, so a fresh one is opened for each
        // remaining part.
        open("SAM", "0");
        GameServer.reply("client_inviteRS", 1, 500.0, 1, "alice", "g1b7", 2500, 150, "");
        InviteView invite = overlay(act, InviteView.class);
        assertEquals(View.VISIBLE, invite.getVisibility());
        assertEquals("alice mu\u00f4\u0301n m\u01a1\u0300i b\u1ea1n va\u0300o Ba\u0300n 7", text(invite, R.id.tv_msg));
        assertEquals("2p-30s", text(invite, R.id.tv_timer));
        // Accepting the invitation starts the Sâm board for the inviting table and stores its
        // name.
        invite.getBtnOk().performClick();
        assertEquals(SamMB.class.getName(), started());
        assertEquals("g1b7", CacheJson.getItem(act, "tableName"));

        open("SAM", "0");
        act.findViewById(R.id.ll_friends).performClick();
        // The friends entry opens FriendListActivity.
        assertEquals(FriendListActivity.class.getName(), started());
    }

    @Test
    public void errorNoticesLoginErrorsAndBack() throws Exception {
        open("TLMN", "1");
        // Zone "1" first logs in to z1.
        assertEquals("z1", logins().get(0).getZoneName());
        NoticeView notice = overlay(act, NoticeView.class);
        GameServer.event("loginError", "errorMessage", "{\"msg\":\"Khong du chip\",\"ec\":\"100\"}");
        // A loginError's JSON msg is shown in the notice, and the selected zone falls back to "0"
        // for the retry to z0.
        assertEquals("Khong du chip", text(notice, R.id.tv_msg));
        assertEquals("0", CacheJson.getItem(act, "id_server_selected"));
        Lobby.until(() -> logins().size() == 2);
        assertEquals("z0", logins().get(1).getZoneName());
        notice.findViewById(R.id.btn_agree).performClick();
        // For error code 100, agreeing asks for the coin balance.
        assertEquals(1, GameServer.sent("client_getTcoin").size());

        GameServer.event("login", "user", new SFSUser(5, "bob", true));
        // Later errors such as a full table or a game in progress elsewhere replace the notice
        // text.
        GameServer.reply("error_rs", false, "client_joinroom_full", "Ban da day");
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Ban da day", text(notice, R.id.tv_msg));
        GameServer.reply("check_reconnect", "Ban dang choi o ban khac", "g1");
        assertEquals("Ban dang choi o ban khac", text(notice, R.id.tv_msg));
        GameServer.event("loginError", "errorMessage", "{\"msg\":\"Het phien\",\"ec\":\"101\"}");
        assertEquals("Het phien", text(notice, R.id.tv_msg));
        // For error code 101, agreeing goes back to ChoiceServerActivity instead.
        notice.findViewById(R.id.btn_agree).performClick();
        assertEquals(ChoiceServerActivity.class.getName(), started());

        open("TLMN", "0");
        // Back from the lobby also returns to the server choice and finishes this screen.
        act.onBackPressed();
        assertEquals(ChoiceServerActivity.class.getName(), started());
        assertTrue(act.isFinishing());
    }
}
