package com.dortarex.gameboard;

import static com.dortarex.testutil.GameServer.reply;
import static com.dortarex.testutil.GameServer.sentD;
import static com.dortarex.testutil.Lobby.assertLeftForTheRoomList;
import static com.dortarex.testutil.Lobby.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.testutil.GameServer;
import com.dortarex.testutil.Lobby;
import com.dortarex.tlmn.view.ChatView;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.entities.SFSUser;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

@RunWith(RobolectricTestRunner.class)
public class XiToTest {
	private static final int ME = 7, BOB = 8;
	private XiTo board;

	/** ChoiceRoomActivity's table join: logged-in shared client, the table prefs, then the board. */
	@Before
	public void joinTable() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Lobby.enter(app, "XITO");
		GameServer.login(ME, "me");
		// No password is given here, unlike the Tá lả table.
		Lobby.table(app, "xito2_7", null, "z0", "0", "0", "Bình dân");
		board = Robolectric.buildActivity(XiTo.class).setup().get();
	}

	/** The server events and the timer are singletons; later tests start without this board or its chat. */
	@After
	public void stopEvents() throws Exception {
		BoardTestBase.clearListeners();
	}

	/**
	 * Only runs the tasks that fall due within ms, without the extra idle() the Tá lả tests use.
	 */
	private void pass(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private <T> T field(String name) throws Exception {
		return Lobby.field(board, name);
	}

	/** "123" with bet 1000 and the seats given as {index, sfsId, money} triples. */
	private void position(int idStart, int... seats) throws Exception {
		// The fourth value says whose view the snapshot is for: ME seats me, BOB makes me a
		// watcher and -1 gives an empty table. The last value counts the seats, for example 6 / 3
		// = 2 for position(ME, 1, ME, 50000, 4, BOB, 60000).
		List<Object> f = new ArrayList<>(Arrays.asList(1000, 1000, 100000, idStart, false, 15, (short) (seats.length / 3)));
		for (int i = 0; i < seats.length; i += 3) {
			// Nine values per seat, with 1000 + id as the fourth, so me gets 1007.
			f.addAll(Arrays.asList((short) seats[i], true, 100, 1000 + seats[i + 1], seats[i + 1], name(seats[i + 1]),
					(double) seats[i + 2], "1.2.3.4", (short) 0));
		}
		reply("123", f.toArray());
	}

	private static String name(int id) {
		// Every id other than ME is named bob.
		return id == ME ? "me" : "bob";
	}

	/** "120": the player sits at the seat. */
	private void sits(int id, int seat, double money) throws Exception {
		// The seat is sent twice, first as an int and then as a short.
		reply("120", seat, (short) seat, true, 100, 1000 + id, id, name(id), money, false, "1.2.3.4", (short) 0);
	}

	/** An empty table where I sit first (seat 1, owner), then bob (seat 3). */
	private void ownTable() throws Exception {
		position(-1);
		sits(ME, 1, 20000);
		sits(BOB, 3, 30000);
	}

	/** Start, then "129" deals me cards 5 and 9 and bob two hidden ones; 4 s later the pick frame shows. */
	private void deal() throws Exception {
		tap(field("sChiabai"));
		// My two cards are 5 and 9; the 4100 ms wait goes just past the 4 s after which the pick
		// frame shows.
		reply("129", 0, (short) 2, (short) 1, ME, 0, 0.0, (short) 3, BOB, 0, 0.0, (short) 2, (short) 5, (short) 9);
		pass(4100);
	}

	private void reveal() throws Exception {
		reply("114", ME, (short) 5);
		reply("114", BOB, (short) 11);
	}

	private void tap(RectangularShape s) {
		// No looper time passes after the tap; callers wait with pass when they need to.
		Lobby.tap(board.getEngine().getScene(), s);
	}

	private View view(String overlay, int id) throws Exception {
		return this.<View>field(overlay).findViewById(id);
	}

	private AvatarSprite avatar(int seat) throws Exception {
		// Indexed by screen slot: with me at seat 1, my avatar is slot 2 and bob at seat 4 is slot
		// 0.
		return (AvatarSprite) this.<List<?>>field("mGroupAvatar").get(seat);
	}

	private void answer(int button) {
		// Clicks the button of the most recent dialog, then runs what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a text on the scene reads so. */
	private boolean shows(String text) {
		Scene scene = board.getEngine().getScene();
		// Only direct children of the scene are searched, so a text inside another entity is not
		// found.
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity e = scene.getChildByIndex(i);
			if (e instanceof Text && text.equals(((Text) e).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	private void openSettings(int item) {
		press(board.findViewById(R.id.iv_setting));
		press(board.findViewById(item));
	}

	@Test
	public void joinRotatesTheSeatsSoIAmAtTheBottom() throws Exception {
		// Index 0 is the first join request; its first string is the table name.
		assertEquals("xito2_7", sentD("client_joinroom", 0).readUTF());
		position(ME, 1, ME, 50000, 4, BOB, 60000);
		assertEquals("me", avatar(2).getTextName().getText().toString());
		assertEquals("bob", avatar(0).getTextName().getText().toString());
		// mPlayers index 1 holds bob, whose seat 4 is shown at the upper left.
		assertEquals(Location.player_up_left, this.<List<Player>>field("mPlayers").get(1).getLocation());
		assertTrue(this.<Sprite>field("sChiabai").isVisible());
		// One info button for each of the two seated players.
		assertEquals(2, this.<List<?>>field("ListInfor").size());
		assertTrue(((TextView) board.findViewById(R.id.tv_config)).getText().toString().contains("Phòng 2 Bàn 7"));

		// a watcher sees the server's seats, the free ones offering a place
		position(BOB, 4, BOB, 60000);
		assertEquals("bob", avatar(3).getTextName().getText().toString());
		List<Sprite> free = field("mGroupAvatarBlank");
		// Free slot 0 is on the scene, while slot 3, taken by bob, has no parent.
		assertEquals(board.getEngine().getScene(), free.get(0).getParent());
		assertEquals(null, free.get(3).getParent());

		// mid-hand, a seat whose card list is still empty does not stop the seating
		reply("123", 1000, 1000, 100000, BOB, true, 15, (short) 1,
				(short) 2, true, 100, 1008, BOB, "bob", 60000.0, "1.2.3.4", false, "", (short) 0);
		assertEquals("bob", avatar(1).getTextName().getText().toString());
		assertTrue(shows("Xin vui lòng chờ ván chơi kết thúc!"));
	}

	@Test
	public void sittingDownBringsMoneyWithinTheBetLimits() throws Exception {
		position(BOB, 2, BOB, 60000);
		tap(this.<List<Sprite>>field("mGroupAvatarBlank").get(0));
		assertEquals("Min 20000", ((TextView) view("chuyenGoldView", R.id.min)).getText().toString());
		assertEquals("Max 200000", ((TextView) view("chuyenGoldView", R.id.max)).getText().toString());
		press(view("chuyenGoldView", R.id.btn_agree));
		// Free slot 0 of a watcher sends seat 1.
		ByteArray d = sentD("120", 0);
		assertEquals(1, d.readInt());
		// the slider opens at the top, so the whole maximum goes in unless moved
		assertEquals(200000.0, d.readDouble(), 0);
		assertEquals(View.GONE, this.<View>field("chuyenGoldView").getVisibility());

		sits(ME, 1, 200000);
		assertEquals("me", avatar(2).getTextName().getText().toString());
		assertEquals("bob", avatar(3).getTextName().getText().toString());

		// on an empty table the seat asks for the table's settings first
		position(-1);
		tap(this.<List<Sprite>>field("mGroupAvatarBlank").get(4));
		assertEquals(View.VISIBLE, this.<View>field("configTable").getVisibility());
	}

	@Test
	public void theSeatedOwnerConfiguresTheTable() throws Exception {
		ownTable();
		openSettings(R.id.textView11);
		// The increase button moves the time to 20, and the bet is typed in; both go out in "118"
		// as ints, time first.
		press(view("configTable", R.id.thietlap_button_increase));
		((EditText) view("configTable", R.id.thietlap_cuoc)).setText("2000");
		press(view("configTable", R.id.thietlap_button_agree));
		ByteArray d = sentD("118", 0);
		assertEquals(20, d.readInt());
		assertEquals(2000, d.readInt());
		assertEquals(View.GONE, this.<View>field("configTable").getVisibility());

		// The echo updates the config line with the new bet and time.
		reply("118", 20, 2000, " ");
		String config = ((TextView) board.findViewById(R.id.tv_config)).getText().toString();
		assertTrue(config, config.contains("2000") && config.contains("20s"));
	}

	@Test
	public void theOwnerInvitesWaitingPlayersToFreeSeats() throws Exception {
		ownTable();
		tap(this.<List<Sprite>>field("mGroupAvatarMoichoi").get(0));
		assertEquals(1, GameServer.sent("client_listWaitingHandler").size());
		// Each waiting player takes six values, and two more follow the list; dan, the second row,
		// has id 13.
		reply("client_listWaitingHandlerRs", "carol", 90000.0, 12, 0, 0, true, "dan", 5000.0, 13, 0, 0, false, 1, 1);
		View invite = field("inviteView");
		((CheckBox) ((View) ((ViewGroup) invite.findViewById(R.id.list_player)).getChildAt(1))
				.findViewById(R.id.rdb_invite)).setChecked(true);
		press(invite.findViewById(R.id.btn_agree));
		assertEquals(1, GameServer.sent("client_invite").size());
		// The invited id is checked both in the request params and in the encoded data.
		assertEquals(13, GameServer.sent("client_invite").get(0).getParams().getInt("uId").intValue());
		assertEquals(13, sentD("client_invite", 0).readInt());
	}

	@Test
	public void theOwnerStartsOnceSomeoneElseSits() throws Exception {
		position(-1);
		sits(ME, 1, 20000);
		tap(field("sChiabai"));
		// With no other player seated, tapping start sends nothing.
		assertEquals(0, GameServer.sent("102").size());
		sits(BOB, 3, 30000);
		tap(field("sChiabai"));
		assertEquals(1, GameServer.sent("102").size());
		assertFalse(this.<Sprite>field("sChiabai").isVisible());
	}

	@Test
	public void theDealGivesTwoHiddenCardsASeatThenTheChoice() throws Exception {
		ownTable();
		deal();
		// Two hidden cards for each of the two seats make 4.
		assertEquals(4, this.<List<?>>field("listCardUp").size());
		Sprite frame = field("bgChontay");
		assertTrue(frame.isVisible());
		int cards = 0;
		CardSprite card = null;
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildByIndex(i) instanceof CardSprite) {
				card = (CardSprite) frame.getChildByIndex(i);
				cards++;
			}
		}
		assertEquals(2, cards);
		// untouched, the pick closes when its 5 s bar runs out and its cards take no more taps
		pass(5100);
		assertFalse(frame.isVisible());
		tap(card);
		assertEquals(0, GameServer.sent("114").size());
	}

	@Test
	public void theChosenCardIsSentAndTheRevealsShowTheCards() throws Exception {
		ownTable();
		deal();
		Sprite frame = field("bgChontay");
		List<CardSprite> cards = new ArrayList<>();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildByIndex(i) instanceof CardSprite) {
				cards.add((CardSprite) frame.getChildByIndex(i));
			}
		}
		tap(cards.get(1));
		// Card 9 was the second card in the frame, so the pick sends my id and 9.
		ByteArray d = sentD("114", 0);
		assertEquals(ME, d.readInt());
		assertEquals(9, d.readShort());
		assertFalse(frame.isVisible());
		// once chosen, a tap where the other card lay sends nothing
		tap(cards.get(0));
		assertEquals(1, GameServer.sent("114").size());

		reveal();
		List<Player> players = field("mPlayers");
		// the revealed card (server id + 24) joins the revealing player's cards
		assertEquals(11 + 24, players.get(1).getLastIdCard());
		assertEquals("$19,000", avatar(2).getText().getText().toString());
		assertEquals("$2,000", this.<Text>field("textTongTien").getText().toString());
		// each card is drawn once: no two shown cards lie on the same spot
		Scene scene = board.getEngine().getScene();
		List<String> spots = new ArrayList<>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity e = scene.getChildByIndex(i);
			if (e instanceof CardSprite && ((Sprite) e).isVisible()) {
				// Each visible card's position is a string key; a repeated key means a card was
				// drawn twice.
				assertFalse("two cards at " + e.getX() + "," + e.getY(), spots.contains(e.getX() + "," + e.getY()));
				spots.add(e.getX() + "," + e.getY());
			}
		}
	}

	@Test
	public void theNextCardsAreDealtFaceUp() throws Exception {
		ownTable();
		deal();
		reveal();
		// Two cards, one face up for each player: 20 and 21 are stored as 44 and 45.
		reply("127", (short) 2, ME, (short) 20, BOB, (short) 21);
		List<Player> players = field("mPlayers");
		assertEquals(20 + 24, players.get(0).getLastIdCard());
		assertEquals(21 + 24, players.get(1).getLastIdCard());
	}

	@Test
	public void onMyTurnTheBettingPanelOpens() throws Exception {
		ownTable();
		deal();
		reveal();
		reply("128", BOB, BOB);
		// On bob's turn the raise view has not been created at all, so the lookup returns null.
		assertEquals(null, board.findViewById(R.id.tv_tt_to));
		reply("128", ME, ME);
		TextView raise = board.findViewById(R.id.tv_tt_to);
		// On my turn the raise button offers the table bet of 1,000.
		assertEquals("Tố 1,000", raise.getText().toString());
		assertTrue(raise.isEnabled());
	}

	@Test
	public void raiseCallAndFoldGoToTheServerAndBackToTheTable() throws Exception {
		ownTable();
		deal();
		reveal();
		reply("128", ME, ME);
		board.findViewById(R.id.tv_tt_to).performClick();
		// The raise sends 1000.0; the "111" echo sets my money to 18,000.
		assertEquals(1000.0, sentD("111", 0).readDouble(), 0);
		reply("111", ME, 1000.0, 18000.0, BOB, 4000.0, 0.0);
		assertEquals("$18,000", avatar(2).getText().getText().toString());
		assertEquals("Tăng tố", board.txtMessage.getText().toString());

		reply("111", BOB, 2000.0, 26000.0, ME, 7000.0, 1000.0);
		assertEquals(View.VISIBLE, this.<View>field("toView").getVisibility());
		// After bob raises 2000 the panel opens again and the call button shows that amount.
		assertEquals("Theo 2,000", ((TextView) board.findViewById(R.id.tv_tt_theo)).getText().toString());
		board.findViewById(R.id.tv_tt_theo).performClick();
		assertEquals(1, GameServer.sent("110").size());
		reply("110", ME, 1000.0, 17000.0, 8000.0);
		assertEquals("Theo bài", board.txtMessage.getText().toString());

		reply("128", ME);
		board.findViewById(R.id.iv_tt_upbo).performClick();
		// The fold request carries an empty payload.
		assertEquals(0, sentD("109", 0).getLength());
		reply("109", ME);
		assertEquals("Úp bỏ", board.txtMessage.getText().toString());
		// Slot 2 is my seat, so my fold marker is the third in the list.
		assertTrue(((Sprite) this.<List<?>>field("listUpBo").get(2)).isVisible());

		// after a reset ("103") the next round's bet bubble is on the table again
		reply("103");
		// The same seats as ownTable, with the money left after the last round.
		position(ME, 1, ME, 17000, 3, BOB, 26000);
		deal();
		reveal();
		reply("111", BOB, 1000.0, 25000.0, ME, 2000.0, 0.0);
		assertEquals("Tăng tố", board.txtMessage.getText().toString());
		// The bubble and its text must be attached to the scene again after the reset.
		assertEquals("bet text detached", board.getEngine().getScene(), board.txtMessage.getParent());
		assertEquals("bet bubble detached", board.getEngine().getScene(), board.bgMessage.getParent());
	}

	@Test
	public void theRoundEndsWithResultsASummaryAndATopUp() throws Exception {
		ownTable();
		deal();
		reveal();
		reply("126", BOB, (short) 2, (short) 3, BOB, 0, 16000.0, "Thắng", (short) 1, ME, 0, -16000.0, "Thua");
		assertTrue(shows("Thua") && shows("Thắng"));
		openSettings(R.id.textView33);
		View summary = field("mSummaryView");
		assertEquals(View.VISIBLE, summary.getVisibility());
		ViewGroup rows = summary.findViewById(R.id.list_player);
		assertEquals(2, rows.getChildCount());
		// my record comes first
		assertEquals("Thua", ((TextView) rows.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
		// I lost, so my seat (down, marker slot 2) shows the loss marker
		List<?> thua = field("listThua");
		assertTrue("no loss marker on my seat", ((Sprite) thua.get(2)).isVisible());

		// below five bets left: after 5 s the top-up asks for money, 1 to 200 bets
		pass(5100);
		assertEquals("Min 1000", ((TextView) view("chuyenGoldView", R.id.min)).getText().toString());
		press(view("chuyenGoldView", R.id.btn_agree));
		assertEquals(200000.0, sentD("104", 0).readDouble(), 0);
	}

	@Test
	public void theOwnerKicksAPlayer() throws Exception {
		ownTable();
		// Index 0 is bob's kick button; the list is empty once he is kicked.
		tap((Sprite) this.<List<?>>field("kick").get(0));
		assertEquals(BOB, sentD("107", 0).readInt());
		assertEquals(0, this.<List<?>>field("kick").size());
	}

	@Test
	public void playerInfoShowsAndOffersATopUpForMe() throws Exception {
		ownTable();
		// Index 0 is my own info button, which offers the top-up.
		tap((Sprite) this.<List<?>>field("ListInfor").get(0));
		assertEquals(ME, sentD("info_player", 0).readInt());
		reply("info_player_rs", "me", 20000.0, 100, 3, 10, 2, 1007, ME, (short) 0);
		assertEquals("me", ((TextView) view("infoPlayerView", R.id.username)).getText().toString());
		view("infoPlayerView", R.id.ll_napchip).performClick();
		assertEquals(1, GameServer.sent("client_getTcoin").size());
		reply("client_getTcoin_rs", 50000.0);
		// The 50000.0 from the server is cached as the string "50000".
		assertEquals("50000", CacheJson.getItem(board, "tcoin"));
		assertEquals(View.VISIBLE, this.<View>field("napChipMainView").getVisibility());
	}

	@Test
	public void chatGoesToTheRoomAndShowsOverTheSender() throws Exception {
		ownTable();
		press(board.findViewById(R.id.iv_chat));
		ChatView chat = field("chatView");
		assertEquals(View.VISIBLE, chat.getVisibility());
		chat.getMessageText().setText("xin chao");
		chat.getSendChatButton().performClick();
		PublicMessageRequest sent = null;
		for (IRequest r : SFSController.getSFSClient().getSentRequests()) {
			// Keeps the last public message request among everything the client sent.
			sent = r instanceof PublicMessageRequest ? (PublicMessageRequest) r : sent;
		}
		assertEquals("xin chao", sent.getMessage());
		assertEquals("me", sent.getParams().getUtfString("userName"));

		// the line carries the sender's name, not mine
		board.getSharedPreferences("user_info_thapthanh_game", Context.MODE_PRIVATE).edit().putString("username", "me").commit();
		GameServer.event("publicMessage", "sender", new SFSUser(BOB, "bob"), "message", "hi");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) chat.findViewById(R.id.textOutput)).getText().toString().endsWith("[bob]: hi\n"));
		assertTrue(shows("hi"));
	}

	@Test
	public void theSettingsMenuTakesAShotAndLeavesAfterTheRound() throws Exception {
		ownTable();
		// The shot item shows a toast naming the saved file, and the leave item queues the leave
		// until the round ends.
		openSettings(R.id.textView22);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Screen_"));
		openSettings(R.id.textView44);
		deal();
		reply("126", BOB, (short) 2, (short) 1, ME, 0, -1000.0, "Thua", (short) 3, BOB, 0, 1000.0, "Thắng");
		// The round's result plus 7 s leads to the room list without any further tap.
		pass(7000);
		assertEquals(ChoiceRoomActivity.class.getName(),
				shadowOf(board).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksThenLeavesForTheRoomList() throws Exception {
		ownTable();
		board.onBackPressed();
		// Cancelling keeps the board open; the back icon then asks again, and confirming leaves.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(board.isFinishing());
		press(board.findViewById(R.id.iv_back));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertLeftForTheRoomList(board);
	}
}
