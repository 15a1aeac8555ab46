/*
 * Runs one five-seat card table on AndEngine, with every change of table state driven by server
 * extension responses. Server events reach onMessage(BaseEvent) and are moved to the UI thread.
 * Command codes there are dispatched to handlers that read the byte array under key "d" and update
 * mPlayers, the seat, card and bet-stack sprites, the bet totals and the Android overlay views.
 * Outgoing actions such as sit, deal, raise, call, fold, config, kick and invite are written into
 * ByteArray payloads and sent through SFSHandler under numeric command strings. When the local
 * player is seated (meIn or meIn1), seats are rotated so that player shows at seat 3 and the
 * per-seat lists are indexed by getNewIndex()-1; otherwise getIndex()-1 is used. HandleTimer ticks
 * drive the deal animation, the leave-after-round countdown and the connectivity check, and
 * resetGame clears round state before each new table snapshot is applied.
 */
package com.dortarex.gameboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.util.URLTextureSource;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.AnimateMgr;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.res.Resource;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSEventMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.tlmn.utils.Utility;
import com.dortarex.tlmn.view.ChatView;
import com.dortarex.tlmn.view.ListInviteView;
import com.dortarex.tlmn.view.NoticeView;
import com.dortarex.tlmn.view.ViewSelectSettings;
import com.dortarex.xito.card.CardFactory;
import com.dortarex.xito.card.Cards;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.entity.Description;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.sprite.ButtonSprite;
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.sprite.MessageSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Const;
import com.dortarex.xito.utils.JsonHelper;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ChuyenGoldView;
import com.dortarex.xito.view.ConfigTable;
import com.dortarex.xito.view.ToView;
import com.dortarex.xito.view.TongKet;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;
import sfs2x.client.util.ByteArray;

/**
 * Xi To game board: seating of players, the table configuration, dealing
 * cards, and the info and kick buttons shown above each avatar.
 * Board activity that turns server packets for dealt cards (PayCardRs) and turns (TurnRS) into
 * card sprites, the turn timer and the betting panel.
 * Game activity for this table. The shown part turns the end-of-round packet into per-player
 * result labels, money animations and a summary list, and handles the no-raise notice.
 */
public class XiTo extends SimpleBaseGameActivity implements ITouchEvent,
		ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime,
		ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	private static final String TAG = " Xito thapthanh";
	/**
	 * Pool of four threads created in onCreateScene; displayAva runs avatar downloads on it so the
	 * bitmap loading does not run on the caller's thread. It is shut down in onDestroy.
	 */
	private ExecutorService serviceThread;
	/**
	 * Set once in onCreateEngineOptions from the display aspect ratio. Because it is static, any
	 * code that reads it before that call sees 0.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	/**
	 * Target position of the card most recently placed by PayCardRs. It is static and is zeroed in
	 * resetGame.
	 */
	public static float x_ups = 0.0F;
	public static float y_ups = 0.0F;
	/**
	 * Horizontal offset of the newly dealt face-up card from the seat frame. PayCardRs picks it
	 * from zIndex (80, 112 or 145) and resetGame zeroes it.
	 */
	public static int kcCard = 0;

	float fix_position_y = Const.HEIGHT_FIX__Position2-140;
	float fix_positionx =140;
	int max_width = Const.WIDTH_FIX_Position2 / 2 + 10;
	int min_width = Const.WIDTH_FIX_Position2 / 2 - 150;
	int max_height = Const.HEIGHT_FIX__Position2 / 2 - 50;
	int min_height = Const.HEIGHT_FIX__Position2 / 2 - 100;
	/**
	 * Set to true when the local player is absent from the position snapshot or a round is already
	 * running. DisplayCardup draws a face-down card at the bottom seat only in that case, because
	 * otherwise the bottom seat shows the local player's real cards.
	 */
	private boolean chauria = false;
	boolean checkAvatar = false;
	
	/**
	 * Set when a sit-down response names the local player. It gates the invite sprites, the deal
	 * button, table config access, and whether SetNewConfigRs opens the money dialog. onDestroy
	 * clears it.
	 */
	private boolean isNgoiXuong = false;
	// list player in board
	private List<Player> mPlayers;
	/**
	 * Every sitter from NgoiXuongRs is appended here. findSelf on this list decides whether
	 * tapping an empty seat opens the money dialog again. resetGame sets it back to null.
	 */
	private List<Player> mListSpector;
	
	/**
	 * Five bet-stack sprites, one per screen seat in the order up_left, left, down, right,
	 * up_right, so index = seat - 1. initBgTien creates them once.
	 */
	private List<TienSprite> mSpriteMoneys;
	// khoi tao avatar, ngoi xuong thay the nhau
	private List<IEntity> mGroupAvatar;
	/**
	 * Five empty-seat sprites in the same seat order as mGroupAvatar. Tapping one starts the
	 * sit-down or table-config flow.
	 */
	private List<IEntity> mGroupAvatarBlank;
	/**
	 * Invite sprites indexed by screen seat - 1. They are created by initMoichoi, shown only to
	 * the table owner, and hidden over occupied seats.
	 */
	private List<Sprite> mGroupAvatarMoichoi;

	private Camera mCamera;
	private Scene mScene;
	// config bàn choí
	private Config mConfig;

	/**
	 * Posts delayed UI work: the background clear, the card-pick panel and the chat close.
	 * onDestroy removes those callbacks and then drops the handler.
	 */
	private Handler mHandler = new Handler();
	int idTable;
	private BitmapTextureAtlas mCardDeckTexture;
	/**
	 * Maps card id to atlas region for ids 24 to 51 only. Server card ids are raised by 24 before
	 * any lookup here.
	 */
	private SparseArray<ITextureRegion> mCardTotextureRegionMap;

	//custom view tố thí
	private ToView toView = null;
	private TongKet mSummaryView = null;

	/**
	 * Formats money with comma grouping and no fraction digits; for example 1234567.0 becomes
	 * "1,234,567".
	 */
	private NumberFormat nf = new DecimalFormat("#,###,###,###");

	/**
	 * Turn timer sprite. Handlers move it to the acting seat, offset 4 px up and left, and restart
	 * it with mConfig.mTime.
	 */
	private Watcher watcher = null;

	/**
	 * Info-button sprites added by initInforButton. resetGame removes them and creates a new empty
	 * list, and the list must exist before initInforButton adds to it.
	 */
	List<IEntity> ListInfor;
	/**
	 * Shared status bubble entities added by displayTo on every call. The same two entities can
	 * appear here many times; removeSprite skips any that are already detached.
	 */
	List<IEntity> txtChange;
	private AlertDialog alertDialog;
	private WeakReference<Sprite> bgChontay;
	/**
	 * Single bubble reused by displayTo for action labels. displayMessage and displayKq create
	 * their own bubbles instead.
	 */
	public ButtonSprite bgMessage;
	/**
	 * Last card sprite made by LatTayRs or userDataEndView. resetGame drops it.
	 */
	WeakReference<CardSprite> card;
	private ChuyenGoldView chuyenGoldView;
	boolean isStatus_tk;
	Sprite khungden;
	Sprite khungvang;
	/**
	 * Kick icons built by initKickButton. KickUser and resetGame empty the list.
	 */
	List<IEntity> kick;
	/**
	 * Seat rotation computed by NgoiXuongRs as 3 minus the local player's server seat.
	 */
	int lech;
	/**
	 * Every card sprite made by createCard or initChonTay, so resetGame can remove them all. Adds
	 * are wrapped in try because the list is null until the first resetGame.
	 */
	List<CardSprite> listCardRemove;
	/**
	 * All face-down sprites made by createAE. The per-seat lists below hold the same sprites split
	 * by seat, and removeBaiTay2 and removeGroupCardUp act on those.
	 */
	private List<IEntity> listCardUp;
	private List<IEntity> listCardUp_Down;
	private List<IEntity> listCardUp_left;
	private List<IEntity> listCardUp_right;
	private List<IEntity> listCardUp_up_left;
	private List<IEntity> listCardUp_up_right;
	/**
	 * Face-up cards placed during the round. resetGame detaches them through removeCards.
	 */
	private List<CardSprite> listCards;
	/**
	 * Loss markers by screen seat. initPlayerThua builds them on the first end-of-round packet
	 * after each reset.
	 */
	private List<IEntity> listThua;
	/**
	 * Fold markers by screen seat. initPlayerUpBo appends to this list, so resetGame creates the
	 * list before calling it.
	 */
	private List<IEntity> listUpBo;
	/**
	 * Cache of avatar texture sources by URL, shared by the pool threads in displayAva. It is only
	 * read or written inside synchronized blocks.
	 */
	private HashMap<String, URLTextureSource> mAvatarMap;
	ITextureRegion mBgKickRegion;
	ITextureRegion mBgThongTin;
	/**
	 * Results of the last finished round. The settings menu can show them again through
	 * displayTongKet.
	 */
	List<Description> mDescription;
	Font mFont;
	Font mFont2;
	Font mFont3;
	Font mFont4;
	Font mMoneyFontTime;
	// chon bài
	List<Integer> mMyCardId;
	String mName;
	/*** my player **/
	int myId;
	/**
	 * Server seat of the local player as found by NgoiXuongRs; lech is derived from it.
	 */
	private int myIndex1;
	private RelativeLayout relativeLayout;
	private Sprite sChiabai;
	private WeakReference<Sprite> sHieuung_bobai;
	WeakReference<Sprite> sTongTien;
	private ScreenCapture screenCapture;
	/**
	 * Sfs id of the first entry in mPlayers. Only that player gets kick icons, invite sprites and
	 * the config option.
	 */
	int sfsid_chuban;
	/**
	 * Three chip sprites shared by every result animation. initTien creates them once and moveTien
	 * slides them toward a winner.
	 */
	List<Sprite> chipSprites;
	private long tcoin;
	Sprite textChontay;
	Text textTienTheo;
	Text textTongTien;
	Text txtWaitEnd;
	public Text txtMessage;
	Text txtMoneyCuoc;
	/**
	 * Seat number (1 to 5) of the last tapped empty seat. sendOutPosition sends it once the money
	 * dialog is confirmed.
	 */
	private int vitringoi;
	public SpriteBackground background = null;
	/**
	 * Counts onUpdate calls between connectivity checks.
	 */
	private int countTimeCheckInternet = 0;
	/**
	 * Local money as of sitting down. userDataEndView adds the round result to it to decide
	 * whether a top-up is needed.
	 */
	double myMoney = 0.0;
	/**
	 * Counts onUpdate calls after the round ends while leave-after-round is on.
	 */
	private int countTimeHetVan = 0;
	// clears the render surface background once the scene background is set
	Runnable backGroundChange = new Runnable() {
		@Override
		public void run() {
			XiTo.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs 500 ms after loadBackGround sets the scene background. A colour of 0
					// replaces the bg_game drawable set on the surface in onSetContentView; the
					// runOnUiThread wrapper is there because view changes must run on the UI
					// thread.
					XiTo.this.mRenderSurfaceView.setBackgroundColor(0);
				}
			});
		}
	};
	/**
	 * Set by exitRoom. onDestroy takes the process-exit path only when this is still false.
	 */
	boolean isLeaveGame = false;
	/**
	 * Seat rotation from onPosition, 3 minus the local server seat. For example, local seat 5
	 * gives -2.
	 */
	int doLech = 0;
	/**
	 * True when the position snapshot contains the local player; meIn1 is the same after a
	 * sit-down response. Either one makes per-seat lists use getNewIndex.
	 */
	boolean meIn = false;
	String aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
	/**
	 * Copied from the config in onPosition. It means the local client joined mid-round, and most
	 * round handlers then skip drawing.
	 */
	boolean isPlaying = false;
	boolean meIn1 = false;
	/**
	 * Set when the deal starts, by the local start button or a deal packet. While it is set, new
	 * sitters go only to the spectator list and no kick icons are built.
	 */
	public boolean isChiabai = false;
	/**
	 * Posted 4 s after onDealCard when the local player got cards. It opens the pick panel with
	 * mMyCardId on the UI thread.
	 */
	Runnable ChonTay = new Runnable() {
		@Override
		public void run() {
			XiTo.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					XiTo.this.initChonTay(XiTo.this.mMyCardId);
				}
			});
		}
	};
	// Tao chia bai
	boolean isCreateCard = false;
	/**
	 * Counts onUpdate ticks since dealcard_s. The deal animation flag is turned off on the second
	 * tick.
	 */
	int countCard = 0;
	float deltaTime = 0.0F;
	/**
	 * Gap in px between a seat's first and second face-down card. It is also the offset of a
	 * revealed card from the seat frame.
	 */
	int kccardUp = 22;
	/**
	 * Per-seat card counters for count1 to count5: 0 before the first face-down card and 1 after,
	 * so the second card lands kccardUp further out. resetGame zeroes them.
	 */
	int count1 = 0;
	int count2 = 0;
	int count3 = 0;
	int count4 = 0;
	int count5 = 0;
	/**
	 * Position of the next card in the pick panel. x grows by 100 per card and is set back to 20
	 * only by resetGame.
	 */
	int xComes = 20;
	int yComes = 20;
	/**
	 * Card sprites in the pick panel. They are removed when a card is picked or the countdown
	 * ends.
	 */
	List<CardSprite> lc = new ArrayList<CardSprite>();
	/**
	 * Client-side pot, raised by mCuoc for each revealed card in LatTayRs and shown in
	 * textTongTien. For example, a bet of 1000 and three reveals give 3,000.
	 */
	float tongtien = 0.0F;
	private float x_u1 = 0.0F;
	private float y_u1 = 0.0F;
	/**
	 * Starts at 5 and PayCardRs lowers it before each deal, so deals use 4, 3, 2. It selects the
	 * card spacing, the z order of right-side cards and each player's utype.
	 */
	public int zIndex = 5;
	/**
	 * Running sum of raises and calls in this betting round, shown in textTienTheo. PayCardRs
	 * zeroes it at each deal.
	 */
	float tientheo = 0.0F;
	// shows the raise/call panel, creating it on first use
	private Runnable toViewRunable = new Runnable() {
		@Override
		public void run() {
			// The panel is built once and reused. Its raise, call and fold controls all report to
			// onClick(View).
			if (XiTo.this.toView == null) {
				XiTo.this.toView = new ToView(XiTo.this.getApplicationContext());
				TabletHelper.reMargin(XiTo.this, XiTo.this.toView, false);
				XiTo.this.toView.setVisibility(View.GONE);
				XiTo.this.toView.bringToFront();
				XiTo.this.relativeLayout.addView(XiTo.this.toView, XiTo.this.createFullScreenLayoutParams());
				XiTo.this.toView.getTextViewTo().setOnClickListener(XiTo.this);
				XiTo.this.toView.getTextViewTheo().setOnClickListener(XiTo.this);
				XiTo.this.toView.getImageViewUpBo().setOnClickListener(XiTo.this);
			}
			XiTo.this.toView.setVisibility(View.VISIBLE);
			// The panel is refreshed with the table bet and the local money on every show.
			XiTo.this.toView.showChuyenGold(XiTo.this.mConfig.mCuoc, XiTo.this.mConfig.myMoney);
		}
	};
	/**
	 * Total raised by all players in the current betting round. It is reset to 0 in PayCardRs and
	 * resetGame.
	 */
	int tienTongTo = 0;
	/**
	 * Amount the local player raised this betting round. TurnRS checks tienTongTo - tienMinhTo ==
	 * 0 to see whether anyone raised past the local player.
	 */
	int tienMinhTo = 0;
	/**
	 * Pot value last reported by the server in a raise or call packet.
	 */
	double tienTotal = 0.0;
	/**
	 * What the local player has put in this betting round, calls plus raises, so tienTongTo -
	 * tienMinhTheo1 is the amount still owed to stay in.
	 */
	double tienMinhTheo1 = 0.0;
	int tienMinhTheo = 0;
	boolean isUpBo = false;
	boolean isTay = false;
	/**
	 * Set at round end when the local money would drop under five bets. The money dialog then
	 * sends a top-up instead of a sit-down.
	 */
	boolean isChuyenTien = false;
	/**
	 * Set on the end-of-round packet. Together with isHetVan it starts the automatic leave in
	 * onUpdate.
	 */
	boolean isUserEnd = false;
	/**
	 * Set on the end-of-round packet so the settings menu can show the summary.
	 */
	boolean isTongKet = false;
	/**
	 * Position of a hidden card revealed at round end, computed per seat in userDataEndView.
	 */
	float x_u11 = 0.0F;
	float y_u11 = 0.0F;
	/**
	 * Win and loss effect sprites. resetGame removes them.
	 */
	List<IEntity> listKetqua = new ArrayList<IEntity>();
	/**
	 * Result label chosen from the description text in userDataEndView.
	 */
	String textMauBinh = "";
	private ListInviteView inviteView = null;
	private boolean isSettings = false;
	/**
	 * Leave-after-round switch, toggled by the fourth settings entry only while seated.
	 */
	private boolean isHetVan = false;
	//chức năng chat
	Runnable closeChatView = new Runnable() {
		@Override
		public void run() {
			// Posted 500 ms after closeFrameChat hides the keyboard.
			XiTo.this.chatView.setVisibility(View.GONE);
		}
	};

	/**
	 * Khởi tạo viewGroup và gán global variable cho camera
	 * 
	 */

	private float c_width_default = 800;
	/**
	 * Design height; 800 x 480 is the reference size stretched to the screen aspect below.
	 */
	private float c_height_default = 480;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The axis whose design-to-screen ratio is smaller is stretched. For a 1280x720 display,
		// per_width is 0.625 and per_height 0.667, so the else branch gives 853x480. For 1280x800,
		// per_height 0.6 is below 0.625, so the result is 800x500.
		Display display = getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		float per_width = c_width_default / width;
		float per_height = c_height_default / height;

		if (per_height < per_width) {
			CAMERA_HEIGHT = (int) (per_width * height);
			CAMERA_WIDTH = (int) c_width_default;
		} else {
			CAMERA_WIDTH = (int) (per_height * width);
			CAMERA_HEIGHT = (int) c_height_default;
		}
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps this aspect ratio, and the screen is locked to landscape.
		return new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	/**
	 * Tạo các resource dùng chung như font hay texture
	 * 
	 * */
	@Override
	protected void onCreateResources() {
		// The resource manager must be initialised and preloaded before the getFont and
		// getTextureRegion calls below use it.
		Resource.init();
		ResMgr.getInstance().preload(this);
		// Copies the cached table identity into the shared board info before any join or config
		// text reads it.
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
		// Sounds are loaded on a separate thread, so resource creation does not wait for them.
		initSound();
	}

	private void initSound() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoundManager.initSounds(XiTo.this);
			}
		}).start();
	}

	/**
	 * Reads the table name, server id, zone id and zone alias from CacheJson. Integer.parseInt
	 * throws NumberFormatException if the cached zone id is not a number.
	 */
	private void establishTableInfo() {
		DataMgr.getInstance().getBoardInfo().tableName = CacheJson.getItem(
				this, "tableName");
		DataMgr.getInstance().getBoardInfo().idGame = CacheJson.getItem(this,
				"idServer");
		DataMgr.getInstance().getBoardInfo().idZone = Integer
				.parseInt(CacheJson.getItem(this, "idZone"));
		DataMgr.getInstance().getBoardInfo().aliasZoneName = CacheJson.getItem(
				this, "zname");
		DataMgr.getInstance().getBoardInfo().establisRoomNoBoardNo();
	}

	/**
	 * Load sprites trong atlat
	 * */
	private void loadCommonTexture() {
		// Builds one 1235x492 atlas from carddeck_tiled.png and cuts a 95x123 region per card.
		// load() runs last so every region exists before the texture is uploaded.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mCardDeckTexture = new BitmapTextureAtlas(this.getTextureManager(),
				1235, 492, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mCardDeckTexture, this, "carddeck_tiled.png", 0, 0);

		mCardTotextureRegionMap = new SparseArray<ITextureRegion>();

		// Only ids 24 to 51 (28 cards) get regions, which is why server card ids are offset by 24
		// everywhere.
		for (int idCard = 24; idCard <= 51; idCard++) {
			Cards card = CardFactory.getCardById(idCard);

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
		mCardDeckTexture.load();
	}

	/**
	 * Runs once the engine is ready. The avatar lists must exist before initSmartFox joins the
	 * room, because a position packet makes initPlaceForPlayer index them.
	 */
	@Override
	public synchronized void onGameCreated() {

		// set background
		loadBackGround();
		initPlayerAvatar();
		initSmartFox();
		HandleTimer.getInstance().setActivity(this);
		HandleTimer.getInstance().addEventUpdate(this);
		// Read after connect() so the id refers to this session's user.
		myId = SFSHandler.getInstance().getMySelf().getId();
		// Bet stacks, timer and pot panel are created once here and reused for every round.
		initBgTien();
		createWatcher();
		initTongTien();
		
		super.onGameCreated();
	}

	private Text CreateText(float x, float y, String txt) {
		// Text capacity is 1000 characters in the 13 px font, wrapped at width 100.
		return new Text(x, y, mFont4, txt, 1000,
				new TextOptions(AutoWrap.WORDS, 100, y, HorizontalAlign.LEFT),
				this.getVertexBufferObjectManager());

	}

	@Override
	protected Scene onCreateScene() {
		// Binding on action down keeps the touched sprite receiving move and up events even after
		// the finger leaves it.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		// Pool used by displayAva for parallel avatar loads.
		serviceThread = Executors.newFixedThreadPool(4);

		return mScene;
	}

	private void initSmartFox() {
		SFSHandler.getInstance().connect();
		// The listener is registered before the join request, so the join's responses reach
		// onMessage.
		SFSEventMgr.getInstance().addEventListener(this);
		sendJoinRoom();
	}

	private void sendJoinRoom() {
		// Joins the table whose name establishTableInfo cached.
		String roomName = DataMgr.getInstance().getBoardInfo().tableName;
		SFSHandler.getInstance().sendJoinRoom(roomName);
	}

	private void sendJoinRoomRe(String roomName) {
		// Used by the reconnect notice with the table name the server sent in check_reconnect.
		SFSHandler.getInstance().sendJoinRoom(roomName);
	}

	// nghi la can goi danh xuong
	public void sendOutPosition(int posNumber, double moneyBring) {
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			// Payload: int seat (1 to 5), then double money brought, sent under command 120. The
			// reply comes back as 120 and goes to NgoiXuongRs. If a write fails, whatever bytes
			// were written are still sent.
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

			// One double, the top-up amount, under command 104. The reply is handled by
			// UpdateMoney.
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
			// Payload: local sfs id, then the picked card's server id (without the +24) as a
			// short, under command 114. LatTayRs handles the broadcast.
			wrapped.writeInt(myId);
			wrapped.writeShort((short)indexCard);
		} catch (Exception e) {
		}
		sfso.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("114", sfso);
	}
	// to bai
	public void senToBai(double tiento) {

		Log.e("tien to len ", " tien to hien thi" + tiento);
		// The amount owed to match the current raise is subtracted, so only the extra raise is
		// sent. For example, tienTongTo 300, tienMinhTheo1 100 and tiento 500 give cantheo 200 and
		// gui 300.
		double cantheo = tienTongTo - tienMinhTheo1;
		Log.e("tien to len ", " tien can theo" + cantheo);
		double gui = tiento - (cantheo);
		// The full amount is counted as put in this betting round, before the server confirms it.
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
		// Call carries no payload, command 110.
		SFSHandler.getInstance().sendExtensionRequest("110", obj);

	}

	public void sendKhongTo() {

		SFSObject obj = new SFSObject();
		// No-raise carries no payload, command 112.
		SFSHandler.getInstance().sendExtensionRequest("112", obj);
	}

	public void sendUpBai() {
		ByteArray wrapped = new ByteArray();
		SFSObject obj = new SFSObject();
		// Fold sends an empty "d" array under command 109, since onMessage reads "d" from every
		// response.
		obj.putByteArray("d", wrapped.getBytes());
		SFSHandler.getInstance().sendExtensionRequest("109", obj);

	}

	public void sendStartGame() {
		ISFSObject sfsObj = new SFSObject();
		// Start request; the server answers with a deal packet (129).
		SFSHandler.getInstance().sendExtensionRequest("102", sfsObj);
	}

	public void sendPing(ISFSObject resObj) {
		// The server's ping object is returned unchanged as command 108.
		SFSHandler.getInstance().sendExtensionRequest("108", resObj);
	}

	public void sendKickUser(int idPlayer) {
		ISFSObject obj = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			// Kick target's sfs id as one int, command 107.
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
			// Order is time, bet, then a one-space string; SetNewConfigRs reads the 118 broadcast
			// in the same order.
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
		// The background sprite fills the computed camera size, whatever aspect was chosen.
		background = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, pTextureRegion,
				getVertexBufferObjectManager()));
		mScene.setBackground(background);
		// The surface drawable is cleared only after a delay, once the engine background exists.
		mHandler.postDelayed(backGroundChange, 500L);
	}

	private void initInforViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built on the UI thread and added hidden; the info button shows it after the
				// server replies.
				XiTo.this.infoPlayerView = new InfoPlayerView(XiTo.this);
				XiTo.this.infoPlayerView.bringToFront();
				XiTo.this.infoPlayerView.setVisibility(View.GONE);
				XiTo.this.relativeLayout.addView(XiTo.this.infoPlayerView, XiTo.this.createFullScreenLayoutParams());
			}
		});
	}

	private LinearLayout mLayoutSetting;
	private ImageView btnSetting;
	private ImageView btnChat;
	private ImageView btnBack;
	private TextView txtConfig;
	private View viewConfig;
	//setting button
	private ViewSelectSettings viewSelectSetting;
	int idRoom;
	private ConfigTable configTable;
	private ChatView chatView;
	private InfoPlayerView infoPlayerView;
	private NoticeView noticeView;
	private NapChipView napchipView;
	private ListInviteView stInviteView;
	private NapChipMainView napChipMainView;

	@Override
	protected void onSetContentView() {

		// Layers from bottom to top: the render surface, the notice view and the settings bar.
		// Overlays added later with addView stack above these.
		relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setBackgroundResource(R.drawable.bg_game);
		mRenderSurfaceView.setRenderer(mEngine, this);

		final android.widget.RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				createSurfaceViewLayoutParams());

		// Settings bar layout holding the back, setting and chat buttons and the table info text.
		viewConfig = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_setting, null);
		viewConfig.bringToFront();
		TabletHelper.reMargin(XiTo.this, viewConfig, false);

		noticeView = new NoticeView(getApplicationContext());
		noticeView.bringToFront();
		noticeView.setVisibility(View.GONE);

		relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(noticeView, createFullScreenLayoutParams());
		relativeLayout.addView(viewConfig, createFullScreenLayoutParams());

		initViewConfig();
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);

	}

	private void initViewConfig() {

		btnBack = (ImageView) viewConfig.findViewById(R.id.iv_back);
		btnSetting = (ImageView) viewConfig.findViewById(R.id.iv_setting);
		btnChat = (ImageView) viewConfig.findViewById(R.id.iv_chat);
		mLayoutSetting = (LinearLayout) viewConfig
				.findViewById(R.id.layout_setting);
		txtConfig = (TextView) viewConfig.findViewById(R.id.tv_config);

		// All three buttons report to onTouch(View, MotionEvent), which dispatches by view id.
		btnBack.setOnTouchListener(this);
		btnSetting.setOnTouchListener(this);
		btnChat.setOnTouchListener(this);
	}

	private ViewGroup.LayoutParams createFullScreenLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * hien thi set config table trong game
	 */
	private void showConfig() {
		// The panel is built on first use. Both of its buttons and each later call flip its
		// visibility.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
						// Listeners are attached only when the panel is created.
						if (configTable == null) {
							configTable = new ConfigTable(getApplicationContext());
							TabletHelper.reMargin(XiTo.this, configTable, false);
							configTable.setVisibility(View.GONE);
							configTable.bringToFront();
							relativeLayout.addView(configTable, createFullScreenLayoutParams());
							configTable.getDongY().setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
										case MotionEvent.ACTION_UP:
											// Sends the chosen bet and time, then hides the panel.
											// The new values reach the UI only through the 118
											// broadcast.
											sendConfigTable(configTable.getMucCuoc(),
													configTable.getThoiGian());
											Log.e(" Xito thapthanh", "hfghf"
													+ configTable.getMucCuoc()
													+ " "
													+ configTable.getThoiGian());
											if (configTable.getVisibility() == View.VISIBLE) {
												configTable.setVisibility(View.GONE);
											} else {
												configTable.setVisibility(View.VISIBLE);
											}
											break;

										default:
											break;
									}
									return true;
								}
							});
							configTable.getHuy().setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
										case MotionEvent.ACTION_UP:
											if (configTable.getVisibility() == View.VISIBLE) {
												configTable.setVisibility(View.GONE);
											} else {
												configTable.setVisibility(View.VISIBLE);
											}
											break;

										default:
											break;
									}
									return true;
								}
							});

						}

						if (configTable.getVisibility() == View.VISIBLE) {
							configTable.setVisibility(View.GONE);
						} else {

							configTable.setVisibility(View.VISIBLE);

						}


			}
		});
	}

	private void showChuyentien(boolean is) {
		final boolean isGold = is;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Built once. Its OK button reports to onTouch, and unless its id matches a listed
				// case it falls to chuyenTienHandler.
				if (chuyenGoldView == null) {
					chuyenGoldView = new ChuyenGoldView(getApplicationContext());
					chuyenGoldView.bringToFront();
					TabletHelper.reMargin(XiTo.this, chuyenGoldView, false);
					relativeLayout.addView(chuyenGoldView,
							createFullScreenLayoutParams());
					chuyenGoldView.getBtnOk().setOnTouchListener(XiTo.this);
				}
				chuyenGoldView.setVisibility(View.VISIBLE);
				if(isGold){
				// showNote receives the flag, so the dialog text shows whether this is a sit-down
				// or a top-up.
				chuyenGoldView.showChuyenGold(mConfig.mCuoc, 1, isGold);
				}else{
					chuyenGoldView.showChuyenGold(mConfig.mCuoc, 1, isGold);	
				}
				chuyenGoldView.showNote(isGold);
			}
		});

	}

	public void back() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Closes any open dialog before a new one replaces alertDialog.
				dismissAll();

				alertDialog = new AlertDialog.Builder(XiTo.this).create();
				alertDialog.setMessage("B"+"\u1EA1"+"n th"+"\u1EF1"+"c s"+"\u1EF1"+" mu"+"\u1ED1"+"n r"+"\u1EDD"+"i b"+"\u00E0"+"n ch"+"\u01A1"+"i!!!");
				alertDialog.setCanceledOnTouchOutside(false);
				// Confirm leaves the room through exitRoom; the second button only closes the
				// dialog.
				alertDialog.setButton("\u0110\u1ED3ng \u00FD", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						exitRoom();
					}
				});
				alertDialog.setButton2("Kh"+"\u00F4"+"ng", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();
			}
		});
	}

	protected void exitRoom() {
		// Order: leave the room, stop server events and timer ticks, clear the round, and set
		// isLeaveGame before finish() so onDestroy skips its process-exit path.
		SFSHandler.getInstance().sendLeaveRoom();
		onDestroyEvents();

		resetGame();
		isLeaveGame = true;
		Intent intent = new Intent(this, ChoiceRoomActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_left_in,
				R.anim.animation_right_out);
		finish();

	}

	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
		// Scene-level touches are not handled; sprite touch areas and onTouchUp handle input.
		return false;
	}

	@Override
	public void onUpdate() {
		// Deal animation. On ticks where deltaTime has reached 1 s, one face-down card is placed
		// for each player. countCard counts ticks, not deals, so the flag goes off on the second
		// tick after dealcard_s.
		if (isCreateCard) {
			deltaTime += (float) (HandleTimer.DELTA_TIME / 1000);
			if (deltaTime >= 1) {

				for (int i = 0; i < mPlayers.size(); i++) {
					try {
						// Blocks the thread running onUpdate for 150 ms per player, spacing out
						// the card placements.
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Location lo = mPlayers.get(i).getLocation();
					DisplayCardup(lo);
				}
				deltaTime = 0;
			}
			countCard++;
			if (countCard == 2) {
				isCreateCard = false;
			}
		}

		// The counter is tested before it is raised, so exitRoom runs on the sixth tick after both
		// flags are true.
		if (isHetVan && isUserEnd) {
			if (countTimeHetVan == 5) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.e("xito", "het van ixn thoi");
						exitRoom();
					}
				});
				countTimeHetVan = 0;
			}
			countTimeHetVan++;
		}

		// The counter starts at 0 and is raised after the test, so the first check happens on the
		// 11th call and later checks every 10 calls.
		if (countTimeCheckInternet == 10) {

			// When offline, a toast is shown and the room is left; onDestroyEvents then also stops
			// further ticks.
			if (!Utility.checkInternet(this)) {
				displayToast("B"+"\u1EA1"+"n b"+"\u1ECB"+" m"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i, H"+"\u00E3"+"y ki"+"\u1EC3"+"m tra l"+"\u1EA1"+"i!");
				exitRoom();
				countTimeCheckInternet = 0;
				onDestroyEvents();
			}
			countTimeCheckInternet = 0;
		}
		countTimeCheckInternet++;

	}

	@Override
	public void onMessage(final BaseEvent event) {
		// All server events are handled on the UI thread, so handlers may touch views and run
		// toViewRunable inline.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String cmd = event.getType();
				
				if (cmd.equalsIgnoreCase("connectionLost")) {

					Log.e("aaa", "cl "+"L\u1ED7"+"i k"+"\u1EBF"+"t n\u1ED1i t\u1EDBi m\u00E1y ch\u1EE7 game");
					final String reason = (String) event.getArguments().get(
							"reason");

					Log.e("aaab", "cl " + reason);
					// A "manual" disconnect shows nothing; "idle", "kick" and any other reason
					// each show a notice whose OK leaves the room.
					if (!reason.equals("manual")) {
						if (reason.equals("idle")) {
							String msg = "M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i do kh"+"\u00F4"+"ng thao t"+"\u00E1"+"c trong 7 ph"+"\u00FA"+"t!";
							noticeView.showNotice(msg);
							noticeView.setVisibility(View.VISIBLE);
							noticeView.getBtnOk().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg) {
											noticeView.closeView();
											exitRoom();
										}
									});

						} else if (reason.equals("kick")) {
							noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i! C"+"\u00F3"+" ng"+"\u01B0"+"\u1EDD"+"i "+"\u0111\u0103"+"ng nh"+"\u1EAD"+"p t"+"\u00E0"+"i kho"+"\u1EA3"+"n c"+"\u1EE7"+"a b"+"\u1EA1"+"n!");
							noticeView.setVisibility(View.VISIBLE);
							noticeView.getBtnOk().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg) {
											noticeView.closeView();
											exitRoom();
										}
									});
						} else {
							noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i t"+"\u1EDB"+"i server");
							noticeView.setVisibility(View.VISIBLE);
							noticeView.getBtnOk().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg) {
											noticeView.closeView();
											exitRoom();
										}
									});
						}

					}
				} else if (event.getType().equals("connectionAttemptHttp")) {
					noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i t"+"\u1EDB"+"i server");
					noticeView.setVisibility(View.VISIBLE);
					noticeView.getBtnOk().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg) {
									noticeView.closeView();
									exitRoom();
								}
							});
				} else if (cmd.equalsIgnoreCase("extensionResponse")) {

					// For extension responses the real command code and its params object are
					// taken from the event arguments and passed to the string dispatcher.
					cmd = event.getArguments().get("cmd").toString();

					ISFSObject resObject = (ISFSObject) event.getArguments()
							.get("params");

					onMessage(cmd, resObject);

				} else if (!cmd.equalsIgnoreCase("adminMessage")
						&& event.getType().equals("publicMessage")) {
					// Public chat goes to the chat log and a bubble over the sender's seat.
					publicMessage(event);
				}

			}
		});
	}

	public void onMessage(String cmd, ISFSObject resObj) {
		// Every extension response is expected to carry bytes under "d", including ping (108),
		// whose original object is echoed back.
		byte[] params = resObj.getByteArray("d");
		ByteArray wrapped = new ByteArray(params);
		Log.e("cmd1 = ", cmd);
		// Each branch hands the buffer to one parser. A parse SFSException is printed and dropped,
		// so a short packet leaves that handler's changes partly applied.
		if(cmd.equals("error_rs")){
			try {
				checkError(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		else if (cmd.equals("123")) {
			try {
				onPosition(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		// ngoi xuong ban
		else if (cmd.equals("120")) {
			try {
				NgoiXuongRs(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		// chia bai
		else if (cmd.equals("129")) {
			try {
				onDealCard(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		// lat tay
		 else if (cmd.equals("114")) {
		 try {
		 LatTayRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		 else if (cmd.equals("127")) {
		 try {
		PayCardRs(wrapped);
			} catch (SFSException e1) {
			 e1.printStackTrace();
		 }
		 }
		// luot choi
		 else if (cmd.equals("128")) {
		 try {
		 TurnRS(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// ping
		 else if (cmd.equals("108")) {
		 PingRs(resObj);
		 }
		// to bai
		 else if (cmd.equals("111")) {
		 try {
		 ToBaiRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// theo bai
		 else if (cmd.equals("110")) {
		 try {
		 TheoBaiRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		 // bo bai
		 else if (cmd.equals("109")) {
		try {
				 boBaiRs(wrapped);
			 } catch (SFSException e1) {
				 e1.printStackTrace();
			 }
		 }
		 else if (cmd.equals("126")) {
		 try {
		 userDataEndView(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// khong to bai
		 else if (cmd.equals("112")) {
		 try {
		 KhongToRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		 // set config bang
		 else if (cmd.equals("118")) {
		 try {
		 SetNewConfigRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 } else if (cmd.equals("client_listWaitingHandlerRs")) {
		 try {
		 showInviteDialog(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }

		// update chuyen tien
		 else if (cmd.equals("104")) {
		 try {
		 UpdateMoney(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }

		 else if (cmd.equals("check_reconnect")) {
		 try {
		 ShowReconnect(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }

		// lay tcoin
		 else if (cmd.equals("client_getTcoin_rs")) {
		 try {
		 onNewTcoin(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 } else if (cmd.equals("info_player_rs")) {
		 try {
		 showInfoPlayer(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// het van ixn
		 else if (cmd.equals("103")) {
			 // End of table session: the round state is cleared without a new snapshot.
			 resetGame();

		 }

	}

	private void ShowReconnect(ByteArray wrapped) throws SFSException {
		// Packet holds two UTF strings: the message, then the table to rejoin.
		final String msg = wrapped.readUTF();
		final String tableName = wrapped.readUTF();
		reconnect(msg, tableName);
	}

	private void reconnect(final String msg, final String param) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The notice's OK closes it and rejoins the named table.
				noticeView.showNotice(msg);

				noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg) {
						noticeView.closeView();
						sendJoinRoomRe(param);
					}
				});

			}
		});

	}

	protected void showDialogError(final String title, final String content,
			final boolean isError) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An earlier dialog is closed first. OK leaves the room only for errors, and any
				// exception from show() is swallowed.
				dismissAll();
				alertDialog = new AlertDialog.Builder(XiTo.this).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(content);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isError) {
							exitRoom();
						}
					}
				});
				try {
					alertDialog.show();
				} catch (Exception e) {
				}
			}
		});
	}

	protected void dismissAll() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Dismisses whichever dialog alertDialog last held, on the UI thread.
				if (alertDialog != null) {
					alertDialog.dismiss();
				}

			}
		});
	}

	public void UpdateMoney(ByteArray wrapped) throws SFSException {
		// Packet: sfs id, then the money added. The avatar shows the player's stored money plus
		// this amount, while the Player object itself is not changed here.
		int idChuyenTien = wrapped.readInt();
		double tienmangvao = wrapped.readDouble();
		for (int i = 0; i < mPlayers.size(); i++) {
			if (mPlayers.get(i).getSfsId() == idChuyenTien) {
				// Seat index follows the same rotation rule as every other per-seat lookup.
				if (meIn1 || meIn) {
					((AvatarSprite) mGroupAvatar
							.get(mPlayers.get(i).getNewIndex() - 1))
							.updateMoney(mPlayers.get(i).getMoney() + tienmangvao);

				} else {

					((AvatarSprite) mGroupAvatar
							.get(mPlayers.get(i).getIndex() - 1))
							.updateMoney(mPlayers.get(i).getMoney() + tienmangvao);
				}


			}
		}

	}

	/**
	 * hien thi gia tri loi
	 */
	private void checkError(ByteArray wrapped) throws SFSException {
		// Packet: bool, code string, message string. The code alone picks the reaction, and codes
		// not listed are only logged.
		boolean isError = wrapped.readBool();
		String msgCode = wrapped.readUTF();
		final String msg = wrapped.readUTF();
		Log.e("msgCode err ",msgCode+"");
		Log.e("msg err ",msg);
		/**
		 * show thong bao qua dien thoai
		 */

		if (msgCode.equalsIgnoreCase("client_cashin")) {
			// Cash-in and sit-down errors show a notice that can only be closed with OK.
			noticeView.showNotice(msg);
			noticeView.setVisibility(View.VISIBLE);
			noticeView.bringToFront();
			noticeView.setVisibleClose(false);
			noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg) {

					noticeView.closeView();
					noticeView.setVisibility(View.GONE);
				}
			});
			
		} else if (msgCode.equals("107")) {
			// Kick (107) and join-room errors show a toast and leave immediately.
			displayToast(msg);
			exitRoom();
		} else if (msgCode.equals("client_joinroom")) {
			displayToast(msg);
			exitRoom();
		} else if (msgCode.equals("ngoixuong")) {
			noticeView.showNotice(msg);
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setVisibleClose(false);
			noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg) {

					noticeView.closeView();
					noticeView.setVisibility(View.GONE);
				}
			});
		} else if (msgCode.equals("admin_kick")) {
			noticeView.setVisibility(View.VISIBLE);
			noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i! C"+"\u00F3"+" ng"+"\u01B0"+"\u1EDD"+"i "+"\u0111\u0103"+"ng nh"+"\u1EAD"+"p t"+"\u00E0"+"i kho"+"\u1EA3"+"n c"+"\u1EE7"+"a b"+"\u1EA1"+"n!");
			noticeView.setVisibility(View.VISIBLE);
			noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg) {
					noticeView.closeView();
					exitRoom();
				}
			});
		}

	}

	public void onPosition(ByteArray data) throws SFSException {
		// A position packet is a full table snapshot. resetGame runs first and nulls mPlayers and
		// the meIn flags before they are rebuilt below.
		resetGame();
		onSetConfig(data);
		if (!isNgoiXuong) {
			SoundManager.playSound(SoundManager.SOUND_CLICK_IN);
		}
		// Mid-round joiners are treated as viewers: the wait label is shown and seats are not
		// rotated.
		isPlaying = mConfig.isPlaying;
		// Players are parsed from the rest of the same buffer, after the config fields read by
		// onSetConfig.
		mPlayers = JsonHelper.getPlayerFromString(data, isPlaying);
		if (isPlaying) {
			if (txtWaitEnd == null) {
				// Created once with room for 64 characters, centred horizontally and placed just
				// above the screen's middle.
				txtWaitEnd = new Text(0, 0, mMoneyFontTime, "Xin vui lòng chờ ván chơi kết thúc!", 64,
						getVertexBufferObjectManager());
				txtWaitEnd.setPosition(CAMERA_WIDTH / 2 - txtWaitEnd.getWidth() / 2, CAMERA_HEIGHT / 2 - txtWaitEnd.getHeight());
				txtWaitEnd.setVisible(true);
				mScene.attachChild(txtWaitEnd);
			} else
				txtWaitEnd.setVisible(true);
		}
		// findSelf returns the server seat, 1 to 5, or -1. Seated and not playing gives doLech = 3
		// - seat; for example, seat 5 gives -2, so setIndexPlayer moves that player to the bottom.
		if (findSelf(mPlayers) == -1 || isPlaying) {
			Log.e("ko tim thay myid", "ko tim thay myid");
			chauria = true;
		} else {
			meIn = true;
			myMoney = findPlayerById(myId).getMoney();
			Log.e("tim thay myid", "tim thay myid");
			int myIndex = findSelf(mPlayers);
			doLech = 3 - myIndex;
		}

		// After the local player has sat down, the first listed player is recorded as table owner.
		if (mPlayers.size() > 0 && isNgoiXuong) {
			sfsid_chuban = mPlayers.get(0).getSfsId();
			mPlayers.get(0).setOwner(true);
		}
		// The start button appears only for the player the config names as starter, and only when
		// no round is running.
		if (mConfig != null && myId == mConfig.mIdStart && !mConfig.isPlaying) {
			HienThiNutChiaBai();
		}
		initPlaceForPlayer(meIn, doLech);
		initInforButton();
		// With at least two players, avatar touch areas and old kick icons are cleared. Kick icons
		// are rebuilt only for the owner before any deal.
		if (mPlayers.size() > 1) {
			removeListenerAva();
			if (myId == sfsid_chuban && !isChiabai) {
				initKickButton();
			}
		}
	}

	private void HienThiNutChiaBai() {
		Point p = ResMgr.getInstance().getDemension("btn_start");
		// Created and attached once, centred on the fixed design size. Later calls re-show it and
		// move it back from the off-screen spot onTouchUp parks it at.
		if (sChiabai == null) {
			sChiabai = ResMgr.getInstance().createSprite(this, this, "btn_start",
					(Const.WIDTH_FIX_Position2 - p.x) / 2, (Const.HEIGHT_FIX__Position2 - p.y) / 2, 1.5f);
			mScene.attachChild(sChiabai);
			mScene.registerTouchArea(sChiabai);
		}
		sChiabai.setVisible(true);
		sChiabai.setPosition((Const.WIDTH_FIX_Position2 - p.x) / 2, (Const.HEIGHT_FIX__Position2 - p.y) / 2);
		mScene.registerTouchArea(sChiabai);
	}

	/**
	 * Returns the player's server seat from getIndex, not the list position, or -1 when the list
	 * is null or lacks myId.
	 */
	private int findSelf(List<Player> list) {
		if (list != null) {
			int idPlayer;
			for (int i = 0; i < list.size(); i++) {
				Player p = list.get(i);
				idPlayer = p.getSfsId();
				if (myId == idPlayer) {
					return p.getIndex();
				}
			}
		}
		return -1;
	}

	private void displayAva(final Sprite root, final String url, final PointF position, final int mWidth,
			final int mHeight) {
		// The map is created lazily on the calling thread, before any pool task can use it.
		if (mAvatarMap == null)
			mAvatarMap = new HashMap<String, URLTextureSource>();
		Runnable loadAvatar = new Runnable() {

			@Override
			public void run() {
				try {
					URLTextureSource urlTextureAva;
					// Lookups and inserts are synchronized because several pool threads can load
					// avatars at once.
					synchronized (mAvatarMap) {
						urlTextureAva = mAvatarMap.get(url);
					}
					if (urlTextureAva == null) {
						urlTextureAva = new URLTextureSource(XiTo.this, url);
						try {
							synchronized (mAvatarMap) {
								mAvatarMap.put(url, urlTextureAva);
							}
						} catch (Exception e) {
							return;
						}

					}
					// The engine lock is held while a texture is loaded and a sprite attached off
					// the update thread, so the scene graph is not changed mid-frame.
					Engine.EngineLock engineLock = mEngine.getEngineLock();
					engineLock.lock();
					try {
					// A loaded bitmap gets its own 400x400 atlas; otherwise the default avatar is
					// used. Both are placed 4 px inside the given position with z 10.
					if (urlTextureAva.mBitmap != null) {
						BitmapTextureAtlas texture = new BitmapTextureAtlas(getTextureManager(), 400,
								400, TextureOptions.BILINEAR);
						texture.load();
						ITextureRegion region = TextureRegionFactory.createFromSource(texture, urlTextureAva, 0, 0);
						Sprite ava = new Sprite(position.x + 4, position.y + 4, mWidth, mHeight, region,
								getVertexBufferObjectManager());
						ava.setZIndex(10);
						root.attachChild(ava);
						root.sortChildren();
					} else
						loadDefaultAva(root, position.x + 4, position.y + 4, mWidth, mHeight);
					} finally {
						engineLock.unlock();
					}
				} catch (Exception e) {
				}
			}
		};
		// Any exception from the task or from submission is swallowed or printed, leaving the
		// frame without a picture.
		try {
			serviceThread.execute(loadAvatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDefaultAva(Sprite root, float x, float y, int w, int h) {
		// Default avatar sized to the requested box and drawn at z 10 like a loaded one.
		WeakReference<Sprite> ava = new WeakReference<Sprite>(
				ResMgr.getInstance().createSprite(null, this, "avatar", x, y, 1.0f));
		ava.get().setWidth(w);
		ava.get().setHeight(h);
		ava.get().setZIndex(10);
		root.attachChild(ava.get());
		root.sortChildren();
	}

	private void initPlaceForPlayer(boolean meIn, int doLechIn) {
		Player p;
		// ngoi marks seats 1 to 5; a seat becomes 0 once a player occupies it, and the rest get
		// blank sit-down sprites.
		int[] ngoi = new int[5];
		if (mPlayers != null) {
			// All five avatars and blanks are detached first, so repeated snapshots do not stack
			// sprites.
			removeAvatar();
			for (int i = 0; i < 5; i++) {
				ngoi[i] = i + 1;
			}
			// Seated view: every player is moved by the rotation and stored as newIndex, which
			// later lookups use.
			if (meIn) {
				if (myId == sfsid_chuban) {
					if (mGroupAvatarMoichoi == null) {
						initMoichoi();
					}
					setMoiChoi();
				}
				for (int i = 0; i < mPlayers.size(); i++) {
					p = mPlayers.get(i);
					int index = setIndexPlayer(p, doLechIn);
					mPlayers.get(i).setNewIndex(index);
					// setIndexPlayer must return 1 to 5 here, or the array index is out of range.
					ngoi[index - 1] = 0;
					Location location = getLocation(index);
					p.setLocation(location);
					initLocationPlayer1(p);
					if (myId == sfsid_chuban) {
						// For the owner, the invite sprite over each occupied seat is hidden and
						// no longer touchable.
						mGroupAvatarMoichoi.get(mPlayers.get(i).getNewIndex() - 1).setVisible(false);
						mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(mPlayers.get(i).getNewIndex() - 1));
						mScene.setTouchAreaBindingOnActionDownEnabled(false);

					}
				}
			} else {
				// Viewer view: server seats are used unchanged, and each player's blank sprite is
				// removed in initLocationPlayer.
				for (int i = 0; i < mPlayers.size(); i++) {
					p = mPlayers.get(i);
					int index = p.getIndex();
					Log.e("index =", "" + index);
					ngoi[index - 1] = 0;
					Location location = getLocation(index);
					p.setLocation(location);
					initLocationPlayer(p);
				}
			}

			// Blank seats are offered only to a viewer; a seated player never sees sit-down
			// sprites.
			if (!meIn) {
				for (int j = 0; j < 5; j++) {
					if (ngoi[j] != 0) {
						initPosition(j);
					}
				}
			}
		} else
			Log.e(" Xito thapthanh", "co vao day ko nhi");
	}

	private void removeAvatar() {
		// removeSprite ignores sprites without a parent, so detaching all ten is harmless when
		// some are not shown.
		for (int i = 0; i < 5; i++) {
			removeSprite(mGroupAvatar.get(i));
			removeSprite(mGroupAvatarBlank.get(i));

		}
	}

	// Shifts a player's seat index by the offset that puts the local player at seat 3
	private int setIndexPlayer(Player p, int doLech) {
		int index = p.getIndex();
		if (doLech == 0)
			index = index + doLech;
		// Example with doLech 2 (local at seat 1): seat 3 becomes 5 and seat 4 becomes 4 - 5 + 2 =
		// 1.
		if (doLech == 2) {
			if (index <= 3)
				index = index + doLech;
			else
				index = index - 5 + doLech;
		}
		// Example with doLech 1 (local at seat 2): seat 5 wraps to 1 and the others move up by
		// one.
		if (doLech == 1) {
			if (index <= 4)
				index = index + doLech;
			else
				index = index - 5 + doLech;
		}
		// Example with doLech -1 (local at seat 4): seat 1 becomes 5, seat 2 becomes 1 and seat 5
		// becomes 4.
		if (doLech == -1) {
			if (index == 2)
				index = index + doLech;
			else if (index == 1) {
				index = index + 5 + doLech;
			} else
				index = index + doLech;
		}
		// Example with doLech -2 (local at seat 5): seat 1 becomes 4, seat 2 becomes 5 and seat 3
		// becomes 1.
		if (doLech == -2) {
			if (index == 2)
				index = index + doLech + 5;
			else if (index == 1) {
				index = index + 5 + doLech;
			} else
				index = index + doLech;
		}
		return index;
	}

	private void initBgTien() {
		if (mSpriteMoneys == null) {
			mSpriteMoneys = new ArrayList<TienSprite>();
			boolean isInitSpriteTien = false;
			if (isInitSpriteTien == false) {
				// Each stack is placed beside its seat in mSpriteMoneys index order and hidden
				// until a bet is drawn.
				for (int i = 0; i < 5; i++) {
					final TienSprite spiteEmpty = new TienSprite(XiTo.this, mEngine, 0f, 0f,
							getVertexBufferObjectManager(), XiTo.this);
					if (i == 0) {
						PointF aLoc = GetPointByLocation(Location.player_up_left);
						spiteEmpty.setPosition(aLoc.x + 280, aLoc.y);
					} else if (i == 1) {
						PointF aLoc = GetPointByLocation(Location.player_left);
						spiteEmpty.setPosition(aLoc.x + 100, aLoc.y - 40);
					} else if (i == 2) {
						PointF aLoc = GetPointByLocation(Location.player_down);
						spiteEmpty.setPosition(aLoc.x + 145, aLoc.y - 50);
					} else if (i == 3) {
						PointF aLoc = GetPointByLocation(Location.player_right);
						spiteEmpty.setPosition(aLoc.x - 150, aLoc.y - 40);

					} else if (i == 4) {
						PointF aLoc = GetPointByLocation(Location.player_up_right);
						spiteEmpty.setPosition(aLoc.x - 300, aLoc.y);
					}
					spiteEmpty.setVisible(false);
					mScene.attachChild(spiteEmpty);
					mSpriteMoneys.add(spiteEmpty);
				}
			}
		}
	}

	private void initPlayerThua() {
		listThua = new ArrayList<IEntity>();
		Point p = ResMgr.getInstance().getDemension("player_frame");
		ITextureRegion sThuaTextureRegion = ResMgr.getInstance().getTextureRegion(XiTo.this, "xito_thua");
		// Markers are placed per seat in seat order and hidden, with z 123 so they draw over
		// cards.
		for (int i = 0; i < 5; i++) {
			Sprite sThua = new Sprite(0, 0, sThuaTextureRegion, getVertexBufferObjectManager());
			if (i == 0) {
				Location loca = Location.player_up_left;
				PointF poss = GetPointByLocation(loca);
				sThua.setPosition(poss.x + p.x + 20, poss.y + 30);
			} else if (i == 1) {
				Location loca = Location.player_left;
				PointF poss = GetPointByLocation(loca);
				sThua.setPosition(poss.x + 105, poss.y + 30);
			}

			else if (i == 2) {
				Location loca = Location.player_down;
				PointF poss = GetPointByLocation(loca);
				sThua.setPosition(poss.x + p.x + 20, poss.y + 40);
			}

			else if (i == 3) {
				Location loca = Location.player_right;
				PointF poss = GetPointByLocation(loca);
				sThua.setPosition(poss.x - 140, poss.y + 30);
			}
			else if (i == 4) {
				Location loca = Location.player_up_right;
				PointF poss = GetPointByLocation(loca);
				sThua.setPosition(poss.x - 140, poss.y + 20);
			}
			mScene.attachChild(sThua);
			sThua.setVisible(false);
			// sortChildren runs after each attach so the new z index takes effect.
			sThua.setZIndex(123);
			mScene.sortChildren();
			listThua.add(sThua);
		}

	}

	private void initPlayerUpBo() {
		ITextureRegion sThuaTextureRegion = ResMgr.getInstance().getTextureRegion(XiTo.this, "xito_x_bobai");
		for (int i = 0; i < 5; i++) {
			Sprite xUpBo = new Sprite(0, 0, sThuaTextureRegion, getVertexBufferObjectManager());
			if (i == 0) {
				PointF f = DisplayTrangThai(Location.player_up_left);
				xUpBo.setPosition(f.x, f.y);
			} else if (i == 1) {
				PointF f = DisplayTrangThai(Location.player_left);
				xUpBo.setPosition(f.x, f.y);
			} else if (i == 2) {
				PointF f = DisplayTrangThai(Location.player_down);
				xUpBo.setPosition(f.x, f.y);
			}

			else if (i == 3) {
				PointF f = DisplayTrangThai(Location.player_right);
				xUpBo.setPosition(f.x, f.y);
			}
			else if (i == 4) {
				PointF f = DisplayTrangThai(Location.player_up_right);
				xUpBo.setPosition(f.x, f.y);
			}

			// Fold markers use z 120, just under the loss markers.
			xUpBo.setZIndex(120);
			mScene.attachChild(xUpBo);
			mScene.sortChildren();
			xUpBo.setVisible(false);
			listUpBo.add(xUpBo);
		}

	}

	private void initPlayerAvatar() {
		mGroupAvatar = new ArrayList<IEntity>();
		mGroupAvatarBlank = new ArrayList<IEntity>();
		ITextureRegion avatarTextureRegion = ResMgr.getInstance().getTextureRegion(XiTo.this, "player_frame");
		ITextureRegion mpoAvatar = ResMgr.getInstance().getTextureRegion(XiTo.this, "xito_khung_den_ngoi_xuong");
		// i + 1 is the seat number, and the sprite order matches getLocation(seat).
		for (int i = 0; i < 5; i++) {
			AvatarSprite avatarSprite = new AvatarSprite(0, 0, avatarTextureRegion, getVertexBufferObjectManager(),
					XiTo.this);
			PointF pointF = null;
			final int pos = i + 1;
			if (i == 0) {
				pointF = GetPointByLocation(Location.player_up_left);
			}
			else if (i == 1) {
				pointF = GetPointByLocation(Location.player_left);
			}

			else if (i == 2) {
				pointF = GetPointByLocation(Location.player_down);
			}

			else if (i == 3) {
				pointF = GetPointByLocation(Location.player_right);
			}
			else if (i == 4) {
				pointF = GetPointByLocation(Location.player_up_right);
			}

			// Each blank seat gets its own copy of the region, so scaling one does not affect the
			// others.
			Sprite blankAvatar = new Sprite(pointF.x, pointF.y, mpoAvatar.deepCopy(),
					getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					// Touch down enlarges the seat. Touch up records the seat, then opens the
					// config panel if no table config exists and nobody is seated, otherwise the
					// money dialog for anyone not yet in the spectator list.
					if (pSceneTouchEvent.isActionDown()) {
						setScale(1.1f);
					} else if (pSceneTouchEvent.isActionUp()) {
						vitringoi = pos;
						if (mConfig == null) {
							mConfig = new Config();
						}
						if (mConfig.mIdStart == -1 && mPlayers.size() == 0) {
							showConfig();
						} else {
							if (findSelf(mListSpector) == -1) {
								showChuyentien(true);
							}
						}
					}

					return true;
				}
			};
			// The arrow is centred inside the blank frame at 0.7 scale.
			Point p = ResMgr.getInstance().getDemension("xito_mui_ten_ngoi_xuong");
			Sprite s = ResMgr.getInstance().createSprite(null, this, "xito_mui_ten_ngoi_xuong",
					(blankAvatar.getWidth() - p.x) / 2, (blankAvatar.getHeight() - p.y) / 2, 0.7f);
			blankAvatar.attachChild(s);
			mGroupAvatarBlank.add(blankAvatar);
			avatarSprite.setPosition(pointF.x, pointF.y);
			mGroupAvatar.add(avatarSprite);
		}
	}

	private void initLocationPlayer(Player player) {
		if (player != null) {
			int i = 0;
			AvatarSprite avatarSprite = null;
			Sprite blankAvatar = null;
			if (player.getLocation() == Location.player_up_left) {
				// Picks the avatar and blank for the player's screen seat. The blank is removed so
				// the occupied seat is not touchable.
				if (i == 0) {
					avatarSprite = (AvatarSprite) mGroupAvatar.get(0);
				}
				blankAvatar = (Sprite) mGroupAvatarBlank.get(0);
			} else if (player.getLocation() == Location.player_left) {
				if (i == 0) {
					avatarSprite = (AvatarSprite) mGroupAvatar.get(1);
				}
				blankAvatar = (Sprite) mGroupAvatarBlank.get(1);
			} else if (player.getLocation() == Location.player_down) {
				if (i == 0) {
					avatarSprite = (AvatarSprite) mGroupAvatar.get(2);
				}
				blankAvatar = (Sprite) mGroupAvatarBlank.get(2);
			} else if (player.getLocation() == Location.player_right) {
				if (i == 0) {
					avatarSprite = (AvatarSprite) mGroupAvatar.get(3);
				}
				blankAvatar = (Sprite) mGroupAvatarBlank.get(3);
			}
			else if (player.getLocation() == Location.player_up_right) {
				if (i == 0) {
					avatarSprite = (AvatarSprite) mGroupAvatar.get(4);
				}
				blankAvatar = (Sprite) mGroupAvatarBlank.get(4);
			}
			if (avatarSprite != null) {
				String name = "";
				// Names longer than 9 characters are cut to 9 so they fit the frame.
				if (player.getName().length() > 9) {
					name = player.getName().substring(0, 9);
				} else {
					name = player.getName();
				}
				removeSprite(blankAvatar);
				avatarSprite.setSfsId(player.getSfsId());
				avatarSprite.updateAvatar(name, player.getMoney(), player.isOwner(), player.getExp());
				// The owner sees a kick icon on every other player's frame.
				if (myId == sfsid_chuban && avatarSprite.getSfsId() != myId) {
					avatarSprite.setVisibleKick(true);
				}
				// The avatar picture sits at (1.2, 18) inside the frame, 81 x 82 px.
				PointF posAva = new PointF(1.2f, 18);
				displayAva(avatarSprite, player.getUrlAvatar(), posAva, 81, 82);
				mScene.attachChild(avatarSprite);

			}

		}
	}

	private void initLocationPlayer1(Player player) {
		// Seated-view version: it places and fills the avatar by screen seat but does not remove
		// blanks or store the sfs id.
		if (player != null) {
			AvatarSprite avatarSprite = null;
			if (player.getLocation() == Location.player_up_left) {
				avatarSprite = (AvatarSprite) mGroupAvatar.get(0);
			} else if (player.getLocation() == Location.player_left) {
				avatarSprite = (AvatarSprite) mGroupAvatar.get(1);
			} else if (player.getLocation() == Location.player_down) {
				avatarSprite = (AvatarSprite) mGroupAvatar.get(2);
			} else if (player.getLocation() == Location.player_right) {
				avatarSprite = (AvatarSprite) mGroupAvatar.get(3);
			}
			else if (player.getLocation() == Location.player_up_right) {
				avatarSprite = (AvatarSprite) mGroupAvatar.get(4);
			}
			if (avatarSprite != null) {
				String name;
				if (player.getName().length() > 9) {
					name = player.getName().substring(0, 9);
				} else {
					name = player.getName();
				}
				avatarSprite.updateAvatar(name, player.getMoney(), player.isOwner(), player.getExp());
				PointF posAva = new PointF(1.2f, 18);
				displayAva(avatarSprite, player.getUrlAvatar(), posAva, 81, 82);
				mScene.attachChild(avatarSprite);
			}
		}
	}

	private void initPosition(int i) {
		// i is 0-based here. The avatar is detached and the blank attached and made touchable.
		Sprite avatarBlank = (Sprite) mGroupAvatarBlank.get(i);
		AvatarSprite avatarSprite = (AvatarSprite) mGroupAvatar.get(i);
		removeSprite(avatarSprite);
		mScene.attachChild(avatarBlank);
		mScene.registerTouchArea(avatarBlank);
	}

	private void displayToast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(XiTo.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private PointF GetPointByLocation(Location location) {
		// Top-left of each seat frame: side seats at mid height minus 5, top seats at y 80, the
		// bottom seat at x 250 and 130 px above the bottom, right seats 95 px from the right edge.
		// Each call returns a new PointF, so callers may change it.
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

	private Location getLocation(int index) {
		// Seats 1 to 5 map clockwise from top-left; any other value gives null.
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

	public void NgoiXuongRs(ByteArray mData) throws SFSException {
		Player playernew = JsonHelper.getPlayerSitDown(mData);
		// A sit-down response for the local player records the money brought and marks the local
		// player as seated.
		if (myId == playernew.getSfsId()) {
			myMoney = playernew.getMoney();
			isNgoiXuong = true;
		}
		// During a round or deal the sitter is only queued as a spectator. Only the local sitter
		// gets an avatar and a wait notice.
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
				// The avatar is drawn at the unrotated server seat, because the current round has
				// no local seat.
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
			// A null list means the first sitter after a reset, and that sitter becomes owner.
			if (mPlayers == null) {
				mPlayers = new ArrayList<Player>();
				playernew.setOwner(true);
			}

			// Later sitters are appended, so mPlayers.get(0) stays the owner until the next
			// snapshot.
			mPlayers.add(playernew);
			Log.e("index 11232323=== ", playernew.getIndex() + "");
			for (int i = 0; i < mPlayers.size(); i++) {
				Log.e("index 1144=== ", mPlayers.get(i).getIndex() + "");
			}

			// chuban
			sfsid_chuban = mPlayers.get(0).getSfsId();

			// The first player to sit gets the invite sprites and the start button.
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
				lech = 3 - myIndex1;
			}

			mPlayers.get(0).setOwner(true);
			for (int i = 0; i < mPlayers.size(); i++) {
				Log.e("index 11=== ", mPlayers.get(i).getIndex() + "");
			}
			// Seats are rebuilt with lech whenever the local player is in the list; otherwise
			// server seats are used.
			initPlaceForPlayer(meIn1, lech);
			removeListenerAva();
			initInforButton();
			// Kick icons are rebuilt only when the owner is local, at least two players are
			// seated, and no deal has started.
			if (myId == mPlayers.get(0).getSfsId() && mPlayers.size() > 1) {
				if (!isChiabai)
					initKickButton();
			}

		}

		if (mListSpector == null) {
			mListSpector = new ArrayList<Player>();
		}
		// Every sitter ends up in mListSpector except a repeat local sitter during a round, which
		// returned early.
		mListSpector.add(playernew);
	}

	public void initMoichoi() {
		mGroupAvatarMoichoi = new ArrayList<Sprite>();
		ITextureRegion mpoAvatar = ResMgr.getInstance().getTextureRegion(this,
				"moi_choi");
		Point dAvatar = ResMgr.getInstance().getDemension(
				"player_frame");
		Point demention = ResMgr.getInstance().getDemension(
				"avatar");
		// Seats 1 to 5 in clockwise order. Seat 3 is parked off-screen at (-100, -100) because the
		// local owner sits there.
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

			// Each sprite gets its own region copy. Touch up asks the server for the
			// waiting-player list, which comes back as client_listWaitingHandlerRs.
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
			// Attached without a touch area; setMoiChoi registers them. Each call builds and
			// attaches a new set.
			addScene1(mgr);
			mgr.setVisible(true);
		}
	}

	public void setMoiChoi() {
		if (isNgoiXuong) {
			for (int i = 0; i < mGroupAvatarMoichoi.size(); i++) {
				mGroupAvatarMoichoi.get(i).setVisible(true);
				// Unregistering first keeps a sprite from being registered twice when this runs
				// again.
				mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(i));
				mScene.registerTouchArea(mGroupAvatarMoichoi.get(i));
			}
		}
	}

	private void showInfoPlayer(ByteArray data) throws SFSException {
		// Field order: name, money, exp, wins, total games, level, portal id, sfs id, and a short
		// user type.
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
		// The dialog gets level and portal id as strings and the user type as a title value.
		dialogInfor(username, level + "", money, utype, idSFS, idTamtay + "");
	}

	private void dialogInfor(final String username, final String level,
							 final double money, final int danhhieu, final int sfsId, final String ttId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NumberFormat nf = new DecimalFormat("#,###,###,###");
				infoPlayerView.showInfor(username, level, nf.format(money),
						danhhieu, ttId);
				// The top-up button is shown only on the local player's own profile; it requests
				// the coin balance and closes the card.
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
				// Looks up the avatar by rotated or server seat, following the usual rule.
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
				// Info icon sits near the frame's top-right (frame width - 18, 70) at z 1000.
				// Touch up creates the info view if needed and asks the server for the player's
				// details.
				Sprite avaMgr = new Sprite(p.x - 18, 70, mBgThongTin.deepCopy(),
						getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
												 float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionDown()) {
						} else if (pSceneTouchEvent.isActionUp()) {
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
				// ListInfor must already exist, which resetGame guarantees before a snapshot is
				// drawn.
				ListInfor.add(avaMgr);
			}
		}

	}

	private void sendGetTCoin() {
		ISFSObject sfso = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("client_getTcoin",
				sfso);
	}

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

	private void initKickButton() {
		if (mPlayers != null) {
			// A new list is made on each call; any earlier icons are expected to have been removed
			// by removeListenerAva.
			kick = new ArrayList<IEntity>();
			for (int i = 0; i < mPlayers.size(); i++) {
				// The local player never gets a kick icon.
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
					// Kick icon sits on the frame's top edge (frame width - 18, -10).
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

	public void KickUser(final int sfsId, final String name) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (noticeView == null) {
					return;
				}
				// One kick request is sent, then every kick icon is hidden and removed.
				sendKickUser(sfsId);
				// removeGroup clears the list on the first pass, so the loop body runs once. The
				// lock is taken again inside removeGroup, which works because EngineLock is
				// reentrant.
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
				// Avatars stop taking touches, and other players' kick icons are hidden and
				// detached.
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

	public void onSetConfig(ByteArray mData) throws SFSException {
		idTable = DataMgr.getInstance().getBoardInfo().boardNo;
		aliasZone = DataMgr.getInstance().getBoardInfo().aliasZoneName;
		idRoom = DataMgr.getInstance().getBoardInfo().roomNo;
		// Bet and turn time are parsed from the start of the snapshot buffer, before the players.
		mConfig = JsonHelper.getConfig(mData);
		// HTML header for the settings bar: zone, room and table, then bet and time in yellow.
		final String str = aliasZone + " - " + "Phòng " + idRoom + " Bàn "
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

	public void onDealCard(ByteArray mData) throws SFSException {
		// xóa sự kiện click của avatar
		removeListenerAva();
		// From here on, sitters become spectators and kick icons are not rebuilt.
		isChiabai = true;
		// Invite sprites are hidden and made untouchable for the rest of the round.
		if (mGroupAvatarMoichoi != null) {
			for (int i = 0; i < mGroupAvatarMoichoi.size(); i++) {
				mGroupAvatarMoichoi.get(i).setVisible(false);
				mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(i));
			}
		}
		SoundManager.playSound(SoundManager.SOUND_START);
		// Starts the face-down deal animation that onUpdate plays.
		dealcard_s();

		mMyCardId = new ArrayList<Integer>();
		// Packet: an int that is skipped, then a short player count. Each player has a short, an
		// int sfs id, an int and a double.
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
			// Only when the local id appears does the packet go on with the local cards, so the
			// card list is read only in that case.
			if (sfsid == myId) {
				ch = false;
			}
		}
		// my own cards follow only when I am playing
		if (!ch) {
			// Local card ids are shorts in server numbering, stored without the +24 offset.
			int countCard = mData.readShort();
			for (int i = 0; i < countCard; i++) {
				mMyCardId.add((int) mData.readShort());
			}
		}
		if (!ch) {
			// The pick panel opens 4 s later, after the deal animation.
			mHandler.postDelayed(ChonTay, 4 * 1000);
		}
	}

	private void dealcard_s() {
		// Restarts the tick counter that onUpdate uses to stop the deal.
		isCreateCard = true;
		countCard = 0;
	}

	private void DisplayCardup(Location cardLocation) {
		PointF pos = GetPointByLocation(cardLocation);
		Point p = ResMgr.getInstance().getDemension(
				"player_frame");
		// Left-side seats grow rightward from the frame edge; right-side seats grow leftward (x -
		// 84 - 22 per earlier card). Example with a width of 800: the up_right seat is at 705, so
		// its cards land at 621 and then 599.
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
			// The bottom seat gets a face-down card only when it is not the local player's seat.
			if (chauria) {
				float x_up = pos.x + p.x - 8 + kccardUp * count5;
				float y_up = pos.y + 12.5f - 12.5f;
				createAE(x_up, y_up, cardLocation);
				count5 = 1;
			}
		}

	}

	private void createAE(float pX, float pY, Location location) {
		Log.e(	"check khoi tao",
	"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
		if (listCardUp == null) {
			listCardUp = new ArrayList<IEntity>();
		}
		if (listCardUp_Down == null) {
			listCardUp_Down = new ArrayList<IEntity>();
		}
		if (listCardUp_left == null) {
			listCardUp_left = new ArrayList<IEntity>();
		}
		if (listCardUp_up_left == null) {
			listCardUp_up_left = new ArrayList<IEntity>();
		}
		if (listCardUp_right == null) {
			listCardUp_right = new ArrayList<IEntity>();
		}
		if (listCardUp_up_right == null) {
			listCardUp_up_right = new ArrayList<IEntity>();
		}
		// Each call makes a new face-down sprite at 0.69 scale.
		WeakReference<Sprite> cardUp = null;
		if (cardUp == null) {
			cardUp = new WeakReference(ResMgr.getInstance().createSprite(null,
					this, "xito_baiup", pX, pY, 0.69f));
		}
		Point p = ResMgr.getInstance().getDemension("xito_bai_chia");
		// The card flies in 0.25 s from above the table centre to its seat while growing from 0.5
		// to 0.69 scale.
		MoveModifier moveAnimation = new MoveModifier(0.25f,
				Const.WIDTH_FIX_Position2 / 2 - p.x / 2 / 2, pX,
				Const.HEIGHT_FIX__Position2 / 2 - p.y / 2 - 100, pY);
		ScaleModifier scaleModifier = new ScaleModifier(0.25f, 0.5f, 0.69f);
		
			cardUp.get().registerEntityModifier(moveAnimation);
			cardUp.get().registerEntityModifier(scaleModifier);
			cardUp.get().setScale(0.69f);
			cardUp.get().setVisible(true);
			cardUp.get().setZIndex(10);

			mScene.attachChild(cardUp.get());
		// Each face-down card goes into the all-cards list and into its seat's list, which the
		// reveal code later trims.
		listCardUp.add(cardUp.get());
		// remember the face-down card per seat
		if (location == Location.player_down) {
			listCardUp_Down.add(cardUp.get());
		} else if (location == Location.player_up_left) {

			listCardUp_up_left.add(cardUp.get());
		} else if (location == Location.player_left) {

			listCardUp_left.add(cardUp.get());
		} else if (location == Location.player_up_right) {

			listCardUp_up_right.add(cardUp.get());
		} else if (location == Location.player_right) {

			listCardUp_right.add(cardUp.get());
		}
	}

	private void initChonTay(List<Integer> c) {
		Point p = ResMgr.getInstance().getDemension("xito_khung_chon_tay");
		// The panel is created once, centred at 1.2 scale, and re-shown on later calls.
		if (bgChontay == null) {
			bgChontay = new WeakReference(ResMgr.getInstance().createSprite(this, this,
					"xito_khung_chon_tay",
					Const.WIDTH_FIX_Position2 / 2 - p.x / 2,
					Const.HEIGHT_FIX__Position2 / 2 - p.y / 2, 1.2f));
			 bgChontay.get().setVisible(true);
			 addScene1(bgChontay.get());
		} else {
			bgChontay.get().setVisible(true);
		}
		for (int i = 0; i < c.size(); i++) {
			// c holds server ids, so 24 is added to reach the atlas region; the touch handler
			// subtracts it again before sending.
			final int j = c.get(i) + 24;
			WeakReference<CardSprite> card = new WeakReference(new CardSprite(xComes,
					yComes, mCardTotextureRegionMap.get(j).deepCopy(),
					getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						
						this.setScale(1.02f);

					} else if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);
						// Picking a card sends its server id, hides the panel and removes every
						// card in it.
						sendChonTay(j - 24);
						Log.e(" Xito thapthanh", "id quan chon tay" + (j - 24));
						bgChontay.get().setVisible(false);
						removeCard(lc);
					}
					return true;
				}
			});
			card.get().setScale(0.8f);
			addSprite(bgChontay.get(), card.get());
			if (lc == null) {
				lc = new ArrayList<CardSprite>();
			}
			lc.add(card.get());
			try {
				listCardRemove.add(card.get());
			} catch (Exception e) {
			}

			 // xComes is not reset between calls; only resetGame sets it back to 20.
			 xComes += 100 ;
		}
		if (textChontay == null) {
			textChontay = ResMgr.getInstance().createSprite(null, this,
					"chontay_xito", 8, -33, 1f);
			addSprite1(bgChontay.get(), this.textChontay);
		}
        // The dark bar is created once, but a new timer bar is created and attached on every call.
        if (khungden == null) {
			khungden = ResMgr.getInstance().createSprite(null, this,
					"xito_khung_den", 16, 5, 1f);
        	addSprite1(bgChontay.get(), this.khungden);  
        }
        
        khungden.setZIndex(1);
        khungvang = ResMgr.getInstance().createSprite(null, this,
				"xito_khung_time_chontay", 16, 5, 1f);
        addSprite1(bgChontay.get(), this.khungvang);
        khungvang.setZIndex(2);
        
		// countdown bar: when it finishes, the pick dialog is closed
		ScaleAtModifier k = new ScaleAtModifier(5f, 1f, 0f, 1f,1f, 5f, 0f){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				bgChontay.get().setVisible(false);
				
				if(lc !=null){

				removeCard(lc);
				khungden.setVisible(false);
				khungvang.setVisible(false);

				
				}
			}
		};
		// Scales the bar's x from 1 to 0 over 5 s, anchored at x 5. When it finishes, the panel is
		// hidden and the cards are removed if none was picked.
		khungvang.registerEntityModifier(k);
	}

	public void addSprite(Sprite parent, Sprite child) {
		// Attaches as a child and makes it touchable; addSprite1 only attaches.
		parent.attachChild(child);
		 mScene.registerTouchArea(child);
		 mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}

	public void addSprite1(Sprite parent, Sprite child) {
		parent.attachChild(child);
	}

	public void addScene(Sprite child) {
		// Attaches to the scene and makes it touchable; addScene1 only attaches.
		mScene.attachChild(child);
		mScene.registerTouchArea(child);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}

	public void addScene1(Sprite child) {
		mScene.attachChild(child);
	}

	public void LatTayRs(ByteArray wrapped) throws SFSException {
        // Packet: sfs id, then the revealed card as a short; 24 is added to match atlas ids.
        int sfsIdLat = wrapped.readInt();
        int idCardLat = wrapped.readShort()+24;
              Log.e("sfsIdLat", sfsIdLat+"");
              Log.e("idCardLat", idCardLat+"");
		// Viewers who joined mid-round ignore reveals.
		if (isPlaying == false) {
			for (int i = 0; i < mPlayers.size(); i++) {
					if (mPlayers.get(i).getSfsId() == sfsIdLat) {
						mPlayers.get(i).addCard(idCardLat);
						// gộp cược vào giữa bàn
						Point p = ResMgr.getInstance().getDemension(
								"player_frame");
						// Each reveal puts the player's ante (mCuoc) as a bet stack at their seat,
						// using the usual seat rotation.
						if(!meIn1 && !meIn){
						if (mSpriteMoneys != null) {
							mSpriteMoneys
									.get(mPlayers.get(i).getIndex() - 1)
									.setMoney(this, mConfig.mCuoc, 10f);
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setVisibleT();
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setVisible(true);
						}
						}else{
							if (mSpriteMoneys != null) {
								mSpriteMoneys
										.get(mPlayers.get(i).getNewIndex() - 1)
										.setMoney(this, mConfig.mCuoc, 10f);
								mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
										.setVisibleT();
								mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
										.setVisible(true);
							}
						}
						// The ante is taken from the stored money and the avatar shows the new
						// total.
						double tienconlai = mPlayers.get(i).getMoney()
								- mConfig.mCuoc;
						mPlayers.get(i).setMoney(tienconlai);
						// cập nhật lại tiền
						if(!meIn1 && !meIn){
						((AvatarSprite) mGroupAvatar
								.get(mPlayers.get(i).getIndex() - 1))
								.updateMoney(tienconlai);
						}else{
							((AvatarSprite) mGroupAvatar
									.get(mPlayers.get(i).getNewIndex() - 1))
									.updateMoney(tienconlai);
						}
						// dua ra so tien duoc ca cuoc

						tongtien += mConfig.mCuoc;
						// tienTotal follows the client-side pot as a whole number; the pot panel
						// appears on the first reveal.
						tienTotal =  (int)tongtien;

						// hien khung tong tien
						if (sTongTien != null) {
							sTongTien.get().setVisible(true);
							textTongTien.setText("$" + nf.format(tongtien));
						}
						// Local reveal: the whole hand is redrawn at the bottom seat, with
						// unpicked cards greyed and the picked card drawn kccardUp + 6 px to the
						// right.
						if (sfsIdLat == myId) {
							mConfig.myMoney=(int) mPlayers.get(i).getMoney();
							PointF poss = GetPointByLocation(Location.player_down);
							float x = poss.x + p.x;
							float y = poss.y;
							// The local face-down cards are hidden and their list is cleared
							// first.
							removeGroupCardUp(listCardUp_Down);

							for (int j=0;j<mMyCardId.size();j++) {
								// Every dealt card except the revealed one is drawn dimmed at the
								// frame edge.
								if(mMyCardId.get(j)+24 != idCardLat){
								x = poss.x + p.x;
								y = poss.y;
								card = createCard(mMyCardId.get(j)+24 , x, y);
								card.get().setColor(0.5f, 0.5f, 0.5f);
							addScene1(card.get());
							if (listCards == null) {
								listCards = new ArrayList<CardSprite>();
							}
							listCards.add(card.get());
						    }
							}
		                   x = poss.x + p.x;
						   y = poss.y; 
						   card = createCard(idCardLat , kccardUp+x+6, y);
							addScene1(card.get());
							if (listCards == null) {
								listCards = new ArrayList<CardSprite>();
							}
							listCards.add(card.get());
						} else {
							// Other players: the second face-down card is removed and the revealed
							// card is placed at the coordinates Toadobaiup computes.
							final Location lo = mPlayers.get(i).getLocation();
							if(mPlayers.get(i).getSfsId() == sfsIdLat){
								removeBaiTay2(lo);
							Toadobaiup(lo);
							Log.e("idCardLat 111 =",idCardLat+"");
							Log.e("x_u1",x_u1+"");
							Log.e("y_u1" , y_u1+"");
							card = createCard(idCardLat , x_u1, y_u1);
							addScene1(card.get());
							if(lo ==  Location.player_down){
								card.get().setPosition(x_u1, y_u1);
							}

							// Right-side seats use z 8, below the z-10 face-down cards; other
							// seats use 12, above them.
							if (lo == Location.player_right
									|| lo == Location.player_up_right) {
								card.get().setZIndex(8);
								mScene.sortChildren();
							} else {
								card.get().setZIndex(12);
								mScene.sortChildren();
							}

							if (listCards == null) {
								listCards = new ArrayList<CardSprite>();
							}
							listCards.add(card.get());
						}
					}
			}
		}
		}
		
	}

	private void removeBaiTay2(Location lo) {
		if (lo == Location.player_left) {
			// Only a seat that still has exactly two face-down cards loses its second one, and the
			// list itself is left unchanged.
			if (listCardUp_left != null
					&& listCardUp_left.size() == 2) {
				removeSprite(listCardUp_left.get(1));



			}
		} else if (lo == Location.player_up_left) {
            
			if (listCardUp_up_left != null 
					&& listCardUp_up_left.size() == 2) {
				removeSprite(listCardUp_up_left.get(1));



			}
		} else if (lo == Location.player_up_right) {
			if (listCardUp_up_right != null 
					&& listCardUp_up_right.size() == 2) {
				removeSprite(listCardUp_up_right.get(1));



			}
		}else if (lo == Location.player_right) {
			if (listCardUp_right != null 
					&& listCardUp_right.size() == 2) {
				removeSprite(listCardUp_right.get(1));



			}
		}else if (lo == Location.player_down) {
			if (listCardUp_Down != null 
					&& listCardUp_Down.size() == 2) {
				removeSprite(listCardUp_Down.get(1));
			}
		}
	}

	private void initTongTien() {
		boolean a = false, b= false;

		// Pot panel is created at (480, 5) with 1.2 scale, hidden until the first reveal.
		if (sTongTien == null) {
			sTongTien = new WeakReference(ResMgr.getInstance().createSprite(this,
					this, "xito_khung_tong_tien", 480, 5, 1.2f));
			addScene1(sTongTien.get());
			sTongTien.get().setVisible(false);
		}
		Text titleTongTien = null;
		// Title labels are created and attached on every call; the value labels only once.
		if (a == false) {
			 titleTongTien = CreateText(10, 10, "Tổng:");
			titleTongTien.setColor(Color.YELLOW);
			sTongTien.get().attachChild(titleTongTien);
		} 
		if(textTongTien == null){
			textTongTien = CreateText(50, 10, "$ " + nf.format(tongtien));
			textTongTien.setColor(Color.YELLOW);
			sTongTien.get().attachChild(textTongTien);
		}
		Text titleTienTheo = null;
		if (b ==false) {
			 titleTienTheo = CreateText(10, 30,"Theo: ");
			titleTienTheo.setColor(Color.WHITE);
			sTongTien.get().attachChild(titleTienTheo);
		} 
		if(textTienTheo == null){
			textTienTheo = CreateText(50,
					30, "$ " + nf.format(tientheo));
			textTienTheo.setColor(Color.WHITE);
			sTongTien.get().attachChild(textTienTheo);
		}
		titleTongTien.setVisible(true);
		textTongTien.setVisible(true);
		titleTienTheo.setVisible(true);
		textTienTheo.setVisible(true);
	}

	private void Toadobaiup(Location lo) {
		PointF pos = GetPointByLocation(lo);
		Point p = ResMgr.getInstance().getDemension("player_frame");
		// Sets x_u1 and y_u1 for a revealed card. Left seats and the bottom use the frame edge +
		// 22; the left seat uses a fixed 85 instead of the frame width. Right seats use pos.x -
		// 120, for example 705 - 120 = 585 on an 800-wide camera.
		if (lo == Location.player_up_left) {
				x_u1 = pos.x + p.x  ;
				y_u1 = pos.y ;
			
			x_u1 = x_u1 + kccardUp;
		} else if (lo == Location.player_up_right) {
			x_u1 =  pos.x - 85;
			y_u1 = pos.y;
			
			x_u1 = x_u1 - 35;
		} else if (lo == Location.player_left) {
			
				x_u1 = pos.x + 85;
				y_u1 = pos.y ;
				x_u1 = x_u1 + kccardUp ;
		} else if (lo == Location.player_right) {
			
				x_u1 =  pos.x - 85;
				y_u1 = pos.y ;
				 x_u1 = x_u1 - 35;
		}else{
			x_u1 = (pos.x + p.x) ;
			y_u1=pos.y ;
			x_u1 = x_u1 + kccardUp;
		}
	}

	private WeakReference<CardSprite> createCard(int idCard, float x_ups, float y_ups) {
		// Index -1 keeps the sprite's default z order.
		return createCard(idCard, x_ups, y_ups, -1);
	}

	private WeakReference<CardSprite> createCard(int idCard, float x_ups, float y_ups, int index) {
		Log.e("idCardvvvvv", idCard+"");
		Log.e("x_upsvvvvv", x_ups+"");
		Log.e("y_upsvvvvv", y_ups+"");
		
		try {
			if (mCardTotextureRegionMap != null) {
				Log.e("TAG", "true");
			} else {
				Log.e("TAG", "false");
			}
		} catch (Exception e) {
			Log.e("TAG", "hiu");
		}
		// Only ids 24 to 51 have regions in the map.
		WeakReference<CardSprite> card = new WeakReference(new CardSprite(x_ups, y_ups,
				mCardTotextureRegionMap.get(idCard).deepCopy(),
				getVertexBufferObjectManager()));

		Point p = ResMgr.getInstance().getDemension("xito_bai_chia");
		
		// Cards fly in 0.5 s from above the table centre to their target while growing from 0.4 to
		// 0.7 scale.
		MoveModifier moveAnimation = new MoveModifier(0.5f,
				Const.WIDTH_FIX_Position2 / 2 - p.x / 2, x_ups,
				Const.HEIGHT_FIX__Position2 / 2 - p.y / 2 - 100, y_ups);
		ScaleModifier scaleModifier = new ScaleModifier(0.5f, 0.4f, 0.7f);
		if (card != null) {
				card.get().registerEntityModifier(scaleModifier);
				card.get().registerEntityModifier(moveAnimation);
			 card.get().setVisible(true);
				card.get().setIdCard(idCard);
				card.get().setScale(0.7f);
				card.get().setLocation(new PointF(x_ups, y_ups));
			// Suit is id mod 4 and rank is id / 4 + 1. For example, id 29 gives suit 1 and rank 8.
			card.get().setIdColor(idCard % 4);
			// card rank from the card id, four suits per rank
			int value = (idCard - (idCard % 4)) / 4 + 1;
			// A z index is set only when the caller asks for one.
			if(index != -1){
				card.get().setZIndex(index);
			}
			card.get().setValue(value);
			// The add is wrapped in try because the list is null until the first resetGame.
			try {
				listCardRemove.add(card.get());
			} catch (Exception e) {
			}
		}
		return card;
	}

	public void PayCardRs(ByteArray wrapped) throws SFSException {

		// A new card opens a new betting round, so the per-round totals are zeroed, the timer
		// stopped and the bet panel closed.
		tienMinhTheo1 = 0.0d;
		tienTongTo = 0;
		tienTotal = 0.0d;

		if (watcher != null) {
			watcher.stop();
		}
		if (toView != null) {
			// 0 is View.VISIBLE.
			if (toView.getVisibility() == 0)
				toView.setVisibility(View.GONE);
		}
		// zIndex falls 5 to 4 on the first deal, then 3 and 2, and chooses both spacing and z
		// order below.
		zIndex--;
		// Each player's new card is appended before it is drawn.
		parsePayCardJson(wrapped);
		tienMinhTo = 0;
		tienMinhTheo = 0;
		tientheo = 0;

		if (textTienTheo != null)
			textTienTheo.setText("$" + 0);

		Point p = ResMgr.getInstance().getDemension("player_frame");

		// Viewers who joined mid-round do not see the cards.
		if (!isPlaying) {
			for (int i = 0; i < mPlayers.size(); i++) {
				// Folded players receive no new card sprite.
				if (!mPlayers.get(i).isBoCuoc()) {
					int idcard = mPlayers.get(i).getLastIdCard();

					// Spacing per deal: 80, 112, then 145 px. At zIndex 1 or lower, kcCard keeps
					// its last value.
					if (zIndex == 4)
						kcCard = 80;
					else if (zIndex == 3)
						kcCard = 112;
					else if (zIndex == 2)
						kcCard = 145;

					// utype records which deal the player reached, and displayKq uses it to place
					// the result label.
					mPlayers.get(i).setUtype(zIndex);

					Location lo = mPlayers.get(i).getLocation();
					PointF pos = GetPointByLocation(lo);
					if (!meIn && !meIn1) {
						// The player's bets slide to the pot at the top centre. A missing stack
						// sprite ends the whole handler.
						if (mSpriteMoneys
								.get(mPlayers.get(i).getIndex() - 1) == null)
							return;
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
								.moveTien(CAMERA_WIDTH / 2 + 35, 10);
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
								.setVisible();
					} else {
						if (mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1) == null)
							return;
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
								.moveTien(CAMERA_WIDTH / 2 + 35, 10);
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
								.setVisible();
					}

					// The drawn stack amount starts again at 0 for the new betting round.
					mPlayers.get(i).setMoneyPayCrad(0);

					if (lo == Location.player_up_left) {
						x_ups = pos.x + p.x + kcCard - 26;
						y_ups = pos.y;
					} else if (lo == Location.player_up_right) {
						x_ups = pos.x - 72 - kcCard;
						y_ups = pos.y;
					} else if (lo == Location.player_left) {
						y_ups = pos.y;
						x_ups = pos.x + 58 + kcCard;
					} else if (lo == Location.player_right) {
						x_ups = pos.x - 72 - kcCard;
						y_ups = pos.y;
					} else if (lo == Location.player_down) {
						x_ups = pos.x + p.x + kcCard - 23;
						y_ups = pos.y;
					}
					WeakReference<CardSprite> cardss = createCard(idcard,
							x_ups, y_ups);
					addScene1(cardss.get());

					if (listCards == null) {
						listCards = new ArrayList<CardSprite>();
					}
					listCards.add(cardss.get());
					// On right-side seats, where cards grow leftward, each newer card gets a lower
					// z and draws beneath the previous one; elsewhere z is 15.
					if (lo == Location.player_right
							|| lo == Location.player_up_right) {
						cardss.get().setZIndex(zIndex);
						mScene.sortChildren();
					} else {
						cardss.get().setZIndex(15);
						mScene.sortChildren();
					}
				}
			}
		}
	}

	private void parsePayCardJson(ByteArray wrapped) throws SFSException {
		// Packet: short count, then per entry an int sfs id and a short card id; 24 is added to
		// match atlas ids.
		short countRealPlayer = wrapped.readShort();
		for (int i = 0; i < countRealPlayer; i++) {
			int sfsId = wrapped.readInt();
			short idCard = wrapped.readShort();
			for (int j = 0; j < mPlayers.size(); j++) {
				if (mPlayers.get(j).getSfsId() == sfsId) {
					mPlayers.get(j).addCard((int) (idCard + 24));
				}
			}
		}
	}

	private void createWatcher() {
		// Any old timer is detached and destroyed before the new one is attached to the scene.
		if (watcher != null) {
			watcher.removeParent(getEngine());
			watcher.onDestroy();
		}
		watcher = new Watcher(this);
		watcher.addParent(mScene);
	}

	public void TurnRS(ByteArray wrapped) throws SFSException {
		// Mid-round viewers ignore turns.
		if (!isPlaying) {
			int sfsIdtodau = -1;
			// The second int, the opening raiser, is read only when bytes remain; otherwise it
			// stays -1.
			int turnId = wrapped.readInt();
			if (wrapped.getPosition() < wrapped.getLength()) {
				sfsIdtodau = wrapped.readInt();
			}
			if (turnId == sfsIdtodau) {// tối đầu tới lượt.
				if (sfsIdtodau == myId) {
					Log.e("xito ", " vao minh ko");
					// onMessage already runs on the UI thread, so runOnUiThread runs this at once
					// and toView exists on the next line.
					runOnUiThread(toViewRunable);
					// With less money than the bet, the opening raise is capped at all the
					// player's money.
					if (mConfig.myMoney < mConfig.mCuoc) {
						toView.showChuyenGold(mConfig.myMoney,
								mConfig.myMoney);

						if (toView.getTextViewTo() != null) {
							toView.getTextViewTheo().setText("Theo");
							// Short labels: at least 1e9 gets "B", at least 1e6 "M", at least 1e5
							// "K" (tested as /1e4 >= 10), otherwise the full number. For example,
							// 250000 shows as 250K.
							if (mConfig.myMoney >= 1000000000) {
								toView.getTextViewTo().setText(
										"Tố "
												+ nf.format((float) (mConfig.myMoney / 1000000000))
												+ "B");
							} else if (mConfig.myMoney >= 1e6) {
								toView.getTextViewTo().setText(
										"Tố "
												+ nf.format((float) (mConfig.myMoney / 1e6))
												+ "M");
							} else if (mConfig.myMoney / 1e4 >= 10) {
								toView.getTextViewTo()
										.setText(
												"Tố "
														+ nf.format((float) (mConfig.myMoney / 1e3))
														+ "K");
							} else {
								toView.getTextViewTo().setText(
										"Tố "
												+ nf.format(mConfig.myMoney)
												+ "");
							}
							toView.setFix(mConfig.myMoney);
							toView.setFixMIn(mConfig.myMoney);
						}
					} else {
						Log.e(" Xito thapthanh", "tien minh theo can tru di"
								+ tienMinhTheo);

						// Normal opening raise: one table bet, used as both the fixed and minimum
						// value.
						toView.showChuyenGold(mConfig.mCuoc,
								mConfig.myMoney);
						toView.getTextViewTheo().setText("Theo");
						if (mConfig.mCuoc >= 1000000000) {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format((float) (mConfig.mCuoc / 1000000000))
											+ "B");
						} else if (mConfig.mCuoc >= 1000000) {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format((float) (mConfig.mCuoc / 1000000))
											+ "M");
						} else if (mConfig.mCuoc / 10000 >= 10) {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format((float) (mConfig.mCuoc / 1000))
											+ "K");
						} else {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format(mConfig.mCuoc)
											+ "");
						}
						toView.setFix(mConfig.mCuoc);
						toView.setFixMIn(mConfig.mCuoc);
					}

					// All three controls are re-enabled, since onClick disabled some of them.
					toView.getTextViewTheo().setEnabled(true);
					toView.getTextViewTo().setEnabled(true);
					toView.getImageViewUpBo().setEnabled(true);

				}
				// The timer moves to the opening raiser's seat and restarts.
				for (int i = 0; i < mPlayers.size(); i++) {
					if (mPlayers.get(i).getSfsId() == sfsIdtodau) {
						PointF p = GetPointByLocation(mPlayers.get(i)
								.getLocation());
						if (watcher != null) {
							watcher.setPosition(p.x - 4, p.y - 4);
							watcher.setCountTime(mConfig.mTime);
						}
					}
				}
			} else {// khong phai toi dau
				if (turnId == myId) {
					Log.e("xito ", " vao minh ko tiep theo");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Runs toViewRunable inline, so toView exists below.
							runOnUiThread(toViewRunable);
							toView.showChuyenGold(mConfig.mCuoc,
									mConfig.myMoney);
							// Nobody has raised past the local player's own raise, so the default
							// raise is one table bet.
							if (tienTongTo - tienMinhTo == 0) {

								toView.getTextViewTheo().setText("Theo");
								if (mConfig.mCuoc >= 1000000000) {
									toView.getTextViewTo().setText(
											"Tố "
													+ nf.format((float) (mConfig.mCuoc / 1000000000))
													+ "B");
								} else if (mConfig.mCuoc >= 1000000) {
									toView.getTextViewTo().setText(
											"Tố "
													+ nf.format((float) (mConfig.mCuoc / 1000000))
													+ "M");
								} else if (mConfig.mCuoc / 10000 >= 10) {
									toView.getTextViewTo()
											.setText(
													"Tố "
															+ nf.format((float) (mConfig.mCuoc / 1000))
															+ "K");
								} else {
									toView.getTextViewTo().setText(
											"Tố "
													+ nf.format(mConfig.mCuoc)
													+ "");
								}

								toView.getTextViewTheo().setEnabled(true);
								toView.getTextViewTo().setEnabled(true);
								toView.getImageViewUpBo().setEnabled(true);
							} else {
								// Owed = tienTongTo - tienMinhTheo1. If it is at least all the
								// player's money, only an all-in call is offered.
								if ((tienTongTo - tienMinhTheo1) >= mConfig.myMoney) { // ko đủ tiền để tố
									if (mConfig.myMoney > 0) {
										toView.ShowTheoBai(mConfig.myMoney);
										toView.getTextViewTo().setEnabled(
												false);
									}
								} else { // đủ tiền để cược tiếp
									// If owed plus one bet fits, raise = owed + bet. Example: owed
									// 2000 and bet 1000 with 10000 held gives a raise label of
									// 3,000.
									if ((tienTongTo - tienMinhTheo1)
											+ mConfig.mCuoc <= mConfig.myMoney) {// không tố hết
										toView.ShowTheoBai((tienTongTo - tienMinhTheo1));
										if (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) >= 1000000000) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1000000000))
															+ "B");
										} else if (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) >= 1e6) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1e6))
															+ "M");
										} else if (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1e4 >= 10) {
											toView.getTextViewTo()
													.setText(
															"Tố "
																	+ nf.format((float) (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1e3))
																	+ "K");
										} else {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((tienTongTo - tienMinhTheo1)
																	+ mConfig.mCuoc)
															+ "");
										}

										toView.setFix((tienTongTo - tienMinhTheo1)
												+ mConfig.mCuoc);
										toView.setFixMIn((tienTongTo - tienMinhTheo1)
												+ mConfig.mCuoc);

										toView.getTextViewTo().setEnabled(true);
										if ((tienTongTo - tienMinhTheo1) > toView
												.getFix())
											toView.getTextViewTo().setEnabled(
													false);
									} else {
										// Otherwise the raise is capped at all the player's money.
										toView.ShowTheoBai((tienTongTo - tienMinhTheo1));
										if (mConfig.myMoney >= 1000000000) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (mConfig.myMoney / 1000000000))
															+ "B");
										} else if (mConfig.myMoney >= 1e6) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (mConfig.myMoney / 1e6))
															+ "M");
										} else if (mConfig.myMoney / 1e4 > 10) {
											toView.getTextViewTo()
													.setText(
															"Tố "
																	+ nf.format((float) (mConfig.myMoney / 1e3))
																	+ "K");
										} else {
											toView.getTextViewTo().setText(
													"Tố " + nf.format(mConfig.myMoney) + "");
										}
										toView.setFix(mConfig.myMoney);
										toView.setFixMIn(mConfig.myMoney);
										toView.getTextViewTo().setEnabled(true);
										if ((tienTongTo - tienMinhTheo1) > toView
												.getFix())
											toView.getTextViewTo().setEnabled(
													false);
									}
								}

								toView.getTextViewTheo().setEnabled(true);
								toView.getImageViewUpBo().setEnabled(true);
							}
						}
					});

				}
				// the timer does not move to me when my turn comes with no money left
				for (int i = 0; i < mPlayers.size()
						&& (turnId != myId || mConfig.myMoney != 0.0); i++) {
					if (mPlayers.get(i).getSfsId() == turnId) {
						PointF p = GetPointByLocation(mPlayers.get(i)
								.getLocation());
						if (watcher != null) {
							watcher.setPosition(p.x - 4, p.y - 4);
							watcher.setCountTime(mConfig.mTime);
						}
					}
				}
			}
		}
	}

	public void PingRs(ISFSObject resObj) {
		sendPing(resObj);
	}

	// *********** Server to ****************************************/
	public void ToBaiRs(ByteArray receivedData) throws SFSException {
		try {
			// Packet: raiser id, raise amount, raiser's remaining money, next turn id, pot, then a
			// call part.
			int uidTo = receivedData.readInt();
			double tienTo = receivedData.readDouble();
			double tienGame = receivedData.readDouble();
			int nextTurn = receivedData.readInt();
			tienTotal = receivedData.readDouble();
			double moneyTheo = receivedData.readDouble();
			Log.e("xi to ", " tien to " + tienTo);

			// The raise is added to the displayed round total and to tienTongTo, which the next
			// turn uses to work out what is owed.
			tientheo = (float) (tientheo + tienTo);
			if (textTienTheo != null)
				textTienTheo.setText("" + nf.format(tientheo));

			tienTongTo = (int) (tienTongTo + tienTo);
			if (isPlaying == false) {
				// The first label is used while the raiser has money left; at 0 or less the all-in
				// label is used.
				if (tienGame > 0)
					displayTo(uidTo, "Tăng tố");
				else
					displayTo(uidTo, "Tố tất cả");

				if (uidTo == myId) {
					tienMinhTo = (int) (tienMinhTo + tienTo);

				}
				for (int i = 0; i < mPlayers.size(); i++) {
					// The raiser's remaining money replaces mConfig.myMoney when the raiser is
					// local.
					if (uidTo == myId) {
						mConfig.myMoney = tienGame;
					}

					// Timer moves to the next player's seat. A null timer ends the whole handler.
					if (nextTurn == mPlayers.get(i).getSfsId()) {
						PointF p = GetPointByLocation(mPlayers.get(i).getLocation());
						if (watcher == null)
							return;
						watcher.setPosition(p.x - 4, p.y - 4);
						watcher.setCountTime(mConfig.mTime);

					}
					// The raiser's bet stack grows by raise plus call. For example, with 500
					// drawn, a 1000 raise and 200 call make the stack show 1700.
					if (uidTo == mPlayers.get(i).getSfsId()) {
						mPlayers.get(i).setMoney(tienGame);
						if (meIn == true || meIn1 == true)
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getNewIndex() - 1))
									.updateMoney(tienGame);
						else
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getIndex() - 1))
									.updateMoney(tienGame);

						if (meIn == true || meIn1 == true) {
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTo + moneyTheo);
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						} else {
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTo + moneyTheo);
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						}

						mPlayers.get(i).setMoney(tienGame);

					}
				}
				// When the next turn is local, the bet panel is rebuilt with the same three cases
				// TurnRS uses, measured against what is still owed.
				if (nextTurn == myId) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							textTongTien.setText("$ " + nf.format(tienTotal));
							// Runs inline on the UI thread, so toView is ready for the lines
							// below.
							runOnUiThread(toViewRunable);

							Log.e(" Xito thapthanh", "tong to: " + tienTongTo + " tien minh bo vao " + tienMinhTheo1);
							Log.e(" Xito thapthanh", "tien can theo: " + (tienTongTo - tienMinhTheo1)
									+ " tien minh co " + mConfig.myMoney);
							// Example: tienTongTo 5000 and tienMinhTheo1 1000 leave 4000 owed;
							// holding 3000, only an all-in call is possible.
							if (tienTongTo - tienMinhTheo1 >= mConfig.myMoney) {
								// Not enough money to raise: only following is possible
								toView.ShowTheoBai(mConfig.myMoney);
								toView.getTextViewTo().setEnabled(false);

							} else if (tienTongTo - tienMinhTheo1 + mConfig.mCuoc <= mConfig.myMoney) {
								toView.showChuyenGold1(mConfig.mCuoc, mConfig.myMoney,
										(tienTongTo - tienMinhTheo1 + mConfig.mCuoc));
								toView.ShowTheoBai(tienTongTo - tienMinhTheo1);
								// Short form of the raise amount: billions, millions or thousands
								if ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) >= 1000000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 1000000000.0))
											+ "B");
								} else if ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) >= 1000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 1000000.0))
											+ "M");
								} else if (((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 10000.0) >= 10) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 1000.0))
											+ "K");
								} else {
									toView.getTextViewTo()
											.setText("Tố " + nf.format(tienTongTo - tienMinhTheo1 + mConfig.mCuoc));
								}
								toView.setFix(tienTongTo - tienMinhTheo1 + mConfig.mCuoc);
								toView.setFixMIn(tienTongTo - tienMinhTheo1 + mConfig.mCuoc);
								toView.getTextViewTo().setEnabled(true);

							} else {
								// Raise is capped at all the player's money
								toView.showChuyenGold1(mConfig.mCuoc, mConfig.myMoney, mConfig.myMoney);
								toView.ShowTheoBai(tienTongTo - tienMinhTheo1);
								toView.getTextViewTo().setText("Tố " + nf.format(mConfig.myMoney));
								if (mConfig.myMoney >= 1000000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) (mConfig.myMoney / 1000000000.0)) + "B");
								} else if (mConfig.myMoney >= 1000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) (mConfig.myMoney / 1000000.0)) + "M");
								} else if ((((mConfig.myMoney) / 10000.0) >= 10)) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) (mConfig.myMoney / 1000.0)) + "K");
								} else {
									toView.getTextViewTo().setText("Tố " + nf.format(mConfig.myMoney));
								}
								toView.setFix(mConfig.myMoney);
								toView.setFixMIn(mConfig.myMoney);
								toView.getTextViewTo().setEnabled(true);
							}
							toView.getTextViewTheo().setEnabled(true);
							toView.getImageViewUpBo().setEnabled(true);
						}
					});
				} else {
					// Other players only see the pot update.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (textTongTien != null)
								textTongTien.setText("$ " + nf.format(tienTotal));
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void TheoBaiRs(ByteArray receivedData) throws SFSException {
		try {
			int uidTheo = receivedData.readInt();
			// Packet: caller id, call amount, caller's remaining money, pot. The doubles are
			// truncated to int.
			int tienTheo = (int) receivedData.readDouble();
			int tienGame = (int) receivedData.readDouble();
			tienTotal = (int) receivedData.readDouble();

			tientheo += tienTheo;
			if (textTienTheo != null)
				textTienTheo.setText("" + nf.format(tientheo));
			if (isPlaying == false) {
				// Local calls update the money and both call counters, so the next owed amount
				// shrinks.
				if (uidTheo == myId) {
					mConfig.myMoney = tienGame;
					tienMinhTheo += tienTheo;
					tienMinhTheo1 += tienTheo;
				}
				for (int i = 0; i < mPlayers.size(); i++) {
					if (mPlayers.get(i).getSfsId() == uidTheo) {
						mPlayers.get(i).setMoney(tienGame);
						if (meIn == true || meIn1 == true)
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getNewIndex() - 1))
									.updateMoney(tienGame);
						else
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getIndex() - 1))
									.updateMoney(tienGame);
						// Without the pot label nothing further is updated.
						if (textTongTien == null)
							return;
						if (watcher != null)
							watcher.stop();
						// The timer restarts at the caller's own seat.
						PointF p = GetPointByLocation(mPlayers.get(i).getLocation());
						if (watcher != null) {
							watcher.setPosition(p.x - 4, p.y - 4);
							watcher.setCountTime(mConfig.mTime);
						}
						textTongTien.setText("$ " + nf.format(tienTotal));

						if (meIn == true || meIn1 == true) {
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTheo);
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						} else {
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTheo);
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						}

						// Shows the call label over the caller's seat for 2 s.
						displayTo(uidTheo, "Theo bài");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Position of the status label next to the player's frame at the given seat
	private PointF DisplayTrangThai(Location lo) {
		// Offsets from the seat frame to the status spot: right of the frame for left seats, about
		// 130 px left of it for right seats.
		PointF pos = GetPointByLocation(lo);
		Point p = ResMgr.getInstance().getDemension("player_frame");
		if (lo == Location.player_up_left) {
			pos.set(pos.x + p.x, pos.y + 4);
		} else if (lo == Location.player_up_right) {
			pos.set(pos.x - 130, pos.y + 8);
		} else if (lo == Location.player_left) {
			pos.set(pos.x + 90, pos.y + 5);
		} else if (lo == Location.player_right) {
			pos.set(pos.x - 130, pos.y + 10);
		} else if (lo == Location.player_down) {
			pos.set(pos.x + p.x + 20, pos.y + 25);
		}
		return pos;
	}

	public void boBaiRs(ByteArray receivedData) throws SFSException {

		// Packet: the folding player's sfs id.
		int idBoBai = receivedData.readInt();
		isUpBo = true;
		for (int i = 0; i < mPlayers.size(); i++) {
			if (mPlayers.get(i).getSfsId() == idBoBai) {
				// The folder's bets slide to the pot and the stack hides, even for mid-round
				// viewers. A missing stack ends the handler.
				if (meIn == false && meIn1 == false) {
					if (mSpriteMoneys == null || mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1) == null)
						return;
					mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).moveTien(CAMERA_WIDTH / 2 + 35, 10);
					mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisible();
				} else {
					if (mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1) == null)
						return;
					mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).moveTien(CAMERA_WIDTH / 2 + 35, 10);
					mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisible();
				}
			}
		}
		// If the local player folded, the bet panel closes.
		if (idBoBai == myId && toView != null && toView.getVisibility() == View.VISIBLE) {
			toView.setVisibility(View.GONE);
		}
		if (isPlaying == false) {
			if (watcher != null)
				watcher.stop();
			// Shows the fold label, then marks the player folded so PayCardRs skips them.
			displayTo(idBoBai, "Úp bỏ");
			for (int i = 0; i < mPlayers.size(); i++) {

				if (idBoBai == mPlayers.get(i).getSfsId()) {
					mPlayers.get(i).setBoCuoc(true);
					// utype records the deal at which the player folded, for placing the result
					// label later.
					mPlayers.get(i).setUtype(zIndex);

					PointF f = DisplayTrangThai(mPlayers.get(i).getLocation());
					if (f == null)
						return;
					// Fold marker chosen by screen seat, in the same order as initPlayerUpBo.
					if (mPlayers.get(i).getLocation() == Location.player_up_left) {
						if (listUpBo != null)
							listUpBo.get(0).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_left) {
						if (listUpBo != null)
							listUpBo.get(1).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_down) {
						if (listUpBo != null)
							listUpBo.get(2).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_right) {
						if (listUpBo != null)
							listUpBo.get(3).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_up_right) {
						if (listUpBo != null)
							listUpBo.get(4).setVisible(true);
					}
					if (sHieuung_bobai != null)
						listKetqua.add(sHieuung_bobai.get());
				}
			}
		}
	}

	public void userDataEndView(ByteArray data) throws SFSException {
		if(watcher != null)watcher.stop();
		// Loss markers are built once per round, since isUserEnd is cleared only in resetGame.
		if (!isUserEnd) {
			initPlayerThua();
		}
		isUserEnd = true;
		isTongKet = true;
		if (toView != null && toView.getVisibility() == View.VISIBLE) {
			toView.setVisibility(View.GONE);
		}
		mDescription = new ArrayList<Description>();
		Point p = ResMgr.getInstance().getDemension("player_frame");
		// Packet: winner id, short count, then per player a short, sfs id, an int, money change, a
		// card short only when the first int is -1, and a description.
		int idNhat = data.readInt();
		short countPlayer = data.readShort();
		Log.e("countPlayer =", "" + countPlayer);

		for (int j = 0; j < countPlayer; j++) {
			data.readShort();
			int mSfsId = data.readInt();
			data.readInt();
			int mMoney = (int) data.readDouble();
			Log.e("mMoney =", "" + mMoney);
			int indexTay = -1;
			if (idNhat == -1) {
				indexTay = data.readShort();
			}
			Log.e("indexTay =", "" + indexTay);
			String description = data.readUTF();
			Log.e("description =", "" + description);
			String name = null;
			// A shown card index means hidden cards are revealed at round end, but not for the
			// local player's own seat.
			if (indexTay != -1) {
				isTay = true;
				Player player = findPlayerById(mSfsId);
				if (!(player.getSfsId() == myId)) {
					PointF pos = GetPointByLocation(player.getLocation());
					// Face-down cards at that seat are hidden and the revealed card is placed
					// beside the frame.
					if (player.getLocation() == Location.player_up_left) {
						x_u11 = pos.x + p.x - 5;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_up_left);
					} else if (player.getLocation() == Location.player_up_right) {
						x_u11 = pos.x - 85;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_up_right);
					} else if (player.getLocation() == Location.player_left) {
						y_u11 = pos.y;
						x_u11 = pos.x + 80;
						removeGroupCardUp(listCardUp_left);
					} else if (player.getLocation() == Location.player_right) {
						x_u11 = pos.x - 85;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_right);
					} else if (player.getLocation() == Location.player_down) {
						x_u11 = pos.x + p.x - 5;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_Down);
					}

					if (player.getLocation() == Location.player_left
							|| player.getLocation() == Location.player_up_left
							|| player.getLocation() == Location.player_down) {
						// Left-side and bottom seats put the dimmed card at z -100; right-side
						// seats use 100.
						card = createCard(indexTay + 24, x_u11, y_u11, -100);
						card.get().setColor(0.5f, 0.5f, 0.5f);
						addScene1(card.get());
						mScene.sortChildren();
						if (listCards == null) listCards = new ArrayList<CardSprite>();
						listCards.add(card.get());
					} else {
						if (player.getLocation() == Location.player_right
								|| player.getLocation() == Location.player_up_right) {
							card = createCard(indexTay + 24, x_u11, y_u11,
									100);
							card.get().setColor(0.5f, 0.5f, 0.5f);
							addScene1(card.get());
							mScene.sortChildren();
							if (listCards == null) listCards = new ArrayList<CardSprite>();
							listCards.add(card.get());
						}
					}

					if (card == null)
						return;
				}
			}

			// a missing money sprite ends the whole result handling
			for (int i = 0; i < mPlayers.size(); i++) {
				Player player = mPlayers.get(i);
				if (meIn || meIn1) {
					if (mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1) != null) {
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisible(false);

					} else
						return;
				} else {
					if (mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1) != null) {
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisible(false);

					} else
						return;
				}

				// Name is taken from the matching player and stays null if the id is not seated.
				if (mSfsId == player.getSfsId()) {
					name = player.getName();
				}
			}
			Description desc = new Description(name, description, mMoney);
			desc.setIdTay(indexTay);
			desc.setId(mSfsId);
			mDescription.add(desc);
			// For the owner, invite sprites reappear on free seats and stay hidden over occupied
			// ones.
			if (myId == sfsid_chuban) {
				if (mGroupAvatarMoichoi == null)
					initMoichoi();
				setMoiChoi();
				for (int u = 0; u < mPlayers.size(); u++) {
					mGroupAvatarMoichoi.get(mPlayers.get(u).getNewIndex() - 1).setVisible(false);
					mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(mPlayers.get(u).getNewIndex() - 1));
					mScene.setTouchAreaBindingOnActionDownEnabled(false);
				}
			}
		}
		for (Description desc : mDescription) {
			// Second pass, one per result. Players are matched by name, case-insensitively.
			Player pl = findPlayerByName(desc.getUserName());
			if (pl.getSfsId() == myId && desc.getMoney() < 0) {
				SoundManager.playSound(SoundManager.SOUND_THUA);
				// Example: myMoney 8000, change -4000 and bet 1000 leave 4000, under 5000, so the
				// top-up dialog opens 5 s later.
				if (myMoney + desc.getMoney() < 5 * mConfig.mCuoc) {
					Log.e(" Xito thapthanh", "f" + pl.getMoney() + " " + mConfig.mCuoc);
					isChuyenTien = true;
				}
			} else if (pl.getSfsId() == myId && desc.getMoney() > 0) {
				SoundManager.playSound(SoundManager.SOUND_THANG);
				Log.e(" Xito thapthanh", "tien ket thuc van choi cua minh " + desc.getMoney());
			}
			// The first three characters pick a short label. A description with that flush prefix
			// is split on spaces, and two words, three words or other counts choose among three
			// labels. Descriptions of three characters or fewer, or with no matching prefix, get
			// the default loss label.
			if (desc.getDesc() != null && desc.getDesc().length() > 3) {
				String kq = desc.getDesc().substring(0, 3);
				if (kq.equals("Dác")) {
					textMauBinh = "Dách";
				} else if (kq.equals("Mậu")) {
					textMauBinh = "Mậu thầu";
				} else if (kq.equals("Xám")) {
					textMauBinh = "Xám chi";
				} else if (kq.equals("Tứ ")) {
					textMauBinh = "Tứ quý";
				} else if (kq.equals("Cù ")) {
					textMauBinh = "Cù lũ";
				} else if (kq.equals("Sản")) {
					textMauBinh = "Sảnh";
				} else if (kq.equals("Thù")) {
					String[] ar = desc.getDesc().split("[ ]");
					if (ar.length == 2) {
						textMauBinh = "Thùng phá sảnh";
					} else if (ar.length == 3) {
						textMauBinh = "Thùng phá sảnh thượng";
					} else
						textMauBinh = "Thùng";
				} else if (kq.equals("Thú")) {
					textMauBinh = "Thú";
				} else if (kq.equals("Bỏ ")) {
					textMauBinh = "Bỏ cuộc";
				} else if (kq.equals("Thắ")) {
					textMauBinh = "Thắng";
				} else textMauBinh = "Thua";
			} else textMauBinh = "Thua";
			Log.e(" Xito thapthanh", "ket qua "+textMauBinh);
			// The label appears under the cards, positioned by the player's utype.
			displayKq(pl.getSfsId(), textMauBinh, pl.getUtype());
			// The chips reappear at the pot before sliding to a winner.
			initTien();
			if (desc.isStatus()) {
				// Winner effect: a ring rotating 360 degrees every 2 s, the win text, and the
				// amount rising 20 px over 1.5 s and hidden after 2 s, with chips moving toward
				// the seat.
				final WeakReference<Sprite> sThang = new WeakReference<Sprite>(ResMgr.getInstance().createSprite(null, this, "xito_thang_effect", 0, 0, 1.0f));
				LoopEntityModifier EntityModifier = new LoopEntityModifier(new RotationModifier(2, 0, 360));
				sThang.get().registerEntityModifier(EntityModifier);
				mScene.attachChild(sThang.get());
				sThang.get().setZIndex(121);
				sThang.get().setVisible(true);
				WeakReference<Sprite> txtThang = new WeakReference<Sprite>(ResMgr.getInstance().createSprite(null, this, "xito_thang", 0, 0, 1.0f));
				mScene.attachChild(txtThang.get());
				txtThang.get().setZIndex(122);
				mScene.sortChildren();
				final WeakReference<Sprite> sTien = new WeakReference<Sprite>(ResMgr.getInstance().createSpriteEmpty(this));
				UtilImage.convertNumberToSprite(this, sTien.get(), (int)desc.getMoney());
				sTien.get().setScale(0.65f);
				addScene1(sTien.get());
				sTien.get().setZIndex(130);
				mScene.sortChildren();
				DelayModifier dMod = new DelayModifier(2);
				dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
												   IEntity arg1) {
						sTien.get().setVisible(false);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
												  IEntity arg1) {
					}
				});
				sTien.get().registerEntityModifier(dMod);
				Location lo = pl.getLocation();
				PointF pos = GetPointByLocation(lo);
				if (lo == Location.player_up_left) {
					sThang.get().setPosition(pos.x + p.x + 15, pos.y - 40);
					txtThang.get().setPosition(pos.x + p.x + 55, pos.y + 35);
					moveTien(pos.x + 25, pos.y + 10);
					sTien.get().setPosition(pos.x + 230, pos.y + 30);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_up_right) {
					sThang.get().setPosition(pos.x - 175, pos.y - 35);
					txtThang.get().setPosition(pos.x - 130, pos.y + 35);
					moveTien(pos.x - 55, pos.y + 15);
					sTien.get().setPosition(pos.x - 250, pos.y + 15);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_left) {
					sThang.get().setPosition(pos.x + 25, pos.y - 35);
					txtThang.get().setPosition(pos.x + 85, pos.y + 30);
					moveTien(pos.x + 20, pos.y + 10);
					sTien.get().setPosition(pos.x + 230, pos.y + 10);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_right) {
					sThang.get().setPosition(pos.x - 170, pos.y - 35);
					txtThang.get().setPosition(pos.x - 130, pos.y + 35);
					moveTien(pos.x - 80, pos.y + 15);
					sTien.get().setPosition(pos.x - 250, pos.y + 10);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_down) {
					sThang.get().setPosition(pos.x + p.x, pos.y - 30);
					txtThang.get().setPosition(pos.x + p.x + 40, pos.y + 40);
					moveTien(pos.x + 20, pos.y + 20);
					sTien.get().setPosition(pos.x + 125, pos.y - 50);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 145, pos.x + 145, pos.y - 50, pos.y - 70);
					sTien.get().registerEntityModifier(moveAnimation);
				}
				listKetqua.add(sThang.get());
				listKetqua.add(txtThang.get());
				listKetqua.add(sTien.get());
			} else {
				// Loser: the seat's loss marker is shown and the negative amount rises and hides
				// the same way.
				Location lo = pl.getLocation();
				final WeakReference<Sprite> sTiens = new WeakReference<Sprite>(ResMgr.getInstance().createSpriteEmpty(this));
				UtilImage.convertNumberToSprite(this, sTiens.get(), (int)desc.getMoney());
				sTiens.get().setScale(0.7f);
				addScene1(sTiens.get());
				sTiens.get().setZIndex(130);
				mScene.sortChildren();
				DelayModifier dMod = new DelayModifier(2);
				dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
												   IEntity arg1) {
						sTiens.get().setVisible(false);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
												  IEntity arg1) {
					}
				});
				sTiens.get().registerEntityModifier(dMod);
				PointF pos = GetPointByLocation(lo);
				if (lo == Location.player_up_left) {
					if(listThua != null)listThua.get(0).setVisible(true);
					sTiens.get().setPosition(pos.x + 250, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_up_right) {
					if(listThua != null)listThua.get(4).setVisible(true);
					sTiens.get().setPosition(pos.x - 270, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_left) {
					if(listThua != null)listThua.get(1).setVisible(true);
					sTiens.get().setPosition(pos.x + 250, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_right) {
					if(listThua != null)listThua.get(3).setVisible(true);
					sTiens.get().setPosition(pos.x - 270, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_down) {
					if(listThua != null)listThua.get(2).setVisible(true);
					sTiens.get().setPosition(pos.x + 145, pos.y - 50);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 145, pos.x + 145, pos.y - 50, pos.y - 70);
					sTiens.get().registerEntityModifier(moveAnimation);
				}
				listKetqua.add(sTiens.get());
			}

		}

		// After 5 s the top-up dialog opens if the local player lost too much.
		CountDownTimer cout = new CountDownTimer(5000, 1000) {

			@Override
			public void onFinish() {
				if (isChuyenTien) {
					showChuyentien(false);
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		};
		cout.start();
	}

	private void displayTongKet(final List<Description> ranks) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Summary view is created once. Its leave button toggles visibility, and each call
				// shows the given results.
				if (mSummaryView == null) {
					mSummaryView = new TongKet(getApplicationContext());
					TabletHelper.reMargin(XiTo.this,
							mSummaryView, false);
					mSummaryView.setVisibility(View.GONE);
					mSummaryView.bringToFront();
					relativeLayout.addView(mSummaryView, createFullScreenLayoutParams());
				}
				if (mSummaryView == null) Log.e(" Xito thapthanh","cai view bi null me roi");
				if (mSummaryView.getBtnLeave() == null) Log.e(" Xito thapthanh", "cai button bi null me roi");
				mSummaryView.getBtnLeave().setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()){
							case MotionEvent.ACTION_UP:
								if(mSummaryView.getVisibility() == View.VISIBLE){
									mSummaryView.setVisibility(View.GONE);
								}
								else mSummaryView.setVisibility(View.VISIBLE);
						}
						return true;
					}});
				mSummaryView.showDescs(ranks, myId);
				mSummaryView.setVisibility(View.VISIBLE);
			}
		});
	}

	private Player findPlayerByName(String uName) {
		// Returns the first case-insensitive name match, or null.
		Player player = null;
		for (int i = 0; i < mPlayers.size(); i++) {
			if (mPlayers.get(i).getName().equalsIgnoreCase(uName)) {
				player = mPlayers.get(i);
				break;
			}
		}
		return player;
	}

	public void KhongToRs(ByteArray data) throws SFSException {
		// Packet: one sfs id. The no-raise label is shown, and the bet panel closes if it was the
		// local player.
		int idKhongTo = data.readInt();
		displayTo(idKhongTo, "Không tố");
		if(!isPlaying && idKhongTo == myId &&  toView != null && toView.getVisibility() == View.VISIBLE){
			toView.setVisibility(View.GONE);
		}
	}

	public void SetNewConfigRs(ByteArray wrapped) throws SFSException {
		if (mConfig == null) {
           mConfig=new Config();
		}
		// Order is time, bet, then an unused string, matching sendConfigTable.
		mConfig.mTime=wrapped.readInt();
		mConfig.mCuoc=wrapped.readInt();
		wrapped.readUTF();
		final String str = aliasZone + " - "
				+ "Phòng " + idRoom + " Bàn " + idTable
				+ "<br/>"
				+ " \nTiền cược: " + "<font color=YELLOW>" + mConfig.mCuoc + "</font>"
				+ " - Th\u01a1\u0300i gian: " + "<font color=YELLOW>" +mConfig.mTime + "s"
				+ "</font>" + " ";
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Players not yet seated get the money dialog, so they can sit at the new bet.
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

	private void shutdownThread() {
		try {
			// shutdown() lets queued avatar loads finish but accepts no new ones.
			if (serviceThread != null)
				serviceThread.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeSprite(final IEntity pIndex) {
		// Does nothing without an engine. Under the engine lock, sprites lose their touch area and
		// the entity is detached from whatever parent holds it; entities with no parent are
		// ignored.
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

	private void removeGroup(final List<IEntity> AvatarList) {
		if (AvatarList != null && mEngine != null) {
			Engine.EngineLock lock = mEngine.getEngineLock();
			lock.lock();
			for (final IEntity e : AvatarList) {
				// Every entity in the list is cast to ITouchArea, so only sprites may be stored in
				// lists passed here. The list is emptied afterwards.
				mEngine.getScene().unregisterTouchArea((ITouchArea) e);
				removeSprite(e);
			}
			lock.unlock();
			AvatarList.clear();
		}
	}

	private void removeGroupCardUp(final List<IEntity> AvatarList) {
		// Cards are only hidden, not detached, and then dropped from the list.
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
		// Detaches every card in the list under the engine lock, then empties it.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The avatar pool, server listener and pending handler posts are stopped before the sprite
		// lists are released.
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
		chipSprites=null;
		meIn = false;
		meIn1 = false;
		doLech = 0;
		sHieuung_bobai = null;
		// The shared resource and animation managers are destroyed with the activity.
		ResMgr.getInstance().onDestroy();
		AnimateMgr.getInstance().onDestroy();
		// When the activity was not closed through exitRoom, the process is ended with
		// System.exit(0).
		if (!isLeaveGame) {
			Log.e("kill proces", "cmnr");
			finish();
			System.exit(0);
			Intent intent = new Intent(this, XiTo.class);
			startActivity(intent);
		}
		System.gc();

	}

	protected void onDestroyEvents() {
		// Stops server events and timer ticks without finishing the activity.
		SFSEventMgr.getInstance().removeEventListener(this);
		HandleTimer.getInstance().removeEventUpdate(this);
	}

	private void removeCards(List<CardSprite> mGroupAvatar) {
		// Stops at the first null entry. Otherwise it detaches each card, drops its touch area and
		// empties the list.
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

	private void initMoneyView() {
		// Top-up views are created on demand and added on top of the existing layers.
		napchipView = new NapChipView(XiTo.this, Constant.tamtayId);
		napchipView.bringToFront();
		napchipView.setVisibility(View.GONE);
		napChipMainView = new NapChipMainView(
				XiTo.this, Constant.tamtayId, relativeLayout, napchipView);
		relativeLayout.addView(napChipMainView,
				createFullScreenLayoutParams());
		relativeLayout.addView(napchipView, createFullScreenLayoutParams());
	}

	private void onNewTcoin(ByteArray wrapped) throws SFSException {
		// Balance is one double truncated to long and cached as text under "tcoin" before the
		// top-up view opens.
		tcoin = (long) wrapped.readDouble();
		CacheJson.saveitem(this, "tcoin", "" + tcoin);
		if (napChipMainView == null) {
			initMoneyView();
		}
		napChipMainView.setVisibility(View.VISIBLE);
	}

	private void resetGame() {
		if (watcher != null)
			watcher.stop();
		// Bets still on the table slide to the pot. If a player's stack is null, the method
		// returns before clearing anything else.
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
		// Round sprites are removed group by group, with the face-up and pick-panel cards last.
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
		// Card counters, bet totals, pot and zIndex return to their starting values, so the next
		// deal starts from the first spacing.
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
		// These lists are recreated here, and code that adds to them relies on this having run.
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
		// Player list and seat flags are cleared; the next snapshot or sit-down rebuilds them.
		mPlayers = null;
		isPlaying=false;
		isChiabai=false;
		isChuyenTien = false;
		isUserEnd = false;
	    meIn = false;
		meIn1 = false;
		if (txtWaitEnd != null)
			txtWaitEnd.setVisible(false);
		if (this.textTongTien != null)
			this.textTongTien.setText("$ 0");
		if (this.textTienTheo != null)
			this.textTienTheo.setText("$ 0");
		mListSpector = null;
		if (this.card != null) {
			card = null;
		}
		// Fold markers are rebuilt into the new listUpBo.
		this.initPlayerUpBo();
	}

	private void showInviteDialog(ByteArray wrapped) throws SFSException {
		List<Invitation> listInvite = new ArrayList<Invitation>();
		String username;
		double money;
		int userId;
		boolean isGame;
		// Records repeat until the buffer ends: name, money, id, two ints, a bool, and two more
		// ints when the bool is false.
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
		// Runs inline on the UI thread, so inviteView exists before the list is set.
		showInviteView();
		this.inviteView.setListInvite(listInvite);
	}

	private void showInviteView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (inviteView == null) {
					inviteView = new ListInviteView(
							getApplicationContext());
					relativeLayout.addView(inviteView,
							createFullScreenLayoutParams());
					inviteView.setIEvent(XiTo.this);
				}
				inviteView.bringToFront();
				inviteView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void sendInviteTo() {
		List<Integer> list = inviteView.getListInvite();
		if (list != null && list.size() != 0) {
			// One client_invite request per selected id, which is sent both as "uId" and inside
			// "d".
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

		// The start button deals only with at least two players. It is hidden, parked off-screen
		// and made untouchable, and the invite sprites hide.
		if (sChiabai != null && pTouchArea.equals(sChiabai)) {

			if (mPlayers.size() > 1) {
				isChiabai = true;
				sendStartGame();
				sChiabai.setVisible(false);
				sChiabai.setPosition(-100, -100);
				mScene.unregisterTouchArea(sChiabai);
				
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				if (mGroupAvatarMoichoi != null) {
					for (int i = 0; i < mGroupAvatarMoichoi.size(); i++) {
						mGroupAvatarMoichoi.get(i).setVisible(false);
					}
				}
			}

		}
		else if (inviteView != null
				&& pTouchArea.equals(inviteView.getBtnOk())) {
			// The invite list's OK sends an invite to each chosen player.
			sendInviteTo();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Dispatches by view id; any other id, such as the money dialog's OK, goes to
		// chuyenTienHandler. Every touch is consumed.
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
		// Darkens the button while pressed, then restores it and asks for confirmation on release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			btnBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
			break;

		case MotionEvent.ACTION_UP:
			btnBack.setColorFilter(null);
			back();
			break;
		}
	}

    private void settingHandler(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                btnSetting.setColorFilter(ColorFilterGenerator.applyLightness(-30));
                break;
            }
            case MotionEvent.ACTION_UP: {
                btnSetting.setColorFilter(null);
                // The menu opens only for players who did not join mid-round. It is built once,
                // isSettings flips its visibility, and listeners are attached again on each
                // release.
                if (!isPlaying) {

                    if (viewSelectSetting == null) {
                        isSettings = true;
                        viewSelectSetting = new ViewSelectSettings(this);
                        relativeLayout.addView(viewSelectSetting, createFullScreenLayoutParams());
                        viewSelectSetting.bringToFront();
                        viewSelectSetting.setVisibility(View.INVISIBLE);
                    }
                    if (isSettings) {
                        viewSelectSetting.setVisibility(View.VISIBLE);
                        isSettings = false;
                    } else {
                        viewSelectSetting.setVisibility(View.GONE);
                        isSettings = true;
                    }

                    viewSelectSetting.getTv1().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }
                            // Only a seated owner may change the bet and time.
                            if (myId == sfsid_chuban && isNgoiXuong) { //nếu là chủ bàn và đã ngồi xuống
                                showConfig();
                            } else {
                                displayToast("Bạn không phải là chủ bàn!");
                            }
                            return false;
                        }
                    });

                    viewSelectSetting.getTv2().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }

                            captureScreen();
                            return false;
                        }
                    });
                    viewSelectSetting.getTv3().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }
                            // The summary is available only after an end-of-round packet has
                            // arrived.
                            if (isTongKet) {
                                displayTongKet(mDescription);
                            } else {
                                Toast.makeText(getApplicationContext(), "Ván chơi chưa kết thúc!", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    });
                    viewSelectSetting.setTextHetVan(isHetVan);
                    viewSelectSetting.getTv4().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }
                            viewSelectSetting.setTextHetVan(isHetVan);
                            // Toggles leave-after-round for seated players; the label receives the
                            // value as it was before the toggle.
                            if ((meIn || meIn1) && !isHetVan) {
                                viewSelectSetting.setTextHetVan(isHetVan);
                                isHetVan = true;

                            } else {
                                if ((meIn || meIn1) && isHetVan) {
                                    viewSelectSetting.setTextHetVan(isHetVan);
                                    isHetVan = false;
                                }
                            }
                            return false;
                        }
                    });
                }
                break;
            }
        }
    }

    private void captureScreen() {
        if (screenCapture == null) {
            screenCapture = new ScreenCapture();
            mScene.attachChild(screenCapture);
        }
        // Screenshots go to a folder on external storage, named with the current time in
        // milliseconds.
        String PATH = Environment.getExternalStorageDirectory() + "/thapthanh/";
        File file = new File(PATH);
        file.mkdirs();
        screenCapture.capture(mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(), PATH + "Screen_" + System.currentTimeMillis() + ".png", new ScreenCapture.IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(String pFilePath) {
                displayToast("ảnh màn hình: " + pFilePath + " đã chụp!");
            }

            @Override
            public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                displayToast("FAILED capturing Screenshot: " + pFilePath + " !");
            }

        });
    }

    private void chatHandler(MotionEvent event) {
        // Every touch event opens the chat, with no action filter.
        showChatView();
    }

    private void showChatView() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Chat view is created on first use.
                if (chatView == null) {
                    createChatView();

                }
                chatView.show();
            }
        });
    }

    private void createChatView() {
        chatView = new ChatView(this);
        chatView.bringToFront();
        chatView.setVisibility(View.GONE);
        TabletHelper.reMargin(this, chatView, false);
        chatView.getSendChatButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });
        chatView.getCancelChatButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFrameChat();
            }
        });
        relativeLayout.addView(chatView, createFullScreenLayoutParams());
    }

    private void sendChatMessage() {
        if (chatView != null) {
            String message = chatView.getMessageText().getText().toString();
            // Empty text is not sent, but the chat still closes.
            if (message.length() > 0) {
                ISFSObject obj = new SFSObject();
                Player player = findPlayerById(myId);
                // Uses the seated name when the player is seated; otherwise the account name from
                // DataMgr.
                if (player == null) {
                    String name = DataMgr.getInstance().getMyInfo().name;
                    obj.putUtfString("userName", name);
                } else {
                    obj.putUtfString("userName", player.getName());
                }
                SFSHandler.getInstance().sendPublicMessage(message, obj);
                chatView.getMessageText().setText("");
            }
            closeFrameChat();
        }
    }

    private void closeFrameChat() {
        InputMethodManager localInputMethodManager = (InputMethodManager) getApplication().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (chatView != null) {
            localInputMethodManager.hideSoftInputFromWindow(chatView.getMessageText().getWindowToken(), 0);
            // Keyboard is hidden first, and the view hides 500 ms later.
            mHandler.postDelayed(closeChatView, 500);
        }
    }

    private void publicMessage(BaseEvent event) {
        // Appends "[name]: message" to the log and shows a bubble over the sender's seat.
        User sender = (User) event.getArguments().get("sender");
        String msg = event.getArguments().get("message").toString();
        int idPlayer = sender.getId();
        appendChatMessage("[" + sender.getName() + "]: " + msg + "\n");
        displayMessage(idPlayer, msg);
    }

    private void appendChatMessage(final CharSequence message) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (chatView != null) {
                    chatView.updateChat(message);
                }
            }
        });
    }

    private void displayMessage(int idPlayer, String msg) {
        Player player = findPlayerById(idPlayer);
        // Only seated senders get a bubble. It holds up to 100 characters and is removed after 3
        // s.
        if (player != null) {
            final MessageSprite bgMessage = new MessageSprite(0, 0, ResMgr.getInstance().getTextureRegion(this, "tlmn_chat_bubble"), getVertexBufferObjectManager());
            final Text txtMessage = new Text(0, 5, mFont2, "", 100, getVertexBufferObjectManager());

            bgMessage.centerMessage(msg, txtMessage);

            Point p = ResMgr.getInstance().getDemension("player_frame");
            // Bubble offset by seat: right of the top-left frame, above side seats, and left of
            // right-side frames.
            PointF pos = GetPointByLocation(player.getLocation());
            if (player.getLocation() == Location.player_up_left) {
                bgMessage.setPosition(p.x + pos.x, pos.y);
            } else if (player.getLocation() == Location.player_left) {
                bgMessage.setPosition(pos.x, pos.y - 20);
            } else if (player.getLocation() == Location.player_up_right) {
                bgMessage.setPosition(pos.x - 90, pos.y);
            } else if (player.getLocation() == Location.player_right) {
                bgMessage.setPosition(pos.x - 30, pos.y - 20);
            } else {
                bgMessage.setPosition(pos.x, pos.y - 20);
            }

            txtMessage.setPosition(bgMessage.getX() + 10, bgMessage.getY() + 12);

            mScene.attachChild(bgMessage);
            mScene.attachChild(txtMessage);

            new CountDownTimer(3000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    removeSprite(txtMessage);
                    removeSprite(bgMessage);
                }
            }.start();
        }
    }

    /**
     * Unlike displayMessage, one shared bubble and text pair is created on the first call. Later
     * calls re-show and re-place it (reattaching it if detached), and the timer hides it rather than detaching it.
     */
    private void displayTo(int idPlayer, String msg) {
        Player player = findPlayerById(idPlayer);
        if (player != null) {
            // Text capacity is 50 characters. Both entities are added to txtChange on every call
            // and hidden after 2 s.
            if (bgMessage == null) {
                bgMessage = new ButtonSprite(0, 0, ResMgr.getInstance().getTextureRegion(this, "xito_bg_item_room"), getVertexBufferObjectManager());
                txtMessage = new Text(0, 0, mFont3, "", 50, getVertexBufferObjectManager());
                mScene.attachChild(bgMessage);
                mScene.attachChild(txtMessage);

            } else {
                bgMessage.setVisible(true);
                txtMessage.setVisible(true);
                if (bgMessage.getParent() == null) {
                    mScene.attachChild(bgMessage);
                    mScene.attachChild(txtMessage);
                }

            }

            bgMessage.centerMessage(msg, txtMessage);

            Point p = ResMgr.getInstance().getDemension("player_frame");
            PointF pos = GetPointByLocation(player.getLocation());
            if (player.getLocation() == Location.player_up_left) {
                bgMessage.setPosition(p.x + pos.x, pos.y - 15);
            } else if (player.getLocation() == Location.player_left) {
                bgMessage.setPosition(pos.x, pos.y - 30);
            } else if (player.getLocation() == Location.player_up_right) {
                bgMessage.setPosition(pos.x - 90, pos.y - 15);
            } else if (player.getLocation() == Location.player_right) {
                bgMessage.setPosition(pos.x - 30, pos.y - 30);
            } else {
                bgMessage.setPosition(pos.x, pos.y - 30);
            }

            txtMessage.setPosition(bgMessage.getX() + 12, bgMessage.getY() + 5);

            txtChange.add(txtMessage);
            txtChange.add(bgMessage);

            new CountDownTimer(2000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    txtMessage.setVisible(false);
                    bgMessage.setVisible(false);
                }
            }.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper handles the result first; other results go to the base class.
        if (!NapChipMainView.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void displayKq(int idPlayer, String msg, int uType) {
        Player player = findPlayerById(idPlayer);
        if (player != null) {
            // A new label per result, placed by side and by utype 2 to 4. Other utype values leave
            // it at (0, 0), and it is removed after 9 s.
            final ButtonSprite bgMessage = new ButtonSprite(0, 0, ResMgr.getInstance().getTextureRegion(this, "xito_bg_item_room"), getVertexBufferObjectManager());
            bgMessage.setScale(1);
            final Text txtMessage = new Text(0, 5, mFont, "", 100, getVertexBufferObjectManager());

            bgMessage.centerMessage(msg, txtMessage);
            PointF f = DisplayTrangThai(player.getLocation());//gọi vị trí của player để lấy X,Y để show trạng thái
            if (player.getLocation() == Location.player_left || player.getLocation() == Location.player_up_left) {
                if (player.getUtype() == 2) {
                    bgMessage.setPosition(f.x + 30, f.y + 70);
                }
                if (player.getUtype() == 3) {
                    bgMessage.setPosition(f.x + 15, f.y + 70);
                }
                if (player.getUtype() == 4) {
                    bgMessage.setPosition(f.x, f.y + 70);
                }
            } else if (player.getLocation() == Location.player_right || player.getLocation() == Location.player_up_right) {
                if (player.getUtype() == 2) {
                    bgMessage.setPosition(f.x - 36, f.y + 70);
                }
                if (player.getUtype() == 3) {
                    bgMessage.setPosition(f.x - 25, f.y + 70);
                }
                if (player.getUtype() == 4) {
                    bgMessage.setPosition(f.x - 12, f.y + 70);
                }
            }else{
                if (player.getUtype() == 2) {
                    bgMessage.setPosition(f.x + 25, f.y + 60);
                }
                if (player.getUtype() == 3) {
                    bgMessage.setPosition(f.x + 10, f.y + 60);
                }
                if (player.getUtype() == 4) {
                    bgMessage.setPosition(f.x - 10, f.y + 60);
                }
            }

            txtMessage.setPosition(bgMessage.getX() + 12, bgMessage.getY() + 5);

            mScene.attachChild(bgMessage);
            mScene.attachChild(txtMessage);
            txtMessage.setZIndex(130);
            // Text at z 130 draws above its background at 120.
            bgMessage.setZIndex(120);
            mScene.sortChildren();
            new CountDownTimer(9000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    removeSprite(txtMessage);
                    removeSprite(bgMessage);
                }
            }.start();
        }
    }

    private String getname() {
        // Reads the stored user name from private preferences, or "" when unset.
        String username = getSharedPreferences("user_info_thapthanh_game", MODE_PRIVATE).getString("username", "");
        return username;
    }

    private Player findPlayerById(int idPlayer) {
        // Returns the seated player with that sfs id, or null when absent or when the list is
        // null.
        if (mPlayers != null) {
            for (Player p : mPlayers) {
                if (p.getSfsId() == idPlayer)
                    return p;
            }
        }
        return null;
    }

    //end chat

    //mời chơi
    private void inviteHandler(MotionEvent event) {
        // On release, toggles the settings layout and requests the waiting-player list.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {

                if (mLayoutSetting.getVisibility() == View.VISIBLE) {
                    mLayoutSetting.setVisibility(View.GONE);
                } else {
                    mLayoutSetting.setVisibility(View.VISIBLE);
                }

                sendInvite();
                break;
            }

        }

    }

    private void chuyenTienHandler(MotionEvent event) {
        // Money from the dialog goes out as a top-up when isChuyenTien is set; otherwise it is a
        // sit-down at vitringoi.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (chuyenGoldView != null) {
                    int money = chuyenGoldView.getMoney();
                    if (isChuyenTien) {
                        sendGetMoney(money);
                    } else {
                        sendOutPosition(vitringoi, money);
                    }
                    chuyenGoldView.closeView();
                }
                break;
            }

        }

    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_tt_theo: {
                    // Call disables both buttons, sends, hides and resets the panel, and stops the
                    // timer.
                    toView.getTextViewTo().setEnabled(false);
                    senTheoBai();
                    toView.getTextViewTheo().setEnabled(false);
                    toView.setVisibility(View.GONE);
                    toView.resetValue();
                    toView.Refresh();
                    SoundManager.playSound(SoundManager.SOUND_XITO_PHINH);
                    if (watcher != null) {
                        watcher.stop();
                    }
                    break;
                }
                case R.id.tv_tt_to: {

                    // Raise sends the panel's amount; senToBai subtracts the amount still owed.
                    senToBai(toView.getMoney());

                    toView.setVisibility(View.GONE);
                    toView.resetValue();
                    toView.Refresh();
                    SoundManager.playSound(SoundManager.SOUND_XITO_PHINH);
                    if (watcher != null) {
                        watcher.stop();
                    }
                    break;
                }
                case R.id.iv_tt_upbo: {

                    // Fold sends the empty 109 request; the panel hides and the timer stops.
                    sendUpBai();
                    toView.resetValue();
                    toView.Refresh();
                    SoundManager.playSound(SoundManager.SOUND_CLICK);
                    toView.setVisibility(View.GONE);
                    if (watcher != null) {
                        watcher.stop();
                    }
                    break;
                }
            }

        }
    }

    public void initTien() {
        int y = 20;
        // First call creates three chips at centre + 30, stacked 4 px apart at y 16, 12 and 8.
        // Later calls slide them from centre + 30 to centre + 50 and show them again.
        if (chipSprites == null) {
            chipSprites = new ArrayList<Sprite>();
            for (int i = 0; i < 3; i++) {
                y -= 4;
                Sprite sLaCay = ResMgr.getInstance().createSprite(null, this, "xito_la_cay", CAMERA_WIDTH / 2 + 30, y, 0.5f);
                ScaleModifier scaleModifier = new ScaleModifier(0.3f, 0.3f, 0.5f);
                sLaCay.setScale(0.5f);
                sLaCay.registerEntityModifier(scaleModifier);
                sLaCay.setVisible(true);
                mScene.attachChild(sLaCay);
                sLaCay.setZIndex(100);
                chipSprites.add(sLaCay);
                mScene.sortChildren();
            }
        } else {

            for (int i = 0; i < 3; i++) {
                y -= 4;
                MoveModifier moveAnimation = new MoveModifier(0.5f, CAMERA_WIDTH / 2 + 30, CAMERA_WIDTH / 2 + 50, y - 3, y);
                chipSprites.get(i).registerEntityModifier(moveAnimation);
                chipSprites.get(i).setVisible(true);
            }
        }
    }

    public void moveTien(float x,float y) {
        if(chipSprites!=null){
            int z = 20;
            for (int i = 0; i < chipSprites.size(); i++) {
                z+=5;
                // Chips fly over 2 s from the pot, starting at heights 25, 30 and 35, to the
                // winner's spot, then hide after 2 s.
                MoveModifier moveAnimation = new MoveModifier(2f, CAMERA_WIDTH / 2 + 35, x, z, y);
                chipSprites.get(i).registerEntityModifier(moveAnimation);
                delay(chipSprites.get(i));
            }
        }

    }

    public void delay(final Sprite s) {
        // Hides the sprite 2 s after this call.
        DelayModifier dMod = new DelayModifier(2);
        dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {

            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

            }

            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                 s.setVisible(false);
            }
        });
        s.registerEntityModifier(dMod);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
