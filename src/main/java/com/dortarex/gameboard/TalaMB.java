package com.dortarex.gameboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dortarex.gamebai.entity.Watching;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.gamebai.view.ListInviteView;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.gamebai.view.SummaryView;
import com.dortarex.tala.customsprite.AvatarSprite;
import com.dortarex.tala.customsprite.Card;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.util.CardFactory;
import com.dortarex.tala.view.SetCuocView;
import java.util.Comparator;
import java.util.List;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;

/**
 * This activity draws the game board with AndEngine. It is also the listener for SmartFox events,
 * scene touches and click detection.
 */
public class TalaMB extends SimpleBaseGameActivity implements IEventListener,IOnSceneTouchListener, ClickDetector.IClickDetectorListener{
	int tuoiGaPub = 0;
	

	private HUD hud;
	private InfoPlayerView infoPlayerView;
	private View viewConfig;
	private LinearLayout llTongKet,llChupAnh,llOutGame,llCaidat,llTimeTour;
	private SummaryView tongKetView;
	private RelativeLayout rlSettting;
	private RelativeLayout relativeLayout;
	private SetCuocView setCuocView;
	private ListInviteView stInviteView;
	private TextView tvWatch,txtConfig;
	private ImageView btnSetting;
	private NoticeView noticeView;
	private ChatView chatView;
	boolean denVongHa = false;
	boolean checkAvatar=false;
	private boolean checkBai=true, isPlaying=false;
	private boolean anLao = false, checkMod = false;
	private AvatarSprite avaTouch;
	private List<AvatarSprite> listAva;
	private List<CardSprite> listCards;
	private List<CardSprite> cardsClicked;
	private List<IEntity> groupPlayer;
	private List<IEntity> ranksSprite;
	private List<Integer> listAn;
	List<Integer> ListBaiAn, ListBaiAnAll;
	List<List<Integer>> ListPhomGuiVe;
	List<Player> ListPlayer;
	List<Player> listTemp;
	private Camera mCamera;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	private TiledTextureRegion mCardFocusTextureRegion;
	private CardSprite pCard;
	private CardSprite cardTouch;
	CardSprite phomCard;
	private VertexBufferObjectManager vertexBufferObjectManager;
	private ClickDetector mClickDetector;
	private ScreenCapture screenCapture;
	/**
	 * This stays 0 until onCreateEngineOptions runs. Because it is static, the value from the last
	 * instance created is what other code reads.
	 */
	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	/**
	 * This is the design resolution that the camera size is derived from.
	 */
	private float c_width_default = 800, c_height_default = 480;
	private TextureOptions tOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	private static List<Player> players;
	// Orders players by their seat index
	private static Comparator<Player> COMPARATOR = new Comparator<Player>() {
		@Override
		public int compare(Player o1, Player o2) {
			return o1.getIndex() - o2.getIndex();
		}
	};
	private NapChipView napchipView;
	private NapChipMainView napchipMainView;
	private Scene mScene;
	private SmartFox sfsClient;
	private short tGa;
	private int timeAni, timeTongket;
	private int time;
	private Font mFont, mFontCommon, mFontPoint,mFontTime;
	private Font FontText;
	private String tablePassword;
	private String tableName, tablePass;
	String tableNameRecon;
	private boolean isReconnect;
	private Watching watch;
	private Handler V_Handle;
	/**
	 * These handlers are created while the activity is being constructed on the main thread.
	 * Runnables posted to them therefore run on the UI thread, where touching views is allowed.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandlerAni = new Handler();
	private Handler mHandlerTongket = new Handler();

	// Counts timeAni down once a second, then resets the animations
	private Runnable mUpdateAni = new Runnable() {
		@Override
		public void run() {
			// The runnable re-posts itself only while the counter is nonzero, so resetAnimation
			// runs once per countdown.
			if (timeAni != 0) {
				timeAni = timeAni - 1;
				mHandlerAni.postDelayed(this, 1000);
			} else {
				resetAnimation();
			}
		}
	};

	// Counts timeTongket down once a second; shows the summary at 10 and hides it at 0
	private Runnable mUpdateTongket = new Runnable() {
		@Override
		public void run() {
			// When started at 15, the counter passes 12 (leave if checkOutGame), shows the summary
			// at 10, and hides it one tick after reaching 0. The summary stays up for about 11
			// seconds.
			if (timeTongket != 0) {
				timeTongket = timeTongket - 1;
				if (timeTongket == 10) {
					tongKetView.setVisibility(View.VISIBLE);
				}
				// This runs after the decrement, so the table is left on the tick that reaches 12.
				// That is two ticks before the summary appears, and only if the countdown started
				// above 12.
				if (timeTongket == 12 && checkOutGame) {
					leaveTable(false);
				}
				mHandlerTongket.postDelayed(this, 1000);
			} else {
				tongKetView.setVisibility(View.GONE);
			}
		}
	};

	private boolean isLeaveGame = false;

	Runnable backGroundChange = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Color 0 is fully transparent. The view is changed through runOnUiThread
					// because Android views may only be touched on the UI thread.
					mRenderSurfaceView.setBackgroundColor(0);
				}
			});
		}
	};

	boolean checkU = false;
	boolean chauria = false;
	boolean anlao = false;
	int playerCount = 0;
	private Handler handler = new Handler();
	private boolean checkFinishTimeTour = false;

	// Polls the tournament time once a second
	private Runnable mCheckTimeTourTask = new Runnable() {
		@Override
		public void run() {
			// This re-posts itself every second without a condition, so polling continues until
			// the runnable is removed from handler.
			getTimeTour();
			handler.postDelayed(this, 1000);
		}
	};

	private int lengCard = 28;
	private boolean checkHa = false;
	private boolean checkMom = false;
	int indexHaPhom = 0;
	private boolean checkTai = false;
	int cong = 0;
	private boolean isCardTouched = false;
	private boolean isCardMove = false;
	private boolean isChoiceCard = false;
	private boolean isChoiceCardPhom = false;
	private final int CARD_INDEX = 20;
	private final int CARD_INDEX2 = 1200;
	private int demLuotAn = 0;
	private int userIdChange = 0;

	Runnable closeChatView = new Runnable() {
		@Override
		public void run() {
			chatView.setVisibility(View.GONE);
		}
	};

	boolean checkCuoc = true;
	private int i = 0;
	private boolean checkOutGame = false;
	private final int lengCardNho = 30;

	private CountDownTimer aCounter;

	private long tcoin;

	// ===========================================================
	// Fields
	// ===========================================================
	private BitmapTextureAtlas mCardDeckTexture;
	private SparseArray<ITextureRegion> mCardTotextureRegionMap;
	private ITextureRegion mBgAnLaoRegion;
	private ITextureRegion mBgAnChotRegion;
	private ITextureRegion mBgAnCardRegion,mWatchTextureRegion,mBtCardDesk;
	private ITextureRegion mBgCardBocRegion;
	private ITextureRegion mBgTypeUDenTronRegion;
	private ITextureRegion mBgButtonChungRegion;
	private ITextureRegion mBgBoxURegion;
	private ITextureRegion mBgGuiRegion;
	private ITextureRegion mBtCardDeskBoc;
	private ITextureRegion mBgAnRegion;
	private ITextureRegion mBgDanhRegion;
	private ITextureRegion mBgHaPhomRegion;
	private ITextureRegion mBgURegion;
	private ITextureRegion mBgSapXepRegion;
	private ITextureRegion mBtnStartTextureRegion;
	private ITextureRegion mBgTaiRegion;
	private ITextureRegion mBgGaRegion,mMsgArrowTextureRegion;
	private ITextureRegion mBgMomRegion;
	private ITextureRegion mBgTypeURegion;
	private ITextureRegion mBgTypeUDenRegion;
	private ITextureRegion mBgTypeUKhanRegion;
	private ITextureRegion mBgTypeUTronRegion;
	private ITextureRegion mBgDenRegion;
	private ITextureRegion mBgGuiCardRegion;
	private ITextureRegion mBgAvatarRegion;
	private ITextureRegion mMsgTextureRegion;
	private ITextureRegion mBgBoxPhomRegion;
	private ITextureRegion mBgCloseDialogRegion;
	private ITextureRegion mBgXoayPhomRegion;
	private ITextureRegion mBgNhatRegion;
	private ITextureRegion mBgMoiChoiRegion;
	private ITextureRegion mBgKickRegion;
	private ITextureRegion mBgBgURegion;
	private ITextureRegion mBgPassIconRegion;

	private int cardRemain;
	private Text txtCardRemain,txtTienGa;
	private boolean isGa = false,isPass=false;
	private List<CardSprite> listCardsPhom1;
	private List<CardSprite> listCardsPhom2;
	private int myId;
	private int cuoc;
	private int max_cuoc, min_cuoc;
	private Sprite btnU, btnStart, btnDanh, btnAn, btnSapXep, btnGui, btnMoiChoiUp, btnMoiChoiLeft,
			btnMoiChoiRight,animationMom,animationAnLao,animationAnChot,animationTai,animationDen,
			animationGui,animationAn,boxPhom,logoMoneyTour;
	private List<IEntity> allCards;
	private int uIdDanhBai;
	private int indexPhom;

	private float originalX,originalY;
	Sprite gaSprite;
	Sprite iconPassSprite;
	private List<AnimatedSprite> listCardsAni;
	private Sprite btnCarddesk, btnCarddeskBoc, cardBoc;
	List<Integer> idCardOnHandTemp;
	/**
	 * Because this is static, the list is shared by every instance of the activity.
	 */
	public static List<Integer> IdsCardOnHand;
	private List<Integer> MyPhom1, MyPhom2;
	List<Integer> MyPhom1Temp, MyPhom2Temp;

	@Override
	public EngineOptions onCreateEngineOptions() {
		Log.e("onCreateEngineOptions", "onCreateEngineOptions");
		Display display = getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		float per_width = c_width_default / width;
		float per_height = c_height_default / height;
		// Chooses the larger of the two scale factors so both camera sides end up at least 800×480
		// and the screen's aspect ratio is kept. On a 1280×720 display, per_width is 0.625 and
		// per_height is 0.667, so the camera becomes 853×480. On an 800×600 display, it becomes
		// 800×600.
		if (per_height < per_width) {
			CAMERA_HEIGHT = (int) (per_width * height);
			CAMERA_WIDTH = (int) c_width_default;
		} else {
			CAMERA_WIDTH = (int) (per_height * width);
			CAMERA_HEIGHT = (int) c_height_default;
		}
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions enOp = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		Log.e("onCreateEngineOptions", "onCreateEngineOptions");
		return enOp;
	}

	@Override
	public void onCreateResources() {
		vertexBufferObjectManager = getVertexBufferObjectManager();
		FontFactory.setAssetBasePath("font/");
		// Each font needs its own 256×256 texture. Every font is loaded further down in this
		// method before it can be drawn.
		ITexture FontTexture = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR);
		ITexture FontTexture2 = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR);
		ITexture timeFontTexture = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR);
		ITexture mFontCommonTexture = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR);
		ITexture PointCommonTexture = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR);
		mFont = FontFactory.createFromAsset(getFontManager(), FontTexture,
				getAssets(), "aria.ttf", 12, true, Color.WHITE);
		FontText = FontFactory.createFromAsset(getFontManager(), FontTexture2,
				getAssets(), "aria.ttf", 15, true, Color.YELLOW);
		mFontCommon = FontFactory.createFromAsset(getFontManager(), mFontCommonTexture,
				getAssets(), "aria.ttf", 16, true, Color.WHITE);
		mFontPoint = FontFactory.createFromAsset(getFontManager(), PointCommonTexture,
				getAssets(), "aria.ttf", 36, true, Color.YELLOW);
		mFontTime = FontFactory.createFromAsset(getFontManager(), timeFontTexture,
				getAssets(), "digital.ttf", 35, true, Color.WHITE);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		mBgButtonChungRegion = CreateTextureRegion("button.png", 103, 39);
		mBgKickRegion = CreateTextureRegion("kick.png", 14, 14);
		mBgBoxURegion = CreateTextureRegion("bg_u.png", 195, 193);
		mBgTypeUTronRegion = CreateTextureRegion("utron.png", 173, 65);
		mBgTypeUDenRegion = CreateTextureRegion("uden.png", 140, 71);
		mBgTypeUKhanRegion = CreateTextureRegion("ukhan.png", 154, 50);
		mBgTypeUDenTronRegion = CreateTextureRegion("udentron.png", 272, 71);
		mBgTypeURegion = CreateTextureRegion("u2.png", 41, 65);
		mBgBgURegion = CreateTextureRegion("bg_u.png", 195, 193);
		mBgAnCardRegion = CreateTextureRegion("an.png", 70, 62);
		mBgAnChotRegion = CreateTextureRegion("anchot.png", 197, 69);
		mBgAnLaoRegion = CreateTextureRegion("anlao.png", 171, 67);
		mBgDenRegion = CreateTextureRegion("den.png", 94, 64);
		mBgGuiCardRegion = CreateTextureRegion("gui.png", 81, 66);
		mBgMomRegion = CreateTextureRegion("mom.png", 127, 62);
		mBgTaiRegion = CreateTextureRegion("tai.png", 75, 62);
		mBgCardBocRegion = CreateTextureRegion("back2.png", 61, 80);
		mBgDanhRegion = CreateTextureRegion("danhbai_stand.png", 110, 43);
		mBgGuiRegion = CreateTextureRegion("gui_stand.png", 110, 43);
		mBgAnRegion = CreateTextureRegion("an_hit.png", 110, 43);
		mBgHaPhomRegion = CreateTextureRegion("haphom_hit.png", 110, 43);
		mBgURegion = CreateTextureRegion("u_hit.png", 110, 43);
		mBgSapXepRegion = CreateTextureRegion("xepbai_stand.png", 110, 43);
		mMsgTextureRegion = CreateTextureRegion("chat_bubble.png", 255, 170);
		mBtCardDesk = CreateTextureRegion("noc.png", 61, 80);
		mBtCardDeskBoc = CreateTextureRegion("boc.png", 53, 74);
		mBgBoxPhomRegion = CreateTextureRegion("boxphom.png", 447, 255);
		mBgCloseDialogRegion = CreateTextureRegion("btn_close.png", 40, 44);
		mBgXoayPhomRegion = CreateTextureRegion("btnok.png", 172, 51);
		mBgMoiChoiRegion = CreateTextureRegion("moichoi.png", 80, 110);
		mBgNhatRegion = CreateTextureRegion("thang.png", 153, 73);
		mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1158, 1158, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The focus image is cut into 5 columns by 2 rows, which gives 10 frames.
		mCardFocusTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "bound_card.png",	5, 2);

		try {
			// The atlas must be built before it is loaded. The builder is given 0 border spacing,
			// 0 source spacing and 1 px padding around each image. If building fails, the error is
			// only logged, the atlas is never loaded, and the focus frames have no texture.
			this.mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			this.mBitmapTextureAtlas
					.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		mFontTime.load();
		mFont.load();
		FontText.load();
		mFontCommon.load();
		loadCommonTexture();
		mFontPoint.load();

	}

	private void loadCommonTexture() {
		// The asset base path is global, so this switch makes every later CreateTextureRegion call
		// read from "gfx/". loadCommonTexture must therefore run after all the "gfx/tala/" regions
		// have been created.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mCardDeckTexture = new BitmapTextureAtlas(getTextureManager(), 1235,
				492, tOption);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mCardDeckTexture, this, "carddeck_tiled.png", 0, 0);
		mCardTotextureRegionMap = new SparseArray<ITextureRegion>();

		// Ids 0 to 51 give 52 cards. The 1235×492 sheet holds 13 columns of 95 px by 4 rows of 123
		// px, which is exactly 52 cells.
		for (int idCard = 0; idCard <= 51; idCard++) {
			Card card = CardFactory.getCardById(idCard);
			ITextureRegion cardTextureRegion = TextureRegionFactory
					.extractFromTexture(this.mCardDeckTexture,
							card.getTexturePositionX(),
							card.getTexturePositionY(), 95, 123);
			mCardTotextureRegionMap.put(idCard, cardTextureRegion);
		}
		mBtnStartTextureRegion = CreateTextureRegion("btn_start.png", 188, 63);
		mWatchTextureRegion = CreateTextureRegion("time.png", 53, 52);
		mBgAvatarRegion = CreateTextureRegion("player_frame.png", 91, 125);
		// Regions can be cut from the atlas before it is loaded; the load here makes all 52 card
		// regions usable at once.
		this.mCardDeckTexture.load();
	}

	/**
	 * Each image gets its own atlas of exactly w×h, and the returned region spans that whole
	 * atlas. So w and h have to match the image's pixel size, or the region will crop or pad it.
	 */
	private ITextureRegion CreateTextureRegion(String imgname, int w, int h) {
		BitmapTextureAtlas mbitmapbg = new BitmapTextureAtlas(getTextureManager(), w, h, tOption);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbitmapbg, this,	imgname, 0, 0);
		mbitmapbg.load();
		ITextureRegion op = TextureRegionFactory.extractFromTexture(mbitmapbg, 0, 0, w, h);
		return op;
	}

	/**
	 * mScene must already exist, because the watch attaches itself to it here.
	 */
	private void initWatchs() {
		watch = new Watching(this, "time_line.png", 96, 132, 0, 0, 5);
		watch.addParent(mScene);
		watch.setVisible(false);
	}
	public static Bitmap loadBitmapFromView(Context context, View v) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // The view is measured at the full display size with EXACTLY, whatever its own layout
	    // params say. It is then laid out at the origin, which also moves it if it is attached,
	    // until the next layout pass.
	    v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
	    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	    // ARGB_8888 takes 4 bytes per pixel, so a 1280×720 capture needs 3,686,400 bytes.
	    Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(returnedBitmap);
	    v.draw(c);
	    return returnedBitmap;
	}
}
