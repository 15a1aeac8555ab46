/*
 * Runs one table of a multiplayer card game as an Android activity, drawing avatars, cards and
 * buttons with AndEngine and talking to a SmartFoxServer extension. The engine lifecycle builds
 * the camera, the textures, the scene and the Android overlay views; onGameCreated then registers
 * for server events and asks to join the table stored in preferences. dispatch posts every server
 * event to the UI thread, and extensionResponse routes it by command string to a handler that
 * reads a binary ByteArray payload in a fixed field order and updates the scene. Touches on
 * sprites and on the overlay views send ExtensionRequests back to the server. Per-hand state lives
 * in fields and in static location lists, and resetGame clears it before each new table snapshot.
 */
package com.dortarex.gameboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.entity.Watching;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.MyApplication;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.util.URLTextureSource;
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
import com.dortarex.tala.customsprite.MessageSprite;
import com.dortarex.tala.entity.Cuoc;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardAn;
import com.dortarex.tala.location.LoCardDanh;
import com.dortarex.tala.location.LoCardEnd;
import com.dortarex.tala.location.LoHaPhom;
import com.dortarex.tala.location.Location;
import com.dortarex.tala.util.CardFactory;
import com.dortarex.tala.util.JsonHelper;
import com.dortarex.tala.util.MoneyAni;
import com.dortarex.tala.util.SmartSort;
import com.dortarex.tala.view.SetCuocView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ClickDetector.IClickDetectorListener;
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
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.util.ByteArray;

/**
 * Implements the SmartFox IEventListener so the client calls dispatch. As the scene touch listener
 * it passes every scene touch to the ClickDetector, and its onClick, as the click listener, raises
 * or lowers the tapped hand card.
 */
public class TalaMB extends SimpleBaseGameActivity implements IEventListener,IOnSceneTouchListener, ClickDetector.IClickDetectorListener{
	/**
	 * Last tuoiGa value read from a vaoGa, setNewConfigRecon or setNewConfigData payload; removeGa
	 * and setNewConfigData reset it to 0.
	 */
	int tuoiGaPub = 0;
	

	/**
	 * Heads-up layer fixed to the camera that holds the action buttons and the seven label
	 * sprites. initButtons creates it, so initAnimation, which attaches to it, has to run after
	 * initButtons.
	 */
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
	/**
	 * Latched true by the flag in an onBoc or onDanh payload and kept until resetGame. While it is
	 * true displayTime gets twice the turn time, and onAn shows the AnChot label instead of the An
	 * label.
	 */
	boolean denVongHa = false;
	/**
	 * Set by initLocationPlayer: true only when the index-0 player is the local user, chauria is
	 * false and no hand is running. It gates dragging and kick taps in the avatar touch handler.
	 */
	boolean checkAvatar=false;
	/**
	 * checkBai flips on every sapXepBai call. isPlaying is set by dealCards and userResume and
	 * cleared by resetGame and by the "133" command; while it is set, settings, invitations and
	 * avatar dragging are refused.
	 */
	private boolean checkBai=true, isPlaying=false;
	/**
	 * anLao comes from the config payloads and is passed to the settings view. checkMod is set
	 * from the cached "check_mod" value and changes tour-mode buttons and who gets kick buttons.
	 */
	private boolean anLao = false, checkMod = false;
	/**
	 * Avatar being dragged in the avatar touch handler; ACTION_DOWN sets it, and MOVE and UP read
	 * it.
	 */
	private AvatarSprite avaTouch;
	/**
	 * Every avatar sprite built by initLocationPlayer; checkAvatarMoveOver scans it to find the
	 * avatar under a dragged one.
	 */
	private List<AvatarSprite> listAva;
	/**
	 * Sprites of the local hand in display order, matching IdsCardOnHand; the handlers rebuild the
	 * sprites from the ids whenever the hand changes.
	 */
	private List<CardSprite> listCards;
	/**
	 * Hand cards currently raised by onClick; onClick keeps it to at most one entry.
	 */
	private List<CardSprite> cardsClicked;
	/**
	 * groupPlayer holds the avatar frames and ranksSprite the result badges from displayRankByName
	 * and displayNhat; resetGame removes both as groups.
	 */
	private List<IEntity> groupPlayer;
	private List<IEntity> ranksSprite;
	/**
	 * Card ids drawn in An piles from a snapshot. displayCardDanhOfPlayer skips any id found here,
	 * so a card is not drawn in two places.
	 */
	private List<Integer> listAn;
	/**
	 * ListBaiAn holds the ids the local user took through onAn, and ListBaiAnAll holds ids taken
	 * by any player. Both decide which cards get the animated focus frame.
	 */
	List<Integer> ListBaiAn, ListBaiAnAll;
	/**
	 * Read by haPhom, which sends one of its entries under key "1"; resetGame replaces it with an
	 * empty list.
	 */
	List<List<Integer>> ListPhomGuiVe;
	/**
	 * Unrotated player list from the last onData; onAn uses its size as the seat count.
	 */
	List<Player> ListPlayer;
	/**
	 * One record per row set reported by haPhomRS or showPhom, numbered by indexHaPhom; guiBai
	 * looks records up with findPlayerByIndex.
	 */
	List<Player> listTemp;
	/**
	 * Camera sized by onCreateEngineOptions; captureScreen also uses its surface size as the
	 * capture size.
	 */
	private Camera mCamera;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlas;
	private TiledTextureRegion mCardFocusTextureRegion;
	private CardSprite pCard;
	private CardSprite cardTouch;
	CardSprite phomCard;
	private VertexBufferObjectManager vertexBufferObjectManager;
	private ClickDetector mClickDetector;
	private ScreenCapture screenCapture;
	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	/**
	 * Design resolution; onCreateEngineOptions keeps one axis at these values and stretches the
	 * other to the display's ratio.
	 */
	private float c_width_default = 800, c_height_default = 480;
	/**
	 * Premultiplied-alpha bilinear filtering, used for every atlas made by CreateTextureRegion and
	 * for the card deck texture.
	 */
	private TextureOptions tOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	/**
	 * Static seat list, rotated so the local user comes first. onData, userResume and
	 * onChangePosition replace it, and findPlayerById searches it.
	 */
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
	/**
	 * Ga value from setNewConfigData; it is logged and passed to createSpriteGa.
	 */
	private short tGa;
	/**
	 * Seconds left on the shared label timer and on the summary timer; mUpdateAni and
	 * mUpdateTongket count them down.
	 */
	private int timeAni, timeTongket;
	/**
	 * Seconds per turn from the table config; displayTime receives this value or twice it.
	 */
	private int time;
	private Font mFont, mFontCommon, mFontPoint,mFontTime;
	private Font FontText;
	private String tablePassword;
	/**
	 * tableName is read from shared preferences by initSmartFox and replaced by joinRoom.
	 * setNewConfig and setNewConfigData parse the room and table numbers out of it.
	 */
	private String tableName, tablePass;
	/**
	 * Display label built by setTableNameRecon from the joined room name; setNewConfigRecon puts
	 * it in the config message.
	 */
	String tableNameRecon;
	/**
	 * Set true by userResume just before that method tests it to rotate the resumed player list.
	 */
	private boolean isReconnect;
	private Watching watch;
	/**
	 * Deal handler created by onSetContentView and also published in the tala Constant.mHandler_V.
	 * callHandler posts to that static copy, so resetGame clearing this field does not stop
	 * dealing.
	 */
	private Handler V_Handle;
	/**
	 * The three handlers are created with the activity and post to the main thread. mHandler runs
	 * the background swap and the chat closing, mHandlerAni the label timer, and mHandlerTongket
	 * the summary timer.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandlerAni = new Handler();
	private Handler mHandlerTongket = new Handler();

	// Counts timeAni down once a second, then resets the animations
	private Runnable mUpdateAni = new Runnable() {
		@Override
		public void run() {
			// Worked example: countDownTimeAni(2) runs this at once, and 2 becomes 1 and reposts.
			// A second later 1 becomes 0 and reposts, and a second after that the zero branch
			// hides all seven labels, so they show for about two seconds.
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
			// Trace with countDownTimeTongket(15): the first run makes 14, then 13, then 12 at
			// about two seconds, which leaves the table if the quit toggle is on. 10 comes at
			// about four seconds and shows the summary, and the zero branch hides it at about
			// fifteen seconds.
			if (timeTongket != 0) {
				timeTongket = timeTongket - 1;
				if (timeTongket == 10) {
					tongKetView.setVisibility(View.VISIBLE);
				}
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

	/**
	 * Posted 100 ms after loadBackGround sets the scene background. It replaces the JPEG drawable
	 * that onSetContentView put behind the render surface with color 0, so only the engine-drawn
	 * background stays.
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

	/**
	 * Set by the U result handler uRs; userDataEnd and setLoPoint then skip revealing hands and
	 * the lowest-point badge.
	 */
	boolean checkU = false;
	/**
	 * Read from the server in onData, and also set true by initPlaceForPlayer when the local id is
	 * not among the players. While it is true the local action buttons stay off and every player's
	 * cards are drawn from the snapshot.
	 */
	boolean chauria = false;
	boolean anlao = false;
	/**
	 * Player count from the previous onData; onData compares it with the new count to pick the
	 * join or leave sound.
	 */
	int playerCount = 0;
	private Handler handler = new Handler();
	/**
	 * Set when the tour countdown ends; a later onData between hands then shows the tour-over
	 * dialog.
	 */
	private boolean checkFinishTimeTour = false;

	// Polls the tournament time once a second
	private Runnable mCheckTimeTourTask = new Runnable() {
		@Override
		public void run() {
			getTimeTour();
			handler.removeCallbacks(this);
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Half the slot width of hand cards: hand slot i sits at calPoinXFirt() + 2 * lengCard * i -
	 * 5. With the 91 px frame, slot 0 is at x 126 and slot 9 at 630.
	 */
	private int lengCard = 28;
	/**
	 * Set by onHa when the payload is the local user's own and mom is false. While it is true,
	 * dropping a hand card in the upper half moves it into a box row, and the box close button
	 * refuses to close.
	 */
	private boolean checkHa = false;
	/**
	 * Lets only the first onHa after resetGame store the mom flag on its player.
	 */
	private boolean checkMom = false;
	/**
	 * Next number to give a row-set record in listTemp; guiBai loops up to it.
	 */
	int indexHaPhom = 0;
	private boolean checkTai = false;
	int cong = 0;
	/**
	 * isCardTouched and cardTouch pass the touched hand card from its touch handler to onClick,
	 * which acts on it and clears the flag.
	 */
	private boolean isCardTouched = false;
	/**
	 * While true, hand and box cards follow the finger instead of toggling selection; onHa turns
	 * it on when the box opens.
	 */
	private boolean isCardMove = false;
	/**
	 * Let only one hand card and one box card be dragged at a time; ACTION_DOWN sets them and
	 * ACTION_UP clears them.
	 */
	private boolean isChoiceCard = false;
	private boolean isChoiceCardPhom = false;
	private final int CARD_INDEX = 20;
	private final int CARD_INDEX2 = 1200;
	/**
	 * Count of onAn events for the local user in this hand; rollBack passes it to sapXepCardOnHand
	 * as the offset mode.
	 */
	private int demLuotAn = 0;
	/**
	 * sfsId of the avatar that a dragged avatar overlaps, or 0 for none. checkAvatarMoveOver sets
	 * it and the avatar ACTION_UP handler sends it.
	 */
	private int userIdChange = 0;

	/**
	 * Hides the chat panel; closeFrameChat posts it 500 ms after hiding the keyboard.
	 */
	Runnable closeChatView = new Runnable() {
		@Override
		public void run() {
			chatView.setVisibility(View.GONE);
		}
	};

	/**
	 * Result of the stake check in newConfig; the settings OK button hides the view only when it
	 * is true.
	 */
	boolean checkCuoc = true;
	/**
	 * Next hand index to deal. The V_Handle handler shows card i and increments it, and resetGame
	 * sets it back to 0.
	 */
	private int i = 0;
	/**
	 * Toggled by the out-room menu entry during a hand; mUpdateTongket leaves the table when the
	 * summary countdown reaches 12 while it is true.
	 */
	private boolean checkOutGame = false;
	private final int lengCardNho = 30;

	/**
	 * Tour countdown started by showWatch_Tour and cancelled by cancelTimeTask.
	 */
	private CountDownTimer aCounter;

	/**
	 * Chip balance from the "client_getTcoin_rs" payload, also cached under "tcoin".
	 */
	private long tcoin;

	// ===========================================================
	// Fields
	// ===========================================================
	private BitmapTextureAtlas mCardDeckTexture;
	/**
	 * Maps card ids 0 to 51 to their 95 x 123 regions in the deck texture; every card sprite
	 * copies its region from here.
	 */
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

	/**
	 * Cards left in the pile. It is set from the seat count (33 for 2 players, 24 for 3, 15 for 4)
	 * or from the resume payload, and each onBoc lowers it by one.
	 */
	private int cardRemain;
	private Text txtCardRemain,txtTienGa;
	/**
	 * Ga and password flags from the config payloads; each one adds or removes its icon sprite.
	 */
	private boolean isGa = false,isPass=false;
	/**
	 * Sprites of the two rows inside the lay-down box, matching MyPhom1 and MyPhom2.
	 */
	private List<CardSprite> listCardsPhom1;
	private List<CardSprite> listCardsPhom2;
	/**
	 * Local user's SmartFox id, compared with the ids in every payload; onRenewSFSId replaces it
	 * when the server reissues ids.
	 */
	private int myId;
	/**
	 * Stake and its allowed range; newConfig rejects a stake below min_cuoc or above max_cuoc.
	 */
	private int cuoc;
	private int max_cuoc, min_cuoc;
	private Sprite btnU, btnStart, btnDanh, btnAn, btnSapXep, btnGui, btnMoiChoiUp, btnMoiChoiLeft,
			btnMoiChoiRight,animationMom,animationAnLao,animationAnChot,animationTai,animationDen,
			animationGui,animationAn,boxPhom,logoMoneyTour;
	/**
	 * Table entities that resetGame removes as one group: played, taken, laid and revealed cards
	 * and the flying money texts.
	 */
	private List<IEntity> allCards;
	/**
	 * Player whose card was played last; onAn uses it to find the played column that the taken
	 * card came from.
	 */
	private int uIdDanhBai;
	/**
	 * Row slot from the last onGui payload; dongBoxPhom also passes it to rollBack.
	 */
	private int indexPhom;

	/**
	 * Where a dragged avatar started, so ACTION_UP can put it back.
	 */
	private float originalX,originalY;
	Sprite gaSprite;
	Sprite iconPassSprite;
	/**
	 * Focus-frame animations attached to cards, kept so resetGame can detach them.
	 */
	private List<AnimatedSprite> listCardsAni;
	private Sprite btnCarddesk, btnCarddeskBoc, cardBoc;
	/**
	 * Copy of the hand taken before the box edits it; rollBack, haPhomRS and showPhom rebuild the
	 * hand from it.
	 */
	List<Integer> idCardOnHandTemp;
	/**
	 * Ids of the local hand in display order. dealCards, sapXepBai and the resume path replace it;
	 * playing, laying and sending a card edit it in place.
	 */
	public static List<Integer> IdsCardOnHand;
	/**
	 * Card ids in the two rows of the lay-down box; the box OK button sends them with -1 between
	 * the rows.
	 */
	private List<Integer> MyPhom1, MyPhom2;
	/**
	 * Saved copies of the rows, restored by rollBack.
	 */
	List<Integer> MyPhom1Temp, MyPhom2Temp;

	/**
	 * Fits the 800 x 480 design area to the display's ratio, keeping one axis at the design value.
	 * For a 1280 x 720 display per_width is 0.625 and per_height about 0.667, so the else branch
	 * gives an 853 x 480 camera. For 1280 x 800 per_height is 0.6, so the first branch gives 800 x
	 * 500. RatioResolutionPolicy then keeps that ratio on screen.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		Log.e("onCreateEngineOptions", "onCreateEngineOptions");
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
		EngineOptions enOp = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		Log.e("onCreateEngineOptions", "onCreateEngineOptions");
		return enOp;
	}

	/**
	 * Loads five fonts, each in its own 256 x 256 atlas, and one texture per image. The asset base
	 * path is shared state in the factories, so each setAssetBasePath call has to come before the
	 * loads that use it: table images come from "gfx/tala/", then loadCommonTexture switches to
	 * "gfx/". The focus-frame atlas is packed by the BlackPawn builder before it loads; a packing
	 * failure is only logged.
	 */
	@Override
	public void onCreateResources() {
		vertexBufferObjectManager = getVertexBufferObjectManager();
		FontFactory.setAssetBasePath("font/");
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
		// bound_card.png is cut into 5 columns by 2 rows, giving 10 frames that createAnimation
		// plays at 100 ms each.
		mCardFocusTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "bound_card.png",	5, 2);

		try {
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

	/**
	 * Cuts one 95 x 123 region per card id from a single 1235 x 492 deck sheet, at the texture
	 * position CardFactory gives for that id. It then loads the start button, timer and player
	 * frame from "gfx/", which is why the base path is switched first.
	 */
	private void loadCommonTexture() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mCardDeckTexture = new BitmapTextureAtlas(getTextureManager(), 1235,
				492, tOption);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				this.mCardDeckTexture, this, "carddeck_tiled.png", 0, 0);
		mCardTotextureRegionMap = new SparseArray<ITextureRegion>();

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
		this.mCardDeckTexture.load();
	}

	/**
	 * Creates and loads a new atlas of exactly w x h with the image at its origin, and returns a
	 * region covering the whole atlas. Each call allocates a new texture, and the file is looked
	 * up under whichever asset base path was set last.
	 */
	private ITextureRegion CreateTextureRegion(String imgname, int w, int h) {
		BitmapTextureAtlas mbitmapbg = new BitmapTextureAtlas(getTextureManager(), w, h, tOption);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbitmapbg, this,	imgname, 0, 0);
		mbitmapbg.load();
		return TextureRegionFactory.extractFromTexture(mbitmapbg, 0, 0, w, h);
	}

	/**
	 * The turn timer starts hidden at the origin; displayTime moves it to the current player's
	 * avatar and starts its count.
	 */
	private void initWatchs() {
		watch = new Watching(this, "time_line.png", 96, 132, 0, 0, 5);
		watch.addParent(mScene);
		watch.setVisible(false);
	}
	/**
	 * Measures the view at exactly the display size in pixels, lays it out at the origin and draws
	 * it into a new ARGB_8888 bitmap of that size.
	 */
	public static Bitmap loadBitmapFromView(Context context, View v) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
	    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	    Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(returnedBitmap);
	    v.draw(c);
	    return returnedBitmap;
	}

	/**
	 * The ScreenCapture entity is attached to the scene once and then reused. It grabs the GL
	 * surface at the camera's surface size into a time-stamped PNG on external storage, creating
	 * the folder first, and reports either outcome with a toast.
	 */
	private void captureScreen() {
		if (screenCapture == null) {
			screenCapture = new ScreenCapture();
			this.mScene.attachChild(screenCapture);
		}
		final String PATH = Environment.getExternalStorageDirectory()
				+ "/thapthanh/";
		File file = new File(PATH);
		file.mkdirs();
		screenCapture.capture(mCamera.getSurfaceWidth(),
				mCamera.getSurfaceHeight(), PATH + "Screen_"
						+ System.currentTimeMillis() + ".png",
				new ScreenCapture.IScreenCaptureCallback() {

					@Override
					public void onScreenCaptured(String pFilePath) {
						displayToast("ảnh màn hình: " + pFilePath + " đã chụp!");
					}

					@Override
					public void onScreenCaptureFailed(String pFilePath,
							Exception pException) {
						displayToast("FAILED capturing Screenshot: "
								+ pFilePath + " !");
					}
				});

	}

	/**
	 * Centered horizontally and 30 px above the vertical centre. A touch release with more than
	 * one seated player sends the start request and hides the button; onData decides when it is
	 * shown and registered.
	 */
	private void createButtonStart() {
		btnStart = new Sprite(CAMERA_WIDTH / 2
				- (this.mBtnStartTextureRegion.getWidth() / 2),
				CAMERA_HEIGHT / 2
						- (this.mBtnStartTextureRegion.getHeight() / 2) - 30,
				this.mBtnStartTextureRegion.deepCopy(),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					if (players != null && players.size() > 1) {
						startGame();
						btnStart.setVisible(false);
					}
				}
				return true;
			}

		};
		btnStart.setVisible(false);
		this.mScene.attachChild(btnStart);
	}

	// Nhận tin nhắn gửi lên Phòng

	private void appendChatMessage(final CharSequence message) {
		// If chatView does not exist yet the text is dropped; publicMessage creates the view
		// before calling this.
		runOnUiThread(new Runnable() {
			public void run() {
				if (chatView != null) {
					chatView.updateChat(message);
				}
			}
		});
	}

	/**
	 * Reads the stored username from the same preferences file that initSmartFox uses.
	 */
	private String getname() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", MODE_PRIVATE);
		return sharedPreferences.getString("username", "");
	}

	/**
	 * Creates the chat panel on the first message so history collects before the panel is opened.
	 * The sender's seated name is preferred; when findPlayerById returns null, the getName call
	 * throws and the catch uses the userName field of the data object instead. Only seated senders
	 * get a speech bubble, and bubble errors are ignored.
	 */
	private void publicMessage(BaseEvent event) {
		ISFSObject resObj = (ISFSObject) event.getArguments().get("data");
		String msg = event.getArguments().get("message").toString();
		String username = resObj.getUtfString("userName");
		User sender = (User) event.getArguments().get("sender");

		if (chatView == null)
			createChatView();
		int idPlayer = sender.getId();
		try {
			appendChatMessage("[" + findPlayerById(idPlayer).getName() + "]: "
					+ msg + "\n");
		} catch (Exception e) {
			appendChatMessage("[" + username + "]: " + msg + "\n");
		}
		try {
			displayMessage(idPlayer, msg);
		} catch (Exception e) {
		}

	}

	// Nhận tin nhắn admin gửi lên Phòng
	private void onAdminMessage(BaseEvent event) {
		// Server messages of this kind skip the chat log and go straight to the notice dialog.
		String msg = event.getArguments().get("message").toString();
		showNotice(msg);
	}

	/**
	 * Each call replaces the OK listener, so the latest notice decides what OK does; here OK only
	 * closes.
	 */
	private void showNotice(String msg) {
		noticeView.showNotice(msg);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				noticeView.closeView();

			}
		});
	}

	/**
	 * 1 selects the down arrow and 2 the up arrow; getCachedRegion keys by file name, so repeated
	 * bubbles share one texture.
	 */
	private void upDateArrow(int value) {
		String arrow = null;
		if (value == 1) {
			arrow = "arrow_down.png";
		} else if (value == 2) {
			arrow = "arrow_up.png";
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		mMsgArrowTextureRegion = getCachedRegion(arrow, 15, 14);
	}

	/**
	 * Places a chat bubble by seat: above the avatar for the left and right seats, below it for
	 * the top seat, and at x 10 for the local seat. The arrow is the up image only for the top
	 * seat. The text has room for 100 characters and MessageSprite.centerMessage centers it. A 3
	 * second CountDownTimer detaches both sprites when it finishes.
	 */
	private void displayMessage(int idPlayer, String msg) {
		Player player = findPlayerById(idPlayer);
		if (player != null) {
			MessageSprite bgMessage = new MessageSprite(0, 0, mMsgTextureRegion,
					getVertexBufferObjectManager());
			Text txtMessage = new Text(0, 0, mFont, "", 100,
					getVertexBufferObjectManager());
			txtMessage.setColor(org.andengine.util.color.Color.BLACK);
			bgMessage.centerMessage(msg, txtMessage);
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				bgMessage
						.setPosition(pConfig.pX_bgAvatar, pConfig.pY_bgAvatar
								- mBgAvatarRegion.getHeight() / 2 - 40);
				upDateArrow(1);
				Sprite arrow = new Sprite(0, 0,
						mMsgArrowTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				bgMessage.attachChild(arrow);
				arrow.setPosition((txtMessage.getWidth() + 20) / 2,
						txtMessage.getHeight() + 30);
			} else if (player.getLocation() == Location.Player_up) {
				bgMessage.setPosition(pConfig.pX_bgAvatar - CAMERA_WIDTH / 8,
						mBgAvatarRegion.getHeight() + 25);
				upDateArrow(2);
				Sprite arrow = new Sprite(0, 0,
						mMsgArrowTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				bgMessage.attachChild(arrow);
				arrow.setPosition((txtMessage.getWidth() + 20) / 2, -10);
			} else if (player.getLocation() == Location.Player_right) {
				bgMessage
						.setPosition(pConfig.pX_bgAvatar - bgMessage.getWidth()
								- 15, pConfig.pY_bgAvatar
								- mBgAvatarRegion.getHeight() / 2 - 40);
				upDateArrow(1);
				Sprite arrow = new Sprite(0, 0,
						mMsgArrowTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				bgMessage.attachChild(arrow);
				arrow.setPosition((txtMessage.getWidth() + 20) / 2,
						txtMessage.getHeight() + 30);
			} else {
				bgMessage.setPosition(10, CAMERA_HEIGHT
						- mBgAvatarRegion.getHeight()
						- mMsgTextureRegion.getHeight() + 100);
				upDateArrow(1);
				Sprite arrow = new Sprite(0, 0,
						mMsgArrowTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				bgMessage.attachChild(arrow);
				arrow.setPosition((txtMessage.getWidth() + 20) / 2,
						txtMessage.getHeight() + 30);
			}
			txtMessage.setPosition(bgMessage.getX() + 10, bgMessage.getY() + 2);

			mScene.attachChild(bgMessage);
			mScene.attachChild(txtMessage);

			// Only onFinish matters; the ticks are ignored.
			new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					removeSprite(txtMessage);
					removeSprite(bgMessage);
				}
			}.start();
		}
	}

	/**
	 * Sends command "120" with an empty object; nothing changes locally until the server answers.
	 */
	private void startGame() {
		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("120", sfso));
	}

	/**
	 * Sets the checkOnTourTala flag from the cached zone id (3 turns it on) before anything reads
	 * it. It then connects to the server, builds the table sprites and sets the background, which
	 * also depends on that flag. An SFSException from initSmartFox is only printed, so the table
	 * is still built.
	 */
	@Override
	public void onGameCreated() {
		if (Integer.parseInt(CacheJson.getItem(this,
				"idZone")) == 3)
			Constant.checkOnTourTala = true;
		else
			Constant.checkOnTourTala = false;
		try {
			initSmartFox();
		} catch (SFSException e) {
			e.printStackTrace();
		}
		initTable();
		loadBackGround();
		super.onGameCreated();
	}

	/**
	 * Order matters: initButtons creates the HUD that initAnimation attaches to. The Lo* point
	 * tables are set up from the camera size before any handler asks them for card positions.
	 */
	private void initTable() {
		createButtonStart();
		initButtons();
		initAnimation();
		try {
			initDialogPhom();
		} catch (SFSException e) {
			e.printStackTrace();
		}
		initWatchs();
		initSound();
		LoCardDanh.initPoint(CAMERA_HEIGHT, CAMERA_WIDTH, false);
		LoCardAn.initPoint(CAMERA_HEIGHT, CAMERA_WIDTH, false);
		LoCardEnd.initPoint(CAMERA_HEIGHT, CAMERA_WIDTH, false);
		LoHaPhom.initPoint(CAMERA_HEIGHT, CAMERA_WIDTH, false);

	}

	/**
	 * Loads the sounds on a separate thread so table setup does not wait for them.
	 */
	private void initSound() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoundManager.initSounds(TalaMB.this);
			}
		}).start();
	}

	private void removeRanks() {
		removeGroup(ranksSprite);
	}

	/**
	 * Places the shared label sprite near the player's avatar by seat and shows it;
	 * countDownTimeAni then hides all seven labels after time seconds. Because the timer is
	 * shared, a new label restarts the countdown for any label still on screen.
	 */
	private void displayAnimation(int idPlayer, int time, Sprite type) {
		Player player = findPlayerById(idPlayer);
		if (player != null) {
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				type.setPosition(
						pConfig.pX_bgAvatar + (mBgAvatarRegion.getWidth() / 2),
						pConfig.pY_bgAvatar
								+ mWatchTextureRegion.getHeight() / 5
								- mWatchTextureRegion.getHeight() / 2 + 20);
			} else if (player.getLocation() == Location.Player_up) {
				type.setPosition(
						pConfig.pX_bgAvatar - mWatchTextureRegion.getWidth()
								/ 2,
						pConfig.pY_bgAvatar
								+ (mBgAvatarRegion.getHeight() - 5)
								- mWatchTextureRegion.getHeight() / 2 + 10);
			} else if (player.getLocation() == Location.Player_right) {
				type.setPosition(
						CAMERA_WIDTH - type.getWidth() - 30,
						pConfig.pY_bgAvatar
								+ mWatchTextureRegion.getHeight() / 4
								- mWatchTextureRegion.getHeight() / 2);
			} else {
				type.setPosition(
						pConfig.pX_bgAvatar + (mBgAvatarRegion.getWidth() / 2)
								- (mWatchTextureRegion.getWidth() / 2) + 10,
						pConfig.pY_bgAvatar - 3
								* (mBgAvatarRegion.getWidth() / 2) - 5
								- mWatchTextureRegion.getHeight() / 2 + 80);

			}
			type.setVisible(true);
			countDownTimeAni(time);
		}

	}

	/**
	 * Moves the single timer sprite to the avatar of the player whose turn it is and restarts its
	 * count; an id not found in players leaves it where it was.
	 */
	private void displayTime(int idTurnPlayer, int time) {
		Player player = findPlayerById(idTurnPlayer);
		if (player != null) {
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				watch.setPosition(3, (CAMERA_HEIGHT - mBgAvatarRegion
						.getHeight()) / 2 - 3);
			} else if (player.getLocation() == Location.Player_up) {
				watch.setPosition(pConfig.pX_bgAvatar
						- mBgAvatarRegion.getWidth() / 2 - 3,
						pConfig.pY_bgAvatar - 4);
			} else if (player.getLocation() == Location.Player_right) {
				watch.setPosition(CAMERA_WIDTH - mBgAvatarRegion.getWidth()
						- 6, (CAMERA_HEIGHT - mBgAvatarRegion.getHeight()) / 2
						- 3);
			} else {
				watch.setPosition(pConfig.pX_bgAvatar - 3, pConfig.pY_bgAvatar
						- mBgAvatarRegion.getHeight() - 15);
			}
			watch.setCountTime(time);
		}

	}

	/**
	 * Removing the pending run before posting keeps a single countdown chain, so a new call
	 * replaces the remaining time instead of starting a second timer.
	 */
	private void countDownTimeAni(int timeCount) {
		try {
			timeAni = timeCount;
			mHandlerAni.removeCallbacks(mUpdateAni);
			mHandlerAni.postDelayed(mUpdateAni, 0);
		} catch (Exception e) {
		}

	}

	/**
	 * Same replace-not-stack pattern as countDownTimeAni, for the summary timer.
	 */
	private void countDownTimeTongket(int timeCount) {
		try {
			timeTongket = timeCount;
			mHandlerTongket.removeCallbacks(mUpdateTongket);
			mHandlerTongket.postDelayed(mUpdateTongket, 0);
		} catch (Exception e) {
		}

	}

	/**
	 * Hides every label; mUpdateAni calls it when the shared timer reaches zero.
	 */
	private void resetAnimation() {
		animationAn.setVisible(false);
		animationAnChot.setVisible(false);
		animationAnLao.setVisible(false);
		animationDen.setVisible(false);
		animationGui.setVisible(false);
		animationMom.setVisible(false);
		animationTai.setVisible(false);

	}

	/**
	 * Creates the seven label sprites once, hidden and on the HUD so they stay fixed on screen;
	 * displayAnimation only moves and shows them.
	 */
	private void initAnimation() {
		animationAn = new Sprite(0, 0, mBgAnCardRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationAnChot = new Sprite(0, 0, mBgAnChotRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationAnLao = new Sprite(0, 0, mBgAnLaoRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationDen = new Sprite(0, 0, mBgDenRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationGui = new Sprite(0, 0, mBgGuiCardRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationMom = new Sprite(0, 0, mBgMomRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationTai = new Sprite(0, 0, mBgTaiRegion.deepCopy(),
				getVertexBufferObjectManager());
		animationAn.setVisible(false);
		animationAnChot.setVisible(false);
		animationAnLao.setVisible(false);
		animationDen.setVisible(false);
		animationGui.setVisible(false);
		animationMom.setVisible(false);
		animationTai.setVisible(false);
		hud.attachChild(animationAn);
		hud.attachChild(animationAnChot);
		hud.attachChild(animationAnLao);
		hud.attachChild(animationDen);
		hud.attachChild(animationGui);
		hud.attachChild(animationMom);
		hud.attachChild(animationTai);
	}

	/**
	 * Draws the window's view hierarchy through loadBitmapFromView and saves it as a JPEG at
	 * quality 90 on external storage; the finally block closes the stream only when it was opened.
	 */
	public void takeScreen() {
		Bitmap bitmap = loadBitmapFromView(this, this.getWindow()
				.getDecorView().getRootView());
		String mPath = Environment.getExternalStorageDirectory()
				+ "/thapthanh/" + System.currentTimeMillis() + ".jpeg";

		File imageFile = new File(mPath);

		OutputStream fout = null;
		try {
			fout = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// the stream is null when the file could not be opened
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the right-hand button column and the centre pile; each button grows on touch down and
	 * acts on release. The slots from the bottom are SapXep at H-44, Danh and An sharing H-88, and
	 * U and Gui sharing H-132; with H 480 these are y 436, 392 and 348, and x is W-108 for all.
	 * Only the pile is registered here; the handlers register each button when they show it,
	 * keeping visibility and touch registration in step by hand.
	 */
	private void initButtons() {
		Log.e("initButtons", "initButtons");
		
		ConfigLocation.init(Location.Player_down, CAMERA_HEIGHT, CAMERA_WIDTH);
		// Button đánh bài
		btnDanh = 	new Sprite(CAMERA_WIDTH-mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 2) - 10, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					System.out.println("click button danh");
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);
					Danhbai();
				}
				return true;
			}
		};
		// Button ù
		btnU = 	new Sprite(CAMERA_WIDTH- mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 3) - 15, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);
					baoU() ;
				}
				return true;
			}
		};
		// Button gửi bài
		btnGui = 
				new Sprite(CAMERA_WIDTH-mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 3) - 15, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);

					guiBai() ;
				}
				return true;
			}
		};

		// Button ăn
		btnAn = 
				new Sprite(CAMERA_WIDTH- mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 2) - 10, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);

				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);

					onAnRequest() ;
				}
				return true;
			}
		};

		// Button bốc
		btnCarddesk = 
				new Sprite((CAMERA_WIDTH - mBtCardDesk.getWidth()) / 2, (20 + CAMERA_HEIGHT/2-mBtCardDesk.getHeight()), mBtCardDesk
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					Bocbai() ;
				}
				return true;
			}
		};
		
		// Text with room for two characters, enough for counts up to 99. It is attached to the
		// pile so it moves with it.
		txtCardRemain = 
				new Text(0, 0, mFontCommon, ""+cardRemain, 2,
						this.getVertexBufferObjectManager());
		
		txtCardRemain.setPosition(((mBtCardDesk.getWidth() - txtCardRemain.getWidth()) / 2) - 3, mBtCardDesk.getHeight() - txtCardRemain.getHeight() - 10) ;
		btnCarddesk.attachChild(txtCardRemain) ;
		
		// Ga amount text at (105, 85), the point tienAnBayVaoGa flies money to; it has room for
		// nine characters.
		txtTienGa = 		
				new Text(100 + 5, 80 + 5, FontText, "",
						9, this.getVertexBufferObjectManager());
		mScene.attachChild(txtTienGa) ;
		
		// Overlay 3 px right of and 3 px above the pile, shown by onDanh and displayCardOfPlayer
		// on the local turn. cardBoc is the face-down card that onBoc slides out.
		btnCarddeskBoc = 
				new Sprite((CAMERA_WIDTH - mBtCardDesk.getWidth()) / 2 + 3, (CAMERA_HEIGHT/2-mBtCardDesk.getHeight()) + 20 - 3, mBtCardDeskBoc
						.deepCopy(), this.getVertexBufferObjectManager()) ;
		cardBoc = new Sprite((CAMERA_WIDTH - mBgCardBocRegion.getWidth()) / 2, (CAMERA_HEIGHT - mBgCardBocRegion.getHeight()) / 2 + 2, mBgCardBocRegion.deepCopy(), this.getVertexBufferObjectManager()) ;
		
		
		// Sắp xếp bài
		btnSapXep = 
				new Sprite(CAMERA_WIDTH- mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- mBgButtonChungRegion.getHeight() - 5, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					sapXepBai() ;
				}
				return true;
			}
		};
		
		// All three invite buttons open the waiting list through GetListCho; invisibleBtnMoiChoi2,
		// invisibleBtnMoiChoi3 and invisibleBtnMoiChoiSoLo hide some of them depending on the
		// player count.
		btnMoiChoiLeft = 
				new Sprite(15, ((CAMERA_HEIGHT - mBgMoiChoiRegion.getWidth()) / 2) - 15, mBgMoiChoiRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					
					GetListCho() ;
				}
				return true;
			}
		};
		
		btnMoiChoiRight = 
				new Sprite(CAMERA_WIDTH - mBgMoiChoiRegion.getWidth() - 10, ((CAMERA_HEIGHT - mBgMoiChoiRegion.getWidth()) / 2) - 15, mBgMoiChoiRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					
					GetListCho() ;
				}
				return true;
			}
		};
		
		btnMoiChoiUp = 
				new Sprite((CAMERA_WIDTH - mBgMoiChoiRegion.getWidth())/ 2, 10, mBgMoiChoiRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					
					GetListCho() ;
				}
				return true;
			}
		};
		
		cardBoc.setVisible(false);
		btnAn.setVisible(false);
		btnCarddeskBoc.setVisible(false);
		btnU.setVisible(false);
		btnDanh.setVisible(false);
		btnSapXep.setVisible(false);
		btnGui.setVisible(false);
		btnMoiChoiLeft.setVisible(false) ;
		btnMoiChoiRight.setVisible(false) ;
		btnMoiChoiUp.setVisible(false) ;

		// Attaching to the HUD keeps these buttons fixed to the camera; the handlers register them
		// as touch areas on mScene when they show them.
		hud = new HUD();
		hud.attachChild(btnDanh);
		hud.attachChild(btnGui);
		hud.attachChild(btnAn);
		hud.attachChild(btnU);
		hud.attachChild(btnSapXep);
		

		mCamera.setHUD(hud);

		// Each label gets a freshly loaded 17 pt font and is centered within the 103 x 39 button
		// image.
		btnDanh.attachChild(setTextButton("Đánh bài"));
		btnGui.attachChild(setTextButton("Gửi bài"));
		btnAn.attachChild(setTextButton("Ăn"));
		btnU.attachChild(setTextButton("Ù"));
		btnSapXep.attachChild(setTextButton("Sắp xếp"));
		mScene.attachChild(btnCarddesk);
		mScene.attachChild(btnCarddeskBoc);
		mScene.attachChild(cardBoc);
		mScene.attachChild(btnMoiChoiLeft);
		mScene.attachChild(btnMoiChoiRight);
		mScene.attachChild(btnMoiChoiUp);
		
		// The pile is the only sprite here that takes touches from the start.
		mScene.registerTouchArea(btnCarddesk);
		
		// Blend alpha cho button đánh bài
		btnDanh.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
		
	}

	/**
	 * Unregistering before registering keeps each button in the scene's touch-area list only once,
	 * so a repeated call does not deliver a touch twice. The same pattern recurs throughout the
	 * class.
	 */
	private void visibleButtonInvite()
	{
		btnMoiChoiLeft.setVisible(true);
		btnMoiChoiRight.setVisible(true);
		btnMoiChoiUp.setVisible(true) ;
		
		mScene.unregisterTouchArea(btnMoiChoiLeft) ;
		mScene.unregisterTouchArea(btnMoiChoiRight) ;
		mScene.unregisterTouchArea(btnMoiChoiUp) ;
		
		mScene.registerTouchArea(btnMoiChoiLeft) ;
		mScene.registerTouchArea(btnMoiChoiRight) ;
		mScene.registerTouchArea(btnMoiChoiUp) ;	
	}

	/**
	 * Hides the three invite buttons and removes their touch areas.
	 */
	private void invisibleButtonInvite()
	{
		btnMoiChoiLeft.setVisible(false);
		btnMoiChoiRight.setVisible(false);
		btnMoiChoiUp.setVisible(false) ;
		
		mScene.unregisterTouchArea(btnMoiChoiLeft) ;
		mScene.unregisterTouchArea(btnMoiChoiRight) ;
		mScene.unregisterTouchArea(btnMoiChoiUp) ;
	}

	/**
	 * Replaces IdsCardOnHand with the order from SmartSort.sapXepBai, which is given ListBaiAn and
	 * checkHa, then rebuilds every hand sprite at slot i, x calPoinXFirt() + 56 * i - 5, y H-123,
	 * scale 0.8. Cards whose id is in ListBaiAn get the animated focus frame. checkBai flips on
	 * each call, though both branches call the same sort.
	 */
	private void sapXepBai() {
		for (int ix = 0; ix < IdsCardOnHand.size(); ix++) {
		}

		List<Integer> listCardOnhand;
	
			if (checkBai == true) {
	
				listCardOnhand = SmartSort.sapXepBai(IdsCardOnHand, ListBaiAn, checkHa);
				IdsCardOnHand = listCardOnhand;
				checkBai = false;
			} else {
	
				listCardOnhand= SmartSort.sapXepBai(IdsCardOnHand, ListBaiAn, checkHa);
				IdsCardOnHand = listCardOnhand;
				checkBai = true;
			}
		removeCards(listCards) ;
		
		int pointX = calPoinXFirt();
		for (int i = 0; i < listCardOnhand.size(); i++) {
		
			int idCard1 = listCardOnhand.get(i);
			float xFar = (lengCard) * i * 2 + pointX - 5;
			float yFar = (CAMERA_HEIGHT) - 123;
		
			CardSprite card = createCard(idCard1, xFar, yFar);
			
			for (int j = 0; j < ListBaiAn.size(); j++) {
				if(idCard1 == ListBaiAn.get(j)) {
					float offsetX = -43;
					float offsetY = -43;
					
					createAnimation(card, offsetX, offsetY);	
				}
			}
			
			card.setScale(0.8f);
			mScene.registerTouchArea(card);
			mScene.attachChild(card);
			listCards.add(card);
		}
	}

	/**
	 * Sets the font base path itself because other loaders change the shared factory path.
	 */
	private Text setTextButton(String txt) {
		FontFactory.setAssetBasePath("font/");
		ITexture mFontNameTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		Font mFont = FontFactory.createFromAsset(this.getFontManager(),
				mFontNameTexture, this.getAssets(), "aria.ttf", 17, true,
				Color.WHITE);
		mFont.load();
		Text txtMessage = 
				new Text(0, 0, mFont, txt, this.getVertexBufferObjectManager());
		
		txtMessage.setPosition((mBgButtonChungRegion.getWidth() - txtMessage.getWidth()) / 2, (mBgButtonChungRegion.getHeight() - txtMessage.getHeight()) / 2);
		
		return txtMessage;
	}

	/**
	 * The frame is a child of the card, so it moves and detaches with it; setPosition(0, 0)
	 * overrides the offsets passed in. It is also kept in listCardsAni for resetGame.
	 */
	private void createAnimation(Sprite cardAn, float offsetX, float offsetY) {
		AnimatedSprite cardFocus = new AnimatedSprite(offsetX, offsetY, mCardFocusTextureRegion, this.getVertexBufferObjectManager());
		cardFocus.animate(100);
		cardFocus.setScale(1f);
		cardAn.attachChild(cardFocus);
		cardFocus.setPosition(0, 0);
		listCardsAni.add(cardFocus) ;
	}

	/**
	 * Same frame at half scale, keeping the given offsets.
	 */
	private void createAnimationSmall(Sprite cardAn, float offsetX, float offsetY) {
		AnimatedSprite cardFocus = new AnimatedSprite(offsetX, offsetY, mCardFocusTextureRegion, this.getVertexBufferObjectManager());
		cardFocus.animate(100);
		cardFocus.setScale(0.5f);
		cardAn.attachChild(cardFocus);
		listCardsAni.add(cardFocus) ;
	}

	/**
	 * The static helper in NapChipMainView gets the result first; results it does not consume go
	 * to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pass on the activity result to the helper for handling
		if (!NapChipMainView.mHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Closes the chat panel first, then the chip view, and otherwise asks whether to leave.
	 * napchipMainView exists only after initMoneyView, so before that the getVisibility call
	 * throws and the catch falls back to the leave dialog.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (chatView != null) {
				if (chatView.getVisibility() == View.VISIBLE) {
					chatView.setVisibility(View.GONE);
				} else {
					if (napchipMainView.getVisibility() == View.VISIBLE) {
						napchipMainView.setVisibility(View.GONE);
					} else
						back();
				}
			} else
				back();
		} catch (Exception e) {
			back();
		}
	}

	/**
	 * With SfsDisconnect true it removes the listeners, closes the connection and calls
	 * SFSController.setSFSClient. isLeaveGame is set before resetGame so the pile is not shown
	 * again and onDestroy does not kill the process. The activity then finishes and opens
	 * ChoiceRoomActivity with a slide transition; an exception on the way still finishes and
	 * navigates.
	 */
	private void leaveTable(boolean SfsDisconnect) {
		try {
			if (SfsDisconnect == true) {
				sfsClient.removeAllEventListeners();
				sfsClient.disconnect();
				SFSController.setSFSClient();
			}
			watch.setVisible(false);

			isLeaveGame = true;
			resetGame();
			cancelTimeTask();

			SoundManager.playSound(SoundManager.SOUND_CLICK_OUT);

			finish();

			Intent intent = new Intent(this, ChoiceRoomActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_left_in,
					R.anim.animation_right_out);
		} catch (Exception e) {
			finish();

			Intent intent = new Intent(this, ChoiceRoomActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_left_in,
					R.anim.animation_right_out);
		}

	}

	/**
	 * Holds the engine lock while detaching so the update thread never draws a half-changed scene,
	 * then empties the list.
	 */
	private void removeCardsAni(List<AnimatedSprite> group) {
		if (group == null)
			return;
		Engine.EngineLock engineLock = mEngine.getEngineLock();
		engineLock.lock();
		for (AnimatedSprite g : group) {
			if (g == null)
				return;
			removeSprite(g);
			mScene.unregisterTouchArea(g);
		}
		
		engineLock.unlock();
		
		group.clear();
	}

	/**
	 * Clears one hand's worth of state before a new snapshot or after leaving. The removals come
	 * first because they need the old lists and the old static players list, which callers replace
	 * only after this returns. Then every per-hand list, the static LoCardDanh and LoCardAn lists
	 * included, is replaced by a fresh one, the flags and counters return to their start values,
	 * and the action buttons are hidden and unregistered.
	 */
	private void resetGame() {
		if (isLeaveGame == false) {
			visibleBtnBoc();
		}
		listCardsAni = new ArrayList<AnimatedSprite>();
		removeGroup(groupPlayer);
		removeCards(listCards);
		removeGroup(allCards);
		removeRanks();
		removeListenerAva();
		removeListenerAvaAll();
		removeCards(listCardsPhom1);
		removeCards(listCardsPhom2);		
		resetLo();
		onRestartRS();
		isPlaying = false;
		i = 0;
		V_Handle = null;
		cong = 0;
		demLuotAn = 0;
		isCardTouched = false;
		checkU = false;
		checkMom = false;
		checkHa = false;
		isChoiceCard = false;
		isChoiceCardPhom = false;
		checkTai = false;
		removeCardsAni(listCardsAni);
		
		btnSapXep.setVisible(false);
		mScene.unregisterTouchArea(btnSapXep);

		ListBaiAn = new ArrayList<Integer>();
		ListBaiAnAll = new ArrayList<Integer>();

		btnDanh.setVisible(false);
		mScene.unregisterTouchArea(btnDanh);
		listAn = new ArrayList<Integer>();

		ranksSprite = new ArrayList<IEntity>();
		cardsClicked = new ArrayList<CardSprite>();

		ListPlayer = new ArrayList<Player>();

		allCards = new ArrayList<IEntity>();
		groupPlayer = new ArrayList<IEntity>();
		listCards = new ArrayList<CardSprite>();
		IdsCardOnHand = new ArrayList<Integer>();

		listAn = new ArrayList<Integer>();
		ListPhomGuiVe = new ArrayList<List<Integer>>();
		MyPhom1 = new ArrayList<Integer>();
		MyPhom2 = new ArrayList<Integer>();
		listCardsPhom1 = new ArrayList<CardSprite>();
		listCardsPhom2 = new ArrayList<CardSprite>();
		MyPhom1Temp = new ArrayList<Integer>();
		MyPhom2Temp = new ArrayList<Integer>();
		idCardOnHandTemp = new ArrayList<Integer>();

		removeListenAva();
		listAva = new ArrayList<AvatarSprite>();
		LoCardDanh.lCardDown = new ArrayList<IEntity>();
		LoCardDanh.lCardLeft = new ArrayList<IEntity>();
		LoCardDanh.lCardRight = new ArrayList<IEntity>();
		LoCardDanh.lCardUp = new ArrayList<IEntity>();
		LoCardAn.aCardDown = new ArrayList<IEntity>();
		LoCardAn.aCardLeft = new ArrayList<IEntity>();
		LoCardAn.aCardRight = new ArrayList<IEntity>();
		LoCardAn.aCardUp = new ArrayList<IEntity>();

		chauria = false;

		denVongHa = false;

		listTemp = new ArrayList<Player>();

		indexHaPhom = 0;

		ListBaiAn = new ArrayList<Integer>();
		
		userIdChange = 0;

		try {
			btnAn.setVisible(false);
		} catch (Exception e) {
		}

		mScene.unregisterTouchArea(btnAn);
		try {
			btnGui.setVisible(false);
		} catch (Exception e) {
		}
		mScene.unregisterTouchArea(btnGui);
		try {
			btnU.setVisible(false);
		} catch (Exception e) {
		}

		mScene.unregisterTouchArea(btnU);

	}

	/**
	 * Does nothing before the engine exists. The engine lock is reentrant, so removeSprite can
	 * take it again inside the loop.
	 */
	private void removeGroup(List<IEntity> group) {
		if (group == null || mEngine == null) {
			return;
		} else {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();
			for (IEntity obj : group) {
				removeSprite(obj);
			}
			engineLock.unlock();
			group.clear();
		}
	}

	/**
	 * Detaches from the scene under the engine lock; any error is ignored.
	 */
	private void removeSprite(final IEntity object) {
		if (object != null) {
			try {
				Engine.EngineLock engineLock = mEngine.getEngineLock();
				engineLock.lock();
				mScene.detachChild(object);
				engineLock.unlock();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Also removes each card's touch area so detached cards stop receiving touches, then empties
	 * the list.
	 */
	private void removeCards(List<CardSprite> group) {
		if (group != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();
			for (final CardSprite obj : group) {
				if (obj == null) {
					return;
				}
				removeSprite(obj);
				mScene.unregisterTouchArea(obj);
			}
			engineLock.unlock();
			group.clear();
		}
	}

	/**
	 * Every scene touch goes to a ClickDetector with a 135 ms limit, which calls onClick for short
	 * taps. Touch-area binding on action down sends later MOVE and UP events to the sprite that
	 * got the DOWN even after the finger leaves it; card and avatar dragging rely on this.
	 */
	@Override
	public org.andengine.entity.scene.Scene onCreateScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		mClickDetector = new ClickDetector(135, this);
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		return mScene;
	}

	/**
	 * Without a shared client the activity leaves at once. Any listeners already on the shared
	 * client are removed before this activity registers for ten event types, so no event reaches
	 * an old listener. It then joins the table named in preferences. A client that is not
	 * connected only gets the lost-connection dialog.
	 */
	private void initSmartFox() throws SFSException {
		sfsClient = SFSController.getSFSClient();
		if (sfsClient == null) {
			leaveTable(false);
			return;
		}
		myId = sfsClient.getMySelf().getId();
		SharedPreferences sharePre = getSharedPreferences(
				"user_info_thapthanh_game", Context.MODE_PRIVATE);
		tableName = sharePre.getString("tableName", "");
		tablePass = sharePre.getString("tablePass", "");
		sfsClient.removeAllEventListeners();
		if (!sfsClient.isConnected()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogLostConnection("M\u1ea5t k\u1ebft n\u1ed1i t\u1edbi server", true);
				}
			});
		} else {
			sfsClient.removeAllEventListeners();
			sfsClient.addEventListener("connectionAttemptHttp", this);
			sfsClient.addEventListener("connectionLost", this);
			sfsClient.addEventListener("extensionResponse", this);
			sfsClient.addEventListener("userVariablesUpdate", this);
			sfsClient.addEventListener("publicMessage", this);
			sfsClient.addEventListener("adminMessage", this);
			sfsClient.addEventListener("roomJoin", this);
			sfsClient.addEventListener("roomJoinError", this);
			sfsClient.addEventListener("pingPong", this);
			sfsClient.addEventListener("socketError", this);
			joinRoom(tableName, tablePass);
		}
	}

	/**
	 * Payload under "d": the room name as UTF, then the password as UTF only when it is not null,
	 * so reconnect, which passes null, sends the name alone. An error that comes back with code
	 * "client_joinroom" is handled in checkError.
	 */
	private void joinRoom(String roomName, String tablePass)
			throws SFSException {
		Log.e("check v\u00e0o ban: ", roomName);
		tableName = roomName;
		setTableNameRecon(roomName);
		ISFSObject sfso = new SFSObject();
		ByteArray b = new ByteArray();
		b.writeUTF(roomName);
		if (tablePass != null) {
			b.writeUTF(tablePass);
		}
		sfso.putByteArray("d", b.getBytes());
		sfsClient.send(new ExtensionRequest("client_joinroom", sfso));
	}

	/**
	 * Picks the tour background when checkOnTourTala is set and stretches the 800 x 480 image over
	 * the whole camera.
	 */
	private void loadBackGround() {
		String bgName = "bg_game.jpg";
		if (Constant.checkOnTourTala == true)
			bgName = "bg_giaidau.jpg";
		ITextureRegion mBgTextureRegion;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mBgTextureRegion = CreateTextureRegion(bgName, 800, 480);
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				CAMERA_WIDTH, CAMERA_HEIGHT, mBgTextureRegion,
				this.getVertexBufferObjectManager())));
		mHandler.postDelayed(backGroundChange, 100);
	}

	/**
	 * Expects players already rotated so the local user is first. Two players take the bottom and
	 * top seats; otherwise player i takes the i-th Location constant. Every avatar gets an info
	 * button; others' avatars get kick buttons for a moderator in tour mode, or when the local
	 * user is at index 0 outside tour mode. A local id missing from the list sets chauria. The
	 * count then decides which invite buttons hide and the pile count: 2 gives 33, 3 gives 24, 4
	 * gives 15.
	 */
	private void initPlaceForPlayer() {
		Location[] loc = Location.values();
		if (players.size() != 2) {
			for (int i = 0; i < players.size(); i++) {
				Player p = players.get(i);
				p.setLocation(loc[i]);
				initLocationPlayer(p);
			}
			if (Constant.checkOnTourTala == true)
				removeListenerAva();
		} else {
			Player p1 = players.get(0); // bottom position
			Player p2 = players.get(1); // top position
			p1.setLocation(Location.Player_down);
			p2.setLocation(Location.Player_up);
			initLocationPlayer(p1);
			initLocationPlayer(p2);
		}
		// init inforAva for this user
		initInforButton();
		if (checkMod == true && Constant.checkOnTourTala == true) {
			initKickButton();
		}
		if (chauria == false) {
			Player mine = findPlayerById(myId);
			if (mine == null) {
				chauria = true;
				CacheJson.getItem(getApplicationContext(), "money");
			} else {
				if (mine.getIndex() == 0 && Constant.checkOnTourTala == false) {
					initKickButton();
				}
			}
		}

		if (players.size() == 1) {
			if (Integer.parseInt(CacheJson
					.getItem(TalaMB.this, "id_room_special")) == 5) {
				invisibleBtnMoiChoiSoLo();
			}
		} else if (players.size() == 2) {
			if (Integer.parseInt(CacheJson
					.getItem(TalaMB.this, "id_room_special")) == 5) {
				invisibleButtonInvite();
			} else {
				invisibleBtnMoiChoi2();
			}
			cardRemain = 33;
		} else if (players.size() == 3) {
			invisibleBtnMoiChoi3();
			cardRemain = 24;
		} else if (players.size() == 4) {
			invisibleButtonInvite();
			cardRemain = 15;
		}
	}

	/**
	 * Badge for a result code: a rotating background with the code's label on top, placed by seat,
	 * raised to zIndex 10000 and kept in ranksSprite so resetGame can remove it.
	 */
	private void displayRankByName(Player player, int name) {
		if (player != null) {
			ITextureRegion itexture = null;
			itexture = checkRank(name);
				if (itexture == null) {
					itexture = checkRank(name);
				}
			Sprite txtRank = null;
			txtRank = new Sprite(0, 0, mBgBgURegion.deepCopy(),
							getVertexBufferObjectManager());
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				txtRank.setPosition(pConfig.pX_bgAvatar
						+ mBgAvatarRegion.getWidth() / 2, pConfig.pY_bgAvatar
						+ (mWatchTextureRegion.getHeight() / 5)
						- mWatchTextureRegion.getHeight() / 2 - 90);
			} else if (player.getLocation() == Location.Player_up) {
				txtRank.setPosition(pConfig.pX_bgAvatar
						- mWatchTextureRegion.getWidth() / 2,
						pConfig.pY_bgAvatar
								+ (mBgAvatarRegion.getHeight() - 5)
								- mWatchTextureRegion.getHeight() / 2 - 50);
			} else if (player.getLocation() == Location.Player_right) {
				txtRank.setPosition(pConfig.pX_bgAvatar
						- 2 * mBgAvatarRegion.getWidth(), pConfig.pY_bgAvatar
						+ (mWatchTextureRegion.getHeight() / 4)
						- mWatchTextureRegion.getHeight() / 2 - 80);
			} else {
				txtRank.setPosition(pConfig.pX_bgAvatar
						+ mBgAvatarRegion.getWidth() / 2
						- mWatchTextureRegion.getWidth() / 2, pConfig.pY_bgAvatar
						- 3 * (mBgAvatarRegion.getWidth() / 2) - 5
						- mWatchTextureRegion.getHeight() / 2);
			}

			Sprite NenXoayU = new Sprite(0, 0, mBgBoxURegion.deepCopy(),
					getVertexBufferObjectManager());
			Sprite txtU = new Sprite(0, 0, itexture.deepCopy(),
					getVertexBufferObjectManager());
			txtRank.attachChild(NenXoayU);
			txtRank.attachChild(txtU);
			NenXoayU.setPosition(0, 0);
			txtU.setPosition(
					(mBgBgURegion.getWidth() - itexture.getWidth()) / 2,
					(mBgBgURegion.getHeight() - itexture.getHeight()) / 2);
			// RotationModifier(1, 0, 360) turns the background once per second, and the loop
			// repeats that until the badge is removed.
			LoopEntityModifier EntityModifier = new LoopEntityModifier(
					new RotationModifier(1, 0, 360));
			NenXoayU.registerEntityModifier(EntityModifier);
			mScene.attachChild(txtRank);
			txtRank.setZIndex(10000);
			mScene.sortChildren();
			ranksSprite.add(txtRank);
		}
	}

	/**
	 * Same badge as displayRankByName with the thang.png label; setLoPoint puts it on the player
	 * with the lowest nonzero point.
	 */
	private void displayNhat(Player player) {
		if (player != null) {
			Sprite txtRank = null;
			txtRank = new Sprite(0, 0, mBgBgURegion.deepCopy(),
					getVertexBufferObjectManager());
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				txtRank.setPosition(pConfig.pX_bgAvatar + mBgAvatarRegion.getWidth() / 2,
						pConfig.pY_bgAvatar + (mWatchTextureRegion.getHeight() / 5)
						- mWatchTextureRegion.getHeight() / 2 - 90);
			} else if (player.getLocation() == Location.Player_up) {
				txtRank.setPosition(pConfig.pX_bgAvatar - mWatchTextureRegion.getWidth() / 2,
						pConfig.pY_bgAvatar + (mBgAvatarRegion.getHeight() - 5)
						- mWatchTextureRegion.getHeight() / 2 - 50);
			} else if (player.getLocation() == Location.Player_right) {
				txtRank.setPosition(pConfig.pX_bgAvatar - 2 * mBgAvatarRegion.getWidth(),
						pConfig.pY_bgAvatar + (mWatchTextureRegion.getHeight() / 4)
						- mWatchTextureRegion.getHeight() / 2 - 80);
			} else {
				txtRank.setPosition(pConfig.pX_bgAvatar + mBgAvatarRegion.getWidth() / 2
						- mWatchTextureRegion.getWidth() / 2, pConfig.pY_bgAvatar
						- 3 * (mBgAvatarRegion.getWidth() / 2) - 5
						- mWatchTextureRegion.getHeight() / 2);
			}

			Sprite NenXoayU = new Sprite(0, 0, mBgBoxURegion.deepCopy(),
					getVertexBufferObjectManager());
			Sprite txtU = new Sprite(0, 0, mBgNhatRegion.deepCopy(),
					getVertexBufferObjectManager());
			txtRank.attachChild(NenXoayU);
			txtRank.attachChild(txtU);
			NenXoayU.setPosition(0, 0);
			txtU.setPosition(
					(mBgBgURegion.getWidth() - mBgNhatRegion.getWidth()) / 2,
					(mBgBgURegion.getHeight() - mBgNhatRegion.getHeight()) / 2);
			LoopEntityModifier EntityModifier = new LoopEntityModifier(
					new RotationModifier(1, 0, 360));
			NenXoayU.registerEntityModifier(EntityModifier);
			mScene.attachChild(txtRank);
			txtRank.setZIndex(10000);
			mScene.sortChildren();
			ranksSprite.add(txtRank);
		}
	}

	/**
	 * Codes 20 to 24 select the five U label regions; any other code gives null.
	 */
	private ITextureRegion checkRank(int name) {
		ITextureRegion itexture = null;
		switch (name) {
		case 20:
			itexture = mBgTypeURegion;
			break;
		case 21:
			itexture = mBgTypeUTronRegion;
			break;
		case 22:
			itexture = mBgTypeUKhanRegion;
			break;
		case 23:
			itexture = mBgTypeUDenRegion;
			break;
		case 24:
			itexture = mBgTypeUDenTronRegion;
			break;
		default:
			itexture = null;
		}
		return itexture;
	}

	/** One texture per image name (arrows, logos), loaded on first use and reused after. */
	private final Map<String, ITextureRegion> mCachedRegions = new HashMap<String, ITextureRegion>();

	/**
	 * Keyed by file name only, so the size from the first call wins, and the asset base path has
	 * to point at the file's folder on that first call.
	 */
	private ITextureRegion getCachedRegion(String name, int w, int h) {
		ITextureRegion region = mCachedRegions.get(name);
		if (region == null) {
			region = CreateTextureRegion(name, w, h);
			mCachedRegions.put(name, region);
		}
		return region;
	}

	/**
	 * Builds one avatar frame: a logo by uType (5, 6 and 7 share a file), the name cut to 10
	 * characters, money grouped by thousands, and a photo loaded in the background. Its final
	 * position comes from getPointByLocation and is stored with setLocation so drags can return to
	 * it. The index-0 player gets a home icon; when that player is the local, seated user and no
	 * hand runs, the invite buttons show outside tour mode, checkAvatar is set, and the own avatar
	 * stops taking touches.
	 */
	private void initLocationPlayer(final Player player) {
		String logo = null;
		int uType = player.getUtype();
		if (uType == 0)
			logo = "nothing.png";
		else if (uType == 2)
			logo = "vipkimcuong.png";
		else if (uType == 3)
			logo = "vipvang.png";
		else if (uType == 4)
			logo = "vipbac.png";
		else if (uType == 5)
			logo = "vipdong.png";
		else if (uType == 6)
			logo = "vipdong.png";
		else if (uType == 7)
			logo = "vipdong.png";
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ITextureRegion mbgLogoVipRegion = getCachedRegion(logo, 43, 30);
		ITextureRegion mbgLogoMoneyTourRegion = getCachedRegion("icon_tour.png", 13, 9);
		Sprite logoSprite = new Sprite(0, 0, mbgLogoVipRegion.deepCopy(),
				getVertexBufferObjectManager());
		logoMoneyTour = new Sprite(0, 0, mbgLogoMoneyTourRegion.deepCopy(),
				getVertexBufferObjectManager());
		Location pLocation = player.getLocation();
		ConfigLocation pConfig = ConfigLocation
				.init(pLocation, CAMERA_HEIGHT, CAMERA_WIDTH);
		AvatarSprite bgAvatar = new AvatarSprite(0, 0,
				mBgAvatarRegion.deepCopy(), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the index-0 local user can drag, and only between hands. A release after a
				// move snaps back and, if another avatar was under it, asks the server to swap the
				// two; a release without a move on someone else's avatar asks to kick that player.
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (checkAvatar && !isPlaying) {
						avaTouch = this;
						Log.e("ID = ", "" + avaTouch.getSfsId());
						originalX = avaTouch.getX();
						originalY = avaTouch.getY();
						avaTouch.isTouch = true;
						avaTouch.isMove = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (checkAvatar && !isPlaying && avaTouch.isTouch) {
						if (avaTouch.isMove) {
							setPosition(originalX, originalY);

							if (userIdChange != 0) {
								changePositionUser(avaTouch.getSfsId(),
										userIdChange);
								avaTouch.isMove = false;
							}
						} else if (player.getSfsId() != myId) {
							confirmKick(player.getSfsId());
						}
						avaTouch.isTouch = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (checkAvatar && !isPlaying && avaTouch.isTouch) {
						Log.e("abc", "action move");
						avaTouch.isMove = true;
						// Offsets the frame by half its height in x and half its width in y: 62.5
						// and 45.5 for the 91 x 125 frame.
						avaTouch.setPosition(pSceneTouchEvent.getX()
								- mBgAvatarRegion.getHeight() / 2,
								pSceneTouchEvent.getY()
										- mBgAvatarRegion.getWidth() / 2);
						checkAvatarMoveOver(avaTouch);
					}
					break;
				}
				return true;
			}

		};

		bgAvatar.setSfsId(player.getSfsId());
		listAva.add(bgAvatar);
		mScene.registerTouchArea(bgAvatar);
		player.setGroupAvatar(bgAvatar);
		player.setFrAvatar(bgAvatar);

		// Names longer than 10 characters keep only their first 10, so a 14-character name loses
		// its last 4.
		String name = "";
		if (player.getName().length() > 10)
			name = player.getName().substring(0, 10);
		else
			name = player.getName();
		Text txtName = new Text(0, 0, mFont, name,
				getVertexBufferObjectManager());
		Text txtMoney = null;
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		// Tour mode shows the tour balance in green, left-aligned beside the tour icon; otherwise
		// the normal balance is centered in yellow.
		if (Constant.checkOnTourTala) {
			txtMoney = new Text(0, 0, mFont,
					nf.format(player.getMoneyTour()),
					getVertexBufferObjectManager());
			txtMoney.setPosition(20, mBgAvatarRegion.getHeight()
					- txtMoney.getHeight() - 5);
			txtMoney.setColor(org.andengine.util.color.Color.GREEN);
		} else {
			txtMoney = new Text(0, 0, mFont,
					nf.format(player.getMoney()),
					getVertexBufferObjectManager());
			txtMoney.setPosition(mBgAvatarRegion.getWidth() / 2
					- txtMoney.getWidth() / 2, mBgAvatarRegion.getHeight()
					- txtMoney.getHeight() - 5);
			txtMoney.setColor(org.andengine.util.color.Color.YELLOW);
		}
		if (pConfig.pRotation == ConfigLocation.rotation.left) {
			bgAvatar.setPosition(5,
					(CAMERA_HEIGHT - mBgAvatarRegion.getHeight()) / 2);
		} else if (pConfig.pRotation == ConfigLocation.rotation.up) {
			bgAvatar.setPosition(pConfig.pX_bgAvatar
					- mBgAvatarRegion.getWidth() / 2, pConfig.pY_bgAvatar);
		} else if (pConfig.pRotation == ConfigLocation.rotation.right) {
			bgAvatar.setPosition(CAMERA_WIDTH - mBgAvatarRegion.getWidth() - 5,
					(CAMERA_HEIGHT - mBgAvatarRegion.getHeight()) / 2);
		} else {
			bgAvatar.setPosition(pConfig.pX_bgAvatar, pConfig.pY_bgAvatar
					- mBgAvatarRegion.getHeight() - 10);
		}

		// Add text
		txtName.setPosition(mBgAvatarRegion.getWidth() / 2
				- txtName.getWidth() / 2, 5);

		logoSprite.setPosition(0, mbgLogoVipRegion.getHeight() + 20);
		logoMoneyTour.setPosition(5, mBgAvatarRegion.getHeight() - 17);
		PointF position = new PointF(16, 20);
		displayAva(bgAvatar, player.getUrlAvatar(), position, 86, 83);
		bgAvatar.attachChild(txtName);
		bgAvatar.attachChild(txtMoney);
		bgAvatar.attachChild(logoSprite);
		bgAvatar.attachChild(logoMoneyTour);
		logoMoneyTour.setVisible(false);
		if (Constant.checkOnTourTala) {
			logoMoneyTour.setVisible(true);
		}
		logoSprite.setZIndex(1000);
		// This replaces the position set by the rotation branches above with the seat point from
		// getPointByLocation.
		PointF aLoc = getPointByLocation(player.getLocation());
		bgAvatar.setPosition(aLoc.x, aLoc.y);
		bgAvatar.setLocation(aLoc);

		// Add avatar to group player
		groupPlayer.add(bgAvatar);
		mScene.attachChild(bgAvatar);
		// For the right seat the home icon goes left of the frame: the frame sits at x W-96, so x
		// 90 would put most of the 41 px icon past the right edge.
		if (player.getIndex() == 0) {
			Log.e("check", "thang nay là chu ban");
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			BitmapTextureAtlas homeTexture = new BitmapTextureAtlas(
					getTextureManager(), 41, 42, TextureOptions.BILINEAR);
			homeTexture.load();
			ITextureRegion homeTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(homeTexture, TalaMB.this, "ic_home.png",
							0, 0);
			Sprite sHome = new Sprite(90, 25, homeTextureRegion,
					getVertexBufferObjectManager());
			if (player.getLocation() == Location.Player_right) {
				sHome.setPosition(sHome.getWidth() * -1, 20);
			}
			sHome.setZIndex(100);
			bgAvatar.attachChild(sHome);
			bgAvatar.sortChildren();

			if (player.getSfsId() == myId && chauria == false
					&& isPlaying == false) {
				if (!Constant.checkOnTourTala)
					visibleButtonInvite();
				checkAvatar = true;
				player.getGroupAvatar().isTouch = false;
				mScene.unregisterTouchArea(player.getGroupAvatar());
				Sprite btnKick = player.getGroupAvatar().btnKick;
				if (btnKick != null) {
					mScene.unregisterTouchArea(btnKick);
					btnKick.setVisible(false);
				}

			} else {
				checkAvatar = false;
			}
		}
	}

	/**
	 * With three or more players, every avatar except the bottom one gets a drag listener through
	 * initChangeFPlayer.
	 */
	private void inittChangePlayers() {
		findPlayerById(myId);
		if (players.size() >= 3) {
			for (Player p : players) {
				initChangeFPlayer(p);
			}
		}
	}

	/**
	 * While held, the avatar follows the finger, centered horizontally with its bottom edge at the
	 * finger; release runs checkChange.
	 */
	private void initChangeFPlayer(Player player) {

		if (player.getLocation() != Location.Player_down) {
			final AvatarSprite avatarGroup = player.getFrAvatar();
			avatarGroup.setOnAreaTouch(new Sprite.OnTouchListener() {
				@Override
				public void onTouch(TouchEvent pSceneTouchEvent) {
					switch (pSceneTouchEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						avatarGroup.isTouch = true;
						break;
					case MotionEvent.ACTION_MOVE:
						if (avatarGroup.isTouch) {
							avatarGroup.setPosition(
									pSceneTouchEvent.getX()
											- avatarGroup.getWidth() / 2,
									pSceneTouchEvent.getY()
											- avatarGroup.getHeight());
						}
						break;

					case MotionEvent.ACTION_UP:
						if (avatarGroup.isTouch) {
							if (avatarGroup != null) {
								Log.e("check null ", "avatarGroup != null");
							}
							checkChange(avatarGroup);

							avatarGroup.isTouch = false;
						}
						break;
					}
				}

			});
			avatarGroup.id = player.getSfsId();
			mScene.registerTouchArea(avatarGroup);
		}

	}

	/**
	 * Looks for another non-bottom avatar whose corner is within 50 px of the dropped one on both
	 * axes and swaps with the first one found; otherwise the dropped avatar slides back. Example:
	 * dropped at (300, 100) with another at (330, 140) gives gaps of 30 and 40, so they swap.
	 */
	private void checkChange(AvatarSprite sprite) {
		boolean ch = true;
		int x1 = (int) sprite.getX();
		int y1 = (int) sprite.getY();

		int leng = 50;
		Log.e("players size ", "" + players.size());
		for (Player p : players) {
			AvatarSprite sAva = p.getFrAvatar();
			if (sAva != null) {
				Log.e("sAva ", "sAva =! null");
			}
			if (!sAva.equals(sprite) && p.getLocation() != Location.Player_down) {
				int x = (int) sAva.getX();
				int y = (int) sAva.getY();
				// TOA DO CUA PLAYER = TOA DO AVATAR
				if (Math.abs(x - x1) < leng && Math.abs(y - y1) < leng
						&& sprite != null) {
					changeLocation(sprite, sAva);
					ch = false;
					break;
				}

			}
		}
		if (ch == true) {
			moveChangeLayout(sprite, sprite.getLocation());
		}
	}

	// ///DOI VI TRI AVATAR
	private void changeLocation(AvatarSprite sprite1, AvatarSprite sprite2) {
		moveChangeLayout(sprite1, sprite2.getLocation());
		moveChangeLayout(sprite2, sprite1.getLocation());

		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			wrapped.writeInt(sprite1.id);
			wrapped.writeInt(sprite2.id);

		} catch (SFSException e) {
			e.printStackTrace();
		}
		byte[] buf = wrapped.getBytes();
		sfso.putByteArray("d", buf);
		sfsClient.send(new ExtensionRequest("104",
				sfso));
	}

	// ///MOVE PLAYER
	private void moveChangeLayout(AvatarSprite ava, PointF location) {
		float xC = location.x;
		float yC = location.y;
		ava.registerEntityModifier(new MoveModifier(0.2f, ava.getX(), xC,
				ava.getY(), yC));
	}

	/**
	 * Left and right seats are vertically centered: with H 480 and the 125 px frame, y is 177.5,
	 * and x is 5 on the left and W-96 on the right. Top and bottom seats use the ConfigLocation
	 * avatar point, the bottom one lifted by the frame height plus 10.
	 */
	private PointF getPointByLocation(Location location) {
		PointF position = null;
		ConfigLocation pConfig = ConfigLocation
				.init(location, CAMERA_HEIGHT, CAMERA_WIDTH);
		position = new PointF();
		// Set position by location
		if (location == Location.Player_left) {
			position.x = 5;
			position.y = (CAMERA_HEIGHT - mBgAvatarRegion.getHeight()) / 2;
		} else if (location == Location.Player_up) {
			position.x = pConfig.pX_bgAvatar - mBgAvatarRegion.getWidth() / 2;
			position.y = pConfig.pY_bgAvatar;
		} else if (location == Location.Player_right) {
			position.x = CAMERA_WIDTH - mBgAvatarRegion.getWidth() - 5;
			position.y = (CAMERA_HEIGHT - mBgAvatarRegion.getHeight()) / 2;
		} else if (location == Location.Player_down) {
			position.x = pConfig.pX_bgAvatar;
			position.y = pConfig.pY_bgAvatar - mBgAvatarRegion.getHeight() - 10;
		}
		return position;
	}

	/**
	 * Asks for a player's profile with "info_player"; onGetInfor handles the answer.
	 */
	private void sendGetInfor(int sfsId) {
		ISFSObject sfso = new SFSObject();
		ByteArray wrapped = new ByteArray();
		try {
			wrapped.writeInt(sfsId);
		} catch (SFSException e) {
			e.printStackTrace();
		}
		byte[] buf = wrapped.getBytes();
		sfso.putByteArray("d", buf);
		sfsClient.send(new ExtensionRequest("info_player", sfso));
	}

	/**
	 * The field order has to match the server: UTF name, double money, three skipped ints, then
	 * level, ttId, sfsId and uType as ints.
	 */
	private void onGetInfor(ByteArray wrapped) throws SFSException {
		String name = wrapped.readUTF();
		double money = wrapped.readDouble();
		wrapped.readInt();
		wrapped.readInt();
		wrapped.readInt();
		int level = wrapped.readInt();
		int ttId = wrapped.readInt();
		int sfsId = wrapped.readInt();
		int uType = wrapped.readInt();

		dialogInfor(name, "" + level, money, uType, sfsId, "" + ttId);
	}

	/**
	 * Stops avatar and kick-button touches for every player and hides the kick buttons; each
	 * player needs an avatar from initLocationPlayer first.
	 */
	private void removeListenerAva() {
		if (players != null) {
			for (Player p : players) {

				p.getGroupAvatar().isTouch = false;
				mScene.unregisterTouchArea(p.getGroupAvatar());
				Sprite btnKick = p.getGroupAvatar().btnKick;
				if (btnKick != null) {
					mScene.unregisterTouchArea(btnKick);
					btnKick.setVisible(false);
				}
			}
		}
	}

	/**
	 * Same as removeListenerAva, and also disables and hides the info buttons.
	 */
	private void removeListenerAvaAll() {
		if (players != null) {
			for (Player p : players) {

				p.getGroupAvatar().isTouch = false;
				mScene.unregisterTouchArea(p.getGroupAvatar());
				Sprite btnKick = p.getGroupAvatar().btnKick;
				if (btnKick != null) {
					mScene.unregisterTouchArea(btnKick);
					btnKick.setVisible(false);
				}
				Sprite btnInfor = p.getGroupAvatar().btnInfor;
				if (btnInfor != null) {
					mScene.unregisterTouchArea(btnInfor);
					btnInfor.setVisible(false);
				}
			}
		}
	}

	private void initKickButton() {
		for (Player p : players) {
			initButtonKick(p);
		}
	}

	private void initInforButton() {
		for (Player p : players) {
			initButtonInFor(p);
		}
	}

	/**
	 * Never added to the local user's own avatar. The second setPosition decides the spot: y =
	 * (125 - 14) / 2 - 30 = 25.5. A release opens the confirm dialog through runOnUiThread.
	 */
	private void initButtonKick(final Player player) {
		if (player.getSfsId() != myId) {
			final AvatarSprite bgAvatar = player.getGroupAvatar();
			Sprite icKick = new Sprite(5, (mBgAvatarRegion.getHeight() - mBgKickRegion
					.getHeight()) / 2 - 10, mBgKickRegion.deepCopy(),
					getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						setScale(1.1f);
					} else if (pSceneTouchEvent.isActionUp()) {
						setScale(1f);
						TalaMB.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showComfirmKick(player.getSfsId());
							}
						});
					}
					return true;
				}
			};
			icKick.setPosition(5, (mBgAvatarRegion.getHeight() - mBgKickRegion
					.getHeight()) / 2 - 30);
			bgAvatar.attachChild(icKick);
			mScene.unregisterTouchArea(icKick);
			mScene.registerTouchArea(icKick);
			bgAvatar.btnKick = icKick;
			icKick.setZIndex(9999);
		}
	}

	/**
	 * Each call loads its own 26 x 26 icon texture. The icon sits at (95, 70), or just left of the
	 * frame for the right seat; a release creates the info view on first use and requests the
	 * profile.
	 */
	private void initButtonInFor(final Player player) {
		final AvatarSprite bgAvatar = player.getGroupAvatar();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ITextureRegion inforTextureRegion = CreateTextureRegion(
				"icon_infor.png", 26, 26);
		Sprite infor = new Sprite(95, 70, inforTextureRegion.deepCopy(),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					TalaMB.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.e("check", "Da click vao btn Infor");
							if (infoPlayerView == null)
								initInforView();
							sendGetInfor(player.getSfsId());
						}
					});
				}
				return true;
			}
		};
		if (player.getLocation() == Location.Player_right) {
			infor.setPosition(infor.getWidth() * -1 - 2, 70);
		}
		bgAvatar.attachChild(infor);
		mScene.unregisterTouchArea(infor);
		mScene.registerTouchArea(infor);
		bgAvatar.btnInfor = infor;
		infor.setZIndex(9999);
	}

	/**
	 * OK closes the notice and sends the kick request "106".
	 */
	private void showComfirmKick(final int userId) {
		noticeView.showNotice("B\u1ea1n mu\u1ed1n kick ng\u01b0\u01a1\u0300i na\u0300y?");
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg) {
				noticeView.closeView();
				kickUser(userId);
			}
		});
	}

	/**
	 * Loads the image on a new thread. When a bitmap comes back, it goes into a 512 x 512 texture,
	 * and the sprite, 13 px left of and 2 px below the given point at the given size, is attached
	 * on the update thread so the scene graph is not changed mid-frame. Any failure leaves the
	 * frame without a photo.
	 */
	private void displayAva(final Sprite root, final String sUrl,
			final PointF postion, final int mWidth, final int mHeight) {

		Runnable tLoadAvatar = new Runnable() {
			@Override
			public void run() {
				try {
					final URLTextureSource urlTextureAva = new URLTextureSource(
							TalaMB.this, sUrl);
					if (urlTextureAva.mBitmap != null) {
						final BitmapTextureAtlas texture = new BitmapTextureAtlas(
								getTextureManager(), 512, 512,
								TextureOptions.BILINEAR);
						texture.load();
						final ITextureRegion region = TextureRegionFactory
								.createFromSource(texture, urlTextureAva, 0, 0);
						final Sprite ava = new Sprite(postion.x - 13,
								postion.y + 2, mWidth, mHeight,
								region, getVertexBufferObjectManager());
						ava.setZIndex(10);
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								root.attachChild(ava);
								root.sortChildren();
							}
						});
					}
				} catch (Exception e) {
				}
			}
		};
		new Thread(tLoadAvatar).start();
	}

	/**
	 * Creates the settings view on first use, shows the zone's stake range and fills in the
	 * current config.
	 */
	private void showSettingView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (setCuocView == null) {
					createViewSetting();
				}
				String zoneName = CacheJson.getItem(getApplicationContext(),
						"zname");
				setCuocView.setThongbao(zoneName + " mức cược: " + min_cuoc
						+ " - " + max_cuoc);
				setCuocView.setCuoc(new Cuoc(anLao, time, cuoc, isGa,
						tablePass));
				setCuocView.setVisibility(android.view.View.VISIBLE);
			}
		});
	}

	/**
	 * Opens chat with an empty input and forces the soft keyboard up.
	 */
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

	/**
	 * Reads records until the buffer ends: UTF name, double money, int user id, then two skipped
	 * ints and a skipped bool per record. The list is built on the calling thread and handed to
	 * the UI thread.
	 */
	private void showInviteView(ByteArray wrapped) throws SFSException {
		final List<Invitation> list = new ArrayList<Invitation>();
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

	/**
	 * Sends one "client_invite" per selected user, each carrying that id as an int; the same
	 * object's "d" is overwritten before each send.
	 */
	private void sendInvite() {
		List<Integer> listInvite = stInviteView.getListInvite();
		ISFSObject sfso = new SFSObject();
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

	/**
	 * Only the index-0 player may invite, and only between hands; the request carries an empty
	 * "d".
	 */
	private void GetListCho() {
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

	/**
	 * Sends "131" with an empty object.
	 */
	private void baoU() {
		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("131", sfso));
	}

	/**
	 * The payload is the short 2 under "d", sent as "128"; a "128" response goes to onBoc.
	 */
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

	/**
	 * Sends the target id as an int under "d" with command "106".
	 */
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

	/**
	 * Nothing is sent when either id is the local user; otherwise the pair goes out as two ints
	 * with command "104".
	 */
	private void changePositionUser(int userId1, int userId2) {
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

	/**
	 * Selected cards are those raised by moveStraight, found by exact y H-123-30 (327 at H 480).
	 * With nothing raised an empty int array goes under "0", and with nothing taken the raised ids
	 * go. Otherwise each taken card is appended in turn and the set tested: every id needs another
	 * id 4 above or below, which by getValueCard is an adjacent rank with the same id % 4; failing
	 * that, all ranks must match. Each branch sends "haphom", adding a ListPhomGuiVe entry under
	 * "1".
	 */
	private void haPhom() {
		List<Integer> listCardTouch = new ArrayList<Integer>();
		List<Integer> listCardTouchTemp = new ArrayList<Integer>();
		for (int i = 0; i < listCards.size(); i++) {
			// A card still sliding is not at the exact raised y, so it does not count as selected.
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
				for (int j = 0; j < ListBaiAn.size(); j++) {
					listCardTouch.add(ListBaiAn.get(j));
					boolean checkPhom = true;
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

	/**
	 * Sends only when exactly one card is selected: its id as a short, then a short 0, with
	 * command "126". In that case the starting value 100 is always replaced.
	 */
	private void Danhbai() {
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

	/**
	 * Reads the old and new id and replaces the old one in the tala Constant.sfsId, in myId and in
	 * the matching player.
	 */
	private void onRenewSFSId(ByteArray wrapped) throws SFSException {
		int oldId = wrapped.readInt();
		int newId = wrapped.readInt();

		Log.e("oldId", "" + oldId);
		Log.e("newId", "" + newId);
		Log.e("com.dortarex.tala.util.Constant.sfsId", ""
				+ com.dortarex.tala.util.Constant.sfsId);
		if (com.dortarex.tala.util.Constant.sfsId == oldId)
			com.dortarex.tala.util.Constant.sfsId = newId;
		if (myId == oldId)
			myId = newId;
		Player player = findPlayerById(oldId);
		player.setSfsId(newId);
	}

	/**
	 * Reads uId and a skipped int, copies the local hand when the id is local, then reads a short
	 * result code. Code 22 carries a count-prefixed short list that is only logged; other codes
	 * carry the rest of the buffer as a row list, drawn through showPhom when it has more than two
	 * entries. Finally the result badge is drawn and Gui, SapXep and Danh are hidden.
	 */
	private void uRs(ByteArray wrapped) throws SFSException {
		checkU = true;
		int uId = wrapped.readInt();
		int potYou = wrapped.readInt();

		if (uId == myId) {
			idCardOnHandTemp.clear();
			for (int j = 0; j < IdsCardOnHand.size(); j++) {
				idCardOnHandTemp.add(IdsCardOnHand.get(j));
			}
		}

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
			// Carddup ends as the last id other than -1 seen at two positions, and the next loop
			// removes entries equal to it. Example: [3, 7, 11, -1, 11, 15] gives Carddup 11;
			// removing index 2 shifts the second 11 to index 3, which the loop visits next and
			// removes too, leaving [3, 7, -1, 15].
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

	/**
	 * Rebuilds the table after a reconnect. The read order has to match the server: int user id,
	 * the config through setNewConfigRecon, int turn time, int card id, short pile count, then the
	 * player list through JsonHelper. Players are rotated, seated and drawn with their hands, An
	 * piles and played cards, and the pile counter is replaced by a new Text showing the resumed
	 * count.
	 */
	private void userResume(ByteArray wrapped) throws SFSException {
		resetGame();
		// run() drops any pending poll before posting the next, so only one chain stays live.
		isPlaying = true;
		mCheckTimeTourTask.run();
		isReconnect = true;
		int usreId = wrapped.readInt();
		setNewConfigRecon(wrapped);


		// int time user
		int timeTun = wrapped.readInt();
		// int idCardTun
		int idCardTun = wrapped.readInt();
		// int cardRemain
		int cardRemain = (int) wrapped.readShort();
		Log.e("cardRemain", "" + cardRemain);

		btnSapXep.setVisible(true);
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

		for (Player player : players) {
			displayCardDanhOfPlayer(player);
		}

		btnCarddesk.detachChild(txtCardRemain);
		this.cardRemain = cardRemain;
		txtCardRemain = new Text(0, 0, mFontCommon, "" + cardRemain, 2,
				getVertexBufferObjectManager());
		txtCardRemain
				.setPosition(
						(mBtCardDesk.getWidth() - txtCardRemain.getWidth()) / 2 - 3,
						mBtCardDesk.getHeight() - txtCardRemain.getHeight()
								- 10);

		btnCarddesk.attachChild(txtCardRemain);

	}

	/**
	 * Draws the player's An cards at half scale at LoCardAn points and records their ids in
	 * listAn. For the local user it also rebuilds the hand from the snapshot; resume status 1
	 * shows the timer and the pile overlay when cards remain, and status 2 enables Danh.
	 * onAnReconnect then replays each An card to restore ListBaiAn and the focus frames.
	 */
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
				float xFar = pointX + lengCard * i * 2 - 5;
				float yFar = CAMERA_HEIGHT - 123;
				CardSprite card = createCard(idCard, xFar, yFar);
				card.setScale(0.8f);
				mScene.registerTouchArea(card);
				mScene.attachChild(card);
				listCards.add(card);
			}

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

	/**
	 * Draws played cards greyed to 0.7 at half scale at LoCardDanh points, skipping ids already
	 * drawn as An cards.
	 */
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
	 * Two ints, min then max; a short or bad payload leaves the old values.
	 */
	private void onMaxMin(ByteArray wrapped) {
		try {
			min_cuoc = wrapped.readInt();
			max_cuoc = wrapped.readInt();
		} catch (Exception e) {

		}
	}

	/**
	 * Xu ly goi du lieu
	 * 
	 * @param wrapped
	 * @throws SFSException
	 */
	private void onData(ByteArray wrapped) throws SFSException {
		// resetGame runs first and sets isPlaying to false, so the tour check below depends only
		// on checkFinishTimeTour. Field order: bool started, bool chauria, a skipped bool, then
		// either idhadau, iddenturn and a short when started, or batDauId when not started and not
		// chauria. The config and the players follow.
		resetGame();

		int batDauId = 0;
		if (Constant.checkOnTourTala) {
			if (!isPlaying) {
				if (checkFinishTimeTour) {
					leaveGiaiDau();
				}
			}
		}

		// Calling run() directly sends "timetour" now and restarts the one-second repeat, which
		// showWatch_Tour and cancelTimeTask remove.
		mCheckTimeTourTask.run();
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

		setNewConfigData(wrapped, false);

		changeViewTour();

		List<Player> tmpPlayer = JsonHelper.getPlayerFromString(wrapped, startGame);

		ListPlayer = tmpPlayer;

		// Rotates so the local user is first, except when chauria is set.
		players = (xoayViTri(tmpPlayer, chauria));

		initPlaceForPlayer();

		// Below, when batDauId equals the local id, the pile is hidden and the start button shows
		// once a second player is present, raised above other sprites by bringToTop.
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
			// Example: a previous count of 2 and a new count of 3 plays the join sound and stores
			// 3.
			SoundManager.playSound(SoundManager.SOUND_CLICK_IN);
			playerCount = tmpPlayer.size();
		} else if (playerCount > tmpPlayer.size()) {
			SoundManager.playSound(SoundManager.SOUND_CLICK_OUT);
			playerCount = tmpPlayer.size();
		}
		/**
		 * Neu vao ban choi doi kich ban phan phat bai
		 */
		if (tmpPlayer.size() == 1) { // Trong phong chi co 1 nguoi
			if (Integer.parseInt(CacheJson.getItem(this, "id_room_special")) == 5) {
				invisibleBtnMoiChoiSoLo();
			}

		} else if (tmpPlayer.size() == 2) { // Trong phong only co 2 nguoi

			if (Integer.parseInt(CacheJson.getItem(this, "id_room_special")) == 5) {

				invisibleButtonInvite();
			} else {

				invisibleBtnMoiChoi2();
			}
			cardRemain = 33;

		} else if (tmpPlayer.size() == 3) { // Only 3 players in room
			invisibleBtnMoiChoi3();
			cardRemain = 24;

		} else if (tmpPlayer.size() == 4) { // Only 4 players in room
			invisibleButtonInvite();
			cardRemain = 15;
		}

		// Each of these counts fits the two-character text.
		txtCardRemain.setText(cardRemain + "");

		// With chauria every player's hand and played cards are drawn from the snapshot; otherwise
		// the count stays hidden until dealCards shows it.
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

	/**
	 * Stops the polling and any earlier countdown, then counts timer seconds down and shows
	 * hh:mm:ss. Example: 3725000 ms left gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05;
	 * hours are not wrapped, so 100 hours show as 100. When the count ends outside a hand, the
	 * tour-over dialog appears.
	 */
	private void showWatch_Tour(long timer) {
		handler.removeCallbacks(mCheckTimeTourTask);
		cancelTimeTask();
		aCounter = new CountDownTimer(timer * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				int second = (int) ((millisUntilFinished / 1000) % 60);
				int minute = (int) (((millisUntilFinished / 1000) / 60) % 60);
				int hours = (int) (millisUntilFinished / 3600000);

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

	/**
	 * Sends an empty "timetour" request; the answer goes to timeTourRs.
	 */
	private void getTimeTour() {
		ISFSObject sfsObj = new SFSObject();
		sfsClient.send(new ExtensionRequest("timetour", sfsObj));

	}

	/**
	 * Stops the polling chain and the running countdown, if there is one.
	 */
	private void cancelTimeTask() {
		handler.removeCallbacks(mCheckTimeTourTask);
		if (aCounter != null)
			aCounter.cancel();

	}

	/**
	 * The reads run later on the UI thread: a skipped int, then the seconds left as a double,
	 * truncated to a long, so 59.9 becomes 59.
	 */
	private void timeTourRs(ByteArray wrapped) throws SFSException {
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
		// Example: ids [A, B, C, D] with the local user C at index 2 become [C, D, A, B]. One
		// player, a missing local id or chauria return the list as given; only the rotated case
		// builds a new list.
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

	/**
	 * Swaps the two players inside the given list itself, matching them by the getIndex values
	 * from the current players list, then rotates like xoayViTri. Example: [A, B, C] with A and C
	 * swapped becomes [C, B, A] before rotation.
	 */
	private List<Player> doiViTri(List<Player> list, boolean chauria, int id1, int id2) {
		List<Player> players = new ArrayList<Player>();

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

	/**
	 * With two players only the top invite button hides.
	 */
	private void invisibleBtnMoiChoi2() {
		btnMoiChoiUp.setVisible(false);
		mScene.unregisterTouchArea(btnMoiChoiUp);

	}

	/**
	 * With three players the top and right invite buttons hide.
	 */
	private void invisibleBtnMoiChoi3() {
		Log.e("an moi choi 3 nguoi", "an moi choi 3 nguoi");
		btnMoiChoiUp.setVisible(false);
		mScene.unregisterTouchArea(btnMoiChoiUp);

		btnMoiChoiRight.setVisible(false);
		mScene.unregisterTouchArea(btnMoiChoiRight);

	}

	/**
	 * Hides the left and right invite buttons on the UI thread.
	 */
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

	/**
	 * Same rotation as xoayViTri, used for resumed lists.
	 */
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
	 * First index whose sfsId equals myId, or -1; also -1 when there is no client or no list.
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

	/**
	 * Left edge of hand slot 0 before the -5 nudge: frame width plus 40, which is 131 for the 91
	 * px frame.
	 */
	private int calPoinXFirt() {
		final int temp = 40;
		int pointX = Float.valueOf(mBgAvatarRegion.getWidth() + temp).intValue();
		return pointX;
	}

	/**
	 * Sends "127" with an empty object; a "127" response goes to onAn.
	 */
	private void onAnRequest() {

		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("127", sfso));

	}

	/**
	 * Reads uId and the card id as a short, and does nothing until onDanh has set pCard. pCard
	 * leaves the played lists and slides to the taker's An point; for the local user Danh is also
	 * enabled and the hand re-sorted. The block further down moves cards between played columns,
	 * then the timer and label follow, doubled with the AnChot label once denVongHa is set.
	 */
	private void onAn(ByteArray wrapped) throws SFSException {

		int uId = wrapped.readInt();

		int cardId = wrapped.readShort();
		SoundManager.playSound(SoundManager.SOUND_AN);
		Player player = findPlayerById(uId);

		if (player != null) {
			if (pCard != null) {
				resetList();
				ListBaiAnAll.add(cardId);
				/** MOVE AUTOMATIC **/

				PointF pLocation;
				// For the local user the pile overlay hides and the hand is re-sorted with the new
				// card in ListBaiAn, so it gets its focus frame.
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
					// Both slides target the same point and run together; the longer 0.4 s one
					// decides when the card stops.
					pCard.registerEntityModifier(new MoveModifier(0.4f, pCard.getX(), pLocation.x, pCard.getY(), pLocation.y));
					allCards.add(pCard);

				}

				/** Delete card to deposition **/

				Player playerDanh = findPlayerById(uIdDanhBai);
				// Played column of the player whose card was taken; every branch below compares
				// other columns with its size.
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

				// When a checked column holds more cards than that played column, its last card is
				// moved to the point LoCardDanh.getPoint gives for the played player's seat and
				// dropped from its list. Two players check only the taker's column; three check
				// the taker's and then one other; four check three columns in a fixed seat order
				// starting at the taker's. Errors are ignored.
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

				// After denVongHa the turn time doubles, so 20 s becomes 40 s, and the AnChot
				// label with its sound replaces the An label.
				if (denVongHa == true) {
					displayTime(uId, time * 2);
					displayAnimation(uId, 2, animationAnChot);
					SoundManager.playSound(SoundManager.SOUND_ANCHOT);
				} else {
					displayTime(uId, time);
					displayAnimation(uId, 2, animationAn);
				}
			}
		}

	}

	/**
	 * Replays one An card without animation: it joins the lists and, for the local user, is
	 * counted and the hand re-sorted so its focus frame appears.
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

	/**
	 * Takes pCard out of all four played-card lists before it moves to an An pile.
	 */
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
		// Disables the pile, reveals the other hands unless a U happened, animates every money
		// change and fills the summary view while keeping it hidden; mUpdateTongket shows it
		// later.
		btnCarddesk.setVisible(false);
		btnCarddeskBoc.setVisible(false);
		mScene.unregisterTouchArea(btnCarddeskBoc);
		mScene.unregisterTouchArea(btnCarddesk);
		final List<Description> listDesc = JsonHelper.Data(wrapped);
		if (!checkU) {
			setLoHabai(listDesc);
		}
		setLoPoint(listDesc);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				tongKetView.setVisibility(View.GONE);
				tongKetView.showDescs(listDesc, myId);
			}
		});

	}

	/**
	 * Picks the player with the lowest nonzero point below 100: points [15, 0, 9] pick the player
	 * with 9, and a tie keeps the first. Every Description also gets a money animation on the HUD.
	 * Without a U, that player gets the thang badge, and the local user hears the win sound, or
	 * the lose sound when seated and not picked.
	 */
	private void setLoPoint(List<Description> listDesc) {

		int checkPoint = 100;

		Player player = null;

		for (int i = 0; i < listDesc.size(); i++) {

			int Point = listDesc.get(i).getPoint();

			if (checkPoint > Point && Point != 0) {
				checkPoint = Point;
				player = findPlayerById(listDesc.get(i).getId());
			}

			IEntity point = MoneyAni.createMoneyAni(findPlayerById(listDesc.get(i).getId()).getLocation(), listDesc.get(i).getMoney(), this, this);
			hud.attachChild(point);
			animationPoint(point, point.getX(), point.getY());
		}

		/** Lơ nhất **/
		if (player != null) {
			if (checkU == false) {
				displayNhat(player);
				if (player.getSfsId() == myId) {
					SoundManager.playSound(SoundManager.SOUND_THANG);
				} else {
					if (!chauria) {
						SoundManager.playSound(SoundManager.SOUND_THUA);
					}
				}

			}
		}

	}

    /**
     * Holds at 0.6 scale for 0.6 s while fading in from 0.3 alpha, pauses 0.01 s, then rises 80 px
     * over 1.5 s while fading out during the first 0.5 s; after the single loop the entity is
     * hidden. It goes into allCards so resetGame clears it.
     */
    private void animationPoint(final IEntity entity, float xCenter, final float yCenter){

        allCards.add(entity);
        /**animation Scale the point */
        final ScaleModifier mScale = new ScaleModifier(0.6f, 0.6f, 0.6f);
        final AlphaModifier mAlpha = new AlphaModifier(0.5f, 0.3f, 1);
        final ParallelEntityModifier ParalAlpha = new ParallelEntityModifier(mScale, mAlpha);

        final AlphaModifier mAlpha2 = new AlphaModifier(0.5f, 1, 0);
        final MoveModifier mvUp = new MoveModifier(1.5f, xCenter, xCenter, yCenter, yCenter-80);
        final ParallelEntityModifier ParalUp = new ParallelEntityModifier(mvUp, mAlpha2);

        final DelayModifier delay = new DelayModifier(0.01f);

        final SequenceEntityModifier sequence = new SequenceEntityModifier(ParalAlpha, delay, ParalUp);

        final LoopEntityModifier mLoop = new LoopEntityModifier(sequence, 1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            }
            @Override
            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity)
            {
                entity.setVisible(false);
            }
        });
        entity.registerEntityModifier(mLoop);
    }

    /**
     * Reveals each other player's remaining cards at half scale, sliding from the player's card
     * point to the LoCardEnd point. Left and right seat cards take falling zIndex values shared
     * across players, starting at 999, so each later card draws under the earlier ones.
     */
    private void setLoHabai(List<Description> listDesc){
        int zindex=1000;
        for (int i=0;i<listDesc.size();i++){
            int SfsId = listDesc.get(i).getId();
            Player player=findPlayerById(SfsId);
            final ConfigLocation pConfig= ConfigLocation.init(player.getLocation(),CAMERA_HEIGHT,CAMERA_WIDTH);

            if(SfsId!=myId){
                final List<Integer> ListCardEnd=new ArrayList<Integer>(listDesc.get(i).getList());

                for (int j=0; j<ListCardEnd.size();j++){
                    final int idCard=ListCardEnd.get(j);
                    CardSprite endCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
                    endCard.setIdCard(idCard);
                    endCard.setScale(0.5f);
                    mScene.attachChild(endCard);
                    allCards.add(endCard);
                    final PointF pLocation = LoCardEnd.getPoint(endCard, pConfig.pLocation);

                    final MoveModifier mDown = new MoveModifier(0.2f, endCard.getX(), pLocation.x, endCard.getY(), pLocation.y);

                    endCard.registerEntityModifier(mDown);
                    mScene.unregisterTouchArea(pCard);

                    if( player.getLocation() == Location.Player_right){
                        zindex--;
                        endCard.setZIndex(zindex);
                        mScene.sortChildren();
                    }
                    if( player.getLocation() == Location.Player_left){
                        zindex--;
                        endCard.setZIndex(zindex);
                        mScene.sortChildren();
                    }
                }
            }
        }
    }

    /**
     * Shows the AnLao label at the given player for 5 seconds.
     */
    private void anLaoRs(ByteArray wrapped) throws SFSException {
        int uidAnlao = wrapped.readInt();
        displayAnimation( uidAnlao, 5,animationAnLao);

    }

    /**
     * Two UTF strings, message then table name; the dialog's OK rejoins that table without a
     * password.
     */
    private void checkReconnect(ByteArray wrapped) throws SFSException {
        String msg=wrapped.readUTF();
        String tableName=wrapped.readUTF();
        reconnect(msg, tableName);
    }

    /**
     * Reads uId and the mom flag. For the local user without mom, the rest of the buffer is the
     * suggested rows as shorts with -1 between rows; they move from the hand into MyPhom1 and
     * MyPhom2 and the lay-down box opens for dragging. The turn timer shows double time for this
     * player.
     */
    private void onHa(ByteArray wrapped) throws SFSException {
        int uId = wrapped.readInt();
        boolean mom = wrapped.readBool();
        Player player =findPlayerById(uId);

        if(!checkMom){
            player.setMom(mom);
            checkMom=true;
        }

        if(mom==true){
            SoundManager.playSound(SoundManager.SOUND_MOM);
            displayAnimation( uId, 5,animationMom);

        }
        /** chu Y o luot cua minh, TH gui phom hay k gui*/
        if(uId == myId && !mom) {
            checkHa=true;
            List<Integer> list= new ArrayList<Integer>();
            while(wrapped.getPosition()<wrapped.getLength())
            {
                list.add((int) wrapped.readShort());
            }
            String phomStr= (""+list).replace("[", "").replace("]","").replace(" ","");
            // Under three characters means at most one id of one digit, with an empty list
            // printing as nothing, so the box and its cards are hidden and the method returns.
            if(phomStr==null || phomStr=="" || phomStr.length()<3){
                boxPhom.setVisible(false);
                isCardMove=false;
                isChoiceCard=false;
                isChoiceCardPhom=false;
                for( int i=0; i<listCardsPhom1.size(); i++ ){
                    listCardsPhom1.get(i).setVisible(false);
                    mScene.unregisterTouchArea(listCardsPhom1.get(i));
                }
                for( int i=0; i<listCardsPhom2.size(); i++ ){
                    listCardsPhom2.get(i).setVisible(false);
                    mScene.unregisterTouchArea(listCardsPhom2.get(i));
                }
                return;
            }

            System.out.println("phom =="+phomStr);
            if(phomStr!=null && phomStr!="" && phomStr.length()!=0){
                resetButton();
            }

            try{
                idCardOnHandTemp.clear();
                for(int i=0;i<IdsCardOnHand.size(); i++){
                    idCardOnHandTemp.add(IdsCardOnHand.get(i));
                }
                MyPhom1.clear();
                MyPhom2.clear();


                // "-1" separates the first phom from the second
                if(phomStr.contains("-1")){
                    // Example: "3,7,11,-1,15,19,23" splits into "3,7,11," and ",15,19,23"; the
                    // empty piece before 15 fails to parse and is skipped, which leaves [3, 7, 11]
                    // and [15, 19, 23].
                    String[] phomList=phomStr.split("-1");
                    for( int i=0; i<phomList.length; i++ ){
                        String[] phom = phomList[i].split(",");
                        for(int j=0;j<phom.length; j++){
                            try{
                                int idCard=Integer.parseInt(phom[j]);
                                for(int k=0; k<IdsCardOnHand.size();k++){
                                    if( IdsCardOnHand.get(k)==idCard){
                                        IdsCardOnHand.remove(k);
                                    }
                                }
                                if(i==0){
                                    MyPhom1.add(idCard);
                                }
                                else{
                                    MyPhom2.add(idCard);
                                }
                            }
                            catch(Exception ex){

                            }
                        }
                    }

                }
                else{
                    String[] phom = phomStr.split(",");
                    for(int j=0;j<phom.length; j++){
                        try{
                            int idCard=Integer.parseInt(phom[j]);
                            for(int k=0; k<IdsCardOnHand.size();k++){
                                if( IdsCardOnHand.get(k)==idCard){
                                    IdsCardOnHand.remove(k);
                                }
                            }
                            MyPhom1.add(idCard);
                        }
                        catch(Exception ex){

                        }
                    }
                }
            }
            catch(Exception ex){

            }


            // Longer lists open the box above the hand at zIndex 1100 and turn dragging on; the
            // row sprites start hidden and are shown below.
            if(phomStr!=null && phomStr!="" && phomStr.length()>3){
                bringToTop(boxPhom, 2);

                boxPhom.setVisible(true);
                isCardMove=true;
                createCardPhomHa();
            }
            else{
                if(checkTai){
                    boxPhom.setVisible(false);
                    isCardMove=false;
                    isChoiceCard=false;
                    isChoiceCardPhom=false;
                    for( int i=0; i<listCardsPhom1.size(); i++ ){
                        listCardsPhom1.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    }
                    for( int i=0; i<listCardsPhom2.size(); i++ ){
                        listCardsPhom2.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    }
                }
            }

            for(int i=0; i<MyPhom1.size(); i++){
                for(int j=0; j<IdsCardOnHand.size(); j++){
                    if( IdsCardOnHand.get(j)==MyPhom1.get(i)){
                        IdsCardOnHand.remove(j);
                    }
                }

            }
            for(int i=0; i<MyPhom2.size(); i++){
                for(int j=0; j<IdsCardOnHand.size(); j++){
                    if( IdsCardOnHand.get(j)==MyPhom2.get(i)){
                        IdsCardOnHand.remove(j);
                    }
                }

            }

            sapXepCardOnHand(0, IdsCardOnHand);

            if( listCardsPhom1!=null && listCardsPhom1.size()!=0){

                for( int i=0; i<listCardsPhom1.size(); i++ ){
                    listCardsPhom1.get(i).setVisible(true);
                    mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    mScene.registerTouchArea(listCardsPhom1.get(i));
                }
            }

            if( listCardsPhom2!=null && listCardsPhom2.size()!=0){

                for( int i=0; i<listCardsPhom2.size(); i++ ){
                    listCardsPhom2.get(i).setVisible(true);
                    mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    mScene.registerTouchArea(listCardsPhom2.get(i));
                }
            }
        }
        if(uId == myId && mom){
            btnGui.setVisible(false);
            mScene.unregisterTouchArea(btnGui);
        }
        displayTime(uId, time*2);
    }

    /**
     * soPhom moves the first slot right past the rows: 0 starts at slot 0, 1 after MyPhom1.size()
     * slots, 2 after both rows. Example: soPhom 1 with three cards in MyPhom1 puts the first card
     * at 3 * 56 + 131 - 5 = 294.
     */
    private void sapXepCardOnHand(int soPhom, List<Integer> listCard){

        removeCards(listCards);
        int pointX = calPoinXFirt();
        for( int i=0; i<listCard.size(); i++ ){

            final int idCard=listCard.get(i);
            float xFar=0;
            if(soPhom==0){
                xFar=lengCard*i*2+pointX-5;
            }
            else if( soPhom==1){
                xFar=(MyPhom1.size()+ i)*lengCard*2+pointX-5;
            }
            else if( soPhom==2){
                xFar=(MyPhom1.size()+ i+MyPhom2.size())*lengCard*2+pointX-5;
            }
            final float yFar=CAMERA_HEIGHT-123;

            final CardSprite card=createCard(idCard, xFar, yFar );
            card.setScale(0.8f);

            mScene.registerTouchArea(card);
            mScene.attachChild(card);
            listCards.add(card);
        }
    }

    /** Create phom1 to phom2 */
    private void createCardPhomHa(){

        // Rows start hidden. Row 1 begins at W/2 - 168 and row 2 at W/2 + 20, each spread over 100
        // px in integer steps, at y H/2 - 148; with W 800 and three cards, row 1 sits at x 232,
        // 265 and 298.
        removeCards(listCardsPhom1);
        removeCards(listCardsPhom2);

        if( MyPhom1==null || MyPhom1.size()==0){

        }
        else{
            for( int i=0; i<MyPhom1.size(); i++ ){
                final int idCard=MyPhom1.get(i);
                float xFar=CAMERA_WIDTH/2 -lengCard*12/2+i*100/MyPhom1.size();
                final float yFar=CAMERA_HEIGHT/2 -123-30;
                final CardSprite card=createCardPhom12( idCard,xFar, yFar+5, 1);
                card.setScale(0.8f);
                card.setZIndex(i+1200);
                card.setVisible(false);
                mScene.attachChild(card);
                listCardsPhom1.add(card);
                mScene.unregisterTouchArea(card);
                mScene.registerTouchArea(card);
            }
        }

        if( MyPhom2==null || MyPhom2.size()==0){

        }
        else{
            for( int i=0; i<MyPhom2.size(); i++ ){
                final int idCard=MyPhom2.get(i);
                float xFar=CAMERA_WIDTH/2 +20+i*100/MyPhom2.size();
                final float yFar=CAMERA_HEIGHT/2 -123-30;
                final CardSprite card=createCardPhom12( idCard,xFar, yFar+5, 2);
                card.setScale(0.8f);
                card.setZIndex(i+1200);
                card.setVisible(false);
                mScene.attachChild(card);
                listCardsPhom2.add(card);
                mScene.unregisterTouchArea(card);
                mScene.registerTouchArea(card);
            }
        }
    }

    /**
     * Priority 1 gives zIndex 11000, 2 gives 1100, 3 gives 110, and other values do nothing; the
     * sort runs on the update thread so it does not race drawing.
     */
    public void bringToTop(final Sprite sprite,final int uuTien) {

        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if(uuTien==1){
                    sprite.setZIndex(11000);
                    mScene.sortChildren();
                }
                else  if(uuTien==2){
                    sprite.setZIndex(1100);
                    mScene.sortChildren();
                }
                else  if(uuTien==3){
                    sprite.setZIndex(110);
                    mScene.sortChildren();
                }
            }
        });
    }

    /**
     * Reset the card location lists on restart
     * */
    private void onRestartRS(){
        // LoCardEnd and LoHaPhom are static, so their entries carry over between hands until these
        // lists are replaced.
        LoCardEnd.eCardDown=new ArrayList<>();
        LoCardEnd.eCardLeft=new ArrayList<>();
        LoCardEnd.eCardRight=new ArrayList<>();
        LoCardEnd.eCardUp=new ArrayList<>();

        LoHaPhom.eCardDown=new ArrayList<>();
        LoHaPhom.eCardLeft=new ArrayList<>();
        LoHaPhom.eCardRight=new ArrayList<>();
        LoHaPhom.eCardUp=new ArrayList<>();

    }

    /**
     * Dims Danh to 0.3 alpha without hiding it and hides An; both stop taking touches. The
     * handlers that enable Danh set its alpha back to 1 and register it again.
     */
    private void resetButton(){
        btnDanh.setAlpha(0.3f);
        btnAn.setVisible(false);
        mScene.unregisterTouchArea(btnDanh);
        mScene.unregisterTouchArea(btnAn);
    }

    /**
     * Draws one laid card at half scale, sliding from the owner's card point to the LoHaPhom point
     * shifted cach px right. Row 2 sits 30 px lower and row 3 60 px lower, with zIndex offsets of
     * 10, 30 and 50 so later rows draw above earlier ones. Ids in ListBaiAnAll get the focus
     * frame, and phomCard holds the last card made.
     */
    private void showPhom1( ConfigLocation pConfig, int idCard, int cach , int zindex){


        phomCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
        phomCard.setIdCard(idCard);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfig.pLocation);

        MoveModifier mDown = new MoveModifier(0.2f, phomCard.getX(), pLocation.x + cach, phomCard.getY(), pLocation.y);
        phomCard.registerEntityModifier(mDown);

        allCards.add(phomCard);
        phomCard.setZIndex(zindex+10);
        mScene.unregisterTouchArea(phomCard);
        mScene.sortChildren();

        for( int j=0; j<ListBaiAnAll.size(); j++ ){
            if(idCard==ListBaiAnAll.get(j)){
                createAnimation(phomCard, -43, -43);
            }
        }
    }

    /**
     * Row 2 version: 30 px lower with zIndex offset 30.
     */
    private void showPhom2( ConfigLocation pConfig, int idCard, int cach , int zindex){


        phomCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
        phomCard.setIdCard(idCard);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfig.pLocation);

        MoveModifier mDown = new MoveModifier(0.2f, phomCard.getX(), pLocation.x, phomCard.getY(), pLocation.y+30);
        phomCard.registerEntityModifier(mDown);
        allCards.add(phomCard);
        phomCard.setZIndex(zindex+30);
        mScene.unregisterTouchArea(phomCard);
        mScene.sortChildren();

        for( int j=0; j<ListBaiAnAll.size(); j++ ){
            if(idCard==ListBaiAnAll.get(j)){
                createAnimation(phomCard, -43, -43);
            }
        }

    }

    /**
     * Row 3 version: 60 px lower with zIndex offset 50.
     */
    private void showPhom3( ConfigLocation pConfig, int idCard, int cach , int zindex){


        phomCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
        phomCard.setIdCard(idCard);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfig.pLocation);

        MoveModifier mDown = new MoveModifier(0.2f, phomCard.getX(), pLocation.x, phomCard.getY(), pLocation.y+60);
        phomCard.registerEntityModifier(mDown);
        allCards.add(phomCard);
        phomCard.setZIndex(zindex+50);
        mScene.unregisterTouchArea(phomCard);
        mScene.sortChildren();

        for( int j=0; j<ListBaiAnAll.size(); j++ ){
            if(idCard==ListBaiAnAll.get(j)){
                createAnimation(phomCard, -43, -43);
            }
        }

    }

    /**
     * Resets the static row start x of each seat, which LoHaPhom.getPoint works from; with W 800
     * these are 330 for the bottom, -30 for the left, 646 for the right and 190 for the top.
     */
    private void resetLo(){
        LoHaPhom.LoX_down=CAMERA_WIDTH/2-47-23;
        LoHaPhom.LoX_left=-30;
        LoHaPhom.LoX_right=CAMERA_WIDTH*5/6-20;
        LoHaPhom.LoX_up=CAMERA_WIDTH/2-190-20;


    }

    /**
     * Reads uId and isMom; without mom the rest of the buffer is the laid rows as shorts with -1
     * between rows. Each row fills the player's first empty slot among phom 1, 2 and 3 and is
     * drawn by showPhom1, showPhom2 or showPhom3. For the local user the box closes, Gui and Danh
     * come on, and the hand is rebuilt from idCardOnHandTemp minus every laid card. Each result is
     * recorded in listTemp under the next indexHaPhom for guiBai.
     */
    private void haPhomRS(ByteArray wrapped) throws SFSException {
        resetButton();
        List<Integer> ListPhom = new ArrayList<Integer>();
        List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
        int uId = wrapped.readInt();
        Player player = findPlayerById(uId);
        if (player != null) {
            boolean isMom = wrapped.readBool();
            if (!isMom) {
                ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
                List<Integer> list = new ArrayList<Integer>();
                while (wrapped.getPosition() < wrapped.getLength()) {
                    list.add((int) wrapped.readShort());
                }
                // phom card ids, groups separated by -1
                String phomStr = list + "";
                Log.e("list phong ha : ", phomStr);
                phomStr = phomStr.replace("[", "");
                phomStr = phomStr.replace("]", "");
                phomStr = phomStr.replace(" ", "");
                Log.e("ha phom rs :", phomStr + "");
                try {
                    // A string under three characters holds at most one one-digit id and is not
                    // drawn as a row.
                    if (phomStr.length() < 3)
                        return;
                } catch (Exception ex) {
                }

                if (uId == myId) {

                    isCardMove = false;
                    isChoiceCard = false;
                    isChoiceCardPhom = false;
                    btnSapXep.setVisible(true);
                    mScene.unregisterTouchArea(btnSapXep);
                    mScene.registerTouchArea(btnSapXep);

                    btnGui.setVisible(true);
                    mScene.unregisterTouchArea(btnGui);
                    mScene.registerTouchArea(btnGui);

                    boxPhom.setVisible(false);
                    mScene.unregisterTouchArea(boxPhom);
                    for (int i = 0; i < listCardsPhom1.size(); i++) {
                        listCardsPhom1.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    }
                    for (int i = 0; i < listCardsPhom2.size(); i++) {
                        listCardsPhom2.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    }
                    btnDanh.setVisible(true);
                    btnDanh.setAlpha(1f);
                    mScene.unregisterTouchArea(btnDanh);
                    mScene.registerTouchArea(btnDanh);

                    btnSapXep.setVisible(false);
                    mScene.unregisterTouchArea(btnSapXep);
                    try {
                        // Example: "3,7,11,-1,15,19,23" splits on "-1," into "3,7,11," and
                        // "15,19,23"; String.split drops the trailing empty piece, so the rows are
                        // [3, 7, 11] and [15, 19, 23].
                        if (phomStr.contains("-1,")) {
                            try {
                                String[] phomList = phomStr.split("-1,");
                                for (int i = 0; i < phomList.length; i++) {
                                    //lấy ra list phom 1
                                    String[] phom = phomList[i].split(",");
                                    for (int j = 0; j < phom.length; j++) {
                                        String id = phom[j];
                                        int idCard = 0;
                                        try {
                                            idCard = Integer.parseInt(id);
                                        } catch (Exception e) {
                                        }
                                        //xóa phỏn ra khỏi lá bài trên tay
                                        for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                            if (IdsCardOnHand.get(k) == idCard) {
                                                IdsCardOnHand.remove(k);
                                            }
                                        }
                                        ListPhom.add(idCard);
                                    }
                                    arrPhom.add(ListPhom);
                                    if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                        player.setListPhom1(ListPhom);
                                        for (int j = 0; j < player.getListPhom1().size(); j++)
                                            showPhom1(pConfig, player.getListPhom1().get(j), 0, j);
                                    } else {
                                        if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                            resetLo();
                                            player.setListPhom2(ListPhom);
                                            for (int j = 0; j < player.getListPhom2().size(); j++)
                                                showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                                        } else {
                                            resetLo();
                                            player.setListPhom3(ListPhom);
                                            for (int j = 0; j < player.getListPhom3().size(); j++)
                                                showPhom3(pConfig, player.getListPhom3().get(j), 20 * j, j);
                                        }
                                    }
                                    ListPhom = new ArrayList<Integer>();
                                }
                            } catch (Exception ex) {
                            }
                            removeCards(listCards);
                            listCards = new ArrayList<>();
                            int pointX = calPoinXFirt();

                            for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                                int idCard = IdsCardOnHand.get(i);
                                float xFar = i * lengCard * 2 + pointX - 5;
                                float yFar = CAMERA_HEIGHT - 123;
                                CardSprite card = createCard(idCard, xFar, yFar);
                                card.setScale(0.8f);
                                mScene.registerTouchArea(card);
                                mScene.attachChild(card);
                                listCards.add(card);
                            }


                        } else {
                            try {
                                String[] phom = phomStr.split(",");
                                for (int j = 0; j < phom.length; j++) {
                                    String id = phom[j];
                                    int idCard = 0;
                                    try {
                                        idCard = Integer.parseInt(id);
                                    } catch (Exception e) {
                                    }
                                    //xóa phỏn ra khỏi lá bài trên tay
                                    for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                        if (IdsCardOnHand.get(k) == idCard) {
                                            IdsCardOnHand.remove(k);
                                        }
                                    }
                                    ListPhom.add(idCard);
                                }
                                arrPhom.add(ListPhom);
                                if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                    player.setListPhom1(ListPhom);
                                    for (int j = 0; j < player.getListPhom1().size(); j++)
                                        showPhom1(pConfig, player.getListPhom1().get(j), 0, j);
                                } else {
                                    resetLo();
                                    player.setListPhom2(ListPhom);
                                    for (int j = 0; j < player.getListPhom2().size(); j++)
                                        showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                                }

                                ListPhom = new ArrayList<Integer>();
                            } catch (Exception ex) {
                            }

                            removeCards(listCards);
                            listCards = new ArrayList<>();
                            int pointX = calPoinXFirt();

                            for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                                int idCard = IdsCardOnHand.get(i);
                                float xFar = i * lengCard * 2 + pointX - 5;
                                float yFar = CAMERA_HEIGHT - 123;
                                CardSprite card = createCard(idCard, xFar, yFar);
                                card.setScale(0.8f);
                                mScene.registerTouchArea(card);
                                mScene.attachChild(card);
                                listCards.add(card);
                            }
                        }
                    } catch (Exception ex) {
                    }

                    // The hand is rebuilt from the copy taken by onHa or uRs, then every laid card
                    // of this player is removed from it again.
                    Log.e("idCardOnHandTemp ha phom == ", "" + idCardOnHandTemp);

                    IdsCardOnHand.clear();
                    for (int i = 0; i < idCardOnHandTemp.size(); i++) {
                        IdsCardOnHand.add(idCardOnHandTemp.get(i));
                    }
                    Log.e("IdsCardOnHand trc khi ha == ", "" + IdsCardOnHand);
                    for (int i = 0; i < player.getListPhom1().size(); i++) {
                        for (int j = 0; j < IdsCardOnHand.size(); j++) {
                            if (IdsCardOnHand.get(j) == player.getListPhom1().get(i)) {
                                IdsCardOnHand.remove(j);
                            }
                        }
                    }
                    try {
                        for (int i = 0; i < player.getListPhom2().size(); i++) {
                            for (int j = 0; j < IdsCardOnHand.size(); j++) {
                                if (IdsCardOnHand.get(j) == player.getListPhom2().get(i)) {
                                    IdsCardOnHand.remove(j);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        for (int i = 0; i < player.getListPhom3().size(); i++) {
                            for (int j = 0; j < IdsCardOnHand.size(); j++) {
                                if (IdsCardOnHand.get(j) == player.getListPhom3().get(i)) {
                                    IdsCardOnHand.remove(j);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    Log.e("IdsCardOnHand sau ha phom == ", "" + IdsCardOnHand);

                    sapXepCardOnHand(0, IdsCardOnHand);

                } else {
                    try {
                        if (phomStr.contains("-1,")) {
                            String[] phomList = phomStr.split("-1,");
                            for (int i = 0; i <= phomList.length; i++) {
                                //lấy ra list phom 1
                                String[] phom = phomList[i].split(",");
                                for (int j = 0; j < phom.length; j++) {
                                    String id = phom[j];
                                    int idCard = 0;
                                    try {
                                        idCard = Integer.parseInt(id);
                                    } catch (Exception e) {
                                    }
                                    ListPhom.add(idCard);
                                }
                                arrPhom.add(ListPhom);
                                if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                    player.setListPhom1(ListPhom);
                                    for (int j = 0; j < player.getListPhom1().size(); j++)
                                        showPhom1(pConfig, player.getListPhom1().get(j), 0, j);
                                } else {
                                    if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                        resetLo();
                                        player.setListPhom2(ListPhom);
                                        for (int j = 0; j < player.getListPhom2().size(); j++)
                                            showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                                    } else {
                                        resetLo();
                                        player.setListPhom3(ListPhom);
                                        for (int j = 0; j < player.getListPhom3().size(); j++)
                                            showPhom3(pConfig, player.getListPhom3().get(j), 20 * j, j);
                                    }
                                }
                                ListPhom = new ArrayList<Integer>();
                            }
                        } else {
                            String[] phom = phomStr.split(",");
                            for (int j = 0; j < phom.length; j++) {
                                String id = phom[j];
                                int idCard = 0;
                                try {
                                    idCard = Integer.parseInt(id);
                                } catch (Exception e) {
                                }
                                ListPhom.add(idCard);
                            }
                            arrPhom.add(ListPhom);
                            if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                player.setListPhom1(ListPhom);
                                for (int j = 0; j < player.getListPhom1().size(); j++)
                                    showPhom1(pConfig, player.getListPhom1().get(j), 0, j);

                            } else {
                                resetLo();
                                player.setListPhom2(ListPhom);
                                for (int j = 0; j < player.getListPhom2().size(); j++)
                                    showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                Player playerHa = new Player(indexHaPhom, uId);
                playerHa.setListPhomHa(arrPhom);
                listTemp.add(playerHa);
                indexHaPhom++;
            }
        }
    }

    /**
     * Same row parsing and drawing as haPhomRS, for the rows in a U result; the local user's box
     * closes and the hand is rebuilt the same way, and the rows are recorded in listTemp.
     */
    private void showPhom(int uId, List<Integer> list) {
        resetButton();
        List<Integer> ListPhom = new ArrayList<Integer>();
        List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
        Player player = findPlayerById(uId);
        if (player != null) {
            ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
            String phomStr = list + "";
            phomStr = phomStr.replace("[", "");
            phomStr = phomStr.replace("]", "");
            phomStr = phomStr.replace(" ", "");
            Log.e("ha phom rs :", phomStr + "");

            if (uId == myId) {
                boxPhom.setVisible(false);
                isCardMove = false;
                isChoiceCard = false;
                isChoiceCardPhom = false;
                for (int i = 0; i < listCardsPhom1.size(); i++) {
                    listCardsPhom1.get(i).setVisible(false);
                    mScene.unregisterTouchArea(listCardsPhom1.get(i));
                }
                for (int i = 0; i < listCardsPhom2.size(); i++) {
                    listCardsPhom2.get(i).setVisible(false);
                    mScene.unregisterTouchArea(listCardsPhom2.get(i));
                }
                btnDanh.setVisible(true);
                btnDanh.setAlpha(1f);
                mScene.unregisterTouchArea(btnDanh);
                mScene.registerTouchArea(btnDanh);

                try {
                    if (phomStr.contains("-1,")) {
                        try {
                            String[] phomList = phomStr.split("-1,");
                            for (int i = 0; i < phomList.length; i++) {
                                //lấy ra list phom 1
                                String[] phom = phomList[i].split(",");
                                for (int j = 0; j < phom.length; j++) {
                                    String id = phom[j];
                                    int idCard = 0;
                                    try {
                                        idCard = Integer.parseInt(id);
                                    } catch (Exception e) {
                                    }
                                    //xóa phỏn ra khỏi lá bài trên tay
                                    for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                        if (IdsCardOnHand.get(k) == idCard) {
                                            IdsCardOnHand.remove(k);
                                        }
                                    }
                                    ListPhom.add(idCard);
                                }
                                arrPhom.add(ListPhom);
                                if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                    player.setListPhom1(ListPhom);
                                    for (int j = 0; j < player.getListPhom1().size(); j++)
                                        showPhom1(pConfig, player.getListPhom1().get(j), 0, j);
                                } else {
                                    if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                        resetLo();
                                        player.setListPhom2(ListPhom);
                                        for (int j = 0; j < player.getListPhom2().size(); j++)
                                            showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                                    } else {
                                        resetLo();
                                        player.setListPhom3(ListPhom);
                                        for (int j = 0; j < player.getListPhom3().size(); j++)
                                            showPhom3(pConfig, player.getListPhom3().get(j), 20 * j, j);
                                    }
                                }
                                ListPhom = new ArrayList<Integer>();
                            }
                        } catch (Exception ex) {
                        }
                        removeCards(listCards);
                        listCards = new ArrayList<>();
                        int pointX = calPoinXFirt();

                        for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                            int idCard = IdsCardOnHand.get(i);
                            float xFar = i * lengCard * 2 + pointX - 5;
                            float yFar = CAMERA_HEIGHT - 123;
                            CardSprite card = createCard(idCard, xFar, yFar);
                            card.setScale(0.8f);
                            mScene.registerTouchArea(card);
                            mScene.attachChild(card);
                            listCards.add(card);
                        }


                    } else {
                        try {
                            String[] phom = phomStr.split(",");
                            for (int j = 0; j < phom.length; j++) {
                                String id = phom[j];
                                int idCard = 0;
                                try {
                                    idCard = Integer.parseInt(id);
                                } catch (Exception e) {
                                }
                                //xóa phỏn ra khỏi lá bài trên tay
                                for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                    if (IdsCardOnHand.get(k) == idCard) {
                                        IdsCardOnHand.remove(k);
                                    }
                                }
                                ListPhom.add(idCard);
                            }
                            arrPhom.add(ListPhom);
                            if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                player.setListPhom1(ListPhom);
                                for (int j = 0; j < player.getListPhom1().size(); j++)
                                    showPhom1(pConfig, player.getListPhom1().get(j), 0, j);
                            } else {
                                resetLo();
                                player.setListPhom2(ListPhom);
                                for (int j = 0; j < player.getListPhom2().size(); j++)
                                    showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                            }

                            ListPhom = new ArrayList<Integer>();
                        } catch (Exception ex) {
                        }

                        removeCards(listCards);
                        listCards = new ArrayList<>();
                        int pointX = calPoinXFirt();

                        for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                            int idCard = IdsCardOnHand.get(i);
                            float xFar = i * lengCard * 2 + pointX - 5;
                            float yFar = CAMERA_HEIGHT - 123;
                            CardSprite card = createCard(idCard, xFar, yFar);
                            card.setScale(0.8f);
                            mScene.registerTouchArea(card);
                            mScene.attachChild(card);
                            listCards.add(card);
                        }
                    }
                } catch (Exception ex) {
                }

                IdsCardOnHand.clear();
                for (int i = 0; i < idCardOnHandTemp.size(); i++) {
                    IdsCardOnHand.add(idCardOnHandTemp.get(i));
                }
                for (int i = 0; i < player.getListPhom1().size(); i++) {
                    for (int j = 0; j < IdsCardOnHand.size(); j++) {
                        if (IdsCardOnHand.get(j) == player.getListPhom1().get(i)) {
                            IdsCardOnHand.remove(j);
                        }
                    }
                }
                try {
                    for (int i = 0; i < player.getListPhom2().size(); i++) {
                        for (int j = 0; j < IdsCardOnHand.size(); j++) {
                            if (IdsCardOnHand.get(j) == player.getListPhom2().get(i)) {
                                IdsCardOnHand.remove(j);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                try {
                    for (int i = 0; i < player.getListPhom3().size(); i++) {
                        for (int j = 0; j < IdsCardOnHand.size(); j++) {
                            if (IdsCardOnHand.get(j) == player.getListPhom3().get(i)) {
                                IdsCardOnHand.remove(j);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                Log.e("IdsCardOnHand sau ha phom == ", "" + IdsCardOnHand);

                sapXepCardOnHand(0, IdsCardOnHand);
            } else {
                try {
                    if (phomStr.contains("-1,")) {
                        String[] phomList = phomStr.split("-1,");
                        for (int i = 0; i <= phomList.length; i++) {
                            //lấy ra list phom 1
                            String[] phom = phomList[i].split(",");
                            for (int j = 0; j < phom.length; j++) {
                                String id = phom[j];
                                int idCard = 0;
                                try {
                                    idCard = Integer.parseInt(id);
                                } catch (Exception e) {
                                }
                                ListPhom.add(idCard);
                            }
                            arrPhom.add(ListPhom);
                            if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                player.setListPhom1(ListPhom);
                                for (int j = 0; j < player.getListPhom1().size(); j++)
                                    showPhom1(pConfig, player.getListPhom1().get(j), 0, j);
                            } else {
                                if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                    resetLo();
                                    player.setListPhom2(ListPhom);
                                    for (int j = 0; j < player.getListPhom2().size(); j++)
                                        showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                                } else {
                                    resetLo();
                                    player.setListPhom3(ListPhom);
                                    for (int j = 0; j < player.getListPhom3().size(); j++)
                                        showPhom3(pConfig, player.getListPhom3().get(j), 20 * j, j);
                                }
                            }
                            ListPhom = new ArrayList<Integer>();
                        }
                    } else {
                        String[] phom = phomStr.split(",");
                        for (int j = 0; j < phom.length; j++) {
                            String id = phom[j];
                            int idCard = 0;
                            try {
                                idCard = Integer.parseInt(id);
                            } catch (Exception e) {
                            }
                            ListPhom.add(idCard);
                        }
                        arrPhom.add(ListPhom);
                        if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                            player.setListPhom1(ListPhom);
                            for (int j = 0; j < player.getListPhom1().size(); j++)
                                showPhom1(pConfig, player.getListPhom1().get(j), 0, j);

                        } else {
                            resetLo();
                            player.setListPhom2(ListPhom);
                            for (int j = 0; j < player.getListPhom2().size(); j++)
                                showPhom2(pConfig, player.getListPhom2().get(j), 20 * j, j);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            Player playerHa = new Player(indexHaPhom, uId);
            playerHa.setListPhomHa(arrPhom);
            listTemp.add(playerHa);
            indexHaPhom++;
        }
    }

    // Rank of a card computed from its id
    public int getValueCard(int idCard) {
        // Ids 4k to 4k+3 all give k: 12 gives (12 + 1) / 4 = 3, 13 gives 13 / 4 = 3, 15 gives (15
        // - 2) / 4 = 3, and 16 gives 17 / 4 = 4.
        int chat = idCard % 4;
        int so = (idCard - (chat - 1)) / 4;
        return so;
    }

    private void guiBai() {

        // The selected card id goes out as a short with each record's owner id and a slot number 1
        // to 3, as "129"; onGui draws the server's "129" answer. Errors end the loop silently.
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

        // A single selected card is offered to each of the three phom slots of every player up to indexHaPhom
        if(arrCard.size()==1)
        try {
            for(int i=0;i<=indexHaPhom;i++){
                Player player = findPlayerByIndex(i);
                int uId = player.getSfsIdHa();
                player.getListPhomHa();
                for (int j = 0; j < 3; j++) {
                    ISFSObject sfso = new SFSObject();
                    ByteArray wrapped  = new ByteArray();
                    try {
                        wrapped.writeInt(uId);
                        wrapped.writeShort((short) cardId);
                        wrapped.writeShort((short) (j + 1));
                    } catch (Exception e) {
                    }
                    sfso.putByteArray("d", wrapped.getBytes());
                    sfsClient.send(new ExtensionRequest("129", sfso));
                }
            }
        }catch (Exception exx){


        }
    }

    /**
     * Returns the record with the given number, or null.
     */
    private Player findPlayerByIndex(int index) {
        for(Player p:listTemp){
            if (p.getIndexHaPhom() == index) {
                return p;
            }
        }
        return null;
    }

    /**
     * Reads int stake, int turn time, bool Ga and bool password in that order, which differs from
     * setNewConfigData. It updates both icons, turns tour mode on when the zone name contains the
     * tour text, sets checkMod from the cache, and shows zone, room, table, stake and time in the
     * config bar; room 5 of the TALA game is shown as Solo.
     */
    private void setNewConfig(ByteArray wrapped,boolean check) throws SFSException {

        cuoc = wrapped.readInt();
        time = wrapped.readInt();
        isGa = wrapped.readBool();

        if (isGa) {
            createSpriteGa(0,0);
        } else {
            removeGa();
        }
        isPass = wrapped.readBool();
        if (isPass) {
            createSpritePass();
        } else {
            removeIconPass();
        }
        // Room and table numbers are parsed out of tableName by StringHelper.
        int idRoom = StringHelper.parseNameToIDRoom(tableName);
        int idTable = StringHelper.parseNameToIDTable(tableName);
        String zoneName = CacheJson
                .getItem(getApplicationContext(), "zname");
        String checkMod = CacheJson.getItem(getApplicationContext(), "check_mod");
        if(checkMod.equalsIgnoreCase("true")){
            this.checkMod = true;
        }
        String   jackpost = "";

        if (isGa) {
            jackpost = ", Jackpot";
        }
        String messageRec = "";
        if(zoneName.contains("Giải đấu")){
            Constant.checkOnTourTala = true;
        }

        if(!Constant.checkOnTourTala){
            String idGame = CacheJson.getItem(this, "idGame");
            messageRec = zoneName + ", Phòng " + idRoom + ", Bàn " + idTable
                    + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            if (idGame.equalsIgnoreCase("TALA") && idRoom == 5) {
                messageRec = zoneName + ", Phòng " + "Solo" + ", Bàn " + idTable
                        + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            }
        }else{
            messageRec = zoneName + ", Bàn " + idTable
                    + "\nTiền cược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
        }
        final String str = messageRec;

        runOnUiThread(new Runnable() {
            public void run() {
                viewConfig.setVisibility(View.VISIBLE);
                txtConfig.setText(str);
            }
        });

    }

    /**
     * Order: int stake, int time, bool password, bool anLao, bool Ga, then, only with Ga, two
     * shorts: a value kept in tGa and a multiple of the stake. The Ga text shows stake times that
     * multiple, so 1000 and 5 show 5000.
     */
    private void setNewConfigData(ByteArray wrapped,boolean check) throws SFSException {

        cuoc = wrapped.readInt();
        time = wrapped.readInt();
        isPass = wrapped.readBool();
        anLao = wrapped.readBool();
        isGa = wrapped.readBool();
        Log.e("cuoc", ""+cuoc);
        Log.e("time", ""+time);
        Log.e("isPass", ""+isPass);
        Log.e("anLao", ""+anLao);
        Log.e("isGa", ""+isGa);
        if (isPass) {
            createSpritePass();
        } else {
            removeIconPass();
        }
        if (isGa) {
            tGa = wrapped.readShort();
            int soCuocTrongGa = wrapped.readShort();
            Log.e("tGa", ""+tGa);
            Log.e("soCuocTrongGa", ""+soCuocTrongGa);
            tuoiGaPub = 0;
            createSpriteGa(tGa,cuoc*soCuocTrongGa);
        } else {
            removeGa();
        }

        int idRoom = StringHelper.parseNameToIDRoom(tableName);
        int idTable = StringHelper.parseNameToIDTable(tableName);
        String zoneName = CacheJson
                .getItem(getApplicationContext(), "zname");
        String checkMod = CacheJson.getItem(getApplicationContext(), "check_mod");
        if(checkMod.equalsIgnoreCase("true")){
            this.checkMod = true;
        }
        String   jackpost = "";

        if (isGa) {
            jackpost = ", Jackpot";
        }
        String messageRec = "";
        if(zoneName.contains("Giải đấu")){
            Constant.checkOnTourTala = true;
        }

        if(!Constant.checkOnTourTala){
            String idGame = CacheJson.getItem(this, "idGame");
            messageRec = zoneName + ", Phòng " + idRoom + ", Bàn " + idTable
                    + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            if (idGame.equalsIgnoreCase("TALA") && idRoom == 5) {
                messageRec = zoneName + ", Phòng " + "Solo" + ", Bàn " + idTable
                        + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            }
        }else{
            messageRec = zoneName + ", Bàn " + idTable
                    + "\nTiền cược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;

        }
        final String str = messageRec;

        runOnUiThread(new Runnable() {
            public void run() {
                viewConfig.setVisibility(View.VISIBLE);
                txtConfig.setText(str);
            }
        });

    }

    /**
     * Same field order as setNewConfigData; a first Ga short of -1 skips the Ga sprite. The
     * message uses tableNameRecon, and in tour mode the settings button hides and the tour timer
     * shows whatever checkMod is.
     */
    private void setNewConfigRecon(ByteArray wrapped) throws SFSException {
        cuoc = wrapped.readInt();
        time = wrapped.readInt();
        isPass = wrapped.readBool();
        anLao = wrapped.readBool();
        isGa = wrapped.readBool();

        if (isPass) {
            createSpritePass();
        } else {
            removeIconPass();
        }
        if (isGa) {
            int tuoiGa = wrapped.readShort();
            int tienGa =  wrapped.readShort();
            tuoiGaPub = tuoiGa;
            if(tuoiGa != -1){
                createSpriteGa(tuoiGa,cuoc*tienGa);
            }
        }


        String zoneName = CacheJson
                .getItem(getApplicationContext(), "zname");

        String   jackpost = "";

        if (isGa) {
            jackpost = ", Jackpot";
        }
        String messageRec = zoneName + tableNameRecon
                + "\nTiền cược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;

        if(zoneName.contains("Giải đấu")){
            Constant.checkOnTourTala = true;
        }

        final String str = messageRec;

        runOnUiThread(new Runnable() {
            public void run() {
                viewConfig.setVisibility(View.VISIBLE);
                txtConfig.setText(str);
                if(Constant.checkOnTourTala){
                    if(!checkMod){
                        btnSetting.setVisibility(View.GONE);
                        llTimeTour.setVisibility(View.VISIBLE);

                    }else{

                        btnSetting.setVisibility(View.GONE);
                        llTimeTour.setVisibility(View.VISIBLE);

                    }

                }


            }
        });

    }

    /**
     * In tour mode the invite buttons hide and the timer row shows; the settings button stays only
     * when checkMod is false.
     */
    private void changeViewTour(){
        Log.e("checkMod", ""+checkMod);
        Log.e("checkOnTour", ""+Constant.checkOnTourTala);
        runOnUiThread(new Runnable() {
            public void run() {

                if(Constant.checkOnTourTala){

                    if(!checkMod){
                        btnSetting.setVisibility(View.VISIBLE);
                        invisibleButtonInvite();
                        llTimeTour.setVisibility(View.VISIBLE);

                    }else{

                        btnSetting.setVisibility(View.GONE);
                        invisibleButtonInvite();
                        llTimeTour.setVisibility(View.VISIBLE);

                    }

                }

            }
        });

    }

    /**
     * Hides and disables the pile on the UI thread; onBoc calls it when the count reaches zero.
     */
    private void invisibleBtnBoc() {
        runOnUiThread(new Runnable() {
            public void run() {
                btnCarddesk.setVisible(false);
                btnCarddeskBoc.setVisible(false);
                mScene.unregisterTouchArea(btnCarddesk);
                mScene.unregisterTouchArea(btnCarddeskBoc);
            }
        });

    }

    /**
     * Shows the pile and registers it once.
     */
    private void visibleBtnBoc() {
        btnCarddesk.setVisible(true);
        mScene.unregisterTouchArea(btnCarddesk);
        mScene.registerTouchArea(btnCarddesk);
    }

    /**
     * Lowers the count, tints the last played card grey, reads uId and the latched flag, and
     * slides cardBoc from the centre to the player's card point. For the local user, when chauria
     * is false, a short card id follows; it joins the hand in the next slot, Danh comes on and,
     * after a Tai, Gui too. Example: with 10 cards after adding, x = 9 * 56 + 131 - 2 = 633.
     */
    private void onBoc(ByteArray wrapped) throws SFSException {
        SoundManager.playSound(SoundManager.SOUND_BOC);
        cardRemain -= 1;
        txtCardRemain.setText(cardRemain + "");

        if(pCard != null){
            pCard.setColor(0.7f, 0.7f, 0.7f);
        }

        if (cardRemain == 0) {
            invisibleBtnBoc();
        }

        int uId = wrapped.readInt();

        if (!denVongHa) {
            denVongHa = wrapped.readBool();
        } else {
            wrapped.readBool();
        }
        Player player = findPlayerById(uId);
        if (player != null) {
            try {
                cardBoc.setVisible(true);

                cardBoc.setPosition(
                        (TalaMB.CAMERA_WIDTH - this.mBgCardBocRegion
                                .getWidth()) / 2,
                        (TalaMB.CAMERA_HEIGHT - this.mBgCardBocRegion
                                .getHeight()) / 2+2);
                ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
                cardBoc.registerEntityModifier(new MoveModifier(0.2f, cardBoc
                        .getX(), pConfig.pX_tamCard, cardBoc.getY(), pConfig.pY_tamCard));

            } catch (Exception e) {
                Log.e("5", "loi java.lang.IndexOutOfBoundsException");
            }

            Log.e("uid ====", "" + uId);
            if (uId == myId && !chauria) {
                btnCarddeskBoc.setVisible(false);
                resetButton();
                btnDanh.setVisible(true);
                btnDanh.setAlpha(1f);

                if(checkTai) {
                    btnGui.setVisible(true);
                    mScene.unregisterTouchArea(btnGui);
                    mScene.registerTouchArea(btnGui);
                }
                mScene.registerTouchArea(btnDanh);

                int cardId = wrapped.readShort();
                IdsCardOnHand.add(cardId);
                Log.e("card ID ===", "" + cardId);
                int pointX = calPoinXFirt();

                float xFar = (IdsCardOnHand.size() - 1) * lengCard * 2 + pointX - 2;
                float yFar = TalaMB.CAMERA_HEIGHT - 123f;

                CardSprite card = createCard(cardId, xFar, yFar);
                card.setScale(0.8f);


                mScene.registerTouchArea(card);
                mScene.attachChild(card);
                listCards.add(card);

            }
            if (denVongHa) {
                displayTime(uId, time * 2);
            } else {
                displayTime(uId, time);
            }
        }
    }

    /**
     * Marks the player, shows the Tai label for 3 seconds and, for the local user, sets checkTai
     * so that onBoc also enables Gui.
     */
    private void onTai(ByteArray wrapped) throws SFSException {

        int uid = wrapped.readInt();
        Player player = findPlayerById(uid);
        player.setTai(true);
        displayAnimation(uid, 3, animationTai);

        if(uid==myId){
            checkTai = true;
        }

    }

    /**
     * Reads sender id and receiver id as ints, then card id and row slot as shorts. When the
     * sender is the local user the card leaves the hand and the hand is redrawn. A card slides
     * from the sender's card point to the receiver's row, then the id is added to the receiver's
     * phom 1 or 2 and that whole row is drawn again.
     */
    private void onGui(ByteArray wrapped) throws SFSException {

        int idGui = wrapped.readInt();
        int idNhan =wrapped.readInt();
        int cardId =(int)wrapped.readShort();
        indexPhom =(int)wrapped.readShort();

        displayAnimation(idNhan, 2, animationGui);
        SoundManager.playSound(SoundManager.SOUND_GUI);

        if(idGui == myId){
            for(int k=0;k<IdsCardOnHand.size();k++){
                if(IdsCardOnHand.get(k) == cardId){
                    IdsCardOnHand.remove(k);

                }
            }


            removeCards(listCards);

            int idCard;
            int pointX = calPoinXFirt();

            for (int i = 0; i < IdsCardOnHand.size(); i++) {

                if (IdsCardOnHand.get(i) == null) {
                    return;
                }
                idCard = IdsCardOnHand.get(i);
                float xFar = lengCard * i * 2 + pointX - 5;
                float yFar = TalaMB.CAMERA_HEIGHT - 123f;
                CardSprite card = createCard(idCard, xFar, yFar);
                card.setScale(0.8f);

                mScene.registerTouchArea(card);
                mScene.attachChild(card);
                listCards.add(card);

            }


        }

        Player playerGui = findPlayerById(idGui);
        Player playerNhan = findPlayerById(idNhan);

        ConfigLocation pConfigGui = ConfigLocation.init(playerGui.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
        ConfigLocation pConfigNhan = ConfigLocation.init(playerNhan.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);


        phomCard = new CardSprite(pConfigGui.pX_tamCard, pConfigGui.pY_tamCard,
                mCardTotextureRegionMap.get(cardId).deepCopy(), getVertexBufferObjectManager());

        phomCard.setIdCard(cardId);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        mScene.sortChildren();
        resetLo();

        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfigNhan.pLocation);
        phomCard.registerEntityModifier(new MoveModifier(0.2f, phomCard
                .getX(), pLocation.x, phomCard
                .getY(), pLocation.y));
        phomCard.setZIndex(1);
        mScene.sortChildren();
        allCards.add(phomCard);
        mScene.unregisterTouchArea(phomCard);


        resetLo();

        if(indexPhom==1){
            playerNhan.getListPhom1().add(cardId);
            for (int l = 0; l < playerNhan.getListPhom1().size(); l++) {
                int idCard = playerNhan.getListPhom1().get(l);
                showPhom1(pConfigNhan, idCard, 0, l);
            }

        }else if(indexPhom==2){
            playerNhan.getListPhom2().add(cardId);
            for (int l = 0; l < playerNhan.getListPhom2().size(); l++) {
                int idCard = playerNhan.getListPhom2().get(l);
                showPhom2(pConfigNhan, idCard, l*20, l);
            }
        }

    }

    /**
     * Echoes the "108" parameters back with command "108".
     */
    private void sendPing(ISFSObject resObj) {
        sfsClient.send(new ExtensionRequest("108",resObj));
    }

	/**
	 * Reads uId, card id, next turn id and the latched flag; the timer moves to the next player,
	 * doubled after denVongHa. The played card becomes pCard, sliding from the player's card point
	 * to the LoCardDanh point. For the local user it also leaves IdsCardOnHand and the hand is
	 * redrawn, and re-sorted unless checkHa is set.
	 */
	private void onDanh(ByteArray data) throws SFSException {
		int uId;
		int idCard;
		int turnId;

		uId = data.readInt();
		idCard = data.readShort();
		turnId = data.readInt();

		// If reading the flag throws, the catch still shows the timer, with the flag unchanged.
		try {

			if (!denVongHa) {
				denVongHa = data.readBool();
			} else {
				data.readBool();
			}
			Log.e("Vong ha ===== ", "" + denVongHa);
			if (denVongHa) {
				displayTime(turnId, time * 2);
			} else {
				displayTime(turnId, time);
			}
		} catch (Exception e) {
			if (denVongHa) {
				displayTime(turnId, time * 2);
			} else {
				displayTime(turnId, time);
			}
		}
		
		SoundManager.playSound(SoundManager.SOUND_DANH);
		
		uIdDanhBai = uId;
		
		// canEat is read only when the next turn is the local user's, so the read order depends on
		// turnId; it picks between the An and Danh buttons.
		if (turnId == myId && !chauria) {
			boolean canEat = data.readBool();
			if (cardRemain != 0) {
				btnCarddeskBoc.setVisible(true);
			}

			if (canEat) {
				resetButton();
				btnAn.setVisible(true);
				mScene.registerTouchArea(btnAn);
			} else {
				resetButton();
				btnDanh.setVisible(true);
				btnDanh.setAlpha(1f);
				mScene.registerTouchArea(btnDanh);
			}
		}

		Player player = findPlayerById(uId);
		
		if (player != null) {
			
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);

			if (uId == myId && !chauria) { // neu la minh danh
				
				cardsClicked.clear();				
				btnGui.setVisible(false);
				mScene.unregisterTouchArea(btnGui);
				
				btnDanh.setAlpha(0.3f);
				mScene.unregisterTouchArea(btnDanh);
				btnU.setVisible(false);
				btnGui.setVisible(false);
				mScene.unregisterTouchArea(btnGui);
				
				// danh cai bai tu ban tay
				pCard = new CardSprite(pConfig.pX_tamCard, pConfig.pY_tamCard, mCardTotextureRegionMap.get(idCard).deepCopy(), this.getVertexBufferObjectManager());
				pCard.setIdCard(idCard);
				pCard.setScale(0.5f);
				
				mScene.attachChild(pCard);
				
				PointF pLocation = LoCardDanh.getPoint(pCard, pConfig.pLocation);
				
				pCard.registerEntityModifier(new MoveModifier(0.2f, pCard.getX(),
						pLocation.x, pCard.getY(), pLocation.y));
				
				mScene.unregisterTouchArea(pCard);
				allCards.add(pCard);
				
				// remove card de ve sau
				for(int k=0;k<IdsCardOnHand.size();k++){
					if(IdsCardOnHand.get(k) == idCard){
						IdsCardOnHand.remove(k);
					}
				}//for remove card
				
					
				removeCards(listCards); // remove card de ve sau
				
				int pointX = calPoinXFirt();	
				for(int i=0;i<IdsCardOnHand.size();i++){
					
					if(IdsCardOnHand.get(i)==null){
						return;
					}
					
					int idCard1 = IdsCardOnHand.get(i);
					
					float xFar = pointX + lengCard*i*2-5;
					float yFar = CAMERA_HEIGHT - 123;
					
					CardSprite card = createCard(idCard1, xFar, yFar);					
					card.setScale(0.8f);
					mScene.registerTouchArea(card);
					mScene.attachChild(card);
					listCards.add(card);
	
				}//lay ds card ve		
				
				if(!checkHa) {					
					// sap xep bai
					sapXepBai();
				}				
				// xep bai ha
				if(checkHa){
					btnDanh.setAlpha(1f);
					btnDanh.setVisible(false);
					
					btnGui.setVisible(false);
					mScene.unregisterTouchArea(btnGui);
				}
				
			} else {
				
					// tim player roi danh bai den cho card lua, sau do move bai den vi tri ban choi
					pCard = new CardSprite(pConfig.pX_tamCard, pConfig.pY_tamCard, mCardTotextureRegionMap.get(idCard).deepCopy(),
							this.getVertexBufferObjectManager());
					pCard.setIdCard(idCard);
					pCard.setScale(0.5f);
					mScene.attachChild(pCard);
					allCards.add(pCard);
					
					PointF pLocation = LoCardDanh.getPoint(pCard, pConfig.pLocation);
					
					pCard.registerEntityModifier(new MoveModifier(0.2f, pCard.getX(),
							pLocation.x, pCard.getY(), pLocation.y));
			}			
		}
	}

	/**
	 * Selection sort that empties its argument: each pass takes the smallest remaining id (the
	 * last one on ties) and removes it. Example: [9, 2, 5] returns [2, 5, 9] and leaves the
	 * argument empty.
	 */
	private List<Integer> sapXepBai_so(List<Integer> arrCardId) {
		int location = 100;
		List<Integer> sapXepBaiXong = new ArrayList<Integer>();
		
		for (int k = arrCardId.size(); k > 0; k--) {
			int minId = arrCardId.get(0);

			for (int i = 0; i < arrCardId.size(); i++) {
				Log.e("i== ", "" + i);
				if (minId >= arrCardId.get(i)) {
					minId = arrCardId.get(i);
					location = i;
				}
			}
			
			sapXepBaiXong.add(minId);
			arrCardId.remove(location);
				
		}// end for
		
		return sapXepBaiXong;
	}	

	/**
	 * Groups ids by id % 4 from 0 to 3, each group ascending. listChat is reused for every group
	 * and is empty again after each one because sapXepBai_so consumes it. Example: [13, 4, 9, 2]
	 * gives [4, 9, 13, 2].
	 */
	private List<Integer> sapXepBai_chat(List<Integer> arrCardId){
		
		List<Integer> sapXepBaiXong = new ArrayList<Integer>();
		List<Integer> listChat = new ArrayList<Integer>();
		
		for(int a=0;a<4;a++)
		{
			for(int i=0;i<arrCardId.size();i++)
			{
				 int IdCard = arrCardId.get(i);
				 int soDu = IdCard%4;
				 if(soDu==a){
					 listChat.add(IdCard);
				 }
			}//for lay list chat trong arrCardId
			
			// sap xep list chat roi them vao sapXepBaiXong
			
			List<Integer> listChat_sapxep = sapXepBai_so(listChat);
			sapXepBaiXong.addAll(listChat_sapxep);
			
		}//for move qua 4 chat
		
		
		return sapXepBaiXong;
	}//end ham sap xep chat

	/**
	 * Searches the static players list; a null list gives null through the catch.
	 */
	private Player findPlayerById(int idPlayer) {
		try {
			for (Player p : players) {
				if (p.getSfsId() == idPlayer) {
					return p;
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Safe to call from any thread because it posts to the UI thread.
	 */
	private void displayToast(final String msg)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(TalaMB.this, msg,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Starts a hand: reads the starting id, then every remaining short as the new hand.
	 * callHandler(1) begins the chained deal, in which each card's slide fires the next message.
	 * The starter sees Danh at full alpha, SapXep and Danh are registered, and the timer starts at
	 * the starter.
	 */
	private void dealCards(ByteArray data) throws SFSException {
		
		SoundManager.playSound(SoundManager.SOUND_START);
				
		txtCardRemain.setVisible(true);
		
		invisibleButtonInvite();

		isPlaying = true;

		mScene.unregisterTouchArea(btnStart);
		
		btnCarddesk.setVisible(true);
		mScene.unregisterTouchArea(btnCarddesk);
		mScene.registerTouchArea(btnCarddesk);
		
		if (!chauria) {
			btnSapXep.setVisible(true);
			mScene.unregisterTouchArea(btnSapXep);
			mScene.registerTouchArea(btnSapXep);
		}
		
		btnStart.setVisible(false);
		mScene.unregisterTouchArea(btnStart);
		removeListenerAva();
		int uidStart = data.readInt();
		
		List<Integer> arrCardID = new ArrayList<Integer>();
		while (data.getPosition() < data.getLength()) {
			arrCardID.add((int) data.readShort());
		}
		IdsCardOnHand = arrCardID;

		// Deals the first card; displayCards chains the rest.
		callHandler(1);
		
		if (uidStart == myId) {
			btnDanh.setVisible(true);
			btnDanh.setAlpha(1f);
		}
		
		btnSapXep.setVisible(true);
		mScene.unregisterTouchArea(btnSapXep);
		mScene.unregisterTouchArea(btnDanh);
		mScene.registerTouchArea(btnSapXep);
		mScene.registerTouchArea(btnDanh);
		
		displayTime(uidStart, time);	
	}

	/**
	 * Posts to the handler stored in the tala Constant.mHandler_V, not to the V_Handle field;
	 * without one, nothing is dealt.
	 */
	private void callHandler(int hand){
		int what = hand;
		if(com.dortarex.tala.util.Constant.mHandler_V!=null){
			Message msg = com.dortarex.tala.util.Constant.mHandler_V.obtainMessage(what);
			com.dortarex.tala.util.Constant.mHandler_V.sendMessage(msg);
		}
	}

	/**
	 * The card appears at slot 0 and slides for 0.2 s to slot index, storing that slot as its
	 * home; the end of the slide asks for the next card. Indexes of 10 and up draw nothing and
	 * send no next message, so the chain stops there.
	 */
	private void displayCards(int index, int idCard){		

		if(index < 10)
		{
			int pointX = calPoinXFirt();
			float xBase = pointX - 5;
			float yBase = CAMERA_HEIGHT - 123;
			float xFar = xBase + lengCard*2*index;
			float yFar = yBase;
			
			CardSprite card = createCard(idCard, xBase, yBase);
			
			card.setScale(0.8f);
			card.location = new PointF(xFar, yFar);
			mScene.attachChild(card);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, card.getX(), xFar, card.getY(), yFar, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {

				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					callHandler(1);
				}
			});
			
			card.registerEntityModifier(moveAnimation);	
			listCards.add(card);
			
		}			
	}

	/**
	 * The V_Handle handler calls this for every hand card on each deal message.
	 */
	private void registerCardsListenner(final CardSprite card){
		mScene.registerTouchArea(card);
	}

	// ham thay doi vi tri con bai
	private CardSprite createCard(final int idCard, float x, float y)
	{
		// While isCardMove is on, the card is dragged (the 47.5, 61.5 offset is half of the 95 x
		// 123 card) and dropped through checkCardChange. Otherwise it only records itself in
		// cardTouch for onClick. Returning false lets the scene touch listener, and with it the
		// ClickDetector, see the event too.
		CardSprite card = new CardSprite(x, y, mCardTotextureRegionMap.get(idCard).deepCopy(), this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(isCardMove){

					switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							if(!isChoiceCard){
								isChoiceCard = true;
								isTouch = true;
								bringToTop(this, 1);
							}
							break;
						case TouchEvent.ACTION_UP:
							if(isTouch){
								checkCardChange(this);
								isTouch = false;
								
								isChoiceCard = false;
							}					
							break;
						case TouchEvent.ACTION_MOVE:
							if(isTouch){
								setPosition(pSceneTouchEvent.getX() - 47.5f,	pSceneTouchEvent.getY() - 61.5f);
								//Thuc hien kiem tra xem co the di chuyen the khong?
								checkCardCanMove(this);
							}
							break;
						default:
							break;
					}//end switch
					
				}
				else{
					isCardTouched = true;
					cardTouch = this;
				}
				return false;
			}
		};
		
		card.setIdCard(idCard);
		card.location = new PointF(x, y);		
		float scale = 0.8f;
		card.setScale(scale);
		
		return card;
	}	

	/**
	 * A card in the lay-down box; its index, 1 or 2, names its row and goes to checkCardPhomChange
	 * on release.
	 */
	private CardSprite createCardPhom12(final int idCard, float x, float y, final int index)
	{
		CardSprite card = new CardSprite(x, y, mCardTotextureRegionMap.get(idCard).deepCopy(), this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(isCardMove){
					switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							if(!isChoiceCardPhom){
								 isChoiceCardPhom = true;
								isTouch = true;
								bringToTop(this, 1);
							}
							break;
						case TouchEvent.ACTION_UP:
							if(isTouch){
								Log.e("this.getIndex()", ""+this.getIndex());
								checkCardPhomChange(this, this.getIndex());
								isChoiceCardPhom = false;
								isTouch = false;
								mScene.sortChildren();
								
							}					
							break;
						case TouchEvent.ACTION_MOVE:
							if(isTouch){
								setPosition(pSceneTouchEvent.getX() - 47.5f,	pSceneTouchEvent.getY() - 61.5f);
								//Thuc hien kiem tra xem co the di chuyen the khong?
								checkCardCanMove(this);
							}
							break;
						default:
							break;
					}//end switch
	
				}//end if isCardMove
				
				return false;
			}
		};
		
		card.setIdCard(idCard);
		card.setIndex(index);
		card.location = new PointF(x, y);
		
		float scale = 0.8f;
		card.setScale(scale);
		
		return card;
	}	

	/**
	 * Slides every hand card back to its stored home with zIndex from 20 upward in hand order,
	 * then re-sorts.
	 */
	private void moveAllCardsBack() 
	 {		 
		CardSprite c;
		for (int i = 0; i < listCards.size(); i++) 
		{
			c = listCards.get(i);
			mScene.unregisterTouchArea(c);
			c.setZIndex(i+20);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, c.getX(), c.location.x, c.getY(), c.location.y);				
			c.registerEntityModifier(moveAnimation);	
			
			mScene.registerTouchArea(c);	
		}	
		mScene.sortChildren();
	 }

	/**
	 * Acts only while checkHa is set: a drop in the upper-left quarter joins row 1 and one in the
	 * upper-right quarter joins row 2, so (300, 100) on an 800 x 480 camera joins row 1. Other
	 * drops change nothing here.
	 */
	private void checkCardChange(CardSprite card){
		float x1 = card.getX();
		float y1 = card.getY();		
		if(checkHa){						
			if(y1 < CAMERA_HEIGHT/2 && x1 < CAMERA_WIDTH/2){				
				// them vao phom 1
				themBaiPhom(card.getIdCard(), 1);
			}
			else if(y1 < CAMERA_HEIGHT/2 && x1 > CAMERA_WIDTH/2){
				// them vao phom 2
				themBaiPhom( card.getIdCard(), 2);
			}
		}//end if checkHa

	}//end check card change

	// them bai phom
	private void themBaiPhom( int idCard, int index)
	{
		if(index == 1){
			
			MyPhom1.add(idCard);
			
			// dan bai lai tren nay
			if(!checkHa){
				 danBaiChuyenPhom(listCardsPhom1, MyPhom1, 1, true);
			}
			else{				
				danBaiHaPhom(listCardsPhom1, MyPhom1, 1, true);
			}
						
			// xoa bai ben list card
			for(int i=0;i<IdsCardOnHand.size();i++){
				if(IdsCardOnHand.get(i) == idCard){
					IdsCardOnHand.remove(i);
				}
			}
			sapXepCardOnHand(0, IdsCardOnHand);
		}
		else{
			MyPhom2.add(idCard);
			
			// dan bai lai
			if(!checkHa){
				 danBaiChuyenPhom(listCardsPhom2, MyPhom2, 2, true);
			}
			else{
				danBaiHaPhom(listCardsPhom2, MyPhom2, 2, true);
			}			
			// xoa bai ben list card
			for(int i=0;i<IdsCardOnHand.size();i++){
				if(IdsCardOnHand.get(i) == idCard){
					IdsCardOnHand.remove(i);
				}
			}
			sapXepCardOnHand(0, IdsCardOnHand);
		}
		
	}//end them bai

	// dan bai phom
	private void danBaiChuyenPhom(final List<CardSprite> listCardsPhom, final List<Integer> listPhom, final int index, final boolean show) {

		removeCards(listCardsPhom);
		
		Log.e("list phom :", ""+listPhom);
		
		float xFar, yFar;
		for (int i = 0; i < listPhom.size(); i++) {
			int idCard = listPhom.get(i);
			// cong thuc tinh x1
			xFar = CAMERA_WIDTH / 2 - lengCard*9/2 + i * 280 / listPhom.size(); // tinh toan x1, khoang cach la 280 chia deu
			yFar = CAMERA_HEIGHT / 2 - 123 - 30;
			
			final CardSprite card = createCardPhom12(idCard, xFar, yFar+5, index);			
			card.setScale(0.8f);
			card.setZIndex(1200 + i);
			card.setVisible(true);
			mScene.registerTouchArea(card);
			
			mScene.attachChild(card);
			listCardsPhom.add(card);
			
			mScene.registerTouchArea(card);
			mScene.sortChildren();

		}//for lay list card1
		
	}

	// dan bai phom
	private void danBaiHaPhom(final List<CardSprite> listCardsPhom, final List<Integer> listPhom, final int index, final boolean show) {

		removeCards(listCardsPhom);
		
		Log.e("list phom :", ""+listPhom);
		
		float xFar, yFar;
		for (int i = 0; i < listPhom.size(); i++) {
			int idCard = listPhom.get(i);
			// cong thuc tinh x
			
			if(index == 1){
				xFar = CAMERA_WIDTH / 2 - lengCard*12/2 + i * 100 / MyPhom1.size(); // tinh toan x1, khoang cach la 100 chia deu
			}
			else{
				xFar = CAMERA_WIDTH/2 + 20 + i*100/MyPhom2.size(); // tinh toan x2, khoang cach la 100 chia deu				
			}			
			yFar = CAMERA_HEIGHT / 2 - 123 - 30;
			
			final CardSprite card = createCardPhom12(idCard, xFar, yFar+5, index);			
			card.setScale(0.8f);
			card.setZIndex(1200 + i);
			card.setVisible(true);
			mScene.registerTouchArea(card);
			
			mScene.attachChild(card);
			listCardsPhom.add(card);
			
			mScene.registerTouchArea(card);
			mScene.sortChildren();
		}//for lay list card1
		
	}

	/**
	 * A drop below mid-screen returns the card to the hand; any other drop slides its row back
	 * into place.
	 */
	private void checkCardPhomChange(CardSprite card, int index){
		card.getX();
		float y1 = card.getY();	
		
		if(y1 > CAMERA_HEIGHT/2){		
			xoaBaiPhom(card.getIdCard(), index);		
		}
		else{
			if(index == 1){
				moveCardPhom1Back();
			}
			else{
				moveCardPhom2Back();
			}
		}//end else		

	}//end check card change

	/**
	 * Slides row 1 back to its stored homes at zIndex 1200 upward.
	 */
	private void moveCardPhom1Back() {

		CardSprite c;
		for (int i = 0; i < listCardsPhom1.size(); i++) {
			c = listCardsPhom1.get(i);
			mScene.unregisterTouchArea(c);
			
			c.setZIndex(1200+i);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, c.getX(), c.location.x, c.getY(), c.location.y);
			c.registerEntityModifier(moveAnimation);
			mScene.registerTouchArea(c);
		}
		mScene.sortChildren();
	}	

	/**
	 * Slides row 2 back to its stored homes at zIndex 1200 upward.
	 */
	private void moveCardPhom2Back() {

		CardSprite c;
		for (int i = 0; i < listCardsPhom2.size(); i++) {
			c = listCardsPhom2.get(i);
			mScene.unregisterTouchArea(c);
			
			c.setZIndex(1200+i);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, c.getX(), c.location.x, c.getY(), c.location.y);

			c.registerEntityModifier(moveAnimation);
			
			mScene.registerTouchArea(c);
		}
		mScene.sortChildren();
	}//end move

	/**
	 * Removes the first matching id from the row, redraws the row, appends the id to the hand and
	 * redraws the hand.
	 */
	private void xoaBaiPhom(int idCard, int index)
	{
		
		if(index == 1){
			for(int i=0; i< MyPhom1.size(); i++)
			{
				if(MyPhom1.get(i) == idCard){
					MyPhom1.remove(i);
					
					// dan bai lai
					if(!checkHa){
						danBaiChuyenPhom(listCardsPhom1, MyPhom1, 1, true);
					}
					else{
						danBaiHaPhom(listCardsPhom1, MyPhom1, 1, true);
					}
						
					IdsCardOnHand.add(idCard);
					sapXepCardOnHand(0, IdsCardOnHand);
					return;
				}
			}			
		}
		else if(index == 2){
			for(int i=0; i< MyPhom2.size(); i++)
			{
				if(MyPhom2.get(i) == idCard)
				{
					MyPhom2.remove(i);
					
					if(!checkHa){
						danBaiChuyenPhom(listCardsPhom2, MyPhom2, 2, true);
					}
					else{
						danBaiHaPhom(listCardsPhom2, MyPhom2, 2, true);
					}
						
					IdsCardOnHand.add(idCard);
					sapXepCardOnHand(0, IdsCardOnHand);
					
					return;
				}
			}
		}
		
	}

	/**
	 * Clears the tint on all hand cards, then greys the topmost other card, the last in list
	 * order, that contains the dragged card's top-left corner; this is only a visual hint.
	 */
	private void checkCardCanMove(CardSprite card)
	{
		float x1 = card.getX();
		float y1 = card.getY();
		
		for(CardSprite c : listCards)
		{
			c.setColor(1f, 1f, 1f);
		}
		
		for(int i= listCards.size()-1;i>=0;i--)
		{
			CardSprite c = listCards.get(i);
			if(!c.equals(card) && c.contains(x1, y1))
			{
				c.setColor(0.5f, 0.5f, 0.5f);
				break;
			}				
		}//end for
	}

    /**
     * Restores the hand from idCardOnHandTemp and one row from its saved copy, redraws the row
     * with the 280 px spread, and redraws the hand with demLuotAn as its offset mode.
     */
    private void rollBack(int index) {
        IdsCardOnHand.clear();
        for (int i = 0; i < idCardOnHandTemp.size(); i++) {
            IdsCardOnHand.add(idCardOnHandTemp.get(i));
        }
        if (index == 1) {
            MyPhom1.clear();
            for (int i = 0; i < MyPhom1Temp.size(); i++) {
                MyPhom1.add(MyPhom1Temp.get(i));
            }
            danBaiChuyenPhom(listCardsPhom1, MyPhom1Temp, 1, false);
        } else {
            MyPhom2.clear();
            for (int i = 0; i < MyPhom2Temp.size(); i++) {
                MyPhom2.add(MyPhom2Temp.get(i));
            }
            danBaiChuyenPhom(listCardsPhom2, MyPhom2Temp, 2, false);
        }
        sapXepCardOnHand(demLuotAn, IdsCardOnHand);
    }

    /**
     * Closes the box, ends dragging, rolls back the row named by indexPhom and hides all row
     * sprites.
     */
    private void dongBoxPhom() {
        this.boxPhom.setVisible(false);
        isCardMove = false;
        isChoiceCard = false;
        isChoiceCardPhom = false;
        /**
         * roll back card
         */
        rollBack(indexPhom);

        for (int i = 0; i < listCardsPhom1.size(); i++) {
            listCardsPhom1.get(i).setVisible(false);
            mScene.unregisterTouchArea(listCardsPhom1.get(i));
        }
        for (int i = 0; i < listCardsPhom2.size(); i++) {
            listCardsPhom2.get(i).setVisible(false);
            mScene.unregisterTouchArea(listCardsPhom2.get(i));
        }

    }

    /**
     * Builds the box centered 50 px above the middle, with a close corner and an OK button. Both
     * stay registered while the box is hidden, so each handler first checks that the box is
     * visible; close works only when checkHa is false.
     */
    private void initDialogPhom() throws SFSException {
        boxPhom = new Sprite(
                (CAMERA_WIDTH - mBgBoxPhomRegion.getWidth()) / 2,
                ((CAMERA_HEIGHT - mBgBoxPhomRegion.getHeight()) / 2) - 50f,
                this.mBgBoxPhomRegion.deepCopy(), this.getVertexBufferObjectManager());

        Sprite btnCloseDialog = new Sprite(
                this.mBgBoxPhomRegion.getWidth() - (this.mBgCloseDialogRegion.getWidth() / 2f),
                -this.mBgCloseDialogRegion.getHeight() / 2f,
                this.mBgCloseDialogRegion.deepCopy(), this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (!boxPhom.isVisible()) {
                    return false;
                }

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

                    if (!checkHa) {

                        dongBoxPhom();
                    } else {
                        displayToast("Bạn phải hạ phỏm trước");
                    }
                }

                return true;
            }
        };

        Sprite btnXoayPhom = new Sprite(
                (this.mBgBoxPhomRegion.getWidth() - this.mBgXoayPhomRegion
                        .getWidth()) / 2f,
                (this.mBgBoxPhomRegion.getHeight() - this.mBgXoayPhomRegion
                        .getHeight()) - 20, this.mBgXoayPhomRegion.deepCopy(),
                this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (!boxPhom.isVisible()) {
                    return false;
                }

                // OK sends the rows as shorts under "130": [3, 7, 11] and [15, 19, 23] go as 3, 7,
                // 11, -1, 15, 19, 23, and a single non-empty row goes without -1.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && checkHa) {
                    ByteArray wrapped = new ByteArray();
                    ISFSObject sfso = new SFSObject();
                    if (MyPhom1 != null && MyPhom1.size() != 0) {
                        if (MyPhom2 != null && MyPhom2.size() != 0) {
                            for (int i = 0; i < MyPhom1.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom1.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }
                            // -1 separates the first phom from the second
                            try {
                                wrapped.writeShort((short) -1);
                            } catch (SFSException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < MyPhom2.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom2.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            for (int i = 0; i < MyPhom1.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom1.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (MyPhom2 != null && MyPhom2.size() != 0) {
                            for (int i = 0; i < MyPhom2.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom2.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    sfso.putByteArray("d", wrapped.getBytes());
                    sfsClient.send(new ExtensionRequest("130", sfso));
                    isCardMove = false;
                    isChoiceCard = false;
                    isChoiceCardPhom = false;
                    for (int i = 0; i < listCardsPhom1.size(); i++) {
                        listCardsPhom1.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    }
                    for (int i = 0; i < listCardsPhom2.size(); i++) {
                        listCardsPhom2.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    }
                    return true;
                }
                // While the box shows, every touch on this button is consumed, even when it does
                // nothing because checkHa is false or the action is not ACTION_DOWN.
                return true;
            }
        };
        boxPhom.setVisible(false);
        boxPhom.attachChild(btnCloseDialog);
        boxPhom.attachChild(btnXoayPhom);
        mScene.attachChild(boxPhom);
        mScene.unregisterTouchArea(btnCloseDialog);
        mScene.registerTouchArea(btnCloseDialog);
        btnCloseDialog.setVisible(false);
        mScene.unregisterTouchArea(btnXoayPhom);
        mScene.registerTouchArea(btnXoayPhom);
    }

    /**
     * Stops touches on every avatar in listAva.
     */
    private void removeListenAva() {
        try {
            for (AvatarSprite c : listAva) {
                mScene.unregisterTouchArea(c);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears highlights and the target, then marks the first other avatar whose corner is within
     * half a frame width horizontally and a full frame height vertically: with the 91 x 125 frame,
     * |dx| < 45.5 and |dy| < 125.
     */
    private void checkAvatarMoveOver(AvatarSprite avatar) {

        float x1 = avatar.getX();
        float y1 = avatar.getY();
        for (AvatarSprite c : listAva) {

            c.setColor(1.0f, 1.0f, 1.0f);
            userIdChange = 0;
        }
        for (AvatarSprite c : listAva) {
            if (c.equals(avatar)) {
                continue;
            } else {

                float x = c.getX();
                float y = c.getY();
                int xDiff = (int) (x1 - x);
                int yDiff = (int) (y1 - y);
                if (xDiff > -mBgAvatarRegion.getWidth() / 2 && xDiff < mBgAvatarRegion.getWidth() / 2
                        && yDiff > -mBgAvatarRegion.getHeight()
                        && yDiff < mBgAvatarRegion.getHeight()) {
                    c.setColor(0.7f, 0.7f, 0.7f);
                    userIdChange = c.getSfsId();
                    break;
                }
            }
        }
    }

    /**
     * zIndex 110 on the update thread, the same as priority 3 of the two-argument form.
     */
    public void bringToTop(final Sprite sprite) {
        runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                sprite.setZIndex(110);
                mScene.sortChildren();

            }
        });
    }

    /**
     * Handles every SmartFox event on the UI thread, so the handlers below can touch Android views
     * directly. Lost connections, failed HTTP attempts and socket errors open the lost-connection
     * dialog; chat, admin messages, extension responses and pings go to their handlers. An
     * exception from an extension handler is printed and that event dropped.
     */
    @Override
    public void dispatch(final BaseEvent event) throws SFSException {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (event.getType().equalsIgnoreCase("connectionLost")) {
                    Log.e("aaa", "cl");
                    String l_s_reason = (String) event.getArguments().get("reason");
                    String check_lost = "Mất kết nối tới server";
                    // Every reason opens a dialog. Only "manual" passes false.
                    if (l_s_reason.equals("manual")) {
                        dialogLostConnection(check_lost, false);
                    } else if (l_s_reason.equals("idle")) {
                        check_lost = "Mất kết nối do không thao tác trong 7 phút!";
                        dialogLostConnection(check_lost, true);
                    } else if (l_s_reason.equals("kick")) {
                        check_lost = "Mất kết nối! Có người đăng nhập tài khoản của bạn!";
                        dialogLostConnection(check_lost, true);
                    } else {
                        dialogLostConnection(check_lost, true);
                    }
                } else if (event.getType().equals("connectionAttemptHttp")) {
                    dialogLostConnection("Mất kết nối tới server", true);

                } else if (event.getType().equals("publicMessage")) {

                    publicMessage(event);
                } else if (event.getType().equals("adminMessage")) {
                    onAdminMessage(event);
                } else if (event.getType().equalsIgnoreCase("extensionResponse")) {
                    try {
                        extensionResponse(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getType().equalsIgnoreCase("pingPong")) {
                    onPingPong(event);
                } else if (event.getType().equalsIgnoreCase("socketError")) {
                    String check_lost = "Mất kết nối server!";
                    dialogLostConnection(check_lost, true);
                }

            }
        });
    }

    /**
     * Takes lagValue from the event arguments.
     */
    private void onPingPong(BaseEvent event) {
        int lagValue = (Integer) event.getArguments().get("lagValue");

        onPingPong(lagValue);
    }

    /**
     * Buckets lag by hundreds: 0-99 ms gives 5, 100-199 gives 4, down to 400-499 giving 1, and 500
     * or more gives 0. For example 250 ms is bucket 2, which gives strength 3.
     */
    private void onPingPong(int lag) {
        int strength = 0;
        int s = lag / 100;
        switch (s) {
            case 0:
                strength = 5;
                break;
            case 1:
                strength = 4;
                break;
            case 2:
                strength = 3;
                break;
            case 3:
                strength = 2;
                break;
            case 4:
                strength = 1;
                break;
            default:
                strength = 0;
                break;
        }
        onPing(strength, lag);
    }

    /**
     * Strength is only logged; a lag over 650 ms shows a toast.
     */
    private void onPing(int strength, int lag) {
        Log.e("strength ==", "" + strength);
        Log.e("lagVaule ==", "" + lag);

        if (lag > 650) {
            displayToast("Kêt nối Internet hiện không ổn định!!!");
        }

    }

    /**
     * Every command carries its payload as a byte array under "d", wrapped once and passed to the
     * handler picked by command string. "133" stops play, shows the timer at the local avatar and
     * hides it, starts the 15 second summary countdown and draws the results. "140" runs uRs and
     * hides the U button; "110" applies new settings.
     */
    private void extensionResponse(BaseEvent event) throws SFSException {
        if (event != null) {
            String l_str_cmd = event.getArguments().get("cmd").toString();
            Log.e("CMD", l_str_cmd);
            ISFSObject resObj = (ISFSObject) event.getArguments().get("params");
            byte[] params = resObj.getByteArray("d");
            ByteArray wrapped = new ByteArray(params);
            if (l_str_cmd.equalsIgnoreCase("100")) {

                onData(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase(com.dortarex.tala.util.Constant.ERROR_RS)) {
                checkError(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("108")) {
                // The received params object is reused as the reply.
                sendPing(resObj);
            } else if (l_str_cmd.equalsIgnoreCase("122")) {
                dealCards(wrapped);

            } else if (l_str_cmd.equalsIgnoreCase("127")) {

                onAn(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("128")) {

                onBoc(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("126")) {

                onDanh(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("129")) {

                onGui(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("134")) {
                anLaoRs(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("124")) {
                vaoGa(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("125")) {
                anGa(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("137")) {
                onHa(wrapped);

            } else if (l_str_cmd.equalsIgnoreCase("130")) {

                haPhomRS(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("138")) {
                onTai(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("133")) {
                isPlaying = false;
                displayTime(myId, 10);
                watch.setVisible(false);
                countDownTimeTongket(15);
                userDataEnd(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("140")) {
                uRs(wrapped);

                SoundManager.playSound(SoundManager.SOUND_U);
                btnU.setVisible(false);
                mScene.unregisterTouchArea(btnU);
            } else if (l_str_cmd.equalsIgnoreCase("136")) {
                thongBaoU();
            } else if (l_str_cmd.equalsIgnoreCase("110")) {
                displayToast("Bàn chơi có cài đặt mới !");
                setNewConfig(wrapped, true);
            } else if (l_str_cmd.equalsIgnoreCase("client_listWaitingHandlerRs")) {
                showInviteView(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("info_player_rs")) {
                onGetInfor(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("check_reconnect")) {
                checkReconnect(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("103")) {
                userResume(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("client_getTcoin_rs")) {
                onNewTcoin(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("104")) {
                onChangePosition(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("101")) {
                onRenewSFSId(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("115")) {
                onMaxMin(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("timetour_rs")) {
                timeTourRs(wrapped);
            }
        }
    }

    /**
     * Two ints, amount then player id; the Ga text resets to 0 and the amount flies from the Ga to
     * that player.
     */
    private void anGa(ByteArray wrapped) throws SFSException {

        int tienGa = wrapped.readInt();
        int idAnGa = wrapped.readInt();
        createSpriteGa(0, 0);
        tienGaBayVaoAn(tienGa, idAnGa);
    }

    /**
     * Shows U in the slot it shares with Gui, hiding Gui first.
     */
    private void thongBaoU() {
        btnGui.setVisible(false);
        mScene.unregisterTouchArea(btnGui);
        btnU.setVisible(true);
        mScene.unregisterTouchArea(btnU);
        mScene.registerTouchArea(btnU);

    }

    /**
     * For every player, the stake text flies from that player's card point to (55, 125) over 1 s
     * and then hides. The scale and alpha steps keep their values, so they act as a one-second
     * hold.
     */
    private void tienAllBayVaoGa(final int tienCuoc) {

        Log.e("tienAllBayVaoGa", "tienAllBayVaoGa");
        for (final Player player : players) {
            Log.e("id player", "" + player.getSfsId());
            ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
                    CAMERA_HEIGHT, CAMERA_WIDTH);
            // The text is sized to hold the whole amount.
            final Text txtTienBay = new Text(pConfig.pX_tamCard, pConfig.pY_tamCard, FontText,
                    "" + tienCuoc, getVertexBufferObjectManager());
            mScene.attachChild(txtTienBay);

            LoopEntityModifier entityModifier = new LoopEntityModifier(
                    new SequenceEntityModifier(
                            new ParallelEntityModifier(
                                    new ScaleModifier(1f, 1f, 1f),
                                    new AlphaModifier(1f, 1, 1)),
                            new DelayModifier(0.01f),
                            new ParallelEntityModifier(
                                    new MoveModifier(1f, txtTienBay.getX(), 55,
                                            txtTienBay.getY(), 125),
                                    new AlphaModifier(1f, 1, 1)
                            )),
                    1,
                    new IEntityModifier.IEntityModifierListener() {

                        @Override
                        public void onModifierStarted(
                                IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        @Override
                        public void onModifierFinished(
                                IModifier<IEntity> pEntityModifier,
                                IEntity pEntity) {
                            txtTienBay.setVisible(false);
                        }
                    }
            );
            txtTienBay.registerEntityModifier(entityModifier);
            allCards.add(txtTienBay);
        }
    }

    /**
     * One player's amount flies from that player to (105, 85), where txtTienGa sits.
     */
    private void tienAnBayVaoGa(final int tienCuoc, final int sfsId) {

        Log.e("tienAllBayVaoGa", "tienAllBayVaoGa");

        Player player = findPlayerById(sfsId);
        ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
                CAMERA_HEIGHT, CAMERA_WIDTH);
        final Text txtTienBay = new Text(pConfig.pX_tamCard, pConfig.pY_tamCard, FontText,
                "" + tienCuoc, getVertexBufferObjectManager());
        mScene.attachChild(txtTienBay);

        LoopEntityModifier entityModifier = new LoopEntityModifier(
                new SequenceEntityModifier(
                        new ParallelEntityModifier(
                                new ScaleModifier(1f, 1f, 1f),
                                new AlphaModifier(1f, 1, 1)),
                        new DelayModifier(0.01f),
                        new ParallelEntityModifier(
                                new MoveModifier(1f, txtTienBay.getX(), 105,
                                        txtTienBay.getY(), 85),
                                new AlphaModifier(1f, 1, 1)
                        )),
                1,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                        txtTienBay.setVisible(false);
                    }
                }
        );
        txtTienBay.registerEntityModifier(entityModifier);
        allCards.add(txtTienBay);
    }

    /**
     * The amount flies from the Ga text position (105, 85) to the player's card point.
     */
    private void tienGaBayVaoAn(final int tienCuoc, final int sfsId) {

        Log.e("tienAllBayVaoGa", "tienAllBayVaoGa");

        Player player = findPlayerById(sfsId);
        ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
                CAMERA_HEIGHT, CAMERA_WIDTH);
        final Text txtTienBay = new Text(105, 85, FontText,
                "" + tienCuoc, getVertexBufferObjectManager());
        mScene.attachChild(txtTienBay);

        LoopEntityModifier entityModifier = new LoopEntityModifier(
                new SequenceEntityModifier(
                        new ParallelEntityModifier(
                                new ScaleModifier(1f, 1f, 1f),
                                new AlphaModifier(1f, 1, 1)),
                        new DelayModifier(0.01f),
                        new ParallelEntityModifier(
                                new MoveModifier(1f, txtTienBay.getX(), pConfig.pX_tamCard,
                                        txtTienBay.getY(), pConfig.pY_tamCard),
                                new AlphaModifier(1f, 1, 1)
                        )),
                1,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                        txtTienBay.setVisible(false);
                    }
                }
        );
        txtTienBay.registerEntityModifier(entityModifier);
        allCards.add(txtTienBay);
    }

    /**
     * Four ints: total multiple, tuoiGa, contributor id and amount. The Ga shows stake times the
     * multiple; a contributor id of -1 flies the stake from every player, otherwise the amount
     * from that one player.
     */
    private void vaoGa(ByteArray b) throws SFSException {
        int tong = b.readInt();
        int tuoiGa = b.readInt();
        int vaoGa = b.readInt();
        int money = b.readInt();
        tuoiGaPub = tuoiGa;

        createSpriteGa(tuoiGa, (int) (cuoc * tong));
        if (vaoGa==-1)
            tienAllBayVaoGa(cuoc);
        else
            tienAnBayVaoGa(money, vaoGa);
    }

    /**
     * Resets tuoiGaPub, removes the Ga sprite and clears its text.
     */
    private void removeGa() {
        tuoiGaPub = 0;
        if (gaSprite != null) {
            mScene.unregisterTouchArea(gaSprite);
            gaSprite.setVisible(false);
            removeSprite(gaSprite);
        }
        txtTienGa.setText("");
    }

    /**
     * Removes the lock icon when it exists.
     */
    private void removeIconPass() {
        if (iconPassSprite != null) {
            mScene.unregisterTouchArea(iconPassSprite);
            iconPassSprite.setVisible(false);
            removeSprite(iconPassSprite);
        }
    }

    /**
     * Replaces any old Ga sprite with a new one at (40, 55), scale 0.8, loading its texture again
     * on each call. Its touches are consumed with no action, and the text shows tongTienGa.
     */
    private void createSpriteGa(int tuoiGa, int tongTienGa) {
        if (gaSprite != null)
            removeSprite(gaSprite);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");

        mBgGaRegion = this.CreateTextureRegion("pot_android.png", 110, 66);
        gaSprite = new Sprite(40, 55, mBgGaRegion.deepCopy(),
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                } else if (pSceneTouchEvent.isActionUp()) {
                }
                return true;
            }
        };
        mScene.attachChild(gaSprite);
        mScene.unregisterTouchArea(gaSprite);
        mScene.registerTouchArea(gaSprite);

        gaSprite.setScale(.8f);
        txtTienGa.setText(tongTienGa + "");

    }

    /**
     * Lock icon at (20, 55), replaced on each call; its touches are consumed with no action.
     */
    private void createSpritePass() {
        if (iconPassSprite != null)
            removeSprite(iconPassSprite);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");

        mBgPassIconRegion = this.CreateTextureRegion("lock.png", 30, 34);
        iconPassSprite = new Sprite(20, 55, mBgPassIconRegion.deepCopy(),
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                } else if (pSceneTouchEvent.isActionUp()) {
                }
                return true;
            }
        };
        mScene.attachChild(iconPassSprite);

        mScene.unregisterTouchArea(iconPassSprite);
        mScene.registerTouchArea(iconPassSprite);
    }

    /**
     * Skips a bool, then reads UTF code and message. "client_addchip" closes the chip view and
     * shows the message; "client_cashin" and "admin_kick" show a plain notice; "106",
     * "client_requestKickUser", "fail" and "11" show the dialog whose OK disconnects and leaves;
     * "client_joinroom" shows the wrong-table dialog. A message containing one fixed text removes
     * the Ga, and other codes are ignored.
     */
    private void checkError(ByteArray b) throws SFSException {
        b.readBool();
        String msgCode = b.readUTF();
        String msg = b.readUTF();
        Log.e("msgCode err ", msgCode + "");
        Log.e("msg err ", msg);
        if (msgCode.equalsIgnoreCase("client_addchip")) {
            dialogThongBaoNapTien(msg, false);
        } else if (msgCode.equalsIgnoreCase("client_cashin")) {
            dialogThongBao(msg, false);
        } else if (msg.contains("chủ bàn hủy gà")){
            removeGa();
        } else if (msgCode.equalsIgnoreCase("106")) {
            dialogLostConnection(msg, false);
        } else if (msgCode.equalsIgnoreCase("client_requestKickUser")) {
            dialogLostConnection(msg, false);
        } else if (msgCode.equalsIgnoreCase("fail")) {
            dialogLostConnection(msg, false);
        } else if (msgCode.equalsIgnoreCase("admin_kick")) {
            dialogThongBao(msg, false);
        } else if (msgCode.equalsIgnoreCase("client_joinroom")) {
            dialogWrongTable(msg, false);
        } else if (msgCode.equalsIgnoreCase("11")) {
            dialogLostConnection(msg, false);
        }
    }

    /**
     * Sends non-empty text as "mess" with "client_publicmessage", clears the field, and closes
     * chat in both cases.
     */
    private void sendChatMessage() {
        if (chatView != null) {
            final String message = chatView.getMessageText().getText()
                    .toString();
            if (message.length() > 0) {
                ISFSObject obj = new SFSObject();
                obj.putUtfString("mess", message);
                sfsClient.send(new ExtensionRequest("client_publicmessage", obj));

                chatView.getMessageText().setText("");
            }
            closeFrameChat();
        }
    }

    /**
     * Hides the keyboard at once and the panel 500 ms later.
     */
    private void closeFrameChat() {
        InputMethodManager localInputMethodManager = (InputMethodManager) TalaMB.this
                .getApplication().getSystemService("input_method");
        if (chatView != null) {
            localInputMethodManager.hideSoftInputFromWindow(chatView
                    .getMessageText().getWindowToken(), 0);
            mHandler.postDelayed(closeChatView, 500);
        }
    }

    /**
     * True for the player at index 0; false when the local user is not seated.
     */
    private boolean checkBoss() {
        Player p = findPlayerById(myId);
        if (p != null) {
            int mIndex = p.getIndex();
            return (mIndex == 0);
        }
        return false;
    }

    /**
     * Created hidden over the game view; send and cancel go to sendChatMessage and closeFrameChat.
     */
    private void createChatView() {
        chatView = new ChatView(this);
        chatView.bringToFront();
        chatView.setVisibility(View.GONE);
        TabletHelper.reMargin(this, chatView, false);
        chatView.getSendChatButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendChatMessage();
                    }
                });

        chatView.getCancelChatButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeFrameChat();
                    }
                });

        relativeLayout.addView(chatView,
                this.createFullScreenLayoutParams());
    }

    /**
     * OK validates and sends through newConfig and hides the view only when the stake passed;
     * Cancel always hides it.
     */
    private void createViewSetting() {
        setCuocView = new SetCuocView(this);
        setCuocView.bringToFront();
        setCuocView.setVisibility(View.GONE);
        TabletHelper.reMargin(this, setCuocView, false);
        setCuocView.getBtnOk().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent presse) {
                        switch (presse.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                setCuocView.getButtonCancel().setColorFilter(
                                        ColorFilterGenerator
                                                .applyLightness(-30));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                setCuocView.getButtonCancel().setColorFilter(null);
                                newConfig();
                                if (checkCuoc){
                                    setCuocView.setVisibility(View.GONE);
                                    closeAllSetting();
                                }
                                break;
                        }

                        return true;
                    }
                });

        setCuocView.getButtonCancel().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent presse) {
                        switch (presse.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                setCuocView.getButtonCancel().setColorFilter(
                                        ColorFilterGenerator
                                                .applyLightness(-30));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                setCuocView.getButtonCancel().setColorFilter(null);
                                setCuocView.setVisibility(View.GONE);
                                closeAllSetting();
                                break;
                        }

                        return true;
                    }
                });

        relativeLayout.addView(setCuocView, this.createFullScreenLayoutParams());

    }

    /**
     * OK sends the chosen invites and closes the panels; Cancel closes them.
     */
    private void createInviteView() {
        stInviteView = new ListInviteView(this);
        stInviteView.bringToFront();
        stInviteView.setVisibility(View.GONE);
        relativeLayout.addView(stInviteView, this.createFullScreenLayoutParams());

        stInviteView.getBtnOk().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendInvite();
                        closeAllSetting();
                    }
                });

        stInviteView.getButtonCancel().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent presse) {
                        switch (presse.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                stInviteView.getButtonCancel().setColorFilter(
                                        ColorFilterGenerator
                                                .applyLightness(-30));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                stInviteView.getButtonCancel().setColorFilter(
                                        null);
                                closeAllSetting();
                                stInviteView.setVisibility(View.GONE);
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * Reads the balance as a double, stores it as a whole number in the cache, and opens the chip
     * view, creating it on first use.
     */
    private void onNewTcoin(ByteArray b) throws SFSException {
        tcoin = (long) b.readDouble();
        CacheJson.saveitem(this, "tcoin", tcoin + "");
        if (napchipMainView == null)
            initMoneyView();
        napchipMainView.setVisibility(View.VISIBLE);
    }

    /**
     * Two ids; swaps them in the seat list, clears the table and seats everyone again. Any failure
     * is ignored.
     */
    private void onChangePosition(ByteArray b) {
        try {
            int idleftAnvaotro1 = b.readInt();
            int idhandAnvaotro2 = b.readInt();
            players = doiViTri(players, chauria, idleftAnvaotro1,
                    idhandAnvaotro2);
            resetGame();
            removeGroup(groupPlayer);
            initPlaceForPlayer();

        } catch (Exception e) {
        }

    }

    /**
     * Requests the chip balance; onNewTcoin handles the answer.
     */
    private void sendGetTCoin() {
        ISFSObject sfso = new SFSObject();
        sfsClient.send(new ExtensionRequest("client_getTcoin", sfso));
    }

    /**
     * Has to run on the UI thread, unlike displayToast.
     */
    private void Toastnotice(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created hidden over the game view on the first info tap.
     */
    private void initInforView() {
        infoPlayerView = new InfoPlayerView(this);
        infoPlayerView.bringToFront();
        infoPlayerView.setVisibility(View.GONE);
        relativeLayout.addView(infoPlayerView, this.createFullScreenLayoutParams());
    }

    /**
     * Creates both chip views; the secondary one starts hidden and is handed to the main one
     * together with the layout.
     */
    private void initMoneyView() {
        napchipView = new NapChipView(this, Constant.tamtayId);
        napchipView.bringToFront();
        napchipView.setVisibility(View.GONE);
        napchipMainView = new NapChipMainView(this, Constant.tamtayId,
                relativeLayout, napchipView);
        relativeLayout.addView(napchipMainView, this.createFullScreenLayoutParams());
        relativeLayout.addView(napchipView, this.createFullScreenLayoutParams());

    }

    /**
     * Replaces the default content with a RelativeLayout holding the render surface, the config
     * bar, the summary view and the notice view, then finds the bar's controls and wires them. The
     * JPEG behind the surface covers start-up until backGroundChange clears it. The deal handler
     * is also created here and published for callHandler.
     */
    @Override
    protected void onSetContentView() {
        relativeLayout = new RelativeLayout(this);

        final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        try {
            Drawable d = Drawable.createFromStream(this.getAssets()
                    .open("gfx/bg_game.jpg"), null);
            mRenderSurfaceView.setBackgroundDrawable(d);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
                SimpleBaseGameActivity.createSurfaceViewLayoutParams());

        String infService = "layout_inflater";
        LayoutInflater vi = null;
        vi = (LayoutInflater) this.getSystemService(infService);

        tongKetView = new SummaryView(getApplicationContext());

        tongKetView.bringToFront();
        tongKetView.setVisibility(View.GONE);

        viewConfig = vi.inflate(R.layout.view_setting, null);
        viewConfig.bringToFront();

        noticeView = new NoticeView(this);
        noticeView.bringToFront();
        noticeView.setVisibility(View.GONE);
        relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
        relativeLayout.addView(viewConfig, this.createFullScreenLayoutParams());
        relativeLayout.addView(tongKetView, this.createFullScreenLayoutParams());
        relativeLayout.addView(noticeView, this.createFullScreenLayoutParams());

        this.setContentView(relativeLayout, relativeLayoutLayoutParams);
        TabletHelper.reMargin(this, viewConfig, false);
        TabletHelper.reMargin(this, tongKetView, false);
        final ImageView btnBack = (ImageView) findViewById(R.id.iv_back);
        final ImageView btnChat = (ImageView) findViewById(R.id.iv_chat);
        btnSetting = (ImageView) findViewById(R.id.iv_setting);
        tvWatch = (TextView) findViewById(R.id.iv_watch);
        txtConfig = (TextView) findViewById(R.id.tv_config);
        rlSettting = (RelativeLayout) findViewById(R.id.rl_table_setting);
        llChupAnh = (LinearLayout) findViewById(R.id.ll_screen_shot);
        llTongKet = (LinearLayout) findViewById(R.id.ll_sum);
        llCaidat = (LinearLayout) findViewById(R.id.ll_caidat);
        llOutGame = (LinearLayout) findViewById(R.id.ll_out_room);
        llTimeTour = (LinearLayout) findViewById(R.id.ll_time_tour);
        final TextView tvOutRoom = (TextView) findViewById(R.id.tv_out_room);

        // Deals the cards on hand one at a time, then re-registers listeners on all cards
        V_Handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with what 1 deal one more card while cards remain, then register every
                // dealt card's touch area.
                if (msg.what == 1) {
                    if (i < IdsCardOnHand.size()) {
                        displayCards(i, IdsCardOnHand.get(i));
                        i++;
                    }
                    for (int j = 0; j < listCards.size(); j++) {
                        registerCardsListenner(listCards.get(j));
                    }
                }

            }
        };
        // callHandler reads the handler from this static field.
        com.dortarex.tala.util.Constant.mHandler_V = V_Handle;

        // The quit request toggles only during a hand and when chauria is false; the label
        // switches between its two texts and mUpdateTongket acts on the flag.
        llOutGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(SoundManager.SOUND_CLICK);
                if (chauria || !isPlaying) {
                    displayToast("Bạn không thể xin thôi khi bàn chưa chơi, hoặc chầu rìa");
                } else {
                    if (!checkOutGame) {
                        tvOutRoom.setText("Tiếp tục chơi");
                        checkOutGame = true;
                    } else {
                        tvOutRoom.setText("Hết ván xin thôi");
                        checkOutGame = false;
                    }
                }
            }
        });

        llChupAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(SoundManager.SOUND_CLICK);
                rlSettting.setVisibility(View.GONE);
                captureScreen();
            }
        });

        llTongKet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(SoundManager.SOUND_CLICK);
                rlSettting.setVisibility(View.GONE);
                if (tongKetView.getVisibility() == View.GONE) {
                    tongKetView.setVisibility(View.VISIBLE);
                } else {
                    tongKetView.setVisibility(View.GONE);
                }
            }
        });

        // Settings open only outside tour mode, for the index-0 player, between hands.
        llCaidat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(SoundManager.SOUND_CLICK);
                if (!Constant.checkOnTourTala) {
                    if (checkBoss()) {
                        if (!isPlaying)
                            showSettingView();
                        else
                            displayToast("Bạn không thể cài đặt khi bàn đang chơi");
                    } else {
                        displayToast("Bạn có thể cài đặt khi là chủ phòng");
                    }

                } else {
                    displayToast("Bạn không thể cài đặt trong giải đấu");
                }

                rlSettting.setVisibility(View.GONE);
            }
        });

        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnBack.setColorFilter(null);
                        SoundManager.playSound(SoundManager.SOUND_CLICK);
                        back();
                        break;
                }
                return true;
            }
        });

        btnSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnSetting.setColorFilter(ColorFilterGenerator
                                .applyLightness(-30));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnSetting.setColorFilter(null);
                        SoundManager.playSound(SoundManager.SOUND_CLICK);
                        if (rlSettting.getVisibility() == View.GONE)
                            rlSettting.setVisibility(View.VISIBLE);
                        else
                            rlSettting.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });

        btnChat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnChat.setColorFilter(ColorFilterGenerator
                                .applyLightness(-30));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnChat.setColorFilter(null);
                        SoundManager.playSound(SoundManager.SOUND_CLICK);
                        showChatView();
                        break;
                }

                return true;
            }
        });

        // The summary OK closes all panels on release.
        tongKetView.getBtnOk().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_UP:
                        SoundManager.playSound(SoundManager.SOUND_CLICK);
                        closeAllSetting();
                        break;
                }

                return true;
            }
        });

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        setContentView(relativeLayout);
    }

	private enum command {
		
		user_data,send_cardlist, error_rs, danh_rs, an_rs, boc_rs, habai, haphom_rs, start, xepbaixong, givecard, finish, xepbaixongrs, summaryrs,
		finishrs, xinthuars, xinthuaconfirmrs, requestSetNewConfigRs, client_requestKickUserRs, client_listWaitingHandlerRs,
		user_data_resume, renewsfsid,SetNewConfigRs, guibai_rs, tai_rs, restart_rs, user_data_end, u_rs, can_u, emoticon_rs, ping_rs, info_player,info_player_rs,inviteRS,client_updateUserLobby,anlao_rs,check_reconnect,spectator_rs,client_inviteRS,bossstart_rs,client_getTcoin_rs,client_rankRS,client_lobbyHandler, client_listlobby, client_choinhanh_rs,ga_rs,anga_rs, timetour_rs
	};

	/**
	 * Reads the chosen stake, using 50000000 if it cannot be read, and rejects it below min_cuoc
	 * or above max_cuoc with a message; otherwise it sends "110" and hides the view. Example: with
	 * a range of 1000 to 50000, a stake of 500 shows the minimum 1000 and keeps the view open.
	 */
	private void newConfig() {
		Cuoc cuoc = setCuocView.getCuoc();
		int money ;
		try {
			
			money = cuoc.getMoney();
		} catch (Exception e) {
			e.printStackTrace();
			money = 50000000;
		}
		
		checkCuoc = true;
		
		if (money < min_cuoc) {
			checkCuoc = false;
			setCuocView.thongBaoCuocNho("" + min_cuoc);

		} else if (money > max_cuoc) {
			checkCuoc = false;

			setCuocView.thongBaoCuocLon("" + max_cuoc);
		}

		if (checkCuoc) {
			String nameRoom = CacheJson.getItem(getApplicationContext(),
					"zname");
			setCuocView.setThongbao(nameRoom + " mức cược: " + min_cuoc + " - "
					+ max_cuoc);
			// Payload: money, time, jackpot flag, table password
			ISFSObject paramsA = new SFSObject();
			ByteArray data110;
			data110 = new ByteArray();
			try {
				data110.writeInt(cuoc.getMoney());
				data110.writeInt(cuoc.getTime());
				Log.e("cuoc.isJackpot() ==", "" + cuoc.isJackpot());
				if (cuoc.isJackpot()) {
					data110.writeBool(true);
				} else {
					data110.writeBool(false);
				}
				String pass = cuoc.getTablePass();
				data110.writeUTF(pass.trim());

			} catch (Exception e) {
			}

			paramsA.putByteArray("d", data110.getBytes());
			sfsClient.send(new ExtensionRequest("110", paramsA));
			setCuocView.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * Hides the summary, invite and settings views on the UI thread.
	 */
	private void closeAllSetting() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (tongKetView != null)
					tongKetView.setVisibility(View.GONE);
				
				if (stInviteView != null)
					stInviteView.setVisibility(View.GONE);
				
				if (setCuocView != null) {
					setCuocView.setVisibility(View.GONE);
				}
			}
		});
		
	}

	/**
	 * Match-parent size for the overlay views.
	 */
	private ViewGroup.LayoutParams createFullScreenLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

	/**
	 * Shows a profile with money grouped by thousands; the chip button appears only for the local
	 * user and requests the balance before closing.
	 */
	private void dialogInfor(final String username, final String level, final double money, final int danhhieu, final int sfsId,
			final String ttId)
	{

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				NumberFormat nf = new DecimalFormat("#,###,###,###");
				

				infoPlayerView.showInfor(username, level,nf.format(money), danhhieu, ttId);

				if(sfsId==myId)
				{
					infoPlayerView.showNapChip();
					
				}else
				{
					infoPlayerView.hideNapChip();
				}
				
				infoPlayerView.getBtnNapChip().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							sendGetTCoin();
						
						infoPlayerView.closeView();
					}
				});
				
			}
		});

}

    /**
     * Notice without a close corner; OK only closes it.
     */
    private void dialogThongBao(final String title,final boolean error)
    {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				noticeView.showNotice(title);

				noticeView.hideClose();
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();

						
					}
				});
				
			}
		});
	}

	/**
	 * Closes the chip view first, then shows the notice.
	 */
	private void dialogThongBaoNapTien(final String title,final boolean error)
	{
		
			napchipMainView.closeView();

					noticeView.showNotice(title);

					noticeView.hideClose();
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();

						
					}
				});
				
	}

    /**
     * OK disconnects and leaves; with error true, leaveTable also removes the listeners and resets
     * the shared client.
     */
    private void dialogLostConnection(final String title,final boolean error)
    {
    	noticeView.showNotice(title);

    	noticeView.hideClose();
		
		noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeView.closeView();
				

				sfsClient.disconnect();
					leaveTable(error);

				
			}
		});
		
	}

	/**
	 * OK sends a LeaveRoomRequest before leaving.
	 */
	private void dialogWrongTable(final String title,final boolean error)
    {
    	noticeView.showNotice(title);

    	noticeView.hideClose();
		
		noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeView.closeView();
				sfsClient.send(new LeaveRoomRequest());
				leaveTable(false);

				
			}
		});
		
	}

	/**
	 * OK sends "huyga" only when error is true.
	 */
	private void dialogHuyGa(final String title, final boolean error)
    {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				noticeView.showNotice(title);
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();
						
						if (error) {
							huyGa();
						}
							
					}
				});
			}
		});
	}

	private void huyGa() {
		ISFSObject paramsA = new SFSObject();
		sfsClient.send(new ExtensionRequest("huyga", paramsA));
	}

/**
 * Asks for confirmation before leaving the table.
 */
private void back()
{
runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				noticeView.showNotice("Bạn muốn thoát kho\u0309i bàn chơi?");
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();

						leaveTable(false);
						
					}
				});
			}
		});
	
}

/**
 * Tour-over notice without a close corner; OK leaves the table.
 */
private void leaveGiaiDau()
{
	runOnUiThread(new Runnable() {
		@Override
		public void run() {


			noticeView.showNotice("Giải đấu đã kết thúc!");

			
			noticeView.hideClose();
	
			noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					noticeView.closeView();
					leaveTable(false);

					
				}
			});
			
		}
	});
}

	/**
	 * OK rejoins param without a password; join errors are only printed.
	 */
	private void reconnect(final String msg, final String param) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				noticeView.showNotice(msg);
				
				noticeView.hideClose();
				
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						noticeView.closeView();
						try {
							joinRoom(param, null);

							
						} catch (SFSException e) {

							e.printStackTrace();
						}
					}
				});
				
			}
		});
		
	}

	/**
	 * Replaces every "g" and "b" in the name with the room and table labels, so "g3b12" becomes
	 * the room label, 3, the table label and 12; any other g or b in the name is replaced as well.
	 */
	private void setTableNameRecon(String param) {
		tableNameRecon  = param.replaceAll("g", ", Phòng ").replaceAll("b", ", Bàn ");
		
	}

	/**
	 * Kick confirmation used by the avatar tap; OK sends "106".
	 */
	private void confirmKick(final int userId) {
		runOnUiThread(new Runnable() {
			public void run() {
				noticeView.showNotice("Bạn muốn kick người chơi ra khỏi phòng ?");

				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						noticeView.closeView();
						kickUser(userId);
					}
				});
			}
		});
	}

/**
 * Raises a card 30 px in 0.05 s; haPhom finds raised cards by this exact offset.
 */
private void moveStraight(Sprite card)
{
	card.registerEntityModifier(new MoveModifier(0.05f, card.getX(), card.getX(), card.getY(), card.getY()-30));
}

/**
 * Lowers a card by 30 px in 0.05 s.
 */
private void moveBack(Sprite card)
{
	card.registerEntityModifier(new MoveModifier(0.05f, card.getX(), card.getX(), card.getY(), card.getY()+30));
	
}

/**
 * Toggles the tapped hand card. A raised card drops and leaves cardsClicked; raising a card first
 * drops every other raised one, so at most one stays up. Example: A is up and B is tapped, so B
 * rises, A drops, and cardsClicked becomes [B].
 */
@Override
public void onClick(ClickDetector arg0, int arg1, float arg2, float arg3) {
	if(isCardTouched)
	{
		if(cardTouch.isClick)
		{
			moveBack(cardTouch);
			cardTouch.isClick = false;
			cardsClicked.remove(cardTouch);
			
		}else
		{
			moveStraight(cardTouch);
			cardTouch.isClick = true;
			
			if(cardsClicked.size()>0)
			{
				// Removal while iterating skips entries, so the pass is repeated
				for(int j = 0; j<5; j++)
				{
					for(int i = 0; i<cardsClicked.size(); i++)
					{
						moveBack(cardsClicked.get(i));
						cardsClicked.get(i).isClick = false;
						cardsClicked.remove(cardsClicked.get(i));
					}
				}
				
			}
			
			cardsClicked.add(cardTouch);
		}
		isCardTouched = false;
	}
}

/**
 * Passes the touch to the ClickDetector and always reports it as handled.
 */
@Override
public boolean onSceneTouchEvent(Scene arg0, TouchEvent scenenTouchEvent) {
	mClickDetector.onTouchEvent(scenenTouchEvent);
	return true;
}

/**
 * Removes pending callbacks and views; when the activity ends without going through leaveTable,
 * the process is killed with System.exit(0).
 */
@Override
protected void onDestroy() {
	super.onDestroy();


mHandler = null;
V_Handle = null;
			cancelTimeTask();

mHandlerAni.removeCallbacks(mUpdateAni);
mHandlerAni = null;


mHandlerTongket.removeCallbacks(backGroundChange);
mHandlerTongket.removeCallbacks(mUpdateTongket);
mHandlerTongket = null;


		if (tongKetView != null) {
			
			tongKetView.destroyView();
		}

		if (stInviteView != null) {
			stInviteView.destroyView();
		}
		
		if (chatView != null) {
			chatView.unbindDrawables();
		}

		if (setCuocView != null) {
			setCuocView.destroyView();
		}
		noticeView.destroyView();
		viewConfig = null;
			
		if(!isLeaveGame)

		{
			Log.e("kill proces", "cmnr");
			finish();
			System.exit(0);
		}
		

	}

  /**
   * Reports activity start to Google Analytics; onStop reports the stop.
   */
  @Override
  protected void onStart() {
    super.onStart();
    GoogleAnalytics.getInstance(this).reportActivityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
  }

	/**
	 * Swallows the menu key; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode,
			KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	};
}
