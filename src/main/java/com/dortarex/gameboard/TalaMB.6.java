package com.dortarex.gameboard;

import android.graphics.PointF;
import android.util.Log;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;
import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.ListInviteView;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Cuoc;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardAn;
import com.dortarex.tala.location.LoCardDanh;
import com.dortarex.tala.util.JsonHelper;
import com.dortarex.tala.view.SetCuocView;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements IEventListener, IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener {

	public static List<Integer> IdsCardOnHand;

	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	private int time;

	private Scene mScene;
	private Font mFontCommon;
	private SetCuocView setCuocView;
	private SparseArray<ITextureRegion> mCardTotextureRegionMap;
	private ITextureRegion mBtCardDesk;

	private List<IEntity> allCards;
	private List<CardSprite> listCards;
	private List<Integer> listAn;
	private static List<Player> players;
	private Sprite btnGui, btnCarddesk, btnCarddeskBoc, btnSapXep, btnDanh;
	private Text txtCardRemain;
	private int cuoc;
	private boolean anLao = false;
	List<Integer> ListBaiAn;
	List<Integer> idCardOnHandTemp;
	List<List<Integer>> ListPhomGuiVe;
	private SmartFox sfsClient;
	private int myId;
	private CardSprite pCard;
	private int min_cuoc, max_cuoc;
	private ListInviteView stInviteView;
	private boolean isGa = false;
	private int cardRemain;
	private ChatView chatView;

	private boolean isReconnect;
	private String tablePassword;
	private boolean isPlaying = false;
	boolean checkU = false;

	// polls the turn time every second, rescheduling itself
	private Runnable mCheckTimeTourTask = new Runnable() {
		@Override
		public void run() {
			getTimeTour();
			handler.postDelayed(this, 1000L);
		}
	};
	private int lengCard = 28;
	private int i;

	private void showSettingView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view is created lazily on the UI thread on first use.
				if (setCuocView == null) {
					createViewSetting();
				}
				String zoneName = CacheJson.getItem(getApplicationContext(),
						"zname");
				setCuocView.setThongbao(zoneName + " mức cược: " + min_cuoc
						+ " - " + max_cuoc);
				setCuocView.setCuoc(new Cuoc(anLao, time, cuoc, isGa,
						tablePassword));
				setCuocView.setVisibility(android.view.View.VISIBLE);
			}
		});
	}

	private void showChatView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (chatView == null) {
					createChatView();
				}
				chatView.bringToFront();
				chatView.setVisibility(android.view.View.VISIBLE);
				chatView.requestFocus();
				chatView.getMessageText().setText("");
				chatView.getMessageText().requestFocus();
				chatView.moveScrollDown();

				InputMethodManager imm = (InputMethodManager) TalaMB.this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(chatView.getMessageText(),
						InputMethodManager.SHOW_FORCED);
			}
		});
	}

	private void showInviteView(ByteArray wrapped) throws SFSException {
		final List<Invitation> list = new ArrayList<Invitation>();
		// Each record is a name, money, user id, two ints and a bool, the last three skipped.
		// Records are read until the buffer ends, so a short record throws part way through.
		while (wrapped.getPosition() < wrapped.getLength()) {
			String username = wrapped.readUTF();
			double money = wrapped.readDouble();
			int userId = wrapped.readInt();
			wrapped.readInt();
			wrapped.readInt();
			wrapped.readBool();
			Invitation inv = new Invitation(userId, username, money, 0);
			list.add(inv);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (stInviteView == null) {
					createInviteView();
				}
				stInviteView.setListInvite(list);
				stInviteView.setVisibility(android.view.View.VISIBLE);
			}
		});
	}

	private void sendInvite() {
		List<Integer> listInvite = stInviteView.getListInvite();
		ISFSObject sfso = new SFSObject();
		// The one sfso is reused, so "d" is overwritten and one request goes out per invited id.
		// An empty list sends nothing but still hides the view.
		for (int i = 0; i < listInvite.size(); i++) {
			ByteArray wrapped = new ByteArray();
			try {
				wrapped.writeInt(listInvite.get(i));
			} catch (SFSException e) {
				e.printStackTrace();
			}
			sfso.putByteArray("d", wrapped.getBytes());
			sfsClient.send(new ExtensionRequest("client_invite", sfso));
		}
		stInviteView.setVisibility(android.view.View.GONE);

	}

	private void GetListCho() {
		// Only the room owner can fetch the waiting list, and only while no game is running.
		if (checkBoss() == true) {
			if (!isPlaying) {
				ISFSObject sfso = new SFSObject();
				ByteArray wrapped = new ByteArray();
				sfso.putByteArray("d", wrapped.getBytes());
				sfsClient
						.send(new ExtensionRequest("client_listWaitingHandler",
								sfso));
			} else {
				displayToast("Bạn không thể m\u01a1\u0300i khi bàn đang chơi");
			}
		} else {
			displayToast("Bạn có thể m\u01a1\u0300i khi là chủ phòng");
		}
	}

	private void baoU() {
		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("131", sfso));
	}

	private void Bocbai() {
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			wrapped.writeShort((short) 2);
		} catch (Exception e) {

		}
		sfso.putByteArray("d", wrapped.getBytes());
		sfsClient.send(new ExtensionRequest("128", sfso));
	}

	private void kickUser(int userId) {
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			wrapped.writeInt(userId);
		} catch (SFSException e) {
			e.printStackTrace();
		}
		sfso.putByteArray("d", wrapped.getBytes());
		sfsClient.send(new ExtensionRequest("106", sfso));
	}

	private void changePositionUser(int userId1, int userId2) {
		// The swap is requested only when neither user is us.
		if (userId1 != myId && userId2 != myId) {
			ISFSObject sfso = new SFSObject();
			ByteArray wrapped = new ByteArray();
			try {
				wrapped.writeInt(userId1);
				wrapped.writeInt(userId2);
			} catch (SFSException e) {
				e.printStackTrace();
			}
			sfso.putByteArray("d", wrapped.getBytes());
			sfsClient.send(new ExtensionRequest("104", sfso));
		}

	}

	private void haPhom() {
		List<Integer> listCardTouch = new ArrayList<Integer>();
		List<Integer> listCardTouchTemp = new ArrayList<Integer>();
		for (int i = 0; i < listCards.size(); i++) {
			if (listCards.get(i).getY() == CAMERA_HEIGHT - 123 - 30) {
				listCardTouch.add(listCards.get(i).getIdCard());
			}
		}
		listCardTouchTemp = listCardTouch;
		Log.e("size list touch ", "" + listCardTouch.size());
		if (listCardTouch.size() == 0) {
			ISFSObject sfso1 = new SFSObject();
			List<Integer> test = new ArrayList<Integer>();
			sfso1.putIntArray("0", test);
			sfsClient.send(new ExtensionRequest("haphom", sfso1));
		}

		if (listCardTouch.size() != 0) {

			// send hạ
			if (ListBaiAn.size() != 0) {
				// Eaten cards are appended one per pass and never removed, so each pass checks the
				// selection plus every eaten card so far.
				for (int j = 0; j < ListBaiAn.size(); j++) {
					listCardTouch.add(ListBaiAn.get(j));
					boolean checkPhom = true;
					// This passes only when every card has another card whose id differs by
					// exactly 4.
					for (int k = 0; k < listCardTouch.size(); k++) {
						boolean check = false;
						for (int l = 0; l < listCardTouch.size(); l++) {
							if (listCardTouch.get(k) == listCardTouch.get(l) + 4
									|| listCardTouch.get(k) == listCardTouch
											.get(l) - 4) {
								check = true;
							}
						}
						if (check == false) {
							checkPhom = false;
						}

					}
					if (checkPhom == false) {

						// The fallback test requires every card to have the same getValueCard as
						// the first card.
						boolean check = true;
						for (int k = 0; k < listCardTouch.size(); k++) {
							if (getValueCard(listCardTouch.get(0)) != getValueCard(listCardTouch
									.get(k))) {
								check = false;
							}
						}

						if (check) {
							ISFSObject sfso = new SFSObject();
							sfso.putIntArray("0", listCardTouch);
							// Key "1" carries the other ListPhomGuiVe entry. Index 1 is read when
							// j is 0, so two entries must exist by then.
							if (j == 0)
								sfso.putIntArray("1", ListPhomGuiVe.get(1));
							else
								sfso.putIntArray("1", ListPhomGuiVe.get(0));
							sfsClient.send(new ExtensionRequest("haphom", sfso));
						} else {
							ISFSObject sfso = new SFSObject();
							sfso.putIntArray("0", listCardTouchTemp);
							sfso.putIntArray("1", ListPhomGuiVe.get(0));
							sfsClient.send(new ExtensionRequest("haphom", sfso));
						}

					} else {
						ISFSObject sfso = new SFSObject();
						sfso.putIntArray("0", listCardTouch);

						if (j == 0) {
							// Index 1 is read only when more than one card was eaten; otherwise
							// key "1" is left out.
							if (ListBaiAn.size() > 1) {
								sfso.putIntArray("1", ListPhomGuiVe.get(1));
							}
						} else {
							sfso.putIntArray("1", ListPhomGuiVe.get(0));
						}
						sfsClient.send(new ExtensionRequest("haphom", sfso));
					}
				}
			} else {
				ISFSObject sfso = new SFSObject();
				sfso.putIntArray("0", listCardTouch);
				sfsClient.send(new ExtensionRequest("haphom", sfso));
			}
		} else {
			ISFSObject sfso1 = new SFSObject();
			List<Integer> test = new ArrayList<Integer>();
			sfso1.putIntArray("0", test);
			sfsClient.send(new ExtensionRequest("haphom", sfso1));
		}

	}

	private void Danhbai() {
		// The value 100 is never sent, because the request goes out only when exactly one card is
		// clicked. The payload is that card id as a short followed by a zero short.
		int cardId = 100;
		ISFSArray arrCard = new SFSArray();
		for (CardSprite card : listCards) {
			if (card.isClick) {
				cardId = card.getIdCard();
				ISFSObject objCard = new SFSObject();
				objCard.putInt("cardId", cardId);
				arrCard.addSFSObject(objCard);
			}
		}
		if (arrCard.size() == 1) {
			ISFSObject sfso = new SFSObject();
			ByteArray wrapped = new ByteArray();
			short s = (short) cardId;
			try {
				wrapped.writeShort(s);
				wrapped.writeShort((short) 0);
			} catch (Exception e) {

			}

			sfso.putByteArray("d", wrapped.getBytes());
			sfsClient.send(new ExtensionRequest("126", sfso));
		}
	}

	private void onRenewSFSId(ByteArray wrapped) throws SFSException {
		int oldId = wrapped.readInt();
		int newId = wrapped.readInt();

		Log.e("oldId", "" + oldId);
		Log.e("newId", "" + newId);
		Log.e("com.dortarex.tala.util.Constant.sfsId", ""
				+ com.dortarex.tala.util.Constant.sfsId);
		// The global id is replaced only if it was the old one. A player with oldId must be
		// present, because the result is used without a check.
		if (com.dortarex.tala.util.Constant.sfsId == oldId)
			com.dortarex.tala.util.Constant.sfsId = newId;
		Player player = findPlayerById(oldId);
		player.setSfsId(newId);
	}

	private void uRs(ByteArray wrapped) throws SFSException {
		checkU = true;
		int uId = wrapped.readInt();
		int potYou = wrapped.readInt();

		// Our own hand is copied before the rest of the payload is read.
		if (uId == myId) {
			idCardOnHandTemp.clear();
			for (int j = 0; j < IdsCardOnHand.size(); j++) {
				idCardOnHandTemp.add(IdsCardOnHand.get(j));
			}
		}

		// The buffer order is fixed: uId int, potYou int, then a short type. Type 22 gives a count
		// followed by that many shorts; any other type gives shorts up to the end.
		int typeU = wrapped.readShort();
		if (typeU == 22) {
			List<Integer> list = new ArrayList<Integer>();
			int sizeCardList = wrapped.readShort();
			for (int i = 0; i < sizeCardList; i++) {
				list.add((int) wrapped.readShort());
			}
			Log.e("lisst bai u khan = ", "" + list);
		} else {
			List<Integer> listPhom = new ArrayList<Integer>();
			while (wrapped.getPosition() < wrapped.getLength()) {
				listPhom.add((int) wrapped.readShort());
			}
			// bỏ con bài bị trùng trong list Phom
			int Carddup = -20;
			for (int i = 0; i < listPhom.size(); i++) {
				int idCard = listPhom.get(i);
				for (int j = 0; j < listPhom.size(); j++) {
					if (i != j) {
						if (idCard != -1) {
							if (idCard == listPhom.get(j)) {
								Carddup = idCard;
							}
						}
					}
				}
			}

			for (int i = 0; i < listPhom.size(); i++) {
				if (Carddup == listPhom.get(i)) {
					listPhom.remove(i);
				}
			}
			// Phom cards are shown only when more than two remain.
			if (listPhom.size() > 2) {

				showPhom(uId, listPhom);
			}

		}

		Player player = findPlayerById(uId);
		displayRankByName(player, typeU);
		btnGui.setVisible(false);
		btnSapXep.setVisible(false);
		btnDanh.setVisible(false);
		mScene.unregisterTouchArea(btnGui);
		mScene.unregisterTouchArea(btnSapXep);
		mScene.unregisterTouchArea(btnDanh);
	}

	private void userResume(ByteArray wrapped) throws SFSException {
		resetGame();
		// Each run() posts another one-second chain on handler. Calling it again while a chain is
		// live would poll twice as often.
		isPlaying = true;
		mCheckTimeTourTask.run();
		isReconnect = true;
		int usreId = wrapped.readInt();
		// The fields are read in a fixed order: user id, config, turn time, card id, remaining
		// count, then players. The buffer is sequential, so reordering these reads shifts every
		// later value.
		setNewConfigRecon(wrapped);


		// int time user
		int timeTun = wrapped.readInt();
		// int idCardTun
		int idCardTun = wrapped.readInt();
		// int cardRemain
		int cardRemain = (int) wrapped.readShort();
		Log.e("cardRemain", "" + cardRemain);

		btnSapXep.setVisible(true);
		// Unregistering first keeps the button from being registered twice across resumes.
		mScene.unregisterTouchArea(btnSapXep);
		mScene.registerTouchArea(btnSapXep);

		players = JsonHelper.getPlayerResumeFromString(wrapped);

		if (isReconnect) {
			players = xoayViTriReconect(players, false);
		}

		initPlaceForPlayer();
		removeListenerAva();
		for (Player player : players) {
			displayCardOfPlayer(player);
		}

		// This runs in a second pass because played cards already drawn as eaten (listAn, filled
		// above) are skipped. Every player's eaten cards must be collected first.
		for (Player player : players) {
			displayCardDanhOfPlayer(player);
		}

		// The old text is detached before its replacement is attached, so only one count is shown.
		btnCarddesk.detachChild(txtCardRemain);
		// The field changes only here, after all players are drawn, so displayCardOfPlayer still
		// sees the earlier count.
		this.cardRemain = cardRemain;
		// The text is built with room for 2 characters. It is centred on the desk button, 3 px
		// left of centre and 10 px above the bottom edge.
		txtCardRemain = new Text(0, 0, mFontCommon, "" + cardRemain, 2,
				getVertexBufferObjectManager());
		txtCardRemain
				.setPosition(
						(mBtCardDesk.getWidth() - txtCardRemain.getWidth()) / 2 - 3,
						mBtCardDesk.getHeight() - txtCardRemain.getHeight()
								- 10);

		btnCarddesk.attachChild(txtCardRemain);

	}

	private void displayCardOfPlayer(Player player) {
		List<Integer> cardAn = player.getListCardAnSpec();

		ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
				CAMERA_HEIGHT, CAMERA_WIDTH);
		for (int i = 0; i < cardAn.size(); i++) {
			listAn.add(cardAn.get(i));
			CardSprite pCard = new CardSprite(pConfig.pX_tamCard,
					pConfig.pY_tamCard, mCardTotextureRegionMap.get(
							cardAn.get(i)).deepCopy(),
					getVertexBufferObjectManager());
			pCard.setIdCard(cardAn.get(i));
			mScene.attachChild(pCard);
			pCard.setScale(0.5f);
			allCards.add(pCard);
			PointF pLocation = LoCardAn
					.getPoint2(pConfig.pLocation, pCard);
			pCard.setPosition(pLocation.x, pLocation.y);
		}

		if (player.getSfsId() == myId) {
			IdsCardOnHand = player.getListCardOnHand();
			removeCards(listCards);
			int pointX = calPoinXFirt();
			for (int i = 0; i < IdsCardOnHand.size(); i++) {
				int idCard = IdsCardOnHand.get(i);
				// With lengCard 28 the cards are 56 px apart; card 3 lands at pointX + 163.
				float xFar = pointX + lengCard * i * 2 - 5;
				float yFar = CAMERA_HEIGHT - 123;
				CardSprite card = createCard(idCard, xFar, yFar);
				card.setScale(0.8f);
				mScene.registerTouchArea(card);
				mScene.attachChild(card);
				listCards.add(card);
			}

			// Status 1 shows the draw button only while cards remain. Status 2 hides it and
			// enables btnDanh.
			if (player.getStatusResume() == 1) {
				if (cardRemain != 0) {
					displayTime(player.getSfsId(), time);
					btnCarddeskBoc.setVisible(true);
				}
			} else if (player.getStatusResume() == 2) {
				btnCarddeskBoc.setVisible(false);
				resetButton();
				btnDanh.setVisible(true);
				btnDanh.setAlpha(1f);
				mScene.registerTouchArea(btnDanh);
				displayTime(player.getSfsId(), time);
			}

			List<Integer> listCardAn = player.getListCardAnSpec();
			if (listCardAn.size() > 0)
				for (int i = 0; i < listCardAn.size(); i++) {
					onAnReconnect(player.getSfsId(), listCardAn.get(i));
				}
		}
	}

	private void displayCardDanhOfPlayer(Player player) {
		List<Integer> cardDanh = player.getListCardDanhSpec();
		ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
				CAMERA_HEIGHT, CAMERA_WIDTH);
		for (int i = 0; i < cardDanh.size(); i++) {
			boolean check = true;
			for (int j = 0; j < listAn.size(); j++) {
				if (listAn.get(j) == cardDanh.get(i)) {
					check = false;
				}
			}
			if (check) {
				CardSprite pCard = new CardSprite(pConfig.pX_tamCard,
						pConfig.pY_tamCard, mCardTotextureRegionMap.get(
								cardDanh.get(i)).deepCopy(),
						getVertexBufferObjectManager());
				pCard.setColor(0.7f, 0.7f, 0.7f);
				pCard.setScale(0.5f);
				pCard.setIdCard(cardDanh.get(i));
				mScene.attachChild(pCard);
				allCards.add(pCard);

				PointF pLocation = LoCardDanh
						.getPoint(
								pCard, pConfig.pLocation);
				pCard.setPosition(pLocation.x, pLocation.y);
			}
		}

	}

	/**
	 * If a read fails, both values stay as they were, or only min_cuoc changes.
	 */
	private void onMaxMin(ByteArray wrapped) {
		try {
			min_cuoc = wrapped.readInt();
			max_cuoc = wrapped.readInt();
		} catch (Exception e) {

		}
	}
}
