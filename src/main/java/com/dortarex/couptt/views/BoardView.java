/*
 * Builds the control and info layer around a game board: it inflates one of three layouts based on
 * two flags, binds its buttons, watches, avatars and texts, scales the layout with TabletHelper
 * and adds it to the parent activity. It registers for server events and timer ticks. A button
 * release reaches onTouchUp, which checks the parent's game state (turn, started, seat, red side)
 * and then shows a toast, sends a server extension request, or creates a dialog view on first use
 * and shows it. Server events are handled on the UI thread: chat messages, extension responses
 * chosen by command name, and user-variable updates that refresh the seat avatars. Board and user
 * data live in DataMgr and are shared with the rest of the program.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortarex.couptt.BaseGame;
import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.couptt.data.BoardInfo;
import com.dortarex.couptt.data.DataMgr;
import com.dortarex.couptt.data.UserInfo;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.couptt.libs.timer.HandleTimer;
import com.dortarex.couptt.libs.timer.IUpdateTime;
import com.dortarex.couptt.libs.views.ButtonImage;
import com.dortarex.couptt.res.ITouchEvent;
import com.dortarex.couptt.res.SoundMgr;
import com.dortarex.couptt.smartfox.ISFSEventListener;
import com.dortarex.couptt.smartfox.SFSEventMgr;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.couptt.utils.TabletHelper;
import com.dortarex.couptt.utils.UtilTime;
import com.dortarex.gamebai.khanh.R;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.util.ByteArray;

/**
 * Gets button releases through ITouchEvent, server events through ISFSEventListener and periodic
 * ticks through IUpdateTime; initGui registers it for the last two.
 */
public class BoardView extends FrameLayout implements ITouchEvent,
		ISFSEventListener, IUpdateTime {
	/**
	 * Static, so all instances share it and each constructor overwrites it. onDestroy sets it to
	 * null, and onTouchUp and onMessage then ignore further input.
	 */
	public static BaseGame parent = null;
	/**
	 * Static scratch buffer used by setWatch; it is emptied after each use so the next time string
	 * starts empty.
	 */
	private static StringBuilder mBuilder = new StringBuilder();

	public ButtonImage button_back = null;
	public WatchView watch_myself = null;
	public WatchView watch_player = null;
	public ButtonImage button_addcoin = null;
	public ButtonImage button_guide = null;
	public ButtonImage button_sound = null;
	public ButtonImage button_invite = null;
	public ButtonImage button_setting = null;
	public ButtonImage button_chat = null;
	public ButtonImage button_undo = null;
	public ButtonImage button_equal = null;
	public ButtonImage button_lost = null;
	public ButtonImage button_lock = null;

	public AvatarView avatar_myInfo = null;
	public AvatarView avatar_playinfo = null;

	/**
	 * Set to true by extensionResponse when a DRAW command arrives.
	 */
	public boolean isXinHoa = false;
	/**
	 * Set to true by extensionResponse when an UNDO command arrives.
	 */
	public boolean isXinDiLai = false;
	/**
	 * Remaining time in seconds, as setWatch formats it into hours, minutes and seconds; set
	 * through countDown.
	 */
	public long timerTour = 0;
	/**
	 * True while the last countDown value was positive; while it is true, onUpdate sends a
	 * "timetour" request on every tick.
	 */
	private boolean isTour = false;

	public TextView text_infoboard = null;
	public TextView text_bet = null;
	public TextView text_type_play = null;
	public TextView text_time = null;

	/**
	 * These three are bound only in the layouts that contain them and stay null in the others.
	 */
	public TextView text_time_gd = null;
	public TextView text_money_gd = null;
	public ButtonImage button_naptien_gd = null;
	/**
	 * Toggled by funcLock; the button state follows it.
	 */
	public boolean isLock = false;
	/**
	 * Dialog views stay null until their init method first runs; onDestroy destroys only those
	 * that were created.
	 */
	public CreateTableView cTableView;
	public XinThuaView xinthuaView;
	public InviteView inviteView;
	public UndoView undoView;
	public DrawView drawView;
	public ChatView chatView = null;
	public NapQuan napQuan;
	public GuideView guideView = null;
	public TabletHelper tabletHelper = null;

	public BoardView(BaseGame parent, AttributeSet attrs, boolean isGiaiDau,
			boolean isMod, boolean isStartGame) {

		// The parent activity is the Context, so inflated views and dialogs use it.
		super(parent, attrs);
		this.parent = parent;

		initGui(isGiaiDau, isMod, isStartGame);
	}

	public BoardView(BaseGame parent, boolean isGiaiDau, boolean isMod,
			boolean isStartGame) {
		super(parent);
		this.parent = parent;
		initGui(isGiaiDau, isMod, isStartGame);
	}

	/**
	 * Creates the chat view at most once, adds it hidden to the parent, and centres it.
	 * Activity.runOnUiThread runs the action at once when the caller is already on the UI thread;
	 * from another thread it is queued, and chatView stays null until it runs.
	 */
	private void initChatView() {
		parent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (chatView == null) {
					chatView = new ChatView(parent);
					chatView.addEvents();
					parent.addView(chatView);
					chatView.setGravity(Gravity.CENTER);
					chatView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Creates the invite dialog once. The DPI is set before resizing because tabletHelper is
	 * shared and other init methods change its DPI and height. Callers read inviteView right after
	 * this call, so they must be on the UI thread for the field to be set.
	 */
	private void initInviteView() {
		parent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (inviteView == null) {
					inviteView = new InviteView(parent);
					tabletHelper.setDPI(200f);
					tabletHelper.ResizeLayout(inviteView, false);

					inviteView.addEvents();
					parent.addView(inviteView);
					inviteView.setGravity(Gravity.CENTER);
					inviteView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Public, unlike the other init methods. The GET_TCOIN_RS reply writes into napQuan, so this
	 * must have run before such a reply arrives. The height and DPI are set here because the
	 * shared tabletHelper keeps whatever earlier calls set.
	 */
	public void initNapQuan() {
		parent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (napQuan == null) {
					napQuan = new NapQuan(parent);
					tabletHelper.setHeight(480f);
					tabletHelper.setDPI(200f);
					tabletHelper.ResizeLayout(napQuan, false);
					parent.addView(napQuan);
					napQuan.setVisibility(View.GONE);
					napQuan.setApaque();
					// The account's idTamtay is turned into text by concatenating it with an empty
					// string.
					napQuan.getTextTK().setText(
							""
									+ DataMgr.getInstance().getMyInfo().idTamtay);
				}
			}
		});
	}

	/**
	 * Creates the create-table dialog once, with the same 480 height and 200 DPI as the NapQuan
	 * dialog, then hides it. funcSettingTime shows it right after this call.
	 */
	private void initCreateTable() {
		parent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cTableView == null) {
					cTableView = new CreateTableView(parent);
					tabletHelper.setHeight(480f);
					tabletHelper.setDPI(200f);
					tabletHelper.ResizeLayout(cTableView, false);
					cTableView.addEvents();
					parent.addView(cTableView);
					cTableView.setGravity(Gravity.CENTER);
					cTableView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Creates the resign dialog once. The height is not set here, so it keeps whatever value the
	 * shared tabletHelper last had.
	 */
	private void initLostView() {
		parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (xinthuaView == null) {
					xinthuaView = new XinThuaView(parent);
					tabletHelper.setDPI(200f);
					tabletHelper.ResizeLayout(xinthuaView, false);
					xinthuaView.addEvents();
					parent.addView(xinthuaView);
					xinthuaView.setGravity(Gravity.CENTER);
					xinthuaView.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * Creates the undo-request dialog once; showUndoDialog makes it visible right after this call.
	 */
	private void initUndoView() {
		parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (undoView == null) {
					undoView = new UndoView(parent);
					tabletHelper.setDPI(200f);
					tabletHelper.ResizeLayout(undoView, false);
					undoView.addEvents();
					parent.addView(undoView);
					undoView.setGravity(Gravity.CENTER);
					undoView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Creates the draw dialog once. showDrawViewDialog and showDrawDialog both use this one view.
	 */
	private void initDrawView() {
		parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (drawView == null) {
					drawView = new DrawView(parent);
					tabletHelper.setDPI(200f);
					tabletHelper.ResizeLayout(drawView, false);
					drawView.addEvents();
					parent.addView(drawView);
					drawView.setGravity(Gravity.CENTER);
					drawView.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * Creates the guide view with a DPI of 240 instead of 200. It is moved vertically by the
	 * helper's scale, and no gravity is set on it.
	 */
	private void initGuideView() {
		parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (guideView == null) {
					guideView = new GuideView(parent);
					tabletHelper.setDPI(240f);
					tabletHelper.ResizeLayout(guideView, false);
					guideView.setTranY(tabletHelper.getScale());
					guideView.addEvents();
					parent.addView(guideView);

					guideView.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * The three branches cover every flag combination: no isGiaiDau uses the plain layout, and
	 * with isGiaiDau, isMod picks between the two other layouts.
	 */
	private void initGui(boolean isGiaiDau, boolean isMod, boolean isStartGame) {
		if (!isGiaiDau) {
			LayoutInflater.from(parent).inflate(R.layout.coup_board_view, this,
					true);
		} else if (isGiaiDau && !isMod) {
			LayoutInflater.from(parent).inflate(R.layout.coup_board_view_gd,
					this, true);
		} else if (isGiaiDau && isMod) {
			LayoutInflater.from(parent).inflate(
					R.layout.coup_view_board_gd_mod, this, true);
		}

		// The root is sized with its own helper instance. Later dialog inits change that same
		// instance's DPI and height.
		tabletHelper = new TabletHelper(parent, 145f, 600f);
		tabletHelper.ResizeLayout(this, false);

		// Must come after inflation because setComponent looks up the inflated children with
		// findViewById.
		setComponent(isGiaiDau, isMod, isStartGame);
		this.bringToFront();
		parent.addView(this);
		initChatView();
		// Listeners are registered last, so events and ticks reach a view whose fields are already
		// bound.
		SFSEventMgr.getInstance().addEventListener(this);
		HandleTimer.getInstance().addEventUpdate(this);

	}

	/**
	 * Redraws the header texts from DataMgr's BoardInfo and resets both watches on the given
	 * activity's UI thread. The argument shadows the static parent. Without isGiaidau, the label
	 * includes the room number as well as the board number.
	 */
	public void updateBoardInfo(final SimpleBaseGameActivity parent,
			final boolean isGiaidau) {

		parent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BoardInfo boardInfo = DataMgr.getInstance().getBoardInfo();
				if (!isGiaidau)
					text_infoboard.setText(boardInfo.getDisplayName() + " - "
							+ "PH\u00d2NG" + ": " + boardInfo.roomNo + " - "
							+ "B\u00c0N" + ": " + boardInfo.boardNo);
				else
					text_infoboard.setText(boardInfo.getDisplayName() + " - "
							+ "B\u00c0N" + ": " + boardInfo.boardNo);
				// Groups digits in threes: a bet of 1500000 becomes "1,500,000", with the default
				// locale's separator.
				NumberFormat format = new DecimalFormat("#,###,###,###");

				String txtBet = format.format(boardInfo.bet);
				text_bet.setText("C\u01af\u1ee2C: " + txtBet);
				text_type_play.setText("KI\u1ec2U CH\u01a0I: [" + boardInfo.playType + "]");

				String totalTime = UtilTime
						.convertIntToMS(boardInfo.totalTime);
				String turnTime = UtilTime.convertIntToMS(boardInfo.turnTime);

				text_time.setText(totalTime + " - " + turnTime);

				// Both clocks are reset to the full total time with a zero turn time, so a config
				// change also restarts the displayed timing.
				watch_myself.setTotalTime(boardInfo.totalTime);
				watch_myself.setTurnTime(0);
				watch_player.setTotalTime(boardInfo.totalTime);
				watch_player.setTurnTime(0);
			}
		});

	}

	/**
	 * Binds the children of whichever layout was inflated. A button that is looked up only in some
	 * branches stays null in the other layouts, and onDestroy checks those buttons for null.
	 */
	private void setComponent(boolean isGiaiDau, boolean isMod,
			boolean isStartGame) {
		button_back = (ButtonImage) this.findViewById(R.id.button_back);

		watch_myself = (WatchView) this.findViewById(R.id.watch_myself);
		watch_player = (WatchView) this.findViewById(R.id.watch_player);

		avatar_myInfo = (AvatarView) this.findViewById(R.id.avatar_myinfo);
		avatar_playinfo = (AvatarView) this.findViewById(R.id.avatar_playinfo);
		// Both avatars start hidden; other code must make them visible.
		avatar_myInfo.setVisibility(View.INVISIBLE);
		avatar_playinfo.setVisibility(View.INVISIBLE);

		if (!isGiaiDau) {
			button_addcoin = (ButtonImage) this
					.findViewById(R.id.button_addcoin);
			button_invite = (ButtonImage) this.findViewById(R.id.button_invite);
			button_setting = (ButtonImage) this
					.findViewById(R.id.button_setting);
			button_sound = (ButtonImage) this.findViewById(R.id.button_sound);
			button_guide = (ButtonImage) this.findViewById(R.id.button_guide);

			button_invite.addEvent(this);
			button_setting.addEvent(this);

			// button_addcoin is bound but not registered, so it never reaches onTouchUp here.
			button_guide.addEvent(this);
		} else if (isGiaiDau && !isMod) {
			button_sound = (ButtonImage) this.findViewById(R.id.button_sound);
			button_naptien_gd = (ButtonImage) this
					.findViewById(R.id.iv_naptien_gd);
			text_time_gd = (TextView) this.findViewById(R.id.time_gd);
			text_money_gd = (TextView) this.findViewById(R.id.tv_money_user);
			button_naptien_gd.addEvent(this);

		} else if (isGiaiDau && isMod) {
			button_sound = (ButtonImage) this.findViewById(R.id.button_sound);
			text_time_gd = (TextView) this.findViewById(R.id.time_gd);

		}

		// These lookups run for every layout, so each of the three layouts must contain these ids;
		// otherwise addEvent below throws.
		button_chat = (ButtonImage) this.findViewById(R.id.button_chat);
		button_undo = (ButtonImage) this.findViewById(R.id.button_undo);
		button_equal = (ButtonImage) this.findViewById(R.id.button_equal);
		button_lost = (ButtonImage) this.findViewById(R.id.button_lost);

		text_bet = (TextView) this.findViewById(R.id.text_bet);
		text_infoboard = (TextView) this.findViewById(R.id.text_infoboard);
		text_time = (TextView) this.findViewById(R.id.text_time);
		text_type_play = (TextView) this.findViewById(R.id.text_type_play);

		button_back.addEvent(this);
		button_chat.addEvent(this);
		button_equal.addEvent(this);

		button_lost.addEvent(this);

		// button_sound is bound in all three branches, so it can be registered without a check.
		button_sound.addEvent(this);
		button_undo.addEvent(this);

		// The play-type label is hidden when gameName is 2. changeConfig reads a play type only
		// when gameName is 1.
		if (GlobalVar.gameName == 2)
			text_type_play.setVisibility(View.GONE);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Called by HandleTimer on each tick. It advances both watches, and while isTour is true it
	 * asks the server for "timetour" on every tick.
	 */
	@Override
	public void onUpdate() {

		if (watch_myself != null) {
			watch_myself.onUpdate();
		}
		if (watch_player != null) {
			watch_player.onUpdate();
		}
		if (isTour) {
			SFSHandler.getInstance().sendExtensionRequest("timetour",
					new SFSObject());
		}

	}

	/**
	 * Sends a "DRAW" extension request with an empty payload.
	 */
	private void sendRequestDraw(boolean isDraw) {
		SFSObject sfsObject = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("DRAW",
				sfsObject);
	}

	private void showXinThuaDialog() {
		initLostView();
		xinthuaView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onTouchDown(Object object) {
	}

	/**
	 * Asks the server for the tcoin balance. The GET_TCOIN_RS reply writes into the NapQuan
	 * dialog.
	 */
	private void funcSettingBet() {
		SFSObject params = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("client_getTcoin",
				params);
	}

	/**
	 * Works only when it is not the local player's turn. When it is, the tap does nothing and
	 * shows no toast. A seated player in a started game gets both clocks paused before the draw
	 * request is sent; a non-started game or a spectator gets a toast instead.
	 */
	private void funcEqual() {
		if (!parent.isTurn) {
			if (parent.myself != null) {
				if (parent.isStartGame) {
					if (parent.myself != null) {
						// The watches are reached through GlobalVar.boardActivity rather than this
						// instance's fields.
						GlobalVar.boardActivity.boardView.watch_myself
								.setPause(true);
						GlobalVar.boardActivity.boardView.watch_player
								.setPause(true);
						parent.showToast("Ch\u1edd x\u00e1c nh\u1eadn c\u1ee7a ng\u01b0\u1eddi ch\u01a1i!");
						sendRequestDraw(true);
					}
				} else
					parent.showToast("V\u00e1n c\u1edd ch\u01b0a b\u1eaft \u0111\u1ea7u, b\u1ea1n kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y!");
			} else
				parent.showToast("B\u1ea1n l\u00e0 ng\u01b0\u1eddi xem, kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n \u0111\u01b0\u1ee3c thao t\u00e1c n\u00e0y!");
		}
	}

	/**
	 * Only the red seat may invite, and only before the game starts; spectators and other players
	 * get a toast. The reply, client_listWaitingHandlerRs, opens the invite dialog.
	 */
	private void funcInvite() {

		if (parent.myself != null) {
			if (!parent.isStartGame) {
				if (parent.myself.isRed()) {
					SFSObject params = new SFSObject();
					SFSHandler.getInstance().sendExtensionRequest(
							"client_listWaitingHandler", params);
				} else {
					parent.showToast("B\u1ea1n kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y v\u00ec b\u1ea1n kh\u00f4ng ph\u1ea3i l\u00e0 ch\u1ee7 ph\u00f2ng!");
				}
			} else {
				parent.showToast("B\u1ea1n kh\u00f4ng th\u1ec3 m\u1eddi ch\u01a1i trong khi v\u00e1n c\u1edd \u0111ang di\u1ec5n ra!");
			}
		} else {
			parent.showToast("B\u1ea1n l\u00e0 ng\u01b0\u1eddi xem, kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n \u0111\u01b0\u1ee3c thao t\u00e1c n\u00e0y!");
		}
	}

	/**
	 * Only a red seated player can toggle; the button shows down while locked. LOCK_CHAT is sent
	 * with an empty payload on every toggle, so the server gets no lock state from this payload.
	 */
	private void funcLock() {

		if (parent.myself != null && parent.myself.isRed()) {
			if (parent.myself != null) {
				isLock = !isLock;
				if (isLock) {
					button_lock.setButtonDown();
				} else {
					button_lock.setButtonUp();
				}
				SFSHandler.getInstance().sendExtensionRequest(
						"LOCK_CHAT", new SFSObject());

			}
		} else {
			parent.showToast("B\u1ea1n kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y v\u00ec b\u1ea1n kh\u00f4ng ph\u1ea3i l\u00e0 ch\u1ee7 ph\u00f2ng!");
		}
	}

	/**
	 * Shows the resign dialog only for a seated player in a started game.
	 */
	private void funcLost() {

		if (parent.isStartGame) {
			if (parent.myself != null) {
				showXinThuaDialog();
			} else {
				parent.showToast("B\u1ea1n l\u00e0 ng\u01b0\u1eddi xem, kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n \u0111\u01b0\u1ee3c thao t\u00e1c n\u00e0y!");
			}
		} else {
			parent.showToast("V\u00e1n c\u1edd ch\u01b0a b\u1eaft \u0111\u1ea7u, b\u1ea1n kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y!");
		}
	}

	/**
	 * Allowed before the game starts, either for the red seat or when both parent.isGiaDau and
	 * parent.isMode are true. Boards whose serverName matches either listed name, ignoring case,
	 * refuse the change with a toast.
	 */
	private void funcSettingTime() {

		if (!parent.isStartGame) {
			if ((parent.myself != null && parent.myself.isRed())
					|| (parent.isGiaDau && parent.isMode)) {
				String serverName = DataMgr.getInstance().getBoardInfo().serverName;
				if (serverName.equalsIgnoreCase("CU_COVIT")
						|| serverName.equalsIgnoreCase("CT_DIAGIOI")) {
					parent.showToast("Kh\u00f4ng \u0111\u1ed5i \u0111\u01b0\u1ee3c c\u01b0\u1ee3c & th\u1eddi gian \u1edf b\u00e0n ch\u01a1i T\u1eadp S\u1ef1");
				} else {
					initCreateTable();
					cTableView.setVisibility(View.VISIBLE);
					cTableView.show();
				}

			} else
				parent.showToast("B\u1ea1n kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y v\u00ec b\u1ea1n kh\u00f4ng ph\u1ea3i l\u00e0 ch\u1ee7 ph\u00f2ng!");
		} else
			parent.showToast("B\u1ea1n kh\u00f4ng th\u1ec3 c\u00e0i \u0111\u1eb7t trong khi v\u00e1n c\u1edd \u0111ang di\u1ec5n ra!");

	}

	/**
	 * Toggles mute through SoundMgr; the button shows down while sound is muted.
	 */
	private void funcSound() {
		if (SoundMgr.getInstance().isMute()) {
			SoundMgr.getInstance().setMute(parent, false);
			button_sound.setButtonUp();
		} else {
			SoundMgr.getInstance().setMute(parent, true);
			button_sound.setButtonDown();
		}
	}

	/**
	 * Every condition must hold before an undo request is sent: not the player's turn, seated,
	 * game started, isLockUndo false and undoPieceID not -1. The undo-piece check is the only
	 * inner failure that shows a toast.
	 */
	private void funcUndo() {
		if (!parent.isTurn) {
			if (parent.myself != null) {
				if (parent.isStartGame) {
					if (parent.myself != null && !parent.isTurn
							&& parent.isLockUndo == false) {
						if (parent.undoPieceID != -1) {
							GlobalVar.boardActivity.boardView.watch_myself
									.setPause(true);
							GlobalVar.boardActivity.boardView.watch_player
									.setPause(true);
							// Set before the request is sent, so later taps pass the checks
							// silently while it stays true and no duplicate UNDO goes out.
							parent.isLockUndo = true;
							parent.showToast("Ch\u1edd x\u00e1c nh\u1eadn c\u1ee7a ng\u01b0\u1eddi ch\u01a1i!");
							SFSObject params = new SFSObject();
							SFSHandler.getInstance().sendExtensionRequest(
									"UNDO", params);
						} else {
							parent.showToast("B\u1ea1n kh\u00f4ng th\u1ec3 xin \u0111i l\u1ea1i n\u01b0\u1edbc n\u00e0y");
						}
					}
				} else {
					parent.showToast("V\u00e1n c\u1edd ch\u01b0a b\u1eaft \u0111\u1ea7u, b\u1ea1n kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y!");
				}
			} else {
				parent.showToast("B\u1ea1n l\u00e0 ng\u01b0\u1eddi xem, kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n \u0111\u01b0\u1ee3c thao t\u00e1c n\u00e0y!");
			}
		}
	}

	/**
	 * Relies on being on the UI thread so guideView is set by initGuideView before this line reads
	 * it.
	 */
	private void funcGuide() {
		initGuideView();
		guideView.setVisibility(View.VISIBLE);
	}

	/**
	 * Actions fire on release; onTouchDown does nothing. The chain checks buttons one by one and
	 * runs only the first match. Both the add-coin and naptien buttons lead to the same tcoin
	 * request.
	 */
	@Override
	public void onTouchUp(Object object) {
		if (parent != null) {
			if (object.equals(button_addcoin))
				funcSettingBet();
			else if (object.equals(button_back))
				parent.back();
			else if (object.equals(button_chat))
				showChat();
			else if (object.equals(button_equal))
				funcEqual();
			else if (object.equals(button_invite))
				funcInvite();

			else if (object.equals(button_lock))
				funcLock();
			else if (object.equals(button_lost))
				funcLost();
			else if (object.equals(button_setting))
				funcSettingTime();
			else if (object.equals(button_sound))
				funcSound();
			else if (object.equals(button_undo))
				funcUndo();
			else if (object.equals(button_guide))
				funcGuide();
			else if (object.equals(button_naptien_gd)) {
				funcSettingBet();
			}

		}
	}

	/**
	 * Clears and focuses the chat input, scrolls the history to the bottom, and forces the soft
	 * keyboard open. It expects chatView to have been created by initChatView.
	 */
	private void showChat() {

		parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				chatView.setVisibility(View.VISIBLE);
				chatView.requestFocus();
				chatView.getTextMsg().setText("");
				chatView.getTextMsg().requestFocus();
				chatView.scrollDown();

				InputMethodManager mgr = (InputMethodManager) parent
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(chatView.getTextMsg(),
						InputMethodManager.SHOW_FORCED);
			}
		});

	}

	/**
	 * Adds one line to the chat history; for example, user "an" saying "hi" becomes "[an]: hi\n".
	 */
	private void appendChatMessage(final String name, final String message) {
		chatView.updateMessage("[" + name + "]: " + message + "\n");
	}

	/**
	 * Posted through parent.mHandler to close the chat bubbles. The myself and owner seats both
	 * use avatar_myInfo, so either being present closes that bubble.
	 */
	Runnable closeChat = new Runnable() {

		@Override
		public void run() {
			if (parent.myself != null || parent.owner != null) {
				avatar_myInfo.closeChat();
			}
			if (parent.player != null) {
				avatar_playinfo.closeChat();
			}
		}
	};

	/**
	 * Matches the sender to a seat, ignoring case. The myself and owner seats both map to
	 * avatar_myInfo. Removing the callback before posting it again restarts the 3000 ms delay:
	 * messages at 0 s and 2 s close the bubbles at 5 s.
	 */
	private void onMessageChat(String userName, String message) {

		if (parent.myself != null
				&& parent.myself.getUserName().equalsIgnoreCase(userName)) {
			avatar_myInfo.showMessageChat(message);
		}
		if (parent.owner != null
				&& parent.owner.getUserName().equalsIgnoreCase(userName)) {
			avatar_myInfo.showMessageChat(message);
		}
		if (parent.player != null
				&& parent.player.getUserName().equalsIgnoreCase(userName)) {
			avatar_playinfo.showMessageChat(message);
		}

		parent.mHandler.removeCallbacks(closeChat);
		parent.mHandler.postDelayed(closeChat, 3000);

	}

	/**
	 * Every event is handled on the UI thread. Events are dropped once parent is null, which
	 * happens after onDestroy.
	 */
	@Override
	public void onMessage(final BaseEvent event) {
		if (parent != null)
			parent.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String cmd = event.getType();
					// Chat types are compared ignoring case, extension responses with
					// case-sensitive equals.
					if (cmd.equalsIgnoreCase("publicMessage")) {

						String msg = (String) event.getArguments()
								.get("message").toString();
						// The sender's name comes from the "data" object's userName field, not
						// from the message itself.
						String uName = ((ISFSObject) event.getArguments().get(
								"data")).getUtfString("userName");
						appendChatMessage(uName, msg);

						onMessageChat(uName, msg);

					} else if (cmd.equals("extensionResponse")) {
						extensionResponse(event);
					} else if (event.getType().equalsIgnoreCase(
							"userVariablesUpdate")) {
						ISFSObject resObject = (ISFSObject) event.getArguments()
								.get("params");
						updateUserInfo(resObject, parent.isGiaDau,
								parent.isMode);
					}
				}
			});
	}

	/**
	 * Reads the "cmd" name and the "params" object. It also reads the "d" byte array and wraps it
	 * for every command, but only the waiting-list command parses that buffer.
	 */
	private void extensionResponse(BaseEvent event) {
		String cmd = event.getArguments().get("cmd").toString();
		ISFSObject resObject = (ISFSObject) event.getArguments().get("params");
		byte[] params = resObject.getByteArray("d");
		ByteArray wrapped = new ByteArray(params);
		if (cmd.equalsIgnoreCase("DRAW")) {
			isXinHoa = true;
			showDrawViewDialog(resObject);
		} else if (cmd.equalsIgnoreCase("UNDO")) {
			isXinDiLai = true;

			showUndoDialog(resObject);
		} else if (cmd.equalsIgnoreCase("client_listWaitingHandlerRs")) {
			Debug.e("BoardView", "SFSKey.CMD_LIST_WAITTING_RES");
			// A parse failure is only printed, and the invite dialog is not shown.
			try {
				showInviteDialog(wrapped);
			} catch (SFSException e) {

				e.printStackTrace();
			}
		} else if (cmd.equalsIgnoreCase("requestSetNewConfigRs")) {
			Debug.e("BoardView", "SFSKey.CMD_NEWCONFIG_RS");
			changeConfig(resObject, parent.isGiaDau);
		} else if (cmd.equalsIgnoreCase("C_FINISH")) {
			Debug.e("BoardView", "SFSKey.CMD_CONFIRM_FINISH");
			showDrawDialog(resObject);
		} else if (cmd.equalsIgnoreCase("GET_TCOIN_RS")) {
			// Writes into napQuan, so initNapQuan must have run before this reply arrives.
			int tcoin_rs = resObject.getInt("tcoin");
			napQuan.getTextTcoin().setText("" + tcoin_rs);
		} else if (cmd.equalsIgnoreCase("INFO_PLAYER_RS")) {
			updateUserInfo(resObject, parent.isGiaDau, parent.isMode);
		}

	}

	/**
	 * The locally stored own info is overwritten only when the local seat's setData returns true.
	 * Each seat's avatar is refreshed only when that seat's setData returns true.
	 */
	private void updateUserInfo(ISFSObject resObject, boolean isGiaiDau,
			boolean isMod) {
		// One UserInfo is built from the response and offered to each seat in turn, so a single
		// response can update more than one seat.
		UserInfo userInfo = new UserInfo();
		userInfo.setValues(resObject);
		if (parent.myself != null && parent.myself.setData(userInfo)) {
			// The stored own info is refreshed from the raw response object, not from the parsed
			// userInfo.
			DataMgr.getInstance().getMyInfo().setValues(resObject);
			avatar_myInfo.updateInfo(parent, parent.myself, isGiaiDau, isMod);
		}
		if (parent.owner != null && parent.owner.setData(userInfo)) {
			avatar_myInfo.updateInfo(parent, parent.owner, isGiaiDau, isMod);
		}

		if (parent.player != null && parent.player.setData(userInfo)) {
			avatar_playinfo
					.updateInfo(parent, parent.player, isGiaiDau, isMod);
		}

	}

	/**
	 * Copies the new timer, turn timer and bet ("cuoc") into the shared BoardInfo, and the play
	 * type only when gameName is 1. It then calls updateBoardInfo, which redraws the header and
	 * resets both watches.
	 */
	private void changeConfig(ISFSObject resObject, boolean isGiaidau) {
		Debug.e("BoardView",
				"------------------- Dai ca---------------------------------");
		Debug.e("BoardView", resObject.getDump());
		int timer = resObject.getInt("timer");
		int timerTurn = resObject.getInt("timerTurn");
		int bet = resObject.getInt("cuoc");
		DataMgr.getInstance().getBoardInfo().totalTime = timer;
		DataMgr.getInstance().getBoardInfo().turnTime = timerTurn ;

		if (GlobalVar.gameName == 1) {

			boolean isPlayType = resObject.getBool("kieuchoi");
			DataMgr.getInstance().getBoardInfo().setPlayType(isPlayType);
		}

		DataMgr.getInstance().getBoardInfo().bet = bet;
		updateBoardInfo(parent, isGiaidau);

	}

	/**
	 * Pauses both clocks while the opponent's draw request is shown.
	 */
	private void showDrawViewDialog(ISFSObject resObject) {
		watch_player.setPause(true);
		watch_myself.setPause(true);
		initDrawView();
		drawView.setVisibility(View.VISIBLE);
	}

	/**
	 * Pauses both clocks while the opponent's undo request is shown.
	 */
	private void showUndoDialog(ISFSObject resObject) {
		watch_player.setPause(true);
		watch_myself.setPause(true);
		initUndoView();
		undoView.setVisibility(View.VISIBLE);

	}

	/**
	 * Shown for C_FINISH. It uses the same drawView as a draw request but leaves the clocks
	 * running.
	 */
	private void showDrawDialog(ISFSObject resObject) {
		initDrawView();
		drawView.setVisibility(View.VISIBLE);

	}

	/**
	 * Each record is read in this fixed order: a UTF username, a double money, an int userId, two
	 * skipped ints and a bool. When the bool is false, two more ints follow and are skipped. Reads
	 * must match the server's layout exactly, because one misread shifts every later record. The
	 * loop ends when the read position reaches the buffer length.
	 */
	private void showInviteDialog(ByteArray wrapped) throws SFSException {
		List<Player> list = new ArrayList<Player>();
		while (wrapped.getPosition() < wrapped.getLength()) {
			String username = wrapped.readUTF();
			double money = wrapped.readDouble();
			int userId = wrapped.readInt();
			wrapped.readInt();
			wrapped.readInt();
			boolean isGame = wrapped.readBool();
			if (!isGame) {
				wrapped.readInt();
				wrapped.readInt();
			}
			Player inv = new Player(userId, username, money);
			list.add(inv);
		}

		initInviteView();
		inviteView.setListPlayer(list);
		inviteView.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the remaining time, redraws it, and starts or stops the per-tick "timetour" requests.
	 * A value of 0 or less stops them.
	 */
	public void countDown(long timerTour) {
		this.timerTour = timerTour;
		setWatch();
		if (timerTour > 0) {
			isTour = true;
		} else {
			isTour = false;
		}
	}

	/**
	 * Set time dùng cho giải đấu
	 */

	private void setWatch() {
		// Runs on GlobalVar.boardActivity's UI thread and writes text_time_gd, which is bound only
		// in the layouts that contain it.
		GlobalVar.boardActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (timerTour < 0)
					timerTour = 0;
				// For 3725 seconds: hour = 1, minute = (3725 - 3600) / 60 = 2, second = 3725 -
				// 3600 - 120 = 5, giving "01:02:05". Values under 10 get a leading zero, and hours
				// of 100 or more show three digits.
				int hour = (int) (timerTour) / (3600);
				int minute = (int) (timerTour - (hour * 3600)) / (60);
				int second = (int) timerTour - (hour * 3600) - (minute * 60);

				if (hour < 0 || minute < 0 || second < 0) {
					text_time_gd.setText("00:00:00");
				} else {

					if (hour < 10) {
						mBuilder.append(0).append(hour);

					} else
						mBuilder.append(hour);

					if (minute < 10) {
						mBuilder.append(":").append(0).append(minute);
					} else
						mBuilder.append(":").append(minute);
					if (second < 10) {
						mBuilder.append(":").append("0").append(second);
					} else
						mBuilder.append(":").append(second);

					String finalTimerString = mBuilder.toString();
					// Empties the shared builder so the next call starts fresh.
					mBuilder.delete(0, mBuilder.length());

					text_time_gd.setText(finalTimerString);
				}
			}
		});
	}

	/**
	 * Releases this view's resources and listeners; the instance must not be used afterwards.
	 */
	public void onDestroy() {
		// closeChat is removed before the handler is dropped, so a pending bubble close cannot run
		// against avatar fields nulled below. This also nulls the parent's mHandler for any other
		// code that uses it.
		if (parent.mHandler != null) {
			parent.mHandler.removeCallbacks(closeChat);
			parent.mHandler = null;
		}
		// After this and the static parent being set to null, server events and button releases
		// are ignored.
		SFSEventMgr.getInstance().removeEventListener(this);
		parent = null;
		button_back.onDestroy();
		button_back = null;
		watch_myself.onDestroy();
		watch_myself = null;

		watch_player.onDestroy();
		watch_player = null;
		// Buttons that exist only in some layouts are checked for null. The watches, sound, chat,
		// undo, equal, lost buttons and both avatars are bound in every layout and are destroyed
		// without checks.
		if (button_addcoin != null)
			button_addcoin = null;
		if (button_guide != null) {
			button_guide.onDestroy();
			button_guide = null;
		}
		button_sound.onDestroy();
		button_sound = null;
		if (button_invite != null) {
			button_invite.onDestroy();
			button_invite = null;
		}
		if (button_setting != null) {
			button_setting.onDestroy();
			button_setting = null;
		}
		button_chat.onDestroy();
		button_chat = null;

		button_undo.onDestroy();
		button_undo = null;

		button_equal.onDestroy();
		button_equal = null;
		button_lost.onDestroy();
		button_lost = null;

		avatar_myInfo.onDestroy();
		avatar_myInfo = null;

		avatar_playinfo.onDestroy();
		avatar_playinfo = null;

		text_infoboard = null;
		text_bet = null;
		text_type_play = null;
		text_time = null;
		isLock = false;
		// Each dialog is destroyed only if it was created, then the field is cleared.
		if (napQuan != null)
			napQuan.onDestroy();
		napQuan = null;
		if (cTableView != null)
			cTableView.onDestroy();
		cTableView = null;
		if (xinthuaView != null)
			xinthuaView.onDestroy();
		xinthuaView = null;
		if (inviteView != null)
			inviteView.onDestroy();
		inviteView = null;
		if (undoView != null)
			undoView.onDestroy();
		undoView = null;
		if (drawView != null)
			drawView.onDestroy();
		drawView = null;
		if (chatView != null)
			chatView.onDestroy();
		chatView = null;
	}
}
