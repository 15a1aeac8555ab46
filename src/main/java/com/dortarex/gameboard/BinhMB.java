/*
 * Runs the Mậu Binh table on AndEngine: the camera is sized from an 800x480 design, resources load
 * the 52 card faces, and the scene holds seven labelled buttons plus an info line, under Android
 * overlays for settings, the special-hand list, chat and notices. Server callbacks and touches are
 * both queued to the UI thread; callbacks go through post into handle, keyed by a command number,
 * and touches into touch. handle rebuilds players and seats, the own hand and captions, while
 * touch presses buttons or swaps cards. Drawn entities are kept in seats and table so clear can
 * detach them as a group under the engine lock.
 */
package com.dortarex.gameboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dortarex.binhtt.customsprites.ButtonSprite2;
import com.dortarex.binhtt.customsprites.Card;
import com.dortarex.binhtt.customsprites.CardSprite;
import com.dortarex.binhtt.customsprites.MessageSprite;
import com.dortarex.binhtt.entitys.BinhPlayerData;
import com.dortarex.binhtt.entitys.Cuoc;
import com.dortarex.binhtt.entitys.DataCompare;
import com.dortarex.binhtt.entitys.Player;
import com.dortarex.binhtt.locations.ConfigLocation;
import com.dortarex.binhtt.locations.Location;
import com.dortarex.binhtt.smartfox.InGameCallback;
import com.dortarex.binhtt.smartfox.SmartfoxHandler;
import com.dortarex.binhtt.utils.CardFactory;
import com.dortarex.binhtt.utils.JsonHelper;
import com.dortarex.binhtt.utils.MoneyAni;
import com.dortarex.binhtt.views.ListMBView;
import com.dortarex.binhtt.views.SettingView;
import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.NoticeView;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.util.ByteArray;

/**
 * Mậu Binh board. binhtt's SmartfoxHandler is the SmartFox listener; InGameCallback hands each
 * table event to this delegate, which moves it to the UI thread and draws it with binhtt's views.
 * Hands are kept in the order smartSort produces and sendSortDone sends: [5 back, 5 middle, 3 front].
 */
public class BinhMB extends SimpleBaseGameActivity implements InGameCallback.InGameDelegate, IOnSceneTouchListener {
	/**
	 * Set once in onCreateEngineOptions; every on-screen position in this class is computed from
	 * it and CAMERA_HEIGHT.
	 */
	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	/**
	 * Index i here is the index press(i) handles, and the at table in onCreateScene gives that
	 * button's position.
	 */
	private static final String[] LABELS = { "Bắt đầu", "Xếp xong", "Tự xếp", "Báo", "Cài đặt", "Chat", "Thoát" };
	private final InGameCallback cb = InGameCallback.getInstance();
	private final Handler mHandler = new Handler();
	private Scene mScene;
	private Font mFont;
	private final ITextureRegion[] cardRegions = new ITextureRegion[52];
	private ITextureRegion mMsgRegion;
	/**
	 * Parallel to LABELS: buttons[i] carries LABELS[i].
	 */
	private final Sprite[] buttons = new Sprite[LABELS.length];
	private Text info;
	private SettingView settingView;
	private ListMBView listMBView;
	private ChatView chatView;
	private NoticeView noticeView;
	/**
	 * Replaced as a whole by commands 100 and 103, so me must be looked up again afterwards.
	 */
	private List<Player> players = new ArrayList<Player>();
	private Player me;
	/**
	 * Kept in hand order, back 5 then middle 5 then front 3; layHand, ids and declare all rely on
	 * that order.
	 */
	private final List<CardSprite> myCards = new ArrayList<CardSprite>();
	/**
	 * seats holds the name labels; table holds cards, captions and money animations. clear empties
	 * both the scene and the list.
	 */
	private final List<IEntity> seats = new ArrayList<IEntity>(), table = new ArrayList<IEntity>();
	/**
	 * The card chosen for a swap, tinted blue until unpick restores white.
	 */
	private CardSprite picked;
	/**
	 * playing runs from showMine to the summary; done is set once the hand is sent or the
	 * comparison arrives; autoXep says the current order came from smart sort and goes out with
	 * sendSortDone.
	 */
	private boolean playing, done, autoXep;
	/**
	 * min and max come from command 115 and bound the stake; max 0 leaves the stake without an
	 * upper bound.
	 */
	private int myId, min, max;
	/**
	 * rejoin is the table saved by onReconnect for notice action 3.
	 */
	private String tableName, rejoin;
	/**
	 * Default settings shown until a 110 or 140 payload replaces them.
	 */
	private Cuoc cuoc = new Cuoc(90, 0, false, false, false, (short) 0, "");

	@Override
	public EngineOptions onCreateEngineOptions() {
		float width = getWindowManager().getDefaultDisplay().getWidth(), height = getWindowManager().getDefaultDisplay().getHeight();
		// As TalaMB: an 800x480 design size, widened or heightened to the screen's ratio.
		if (480 / height < 800 / width) {
			// Screens taller than 5:3 keep width 800: 1024x768 gives 480/768 = 0.625 < 800/1024 =
			// 0.78, so the height becomes 800/1024*768 = 600.
			CAMERA_WIDTH = 800;
			CAMERA_HEIGHT = (int) (800 / width * height);
		} else {
			// Wider screens keep height 480: 1280x720 gives 0.667, not below 0.625, so the width
			// becomes 480/720*1280 = 853.
			CAMERA_WIDTH = (int) (480 / height * width);
			CAMERA_HEIGHT = 480;
		}
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT));
	}

	@Override
	public void onCreateResources() {
		FontFactory.setAssetBasePath("font/");
		mFont = FontFactory.createFromAsset(getFontManager(), new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR),
				getAssets(), "aria.ttf", 16, true, Color.WHITE);
		mFont.load();
		// The 1235x492 sheet: 13 columns (A, 2..K) of 95 px by 4 suit rows of 123 px.
		BitmapTextureAtlas deck = atlas("carddeck_tiled.png", 1235, 492);
		// Each id's region is cut at the position CardFactory reports for it, so cardRegions[id]
		// is the face that CardSprite.setIdCard(id) describes.
		for (int id = 0; id < 52; id++) {
			Card card = CardFactory.getCardById(id);
			cardRegions[id] = TextureRegionFactory.extractFromTexture(deck, card.getTexturePositionX(), card.getTexturePositionY(),
					Card.CARD_WIDTH, Card.CARD_HEIGHT);
		}
		mMsgRegion = TextureRegionFactory.extractFromTexture(atlas("tala/chat_bubble.png", 255, 170));
	}

	/**
	 * MoneyAni and ButtonSprite2 move the factory's shared base path, so it is set on every load.
	 */
	private BitmapTextureAtlas atlas(String file, int w, int h) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas a = new BitmapTextureAtlas(getTextureManager(), w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The image is placed at the atlas origin, so regions are cut from it by pixel position.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(a, this, file, 0, 0);
		a.load();
		return a;
	}

	@Override
	public Scene onCreateScene() {
		mScene = new Scene();
		// Every touch on the scene reaches onSceneTouchEvent; buttons are hit-tested by hand in
		// touch.
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				TextureRegionFactory.extractFromTexture(atlas("bg_game.jpg", 800, 480)), getVertexBufferObjectManager())));
		float w = CAMERA_WIDTH, h = CAMERA_HEIGHT;
		// Positions by button index: start in the middle, sort done, auto sort and declare stacked
		// up the right from the bottom, settings and chat at top right, exit at top left.
		float[][] at = { { w / 2 - 51, h / 2 - 20 }, { w - 108, h - 44 }, { w - 108, h - 88 }, { w - 108, h - 132 }, { w - 108, 5 },
				{ w - 108, 49 }, { 5, 5 } };
		for (int i = 0; i < LABELS.length; i++) {
			buttons[i] = ButtonSprite2.createButton(LABELS[i], this, this);
			Text t = new Text(0, 0, mFont, LABELS[i], getVertexBufferObjectManager());
			// Centres the caption inside its button.
			t.setPosition((buttons[i].getWidth() - t.getWidth()) / 2, (buttons[i].getHeight() - t.getHeight()) / 2);
			buttons[i].attachChild(t);
			buttons[i].setPosition(at[i][0], at[i][1]);
			// zIndex 300 keeps buttons above cards, whose zIndex is at most 2*10+4 = 24, whenever
			// the scene is sorted.
			buttons[i].setZIndex(300);
			mScene.attachChild(buttons[i]);
		}
		// The info line sits under the exit button and holds up to 100 characters.
		info = new Text(5, 49, mFont, "", 100, getVertexBufferObjectManager());
		mScene.attachChild(info);
		// With no players yet and me null, the start and settings buttons are hidden at once.
		refreshButtons();
		return mScene;
	}

	@Override
	protected void onSetContentView() {
		// A hand-built layout lets Android views lie on top of the render surface.
		RelativeLayout layout = new RelativeLayout(this);
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		layout.addView(mRenderSurfaceView, new RelativeLayout.LayoutParams(createSurfaceViewLayoutParams()));
		settingView = new SettingView(this);
		listMBView = new ListMBView(this);
		listMBView.setVisibility(View.GONE);
		chatView = new ChatView(this);
		chatView.setVisibility(View.GONE);
		TabletHelper.reMargin(this, chatView, false);
		noticeView = new NoticeView(this);
		// All four overlays fill the layout and are added after the surface, so they draw over the
		// game.
		for (View v : new View[] { settingView, listMBView, chatView, noticeView })
			layout.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// One listener serves five buttons and tells them apart by identity.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == settingView.getBtnOk()) {
					Cuoc c = settingView.getCuoc();
					// A stake below min is refused; the upper check runs only when max > 0.
					if (c.getMoney() < min)
						settingView.thongBaoCuocNho(min);
					else if (max > 0 && c.getMoney() > max)
						settingView.thongBaoCuocLon(max);
					else {
						// The new settings are sent, and the view closed, only when the stake is
						// in range.
						cb.sendChangeConfig(c);
						settingView.closeView();
					}
				} else if (v == chatView.getSendChatButton()) {
					String msg = chatView.getMessageText().getText().toString();
					// An empty message is not sent, but the chat view closes all the same.
					if (msg.length() > 0)
						cb.sendMessage(msg);
					hideChat();
				} else if (v == chatView.getCancelChatButton()) {
					hideChat();
				} else {
					// Reached for the list's OK and cancel buttons; only OK declares, and both
					// close the list.
					if (v == listMBView.getBtnOk())
						declare(listMBView.getMauBinh());
					listMBView.setVisibility(View.GONE);
				}
			}
		};
		for (View v : new View[] { settingView.getBtnOk(), listMBView.getBtnOk(), listMBView.getButtonCancel(), chatView.getSendChatButton(),
				chatView.getCancelChatButton() })
			v.setOnClickListener(click);
		setContentView(layout);
	}

	@Override
	public synchronized void onGameCreated() {
		super.onGameCreated();
		// Registered before the join so the join's replies already reach this activity.
		cb.registerTableNotify(this, SFSController.getSFSClient());
		if (!SmartfoxHandler.getInstance().isConnected()) {
			// retry true turns into notice action 2, which drops the connection and leaves.
			dialogLostConnection("Mất kết nối tới server", true);
			return;
		}
		// tableName is kept for the info line written by commands 110 and 140.
		tableName = CacheJson.getItem(this, "tableName");
		joinRoom(tableName, CacheJson.getItem(this, "tablePass"));
	}

	private void joinRoom(String room, String pass) {
		try {
			cb.joinRoom(room, pass);
			// myId is read right after the join request; on failure the exception is printed and
			// myId stays as it was.
			myId = cb.getMyId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- InGameDelegate: calls come on the SmartFox thread and are handled on the UI thread ----
	public void onPosition(ByteArray b) { post(100, b, 0, null); }
	public void onUserResume(ByteArray b) { post(103, b, 0, null); }
	public void onDealCard(ByteArray b) { post(122, b, 0, null); }
	public void onCompare(ByteArray b) { post(134, b, 0, null); }
	public void onSummary(ByteArray b) { post(133, b, 0, null); }
	public void onSetConfig(ByteArray b) { post(110, b, 0, null); }
	public void onReConfig(ByteArray b) { post(140, b, 0, null); }
	public void onMaxMin(ByteArray b) { post(115, b, 0, null); }
	public void onReNewSFSId(ByteArray b) { post(101, b, 0, null); }
	public void onFullTime() { post(132, null, 0, null); }
	/**
	 * Commands 0-3 are local ones: 0 is an error payload, 1 chat, 2 admin text and 3 a dialog
	 * whose action travels in n.
	 */
	public void onError(ByteArray b) { post(0, b, 0, null); }
	public void onMessage(int idPlayer, String mess) { post(1, null, idPlayer, mess); }
	public void onAdminMessage(String mess) { post(2, null, 0, mess); }
	/**
	 * n becomes the notice action: 2 (disconnect and leave) with retry, else 1 (leave).
	 */
	public void dialogLostConnection(String message, boolean retry) { post(3, null, retry ? 2 : 1, message); }
	/** tsid is the table to rejoin and isGame the message (see InGameCallback.onReconnect). */
	public void onReconnect(String tsid, String isGame) {
		// Saved before posting so that action 3 has the table to join when OK is pressed.
		rejoin = tsid;
		post(3, null, 3, isGame);
	}
	/**
	 * These events are accepted and ignored on this board.
	 */
	public void onXepBaiXong(ByteArray b) {}
	public void onBaoMauBinh(ByteArray b) {}
	public void onChangePosition(ByteArray b) {}
	public void onKickUser(ByteArray b) {}
	public void onNewTcoin(ByteArray b) {}
	public void onViewWaiter(ByteArray b) {}
	public void onGetInfor(ByteArray b) {}
	public void onTimeTourRs(ByteArray b) {}
	public void onCountDown(ByteArray b) {}
	public void onGameRestart() {}
	public void onDisconnect() {}

	/**
	 * Every delegate call ends up here, so handle and the views it touches run on the UI thread,
	 * one queued call at a time.
	 */
	private void post(final int cmd, final ByteArray b, final int n, final String s) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As TalaMB: a handler that fails, parser errors included, is printed and dropped.
				try {
					handle(cmd, b, n, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * ByteArray reads are sequential, so each case reads its fields in the order the payload holds
	 * them.
	 */
	private void handle(int cmd, ByteArray b, int n, String s) throws SFSException {
		switch (cmd) {
		case 100:
			// Positions replace the player list and the name labels are redrawn.
			players = JsonHelper.getPlayerFromString(b);
			seatPlayers();
			break;
		case 103:
			players = JsonHelper.getPlayerFromStringResume(b, myId);
			seatPlayers();
			// The own hand is restored only when the resume data holds all 13 ids.
			if (me != null && me.getListIdCardResume() != null && me.getListIdCardResume().size() == 13)
				showMine(me.getListIdCardResume());
			break;
		case 122:
			showMine(JsonHelper.getCardList(b));
			break;
		case 134:
			compare(b);
			break;
		case 133:
			for (Description d : JsonHelper.getDataSummary(b, players.size())) {
				Player p = find(d.getId());
				if (p == null)
					continue;
				// A money animation at each seat, kept in table so the next clear removes it.
				IEntity money = MoneyAni.createMoneyAni(p.getLocation(), d.getMoney(), this, this);
				money.setZIndex(300);
				mScene.attachChild(money);
				table.add(money);
				caption(p, d.getDesc(), 2);
				// The sum is truncated to int: 1000 plus -250.5 gives 749.
				p.setMoney((int) (p.getMoney() + d.getMoney()));
			}
			// Round over: seatPlayers redraws names with the new money and shows start and
			// settings again for the host.
			playing = false;
			seatPlayers();
			break;
		case 110:
		case 140:
			// The payload may be empty; only a non-empty one replaces cuoc and the info line, read
			// as money, time, then a flag.
			if (b.getPosition() < b.getLength()) {
				int money = b.readInt(), time = b.readInt();
				cuoc = new Cuoc(time, money, b.readBool(), false, false, (short) 0, "");
				info.setText("Bàn " + tableName + " - Cược " + money + " - " + time + "s");
			}
			// 140 asks the host to set the table again.
			if (cmd == 140 && isHost())
				settingView.showSetting(cuoc);
			break;
		case 115:
			// Read as min then max, for the stake checks in the settings OK handler.
			min = b.readInt();
			max = b.readInt();
			break;
		case 101:
			// Swaps a player's SmartFox id; the own id follows so find(myId) still works.
			int old = b.readInt(), id = b.readInt();
			Player p = find(old);
			if (p != null)
				p.setSfsId(id);
			if (old == myId)
				myId = id;
			break;
		case 132:
			// Time is up: hand in the current arrangement if it was not sent yet.
			if (playing && !done && myCards.size() == 13)
				press(1);
			break;
		case 0:
			// The leading flag is skipped, then the code and the message are read.
			b.readBool();
			String code = b.readUTF();
			// Commas on both sides make the match whole: ",11," is not found inside ",111,".
			// Listed codes make OK leave the table; others only close the notice.
			notice(b.readUTF(), ",106,client_requestKickUser,fail,11,client_joinroom,".contains("," + code + ",") ? 1 : 0);
			break;
		case 1:
			// Chat from an id not at the table is dropped without logging.
			Player sender = find(n);
			if (sender == null)
				break;
			chatView.updateChat("[" + sender.getUsername() + "]: " + s + "\n");
			// The bubble is centred over the sender's hand, 20 px above its centre, and removed
			// after 3 s.
			MessageSprite bubble = new MessageSprite(0, 0, mMsgRegion, getVertexBufferObjectManager());
			Text t = new Text(10, 3, mFont, "", 100, getVertexBufferObjectManager());
			t.setColor(0, 0, 0);
			bubble.attachChild(t);
			bubble.centerMessage(s, t);
			float[] c = center(sender.getLocation());
			bubble.setPosition(c[0] - bubble.getWidth() / 2, c[1] - 20);
			bubble.setZIndex(400);
			mScene.attachChild(bubble);
			mScene.sortChildren();
			// A one-entry list of its own, so the delayed clear removes only this bubble and
			// leaves table and seats alone.
			final List<IEntity> one = new ArrayList<IEntity>();
			one.add(bubble);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					clear(one);
				}
			}, 3000);
			break;
		case 2:
			notice(s, 0);
			break;
		case 3:
			// For dialogs n already holds the notice action.
			notice(s, n);
			break;
		}
	}

	/**
	 * 134: every player's 13 cards, then (when the payload goes on) the JSON of pairwise results,
	 * summed into chi won or lost per seat.
	 */
	private void compare(ByteArray b) throws SFSException {
		// Each entry carries a SmartFox id, 13 card ids and a hand type.
		List<BinhPlayerData> data = JsonHelper.getDataPlayerFromString(b, players.size());
		// All hands are redrawn, so the own sprites leave myCards and done is set, which hides the
		// arranging buttons and blocks card taps.
		clear(table);
		myCards.clear();
		picked = null;
		done = true;
		refreshButtons();
		for (BinhPlayerData d : data) {
			Player p = find(d.getSFSID());
			if (p == null)
				continue;
			List<CardSprite> hand = new ArrayList<CardSprite>();
			for (int id : d.getCardList())
				hand.add(card(id));
			layHand(hand, p.getLocation());
			if (d.getCardListType() == 1)
				caption(p, "Mậu binh", 1);
		}
		if (b.getPosition() >= b.getLength())
			return;
		// chi is indexed by seat id 0-3. Each pair adds its summed results to id1 and takes them
		// from id2: results [1, -1, 2] between seats 0 and 2 give chi[0] = +2 and chi[2] = -2.
		int[] chi = new int[4];
		for (DataCompare d : JsonHelper.getDataCompareFromString(b.readUTF())) {
			int sum = 0;
			for (int r : d.getListResult())
				sum += r;
			chi[d.getId1()] += sum;
			chi[d.getId2()] -= sum;
		}
		// Captions read as +2 chi or -3 chi; zero shows as +0 chi.
		for (Player p : players)
			caption(p, (chi[p.getId()] >= 0 ? "+" : "") + chi[p.getId()] + " chi", 0);
	}

	// ---- seats and cards ----
	private Player find(int sfsId) {
		// Linear search by SmartFox id; null when no player has it.
		for (Player p : players)
			if (p.getSfsId() == sfsId)
				return p;
		return null;
	}

	private boolean isHost() {
		// The host is the player in seat id 0.
		return me != null && me.getId() == 0;
	}

	/**
	 * Seats turn so this player sits at the bottom; two players face each other, as in TalaMB.
	 */
	private void seatPlayers() {
		// Looked up again each time because players may have been replaced.
		me = find(myId);
		clear(seats);
		for (Player p : players) {
			// rel is the seat distance from self, mod 4: with me in seat 1, seat 3 gives (3-1+4)%4
			// = 2 and seat 0 gives 3.
			int rel = (p.getId() - (me == null ? 0 : me.getId()) + 4) % 4;
			// With exactly two players, the other one takes Location index 2 whatever their rel.
			p.setLocation(Location.values()[players.size() == 2 && rel != 0 ? 2 : rel]);
			ConfigLocation c = ConfigLocation.init(p.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
			Text t = new Text(0, 0, mFont, p.getUsername() + ": " + (long) p.getMoney(), getVertexBufferObjectManager());
			// The name label is centred on the avatar point and clamped to stay 5 px inside the
			// screen edges.
			t.setPosition(Math.max(5, Math.min(CAMERA_WIDTH - t.getWidth() - 5, c.pX_bgAvatar - t.getWidth() / 2)),
					Math.max(5, Math.min(CAMERA_HEIGHT - t.getHeight() - 5, c.pY_bgAvatar - t.getHeight() / 2)));
			mScene.attachChild(t);
			// Tracked so the next seatPlayers removes the old labels.
			seats.add(t);
		}
		refreshButtons();
	}

	private void refreshButtons() {
		// Arranging needs a live round, nothing sent yet and all 13 own cards.
		boolean arranging = playing && !done && myCards.size() == 13;
		// Start shows only for the host between rounds with at least two players; buttons 5 and 6
		// are not changed here.
		buttons[0].setVisible(!playing && isHost() && players.size() > 1);
		for (int i = 1; i < 4; i++)
			buttons[i].setVisible(arranging);
		buttons[4].setVisible(!playing && isHost());
	}

	private CardSprite card(int id) {
		CardSprite c = new CardSprite(0, 0, cardRegions[id], getVertexBufferObjectManager());
		c.setIdCard(id);
		// Attached under the engine lock so the update thread never walks the scene mid-change.
		Engine.EngineLock lock = mEngine.getEngineLock();
		lock.lock();
		mScene.attachChild(c);
		lock.unlock();
		// Every card goes into table, so clear(table) removes it along with captions.
		table.add(c);
		return c;
	}

	private void showMine(List<Integer> ids) {
		// Old cards and captions go first so a new deal starts from an empty table.
		clear(table);
		myCards.clear();
		for (int id : ids)
			myCards.add(card(id));
		layHand(myCards, Location.Player_down);
		picked = null;
		playing = true;
		// A new deal resets sent and smart-sort state, and refreshButtons then shows the arranging
		// buttons.
		done = autoXep = false;
		refreshButtons();
	}

	/**
	 * Centre of a seat's hand from ConfigLocation, kept on screen; [2] is the card height.
	 */
	private float[] center(Location l) {
		ConfigLocation c = ConfigLocation.init(l, CAMERA_HEIGHT, CAMERA_WIDTH);
		// x is clamped to [200, W-200] and y to [130, H-120]; own cards are 78 px tall, others 52.
		return new float[] { Math.max(200, Math.min(CAMERA_WIDTH - 200, c.pX_tamCard)), Math.max(130, Math.min(CAMERA_HEIGHT - 120, c.pY_tamCard)),
				l == Location.Player_down ? 78 : 52 };
	}

	/**
	 * Three overlapping rows, front hand (the last 3) on top and back hand (the first 5) at the bottom.
	 */
	private void layHand(List<CardSprite> hand, Location l) {
		float[] c = center(l);
		float h = c[2], w = h * Card.CARD_WIDTH / Card.CARD_HEIGHT;
		for (int i = 0; i < hand.size(); i++) {
			// i 0-4 go to row 2, 5-9 to row 1 and 10-12 to row 0; row 0 has 3 cards, so it is
			// centred on a shorter span.
			int row = i < 5 ? 2 : i < 10 ? 1 : 0, col = i % 5, n = row == 0 ? 3 : 5;
			CardSprite s = hand.get(i);
			s.setWidth(w);
			s.setHeight(h);
			// zIndex grows with row, then column, so each card overlaps its left neighbour and the
			// row above it.
			s.setZIndex(row * 10 + col);
			// Cards step 0.7w apart, so a 5-card row spans 3.8w and a 3-card row 2.4w, both
			// centred on c[0]; rows step 0.6h down from c[1]-1.1h, so row 2 starts at c[1]+0.1h.
			s.setPosition(c[0] - ((n - 1) * 0.7f * w + w) / 2 + col * 0.7f * w, c[1] - 1.1f * h + row * 0.6f * h);
		}
		Engine.EngineLock lock = mEngine.getEngineLock();
		lock.lock();
		// Sorting applies the new zIndex values in draw order.
		mScene.sortChildren();
		lock.unlock();
	}

	private void caption(Player p, String s, int line) {
		float[] c = center(p.getLocation());
		Text t = new Text(0, 0, mFont, s, getVertexBufferObjectManager());
		t.setPosition(c[0] - t.getWidth() / 2, c[1] - 1.1f * c[2] - 22 * (line + 1));
		t.setZIndex(300);
		Engine.EngineLock lock = mEngine.getEngineLock();
		lock.lock();
		mScene.attachChild(t);
		mScene.sortChildren();
		lock.unlock();
		// Kept in table so captions go with the cards at the next clear.
		table.add(t);
	}

	/**
	 * Called back by CardFactory.smartSort with the ids as [5, 5, 3].
	 */
	public void displaySmartSort(List<Integer> ids) {
		// Rebuilds the order from the existing sprites; if the matches do not number exactly as
		// many as myCards, nothing changes.
		List<CardSprite> sorted = new ArrayList<CardSprite>();
		for (int id : ids)
			for (CardSprite c : myCards)
				if (c.getIdCard() == id)
					sorted.add(c);
		if (sorted.size() != myCards.size())
			return;
		myCards.clear();
		myCards.addAll(sorted);
		unpick();
		// Marks the order as smart-sorted for sendSortDone; a manual swap clears it.
		autoXep = true;
		layHand(myCards, Location.Player_down);
	}

	private List<Integer> ids() {
		// Ids in current hand order, back 5, middle 5, front 3.
		List<Integer> ids = new ArrayList<Integer>();
		for (CardSprite c : myCards)
			ids.add(c.getIdCard());
		return ids;
	}

	/**
	 * Ba sảnh (31) and ba thùng (32) are checked by check3Sanh3Thung, which wants the front hand
	 * first ([3, 5, 5]), and go out as 126; any other special hand goes out as 131.
	 */
	private void declare(int id) {
		// -1 (nothing chosen) or a hand that is not 13 cards is ignored.
		if (id == -1 || myCards.size() != 13)
			return;
		if (id != 31 && id != 32) {
			cb.sendBaoMauBinh(ids(), id);
			return;
		}
		// Front hand first: [b1..b5, m1..m5, f1..f3] becomes [f1..f3, b1..b5, m1..m5].
		List<CardSprite> frontFirst = new ArrayList<CardSprite>(myCards.subList(10, 13));
		frontFirst.addAll(myCards.subList(0, 10));
		// Sent only when the check returns the declared id; otherwise a notice tells the player.
		if (CardFactory.check3Sanh3Thung(frontFirst) == id)
			cb.sendBaoBaThungSanh(ids(), id);
		else
			notice(id == 31 ? "Bài chưa xếp thành ba sảnh" : "Bài chưa xếp thành ba thùng", 0);
	}

	private void unpick() {
		// Restores the white tint that picking changed.
		if (picked != null)
			picked.setColor(1, 1, 1);
		picked = null;
	}

	// ---- user input ----
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		// Only finger-up acts, on the UI thread where this activity's state is changed.
		if (event.isActionUp()) {
			final float x = event.getX(), y = event.getY();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					touch(x, y);
				}
			});
		}
		// Always consumes the touch.
		return true;
	}

	/**
	 * A button, or a card of the own hand: the first tap picks a card, a tap on another swaps them.
	 */
	private void touch(float x, float y) {
		// Visible buttons are tested first, in index order, and a hit ends the tap.
		for (int i = 0; i < buttons.length; i++)
			if (buttons[i].isVisible() && buttons[i].contains(x, y)) {
				press(i);
				return;
			}
		// Cards react only while the own hand is open for arranging.
		if (!playing || done)
			return;
		CardSprite hit = null;
		// Where cards overlap, the one with the highest zIndex, the one drawn on top, is hit.
		for (CardSprite c : myCards)
			if (c.contains(x, y) && (hit == null || c.getZIndex() > hit.getZIndex()))
				hit = c;
		// A tap on empty space or on the picked card cancels the pick.
		if (hit == null || hit == picked) {
			unpick();
		} else if (picked == null) {
			picked = hit;
			hit.setColor(0.6f, 0.6f, 1f);
		} else {
			// Swaps the two positions in hand order and lays the hand out again; a manual move is
			// no longer smart-sorted.
			Collections.swap(myCards, myCards.indexOf(picked), myCards.indexOf(hit));
			unpick();
			autoXep = false;
			layHand(myCards, Location.Player_down);
		}
	}

	private void press(int i) {
		switch (i) {
		case 0:
			cb.sendStartGame();
			// Hidden at once, though refreshButtons can show it again until a deal sets playing.
			buttons[0].setVisible(false);
			break;
		case 1:
			// Sends the current order with the smart-sort flag, then locks the hand.
			cb.sendSortDone(ids(), autoXep);
			unpick();
			done = true;
			refreshButtons();
			break;
		case 2:
			// CardFactory gets this activity and answers through displaySmartSort.
			CardFactory.initSmartSort(this, 1, myCards);
			CardFactory.smartSort();
			break;
		case 3:
			// The list is reset each time it opens.
			listMBView.resetAll();
			listMBView.setVisibility(View.VISIBLE);
			break;
		case 4:
			settingView.showSetting(cuoc);
			break;
		case 5:
			chatView.setVisibility(View.VISIBLE);
			chatView.getMessageText().requestFocus();
			break;
		case 6:
			// Exit goes through the same confirmation as the back key.
			onBackPressed();
			break;
		}
	}

	private void hideChat() {
		// Clears the draft and hides the keyboard before the view goes.
		chatView.getMessageText().setText("");
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(chatView.getWindowToken(), 0);
		chatView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back closes chat first; otherwise it asks, and action 4 leaves.
		if (chatView.getVisibility() == View.VISIBLE)
			hideChat();
		else
			notice("Bạn muốn thoát khỏi bàn chơi?", 4);
	}

	/**
	 * OK then: 0 closes, 1 leaves, 2 drops the connection and leaves, 3 rejoins the table named by
	 * check_reconnect, 4 leaves. 1-3 hide the close button, as TalaMB's dialogs do.
	 */
	private void notice(String msg, final int then) {
		noticeView.showNotice(msg);
		if (then >= 1 && then <= 3)
			noticeView.hideClose();
		// The listener is replaced on each call, so only the latest notice's action runs.
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeView.closeView();
				// Action 3 joins the saved table without a password.
				if (then == 3)
					joinRoom(rejoin, null);
				else if (then != 0)
					leaveTable(then == 2);
			}
		});
	}

	private void leaveTable(boolean disconnect) {
		try {
			if (disconnect) {
				// The disconnect path sends the disconnect, then swaps the shared client for a
				// fresh one.
				cb.sendDisconnect();
				SFSController.setSFSClient();
			} else {
				// The normal path leaves the room if still connected and drops this delegate.
				if (SmartfoxHandler.getInstance().isConnected())
					SmartfoxHandler.getInstance().sendLeaveRoom();
				cb.removeListener();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even when the calls above threw, so the player always returns to the room list.
		finish();
		startActivity(new Intent(this, ChoiceRoomActivity.class));
		overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
	}

	/**
	 * Detaches under the engine lock, as TalaMB's removeGroup.
	 */
	private void clear(List<? extends IEntity> group) {
		Engine.EngineLock lock = mEngine.getEngineLock();
		lock.lock();
		// Detached under the engine lock; emptying the list afterwards keeps an entity from being
		// detached twice.
		for (IEntity e : group)
			mScene.detachChild(e);
		lock.unlock();
		group.clear();
	}
}
