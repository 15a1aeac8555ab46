package com.dortarex.gameboard;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortarex.couptt.debug.Debug;
import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.AnimateMgr;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSEventMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.view.ListInviteView;
import com.dortarex.tlmn.view.NoticeView;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ChuyenGoldView;
import com.dortarex.xito.view.ConfigTable;
import com.dortarex.xito.view.ToView;
import com.dortarex.xito.view.TongKet;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import sfs2x.client.util.ByteArray;

public class XiTo extends SimpleBaseGameActivity implements
		ITouchEvent, ClickDetector.IClickDetectorListener, IOnSceneTouchListener,
		IUpdateTime, ISFSEventListener, View.OnTouchListener, View.OnClickListener {

	private ExecutorService serviceThread;
	private Scene mScene;
	public static int CAMERA_WIDTH;
	private ChuyenGoldView chuyenGoldView;
	private TextView txtConfig;
	private boolean isNgoiXuong = false;
	private Handler mHandler = new Handler();
	private RelativeLayout relativeLayout;
	private ListInviteView stInviteView;
	private ConfigTable configTable;
	private NoticeView noticeView;
	private ImageView btnBack;

	private List<Sprite> mGroupAvatarMoichoi;

	List<IEntity> ListInfor;
	public static float x_ups = 0;
	public static float y_ups = 0;
	private WeakReference<Sprite> sHieuung_bobai;
	private Sprite sChiabai;
	private List<TienSprite> mSpriteMoneys;

	private List<IEntity> mGroupAvatar;
	private List<IEntity> mGroupAvatarBlank;

	List<CardSprite> listCardRemove;
	List<IEntity> kick;
	List<IEntity> listKetqua = new ArrayList<IEntity>();

	private List<IEntity> listUpBo;
	int idTable, idZoom;
	private List<IEntity> listThua;
	private List<IEntity> listCardUp_Down, listCardUp_left, listCardUp_right,
			listCardUp_up_left, listCardUp_up_right, listCardUp;
	private List<Player> mPlayers;

	WeakReference<CardSprite> card;
	List<Integer> mMyCardId;
	private WeakReference<Sprite> bgChontay;
	private NapChipMainView napChipMainView;
	private NapChipView napchipView;
	private Watcher watcher = null;
	private List<Player> mListSpector;
	private Config mConfig;
	private long tcoin;
	private List<CardSprite> listCards;

	/**
	 * Sets the render surface background to 0, which is fully transparent in Android ARGB. The
	 * change runs on the UI thread.
	 */
	Runnable backGroundChange = new Runnable() {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mRenderSurfaceView.setBackgroundColor(0);
				}

			});

		}
	};
	boolean isLeaveGame = false;
	List<Sprite> ss;
	int doLech = 0;
	boolean meIn = false;
	String aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
	boolean isPlaying = false;
	boolean meIn1 = false;
	public boolean isChiabai = false;
	int sfsid_chuban;
	/**
	 * Uses mMyCardId as it is when the runnable runs, not when it was posted.
	 */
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
	int count1 = 0;
	int count2 = 0;
	int count3 = 0;
	int count4 = 0;
	int count5 = 0;

	private ToView toView = null;
	private TongKet mSummaryView = null;
	public static int kcCard = 0;
	int xComes = 20;
	int yComes = 20;

	List<CardSprite> lc = new ArrayList<CardSprite>();
	float tongtien = 0;
	public int zIndex = 5;
	Text txt;
	float tientheo = 0;
	int tienTongTo = 0;
	int tienMinhTo = 0;
	double tienMinhTheo1=0;
	int tienMinhTheo = 0;
	Text textTienTheo;
	Text textTongTien;
	List<IEntity> txtChange;
	boolean isChuyenTien = false;
	boolean isUserEnd=false;

	/**
	 * Reads the new table config in payload order: time, then bet, then one string. The label text
	 * is built here, but the views are only touched inside runOnUiThread.
	 */
	public void SetNewConfigRs(ByteArray wrapped) throws SFSException {
		if (mConfig == null) {
           mConfig=new Config();
		}
		mConfig.mTime=wrapped.readInt();
		mConfig.mCuoc=wrapped.readInt();
		// The string is read only to move the read position past it and is not used.
		wrapped.readUTF();
		final String str = aliasZone + " - "
				+ "Phòng " + idZoom + " Bàn " + idTable
				+ "<br/>"
				+ " \nTiền cược: " + "<font color=YELLOW>" + mConfig.mCuoc + "</font>"
				+ " - Th\u01a1\u0300i gian: " + "<font color=YELLOW>" +mConfig.mTime + "s"
				+ "</font>" + " ";
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The transfer panel is shown only while the player is not seated. The toast
				// appears only when the config label exists.
				if (!isNgoiXuong)
					showChuyentien(true);
				if (txtConfig != null) {
					txtConfig.setText(Html.fromHtml(str));
					displayToast("Bàn thay đổi cược " + mConfig.mCuoc
							+ ", thời gian " + mConfig.mTime + "s.");
				}

			}
		});

	}
	/**
	 * shutdown lets tasks already submitted finish and accepts no new ones.
	 */
	private void shutdownThread() {
		try {
			if (serviceThread != null)
				serviceThread.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs under the engine lock so the update thread never walks the scene while a child is
	 * detached. The touch area is unregistered first so a detached sprite gets no more touches. A
	 * null or unattached entity is a no-op.
	 */
	public void removeSprite(final IEntity pIndex) {
		if (mEngine != null) {
			Engine.EngineLock lock = mEngine.getEngineLock();
			lock.lock();
			try {
				if (pIndex != null && pIndex.getParent() != null) {
					if (pIndex instanceof Sprite) {
						mScene.unregisterTouchArea((Sprite) pIndex);
					}
					pIndex.getParent().detachChild(pIndex);
				}
			} catch (Exception e) {
				Debug.e("BaseGame", "removeSprite.....................");
			}
			lock.unlock();
		}
	} 
	/**
	 * removeSprite takes the same lock again. EngineLock is reentrant, so this nesting is allowed.
	 * The list is cleared at the end, so a second call does nothing.
	 */
	private void removeGroup(final List<IEntity> AvatarList) {
		if (AvatarList != null && mEngine != null) {
			Engine.EngineLock lock = mEngine.getEngineLock();
			lock.lock();
			for (final IEntity e : AvatarList) {
				mEngine.getScene().unregisterTouchArea((ITouchArea) e);
				removeSprite(e);
			}
			lock.unlock();
			AvatarList.clear();
		}
	}
	/**
	 * Only hides the entities. They stay attached to the scene and keep their touch areas.
	 */
	private void removeGroupCardUp(final List<IEntity> AvatarList) {
		if (AvatarList != null && mEngine != null) {
			Engine.EngineLock lock = mEngine.getEngineLock();
			lock.lock();
			for (final IEntity e : AvatarList) {
				e.setVisible(false);
			}
			lock.unlock();
			AvatarList.clear();
		}
	}

	private void removeCard(List<CardSprite> mGroupAvatar) {
		if (mGroupAvatar != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();
			for (IEntity e : mGroupAvatar) {
				removeSprite(e);
			}
			engineLock.unlock();
			mGroupAvatar.clear();
		}

	}

	/**
	 * Posted callbacks are removed before mHandler is set to null, so none of them run after this
	 * point. Removing the listener stops server events from reaching this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		shutdownThread();
		SFSEventMgr.getInstance().removeEventListener(this);
		mHandler.removeCallbacks(backGroundChange);
		mHandler.removeCallbacks(ChonTay);
		mHandler.removeCallbacks(closeChatView);
		mHandler = null;
		isNgoiXuong = false;
		if (listCardUp != null)
			removeGroup(listCardUp);
		if (listCardUp_Down != null)
			removeGroup(listCardUp_Down);
		if (listCardUp_left != null)
			removeGroup(listCardUp_left);
		if (listCardUp_right != null)
			removeGroup(listCardUp_right);
		if (listCardUp_up_left != null)
			removeGroup(listCardUp_up_left);
		if (listCardUp_up_right != null)
			removeGroup(listCardUp_up_right);
		if(configTable!=null)
			configTable.onDestroy();
		configTable=null;
		if(toView!=null)
			toView.onDestroy();
		toView=null;
		if(chuyenGoldView!=null)
		chuyenGoldView.onDestroy();
		chuyenGoldView=null;
		if(mSummaryView!=null)
		mSummaryView.onDestroy();
		mSummaryView=null;
		if(noticeView!=null)
			noticeView.destroyDrawingCache();
		noticeView=null;
		if(stInviteView!=null)
			stInviteView.destroyView();
		stInviteView=null;
		mPlayers = null;
		if(watcher != null)
			watcher.onDestroy();
		if(mSpriteMoneys!=null)
		for (int i = 0; i < mSpriteMoneys.size(); i++) {
			mSpriteMoneys.get(i).onDestroy();

		}
		mGroupAvatarMoichoi=null;
		mSpriteMoneys = null;
		watcher = null;
		mGroupAvatarMoichoi = null;
		sfsid_chuban = 0;
		listThua=null;
		listUpBo=null;
		mGroupAvatar=null;
		mGroupAvatarBlank=null;
		sChiabai=null;
		mMyCardId=null;
		bgChontay=null;
		listKetqua=null;
		listCardUp_Down=null;
		listCardUp_left=null;
		listCardUp_up_right=null;
		listCardUp_up_left=null;
		listCardUp_right=null;
		listCardUp=null;
		listCards=null;
		ss=null;
		meIn = false;
		meIn1 = false;
		doLech = 0;
		sHieuung_bobai = null;
		ResMgr.getInstance().onDestroy();
		AnimateMgr.getInstance().onDestroy();
		if (!isLeaveGame) {
			Log.e("kill proces", "cmnr");
			finish();
			System.runFinalizersOnExit(true);
			System.exit(0);
			Intent intent = new Intent(this, XiTo.class);
			startActivity(intent);
		}
		System.gc();

	}

	/**
	 * Detaches this activity from both server events and timer updates.
	 */
	protected void onDestroyEvents() {
		SFSEventMgr.getInstance().removeEventListener(this);
		HandleTimer.getInstance().removeEventUpdate(this);
	}

	private void removeCards(List<CardSprite> mGroupAvatar) {
		if (mGroupAvatar != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();
			for (IEntity e : mGroupAvatar) {
				if (e == null)
					return;
				removeSprite(e);
				mScene.unregisterTouchArea((ITouchArea) e);
			}
			engineLock.unlock();
			mGroupAvatar.clear();
		}

	}

	private ListInviteView inviteView = null;

	/**
	 * napchipView starts hidden. It is added after napChipMainView, so it is drawn above it when
	 * shown.
	 */
	private void initMoneyView() {
		napchipView = new NapChipView(XiTo.this, Constant.tamtayId);
		napchipView.bringToFront();
		napchipView.setVisibility(View.GONE);
		napChipMainView = new NapChipMainView(
				XiTo.this, Constant.tamtayId, relativeLayout, napchipView);
		relativeLayout.addView(napChipMainView,
				createAdViewLayoutParams());
		relativeLayout.addView(napchipView, createAdViewLayoutParams());
	}

	/**
	 * The double is truncated, so 1234.9 becomes 1234. It is cached as text under "tcoin".
	 */
	private void onNewTcoin(ByteArray wrapped) throws SFSException {
		tcoin = (long) wrapped.readDouble();
		CacheJson.saveitem(this, "tcoin", "" + tcoin);
		// The money views are built on the first tcoin message and reused after that.
		if (napChipMainView == null) {
			initMoneyView();
		}
		napChipMainView.setVisibility(View.VISIBLE);
	}

	/**
	 * Money slots are 1-based, so index 1 maps to slot 0. When the local user is in the game (meIn
	 * or meIn1), the slot comes from getNewIndex instead of getIndex. Each chip is sent back
	 * toward the top centre.
	 */
	private void resetGame() {
		if (watcher != null)
			watcher.stop();
		if (mPlayers != null) {
			for (int i = 0; i < mPlayers.size(); i++) {
				
				if (mSpriteMoneys != null) {
					if(!meIn&&!meIn1){
						if( mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)==null)
							return;
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
						.moveTien(CAMERA_WIDTH / 2 + 35, 10);
					    
					mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisible();
					}
					else
					{
						if( mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)==null)
							return;
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
						.moveTien(CAMERA_WIDTH / 2 + 35, 10);
					    
					mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisible();
					}
				}

			}
		}
		// Each removeGroup call detaches and clears its list, and null lists are skipped. The
		// lists not recreated below stay in use as empty lists.
		removeGroup(txtChange);
		removeGroup(listCardUp_Down);
		removeGroup(listCardUp_up_left);
		removeGroup(listCardUp_left);
		removeGroup(listCardUp_right);
		removeGroup(listCardUp_up_right);
		removeGroup(listCardUp);
		removeGroup(listThua);
		removeGroup(listUpBo);
		removeGroup(kick);
		removeGroup(ListInfor);
		removeGroup(listKetqua);
		removeCards(listCards);
		removeCard(lc);
		removeCards(listCardRemove);
		count1 = 0;
		count2 = 0;
		count3 = 0;
		count4 = 0;
		count5 = 0;
		tienMinhTheo1=0;
		tienMinhTo = 0;
		tienTongTo = 0;
		tienMinhTheo = 0;
		if(toView!=null)
		this.toView.ShowReset();
		ListInfor = new ArrayList<IEntity>();
		listUpBo = new ArrayList<IEntity>();
		lc = new ArrayList<CardSprite>();
		listCardRemove = new ArrayList<CardSprite>();
		txtChange = new ArrayList<IEntity>();
		xComes=20;
		yComes=20;
		x_ups = 0;
		y_ups = 0;
		kcCard = 0;
		zIndex = 5;
		tongtien = 0;
		tientheo = 0;
		mPlayers = null;
		isPlaying=false;
		isChiabai=false;
		isChuyenTien = false;
		isUserEnd = false;
	    meIn = false;
		meIn1 = false;
		if (txt != null)
			txt.setVisible(false);
		if (this.textTongTien != null)
			this.textTongTien.setText("$ 0");
		if (this.textTienTheo != null)
			this.textTienTheo.setText("$ 0");
		mListSpector = null;
		if (this.card != null) {
			card = null;
		}
		// Runs last, after all counters and lists are reset.
		this.initPlayerUpBo();
	}

	/**
	 * Each record is: name, money, userId, two ignored ints, isGame, and two more ints only when
	 * isGame is false. Fields must be read in exactly this order, or every later record is
	 * misread. Reading stops at the end of the buffer, so an empty payload gives an empty list.
	 */
	private void showInviteDialog(ByteArray wrapped) throws SFSException {
		List<Invitation> listInvite = new ArrayList<Invitation>();
		String username;
		double money;
		int userId;
		boolean isGame;
		while (wrapped.getPosition() < wrapped.getLength()) {
			username = wrapped.readUTF();
			money = wrapped.readDouble();
			userId = wrapped.readInt();
			// two int fields that are not used
			wrapped.readInt();
			wrapped.readInt();
			isGame = wrapped.readBool();
			if (!isGame) {
				wrapped.readInt();
				wrapped.readInt();
			}

			Invitation in = new Invitation(userId, username, money,
					0);
			listInvite.add(in);

		}
		showInviteView();
		this.inviteView.setListInvite(listInvite);
	}

	/**
	 * The invite view is created once, then reused and brought to the front on each call.
	 */
	private void showInviteView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (inviteView == null) {
					inviteView = new ListInviteView(
							getApplicationContext());
					relativeLayout.addView(inviteView,
							createAdViewLayoutParams());
					inviteView.setIEvent(XiTo.this);
				}
				inviteView.bringToFront();
				inviteView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Sends one request per selected id. The id goes both as "uId" and as an int packed into the
	 * "d" bytes. A null or empty selection sends nothing.
	 */
	private void sendInviteTo() {
		List<Integer> list = inviteView.getListInvite();
		if (list != null && list.size() != 0) {
			for (Integer id : list) {
				SFSObject out = new SFSObject();
				out.putInt("uId", id);
				ByteArray b = new ByteArray();
				try {
					b.writeInt(id);
				} catch (SFSException e) {
					e.printStackTrace();
				}
				out.putByteArray("d", b.getBytes());
				SFSHandler.getInstance().sendExtensionRequest("client_invite",
						out);
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(ClickDetector pClickDetector, int pPointerID,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

	}

	Runnable closeChatView = new Runnable() {

		@Override
		public void run() {
			chatView.setVisibility(View.GONE);
		}

	};

	@Override
	public void onTouchDown(Object pTouchArea, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

	}

	@Override
	public void onTouchMove(Object pTouchArea, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

	}

	@Override
	public void onTouchUp(Object pTouchArea, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Dealing needs at least two players. The deal button is hidden, moved off screen and
		// unregistered so it cannot be tapped again. The invite avatars are hidden as well.
		if (sChiabai != null && pTouchArea.equals(sChiabai)) {

			if (mPlayers.size() > 1) {
				isChiabai = true;
				sendStartGame();
				sChiabai.setVisible(false);
				sChiabai.setPosition(-100, -100);
				mScene.unregisterTouchArea(sChiabai);
				
				SoundManager.playSound(102);
				if (mGroupAvatarMoichoi != null) {
					for (int i = 0; i < mGroupAvatarMoichoi.size(); i++) {
						mGroupAvatarMoichoi.get(i).setVisible(false);
					}
				}
			}

		}
		else if (inviteView != null
				&& pTouchArea.equals(inviteView.getBtnOk())) {
			sendInviteTo();
		}

	}

	/**
	 * Any view without its own case goes to the transfer handler. Returning true consumes the
	 * ACTION_DOWN, which Android requires for the matching ACTION_UP to arrive.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (v.getId()) {
		case R.id.iv_setting:
			settingHandler(event);
			break;
		case R.id.iv_chat:
			chatHandler(event);
			break;
		case R.id.iv_back:backHandler(event);
			break;
		case R.id.button_invite:
			inviteHandler(event);
			break;
		default:
			chuyenTienHandler(event);
			break;
		}
		return true;
	}
	private void backHandler(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The button is darkened while pressed and restored on release, and the back action
			// runs only on release.
			btnBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
			break;

		case MotionEvent.ACTION_UP:
			btnBack.setColorFilter(null);
			back();
			break;
		}
	}

}
