/*
 * Runs the room and table lobby for one card or board game over a SmartFoxServer connection. After
 * the views are wired, loadPreferences looks up the game's Config and checkSmartfoxAlive registers
 * this activity as the shared client's event listener, then either connects or reuses a live
 * session. dispatch moves every client event onto the UI thread: a connection leads to
 * loginToZone, and a login draws placeholder tables. Extension responses are unpacked from their
 * "d" byte array into user info, table rows, waiting-room lists, invites, rank and history.
 * Picking a table checks money and the lock, then joinTable caches the table and zone details and
 * opens the matching game activity; the isJoinRoom flag, shared with a delayed watchdog, decides
 * how connection losses are reported.
 */
package com.dortarex.gameboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.couptt.data.DataMgr;
import com.dortarex.gamebai.adapter.RoomAdapter;
import com.dortarex.gamebai.adapter.TableAdapter;
import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.entity.HistoryItem;
import com.dortarex.gamebai.entity.PlayerRank;
import com.dortarex.gamebai.entity.Table;
import com.dortarex.gamebai.imagehelper.CustomImageView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonHelper2;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.HistoryView;
import com.dortarex.gamebai.view.InviteView;
import com.dortarex.gamebai.view.ListRankView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.gamebai.view.SettingView;
import com.dortarex.gamebai.view.TableItemView;
import com.dortarex.gamebai.view.TablePassView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.util.ByteArray;

/**
 * Implements IEventListener so the SmartFox client delivers events to dispatch; the AndEngine
 * scene touch and click callbacks only hide the room list.
 */
public class ChoiceRoomActivity extends BaseActivity implements
		IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	/**
	 * Root container that every overlay view (invite, notice, table password, setting, rank,
	 * history, chip) is appended to.
	 */
	private ViewGroup mainView;

	private TextView tvUserName, tvMoney, tvGameName, tvLevel;

	private CustomImageView ivAvatar;

	/**
	 * ipGame and port come from the first host and port in Config; zoneName is the Config zone at
	 * index idZone and is sent with loginToZone; sid is the cached session value sent as
	 * sidAuthen.
	 */
	private String ipGame, idGame, zoneName, sid;

	private ImageView ivBack, ivRank, ivTaiLai;

	private Button ivChoiNgay;

	/**
	 * Even-indexed tables go into containList1 and odd-indexed ones into containList2, so tables
	 * are laid out in two rows.
	 */
	private LinearLayout containList1, containList2;

	private Config config;

	private LinearLayout llShowListRooms, llListRooms, llHistory, llFriends;

	private LinearLayout llNapQuan, llNapTien, llSetting;

	private Handler handler = new Handler();

	/**
	 * Zone index read from the cached "id_server_selected"; it picks the zone name, the money and
	 * level thresholds in checkMoney and the label from getNameZone.
	 */
	private int idZone;

	/**
	 * Tour countdown; it is cancelled before a new one starts, before joining a table and when
	 * leaving to the server list.
	 */
	private CountDownTimer aCounter;

	private int port;

	private SettingView settingView;

	private ListRankView rankView;

	private HistoryView historyView;

	private InviteView inviteView;

	private NoticeView noticeView;

	/**
	 * While true, onInvite leaves the invite payload unread and shows nothing.
	 */
	private boolean isBlockInvite = false;

	/**
	 * Set by onRank; once true, showRank shows the view's existing data instead of sending another
	 * client_rank request.
	 */
	private boolean isShowRank = false;

	private boolean isShowHistory = false;

	private long tcoin;

	private ProgressDialog connDialog;

	TextView tvRoomChoise;
	/**
	 * One-based number of the current waiting room, sent as "cho" + idRoom and parsed back in
	 * onRoomJoin; being static, it keeps its value across new instances of this activity.
	 */
	public static int idRoom = 1;

	/**
	 * True once a login, room join or handled server error has happened; the watchdog reports a
	 * connection error only while it is false, and checkDisconnect uses it to choose between
	 * showing the loss and reconnecting.
	 */
	private boolean isJoinRoom = false;
	/**
	 * Set once a table join starts, so further taps on table items are ignored.
	 */
	private boolean isCheck = false;

	/**
	 * Cleared by login error code 100 before the forced move to zone 0; while false, "error_rs"
	 * server errors are not shown.
	 */
	private boolean checkMoney = true;

	private ListView lvListPhong;
	/**
	 * Player counts per waiting room, in the same order as the room list; room number n reads
	 * index n - 1.
	 */
	List<String> listCount;
	private RoomAdapter roomAdapter;
	private TableAdapter tableAdapter;

	private TablePassView tablePassView;

	ArrayList<TableItemView> listView;

	/**
	 * Latest money value from the user-data responses; checkJoinRoom and checkMoney compare
	 * against it.
	 */
	private double money;
	private int level;
	public static int ontour = -2;

	private NapChipView napchipView;

	private List<Table> listTables;

	/**
	 * Watchdog posted 10 s after onCreate and 15 s after a zone switch; it is removed on login, on
	 * connectionLost and in onDestroy, so it fires only if none of these happened first.
	 */
	private Runnable mCheckNetworkTask = new Runnable() {
		@Override
		public void run() {
			if (!isJoinRoom) {
				dialogLostConnection("Lỗi kết nối tới server");
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.rooms);

		mainView = ((ViewGroup) this.findViewById(R.id.bgMain));

		TabletHelper.reMargin(this, mainView, false);

		inviteView = new InviteView(ChoiceRoomActivity.this);
		mainView.addView(inviteView);

		noticeView = new NoticeView(this);
		tablePassView = new TablePassView(this);
		mainView.addView(noticeView);
		mainView.addView(tablePassView);

		Constant.checkNews = false;

		// Resets the cached room marker to "0"; onRoomJoin and setTextRoomChoise write the current
		// room number into it later.
		CacheJson.setitem(this, "id_room_special", "0");

		tvUserName = (TextView) findViewById(R.id.username);

		tvMoney = (TextView) findViewById(R.id.tv_money);

		tvGameName = (TextView) findViewById(R.id.tv_game_name);

		ivAvatar = (CustomImageView) findViewById(R.id.iv_avatar);

		tvRoomChoise = (TextView) findViewById(R.id.tv_room_choise);

		tvLevel = (TextView) findViewById(R.id.tv_level);

		ivBack = (ImageView) findViewById(R.id.iv_btn_back);

		llNapQuan = (LinearLayout) findViewById(R.id.ll_nap_chip);

		ivRank = (ImageView) findViewById(R.id.iv_btn_rank);

		ivTaiLai = (ImageView) findViewById(R.id.iv_refresh_table);

		ivChoiNgay = (Button) findViewById(R.id.iv_btn_choingay);

		containList1 = (LinearLayout) findViewById(R.id.ll_row_table_1);

		containList2 = (LinearLayout) findViewById(R.id.ll_row_table_2);

		llShowListRooms = (LinearLayout) findViewById(R.id.ll_show_list_rooms);

		llListRooms = (LinearLayout) findViewById(R.id.ll_list_rooms);

		llHistory = (LinearLayout) findViewById(R.id.ll_history);

		llFriends = (LinearLayout) findViewById(R.id.ll_friends);

		llNapTien = (LinearLayout) findViewById(R.id.ll_nap_chip);

		llSetting = (LinearLayout) findViewById(R.id.ll_setting);

		lvListPhong = (ListView) findViewById(R.id.lv_rooms);

		// Shows the cached level right away, before the server's user data arrives.
		tvLevel.setText("Cấp " + CacheJson.getItem(this, "level"));

		// Integer.parseInt throws NumberFormatException unless the cache already holds a numeric
		// id_server_selected when this activity starts.
		idZone = Integer.parseInt(CacheJson.getItem(this, "id_server_selected"));

		llHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				showHistory();
			}
		});

		llFriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				toFriendList();
			}
		});

		llNapTien.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toastnotice("Chức năng đang được xây dựng");
			}
		});

		llSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				showSetting();
			}
		});

		llShowListRooms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				// Each tap toggles the room list; touching the AndEngine scene also hides it.
				if (llListRooms.getVisibility() == View.GONE) {
					llListRooms.setVisibility(View.VISIBLE);
				} else {
					llListRooms.setVisibility(View.GONE);
				}
			}
		});

		// The listener darkens the icon on press and acts on release; it returns true so the
		// ACTION_UP event is still delivered.
		ivBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					ivBack.setColorFilter(null);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					backToCommon();
					break;
				}
				return true;
			}
		});

		llNapQuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				sendGetTCoin();
			}
		});

		ivRank.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivRank.setColorFilter(ColorFilterGenerator
							.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					ivRank.setColorFilter(null);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					showRank();
					break;
				}
				return true;
			}
		});

		ivChoiNgay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				sendQuickPlay();
			}
		});

		ivTaiLai.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ivTaiLai.setColorFilter(ColorFilterGenerator
							.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					ivTaiLai.setColorFilter(null);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					// Refresh asks for the lobby of group "g" + idRoom, e.g. room 3 gives "g3";
					// the answer arrives as "client_lobbyHandler".
					showLoading();
					String groupId = "g" + idRoom;
					sendGetLobbyData(groupId);
					break;
				}
				return true;
			}
		});

		inviteView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				inviteView.closeView();
				// Accepting an invite joins the invited table with no password.
				joinTable(inviteView.getTableName(), null);
				SoundManager.playSound(SoundManager.SOUND_CLICK);
			}
		});

		// Arms the connection watchdog: if no login or room join has set isJoinRoom within 10 s, a
		// connection error is shown.
		mHandler.postDelayed(mCheckNetworkTask, 10000);
		Log.e("dkm", "chay den day ko");
		loadPreferences();
		
		// Sounds are loaded on a background thread so onCreate does not wait for them.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				SoundManager.initSounds(ChoiceRoomActivity.this);		
			}
		}).start();
		
	}

	/**
	 * Maps a game id, ignoring case, to its display title; an id not listed here gives "".
	 */
	private String swapAppName(String name) {
		String app = "";
		if (name.equalsIgnoreCase("BINH")) {
			app = "Binh Online";
		} else if (name.equalsIgnoreCase("TLMN")) {
			app = "Tiến Lên Miền Nam";
		} else if (name.equalsIgnoreCase("TALA")) {
			app = "Tá Lả Online";
		} else if (name.equalsIgnoreCase("SAM")) {
			app = "Sâm Online";
		} else if (name.equalsIgnoreCase("COUP")) {
			app = "Cờ Úp Online";
		}else if (name.equalsIgnoreCase("COTUONG")) {
			app = "Cờ Tướng Online";
		}else if (name.equalsIgnoreCase("XITO")) {
			app = "Xì Tố Online";
		}
		return app;
	}

	private void createSettingView() {
		settingView = new SettingView(ChoiceRoomActivity.this);
		mainView.addView(settingView);
	}

	/**
	 * The settings view is created on first use and reused after that.
	 */
	private void showSetting() {
		if (settingView == null) {
			createSettingView();
			settingView.setVisibility(View.VISIBLE);
		} else {
			settingView.setVisibility(View.VISIBLE);
		}
	}

	private void Toastnotice(String s) {
		Toast.makeText(ChoiceRoomActivity.this, s, Toast.LENGTH_SHORT).show();
	}

	private void createViewMoney() {
		// Constant.tamtayId is set by userData and userDataLittle, so the chip view gets the
		// avatar id from the latest user data.
		Log.e("createViewMoney tamtayId === ", "" + Constant.tamtayId);
		napchipView = new NapChipView(ChoiceRoomActivity.this,
				Constant.tamtayId);
		mainView.addView(napchipView);
	}

	private void createViewRank() {
		rankView = new ListRankView(ChoiceRoomActivity.this);
		mainView.addView(rankView);
	}

	private void createHistoryView() {
		historyView = new HistoryView(ChoiceRoomActivity.this);
		mainView.addView(historyView);
	}

	/**
	 * The first call creates the view and requests ranks from the server; after onRank has set
	 * isShowRank, later calls only show the view again.
	 */
	private void showRank() {
		if (rankView == null) {
			createViewRank();
		}
		if (isShowRank) {
			rankView.showRank();
		} else {
			getRank();
		}
	}

	/**
	 * Same lazy pattern as showRank: create once, request once with client_getLog, then reuse.
	 */
	private void showHistory() {

		if (historyView == null) {
			createHistoryView();
		}
		if (isShowHistory) {
			historyView.showHistory();
		} else {
			getHistory();
		}
	}

	/**
	 * Connects only when Config exists for the cached game id; with no Config nothing connects,
	 * and after 10 s the watchdog, seeing isJoinRoom still false, shows the connection error.
	 */
	private void loadPreferences() {
		idGame = CacheJson.getItem(this, "idGame");
		sid = CacheJson.getItem(this, "sid");
		config = DataController.getInstance().getConfigByIDGame(idGame);

		if (config != null) {
			ipGame = config.getListHosts().get(0);
			port = config.getListPorts().get(0);
			// idZone must be a valid index into the Config zone list, otherwise get throws
			// IndexOutOfBoundsException.
			zoneName = config.getListZones().get(idZone);
			config.getAddMoney();
			tvGameName.setText(swapAppName(config.getIdGame()));
			if (Constant.checkShowNapChip) {
				llNapQuan.setVisibility(View.VISIBLE);
			}
			checkSmartfoxAlive();
		}
	}

	@Override
	public void onBackPressed() {
		SoundManager.playSound(SoundManager.SOUND_CLICK);
		backToCommon();
	}

	/**
	 * Connecting blocks, so it runs on a new thread; the outcome comes back as a "connection"
	 * event in dispatch.
	 */
	private void connectToServer(final String ip, final int port) {
		final SmartFox sfs = sfsClient;
		new Thread() {
			public void run() {
				sfs.connect(ip, port);
			}
		}.start();
	}

	private SmartFox sfsClient;

	/**
	 * Reads the invite fields in the server's fixed order; the values it discards are still read
	 * so the cursor stays aligned with the later fields.
	 */
	private void onInvite(ByteArray wrapped) throws SFSException {

		if (!isBlockInvite) {
			wrapped.readInt();
			// The amount arrives as a double and is truncated to int.
			int cuoc = (int) wrapped.readDouble();
			wrapped.readInt();
			String username = wrapped.readUTF();

			String roomName = wrapped.readUTF();
			double needChip = wrapped.readInt();
			int time = wrapped.readInt();
			wrapped.readUTF();

			// The pattern groups digits by thousands using the default locale's separator, e.g.
			// 1500000 becomes "1,500,000" in an English locale.
			NumberFormat nf = new DecimalFormat("#,###,###,###");
			inviteView.showInvite(roomName, username, cuoc, time,
					nf.format(needChip));

		}
	}

	/**
	 * Reads a message and a group id and shows only the message.
	 */
	private void onNoti(ByteArray wrapped) throws SFSException {
		String msg = wrapped.readUTF();
		@SuppressWarnings("unused")
		String groupID = wrapped.readUTF();
		showNotice(msg);
	}

	/**
	 * The payload begins with a boolean and then names the command that failed, followed by the
	 * message.
	 */
	private void onError(ByteArray wrapped) throws SFSException {
		wrapped.readBool();
		String cmd = wrapped.readUTF();
		String msg = wrapped.readUTF();
		Log.e("onError ", msg);
		// A failed room join only marks the session as answered, so the watchdog stays quiet; no
		// message is shown.
		if (cmd.equalsIgnoreCase("client_joinroom")) {
			isJoinRoom = true;
		} else if (cmd.equalsIgnoreCase("admin_kick")) {
			dialogLostConnection(msg);
		} else if (cmd.equalsIgnoreCase("error_rs") && checkMoney) {
			showNotice(msg);
		} else if (cmd.equalsIgnoreCase("error_rs") && !checkMoney) {
			// ignored while switching zone for lack of money
		} else {
			// Any other failing command closes the dialogs, marks the session as answered and
			// shows the server's message.
			closeAllDialog();
			isJoinRoom = true;
			showNotice(msg);
		}
	}

	/**
	 * Only rooms whose name contains "cho" update idRoom; all non-digits are stripped, so "cho3"
	 * gives 3, and the room list is then redrawn.
	 */
	private void onRoomJoin(BaseEvent event) {
		Room room = (Room) event.getArguments().get("room");
		String name = room.getName();
		if (name.contains("cho")) {
			idRoom = Integer.parseInt(name.replaceAll("\\D+", ""));
			CacheJson.setitem(this, "id_room_special", ""+idRoom);
			if (roomAdapter != null) {
				roomAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The answer arrives as "client_lobbyHandler" and is decoded by onLobbyHandler.
	 */
	private void sendGetLobbyData(String groupId) {

		ISFSObject sfso = new SFSObject();
		sfso.putUtfString("groupID", groupId);
		sfsClient.send(new ExtensionRequest("client_lobbyHandler", sfso));
	}

	/**
	 * The answer "client_getTcoin_rs" goes to onNewTcoin, which opens the chip screen.
	 */
	private void sendGetTCoin() {
		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("client_getTcoin", sfso));
	}

	/**
	 * The answer "info_player_rs" goes to setUserInfor.
	 */
	private void sendUpdateUser(int id) {
		ISFSObject sfso = new SFSObject();
		sfso.putInt("id", id);
		sfsClient.send(new ExtensionRequest("info_player", sfso));
	}

	/**
	 * Every response is expected to carry its payload as byte array "d"; the command name picks
	 * the decoder. Any exception, such as a missing "d" or a short payload, is printed and
	 * dropped, so later events are still handled.
	 */
	private void extensionResponse(BaseEvent event) {
		try {
			String cmd = event.getArguments().get("cmd").toString();
			ISFSObject resObj = (ISFSObject) event.getArguments().get("params");
			Log.e("CMD", cmd);
			byte params[] = resObj.getByteArray("d");
			ByteArray wrapped = new ByteArray(params);
			if (cmd.equalsIgnoreCase("1")) {
				userData(wrapped);
			} else if (cmd.equalsIgnoreCase("2")) {
				userDataLittle(wrapped);
			} else if (cmd.equalsIgnoreCase("3")) {
				// nothing to do for this command
			} else if (cmd.equalsIgnoreCase("client_lobbyHandler")) {
				onLobbyHandler(wrapped);
			} else if (cmd.equalsIgnoreCase("5")) {
				onListLobbyHandler(wrapped);
			} else if (cmd.equalsIgnoreCase("client_inviteRS")) {
				onInvite(wrapped);
			} else if (cmd.equalsIgnoreCase("client_choinhanh_rs")) {
				onQuickPlay(wrapped);
			} else if (cmd.equalsIgnoreCase("error_rs")) {
				onError(wrapped);
			} else if (cmd.equalsIgnoreCase("client_rankRS")) {
				onRank(wrapped);
			} else if (cmd.equalsIgnoreCase("client_getLogRS")) {
				onHistory(wrapped);
			} else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {
				onNewTcoin(wrapped);
			} else if (cmd.equalsIgnoreCase("timetour_rs")) {
				timeTourRs(wrapped);
			} else if (cmd.equalsIgnoreCase("check_reconnect")) {
				onNoti(wrapped);
			} else if (cmd.equalsIgnoreCase("info_mod_rs")) {
				Constant.checkMod = true;
			} else if (cmd.equalsIgnoreCase("info_player_rs")) {
				setUserInfor(wrapped);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field order: name, money, exp, coin, diamon, level, ttId, font, cover; unlike userData, it
	 * does not update Constant.tamtayId.
	 */
	private void setUserInfor(ByteArray wrapped) throws SFSException {
		String name = wrapped.readUTF();
		money = wrapped.readDouble();

		int exp = wrapped.readInt();

		@SuppressWarnings("unused")
		int coin = wrapped.readInt();
		@SuppressWarnings("unused")
		int diamon = wrapped.readInt();

		int level = wrapped.readInt();
		int ttId = wrapped.readInt();

		@SuppressWarnings("unused")
		int font = wrapped.readInt();
		@SuppressWarnings("unused")
		int cover = wrapped.readInt();

		String avatar = StringHelper.joinAvatarByID(ttId);
		setUserInfo(name, avatar);
		setUserInfo(level, money, exp);
	}

	/**
	 * Reads the seconds left as a double and starts the countdown; any read failure is ignored.
	 */
	private void timeTourRs(ByteArray wrapped) throws SFSException {
		try {
			long timer = (long) wrapped.readDouble();

			@SuppressWarnings("unused")
			int money = wrapped.readInt();
			showWatch_Tour(timer);
		} catch (Exception e) {
		}
	}

	/**
	 * Quick play answers with a table name, which is joined with no password.
	 */
	public void onQuickPlay(ByteArray wrapped) throws SFSException {
		String nameTable = wrapped.readUTF();
		joinTable(nameTable, null);
	}

	private static Comparator<Table> COMPARATOR = new Comparator<Table>() {
		// orders tables by ascending id
		public int compare(final Table lhs, final Table rhs) {
			return lhs.getIdTable() - rhs.getIdTable();
		}

	};

	/**
	 * The payload is a length-prefixed block of lobby defaults, optionally followed by a block for
	 * tables in play. Default tables named labelRoom + 1 to labelRoom + tableCount are built
	 * first; each in-play record then replaces its slot, and the list is sorted and drawn.
	 */
	private void onLobbyHandler(ByteArray wrapped) throws SFSException {

		// Stores this client's own SmartFox user id in the tala package's Constant.
		com.dortarex.tala.util.Constant.sfsId = sfsClient.getMySelf().getId();
		// The total length is taken before any read, so the > 50 test below uses the size of the
		// whole packet.
		int lengthTotalArr = wrapped.getLength();
		Log.e("check lengthTotalArr =", "" + lengthTotalArr);

		int totalPlayer = 0;
		if (config != null) {
			totalPlayer = config.getManCount();
		}

		List<Table> listTables = new ArrayList<Table>();
		int arrLength = wrapped.readInt();
		ByteArray pArr = new ByteArray(wrapped.readBytes(arrLength));
		short tableCount = pArr.readShort();
		Log.e("check tableCount =", "" + tableCount);
		String labelRoom = pArr.readUTF();
		int defaultCuoc = pArr.readInt();
		boolean deffaultGa = pArr.readBool();
		short defaultTime = pArr.readShort();
		String desTable = pArr.readUTF();

		for (int i = 0; i < tableCount; i++) {
			// Table numbers are one-based: with labelRoom "X", i = 0 gives "X1" and i = 4 gives
			// "X5".
			String key = labelRoom + (i + 1);
			Table objTable = new Table(key, defaultCuoc, defaultTime, 0,
					totalPlayer, desTable, deffaultGa, false, false);
			listTables.add(objTable);
		}

		// the packet carries info on tables in play only when it is longer
		if (lengthTotalArr > 50) {
			int tablePlay = wrapped.readInt();
			int lengthTablePlayInfo = wrapped.readInt();
			Log.e("check tablePlay =", "" + tablePlay);
			Log.e("check lengthTablePlayInfo =", "" + lengthTablePlayInfo);
			ByteArray pArr2 = new ByteArray(wrapped.readBytes(lengthTablePlayInfo));

			for (int j = 0; j < tablePlay; j++) {
				// Every in-play record carries its own length prefix and is read from its own
				// sub-array.
				int tableLength = pArr2.readInt();

				ByteArray pArr3 = new ByteArray(pArr2.readBytes(tableLength));
				int index = pArr3.readInt();
				Log.e("index= ", "" + index);
				int cuoc = pArr3.readInt();
				Log.e("cuoc", "" + cuoc);
				boolean ga = pArr3.readBool();
				Log.e("ga", "" + ga);
				int time = pArr3.readInt();
				Log.e("time", "" + time);
				boolean lock = pArr3.readBool();
				Log.e("defaultLock", "" + lock);
				String typeGame = pArr3.readUTF();
				Log.e("typeGame", "" + typeGame);
				boolean isPlaying = pArr3.readBool();
				Log.e("isPlaying", "" + isPlaying);
				int userCount = pArr3.readInt();
				Log.e("userCount", "" + userCount);

				String key = labelRoom + index;
				Table objTable = new Table(key, cuoc, time, userCount,
						totalPlayer, typeGame, ga, isPlaying, lock);

				// index is one-based, so index 3 replaces list position 2; an index outside
				// 1..tableCount throws, and the whole packet is dropped by the catch in
				// extensionResponse.
				listTables.remove(index - 1);
				listTables.add(index - 1, objTable);
			}
		}

		// Sorted by getIdTable in ascending order before display.
		Collections.sort(listTables, COMPARATOR);

		displayListTable(listTables);
	}

	/**
	 * Replaces the current table list and rebuilds both rows from it: items 0, 2, 4 go to row 1
	 * and items 1, 3, 5 to row 2. The loading dialog is dismissed at the end.
	 */
	private void displayListTable(final List<Table> listTables) {
		this.listTables.clear();
		this.listTables = listTables;

		listView = new ArrayList<TableItemView>();

		containList1.removeAllViews();
		containList2.removeAllViews();

		for (int i = 0; i < listTables.size(); i++) {

			// A final copy of the index lets each click listener read its own table from the list
			// passed in.
			final int j = i;
			TableItemView tableItem = new TableItemView(ChoiceRoomActivity.this, listTables.get(i));

			Log.e("i == ", "" + i);
			Log.e("i%2 == ", "" + (i % 2));
			if (i % 2 == 0) {
				Log.e("check ", "i%2 ==0");
				containList1.addView(tableItem);
			} else if (i % 2 == 1) {
				Log.e("check ", "i%2 ==1");
				containList2.addView(tableItem);
			}
			listView.add(tableItem);
			tableItem.getItemClick().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!isCheck) {
						SoundManager.playSound(SoundManager.SOUND_CLICK);
						checkJoinRoom(listTables.get(j).getTableName(),
								listTables.get(j).getCuoc(), listTables.get(j).isLock());
					}
				}
			});
		}
		if (connDialog != null) {
			connDialog.dismiss();
		}

	}

	/**
	 * Builds 20 placeholder tables named "g" + idRoom + "b" + i with cuoc 500, e.g. room 2 gives
	 * "g2b1" to "g2b20", and wraps them in a new TableAdapter; the two table rows are not touched.
	 */
	private void showTempListTable() {
		int totalPlayer = 0;
		if (config != null) {
			totalPlayer = config.getManCount();
		}

		listTables = new ArrayList<Table>();

		for (int i = 1; i <= 20; i++) {
			String typeGame = "Thách đấu server!";
			String key = "g" + idRoom + "b" + i;
			Table objTable = new Table(key, 500, 0, 0, totalPlayer, typeGame);
			listTables.add(objTable);
		}

		tableAdapter = new TableAdapter(ChoiceRoomActivity.this, listTables);
		if (connDialog != null) {
			connDialog.dismiss();
		}
	}

	/**
	 * Drops any pending tour poll and the old countdown, then ticks once a second for timer
	 * seconds and logs the time left as HH:MM:SS.
	 */
	private void showWatch_Tour(long timer) {
		/** watch đến giờ vào thi đấu */
		handler.removeCallbacks(mCheckTimeTourTask);
		cancelTimeTask();
		aCounter = new CountDownTimer(timer * 1000, 1000) {
			@Override
			public void onFinish() {

			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Example: 3725000 ms left gives 3725 s, so 5 seconds, 62 % 60 = 2 minutes and 1
				// hour, shown as "01:02:05".
				int second = Integer.parseInt(""
						+ millisUntilFinished / 1000 % 60);
				int minute = Integer.parseInt(""
						+ millisUntilFinished / 1000 / 60 % 60);
				int hours = Integer.parseInt(""
						+ millisUntilFinished / (1000 * 60 * 60) % 60);
				String str_Second = "" + second;
				String str_Minute = "" + minute;
				String str_Hours = "" + hours;
				if (second < 10) {
					str_Second = "0" + second;
				}

				if (minute < 10) {
					str_Minute = "0" + minute;
				}

				if (hours < 10) {
					str_Hours = "0" + hours;
				}
				String txtTime = str_Hours + ":" + str_Minute + ":" + str_Second;
				Log.e("txtTime === ", txtTime);
			}
		}.start();
	}

	/**
	 * The required amount is cuoc times xCuoc, e.g. cuoc 1000 needs money of at least 5000 in TLMN
	 * but only 1000 in COUP. Too little money offers the chip screen; a locked table asks for its
	 * password; otherwise the table is joined and further table taps are blocked.
	 */
	public void checkJoinRoom(String name, int cuoc, boolean isLock) {
		idGame = CacheJson.getItem(this, "idGame");
		Log.e("check id game === ", idGame);
		// chess games need one bet, the others five times the bet
		int xCuoc = 1;
		if (!idGame.equalsIgnoreCase("COUP") && !idGame.equalsIgnoreCase("COTUONG")) {
			xCuoc = 5;
		}
		if (cuoc * xCuoc > money) {
			showNoticeNapChip("Bạn cần lớn hơn " + (xCuoc + " lần cược để vào bàn!"));
		} else {

			if (isLock) {
				showNoticePass(name);
			} else {
				joinTable(name, null);
				isCheck = true;
			}
		}

	}

	/**
	 * The OK listener is replaced on every call, so it always joins the most recently chosen
	 * table; a null or empty password does nothing and the prompt stays open.
	 */
	private void showNoticePass(final String name) {
		tablePassView.showNotice();
		tablePassView.getBtnOk().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tablePassView.getBtnOk().setColorFilter(
							ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					tablePassView.getBtnOk().setColorFilter(null);
					String tablePass = tablePassView.getPass();
					if (tablePass != null && tablePass.length() != 0) {
						joinTable(name, tablePass);
					}
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Reads a comma-separated list of room ids and a matching list of player counts, and caches
	 * both so onConnAlive can redraw them when a live session is reused.
	 */
	private void onListLobbyHandler(ByteArray wrapped) throws SFSException {
		String str = wrapped.readUTF();
		String count = wrapped.readUTF();

		CacheJson.setitem(this, "key_list_lobby", str);
		CacheJson.setitem(this, "key_list_lobby_count", count);

		displayListWaiting(str, count);
	}

	/**
	 * Room ids are split with surrounding spaces trimmed, while counts are split on bare commas.
	 * listCount needs at least as many entries as items, because row i reads count i - 1.
	 */
	private void displayListWaiting(String str, String count) {
		Log.e("chekc", str);
		Log.e("chekc2", count);

		List<String> listServer = new ArrayList<String>();
		listCount = new ArrayList<String>();
		List<String> items = Arrays.asList(str.split("\\s*,\\s*"));
		String[] countPlayer = count.split(",");

		for (int i = 0; i < countPlayer.length; i++) {
			Log.e("countPlayer[i] == ", countPlayer[i]);
			listCount.add(countPlayer[i]);
		}

		setTextRoomChoise(idRoom);

		for (int i = 1; i <= items.size(); i++) {
			// For TALA, the fifth entry gets the solo label and the loop stops there, so at most
			// five rooms are listed.
			if (idGame.equalsIgnoreCase("TALA") && i == 5) {
				listServer.add("Pho\u0300ng Solo : " + listCount.get(i - 1)
						+ " (Người chơi)");
				break;
			} else {
				listServer.add(getNameZone(idZone) + " " + i + ": "
						+ listCount.get(i - 1) + " (Người chơi)");
			}
		}
		roomAdapter = new RoomAdapter(this, listServer);
		setListViewAdapter(lvListPhong, roomAdapter, items);
	}

	/**
	 * Reads listCount at i - 1, so room number i must not exceed the number of count entries; for
	 * TALA it also caches i as the current room and gives room 5 the solo label.
	 */
	public void setTextRoomChoise(int i) {
		Log.e("dang o phong may :", "" + i);

		tvRoomChoise.setText(getNameZone(idZone) + " " + i + ": "
				+ listCount.get(i - 1) + " (Người chơi)");
		if (idGame.equalsIgnoreCase("TALA")) {
			CacheJson.setitem(this, "id_room_special", ""+i);
			if (i == 5) {
				tvRoomChoise.setText("Pho\u0300ng Solo: " + listCount.get(i - 1)
				+ " (Người chơi)");
			}
		}

	}

	/**
	 * Tapping row p asks to join room id items.get(p) and shows p + 1 as the choice; tapping the
	 * current room does nothing. idRoom itself changes only when the roomJoin event arrives.
	 */
	private void setListViewAdapter(ListView lv, RoomAdapter adapter,
			final List<String> items) {
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				if (idRoom != position + 1) {
					joinRoom(items.get(position));
					setTextRoomChoise(position + 1);
					llListRooms.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * Zones 0 to 3 get labels, and only zone 3 sets Constant.checkOnTour to true; any other id
	 * returns "" and leaves the flag unchanged.
	 */
	private String getNameZone(int id) {
		String zName = "";
		if (id == 0) {
			zName = "T\u00e2\u0323p s\u01b0\u0323";
			Constant.checkOnTour = false;
		} else if (id == 1) {
			zName = "\u0110a\u0323i gia";
			Constant.checkOnTour = false;
		} else if (id == 2) {
			zName = "VIP";
			Constant.checkOnTour = false;
		} else if (id == 3) {
			zName = "Giải đấu";
			Constant.checkOnTour = true;
		}
		return zName;
	}


	/**
	 * Separate from handler: the watchdog runs on mHandler and the tour poll runs on handler, and
	 * onDestroy clears only mHandler.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The answer "timetour_rs" goes to timeTourRs; send failures are ignored.
	 */
	private void getTimeTour() {
		try {
			Log.e("check ", "send getTimeTour");
			ISFSObject sfsObj = new SFSObject();
			sfsClient.send(new ExtensionRequest("timetour", sfsObj));
		} catch (Exception e) {
		}

	}

	/**
	 * Once run, it re-posts itself every 60 s until showWatch_Tour removes it.
	 */
	private Runnable mCheckTimeTourTask = new Runnable() {
		@Override
		public void run() {
			getTimeTour();
			handler.postDelayed(this, 60000);
		}
	};

	private void cancelTimeTask() {
		if (aCounter != null) {
			aCounter.cancel();
		}
	}

	/**
	 * Picks the game activity from the Config game id; COUP and COTUONG also put the zone and
	 * table name into DataMgr's board info. The table, password (possibly null), zone, zone index,
	 * mod flag and zone label are cached before leaving.
	 */
	private void joinTable(String id, String tablePass) {
		Intent intent = null;

		String gameId = config.getIdGame();

		cancelTimeTask();

		if (gameId.equalsIgnoreCase("BINH")) {
			intent = new Intent(this, BinhMB.class);
		} else if (gameId.equalsIgnoreCase("TLMN")) {
			intent = new Intent(this, TLMN.class);
		} else if (gameId.equalsIgnoreCase("TALA")) {
			intent = new Intent(this, TalaMB.class);
		} else if (gameId.equalsIgnoreCase("SAM")) {
			intent = new Intent(this, SamMB.class);
		} else if (gameId.equalsIgnoreCase("COUP")) {
			DataMgr.getInstance().getBoardInfo().serverName = zoneName;
			DataMgr.getInstance().getBoardInfo().roomName = id;
			intent = new Intent(this, CoUpMB.class);
		} else if (gameId.equalsIgnoreCase("COTUONG")) {
			DataMgr.getInstance().getBoardInfo().serverName = zoneName;
			DataMgr.getInstance().getBoardInfo().roomName = id;
			intent = new Intent(this, CoTuongMB.class);
		} else if (gameId.equalsIgnoreCase("XITO")) {
			intent = new Intent(this, XiTo.class);
		}

		// getNameZone also updates Constant.checkOnTour for the chosen zone.
		String zName = getNameZone(idZone);

		CacheJson.saveitem(this, "tableName", id);
		CacheJson.saveitem(this, "tablePass", tablePass);
		CacheJson.saveitem(this, "idServer", zoneName);
		CacheJson.saveitem(this, "idZone", "" + idZone);
		CacheJson.saveitem(this, "check_mod", "" + Constant.checkMod);
		CacheJson.saveitem(this, "zname", zName);
		// Listeners are detached so events stop reaching this finishing activity; unlike
		// backToCommon, the connection is not closed here.
		sfsClient.removeAllEventListeners();
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_left_out);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the loading dialog and the invite overlay whenever the activity leaves the
		// foreground.
		closeAllDialog();
	}

	/**
	 * Shows a notice whose close control is hidden, so the only way out is OK, which returns to
	 * the server list.
	 */
	private void dialogLostConnection(final String title) {
		closeAllDialog();
		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(title);
		noticeView.hideClose();
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				noticeView.closeView();
				backToCommon();
			}
		});
	}

	/**
	 * The payload holds two length-prefixed blocks, money ranks first and exp ranks second;
	 * rankView already exists because showRank creates it before sending the request.
	 */
	private void onRank(ByteArray wrapped) throws SFSException {
		isShowRank = true;
		int lengthRankMoney = wrapped.readInt();
		ByteArray pArrMoney = new ByteArray(wrapped.readBytes(lengthRankMoney));
		int lengRankEXP = wrapped.readInt();
		ByteArray pArrEXP = new ByteArray(wrapped.readBytes(lengRankEXP));
		List<PlayerRank> topPlayerLvl, topPlayerMoney;
		topPlayerLvl = getRankFromByte(pArrEXP);
		topPlayerMoney = getRankFromByte(pArrMoney);
		rankView.showRank(topPlayerLvl, topPlayerMoney);
	}

	/**
	 * Reads records until the cursor reaches the end: name, avatar int, exp, money. Ranks start at
	 * 1 in order of arrival; a cut-off trailing record throws, is logged, and the records read so
	 * far are returned.
	 */
	private List<PlayerRank> getRankFromByte(ByteArray pArr) {
		List<PlayerRank> listTemp = new ArrayList<PlayerRank>();
		int count = 0;
		try {
			while (pArr.getPosition() < pArr.getLength()) {
				String userName = pArr.readUTF();
				@SuppressWarnings("unused")
				int avatar = pArr.readInt();
				int exp = pArr.readInt();

				double money = pArr.readDouble();
				PlayerRank player = new PlayerRank(count + 1,
							userName, money, exp);
				listTemp.add(player);
				count++;
			}

			return listTemp;
		} catch (Exception e) {
			Log.e("msg", "error parse");
		}
		return listTemp;
	}

	/**
	 * The log arrives as one string, which JsonHelper2 turns into history items for the view
	 * created in showHistory.
	 */
	private void onHistory(ByteArray wrapped) throws SFSException {

		isShowHistory = true;
		String logs = wrapped.readUTF();

		List<HistoryItem> history = JsonHelper2.getHistoryFromString(logs);

		historyView.showHistory(history);
	}

	/**
	 * The error text is JSON with "msg" and "ec", where ec is a numeric string. Codes 99 and 101
	 * to 105 show a notice that leads back to the server list; code 100 mutes "error_rs" notices,
	 * tries to move to zone 0, caches zone 0 and offers the chip screen. Other codes or a parse
	 * failure only dismiss the dialog.
	 */
	private void onLoginError(String msg) {
		Log.e("adc ", msg);
		isJoinRoom = true;
		connDialog.dismiss();

		try {
			JSONObject obj = new JSONObject(msg);
			String message = obj.getString("msg");
			int ec = Integer.parseInt(obj.getString("ec"));

			switch (ec) {
			case 99:
				showNoticeLoginError(message);
				break;
			case 100:
				checkMoney = false;
				// The move to zone 0 happens only if zone 0 passes checkMoney and differs from the
				// current zone.
				sendRequestLogout(0);
				CacheJson.setitem(this, "id_server_selected", "0");
				showNoticeNapChip(message);
				break;
			case 101:
				showNoticeLoginError(message);
				break;
			case 102:
				showNoticeLoginError(message);
				break;
			case 103:
				showNoticeLoginError(message);
				break;
			case 104:
				showNoticeLoginError(message);
				break;
			case 105:
				showNoticeLoginError(message);
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Detaches listeners and disconnects before finishing, so the server list starts without a
	 * live session from this lobby.
	 */
	private void backToCommon() {
		if (sfsClient != null) {
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();
			SFSController.setSFSClient();
		}
		cancelTimeTask();
		finish();
		Intent intent = new Intent(this, ChoiceServerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_left_in,
				R.anim.animation_right_out);
	}

	private void toFriendList() {
		Intent intent = new Intent(this, FriendListActivity.class);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_left_out);
	}

	/**
	 * The value arrives as a double, is stored as text under "tcoin", and the chip activity
	 * replaces this one.
	 */
	private void onNewTcoin(ByteArray wrapped) throws SFSException {
		tcoin = (long) wrapped.readDouble();
		CacheJson.saveitem(this, "tcoin", tcoin + "");
		Intent intent = new Intent(this, NapChipActivity.class);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_left_out);
	}

	/**
	 * Full user record: name, money, ttId, exp, level and five more fields that are read only to
	 * advance the cursor.
	 */
	private void userData(ByteArray wrapped) throws SFSException {
		String name = wrapped.readUTF();
		money = wrapped.readDouble();
		int ttId = wrapped.readInt();

		int exp = wrapped.readInt();
		int level = wrapped.readInt();

		@SuppressWarnings("unused")
		int enemyId = wrapped.readInt();

		@SuppressWarnings("unused")
		int bef = wrapped.readInt();

		@SuppressWarnings("unused")
		int vId = wrapped.readInt();

		@SuppressWarnings("unused")
		int textColor = wrapped.readInt();

		@SuppressWarnings("unused")
		String tbf = wrapped.readUTF();

		// Kept for createViewMoney, which passes it to the chip view.
		Constant.tamtayId = ttId;

		String avatar = StringHelper.joinAvatarByID(ttId);
		setUserInfo(name, avatar);
		setUserInfo(level, money, exp);
	}

	/**
	 * Shorter user record than userData, ending after the bef field.
	 */
	private void userDataLittle(ByteArray wrapped) throws SFSException {
		String name = wrapped.readUTF();
		money = wrapped.readDouble();
		int ttId = wrapped.readInt();

		int exp = wrapped.readInt();
		int level = wrapped.readInt();

		@SuppressWarnings("unused")
		int enemyId = wrapped.readInt();

		@SuppressWarnings("unused")
		int bef = wrapped.readInt();
		Constant.tamtayId = ttId;

		String avatar = StringHelper.joinAvatarByID(ttId);
		setUserInfo(name, avatar);
		setUserInfo(level, money, exp);
	}

	/**
	 * Loads the avatar from its URL with a default drawable, and cuts names longer than 12
	 * characters, e.g. "abcdefghijklmnop" becomes "abcdefghijkl...".
	 */
	private void setUserInfo(String us, String ava) {
		Log.e("avatar url == ", ava);
		UrlImageViewHelper.setUrlDrawable(ivAvatar, ava, R.drawable.avatar);
		String s = us;
		if (us.length() > 12) {
			s = us.substring(0, 12) + "...";
		}
		tvUserName.setText(s);
	}

	/**
	 * Stores the level for checkMoney and shows the money grouped by thousands; the same formatted
	 * text, e.g. "12,500", is cached under "money".
	 */
	private void setUserInfo(int lvl, double mon, int exp) {
		level = lvl;
		tvLevel.setText("Cấp " + lvl);
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		tvMoney.setText(nf.format(mon));
		CacheJson.setitem(this, "money", nf.format(mon));
	}

	/**
	 * Logs in to the zone with an empty user name and password; identity comes from sidAuthen, and
	 * the result arrives as a "login" or "loginError" event.
	 */
	private void loginToZone(String nameServer) {
		Log.e("sid login zone game == ", "" + sid.length());
		ISFSObject sParam = new SFSObject();
		sParam.putUtfString("sidAuthen", sid);
		sParam.putUtfString("domain", "thapthanh");
		sParam.putBool("mobile", true);
		sParam.putInt("type", 1);
		sfsClient.send(new LoginRequest("", "", nameServer, sParam));
	}

	/**
	 * Clears the shared client's old listeners so only this activity receives its ten event types,
	 * then connects or reuses the session. onConnAlive runs before Constant.checkGoBack is reset
	 * below, so it still sees the value set by the previous screen.
	 */
	private void checkSmartfoxAlive() {
		connDialog = ProgressDialog.show(ChoiceRoomActivity.this, "",
				"Đang kết nối...", true);
		// Set before any connect so that name lookups prefer IPv4 addresses.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		sfsClient = SFSController.getSFSClient();
		sfsClient.removeAllEventListeners();
		sfsClient.addEventListener("connection", this);
		sfsClient.addEventListener("userVariablesUpdate", this);
		sfsClient.addEventListener("connectionLost", this);
		sfsClient.addEventListener("connectionAttemptHttp", this);
		sfsClient.addEventListener("login", this);
		sfsClient.addEventListener("loginError", this);
		sfsClient.addEventListener("extensionResponse", this);
		sfsClient.addEventListener("roomJoin", this);
		sfsClient.addEventListener("roomJoinError", this);
		sfsClient.addEventListener("adminMessage", this);
		if (!sfsClient.isConnected()) {
			initSmartFox();
		} else {
			onConnAlive();
		}
		Constant.checkGoBack = false;
	}

	/**
	 * Draws placeholder tables, then asks to join the waiting room "cho" + idRoom, e.g. "cho2",
	 * which onRoomJoin later parses back into 2.
	 */
	private void sendJoinPublicRoom() {
		showTempListTable();
		ISFSObject sfsObj = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			wrapped.writeUTF("cho" + idRoom);
		} catch (SFSException e) {
			e.printStackTrace();
		}
		sfsObj.putByteArray("d", wrapped.getBytes());
		sfsClient.send(new ExtensionRequest("client_joinroom", sfsObj));
	}

	private void getRank() {
		try {
			ISFSObject sfsObj = new SFSObject();
			sfsClient.send(new ExtensionRequest("client_rank", sfsObj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an empty byte array under "d", matching the payload shape used by the other requests.
	 */
	private void getHistory() {

		try {
			ISFSObject sfsObj = new SFSObject();
			sfsObj.putByteArray("d", new ByteArray().getBytes());
			sfsClient.send(new ExtensionRequest("client_getLog", sfsObj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog and sends the chosen room id; success comes back as a roomJoin
	 * event, and failure as "error_rs" for client_joinroom.
	 */
	private void joinRoom(String IDRoom) {
		showLoading();
		try {
			ISFSObject sfsObj = new SFSObject();
			ByteArray wrapped = new ByteArray();
			wrapped.writeUTF(IDRoom);
			sfsObj.putByteArray("d", wrapped.getBytes());
			sfsClient.send(new ExtensionRequest("client_joinroom", sfsObj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The answer "client_choinhanh_rs" goes to onQuickPlay; if sending throws, a toast asks the
	 * user to retry.
	 */
	private void sendQuickPlay() {
		try {

			ISFSObject sfsObj = new SFSObject();
			sfsClient.send(new ExtensionRequest("client_choinhanh", sfsObj));
		} catch (Exception e) {
			Toastnotice("Kết nối gặp sự cố, vui lòng thử lại!");
		}
	}

	private void initSmartFox() {
		Log.e("ipGame r == ", "" + ipGame);
		Log.e("port r  == ", "" + port);
		connectToServer(ipGame, port);
	}

	/**
	 * With checkGoBack false, the session is reused: user info is requested, the waiting room is
	 * rejoined, and the zone name and room list are restored from cache. Otherwise the zone login
	 * is sent again. Exceptions are swallowed.
	 */
	private void onConnAlive() {
		try {
			if (!Constant.checkGoBack) {
				sendUpdateUser(sfsClient.getMySelf().getId());
				sendJoinPublicRoom();

				String str = CacheJson.getItem(this, "key_list_lobby");
				String count = CacheJson.getItem(this, "key_list_lobby_count");

				zoneName = CacheJson.getItem(this, "idServer");
				setBackgroundZone();
				displayListWaiting(str, count);
			} else {
				loginToZone(zoneName);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Switches zone only if checkMoney passes and the current zoneName does not already contain
	 * the target name. It clears isJoinRoom and disconnects, so connectionLost reaches
	 * checkDisconnect, which reconnects; the connection event then logs in to the new zoneName.
	 * The watchdog is rearmed for 15 s.
	 */
	private void sendRequestLogout(int zone) {
		if (checkMoney(zone)) {
			String zName = config.getListZones().get(zone);
			if (!zoneName.contains(zName)) {
				idZone = zone;
				zoneName = zName;
				isJoinRoom = false;

				showLoading();
				sfsClient.disconnect();

				mHandler.removeCallbacks(mCheckNetworkTask);
				mHandler.postDelayed(mCheckNetworkTask, 15000);
			}
		}
	}

	/**
	 * Minimums are strict: with minMoney 10000, money 9999 fails and 10000 passes. Missing both
	 * level and money shows one combined notice; missing only money offers the chip screen;
	 * missing only level shows a plain notice.
	 */
	private boolean checkMoney(int zone) {
		boolean isEnough = true;
		int minMoney = config.getListMoneys().get(zone);
		int minLevel = config.getListLevel().get(zone);
		Log.e("minMoney", "" + minMoney);
		Log.e("minLevel", "" + minLevel);
		String zName = getNameZone(zone);
		if (level < minLevel && money < minMoney) {
			isEnough = false;
			showNotice("Bạn cần đạt cấp độ " + minLevel + " và có " + minMoney
					+ " CHIP để vào " + zName);
		} else if (money < minMoney) {
			isEnough = false;
			showNoticeNapChip("Bạn cần có trên " + minMoney + " CHIP để vào "
					+ zName);
		} else if (level < minLevel) {
			isEnough = false;
			showNotice("Bạn cần đạt cấp độ " + minLevel + " để vào " + zName);
		}
		return isEnough;
	}

	/**
	 * The OK listener is replaced on each call and only closes the notice.
	 */
	private void showNotice(final String message) {

		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(message);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				noticeView.closeView();
			}
		});
	}

	/**
	 * Same as showNotice except that the close control is hidden and OK leads back to the server
	 * list.
	 */
	private void showNoticeLoginError(final String message) {

		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(message);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				noticeView.closeView();
					backToCommon();
			}
		});
		noticeView.hideClose();
	}

	/**
	 * Close control hidden; OK closes the notice and requests the chip balance, which opens the
	 * chip screen.
	 */
	private void showNoticeNapChip(final String message) {

		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(message);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				noticeView.closeView();
				Log.e("send nap chip", "send nap chip");
				sendGetTCoin();
			}
		});
		noticeView.hideClose();
	}

	/**
	 * An answered session that drops is reported as lost; a drop before any answer, including the
	 * deliberate disconnect in sendRequestLogout, leads to a reconnect.
	 */
	private void checkDisconnect() {
		mHandler.removeCallbacks(mCheckNetworkTask);
		if (isJoinRoom) {
			isJoinRoom = false;
			connDialog.dismiss();
			dialogLostConnection("Mất kết nối tới server");
		} else {
			initSmartFox();
		}
	}

	/**
	 * A new dialog is made only when one already exists and is not showing, so nothing appears
	 * before checkSmartfoxAlive has created the first one.
	 */
	private void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connDialog != null && !connDialog.isShowing()) {
					connDialog = new ProgressDialog(ChoiceRoomActivity.this);
					connDialog.setMessage("Đang xử lý dữ liệu...");
					connDialog.show();
				}
			}
		});

	}

	/**
	 * Login finished: marks the session as answered, stops the watchdog and draws placeholder
	 * tables until lobby data arrives.
	 */
	public void onLoginSuccess() {
		isJoinRoom = true;
		setBackgroundZone();
		mHandler.removeCallbacks(mCheckNetworkTask);
		showTempListTable();
	}

	private boolean checkClickGiaiDau = false;
	
	private void setBackgroundZone() {
		resetColor();
		if (idZone == 0) {
		} else if (idZone == 1) {
		} else if (idZone == 2) {
		} else {
			// Set for any zone index above 2.
			checkClickGiaiDau = true;
		}
	}


	private void resetColor() {
	}

	/**
	 * The client may call this from its own thread, so all handling is posted to the UI thread,
	 * where the views and dialogs can be touched.
	 */
	@Override
	public void dispatch(final BaseEvent event) throws SFSException {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.getType().equalsIgnoreCase("connection")) {
					// The "success" argument is compared with Boolean true; a failed connect
					// dismisses the dialog and shows the loss notice.
					if (event.getArguments().get("success").equals(true)) {

						loginToZone(zoneName);
					} else {
						connDialog.dismiss();
						dialogLostConnection("Mất kết nối tới server");
					}
				} else if (event.getType().equalsIgnoreCase(
						"connectionLost")) {
					checkDisconnect();
				} else if (event.getType().equalsIgnoreCase("login")) {
					onLoginSuccess();
				} else if (event.getType().equalsIgnoreCase(
						"loginError")) {
					String msg = event.getArguments().get("errorMessage")
							.toString();
					onLoginError(msg);
				} else if (event.getType().equalsIgnoreCase("roomJoin")) {
					isJoinRoom = true;
					onRoomJoin(event);
				} else if (event.getType().equalsIgnoreCase(
						"connectionAttemptHttp")) {
					// An HTTP fallback attempt is treated as a lost connection.
					isJoinRoom = false;
					connDialog.dismiss();
					dialogLostConnection("Mất kết nối tới server");
				} else if (event.getType().equals("extensionResponse")) {
					extensionResponse(event);
				} else if (event.getType()
						.equals("userVariablesUpdate")) {
				} else if (event.getType().equalsIgnoreCase(
						"adminMessage")) {
					displayAdminMess(event);
				}
			}
		});
	}

	/**
	 * Admin messages are shown with a "MOD: " prefix.
	 */
	private void displayAdminMess(BaseEvent event) {
		String msg = event.getArguments().get("message").toString();
		showNotice("MOD: " + msg);
	}

	/**
	 * Runs on the UI thread so it can be called from any thread; errors while closing are printed
	 * and ignored.
	 */
	private void closeAllDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (connDialog != null) {
						connDialog.dismiss();
					}
					if (inviteView != null) {
						inviteView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent sceneTouchEvent) {
		Log.e("check ", "cham vao man hinh");
		// Any touch on the scene hides the room list and consumes the event.
		llListRooms.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void onClick(ClickDetector pClickDetector, int pPointerID,
			float pSceneX, float pSceneY) {
		Log.e("check ", "cham vao man hinh");
		llListRooms.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The watchdog is removed before mHandler is nulled, so it cannot fire into the destroyed
		// activity.
		mHandler.removeCallbacks(mCheckNetworkTask);
		mHandler = null;
		
		// Each overlay that was created gets destroyView; the lazily created ones may still be
		// null.
		if (napchipView != null) {
			napchipView.destroyView();
		}
		
		if (noticeView != null ) {
			noticeView.destroyView();
		}
		
		if (inviteView !=null) {
			inviteView.destroyView();
		}
		
		if (rankView !=null) {
			rankView.destroyView();
		}
		
		if (settingView !=null) {
			settingView.destroyView();
		}
		
		if (historyView != null) {
			historyView.destroyView();
		}
		
		mainView = null;

		tableAdapter = null;
		containList1.removeAllViews();
		containList2.removeAllViews();
	}

}
