package com.dortarex.gameboard;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.util.URLTextureSource;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.res.Resource;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSEventMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.view.ChatView;
import com.dortarex.tlmn.view.ListInviteView;
import com.dortarex.tlmn.view.NoticeView;
import com.dortarex.tlmn.view.ViewSelectSettings;
import com.dortarex.xito.card.CardFactory;
import com.dortarex.xito.card.Cards;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.entity.Description;
import com.dortarex.xito.sprite.ButtonSprite;
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Const;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ChuyenGoldView;
import com.dortarex.xito.view.ConfigTable;
import com.dortarex.xito.view.ToView;
import com.dortarex.xito.view.TongKet;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import sfs2x.client.util.ByteArray;

public class XiTo extends SimpleBaseGameActivity implements ITouchEvent,
		ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime,
		ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	private static final String TAG = " Xito thapthanh";
	private ExecutorService serviceThread;
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	public static float x_ups = 0.0F;
	public static float y_ups = 0.0F;
	public static int kcCard = 0;

	float fix_position_y = Const.HEIGHT_FIX__Position2-140;
	float fix_positionx =140;
	int max_width = Const.WIDTH_FIX_Position2 / 2 + 10;
	int min_width = Const.WIDTH_FIX_Position2 / 2 - 150;
	int max_height = Const.HEIGHT_FIX__Position2 / 2 - 50;
	int min_height = Const.HEIGHT_FIX__Position2 / 2 - 100;
	private boolean chauria = false;
	boolean checkAvatar = false;
	
	private boolean isNgoiXuong = false;
	private List<Player> mPlayers;
	private List<Player> mListSpector;
	
	private List<TienSprite> mSpriteMoneys;
	// khoi tao avatar, ngoi xuong thay the nhau
	private List<IEntity> mGroupAvatar;
	private List<IEntity> mGroupAvatarBlank;
	private List<Sprite> mGroupAvatarMoichoi;

	private Camera mCamera;
	private Scene mScene;
	private Config mConfig;

	private Handler mHandler = new Handler();
	int idTable;
	private BitmapTextureAtlas mCardDeckTexture;
	private SparseArray<ITextureRegion> mCardTotextureRegionMap;

	private ToView toView = null;
	private TongKet mSummaryView = null;

	/**
	 * Groups digits by thousands, so 1234567 prints as 1,234,567.
	 */
	private NumberFormat nf = new DecimalFormat("#,###,###,###");

	private Watcher watcher = null;

	List<IEntity> ListInfor;
	List<IEntity> txtChange;
	private AlertDialog alertDialog;
	private WeakReference<Sprite> bgChontay;
	public ButtonSprite bgMessage;
	WeakReference<CardSprite> card;
	private ChuyenGoldView chuyenGoldView;
	boolean isStatus_tk;
	Sprite khungden;
	Sprite khungvang;
	List<IEntity> kick;
	int lech;
	List<CardSprite> listCardRemove;
	private List<IEntity> listCardUp;
	private List<IEntity> listCardUp_Down;
	private List<IEntity> listCardUp_left;
	private List<IEntity> listCardUp_right;
	private List<IEntity> listCardUp_up_left;
	private List<IEntity> listCardUp_up_right;
	private List<CardSprite> listCards;
	private List<IEntity> listThua;
	private List<IEntity> listUpBo;
	private HashMap<String, URLTextureSource> mAvatarMap;
	ITextureRegion mBgKickRegion;
	ITextureRegion mBgThongTin;
	List<Description> mDescription;
	Font mFont;
	Font mFont2;
	Font mFont3;
	Font mFont4;
	Font mMoneyFontTime;
	List<Integer> mMyCardId;
	String mName;
	int myId;
	private int myIndex1;
	private RelativeLayout relativeLayout;
	private Sprite sChiabai;
	private WeakReference<Sprite> sHieuung_bobai;
	WeakReference<Sprite> sTongTien;
	private ScreenCapture screenCapture;
	int sfsid_chuban;
	List<Sprite> ss;
	private long tcoin;
	Sprite textChontay;
	Text textTienTheo;
	Text textTongTien;
	Text txt;
	public Text txtMessage;
	Text txtMoneyCuoc;
	private int vitringoi;
	public SpriteBackground background = null;
	private int countTimeCheckInternet = 0;
	double myMoney = 0.0;
	private int countTimeHetVan = 0;
	// clears the render surface background once the scene background is set
	Runnable backGroundChange = new Runnable() {
		@Override
		public void run() {
			XiTo.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					XiTo.this.mRenderSurfaceView.setBackgroundColor(0);
				}
			});
		}
	};
	boolean isLeaveGame = false;
	int doLech = 0;
	boolean meIn = false;
	/**
	 * Field initializers run when the activity is constructed, before establishTableInfo stores
	 * the new zname. This holds whatever aliasZoneName the board info had at that moment.
	 */
	String aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
	boolean isPlaying = false;
	boolean meIn1 = false;
	public boolean isChiabai = false;
	Runnable ChonTay = new Runnable() {
		@Override
		public void run() {
			XiTo.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// mMyCardId is read when this runs, not when it is posted.
					XiTo.this.initChonTay(XiTo.this.mMyCardId);
				}
			});
		}
	};
	boolean isCreateCard = false;
	int countCard = 0;
	float deltaTime = 0.0F;
	int kccardUp = 22;
	int count1 = 0;
	int count2 = 0;
	int count3 = 0;
	int count4 = 0;
	int count5 = 0;
	int xComes = 20;
	int yComes = 20;
	List<CardSprite> lc = new ArrayList<CardSprite>();
	float tongtien = 0.0F;
	private float x_u1 = 0.0F;
	private float y_u1 = 0.0F;
	public int zIndex = 5;
	float tientheo = 0.0F;
	// shows the raise/call panel, creating it on first use
	private Runnable toViewRunable = new Runnable() {
		@Override
		public void run() {
			// Listeners are attached only once, when the panel is first built. Later runs only
			// show it and refresh the bet and money values.
			if (XiTo.this.toView == null) {
				XiTo.this.toView = new ToView(XiTo.this.getApplicationContext());
				TabletHelper.reMargin(XiTo.this, XiTo.this.toView, false);
				XiTo.this.toView.setVisibility(View.GONE);
				XiTo.this.toView.bringToFront();
				XiTo.this.relativeLayout.addView(XiTo.this.toView, XiTo.this.createAdViewLayoutParams());
				XiTo.this.toView.getTextViewTo().setOnClickListener(XiTo.this);
				XiTo.this.toView.getTextViewTheo().setOnClickListener(XiTo.this);
				XiTo.this.toView.getImageViewUpBo().setOnClickListener(XiTo.this);
			}
			XiTo.this.toView.setVisibility(View.VISIBLE);
			XiTo.this.toView.showChuyenGold(XiTo.this.mConfig.mCuoc, XiTo.this.mConfig.myMoney);
		}
	};
	int tienTongTo = 0;
	int tienMinhTo = 0;
	double tienTotal = 0.0;
	double tienMinhTheo1 = 0.0;
	int tienMinhTheo = 0;
	boolean isUpBo = false;
	boolean isTay = false;
	boolean isChuyenTien = false;
	boolean isUserEnd = false;
	boolean isTongKet = false;
	float x_u11 = 0.0F;
	float y_u11 = 0.0F;
	List<IEntity> listKetqua = new ArrayList<IEntity>();
	String textMauBinh = "";
	private ListInviteView inviteView = null;
	private boolean isSettings = false;
	private boolean isHetVan = false;
	Runnable closeChatView = new Runnable() {
		@Override
		public void run() {
			// This touches an Android view, so it must be posted to the UI thread.
			XiTo.this.chatView.setVisibility(View.GONE);
		}
	};

	/**
	 * Khởi tạo viewGroup và gán global variable cho camera
	 * 
	 */

	private float c_width_default = 800;
	private float c_height_default = 480;

	@Override
	public EngineOptions onCreateEngineOptions() {
		Display display = getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		// Fits the 800x480 design size to the display's aspect ratio. One side stays at its
		// default and the other grows, so the camera is never smaller than 800x480.
		float per_width = c_width_default / width;
		float per_height = c_height_default / height;

		// For example, 1280x720 gives ratios 0.625 and 0.667, so the width becomes 853 and the
		// height 480. 1024x768 gives 0.781 and 0.625, so the width is 800 and the height 600.
		if (per_height < per_width) {
			CAMERA_HEIGHT = (int) (per_width * height);
			CAMERA_WIDTH = (int) c_width_default;
		} else {
			CAMERA_WIDTH = (int) (per_height * width);
			CAMERA_HEIGHT = (int) c_height_default;
		}
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions enOp = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		return enOp;
	}

	/**
	 * Tạo các resource dùng chung như font hay texture
	 * 
	 * */
	@Override
	protected void onCreateResources() {
		// Resource and ResMgr are prepared first because every font and texture below is fetched
		// through ResMgr.
		Resource.init();
		ResMgr.getInstance().preload(this);
		establishTableInfo();
		// font
		mFont4 = ResMgr.getInstance().getFont(this, "myriad_pro_bold.otf", 13,
				0xFFFFFFFF);

		loadCommonTexture();
		mMoneyFontTime = ResMgr.getInstance().getFont(this,
				"myriad_pro_bold.otf", 26, 0xFFFFFFFF);

		// font tongtien console
		mFont2 = ResMgr.getInstance().getFont(this, "myriad_pro_bold.otf", 14,
				0xFF000000);
		mFont3 = ResMgr.getInstance()
				.getFont(this, "aria.ttf", 20, 0xFFFFFFFF);
		mFont = ResMgr.getInstance().getFont(this, "aria.ttf", 22, 0xFFFFFFFF);
		initSound();
	}

	private void initSound() {
		// Sounds load on their own thread so resource creation does not wait for them. They may
		// not be ready when the game first starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoundManager.initSounds(XiTo.this);
			}
		}).start();
	}

	private void establishTableInfo() {
		DataMgr.getInstance().getBoardInfo().tableName = CacheJson.getItem(
				this, "tableName");
		DataMgr.getInstance().getBoardInfo().idGame = CacheJson.getItem(this,
				"idServer");
		DataMgr.getInstance().getBoardInfo().idZone = Integer
				.parseInt(CacheJson.getItem(this, "idZone"));
		DataMgr.getInstance().getBoardInfo().aliasZoneName = CacheJson.getItem(
				this, "zname");
		// Called only after the four board fields above are filled.
		DataMgr.getInstance().getBoardInfo().establisRoomNoBoardNo();
	}

	/**
	 * Load sprites trong atlat
	 * */
	private void loadCommonTexture() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mCardDeckTexture = new BitmapTextureAtlas(this.getTextureManager(),
				1235, 492, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mCardDeckTexture, this, "carddeck_tiled.png", 0, 0);

		mCardTotextureRegionMap = new SparseArray<ITextureRegion>();

		// Only ids 24 to 51 get a region, 28 cards. Looking up any other id in
		// mCardTotextureRegionMap returns null.
		for (int idCard = 24; idCard <= 51; idCard++) {
			Cards card = CardFactory.getCardById(idCard);

			// Each card cell is 95x123. The 1235x492 atlas fits a 13 by 4 grid of them.
			ITextureRegion cardTextureRegion = TextureRegionFactory
					.extractFromTexture(mCardDeckTexture,
							card.getTexturePositionX(),
							card.getTexturePositionY(),
							95,
							123);
			mCardTotextureRegionMap.put(idCard, cardTextureRegion);
		}
		mBgKickRegion = ResMgr.getInstance().getTextureRegion(this,
				"xito_kick");
		mBgThongTin = ResMgr.getInstance().getTextureRegion(this, "icon_infor");
		// Regions can be cut before loading, but the atlas must be loaded before any card sprite
		// is drawn.
		mCardDeckTexture.load();
	}

	@Override
	public synchronized void onGameCreated() {

		// set background
		loadBackGround();
		initPlayerAvatar();
		// Connects and joins the table room before myId is read from SFSHandler's own user.
		initSmartFox();
		HandleTimer.getInstance().setActivity(this);
		HandleTimer.getInstance().addEventUpdate(this);
		myId = SFSHandler.getInstance().getMySelf().getId();
		initBgTien();
		createWatcher();
		initTongTien();
		
		// The superclass callback runs only after the scene, avatars, network listener and timer
		// are set up.
		super.onGameCreated();
	}

	private Text CreateText(float x, float y, String txt) {
		// The text can hold at most 1000 characters and wraps by word at width 100.
		Text txtname = new Text(x, y, mFont4, txt, 1000,
				new TextOptions(AutoWrap.WORDS, 100, y, HorizontalAlign.LEFT),
				this.getVertexBufferObjectManager());
		return txtname;

	}

	@Override
	protected Scene onCreateScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		// A touch area that receives ACTION_DOWN keeps the move and up events of that gesture.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		// The pool is created together with the scene and caps background work at four threads.
		serviceThread = Executors.newFixedThreadPool(4);

		return mScene;
	}

	private void initSmartFox() {
		SFSHandler.getInstance().connect();
		SFSEventMgr.getInstance().addEventListener(this);
		sendJoinRoom();
	}

	private void sendJoinRoom() {
		String roomName = DataMgr.getInstance().getBoardInfo().tableName;
		SFSHandler.getInstance().sendJoinRoom(roomName);
	}

	private void sendJoinRoomRe(String roomName) {
		SFSHandler.getInstance().sendJoinRoom(roomName);
	}

	// nghi la can goi danh xuong
	public void sendOutPosition(int posNumber, double moneyBring) {
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			// The server reads the seat number as an int and then the money as a double, in that
			// order.
			wrapped.writeInt(posNumber);
			wrapped.writeDouble(moneyBring);
			Log.e("posNumber", "" + posNumber);
			Log.e("moneyBring", "" + moneyBring);
		} catch (Exception e) {
			Log.e("TAG", "loi gui request ngoi xuong");
		}
		sfso.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("120", sfso);
	}

	public void sendGetMoney(double moneyBring) {
		SFSObject sfsObj = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {

			// The payload is a single double.
			wrapped.writeDouble(moneyBring);
		} catch (Exception e) {

		}
		sfsObj.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("104", sfsObj);
	}

	
	public void sendChonTay(int indexCard){
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			wrapped.writeInt(myId);
			// The cast keeps only the low 16 bits of indexCard.
			wrapped.writeShort((short)indexCard);
		} catch (Exception e) {
		}
		sfso.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("114", sfso);
	}
	// to bai
	public void senToBai(double tiento) {

		Log.e("tien to len ", " tien to hien thi" + tiento);
		// The amount sent is the raise above what it takes to match. For example, with tienTongTo
		// 1000, tienMinhTheo1 400 and tiento 900, cantheo is 600 and 300 is sent. cantheo must be
		// computed before tienMinhTheo1 grows.
		double cantheo = tienTongTo - tienMinhTheo1;
		Log.e("tien to len ", " tien can theo" + cantheo);
		double gui = tiento - (cantheo);
		// tienMinhTheo1 accumulates the whole tiento, not only the part sent, so the next cantheo
		// is measured against everything this player has put in.
		tienMinhTheo1 += tiento;

		Log.e("tien to len ,", " tien minh bo ra " + tienMinhTheo1 + " to "
				+ gui);

		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			Log.e("tien co lai cua minh ", " " + mConfig.myMoney);
			wrapped.writeDouble(gui);
		} catch (Exception e) {

		}
		sfso.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("111", sfso);
	}

	public void senTheoBai() {

		SFSObject obj = new SFSObject();
		// Calling sends an empty object, with no payload.
		SFSHandler.getInstance().sendExtensionRequest("110", obj);

	}

	public void sendKhongTo() {

		SFSObject obj = new SFSObject();
		// Calling sends an empty object, with no payload.
		SFSHandler.getInstance().sendExtensionRequest("112", obj);
	}

	public void sendUpBai() {
		ByteArray wrapped = new ByteArray();
		SFSObject obj = new SFSObject();
		// Sends an empty byte array under "d".
		obj.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("109", obj);

	}

	public void sendStartGame() {
		ISFSObject sfsObj = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("102", sfsObj);
	}

	public void sendPing(ISFSObject resObj) {
		// The caller's object is forwarded unchanged.
		SFSHandler.getInstance().sendExtensionRequest("108", resObj);
	}

	public void sendKickUser(int idPlayer) {
		ISFSObject obj = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			// The payload is a single int player id.
			wrapped.writeInt(idPlayer);
		} catch (Exception e) {
		}
		obj.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("107", obj);
	}

	public void sendInvite() {
		ISFSObject sfsObj = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("client_listWaitingHandler",
				sfsObj);
	}
	
	public void sendConfigTable(int cuoc,int time){
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			// The wire order is time, then cuoc, then a single-space string. This is the reverse
			// of the parameter order, and the receiver reads by position.
			wrapped.writeInt(time);
			wrapped.writeInt(cuoc);
			wrapped.writeUTF(" ");
		} catch (Exception e) {

		}
		sfso.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("118", sfso);
	}

	private void loadBackGround() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(this, "bg_game");
		// The background sprite is stretched to the full computed camera size.
		background = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, pTextureRegion,
				getVertexBufferObjectManager()));
		mScene.setBackground(background);
		// After half a second the view's background is cleared so the engine-drawn scene
		// background shows through.
		mHandler.postDelayed(backGroundChange, 500L);
	}

	private void initInforViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XiTo.this.infoPlayerView = new InfoPlayerView(XiTo.this);
				XiTo.this.infoPlayerView.bringToFront();
				XiTo.this.infoPlayerView.setVisibility(View.GONE);
				XiTo.this.relativeLayout.addView(XiTo.this.infoPlayerView, XiTo.this.createAdViewLayoutParams());
			}
		});
	}

	private LinearLayout mLayoutSetting;
	private ImageView btnSetting;
	private ImageView btnChat;
	private ImageView btnBack;
	private TextView txtConfig;
	private View viewConfig;
	private ViewSelectSettings viewSelectSetting;
	int idZoom;
	private ConfigTable configTable;
	private ChatView chatView;
	private InfoPlayerView infoPlayerView;
	private NoticeView noticeView;
	private NapChipView napchipView;
	private ListInviteView stInviteView;
	private NapChipMainView napChipMainView;

}
