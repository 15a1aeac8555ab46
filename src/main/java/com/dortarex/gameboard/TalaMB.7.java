package com.dortarex.gameboard;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.view.SummaryView;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardAn;
import com.dortarex.tala.location.LoCardDanh;
import com.dortarex.tala.location.Location;
import com.dortarex.tala.util.JsonHelper;
import com.dortarex.tala.util.MoneyAni;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	private static int CAMERA_HEIGHT;

	public static int CAMERA_WIDTH;

	private Handler handler = new Handler();

	boolean denVongHa = false;

	private int myId;

	private int uIdDanhBai;

	boolean checkU = false;

	boolean chauria = false;

	int playerCount = 0;

	private Sprite btnStart;

	private Sprite btnCarddesk;

	private Sprite btnCarddeskBoc;

	private SummaryView tongKetView;

	private HUD hud;

	private Sprite btnMoiChoiLeft;

	private Sprite btnMoiChoiRight;

	private Sprite btnMoiChoiUp;

	private Text txtCardRemain;

	private Sprite animationAn;

	private Sprite animationAnChot;

	private Sprite btnDanh;

	private int time;

	private int demLuotAn;
	private int cardRemain;

	private CardSprite pCard;

	private List<IEntity> allCards;

	private static List<Player> players;

	private int i;

	private Scene mScene;

	private ITextureRegion mBgAvatarRegion;

	private boolean isPlaying = false;
	private TextView tvWatch;
	private CountDownTimer aCounter;
	private boolean checkFinishTimeTour = false;
	private Runnable mCheckTimeTourTask = new Runnable() {

		@Override
		public void run() {
			getTimeTour();
			handler.postDelayed(this, 1000);
		}
	};

	List<Integer> ListBaiAn;

	List<Integer> ListBaiAnAll;

	List<Player> ListPlayer;
	private SmartFox sfsClient;

	/**
	 * Xu ly goi du lieu
	 * 
	 * @param wrapped
	 * @throws SFSException
	 */
	private void onData(ByteArray wrapped) throws SFSException {
		// Clears board state first, so everything below rebuilds the table from this packet alone.
		resetGame();

		int batDauId = 0;
		// A tournament time-out seen while a hand was in progress is acted on here, at the next
		// table packet once play has stopped.
		if (Constant.checkOnTourTala) {
			if (!isPlaying) {
				if (checkFinishTimeTour) {
					leaveGiaiDau();
				}
			}
		}

		// Calling run() directly sends "timetour" now and posts another repeat one second later.
		// Each call adds a repeat, and showWatch_Tour removes every pending one.
		mCheckTimeTourTask.run();
		// The read order must match the server: three booleans (the third is discarded), then
		// either two ints and a short when a game is running, or one int for batDauId when none is
		// running and chauria is false.
		boolean startGame = wrapped.readBool();

		chauria = wrapped.readBool();
		wrapped.readBool();
		int idhadau = 0;
		int iddenturn = 0;
		int soLoc = 0;

		Log.e("startGame", "" + startGame);
		Log.e("chauria", "" + chauria);

		if (startGame) {

			idhadau = wrapped.readInt();
			iddenturn = wrapped.readInt();
			soLoc = wrapped.readShort();
			Log.e("idhadau", "" + idhadau);
			Log.e("iddenturn", "" + iddenturn);
			Log.e("soLoc", "" + soLoc);
		} else {
			if (!chauria) {

				batDauId = wrapped.readInt();
				Log.e("batDauId", "" + batDauId);
			}
		}

		// Must come after the header reads and before the player list, because both read from the
		// same stream in sequence.
		setNewConfigData(wrapped, false);

		changeViewTour();

		List<Player> tmpPlayer = JsonHelper.getPlayerFromString(wrapped, startGame);

		ListPlayer = tmpPlayer;

		// The rotated list goes to players, while ListPlayer keeps the server order.
		players = (xoayViTri(tmpPlayer, chauria));

		initPlaceForPlayer();

		Log.e("batdauid", "" + batDauId);
		Log.e("myId", "" + myId);

		/**
		 * Neu vao ban choi thoi cho phep bat dau choi
		 */
		if (batDauId == myId) {
			// THEM BUTTON B?T DAU C?A LEADING ID
			btnCarddesk.setVisible(false);
			mScene.unregisterTouchArea(btnCarddesk);

			btnCarddeskBoc.setVisible(false);
			mScene.unregisterTouchArea(btnCarddeskBoc);

			if (tmpPlayer.size() == 1) {
				btnStart.setVisible(false);

			} else {
				btnStart.setVisible(true);
			}

			// Unregistering first keeps btnStart from being registered twice across repeated
			// packets.
			mScene.unregisterTouchArea(btnStart);
			mScene.registerTouchArea(btnStart);
			bringToTop(btnStart);

		} else {
			btnStart.setVisible(false);
			btnCarddesk.setVisible(true);
			mScene.unregisterTouchArea(btnStart);
		}

		/**
		 * Play sound add and subtract
		 */
		if (playerCount < tmpPlayer.size()) {
			SoundManager.playSound(100);
			playerCount = tmpPlayer.size();
		} else if (playerCount > tmpPlayer.size()) {
			SoundManager.playSound(101);
			playerCount = tmpPlayer.size();
		}
		/**
		 * Neu vao ban choi doi kich ban phan phat bai
		 */
		if (tmpPlayer.size() == 1) { // Trong phong chi co 1 nguoi
			// Throws NumberFormatException if the cached "id_room_special" value is not numeric.
			if (Integer.parseInt(CacheJson.getItem(this, "id_room_special")) == 5) {
				invisibleBtnMoiChoiSoLo();
			}

		} else if (tmpPlayer.size() == 2) { // Trong phong only co 2 nguoi

			if (Integer.parseInt(CacheJson.getItem(this, "id_room_special")) == 5) {

				invisibleButtonInvite();
			} else {

				invisibleBtnMoiChoi2();
			}
			// Each extra player lowers the count by 9 (33, 24, 15). With 1 player or more than 4,
			// cardRemain keeps its previous value.
			cardRemain = 33;

		} else if (tmpPlayer.size() == 3) { // Only 3 players in room
			invisibleBtnMoiChoi3();
			cardRemain = 24;

		} else if (tmpPlayer.size() == 4) { // Only 4 players in room
			invisibleButtonInvite();
			cardRemain = 15;
		}

		txtCardRemain.setText(cardRemain + "");

		if (chauria) {

			for (Player player : tmpPlayer) {
				displayCardOfPlayer(player);
			}

			for (Player player : tmpPlayer) {
				displayCardDanhOfPlayer(player);
			}

		} else {
			txtCardRemain.setVisible(false);
		}
	}

	private void showWatch_Tour(long timer) {
		handler.removeCallbacks(mCheckTimeTourTask);
		cancelTimeTask();
		// timer is in seconds. The countdown ticks once per second.
		aCounter = new CountDownTimer(timer * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				// Example: 3725000 ms left gives second 5, minute 2 and hours 1, shown as
				// "01:02:05".
				int second = Integer.parseInt("" + ((millisUntilFinished / 1000) % 60));
				int minute = Integer.parseInt("" + (((millisUntilFinished / 1000) / 60) % 60));
				int hours = Integer.parseInt("" + ((millisUntilFinished / 3600000) % 60));

				String str_Second = second + "";
				String str_Minute = minute + "";
				String str_Hours = hours + "";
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
				tvWatch.setText(txtTime);

			}

			@Override
			public void onFinish() {

				// The flag stays set, so onData can still leave later if a hand was in progress at
				// this moment.
				checkFinishTimeTour = true;
				if (Constant.checkOnTourTala) {
					if (!isPlaying) {
						if (checkFinishTimeTour) {
							leaveGiaiDau();

						}
					}
				}
			}
		};

		aCounter.start();
	}

	private void getTimeTour() {
		ISFSObject sfsObj = new SFSObject();
		sfsClient.send(new ExtensionRequest("timetour", sfsObj));

	}

	private void cancelTimeTask() {
		if (aCounter != null)
			aCounter.cancel();

	}

	private void timeTourRs(ByteArray wrapped) throws SFSException {
		// The reads on wrapped run later on the UI thread. The leading int is skipped, and the
		// double of seconds is truncated to whole seconds. Any read error is swallowed.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {

					wrapped.readInt();
					double numberTime = wrapped.readDouble();

					long timer = (long) numberTime;
					showWatch_Tour(timer);

				} catch (Exception e) {
					e.fillInStackTrace();
				}

			}
		});

	}

	/**
	 * Ham xoay vi tri player de nguoi choi hien tai dung dau danh sach
	 * 
	 * @param list
	 * @param chauria
	 * @return
	 */

	private List<Player> xoayViTri(List<Player> list, boolean chauria) {
		// Rotates the list so the local player comes first while keeping the seat order. Example:
		// [A, B, Me, C] becomes [Me, C, A, B]. With one player, with chauria, or when myId is
		// absent, the same list object is returned unrotated.
		List<Player> players = new ArrayList<Player>();
		if (!chauria) {
			if (list.size() == 1) {
				players = list;
			} else {
				int myIndex = findSelf(list);

				if (myIndex != -1) {
					List<Player> tmpLast = list.subList(myIndex, list.size());
					List<Player> tmpFirst = list.subList(0, myIndex);
					players.addAll(tmpLast);
					players.addAll(tmpFirst);

				} else {
					players = list;
				}
			}
		} else {
			players = list;
		}

		return players;

	}

	private List<Player> doiViTri(List<Player> list, boolean chauria, int id1, int id2) {
		List<Player> players = new ArrayList<Player>();

		// Seats are matched by Player.getIndex(), not by list position. If several entries share
		// an index, the last one wins.
		int index1 = findPlayerById(id1).getIndex();
		int index2 = findPlayerById(id2).getIndex();

		int trueIndex1 = -1;
		int trueIndex2 = -1;
		for (int i = 0; i < list.size(); i++) {

			if (index1 == list.get(i).getIndex()) {
				trueIndex1 = i;
			}
		}

		for (int i = 0; i < list.size(); i++) {

			if (index2 == list.get(i).getIndex()) {
				trueIndex2 = i;
			}
		}

		// Swaps inside the caller's list. If either index was not found, its position stays -1 and
		// Collections.swap throws IndexOutOfBoundsException.
		Collections.swap(list, trueIndex1, trueIndex2);

		if (!chauria) {
			if (list.size() == 1) {
				players = list;
			} else {
				int myIndex = findSelf(list);

				if (myIndex != -1) {
					List<Player> tmpLast = list.subList(myIndex, list.size());
					List<Player> tmpFirst = list.subList(0, myIndex);
					players.addAll(tmpLast);
					players.addAll(tmpFirst);

				} else {
					players = list;
				}
			}
		} else {
			players = list;
		}

		return players;

	}

	private void invisibleBtnMoiChoi2() {
		btnMoiChoiUp.setVisible(false);
		mScene.unregisterTouchArea(btnMoiChoiUp);

	}

	private void invisibleBtnMoiChoi3() {
		Log.e("an moi choi 3 nguoi", "an moi choi 3 nguoi");
		btnMoiChoiUp.setVisible(false);
		mScene.unregisterTouchArea(btnMoiChoiUp);

		btnMoiChoiRight.setVisible(false);
		mScene.unregisterTouchArea(btnMoiChoiRight);

	}

	

	private void invisibleBtnMoiChoiSoLo() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				btnMoiChoiLeft.setVisible(false);
				mScene.unregisterTouchArea(btnMoiChoiLeft);

				btnMoiChoiRight.setVisible(false);
				mScene.unregisterTouchArea(btnMoiChoiRight);

			}
		});

	}

	private List<Player> xoayViTriReconect(List<Player> list, boolean chauria) {
		List<Player> players = new ArrayList<Player>();
		{
			if (!chauria) {
				if (list.size() == 1) {
					players = list;
				} else {
					int myIndex = findSelf(list);

					if (myIndex != -1) {
						List<Player> tmpLast = list.subList(myIndex, list.size());
						List<Player> tmpFirst = list.subList(0, myIndex);
						players.addAll(tmpLast);
						players.addAll(tmpFirst);

					} else {
						players = list;
					}
				}
			} else {
				players = list;
			}
		}

		return players;

	}

	/**
	 * Returns the first entry whose sfsId equals myId. Returns -1 when sfsClient or list is null,
	 * or when there is no match.
	 */
	private int findSelf(List<Player> list) {
		if (sfsClient != null) {
			if (list != null) {
				int i = -1;
				for (int j = 0; j < list.size(); j++) {
					Player p = list.get(j);

					if (myId == p.getSfsId()) {
						i = j;
						return i;

					}
				}
				return i;
			}
		}
		return -1;
	}

	private int calPoinXFirt() {
		final int temp = 40;
		// Avatar width plus a 40 px gap, truncated. Example: width 120.5 gives 160.
		int pointX = Float.valueOf(mBgAvatarRegion.getWidth() + temp).intValue();
		return pointX;
	}

	private void onAnRequest() {

		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("127", sfso));

	}

	private void onAn(ByteArray wrapped) throws SFSException {

		// Packet layout: int user id, then short card id.
		int uId = wrapped.readInt();

		int cardId = wrapped.readShort();
		SoundManager.playSound(3);
		Player player = findPlayerById(uId);

		if (player != null) {
			if (pCard != null) {
				// Takes pCard out of every discard pile before it moves to the taker's area, so it
				// is not counted in the pile sizes below.
				resetList();
				ListBaiAnAll.add(cardId);
				/** MOVE AUTOMATIC **/

				PointF pLocation;
				// Only the local player's take counts toward demLuotAn, is added to ListBaiAn, and
				// enables btnDanh.
				if (uId == myId) {
					demLuotAn++;
					btnCarddeskBoc.setVisible(false);
					ListBaiAn.add(cardId);
					resetButton();
					btnDanh.setVisible(true);
					btnDanh.setAlpha(1f);
					mScene.registerTouchArea(btnDanh);
					pLocation = LoCardAn.getPoint2(player.getLocation(), pCard);
					pCard.registerEntityModifier(new MoveModifier(0.5f, pCard.getX(), pLocation.x, pCard.getY(), pLocation.y));
					sapXepBai();

				} else {
					ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
					pLocation = LoCardAn.getPoint2(pConfig.pLocation, pCard);
					pCard.registerEntityModifier(new MoveModifier(0.35f, pCard.getX(), pLocation.x, pCard.getY(), pLocation.y));
					pCard.registerEntityModifier(new MoveModifier(0.4f, pCard.getX(), pLocation.x, pCard.getY(), pLocation.y));
					allCards.add(pCard);

				}

				/** Delete card to deposition **/

				Player playerDanh = findPlayerById(uIdDanhBai);
				ConfigLocation pConfigDanh = ConfigLocation.init(playerDanh.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);

				List<IEntity> listCardDaDanh = new ArrayList<IEntity>();
				List<IEntity> listCardSeDanh = new ArrayList<IEntity>();
				if (playerDanh.getLocation() == Location.Player_down) {
					listCardDaDanh = LoCardDanh.lCardDown;
				} else if (playerDanh.getLocation() == Location.Player_left) {
					listCardDaDanh = LoCardDanh.lCardLeft;

				} else if (playerDanh.getLocation() == Location.Player_right) {
					listCardDaDanh = LoCardDanh.lCardRight;

				} else if (playerDanh.getLocation() == Location.Player_up) {
					listCardDaDanh = LoCardDanh.lCardUp;

				}

				// When a pile is longer than the discarder's pile, its top card is moved onto the
				// discarder's pile position and dropped from the longer pile. The pile checked
				// depends on the taker's seat and the table size. Any exception here is swallowed,
				// so the time and animation below still run.
				try {
					if (ListPlayer.size() == 2) {

						if (player.getLocation() == Location.Player_down) {
							listCardSeDanh = LoCardDanh.lCardDown;

						} else if (player.getLocation() == Location.Player_left) {
							listCardSeDanh = LoCardDanh.lCardLeft;

						} else if (player.getLocation() == Location.Player_right) {
							listCardSeDanh = LoCardDanh.lCardRight;

						} else if (player.getLocation() == Location.Player_up) {
							listCardSeDanh = LoCardDanh.lCardUp;
						}

						if (listCardSeDanh.size() > listCardDaDanh.size()) {
							pLocation = LoCardDanh.getPoint(listCardSeDanh.get(listCardSeDanh.size() - 1), pConfigDanh.pLocation);
							listCardSeDanh.get(listCardSeDanh.size() - 1).setPosition(pLocation.x, pLocation.y);

							listCardSeDanh.remove(listCardSeDanh.get(listCardSeDanh.size() - 1));
						}
					} else if (ListPlayer.size() == 3) {

						List<IEntity> listCardCon = new ArrayList<IEntity>();

						if (player.getLocation() == Location.Player_down) {
							listCardSeDanh = LoCardDanh.lCardDown;
							listCardCon = LoCardDanh.lCardRight;

						} else if (player.getLocation() == Location.Player_right) {
							listCardSeDanh = LoCardDanh.lCardRight;
							listCardCon = LoCardDanh.lCardUp;

						} else if (player.getLocation() == Location.Player_up) {
							listCardSeDanh = LoCardDanh.lCardUp;
							listCardCon = LoCardDanh.lCardDown;

						}

						if (listCardSeDanh.size() > listCardDaDanh.size()) {
							pLocation = LoCardDanh.getPoint(listCardSeDanh.get(listCardSeDanh.size() - 1), pConfigDanh.pLocation);
							listCardSeDanh.get(listCardSeDanh.size() - 1).setPosition(pLocation.x, pLocation.y);

							listCardSeDanh.remove(listCardSeDanh.get(listCardSeDanh.size() - 1));
						} else {
							if (listCardCon.size() > listCardDaDanh.size()) {

								pLocation = LoCardDanh.getPoint(listCardCon.get(listCardCon.size() - 1), pConfigDanh.pLocation);
								listCardCon.get(listCardCon.size() - 1).setPosition(pLocation.x, pLocation.y);

								listCardCon.remove(listCardCon.get(listCardCon.size() - 1));

							}
						}

					} else if (ListPlayer.size() == 4) {

						List<IEntity> listCardCon = new ArrayList<IEntity>();
						if (player.getLocation() == Location.Player_down) {

							if (LoCardDanh.lCardDown.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardDown;

							} else if (LoCardDanh.lCardRight.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardRight;

							} else if (LoCardDanh.lCardUp.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardUp;

							}

						} else if (player.getLocation() == Location.Player_right) {

							if (LoCardDanh.lCardRight.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardRight;
							} else if (LoCardDanh.lCardUp.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardUp;
							} else if (LoCardDanh.lCardLeft.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardLeft;
							}

						} else if (player.getLocation() == Location.Player_up) {

							if (LoCardDanh.lCardUp.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardUp;
							} else if (LoCardDanh.lCardLeft.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardLeft;
							} else if (LoCardDanh.lCardDown.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardDown;
							}

						} else if (player.getLocation() == Location.Player_left) {

							if (LoCardDanh.lCardLeft.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardLeft;
							} else if (LoCardDanh.lCardDown.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardDown;
							} else if (LoCardDanh.lCardRight.size() > listCardDaDanh.size()) {
								listCardCon = LoCardDanh.lCardRight;
							}
						}
						if (listCardCon.size() > listCardDaDanh.size()) {

							pLocation = LoCardDanh.getPoint(listCardCon.get(listCardCon.size() - 1), pConfigDanh.pLocation);
							listCardCon.get(listCardCon.size() - 1).setPosition(pLocation.x, pLocation.y);

							listCardCon.remove(listCardCon.get(listCardCon.size() - 1));
						}

					}
				} catch (Exception e) {
				}

				// When denVongHa is set, the timer is doubled and the special take animation and
				// sound are used.
				if (denVongHa == true) {
					displayTime(uId, time * 2);
					displayAnimation(uId, 2, animationAnChot);
					SoundManager.playSound(13);
				} else {
					displayTime(uId, time);
					displayAnimation(uId, 2, animationAn);
				}
			}
		}

	}

	/**
	 * Replays a take during reconnect without sound, card movement or buttons.
	 */
	private void onAnReconnect(int uId, int cardId) {

		Player player = findPlayerById(uId);

		if (player != null) {
			resetList();
			ListBaiAnAll.add(cardId);
			if (uId == myId) {
				demLuotAn++;
				ListBaiAn.add(cardId);
				sapXepBai();
			}
		}
	}

	private void resetList() {
		LoCardDanh.lCardDown.remove(pCard);
		LoCardDanh.lCardUp.remove(pCard);
		LoCardDanh.lCardLeft.remove(pCard);
		LoCardDanh.lCardRight.remove(pCard);

	}

	/**
	 * Xu ly kết thúc game
	 * 
	 * @param wrapped
	 * @throws SFSException
	 */
	private void userDataEnd(ByteArray wrapped) throws SFSException {
		// ResetAll
		resetButton();
		btnCarddesk.setVisible(false);
		btnCarddeskBoc.setVisible(false);
		mScene.unregisterTouchArea(btnCarddeskBoc);
		mScene.unregisterTouchArea(btnCarddesk);
		final List<Description> listDesc = JsonHelper.Data(wrapped);
		// setLoHabai is skipped when checkU is set, but point and money animations still run.
		if (!checkU) {
			setLoHabai(listDesc);
		}
		setLoPoint(listDesc);

		// The summary view is filled on the UI thread, because this handler may run on another
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				tongKetView.setVisibility(View.GONE);
				tongKetView.showDescs(listDesc, myId);
			}
		});

	}

	

	private void setLoPoint(List<Description> listDesc) {

		// 100 is the starting bound, so only a nonzero point below 100 can win. Because the
		// comparison is strict, the first of equal lowest points is kept. Example: points 0, 12,
		// 7, 7 pick the player with the first 7.
		int checkPoint = 100;

		Player player = null;

		for (int i = 0; i < listDesc.size(); i++) {

			int Point = listDesc.get(i).getPoint();

			if (checkPoint > Point && Point != 0) {
				checkPoint = Point;
				player = findPlayerById(listDesc.get(i).getId());
			}

			// Every entry gets a money animation, including zero points. findPlayerById must find
			// each id, or this line throws NullPointerException.
			IEntity point = MoneyAni.createMoneyAni(findPlayerById(listDesc.get(i).getId()).getLocation(), listDesc.get(i).getMoney(), this, this);
			hud.attachChild(point);
			animationPoint(point, point.getX(), point.getY());
		}

		/** Lơ nhất **/
		if (player != null) {
			if (checkU == false) {
				displayNhat(player);
				if (player.getSfsId() == myId) {
					SoundManager.playSound(5);
				} else {
					// When chauria is set, the losing sound is not played.
					if (!chauria) {
						SoundManager.playSound(6);
					}
				}

			}
		}

	}

}
