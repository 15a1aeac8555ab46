/*
 * Runs the screen where a player, after picking a game, chooses one of four room tiers or opens
 * history, ranking, friends, top-up and settings. On create it loads the game's config, connects
 * the shared SmartFox client to the config's first host and port, and logs into the lobby zone
 * with the stored session id. Each registered client event goes to dispatch, which moves it onto
 * the UI thread and routes it to the handlers that fill the user panel, rank and history views.
 * After login a task asks for the tournament countdown every minute until a reply starts a
 * CountDownTimer. The tier tiles and back drop this screen's listeners and disconnect before
 * switching screens, while opening a table keeps the connection.
 */
package com.dortarex.gameboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.couptt.data.DataMgr;
import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.entity.HistoryItem;
import com.dortarex.gamebai.entity.PlayerRank;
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
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.util.ByteArray;

public class ChoiceServerActivity extends BaseActivity implements IEventListener {

	public static int idRoom = 1;
	/**
	 * Filled by loadPreferences from the game's config: the lobby zone used for login, and index 0
	 * of the host, port and zone lists; idGame comes from CacheJson.
	 */
	private String lobbyZone, zoneName, idGame, ipGame;
	/**
	 * idZone is the tier index used by joinTable and sendRequestLogout, 0 until a switch; the
	 * level field is only written by updateUserInfo and is what checkMoney compares.
	 */
	private int port, level, idZone;
	/**
	 * Last balance from the server, written by userData, userDataLittle, updateUserInfo and
	 * onUserInfo; checkMoney compares it with each tier's minimum.
	 */
	private double money;
	private long tcoin;
	/**
	 * handler drives the one-minute tournament poll, while mHandler below holds the 15 s
	 * connection watchdog, so each can be cancelled alone.
	 */
	private Handler handler = new Handler();
	/**
	 * Static, so it outlives this activity: updateUserInfo stores the server's onTour flag here
	 * and the next onCreate uses it to set the tournament area before any reply; the starting -2
	 * matches no branch there.
	 */
	public static int ontour = -2;
	private Handler mHandler = new Handler();

	private ProgressDialog connDialog;
	private TextView tvGameName, tvUserName, tvLevel, tvMoney;
	/**
	 * True once logged in, or once a reply such as a login error or client_joinroom makes waiting
	 * pointless; the watchdog and checkDisconnect read it to tell a lost session from a pending
	 * connect.
	 */
	private boolean isJoinRoom = false;
	/**
	 * Cleared by login error code 100; afterwards onError ignores error_rs replies.
	 */
	private boolean checkMoney = true;
	/**
	 * Set by the first history or rank reply, so later opens reuse the view's data instead of
	 * asking the server again.
	 */
	private boolean isShowHistory = false;
	private boolean isShowRank = false;

	private Config config;
	private SmartFox sfsClient;
	private String sid;

	/**
	 * Posted 15 s after sendRequestLogout disconnects; if no login has set isJoinRoom by then,
	 * shows the error dialog whose OK returns to the game list. onLoginSuccess and checkDisconnect
	 * cancel it first.
	 */
	private Runnable mCheckNetworkTask = new Runnable() {
		@Override
		public void run() {
			if (!isJoinRoom) {
				dialogLostConnection("Lỗi kết nối tới server");
			}
		}
	};

	private ImageView btnBack, btnRank, btnBinhDan, btnDaiGia, btnVip, btnGiaiDau, CommingSoon;
	private LinearLayout llHistory, llFriends, llNapTien, llSetting;
	private FrameLayout flAvatar;
	private CustomImageView avatar;
	// CountDownTimer
	private CountDownTimer aCounter;
	private InviteView inviteView;
	private SettingView settingView;
	private ListRankView rankView;
	private NapChipView napchipView;
	private HistoryView historyView;
	private NoticeView noticeView;
	private ViewGroup mainView;

	/**
	 * Asks for the countdown and reposts itself every 60 s, even when the send fails. It first
	 * runs from onLoginSuccess and is stopped by showWatch_Tour once a countdown arrives, and by
	 * onDestroy.
	 */
	private Runnable mCheckTimeTourTask = new Runnable() {
		@Override
		public void run() {
			getTimeTour();
			handler.postDelayed(this, 60000);
		}
	};
	TextView tvTimeTour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_server);
		mainView = (ViewGroup) findViewById(R.id.bgMain);
		TabletHelper.reMargin(this, mainView, false);
		// The single notice overlay reused by dialog, dialogLostConnection, showNotice and
		// showNoticeNapChip.
		noticeView = new NoticeView(this);
		mainView.addView(noticeView);

		// findViewById
		btnBack = (ImageView) findViewById(R.id.iv_btn_back);
		btnRank = (ImageView) findViewById(R.id.iv_btn_rank);
		btnBinhDan = (ImageView) findViewById(R.id.iv_tapsu);
		btnDaiGia = (ImageView) findViewById(R.id.iv_dai_gia);
		btnVip = (ImageView) findViewById(R.id.iv_vip);
		btnGiaiDau = (ImageView) findViewById(R.id.iv_giai_dau);

		llHistory = (LinearLayout) findViewById(R.id.ll_history);
		llFriends = (LinearLayout) findViewById(R.id.ll_friends);
		llNapTien = (LinearLayout) findViewById(R.id.ll_nap_chip);
		llSetting = (LinearLayout) findViewById(R.id.ll_setting);

		flAvatar = (FrameLayout) findViewById(R.id.fl_avatar);

		tvGameName = (TextView) findViewById(R.id.tv_game_name);
		tvUserName = (TextView) findViewById(R.id.username);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvTimeTour = (TextView) findViewById(R.id.tv_time_giaidau);
		CommingSoon = (ImageView) findViewById(R.id.iv_comming_soon);

		avatar = (CustomImageView) findViewById(R.id.iv_avatar);

		// The sid read here is replaced by loadPreferences from CacheJson. ttId builds the avatar
		// URL and, when it parses as an int, Constant.tamtayId; a non-numeric value leaves
		// tamtayId unchanged.
		SharedPreferences mySharedPreferences = getSharedPreferences("user_info_thapthanh_game", MODE_PRIVATE);
		sid = mySharedPreferences.getString("sid", "");
		String ttId = mySharedPreferences.getString("ttId", "");
		String username = mySharedPreferences.getString("username", "");
		try {
			Constant.tamtayId = Integer.parseInt(ttId);
		} catch (Exception e) {
		}
		// cắt đuôi userName
		if (username.length() > 15) {
			// For example a 20-character name shows its first 15 characters plus "...".
			String str = username.substring(0, 15);
			username = str + "...";
		}
		tvUserName.setText(username);
		String avatarUrl = "http://a0.avatars.example/" + ttId + ".ava";
		UrlImageViewHelper.setUrlDrawable(avatar, avatarUrl, R.drawable.avatar);
		tvGameName.setText(swapAppName(CacheJson.getItem(this, "idGame")));
		
		// Press pattern shared by the tiles: ACTION_DOWN darkens the icon, ACTION_UP restores it
		// and acts. Returning true consumes the gesture, which is what lets ACTION_UP reach this
		// listener.
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnBack.setColorFilter(null);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					break;
				}
				return true;
			}
		});
		
		btnRank.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnRank.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnRank.setColorFilter(null);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					showRank();
					break;
				}
				return true;
			}
		});
		
		// Setting a touch listener replaces the earlier one, so this handler, which returns to the
		// game list on release, is the one btnBack keeps.
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnBack.setColorFilter(null);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					backToCommon();
					break;
				}
				return true;
			}
		});
		
		btnBinhDan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnBinhDan.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnBinhDan.setColorFilter(null);
					// The tier index 0 to 3 is saved for ChoiceRoomActivity to read; nextActivity
					// then tears down this screen's connection.
					CacheJson.saveitem(ChoiceServerActivity.this, "id_server_selected", "0");
					nextActivity();
					break;
				}
				return true;
			}
		});

		btnDaiGia.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnDaiGia.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnDaiGia.setColorFilter(null);
					CacheJson.saveitem(ChoiceServerActivity.this, "id_server_selected", "1");
					nextActivity();
					break;
				}
				return true;
			}
		});

		btnVip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnVip.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnVip.setColorFilter(null);
					CacheJson.saveitem(ChoiceServerActivity.this, "id_server_selected", "2");
					nextActivity();
					break;
				}
				return true;
			}
		});

		btnGiaiDau.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btnGiaiDau.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					break;
				case MotionEvent.ACTION_UP:
					btnGiaiDau.setColorFilter(null);
					// idGame was set by loadPreferences; for XITO the tournament tier only shows a
					// notice and nothing is saved.
					if (idGame.equalsIgnoreCase("XITO")) {
						dialog("Chức năng đang phát triển, bạn vui lòng thử lại sau.");
					} else {
						CacheJson.saveitem(ChoiceServerActivity.this, "id_server_selected", "3");
						nextActivity();
					}
					break;
				}
				return true;
			}
		});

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
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				sendGetTCoin();
			}
		});

		llSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				showSetting();
			}
		});
		Log.e("ontour dfsdf == ", ontour + "");
		// Uses the static value left by a previous instance. 0 and 1 show the timer, -1 shows
		// "coming soon".
		if (ontour == 0 || ontour == 1) {
			tvTimeTour.setVisibility(View.VISIBLE);
			CommingSoon.setVisibility(View.GONE);
		} else if (ontour == -1) {
			tvTimeTour.setVisibility(View.GONE);
			CommingSoon.setVisibility(View.VISIBLE);
		}
		// Starts the connection, so views and listeners above must already exist when the first
		// events arrive.
		loadPreferences();
		Constant.checkGoBack = true;
		// Sound loading runs on its own thread so onCreate does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoundManager.initSounds(ChoiceServerActivity.this);
			}
		}).start();
	}

	/**
	 * Opens the friend list without disconnecting or removing the SmartFox listeners.
	 */
	private void toFriendList() {
		Intent intent = new Intent(ChoiceServerActivity.this, FriendListActivity.class);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
	}

	@SuppressWarnings("unused")
	private void Toastnotice(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the first host, port and zone of the config are used. With no config for the stored
	 * game id, nothing connects and only a log line is written.
	 */
	private void loadPreferences() {
		sid = CacheJson.getItem(this, "sid");
		idGame = CacheJson.getItem(this, "idGame");
		config = DataController.getInstance().getConfigByIDGame(idGame);
		if (config != null) {
			lobbyZone = config.getLobbyZone();
			ipGame = config.getListHosts().get(0);
			port = config.getListPorts().get(0);
			zoneName = config.getListZones().get(0);
			config.getAddMoney();
			tvGameName.setText(swapAppName(config.getIdGame()));

			if (Constant.checkShowNapChip) {
				llNapTien.setVisibility(View.VISIBLE);
			}
			checkSmartfoxAlive();
		} else {
			Log.e("config == ", "null");
		}
	}

	/**
	 * Maps a game id, compared without case, to its display title; for example "tlmn" gives the
	 * TLMN title, and an unknown id gives an empty string.
	 */
	private String swapAppName(String idGame) {
		return idGame.equalsIgnoreCase("BINH") ? "Binh Online" : idGame.equalsIgnoreCase("TLMN") ? "Tiến Lên Miền Nam" : idGame.equalsIgnoreCase("TALA") ? "Tá Lả Online" : idGame
				.equalsIgnoreCase("SAM") ? "Sâm Online" : idGame.equalsIgnoreCase("COUP") ? "Cờ Úp Online" : idGame.equalsIgnoreCase("COTUONG") ? "Cờ Tướng Online" : idGame
				.equalsIgnoreCase("XITO") ? "Xì Tố Online" : "";
	}

	@Override
	public void onBackPressed() {
		SoundManager.playSound(SoundManager.SOUND_CLICK);
		backToCommon();
	}

	// --------------------------------------------------------------------------------------------------------
	// ----------------------------------------../ Smartfox/-------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------

	private void connectToServer(String ip, final int port) {
		// Connect runs on a new thread because Android forbids network work on the UI thread; the
		// outcome arrives later as a "connection" event in dispatch.
		final SmartFox sfs = sfsClient;
		new Thread() {
			public void run() {
				sfs.connect(ip, port);
			};
		}.start();
	}

	/**
	 * Trace by cmd: client_joinroom only sets isJoinRoom; admin_kick shows the loss dialog;
	 * error_rs shows the message while checkMoney is true and does nothing once it is false; any
	 * other cmd closes dialogs, sets isJoinRoom and shows the message.
	 */
	private void onError(ISFSObject resObj) {
		String cmd = resObj.getUtfString("cmd");
		String msg = resObj.getUtfString("msg");
		if (cmd.equalsIgnoreCase("client_joinroom")) {
			isJoinRoom = true;
		} else if (cmd.equalsIgnoreCase("admin_kick")) {
			dialogLostConnection(msg);
		} else if (cmd.equalsIgnoreCase("error_rs") && checkMoney) {
			showNotice(msg);
		} else if (!cmd.equalsIgnoreCase("error_rs") || checkMoney) {
			closeAllDialog();
			isJoinRoom = true;
			showNotice(msg);
		}
	}

	/**
	 * The reply, client_getTcoin_rs, goes to onNewTcoin, which opens the top-up screen.
	 */
	private void sendGetTCoin() {
		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("client_getTcoin", sfso));
	}

	/**
	 * The "d" byte array is unwrapped for every command before branching; commands 1 to 3 and the
	 * tcoin and log replies parse it, while error_rs and client_rankRS read resObj fields instead.
	 * Any exception in parsing ends in the catch and is only logged.
	 */
	private void extensionResponse(BaseEvent event) {
		try {
			String cmd = event.getArguments().get("cmd").toString();
			ISFSObject resObj = (ISFSObject) event.getArguments().get("params");
			byte[] params = resObj.getByteArray("d");
			ByteArray wrapped = new ByteArray(params);
			if (cmd.equalsIgnoreCase("1")) {
				userData(wrapped);
			} else if (cmd.equalsIgnoreCase("2")) {
				userDataLittle(wrapped);
			} else if (cmd.equalsIgnoreCase("3")) {
				timeTourRs(wrapped);
			} else if (cmd.equalsIgnoreCase("client_inviteRS") || cmd.equalsIgnoreCase("client_choinhanh_rs")) {
				// invite and quick-play responses are ignored on this screen
			} else if (cmd.equalsIgnoreCase("error_rs")) {
				onError(resObj);
			} else if (cmd.equalsIgnoreCase("client_rankRS")) {
				onRank(resObj);
			} else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {
				onNewTcoin(wrapped);
			} else if (cmd.equalsIgnoreCase("client_getLogRS")) {
				onHistory(wrapped);
			} else if (cmd.equalsIgnoreCase("info_mod_rs")) {
				Constant.checkMod = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads fields in the order the server writes them: name, money as a double, id, exp, level,
	 * then four ints and a string that only advance the cursor. money is assigned before the later
	 * reads, so a short payload still updates it before throwing. The local level shadows the
	 * field, so checkMoney keeps the level from updateUserInfo.
	 */
	private void userData(ByteArray wrapped) throws SFSException {
		String name = wrapped.readUTF();
		money = wrapped.readDouble();
		int ttId = wrapped.readInt();
		int exp = wrapped.readInt();
		int level = wrapped.readInt();
		// remaining fields are read but not used here
		wrapped.readInt();
		wrapped.readInt();
		wrapped.readInt();
		wrapped.readInt();
		wrapped.readUTF();
		String avatar = StringHelper.joinAvatarByID(ttId);
		setUserInfo(name, avatar);
		setUserInfo(level, money, exp);
	}

	/**
	 * Same leading layout as userData, but with two trailing ints and no string.
	 */
	private void userDataLittle(ByteArray wrapped) throws SFSException {
		String name = wrapped.readUTF();
		money = wrapped.readDouble();
		int ttId = wrapped.readInt();
		int exp = wrapped.readInt();
		int level = wrapped.readInt();
		// remaining fields are read but not used here
		wrapped.readInt();
		wrapped.readInt();
		String avatar = StringHelper.joinAvatarByID(ttId);
		setUserInfo(name, avatar);
		setUserInfo(level, money, exp);
	}

	/**
	 * Skips a leading int and reads the countdown in seconds, sent as a double and truncated to
	 * whole seconds. A negative value, or a payload that fails to parse, shows "coming soon"
	 * instead of the timer.
	 */
	private void timeTourRs(ByteArray wrapped) throws SFSException {
		try {
			wrapped.readInt();
			long timer = (long) wrapped.readDouble();
			showWatch_Tour(timer);

			if (timer < 0) {
				tvTimeTour.setVisibility(View.GONE);
				CommingSoon.setVisibility(View.VISIBLE);
			} else {
				tvTimeTour.setVisibility(View.VISIBLE);
				CommingSoon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			tvTimeTour.setVisibility(View.GONE);
			CommingSoon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The table name arrives in "param" and joinTable opens the matching game screen for it.
	 */
	public void onQuickPlay(ISFSObject resObj) {
		String nameTable = resObj.getUtfString("param");
		joinTable(nameTable);
	}

	/**
	 * Stops the minute poll and any running countdown, then counts down timer seconds in 1 s
	 * ticks. Example: 3,725,000 ms left gives 3725 s, so 5 s, 2 min, 1 h and "01:02:05". Hours are
	 * not wrapped, so 100 h shows as "100:00:00". Nothing restarts the poll when the countdown
	 * ends.
	 */
	private void showWatch_Tour(long timer) {
		handler.removeCallbacks(mCheckTimeTourTask);
		cancelTimeTask();
		aCounter = new CountDownTimer(timer * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				int second = (int) ((millisUntilFinished / 1000) % 60);
				int minute = (int) ((millisUntilFinished / 1000) / 60 % 60);
				int hours = (int) (millisUntilFinished / 3600000);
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
				tvTimeTour.setText(txtTime);
			}

			public void onFinish() {

			}
		}.start();
	}

	/**
	 * Sends an empty byte array; the reply client_getLogRS reaches onHistory, which relies on
	 * historyView having been made by showHistory before this request.
	 */
	private void getHistory() {
		try {
			ISFSObject sfsObj = new SFSObject();
			sfsObj.putByteArray("d", (new ByteArray()).getBytes());
			sfsClient.send(new ExtensionRequest("client_getLog", sfsObj));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Log entries arrive as one JSON string parsed into items; setting the flag first lets later
	 * opens skip the request.
	 */
	private void onHistory(ByteArray wrapped) throws SFSException {
		isShowHistory = true;
		String logs = wrapped.readUTF();
		Log.e("history :", logs);
		List<HistoryItem> history = JsonHelper2.getHistoryFromString(logs);
		historyView.showHistory(history);
	}

	private void createHistoryView() {
		historyView = new HistoryView(this);
		if (mainView == null) {
			Log.e("check", "historyView == null");
		}
		mainView.addView(historyView);
	}

	/**
	 * The view is created and attached before any request so the reply always has a view to fill.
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

	private void createSettingView() {
		settingView = new SettingView(this);
		mainView.addView(settingView);
	}

	private void showSetting() {
		if (settingView == null) {
			createSettingView();
			settingView.setVisibility(View.VISIBLE);
		} else {
			settingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps tier index 0 to 3 to the label used in notices and cached for the game screen; any
	 * other index gives an empty label.
	 */
	private String getNameZone(int idZone) {
		String zName = "";
		if (idZone == 0) {
			zName = "Tâ\u0323p s\u01B0\u0323";
		} else if (idZone == 1) {
			zName = "\u0110a\u0323i gia";
		} else if (idZone == 2) {
			zName = "VIP";
		} else if (idZone == 3) {
			zName = "Giải đấu";
		}
		return zName;
	}

	/**
	 * The reply, command "3", is handled by timeTourRs; a failed send is dropped and the next
	 * minute's run tries again.
	 */
	private void getTimeTour() {
		try {
			Log.e("check ", "send getTimeTour");
			ISFSObject sfsObj = new SFSObject();
			sfsClient.send(new ExtensionRequest("timetour", sfsObj));
		} catch (Exception e) {
		}
	}

	private void cancelTimeTask() {
		if (aCounter != null) {
			aCounter.cancel();
		}
	}

	/**
	 * Chooses the game screen from the config's id; COUP and COTUONG also get server and room
	 * names through DataMgr, and every game gets table, zone, tier label and mod flag via
	 * CacheJson. Listeners are removed but the connection stays open for the game screen.
	 */
	private void joinTable(String idTable) {
		Intent intent = null;
		String id = config.getIdGame();
		cancelTimeTask();
		if (id.equalsIgnoreCase("BINH")) {
			intent = new Intent(ChoiceServerActivity.this, BinhMB.class);
		} else if (id.equalsIgnoreCase("TLMN")) {
			intent = new Intent(ChoiceServerActivity.this, TLMN.class);
		} else if (id.equalsIgnoreCase("TALA")) {
			intent = new Intent(ChoiceServerActivity.this, TalaMB.class);
		} else if (id.equalsIgnoreCase("SAM")) {
			intent = new Intent(ChoiceServerActivity.this, SamMB.class);
		} else if (id.equalsIgnoreCase("COUP")) {
			DataMgr.getInstance().getBoardInfo().serverName = zoneName;
			DataMgr.getInstance().getBoardInfo().roomName = idTable;
			intent = new Intent(ChoiceServerActivity.this, CoUpMB.class);
		} else if (id.equalsIgnoreCase("COTUONG")) {
			DataMgr.getInstance().getBoardInfo().serverName = zoneName;
			DataMgr.getInstance().getBoardInfo().roomName = idTable;
			intent = new Intent(ChoiceServerActivity.this, CoTuongMB.class);
		}
		String zName = getNameZone(idZone);
		CacheJson.saveitem(this, "tableName", idTable);
		CacheJson.saveitem(this, "idServer", zoneName);
		CacheJson.saveitem(this, "idZone", idZone + "");
		CacheJson.saveitem(this, "check_mod", Constant.checkMod + "");
		CacheJson.saveitem(this, "zname", zName);
		sfsClient.removeAllEventListeners();
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
	}

	// --------------------------------------------------------------------------------------------------------
	// ----------------------------------------./ Smartfox/------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------
	@Override
	public void onPause() {
		// Closes the progress dialog and invite view when the screen leaves the foreground.
		super.onPause();
		closeAllDialog();
	}

	/**
	 * Closes other dialogs first, hides the close control, and OK only closes the notice.
	 */
	private void dialog(String title) {
		closeAllDialog();
		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(title);
		noticeView.hideClose();
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				noticeView.closeView();
			}
		});
	}

	/**
	 * Like dialog, but OK also returns to the game list, so acknowledging a connection loss ends
	 * this screen.
	 */
	private void dialogLostConnection(String title) {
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
	 * The first open creates and attaches the view and asks the server; onRank sets isShowRank so
	 * later opens reuse the data. Without a client the request is skipped.
	 */
	private void showRank() {
		if (rankView == null) {
			rankView = new ListRankView(this);
			mainView.addView(rankView);
		}
		if (isShowRank) {
			rankView.showRank();
		} else if (sfsClient != null) {
			sfsClient.send(new ExtensionRequest("client_rank", new SFSObject()));
		}
	}

	/**
	 * The reply holds two JSON strings, top players by exp and by money, each parsed into a list
	 * for the rank view.
	 */
	private void onRank(ISFSObject resObj) {
		isShowRank = true;
		String strLevel = resObj.getUtfString("exp");
		String strMoney = resObj.getUtfString("money");
		List<PlayerRank> topPlayerLvl = JsonHelper2.getRankFromString(strLevel);
		List<PlayerRank> topPlayerMoney = JsonHelper2.getRankFromString(strMoney);
		rankView.showRank(topPlayerLvl, topPlayerMoney);
	}

	/**
	 * msg is JSON text with "msg" and a numeric-string "ec". Codes 99 and 101 to 105 call
	 * sendRequestLogout(0) and show the text; 100 also clears checkMoney and offers top-up. Other
	 * codes, or text that is not JSON, leave only the dismissed dialog. isJoinRoom is set first so
	 * a following connectionLost shows the loss dialog instead of reconnecting.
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
				sendRequestLogout(0);
				showNotice(message);
				break;
			case 100:
				checkMoney = false;
				sendRequestLogout(0);
				showNoticeNapChip(message);
				break;
			case 101:
				sendRequestLogout(0);
				showNotice(message);
				break;
			case 102:
				sendRequestLogout(0);
				showNotice(message);
				break;
			case 103:
				sendRequestLogout(0);
				showNotice(message);
				break;
			case 104:
				sendRequestLogout(0);
				showNotice(message);
				break;
			case 105:
				sendRequestLogout(0);
				showNotice(message);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Drops listeners before disconnecting, so the resulting connectionLost is not handled by this
	 * screen, then cancels the countdown and returns to the game list.
	 */
	private void backToCommon() {
		if (sfsClient != null) {
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();
			SFSController.setSFSClient();
		}
		cancelTimeTask();
		finish();
		Intent intent = new Intent(this, ChoiceGameActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
	}

	/**
	 * The static variable carries identity (id, cached as tamtayId, plus name and avatar); the
	 * dynamic one carries money truncated by intValue, level, exp and onTour. onTour -1 shows
	 * "coming soon", 0 or 1 the timer. If reading onTour throws, visibility stays as it was and
	 * level and money still update.
	 */
	private void updateUserInfo(UserVariable varStatic, UserVariable varDynamic) {
		String name = "";
		String avatar = "";
		try {
			if (varStatic != null) {
				ISFSObject uob = varStatic.getSFSObjectValue();
				Constant.tamtayId = uob.getInt("tamtayId");
				avatar = StringHelper.joinAvatarByID(Constant.tamtayId);
				name = uob.getUtfString("name");
				CacheJson.saveitem(this, "tamtayId", Constant.tamtayId + "");
				Log.e("tamtayId === ", Constant.tamtayId + "");
				setUserInfo(name, avatar);
			}

			if (varDynamic != null) {
				ISFSObject uob = varDynamic.getSFSObjectValue();
				money = uob.getDouble("money").intValue();
				level = uob.getInt("level");
				int exp = uob.getInt("exp");
				try {
					ontour = uob.getInt("onTour");
					Log.e("updateUserInfo ontour ====", "" + ontour);
					if (ontour == -1) {
						CommingSoon.setVisibility(View.VISIBLE);
						tvTimeTour.setVisibility(View.GONE);
					} else if (ontour == 0) {
						tvTimeTour.setVisibility(View.VISIBLE);
						CommingSoon.setVisibility(View.GONE);
					} else if (ontour == 1) {
						tvTimeTour.setVisibility(View.VISIBLE);
						CommingSoon.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				setUserInfo(level, money, exp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The coin balance arrives as a double and is truncated; it is cached as text for
	 * NapChipActivity, which replaces this screen.
	 */
	private void onNewTcoin(ByteArray wrapped) throws SFSException {
		tcoin = (long) wrapped.readDouble();
		CacheJson.saveitem(this, "tcoin", "" + tcoin);
		Intent intent = new Intent(this, NapChipActivity.class);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
	}

	@SuppressWarnings("unused")
	private void onUserInfo(ISFSObject resObj) {
		String avatar = StringHelper.joinAvatarByID(resObj.getInt("tamtayId"));
		String name = resObj.getUtfString("name");
		setUserInfo(name, avatar);
		money = resObj.getDouble("money").intValue();
		int level = resObj.getInt("level");
		int exp = resObj.getInt("exp");
		setUserInfo(level, money, exp);
	}

	/**
	 * The limit here is 12 characters versus 15 in onCreate; for example a 14-character name shows
	 * 12 characters plus "...".
	 */
	private void setUserInfo(String us, String ava) {
		Log.e("avatar url == ", ava);
		UrlImageViewHelper.setUrlDrawable(avatar, ava, R.drawable.avatar);
		// Cắt đuôi userName
		if (us.length() > 12) {
			String str = us.substring(0, 12);
			us = str + "...";
		}
		tvUserName.setText(us);
	}

	/**
	 * exp is accepted but not shown. The pattern groups digits by three with no decimals, so
	 * 1234567.0 shows as "1,234,567", and that same formatted text is cached as "money".
	 */
	private void setUserInfo(int lvl, double money, int exp) {
		tvLevel.setText("Cấp " + lvl);
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		tvMoney.setText(nf.format(money));
		CacheJson.setitem(this, "money", nf.format(money) + "");
		CacheJson.setitem(this, "level", lvl + "");
	}

	/**
	 * Logs in with empty user name and password; the server authenticates from the session id in
	 * the params. The result returns as a "login" or "loginError" event.
	 */
	private void loginToZone(String nameServer) {
		Log.e("sid login zone game == ", "" + sid.length());
		ISFSObject sParam = new SFSObject();
		sParam.putUtfString("sidAuthen", sid);
		sParam.putUtfString("domain", "thapthanh");
		sParam.putBool("mobile", true);
		sfsClient.send(new LoginRequest("", "", nameServer, sParam));
	}

	/**
	 * Shows the connecting dialog, then clears any listeners left on the shared client by another
	 * screen before registering this one, so each event reaches this activity once. IPv4 is
	 * preferred before the connect starts.
	 */
	private void checkSmartfoxAlive() {
		connDialog = ProgressDialog.show(this, "", "Đang kết nối...", true);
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
		initSmartFox();
	}

	private void initSmartFox() {
		Log.e("ipGame == ", ipGame + "");
		Log.e("port == ", port + "");
		connectToServer(ipGame, port);
	}

	/**
	 * Acts only if checkMoney passes and the current zone name does not already contain the target
	 * zone's name. It then records the new zone, shows loading and disconnects; the connectionLost
	 * that follows finds isJoinRoom false and reconnects, while the watchdog gives up after 15 s.
	 */
	private void sendRequestLogout(int idZone) {
		if (checkMoney(idZone)) {
			String zName = config.getListZones().get(idZone);
			if (!zoneName.contains(zName)) {
				this.idZone = idZone;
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
	 * Reads the tier's minimum money and level from the config lists. Example: minimum 1000 chips
	 * and level 5, with money 500 and level 7, fails only on money, so the top-up notice shows and
	 * false is returned. Both short gives one combined notice; only level short gives the level
	 * notice.
	 */
	private boolean checkMoney(int idZone) {
		int minMoney = (Integer) config.getListMoneys().get(idZone);
		int minLevel = (Integer) config.getListLevel().get(idZone);
		Log.e("minMoney", minMoney + "");
		Log.e("minLevel", minLevel + "");
		String zName = getNameZone(idZone);
		boolean z = false;
		if (level < minLevel && money < minMoney) {
			showNotice("Bạn cần đạt cấp độ " + minLevel + " và có " + minMoney + " CHIP để vào " + zName);
			z = false;
		} else {
			if (money < minMoney) {
				showNoticeNapChip("Bạn cần có trên " + minMoney + " CHIP để vào " + zName);
				z = false;
			} else {
				if (level < minLevel) {
					showNotice("Bạn cần đạt cấp độ " + minLevel + " để vào " + zName);
					z = false;
				} else {
					z = true;
				}
			}
		}
		return z;
	}

	/**
	 * Unlike dialog, does not close other dialogs or hide the close control.
	 */
	private void showNotice(String msg) {
		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(msg);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				noticeView.closeView();
			}
		});
	}

	/**
	 * OK requests the coin balance, which leads on to the top-up screen via onNewTcoin.
	 */
	private void showNoticeNapChip(String msg) {
		noticeView.showNotice(msg);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg) {
				noticeView.closeView();
				sendGetTCoin();
			}
		});
	}

	/**
	 * A drop after login, when isJoinRoom is true, shows the loss dialog and resets the flag. A
	 * drop before login, including the deliberate disconnect in sendRequestLogout, reconnects
	 * instead.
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
	 * Replaces the dialog only when one exists and is not showing; if connDialog was never
	 * created, nothing appears.
	 */
	private void showLoading() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connDialog != null && !connDialog.isShowing()) {
					connDialog = new ProgressDialog(ChoiceServerActivity.this);
					connDialog.setMessage("Đang xử lý dữ liệu...");
					connDialog.show();
				}
			}
		});
	}

	/**
	 * dispatch calls this on the UI thread, so the poll's first request is sent at once and the
	 * watchdog is cancelled.
	 */
	public void onLoginSuccess() {
		isJoinRoom = true;
		mCheckTimeTourTask.run();
		mHandler.removeCallbacks(mCheckNetworkTask);
	}

	@Override
	public void dispatch(final BaseEvent event) throws SFSException {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.getType().equalsIgnoreCase("connection")) {
					if (event.getArguments().get("success").equals(true)) {
						connDialog.dismiss();
						loginToZone(lobbyZone);
					} else {
						connDialog.dismiss();
						dialogLostConnection("Mất kết nối tới server");
					}
				} else if (event.getType().equalsIgnoreCase("connectionLost")) {
					checkDisconnect();
				} else if (event.getType().equalsIgnoreCase("login")) {
					onLoginSuccess();
				} else if (event.getType().equalsIgnoreCase("loginError")) {
					String msg = event.getArguments().get("errorMessage").toString();
					onLoginError(msg);
				} else if (event.getType().equalsIgnoreCase("roomJoin")) {
					isJoinRoom = true;
				} else if (event.getType().equalsIgnoreCase("connectionAttemptHttp")) {
					isJoinRoom = false;
					connDialog.dismiss();
					dialogLostConnection("Mất kết nối tới server");
				} else if (event.getType().equals("extensionResponse")) {
					extensionResponse(event);
				} else if (event.getType().equals("userVariablesUpdate")) {
					UserVariable staticObj = sfsClient.getMySelf().getVariable("static");
					UserVariable dynObj = sfsClient.getMySelf().getVariable("dynamic");
					updateUserInfo(staticObj, dynObj);
				} else if (event.getType().equalsIgnoreCase("adminMessage")) {
					displayAdminMess(event);
				}
			}
		});
	}

	private void displayAdminMess(BaseEvent event) {
		// Admin text is shown in the regular notice with a "MOD: " prefix.
		String msg = event.getArguments().get("message").toString();
		showNotice("MOD: " + msg);
	}

	private void closeAllDialog() {
		// Posted to the UI thread so callers on any thread can use it; errors while closing are
		// only logged.
		this.runOnUiThread(new Runnable() {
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

	private void nextActivity() {
		// Same teardown as backToCommon, but it opens ChoiceRoomActivity, which reads the
		// id_server_selected value saved by the tile.
		SoundManager.playSound(SoundManager.SOUND_CLICK);
		if (sfsClient != null) {
			sfsClient.removeAllEventListeners();
			sfsClient.disconnect();
			SFSController.setSFSClient();
		}
		cancelTimeTask();
		Intent intent = new Intent(ChoiceServerActivity.this, ChoiceRoomActivity.class);
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both posted tasks are removed before mHandler is nulled, so neither fires on a destroyed
		// screen; the overlay views are then released.
		mHandler.removeCallbacks(mCheckNetworkTask);
		handler.removeCallbacks(mCheckTimeTourTask);
		mHandler = null;

		if (napchipView != null) {
			napchipView.destroyView();
		}
		if (noticeView != null) {
			noticeView.destroyView();
		}
		if (inviteView != null) {
			inviteView.destroyView();
		}
		if (rankView != null) {
			rankView.destroyView();
		}
		if (settingView != null) {
			settingView.destroyView();
		}
		mainView = null;
	}
}
