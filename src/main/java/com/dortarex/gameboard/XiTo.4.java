package com.dortarex.gameboard;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.view.NoticeView;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.utils.JsonHelper;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import sfs2x.client.util.ByteArray;

/**
 * Xi To game board: seating of players, the table configuration, dealing
 * cards, and the info and kick buttons shown above each avatar.
 */
public class XiTo extends SimpleBaseGameActivity implements ITouchEvent,
		ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime,
		ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	int idTable;
	int idZoom;

	private Scene mScene;
	private Config mConfig;
	private Handler mHandler = new Handler();
	// list player in board
	private List<Player> mPlayers;

	private int myIndex1;

	private List<IEntity> mGroupAvatar;
	private List<Sprite> mGroupAvatarMoichoi;
	private List<Player> mListSpector;
	// chon bài
	List<Integer> mMyCardId;

	List<IEntity> kick;
	List<IEntity> ListInfor;
	private InfoPlayerView infoPlayerView;
	private NoticeView noticeView;


	ITextureRegion mBgKickRegion;
	ITextureRegion mBgThongTin;

	private View viewConfig;
	private TextView txtConfig;

	/*** my player **/
	int myId;

	// sfs id of the table owner
	int sfsid_chuban;

	/**
	 * Seats not listed here give null. Right-side seats sit 95 px in from the right edge; for
	 * example, a width of 800 gives x = 705.
	 */
	private PointF GetPointByLocation(Location location) {
		PointF position = null;
		if (location == Location.player_left) {
			position = new PointF(5, CAMERA_HEIGHT / 2 - 5);
		} else if (location == Location.player_right) {
			position = new PointF(CAMERA_WIDTH - 95, CAMERA_HEIGHT / 2 - 5);
		} else if (location == Location.player_up_left) {
			position = new PointF(5, 80);
		} else if (location == Location.player_up_right) {
			position = new PointF(CAMERA_WIDTH - 95, 80);
		} else if (location == Location.player_down) {
			position = new PointF(250, CAMERA_HEIGHT - 130);
		}

		return position;
	}

	/**
	 * Seat numbers 1..5 map to locations. Any other value gives null.
	 */
	private Location getLocation(int index) {
		Location loc = null;
		if (index == 1) {
			loc = Location.player_up_left;
		} else if (index == 2) {
			loc = Location.player_left;
		} else if (index == 3) {
			loc = Location.player_down;
		} else if (index == 4) {
			loc = Location.player_right;
		} else if (index == 5) {
			loc = Location.player_up_right;
		}

		return loc;
	}

	/**
	 * While a hand is dealing or playing, a new player goes only to the spectator list. Otherwise
	 * they join mPlayers, and the first player in that list is the table owner. Every path that
	 * does not return early also appends the player to mListSpector.
	 */
	public void NgoiXuongRs(ByteArray mData) throws SFSException {
		Player playernew = JsonHelper.getPlayerSitDown(mData);
		if (myId == playernew.getSfsId()) {
			myMoney = playernew.getMoney();
			isNgoiXuong = true;
		}
		if (isPlaying || isChiabai) {
			if (mListSpector == null) {
				mListSpector = new ArrayList<Player>();
			}

			playernew.setLocation(getLocation(playernew.getIndex()));

			Log.i(" Xito dev",
					"index : " + playernew.getIndex() + "location: "
							+ playernew.getLocation());

			if (playernew.getSfsId() == myId) {
				// already watching: nothing more to do
				if (findSelf(mListSpector) != -1) {
					return;
				}
				initLocationPlayer(playernew);
				noticeView
						.showNotice("Bàn đang chơi, bạn vui lòng chờ ván chơi kết thúc!");
				noticeView.setVisibleClose(false);
				noticeView.getBtnOk().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								noticeView.closeView();
							}
						});
			}
		} else {
			if (mPlayers == null) {
				mPlayers = new ArrayList<Player>();
				playernew.setOwner(true);
			}

			mPlayers.add(playernew);
			Log.e("index 11232323=== ", playernew.getIndex() + "");
			for (int i = 0; i < mPlayers.size(); i++) {
				Log.e("index 1144=== ", mPlayers.get(i).getIndex() + "");
			}

			// chuban
			sfsid_chuban = mPlayers.get(0).getSfsId();

			if (mPlayers.size() == 1) {
				if (isNgoiXuong) {
					initMoichoi();
					HienThiNutChiaBai();
				}
			}
			if (findSelf(mPlayers) == -1) {
				chauria = true;
			} else {
				meIn1 = true;
				myIndex1 = findSelf(mPlayers);
				// Index 3 maps to player_down in getLocation, so lech is the shift that brings my
				// seat to the bottom. For example, myIndex1 = 1 gives lech = 2.
				lech = 3 - myIndex1;
			}

			mPlayers.get(0).setOwner(true);
			for (int i = 0; i < mPlayers.size(); i++) {
				Log.e("index 11=== ", mPlayers.get(i).getIndex() + "");
			}
			// Places must be assigned before the info buttons are built, because the buttons find
			// avatars by their new index.
			initPlaceForPlayer(meIn1, lech);
			removeListenerAva();
			initInforButton();
			// Kick buttons are shown only to the owner, only when someone else is seated, and not
			// while dealing.
			if (myId == mPlayers.get(0).getSfsId() && mPlayers.size() > 1) {
				if (!isChiabai)
					initKickButton();
			}

		}

		if (mListSpector == null) {
			mListSpector = new ArrayList<Player>();
		}
		mListSpector.add(playernew);
	}

	/**
	 * Builds one invite sprite per seat, 1..5. Seat 3 is the bottom seat (player_down), so its
	 * sprite is parked off-screen at (-100, -100). Releasing any slot requests the waiting list
	 * with empty params.
	 */
	public void initMoichoi() {
		mGroupAvatarMoichoi = new ArrayList<Sprite>();
		ITextureRegion mpoAvatar = ResMgr.getInstance().getTextureRegion(this,
				"moi_choi");
		Point dAvatar = ResMgr.getInstance().getDemension(
				"player_frame");
		Point demention = ResMgr.getInstance().getDemension(
				"avatar");
		for (int i = 1; i < 6; i++) {
			PointF pointF = null;
			if (i == 4) {
				int startX = CAMERA_WIDTH - 87;
				int startY = (CAMERA_HEIGHT - demention.y) / 2 - dAvatar.y
						+ 130;
				pointF = new PointF(startX, startY);

			} else if (i == 5) {
				int startX = CAMERA_WIDTH - 87;
				int startY = (75);
				pointF = new PointF(startX, startY);
			} else if (i == 1) {
				int startX = (5);
				int startY = (75);
				pointF = new PointF(startX, startY);
			} else if (i == 2) {
				int startX = (5);
				int startY = (CAMERA_HEIGHT - demention.y) / 2 - dAvatar.y
						+ 130;
				pointF = new PointF(startX, startY);
			} else if (i == 3) {
				int startX = (-100);
				int startY = (-100);
				pointF = new PointF(startX, startY);
			}

			Sprite mgr = new Sprite(pointF.x, pointF.y,
					mpoAvatar.deepCopy(), getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						this.setScale(1.0f);
					} else if (pSceneTouchEvent.isActionUp()) {
						SFSObject params = new SFSObject();
						SFSHandler.getInstance().sendExtensionRequest(
								"client_listWaitingHandler", params);
					}

					return true;
				}
			};
			mGroupAvatarMoichoi.add(mgr);
			addScene1(mgr);
			mgr.setVisible(true);
		}
	}

	/**
	 * Unregistering before registering keeps a slot from being registered as a touch area twice.
	 */
	public void setMoiChoi() {
		if (isNgoiXuong) {
			for (int i = 0; i < mGroupAvatarMoichoi.size(); i++) {
				mGroupAvatarMoichoi.get(i).setVisible(true);
				mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(i));
				mScene.registerTouchArea(mGroupAvatarMoichoi.get(i));
			}
		}
	}

	/**
	 * Fields must be read in the server's order: UTF name, double money, ints exp, win, total,
	 * level, portal id and sfs id, then a short type.
	 */
	private void showInfoPlayer(ByteArray data) throws SFSException {
		String username = data.readUTF();
		Log.e("username", username + "");
		double money = data.readDouble();
		Log.e("money", money + "");
		int exp = data.readInt();
		Log.e("exp", exp + "");
		int win = data.readInt();
		Log.e("win", win + "");
		int total = data.readInt();
		Log.e("total", total + "");
		int level = data.readInt();
		Log.e("level", level + "");
		int idTamtay = data.readInt();
		Log.e("idPortal", idTamtay + "");
		int idSFS = data.readInt();
		Log.e("idSFS", idSFS + "");
		int utype = data.readShort();
		Log.e("utype", utype + "");
		String ttId = "http://a0.avatars.example/" + idTamtay + ".ava";
		dialogInfor(username, level + "", money, utype, idSFS, idTamtay + "");
	}

	/**
	 * Views are touched only on the UI thread. The top-up button is shown only on my own profile.
	 */
	private void dialogInfor(final String username, final String level,
							 final double money, final int danhhieu, final int sfsId, final String ttId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NumberFormat nf = new DecimalFormat("#,###,###,###");
				infoPlayerView.showInfor(username, level, nf.format(money),
						danhhieu, ttId);
				if (sfsId == myId) {
					infoPlayerView.showNapChip();
				} else
					infoPlayerView.hideNapChip();
				infoPlayerView.getBtnNapChip().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								sendGetTCoin();
								infoPlayerView.closeView();
							}
						});
			}
		});

	}

	private void initInforButton() {
		if (mPlayers != null) {
			for (int i = 0; i < mPlayers.size(); i++) {
				AvatarSprite mSprite;
				if (meIn1 || meIn) {
					mSprite = (AvatarSprite) mGroupAvatar
							.get(mPlayers.get(i).getNewIndex() - 1);
				} else
					mSprite = (AvatarSprite) mGroupAvatar.get(mPlayers.get(i)
							.getIndex() - 1);
				if (mSprite == null) {
					return;
				}

				final Player pl = mPlayers.get(i);
				Point p = ResMgr.getInstance().getDemension(
						"player_frame");
				Sprite avaMgr = new Sprite(p.x - 18, 70, mBgThongTin.deepCopy(),
						getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
												 float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionDown()) {
						} else if (pSceneTouchEvent.isActionUp()) {
							// The info view is created lazily on the first tap.
							if (infoPlayerView == null) {
								initInforViews();
							}
							sendInforPlayer(pl.getSfsId());
						}

						return true;
					}
				};
				avaMgr.setScale(0.99f);
				mSprite.setBtnInfo(avaMgr);
				mSprite.attachChild(avaMgr);
				avaMgr.setVisible(true);
				avaMgr.setZIndex(1000);
				mScene.registerTouchArea(avaMgr);
				ListInfor.add(avaMgr);
			}
		}

	}

	private void sendGetTCoin() {
		ISFSObject sfso = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("client_getTcoin",
				sfso);
	}

	/**
	 * Sends a single int (the sfs id) under key "d". If the write throws, the request still goes
	 * out with whatever bytes were written.
	 */
	private void sendInforPlayer(int idSFS) {
		SFSObject params = new SFSObject();
		ByteArray infoArr = new ByteArray();
		try {
			infoArr.writeInt(idSFS);
		} catch (SFSException e) {

			e.printStackTrace();
		}
		params.putByteArray("d", infoArr.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("info_player",
				params);
	}

	/**
	 * Rebuilds the kick list on every call. My own seat never gets a kick button.
	 */
	private void initKickButton() {
		if (mPlayers != null) {
			kick = new ArrayList<IEntity>();
			for (int i = 0; i < mPlayers.size(); i++) {
				if (mPlayers.get(i).getSfsId() != myId) {
					AvatarSprite mSprite;
					if (meIn1 || meIn) {
						mSprite = (AvatarSprite) mGroupAvatar.get(mPlayers.get(
								i).getNewIndex() - 1);
					} else
						mSprite = (AvatarSprite) mGroupAvatar.get(mPlayers
								.get(i).getIndex() - 1);

					if (mSprite == null) {
						return;
					}

					final Player pl = mPlayers.get(i);
					Point p = ResMgr.getInstance().getDemension(
							"player_frame");
					Sprite avaMgr = new Sprite(p.x - 18, -10,
							mBgKickRegion.deepCopy(),
							getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							if (pSceneTouchEvent.isActionDown()) {
							} else if (pSceneTouchEvent.isActionUp()) {
								KickUser(pl.getSfsId(), pl.getName());
							}

							return true;
						}
					};
					avaMgr.setScale(0.99f);
					mSprite.setBtnKick(avaMgr);
					mSprite.attachChild(avaMgr);
					avaMgr.setVisible(true);
					mScene.registerTouchArea(avaMgr);
					kick.add(avaMgr);
				}
			}

		}

	}

	/**
	 * Does nothing until the notice view exists. Detaching under the engine lock keeps the update
	 * thread from walking the scene while entities are removed.
	 */
	public void KickUser(final int sfsId, final String name) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (noticeView == null) {
					return;
				}
				sendKickUser(sfsId);
				for (int i = 0; i < kick.size(); i++) {
					Engine.EngineLock engineLock = mEngine.getEngineLock();
					engineLock.lock();
					kick.get(i).setVisible(false);
					kick.get(i).detachSelf();
					removeGroup(kick);
					engineLock.unlock();
				}

			}
		});

	}

	/**
	 * Unregisters touch on every avatar and hides and removes the kick buttons of the other
	 * players. The lookup uses the same new-index or raw-index rule as initInforButton.
	 */
	private void removeListenerAva() {
		if (mPlayers != null) {
			for (int i = 0; i < mPlayers.size(); i++) {
				AvatarSprite mSprite;
				if (meIn || meIn1)
					mSprite = (AvatarSprite) mGroupAvatar.get(mPlayers.get(i)
							.getNewIndex() - 1);
				else
					mSprite = (AvatarSprite) mGroupAvatar.get(mPlayers.get(i)
							.getIndex() - 1);
				mScene.unregisterTouchArea(mSprite);
				if (mPlayers.get(i).getSfsId() != myId) {
					if (mSprite.getBtnKick() != null) {
						mSprite.getBtnKick().setVisible(false);
						mScene.unregisterTouchArea(mSprite.getBtnKick());
						removeSprite(mSprite.getBtnKick());
					}
				}
			}
		}
	}

	/**
	 * The header is HTML: the bet and the time are coloured yellow, and the time gets an "s"
	 * suffix. Nothing is shown while viewConfig is null.
	 */
	public void onSetConfig(ByteArray mData) throws SFSException {
		idTable = DataMgr.getInstance().getBoardInfo().boardNo;
		aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
		idZoom = DataMgr.getInstance().getBoardInfo().roomNo;
		mConfig = JsonHelper.getConfig(mData);
		final String str = aliasZone + " - " + "Phòng " + idZoom + " Bàn "
				+ idTable + "<br/>" + " \nTiền cược: " + "<font color=YELLOW>"
				+ mConfig.mCuoc + "</font>" + " - Th\u01a1\u0300i gian: "
				+ "<font color=YELLOW>" + mConfig.mTime + "s</font>" + " ";
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (viewConfig != null) {
					viewConfig.setVisibility(View.VISIBLE);
					txtConfig.setText(Html.fromHtml(str));
				}
			}
		});

	}

	private boolean chauria = false;
	private boolean isNgoiXuong = false;
	double myMoney = 0;
	private NumberFormat nf = new DecimalFormat("#,###,###,###");
	boolean meIn = false;
	String aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
	int lech;

	boolean isPlaying = false;
	boolean meIn1 = false;
	public boolean isChiabai = false;

	/**
	 * Reads the deal packet in server order: an int that is skipped, a short player count, then
	 * per player a short index, an int sfs id, an int and a double. Every field must be read, even
	 * the unused ones, or the card list that follows is read from the wrong offset.
	 */
	public void onDealCard(ByteArray mData) throws SFSException {
		// xóa sự kiện click của avatar
		removeListenerAva();
		isChiabai = true;
		if (mGroupAvatarMoichoi != null) {
			for (int i = 0; i < mGroupAvatarMoichoi.size(); i++) {
				mGroupAvatarMoichoi.get(i).setVisible(false);
				mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(i));
			}
		}
		SoundManager.playSound(12);
		dealcard_s();

		mMyCardId = new ArrayList<Integer>();
		mData.readInt();
		int countPlayer = mData.readShort();
		// each player: index, sfs id, avatar, money
		boolean ch = true;
		for (int i = 0; i < countPlayer; i++) {
			mData.readShort();
			int sfsid = mData.readInt();
			mData.readInt();
			mData.readDouble();
			Log.e("sfsId =", sfsid + "");
			Log.e("myId =", myId + "");
			if (sfsid == myId) {
				ch = false;
			}
		}
		// my own cards follow only when I am playing
		if (!ch) {
			int countCard = mData.readShort();
			for (int i = 0; i < countCard; i++) {
				mMyCardId.add((int) mData.readShort());
			}
		}
		// Hand selection opens 4 s (4 * 1000 ms) after the deal, and only for a seated player.
		if (!ch) {
			mHandler.postDelayed(ChonTay, 4 * 1000);
		}
	}

	Runnable ChonTay = new Runnable() {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					initChonTay(mMyCardId);
				}
			});
		}
	};

	private void dealcard_s() {
		isCreateCard = true;
		countCard = 0;
	}

	boolean isCreateCard = false;
	int countCard = 0;
	int kccardUp = 22;

	/**
	 * The count for a seat becomes 1 after its first card, so the first card sits at offset 0 and
	 * every later card at kccardUp (22 px). Left-side seats step right from pos.x + frame width -
	 * 8. Right-side seats step left from pos.x - 84.
	 */
	private void DisplayCardup(Location cardLocation) {
		PointF pos = GetPointByLocation(cardLocation);
		Point p = ResMgr.getInstance().getDemension(
				"player_frame");
		if (cardLocation == Location.player_up_left) {
			float x_up = pos.x + p.x - 8 + kccardUp * count1;
			float y_up = pos.y;
			createAE(x_up, y_up, cardLocation);
			count1 = 1;
		} else if (cardLocation == Location.player_up_right) {
			float x_up = pos.x - 84 - kccardUp * count2;
			float y_up = pos.y;
			createAE(x_up, y_up, cardLocation);
			count2 = 1;
		} else if (cardLocation == Location.player_left) {
			float y_up = pos.y;
			float x_up = pos.x + p.x - 8 + kccardUp * count3;
			createAE(x_up, y_up, cardLocation);
			count3 = 1;
		} else if (cardLocation == Location.player_right) {
			float x_up = pos.x - 84 - kccardUp * count4;
			float y_up = pos.y;
			createAE(x_up, y_up, cardLocation);
			count4 = 1;
		} else if (cardLocation == Location.player_down) {
			if (chauria) {
				float x_up = pos.x + p.x - 8 + kccardUp * count5;
				float y_up = pos.y + 12.5f - 12.5f;
				createAE(x_up, y_up, cardLocation);
				count5 = 1;
			}
		}

	}

	/**
	 * One offset counter per seat: 1 up_left, 2 up_right, 3 left, 4 right, 5 down.
	 */
	int count1 = 0, count2 = 0, count3 = 0, count4 = 0, count5 = 0;

}
