/*
 * Runs a two-player board game for the Chinese chess package on top of AndEngine, with a scene
 * whose root sprite holds the board, pieces, move markers and buttons, and a RelativeLayout that
 * stacks Android views such as BoardView and dialogs over the render surface. Startup runs through
 * the engine callbacks: the screen size and scale are read, resources are loaded, the scene is
 * built, and then onGameCreated connects to SmartFox, registers for server events and timer ticks,
 * and builds the GUI. Cell positions, pieces, selection and clocks are kept in shared fields that
 * subclasses fill through the many empty or default hook methods. Changes to the scene graph are
 * made under the engine lock, and Android view work is posted to the UI thread. Leaving through
 * exitRoom returns to the room-choice screen, while any other destruction ends the process.
 */
package com.dortarex.couptt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortarex.couptt.chinesechess.Board;
import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.Location;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.couptt.chinesechess.data.EnumPiece;
import com.dortarex.couptt.chinesechess.sprite.PieceSprite;
import com.dortarex.couptt.constant.ChessConst;
import com.dortarex.couptt.data.DataMgr;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.couptt.libs.timer.HandleTimer;
import com.dortarex.couptt.libs.timer.IUpdateTime;
import com.dortarex.couptt.res.AnimateMgr;
import com.dortarex.couptt.res.ITouchEvent;
import com.dortarex.couptt.res.ResMgr;
import com.dortarex.couptt.smartfox.ISFSEventListener;
import com.dortarex.couptt.smartfox.SFSEventMgr;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.couptt.views.BoardView;
import com.dortarex.couptt.views.ResultView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.MyApplication;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.gameboard.ChoiceRoomActivity;
import com.dortarex.tlmn.res.Resource;
import com.dortarex.tlmn.res.SoundMgr;
import com.dortarex.tlmn.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.Vector;
import java.util.WeakHashMap;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.core.BaseEvent;

public class BaseGame extends SimpleBaseGameActivity implements
        IOnSceneTouchListener, ISFSEventListener, ITouchEvent, IUpdateTime {

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String TAG = "BaseGame";
    /**
     * Screen size in pixels, set in onCreateEngineOptions before the scene exists; it is static so
     * other classes can read it, and every later layout step here (background, root position)
     * depends on it being set first.
     */
    public static int CAMERA_WIDTH ;
    public static int CAMERA_HEIGHT;
    public static final int DELTA_Y_ONE = 375;
    public static final int DELTA_Y_TWO = 60;
    public static final int DELTA_X_ONE = -154;
    public static final int DELTA_X_TWO = -144;
    /**
     * Text put back on each captured-piece counter when the board is reset or a player's captured
     * pieces are cleared.
     */
    public static final String VALUE_INIT_PIECE="x0  ";
    /**
     * Uniform scale factor that fits a 1024x600 layout into the screen; computed in
     * onCreateEngineOptions and applied to root.
     */
    public float sCale;

    // ===========================================================
    // Fields
    // ===========================================================
    public RelativeLayout relativeLayout;
    /**
     * Result overlay of a finished game; resetGame destroys it, removes it and sets the field back
     * to null.
     */
    public ResultView resultView;
    /**
     * Last dialog built by back or onKick; each call replaces the reference.
     */
    public AlertDialog exitDialog;
    public Camera mCamera;
    /**
     * Created in onCreateScene; it holds the background and the root sprite and owns every
     * registered touch area.
     */
    public Scene mScene;

    // Danh sach cac diem tren ban co
    public Display display[][] = new Display[ChessConst.BOARD_WIDTH][ChessConst.BOARD_HEIGHT];

    // Danh sach cac quan co
    public PieceView pieces[] = new PieceView[32];

    // Danh sach cac ban co
    public Board boards[][] = new Board[ChessConst.BOARD_WIDTH][ChessConst.BOARD_HEIGHT];

    // tro den quan co dang duoc focus
    public PieceView pieceFocus = null;

    // Mang chua nguoi ban co goi y
    public AnimatedSprite arraySuggestSprite[] = new AnimatedSprite[20];

    // kiem tra xem co phai simulator khong
    public boolean isSimulator = false;

    // kiem tra xem co phai standalone khong
    public boolean isStandalone = false;

    // bien kiem tra xem trang thai cua ban choi co the hay chua
    public boolean isStartGame = false;

    public boolean isLockUndo = false;

    // nguoi choi hien tai la chu phong
    public boolean isRoomOwner = false;

    // id quan co bi undo
    public int undoPieceID = -1;

    // 2 bien quan ly thong tin thoi gian
    public int STtotalTime = 0;
    /**
     * Clock values: resetGame gives STtotalTime to both watches, and updateWatch hands STturnTime
     * to the side whose turn starts.
     */
    public int STturnTime = 0;

    // chua xay ra
    public boolean isFinishGame = false;

    // Choi luot tiep theo hien tai
    public boolean isTurn = false;

    // Info user
    public Player myself;
    /**
     * player is the opponent shown on avatar_playinfo; owner stands in for myself in updatePlayer,
     * removeViewPiece and updateWatch whenever myself is null.
     */
    public Player player, owner;

    // Danh sach text cac quan an
    protected WeakHashMap<EnumPiece, Text> mapTextEat = new WeakHashMap<EnumPiece, Text>();
    // Danh sach sprite cac quan an
    protected WeakHashMap<EnumPiece, Sprite> mapPieceEat = new WeakHashMap<EnumPiece, Sprite>();

    // Kiem tra xem sprite quan an cua minh da dc add vao cha chua
    protected boolean isMyViewPiece = false;
    // Kiem tra xem sprite quan an cua doi thu da dc add vao cha chua
    protected boolean isOtherViewPiece = false;

    // lop chua background chinh cua game
    public SpriteBackground background = null;
    // lop chua cac thanh phan chinh cua game
    public Sprite root = null;
    // lop chua su goi y
    public AnimatedSprite currSuggest = null;
    // khung xac dinh quan co dang duoc chon
    public Sprite currSelect = null;
    // button start vao ban choi
    protected Sprite buttonStart = null;
    // button huy trang thai san sang
    protected Sprite buttonDestroyReady = null;

    /**
     * initButtonBoard detaches this sprite from root whenever the buttons are rebuilt.
     */
    protected AnimatedSprite spwaiting = null;
    // Layout
    public NapChipView napchipView;
    public BoardView boardView;
    /**
     * Dialog shown by showDialogError and closed by dismissAll.
     */
    private AlertDialog alertDialog;
    public Handler mHandler = new Handler();
	public long time_gd = 0;
	
	/**
	 * True when the cached idZone is 3; set in initGui, it switches how updatePlayer handles
	 * money_gd and whether the money label is shown.
	 */
	public boolean isGiaDau = false;
	/**
	 * Read from the cached check_mod value in initGui; together with isGiaDau it decides whether
	 * text_money_gd is written.
	 */
	public boolean isMode = false;
	public int countTimeGiaidau = 0;
    /**
     * A single Toast is reused, so each new message replaces the one on screen instead of queueing
     * behind it.
     */
    private Toast toast  = null;
    /**
     * Only exitRoom sets this; if it is still false, onDestroy ends the whole process.
     */
    private boolean isLeaveGame = false;

    /**
     * The scale is the smaller of width/1024 and height/600, so the reference layout fits both
     * ways; for example, a 1280x720 screen gives 1.25 and 1.2, so sCale is 1.2. The camera spans
     * the full pixel size, and the ratio policy keeps that aspect on the surface.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        android.view.Display display = getWindowManager().getDefaultDisplay();
        CAMERA_WIDTH = display.getWidth();
        CAMERA_HEIGHT = display.getHeight();
        sCale = CAMERA_WIDTH / 1024.0f > CAMERA_HEIGHT / 600.0f ? CAMERA_HEIGHT / 600.0f : CAMERA_WIDTH / 1024.0f;
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        EngineOptions mEngineOptions = new EngineOptions(true,
                ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
                mCamera);
        return mEngineOptions;
    }

    /**
     * Resource.init runs before the managers preload textures and animations; sounds load on their
     * own thread so this callback does not wait for them.
     */
    @Override
    protected void onCreateResources() {
        Resource.init();
        ResMgr.getInstance().preload(this);
        AnimateMgr.getInstance().preload(this);
        initSound();
    }

    private void initSound() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoundManager.initSounds(BaseGame.this);
            }
        }).start();
    }

    /**
     * Front-to-back traversal hands a touch to the topmost registered area first. Binding on
     * action down keeps MOVE and UP going to the area that received DOWN, even after the finger
     * leaves it. The scene listener only sees touches that no area handled.
     */
    @Override
    protected Scene onCreateScene() {
        mScene = new Scene();
        mScene.setOnSceneTouchListener(this);
        mScene.setTouchAreaBindingOnActionDownEnabled(true);
        mScene.setOnAreaTouchTraversalFrontToBack();
        return mScene;
    }

    /**
     * The order is: the game-name hook, publishing this activity in GlobalVar, connecting,
     * registering with the event and timer dispatchers, sending the timetour request, and only
     * then building the GUI, so initGui runs with the listeners already in place.
     */
    @Override
    public void onGameCreated() {
        setGameName();
        GlobalVar.boardActivity = this;
        // Together with initGui, connect is called on either path: here when not standalone, and
        // there when standalone and not a simulator.
        if (!isStandalone) {
            SFSHandler.getInstance().connect();
        }

        SFSEventMgr.getInstance().addEventListener(this);

        HandleTimer.getInstance().setActivity(this);
        HandleTimer.getInstance().addEventUpdate(this);
        sendTimeGiaidau();
        initGui();

        if (isSimulator) {
            simulator();
        }

        super.onGameCreated();
    }
    /**
     * Sends the timetour extension request with an empty SFSObject as its parameters.
     */
    public void sendTimeGiaidau(){
    	SFSObject params = new SFSObject();
    	SFSHandler.getInstance().sendExtensionRequest("timetour", params);
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void setGameName() {
    }

    /**
     * The render surface sits inside a RelativeLayout, so Android views later added through
     * addView draw above the game scene.
     */
    @Override
    protected void onSetContentView() {
        relativeLayout = new RelativeLayout(this);

        final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        this.mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);

        final android.widget.RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(SimpleBaseGameActivity.createSurfaceViewLayoutParams());

        relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);


        this.setContentView(this.relativeLayout, relativeLayoutLayoutParams);

        ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
        // The same layout is set as content a second time, now with default layout parameters.
        setContentView(relativeLayout);

    }

    /**
     * Back is routed to the confirm dialog instead of closing the activity directly.
     */
    @Override
    public void onBackPressed() {
        back();
    }



    private void initGui() {
    	// idZone and check_mod come from CacheJson; Integer.parseInt throws NumberFormatException
    	// if idZone is not a number, so it must be cached before this activity opens.
    	if(Integer.parseInt(CacheJson.getItem(getApplicationContext(),"idZone"))==3){
    		isGiaDau=true;
    	}else{
    		isGiaDau = false;
    	}
    	Log.e(TAG,"Kiem tra mode"+CacheJson.getItem(getApplicationContext(),"check_mod"));
    	if(CacheJson.getItem(getApplicationContext(),"check_mod").equalsIgnoreCase("true")){
    		isMode = true;
    	}else{
    		isMode = false;
    	}
    	Log.e(TAG," check"+isGiaDau+"  "+isMode);
        // BoardView receives the flags both at construction and again through updateBoardInfo; the
        // background and root sprite are built in between.
        boardView = new BoardView(this,isGiaDau,isMode,false);

        initBackgroundBoard();
        
        boardView.updateBoardInfo(this,isGiaDau);
        
        if(isGiaDau && !isMode){
        	boardView.text_money_gd.setText(Utility.formatMoney(DataMgr.getInstance().getMyInfo().money));
        }
        
        // The simulator does no server work; standalone mode connects here, and otherwise the
        // sendJoinRoom hook runs.
        if (!isSimulator) {
            if (isStandalone) {
                SFSHandler.getInstance().connect();
            } else {

                sendJoinRoom();
            }

        }
    }

    // khoi tao background cua ban choi
    private void initBackgroundBoard() {
        // khoi tao backgound
        setBackground("background");

        // khoi tao cac thanh phan chinh nhu ban co
        createRoot("banco");
    }

    @SuppressWarnings("deprecation")
    private void setBackground(String bgName) {
        // The old background is cleared first; the new one is a sprite stretched to the full
        // camera size, whatever the texture's own size.
        mScene.setBackground(null);
        ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(this, bgName);
        background = new SpriteBackground(new Sprite(0, 0, BaseGame.CAMERA_WIDTH, BaseGame.CAMERA_HEIGHT, pTextureRegion, getVertexBufferObjectManager()));
        mScene.setBackground(background);
    }
    // khoi tao cac thanh phan chinh nhu ban co
    private void createRoot(String rootName) {

        // A previous root is detached from the scene, unregistered as a touch area and disposed
        // before the new one replaces it.
        if (root != null) {
            removeSpriteOnScene(root);
            root.dispose();
        }

        Point demension = ResMgr.getInstance().getDemension(rootName);
        // Centers the unscaled board size on screen, then shifts it left by 90*sCale; for example,
        // width 1280, board width 700 and sCale 1.2 give (1280 - 700 - 216) / 2 = 182. The +2 in
        // the vertical formula moves the board one pixel down.
        int posX = (int) ((CAMERA_WIDTH - demension.x - 180*sCale) / 2);
        int posY = (CAMERA_HEIGHT - demension.y + 2) / 2;
        root = ResMgr.getInstance().createSprite(null, this, rootName, posX, posY);
        // Scaling comes after placement; children of root use root's own coordinates, so all board
        // positions below are in unscaled units.
        root.setScale(this.sCale);
        mScene.attachChild(root);
    }

    protected void simulator() {

        // Two local players with fixed ids and money; the hooks then build the piece views, pieces
        // and game as if a match had started, and both avatars are shown.
        myself = new Player(1, "player_one",  100000.0, true);
      
        player = new Player(2, "player_two", 200000.0, false);
       
        isTurn = true;
        addViewPiece();
        initPieces();
        initGame(myself);
        boardView.avatar_myInfo.updateInfo(this,myself,isGiaDau,isMode);
        boardView.avatar_myInfo.setVisibility(true);

        boardView.avatar_playinfo.updateInfo(this,player,isGiaDau,isMode);
        boardView.avatar_playinfo.setVisibility(true);
    }

    protected void sendJoinRoom() {

    }

    // vi tri ban co
    protected void initPositionBoard(Player pl) {
        // Layout values in root units: [0] and [1] are the red start x and y, [2] is the column
        // step, [3] the row step, [4] the step after row 4, and [5] and [6] the start x and y for
        // the other colour.
        float deltaX = 0;
        float posX = 0;
        float posY = 0;

        float[] params = new float[7];
        params[0] = -1;
        params[1] = 533f;
        params[2] = 59.3f;
        params[3] = 59f;
        params[4] = 58f;
        params[5] = 474f;
        params[6] = 2;

        // For red, column index 8 - i puts column 8 leftmost at x -1, and each next column is 59.3
        // further right. Rows start at y 533 and go up, so rows 0 to 4 sit at 533, 474, 415, 356
        // and 297, and the 58 step then puts row 5 at 239. Each Board wraps the Display built for
        // the same cell.
        if (pl.isRed()) {
            posX = params[0];
            deltaX = params[2];
            float delta = params[3];

            for (int i = 0; i < ChessConst.BOARD_WIDTH; i++) {
                posY = params[1];
                for (int j = 0; j < ChessConst.BOARD_HEIGHT; j++) {
                    // tao vi tri tren ban co
                    Location lo = new Location(8 - i, j);
                    display[8 - i][j] = new Display(posX, posY, lo);
                    if (j == 4) {
                        posY -= params[4];
                    } else {
                        posY -= delta;
                    }
                    // tao ban co
                    boards[8 - i][j] = new Board(display[8 - i][j]);
                }
                posX += deltaX;
            }
        } else {
            posX = params[5];
            deltaX = params[2];
            float delta = params[3];

            for (int i = 0; i < ChessConst.BOARD_WIDTH; i++) {
                posY = params[6];
                for (int j = 0; j < ChessConst.BOARD_HEIGHT; j++) {
                    Location lo = new Location(8 - i, j);
                    display[8 - i][j] = new Display(posX, posY, lo);
                    if (j == 4) {
                        posY += params[4];
                    } else {
                        posY += delta;
                    }
                    boards[8 - i][j] = new Board(display[8 - i][j]);
                }
                posX -= deltaX;
            }
        }
    }

    // update thong tin nguoi choi
    public void updatePlayer(String userName, double money, int exp) {
        // Only the first name match among myself, owner and player is updated, in that order.
        // money is added to the balance and exp to the experience. When isGiaDau is set, money_gd
        // also grows by money cast to long, which drops the fraction, so 250.9 adds 250.
        if (myself != null && myself.userName.equals(userName)) {
        	if(isGiaDau){
        		myself.setMoneyGD(myself.money_gd + (long)money);
        	}
            myself.setMoney(myself.money + money);
            myself.exp += exp;
            boardView.avatar_myInfo.updateInfo(this,myself,isGiaDau,isMode);
            if(isGiaDau && !isMode){
            	boardView.text_money_gd.setText(Utility.formatMoney(myself.getMoney()));
            }
            Log.e(TAG, "tien giai dau "+myself.getMoneyGD()+" tien con lai " + myself.getMoney());

        } else if (owner != null && owner.userName.equals(userName)) {
        	if(isGiaDau){
        		owner.setMoneyGD(owner.money_gd + (long)money);
        	}
            owner.setMoney(owner.money + money);
            owner.exp += exp;
            
            // The owner is drawn into avatar_myInfo, the same avatar used for myself.
            boardView.avatar_myInfo.updateInfo(this,owner,isGiaDau,isMode);
            Log.e(TAG, "tien giai dau "+owner.getMoneyGD()+" tien con lai " + owner.getMoney());

        }else if (player != null && player.userName.equals(userName)) {

        	if(isGiaDau){
        		player.setMoneyGD(player.money_gd + (long)money);
        	}
        	player.setMoney(player.money + money);
            player.exp += exp;
            
            boardView.avatar_playinfo.updateInfo(this,player,isGiaDau,isMode);
            Log.e(TAG, "tien giai dau "+player.getMoneyGD()+" tien con lai " + player.getMoney());
        }

    }
    
    /**
     * Runs on the UI thread. A view that still has a parent is detached first, because Android
     * throws when adding a view that already has a parent; it is then shown full size above
     * everything else.
     */
    public void addView(final View view) {
        if (view != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (view.getParent() != null) {
                        if (view.getParent().equals(relativeLayout)) {
                            relativeLayout.removeView(view);
                        } else if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                    android.view.ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    view.setVisibility(View.VISIBLE);
                    relativeLayout.addView(view, layoutparams);
                    view.bringToFront();
                }
            });
        }
    }

    /**
     * Hides and removes the view on the UI thread; removeView does nothing if relativeLayout does
     * not hold it.
     */
    public void removeView(final View view) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                view.setVisibility(View.GONE);
                relativeLayout.removeView(view);
            }
        });
    }

    /**
     * Scene-graph changes here and in the two methods below happen under the engine lock, so the
     * update thread never walks the children while they change. A null sprite only takes and
     * releases the lock, and without an engine nothing happens.
     */
    protected void removeSpriteOnRoot(Sprite sprite) {
        if (mEngine != null) {
            Engine.EngineLock engineLock = mEngine.getEngineLock();
            engineLock.lock();
            if (sprite != null) {
                root.detachChild(sprite);
                mScene.unregisterTouchArea(sprite);
            }
            engineLock.unlock();
        }

    }

    /**
     * Same pattern for a Text on root, which has no touch area to unregister.
     */
    protected void removeTextOnBoard(Text text) {
        if (mEngine != null) {
            Engine.EngineLock engineLock = mEngine.getEngineLock();
            engineLock.lock();
            if (text != null) {
                root.detachChild(text);
            }
            engineLock.unlock();
        }

    }
    /**
     * Same pattern for a sprite attached directly to the scene, as root is.
     */
    protected void removeSpriteOnScene(Sprite piece) {
        if (mEngine != null) {
            Engine.EngineLock engineLock = mEngine.getEngineLock();
            engineLock.lock();
            if (piece != null) {
                mScene.detachChild(piece);
                mScene.unregisterTouchArea(piece);
            }
            engineLock.unlock();
        }

    }

    // hien thong diep o giua man hinh
    public void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * longTime stays 0, the value of Toast.LENGTH_SHORT, unless isLongTime is set.
     */
    public void showToast(final String msg, final boolean isLongTime) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	int longTime = 0;
            	if(isLongTime){
            		longTime = Toast.LENGTH_LONG;
            	}
                // Gravity and duration are set once, when the toast is created; later calls only
                // change the text and show it again.
                if(toast == null) {
                    toast = Toast.makeText(BaseGame.this, "", longTime);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.setText(msg);
                toast.show();
                
            }
        });
    }

    /**
     * The order matters: isLeaveGame is set first so onDestroy keeps the process alive. Then the
     * server is told, listeners and resources are released, the activity finishes, and the
     * room-choice activity starts with a slide animation.
     */
    protected void exitRoom() {
        isLeaveGame= true;
        SFSHandler.getInstance().sendLeaveRoom();
        onDestroyEvents();
        onDestroyResource();
        finish();
        Intent intent = new Intent(BaseGame.this,ChoiceRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
    }

    /**
     * A modal notice that touching outside cannot dismiss; its only button leaves the room through
     * exitRoom.
     */
    public void onKick(final String msg) {

        runOnUiThread(new Runnable() {
            public void run() {
                exitDialog = new AlertDialog.Builder(BaseGame.this).create();
                exitDialog.setTitle("Thông báo");
                exitDialog.setMessage(msg);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setButton("Đóng",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                exitRoom();

                            }

                        });
                exitDialog.show();

            }
        });

    }

    /**
     * Confirm dialog for back: "Có" leaves through exitRoom, and "Không" only closes the dialog.
     */
    public void back() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                exitDialog = new AlertDialog.Builder(BaseGame.this).create();
                exitDialog.setMessage("Bạn muốn thoát khỏi bàn chơi?");
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setButton("Có", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        exitRoom();
                    }
                });
                exitDialog.setButton2("Không", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                exitDialog.show();
            }
        });

    }

    /**
     * Server events arrive here through SFSEventMgr, where onGameCreated registered this activity;
     * this class does nothing with them.
     */
    @Override
    public void onMessage(BaseEvent event) {

    }

    /**
     * Draws markers on the focused piece's available moves, but only when checkSuggest allows it;
     * the old markers are removed first.
     */
    protected void createSuggest() {
        if (pieceFocus != null) {
            int count = 0;
            Vector<Display> dis = pieceFocus.pieceEntity.getAvailableMove();
            boolean cont = checkSuggest(pieceFocus);
           
            if (cont) {
                removeSuggest();
                for (int i = 0; i < dis.size(); i++) {

                    Display element = dis.get(i);
                    // When GlobalVar.gameName is 1 and the piece is still closed, a bishop may
                    // only go to one point, display[4][1] for red and display[4][8] for the other
                    // side; every other target is skipped.
                    if (!pieceFocus.isOpen && GlobalVar.gameName == 1){
                                            	if(pieceFocus.isRed){
                    						if(pieceFocus.ePiece.equals(EnumPiece.LIGHT_BISHOP)){
                    							if(!element.equals(display[4][1])){
                    								continue;
                    							}
                    						}
                    					}else{
                    						if(pieceFocus.ePiece.equals(EnumPiece.DARK_BISHOP)){
                    							if(!element.equals(display[4][8])){
                    								continue;
                    							}
                    						}
                    					}
                    }
                    Location lo = element.getLo();

                    // checkPieceMoveToLocalation is a hook that returns true here. A marker is
                    // drawn on an empty point, on an opposing piece, or on any piece when myself
                    // is null; points holding one's own piece get nothing.
                    if (checkPieceMoveToLocalation(lo)) {
                        // check xem neu ban co tai vi tri minh di toi la quan
                        // co khong. Neu la quan co thi an
                        PieceView piece = getPieceAt(lo);
                        if (piece == null || myself == null
                                || piece.isRed != myself.isRed()) {

                            if (piece != null) {
                                // An occupied target gets the sugest_eat animation and an empty
                                // one the plain suggest animation. count advances only for drawn
                                // markers, so they fill arraySuggestSprite from slot 0 without
                                // gaps; each marker is registered as a touch area, with this
                                // activity passed as its listener.
                                this.arraySuggestSprite[count] = AnimateMgr.getInstance().createAnimateSprite(
                                        this, this, "sugest_eat", (int) element.getX(), (int) element.getY(), 370,
                                        -1, false);
                            } else {
                                this.arraySuggestSprite[count] = AnimateMgr.getInstance().createAnimateSprite(
                                        this, this, "suggest", (int) element.getX(), (int) element.getY(), 270, -1,
                                        false);
                            }
                            this.arraySuggestSprite[count].setScale(0.8f);
                            root.attachChild(this.arraySuggestSprite[count]);
                            mScene.registerTouchArea(this.arraySuggestSprite[count]);
                            mScene.setTouchAreaBindingOnActionDownEnabled(true);
                            count++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears all 20 slots under the engine lock. An exception on one slot is swallowed so the rest
     * are still cleared, but a slot whose detach throws keeps its reference.
     */
    protected void removeSuggest() {
        if (mEngine != null) {
            Engine.EngineLock engineLock = mEngine.getEngineLock();
            engineLock.lock();
            for (int i = 0; i < arraySuggestSprite.length; i++) {
                try {
                    root.detachChild(arraySuggestSprite[i]);
                    mScene.unregisterTouchArea(arraySuggestSprite[i]);
                    arraySuggestSprite[i] = null;

                } catch (Exception e) {
                }
            }

            engineLock.unlock();
        }
    }

    /**
     * Returns true only when it is this client's turn, myself is known and the piece has myself's
     * colour; for example, a red myself touching a dark piece gets false.
     */
    protected boolean checkSuggest(PieceView piece) {
        boolean result = true;
        if (!isTurn) {
            result = false;
        } else {
            if (myself != null) {
                if (myself.isRed()) {
                    if (!piece.isRed) {
                        result = false;
                    }
                } else {
                    if (piece.isRed) {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The select ring and the current marker are created once and afterwards only moved; the ring
     * turns a full circle every 2 seconds, forever. The ring goes on targetDis, offset by -10 and
     * -12, and the marker goes on dis.
     */
    protected void focusCurrPiece(Display dis, Display targetDis) {


        if (currSelect == null) {
            currSelect = ResMgr.getInstance().createSprite(null, this, "movie_select", (int) targetDis.getX(), (int) targetDis.getY());
            currSelect.setScale(0.75f);
            root.attachChild(currSelect);

            LoopEntityModifier EntityModifier = new LoopEntityModifier(new RotationModifier(2.0f, 0, -360));
            currSelect.registerEntityModifier(EntityModifier);
        }

        if (currSuggest == null) {
            currSuggest = AnimateMgr.getInstance().createAnimateSprite(this, this, "suggest", (int) dis.getX(),
                    (int) dis.getY(), 270, -1, false);
            currSuggest.setScale(0.8f);
            root.attachChild(currSuggest);
        }

        currSelect.setPosition(targetDis.getX() - 10, targetDis.getY() - 12);
        currSuggest.setPosition(dis.getX(), dis.getY());

        bringSpriteToFront(currSelect);
        bringSpriteToFront(currSuggest);
    }

    /**
     * Detaching and reattaching puts the sprite last among root's children, so it draws above
     * them.
     */
    protected void bringSpriteToFront(Sprite sprite) {
        if (mEngine != null) {
            Engine.EngineLock engineLock = mEngine.getEngineLock();
            engineLock.lock();

            if (sprite != null) {
                // dua sprite len tren cung bang cach gan lai vao root
                root.detachChild(sprite);
                root.attachChild(sprite);
            }
            engineLock.unlock();
        }
    }

    /**
     * dismissAll posts to the UI thread a close of whatever alertDialog holds when that block
     * runs. The Đóng button exits the room only when isError is set. Exceptions from show are
     * ignored, so a failed show simply leaves no dialog.
     */
    protected void showDialogError(String title, String content,
            final boolean isError) {
        dismissAll();
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton("Đóng", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isError) {
                    exitRoom();
                }
            }
        });
        try
        {
            alertDialog.show();
        }
        catch (Exception e)
        {

        }

    }

    protected void dismissAll() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Unregisters from the server event manager and the timer; exitRoom calls this before
     * releasing resources.
     */
    protected void onDestroyEvents() {
        SFSEventMgr.getInstance().removeEventListener(this);
        HandleTimer.getInstance().removeEventUpdate(this);

    }

    /**
     * tamtayId must be a numeric string in CacheJson or parseInt throws; the chip view is placed
     * inside boardView.
     */
    public void createViewMoney() {
        int tamtayId  = Integer.parseInt(CacheJson.getItem(getApplicationContext(),"tamtayId"));
        napchipView = new NapChipView(this,tamtayId);
        boardView.addView(napchipView);
    }

    /**
     * Reached only for touches that no registered area handled; returning true marks them as
     * consumed.
     */
    @Override
    public boolean onSceneTouchEvent(final Scene pScene,final TouchEvent event) {
        return true;
    }

    /**
     * Tears the board down under the engine lock; the nested remove calls lock again, which works
     * because AndEngine's engine lock is reentrant. boards and pieces end up null, so initPieces
     * must run before anything indexes them again. The captured counters are reset, and
     * root.detachChildren then removes everything still on root.
     */
    protected void clearBoard() {
        if (mEngine != null) {
            Engine.EngineLock engineLock = mEngine.getEngineLock();
            engineLock.lock();
            boards = null;
            removeSpriteOnRoot(currSelect);
            removeSpriteOnRoot(currSuggest);
            removeSuggest();
            if (pieces != null) {
                for (int i = 0; i < pieces.length; i++) {
                    if (pieces[i] != null) {
                        removeSpriteOnRoot(pieces[i].pieceSprite);
                        mScene.unregisterTouchArea(pieces[i].pieceSprite);
                        pieces[i].onDestroy();
                        pieces[i] = null;
                    }
                }
            }
            pieces = null;
            removeViewPiece(null, false);
            root.detachChildren();

            engineLock.unlock();
        }

    }

    /**
     * isRed is false when myself or owner is red. With a player given, only that player's flag is
     * cleared and pieces of the colour opposite to that player are handled; with null, both flags
     * are cleared and both colours handled. The local array of type codes hides the pieces field
     * inside this method.
     */
    protected void removeViewPiece(Player player, boolean isLeaveRoom) {
        boolean isRed = true;
        if ((myself != null && myself.isRed()) || (owner != null && owner.isRed())) {
            isRed = false;
        }
        if (player != null) {
            if ((myself != null && player.equals(myself)) ||(owner != null && player.equals(owner))) {
                isMyViewPiece = false;
            } else {
                isOtherViewPiece = false;
            }
        } else {
            isMyViewPiece = false;
            isOtherViewPiece = false;
        }

        int[] pieces = { 100, 200, 500, 300, 600, 700, 400 };
        EnumPiece ePiece;

        for (int i = 0; i < pieces.length; i++) {
            // An exception for one type is ignored so the remaining types are still processed.
            try
            {
                if (player != null) {
                    ePiece = getEPiece(pieces[i], !player.isRed());
                    removeViewPieceByEnumPiece(ePiece, isLeaveRoom);
                } else {
                    ePiece = getEPiece(pieces[i], isRed);
                    removeViewPieceByEnumPiece(ePiece, isLeaveRoom);

                    ePiece = getEPiece(pieces[i], !isRed);
                    removeViewPieceByEnumPiece(ePiece, isLeaveRoom);
                }
            }catch(Exception e){
                //ignore
            }
        }
    }

    /**
     * On leaving the room, the sprite and text are detached and dropped from both maps. Otherwise
     * the counter text goes back to VALUE_INIT_PIECE at alpha 0.6 and the sprite fades to 0.08. A
     * missing map entry throws inside the try and is ignored.
     */
    protected void removeViewPieceByEnumPiece(EnumPiece ePiece, boolean isLeaveRoom) {
        try {
            if (isLeaveRoom) {

                removeSpriteOnRoot(mapPieceEat.get(ePiece));
                mapPieceEat.remove(ePiece);
                removeTextOnBoard(mapTextEat.get(ePiece));
                mapTextEat.remove(ePiece);
            } else {
                mapTextEat.get(ePiece).setText(VALUE_INIT_PIECE);
                mapTextEat.get(ePiece).setAlpha(0.6f);

                mapPieceEat.get(ePiece).setAlpha(0.08f);
            }

        } catch (Exception e) {
        }
    }

    /**
     * The type code is an id's hundreds; red maps to the LIGHT_ constants and the other side to
     * DARK_, so (500, true) gives LIGHT_CANNON. Any other code returns null.
     */
    protected EnumPiece getEPiece(int typePiece, boolean isRed) {
        EnumPiece ePiece;
        if (isRed) {
            switch (typePiece) {
                case 100:
                    ePiece = EnumPiece.LIGHT_GENERAL;
                    return ePiece;
                case 200:
                    ePiece = EnumPiece.LIGHT_BISHOP;
                    return ePiece;
                case 300:
                    ePiece = EnumPiece.LIGHT_ELEPHANT;
                    return ePiece;
                case 400:
                    ePiece = EnumPiece.LIGHT_ROOK;
                    return ePiece;
                case 500:
                    ePiece = EnumPiece.LIGHT_CANNON;
                    return ePiece;
                case 600:
                    ePiece = EnumPiece.LIGHT_KNIGHT;
                    return ePiece;
                case 700:
                    ePiece = EnumPiece.LIGHT_PAWN;
                    return ePiece;
                default:
                    break;
            }
        } else {
            switch (typePiece) {
                case 100:
                    ePiece = EnumPiece.DARK_GENERAL;
                    return ePiece;
                case 200:
                    ePiece = EnumPiece.DARK_BISHOP;
                    return ePiece;
                case 300:
                    ePiece = EnumPiece.DARK_ELEPHANT;
                    return ePiece;
                case 400:
                    ePiece = EnumPiece.DARK_ROOK;
                    return ePiece;
                case 500:
                    ePiece = EnumPiece.DARK_CANNON;
                    return ePiece;
                case 600:
                    ePiece = EnumPiece.DARK_KNIGHT;
                    return ePiece;
                case 700:
                    ePiece = EnumPiece.DARK_PAWN;
                    return ePiece;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Wraps the coordinates in a Location and delegates to the scan below.
     */
    protected Display getDisplayByLocation(int x, int y) {
        Location location = new Location(x, y);
        return getDisplayByLocation(location);
    }

    /**
     * A linear scan over every cell. It needs every display cell filled by initPositionBoard, and
     * it returns null when no cell's Location equals the one given.
     */
    protected Display getDisplayByLocation(Location location) {
        for (int i = 0; i < ChessConst.BOARD_WIDTH; i++) {
            for (int j = 0; j < ChessConst.BOARD_HEIGHT; j++) {
                if (display[i][j].getLo().equals(location)) {
                    return display[i][j];
                }
            }
        }
        return null;
    }

    /**
     * Hooks for subclasses: as written, any own piece may be picked up and every available target
     * is marked.
     */
    protected boolean checkMovePiece(PieceView piece) {
        return true;
    }
    protected boolean checkPieceMoveToLocalation(Location lo) {
        return true;
    }
    /**
     * Clears the board, then rebuilds the start buttons.
     */
    protected void initBoard() {
        clearBoard();
        initButtonBoard();

    }

    /**
     * The destroy-ready and waiting sprites go first, and the ready mark is hidden on the UI
     * thread.
     */
    protected void initButtonBoard() {
        if (buttonDestroyReady != null) {
            removeSpriteOnRoot(buttonDestroyReady);
        }
        if (spwaiting != null) {
            removeSpriteOnRoot(spwaiting);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boardView.avatar_myInfo.setVisibleReady(false);
            }
        });
        // A start button exists only when myself is known and no game is running: the room owner
        // gets btn_batdau and others get btn_sansang, centered in root's unscaled size. The old
        // button is detached and unregistered first, so only one stays touchable.
        if (myself != null && !isStartGame) {
            if (buttonStart != null) {
                removeSpriteOnRoot(buttonStart);
                mScene.unregisterTouchArea(buttonStart);

            }

            String imageName;

            if (isRoomOwner) {
                imageName = "btn_batdau";
            } else {
                imageName = "btn_sansang";
            }

            Point demension = ResMgr.getInstance().getDemension(imageName);
            float posX = (root.getWidth() - demension.x) / 2;
            float posY = (root.getHeight() - demension.y) / 2;
            buttonStart = ResMgr.getInstance().createSprite(this, this, imageName, posX, posY);
            root.attachChild(buttonStart);
            mScene.registerTouchArea(buttonStart);
            mScene.setTouchAreaBindingOnActionDownEnabled(true);
        } else {
            Debug.e(TAG,"myself null");
        }
    }

    /**
     * Replaces any previous destroy_ready sprite with a new one centered on root, registered as a
     * touch area handled by this activity.
     */
    protected void createBTNDestroyReady() {

        if (buttonDestroyReady != null) {
            removeSpriteOnRoot(buttonDestroyReady);
            mScene.unregisterTouchArea(buttonDestroyReady);
        }
        Point demension = ResMgr.getInstance().getDemension("destroy_ready");
        float posX = (root.getWidth() - demension.x) / 2;
        float posY = (root.getHeight() - demension.y) / 2;
        buttonDestroyReady = ResMgr.getInstance().createSprite(this, this, "destroy_ready", posX, posY);
        root.attachChild(buttonDestroyReady);
        mScene.registerTouchArea(buttonDestroyReady);
        mScene.setTouchAreaBindingOnActionDownEnabled(true);
    }

    /**
     * Does nothing without boardView. It tears the board down, resets clocks and counters on the
     * UI thread, runs the addViewPiece hook, clears the start and finish flags, drops the result
     * view and rebuilds the buttons.
     */
    public void resetGame() {
        if (boardView != null) {
            clearBoard();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // bien luu thoi gian nguoi choi
                    boardView.watch_myself.setTotalTime((DataMgr.getInstance().getBoardInfo().totalTime));
                    boardView.watch_player.setTotalTime((DataMgr.getInstance().getBoardInfo().totalTime));
                    boardView.watch_myself.setTurnTime(0);
                    boardView.watch_player.setTurnTime(0);


                    // Only the room owner, and only while myself is known, gets the kick control
                    // on the opponent's avatar.
                    if (isRoomOwner && myself != null) {
                        boardView.avatar_playinfo.setVisibilityKick(true);
                    }

                    // Every captured-piece counter goes back to VALUE_INIT_PIECE. The keys are
                    // enum constants, which always stay reachable, so the weak map keeps its
                    // entries.
                    for (EnumPiece key : mapTextEat.keySet()) {
                        mapTextEat.get(key).setText(VALUE_INIT_PIECE);
                    }

                }
            });

            addViewPiece();
            isStartGame = false;
            isFinishGame = false;

            if (resultView != null) {
                resultView.onDestroy();
                removeView(resultView);

            }
            resultView = null;

            // These clock writes run on the calling thread, while the block above runs later on
            // the UI thread when it was posted from another thread, so the final clock values
            // depend on which runs last.
            boardView.watch_myself.setTotalTime(STtotalTime);
            boardView.watch_myself.setTurnTime(0);
            boardView.watch_player.setTotalTime(STtotalTime);
            boardView.watch_player.setTurnTime(0);
            initButtonBoard();

        }
    }

    // bo sung cho lay enum quan co
    protected EnumPiece getEnumPieceByID(int IDPiece) {
        // The hundreds give the type and the last digit the colour, 1 for dark and 2 for light,
        // matching the ids built in initPieces; for example, 572 gives LIGHT_CANNON. An unknown id
        // gives null.
        EnumPiece ePiece = null;
        switch (IDPiece) {
            // General
            case 141:
                ePiece = EnumPiece.DARK_GENERAL;
                break;
            case 142:
                ePiece = EnumPiece.LIGHT_GENERAL;
                break;
            // Bishop: SI
            case 231:
            case 251:
                ePiece = EnumPiece.DARK_BISHOP;
                break;
            case 232:
            case 252:
                ePiece = EnumPiece.LIGHT_BISHOP;
                break;
            // Elephant: TUONG
            case 321:
            case 361:
                ePiece = EnumPiece.DARK_ELEPHANT;
                break;
            case 322:
            case 362:
                ePiece = EnumPiece.LIGHT_ELEPHANT;
                break;
            // Rook: XE
            case 401:
            case 481:
                ePiece = EnumPiece.DARK_ROOK;
                break;
            case 402:
            case 482:
                ePiece = EnumPiece.LIGHT_ROOK;
                break;
            // Cannon: PHAO
            case 511:
            case 571:
                ePiece = EnumPiece.DARK_CANNON;
                break;
            case 512:
            case 572:
                ePiece = EnumPiece.LIGHT_CANNON;
                break;
            // Knight: MA
            case 611:
            case 671:
                ePiece = EnumPiece.DARK_KNIGHT;
                break;
            case 612:
            case 672:
                ePiece = EnumPiece.LIGHT_KNIGHT;
                break;
            // Pawn: TOT
            case 701:
            case 721:
            case 741:
            case 761:
            case 781:
                ePiece = EnumPiece.DARK_PAWN;
                break;
            case 702:
            case 722:
            case 742:
            case 762:
            case 782:
                ePiece = EnumPiece.LIGHT_PAWN;
                break;
        }

        return ePiece;
    }


    /**
     * isRed says whose clock the new totalTime belongs to. The local colour comes from myself, or
     * else from owner; when neither is set, only the turn flip below happens.
     */
    protected void updateWatch(int totalTime, boolean isRed) {
        if (myself != null || owner != null) {
            boolean _isRed = true;
            if (myself != null) {
                _isRed = myself.isRed();
            } else if (owner != null) {
                _isRed = owner.isRed();
            }

            // When the clock is on the local colour, the total is stored, the local turn clock
            // stops at 0 and the opponent's starts at STturnTime. Otherwise the same happens for
            // the opponent, whose turn ends as the local one starts.
            if (isRed == _isRed) {
                if (myself != null) {
                    myself.setTotalTime(totalTime);
                } else if (owner != null) {
                    owner.setTotalTime(totalTime);
                }

                boardView.watch_myself.setTotalTime(totalTime);
                boardView.watch_myself.setTurnTime(0);
                boardView.watch_player.setTurnTime(STturnTime);
            } else {

                player.setTotalTime(totalTime);
                boardView.watch_player.setTotalTime(totalTime);
                boardView.watch_player.setTurnTime(0);
                boardView.watch_myself.setTurnTime(STturnTime);
            }
        }
        // isTurn flips on every call, so each clock update counts as one turn handover.
        isTurn = !isTurn? true: false;
        Debug.e(TAG, "tuenTime : " + STturnTime);

    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void initGame(Player player) {

    }

    /**
     * The texture depends on the enum and on whether the piece is open. The sprite is placed at
     * the piece's display point, attached to root and made touchable with front-to-back traversal.
     */
    protected void addPiece(EnumPiece ePiece, PieceView piece, final int index) {
        piece.ePiece = ePiece;
        ITextureRegion pTextureRegion = getTextureRegionPiece(ePiece, piece.isOpen);

        piece.pieceSprite = createPieceSprite(pTextureRegion, (int) piece.dis.getX(), (int) piece.dis.getY(), index);
        root.attachChild(piece.pieceSprite);
        mScene.registerTouchArea(piece.pieceSprite);
        mScene.setTouchAreaBindingOnActionDownEnabled(true);
        mScene.setOnAreaTouchTraversalFrontToBack();

    }

    /**
     * index is captured by the closure and read from pieces at touch time, so pieces[index] must
     * still hold this piece when it is touched.
     */
    protected PieceSprite createPieceSprite(
            ITextureRegion pTextureRegion, float posX, float posY, final int index) {
        return new PieceSprite(posX, posY, pTextureRegion,
                getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean result  = false;
                if (pSceneTouchEvent == null) {
                    result = false;
                } else {
                    // DOWN on one's own piece that checkMovePiece accepts enlarges it to 1.25 and
                    // calls onTouchDown. MOVE and UP shrink it back, and UP under the same
                    // conditions makes the piece pieceFocus and calls onTouchUp. Every non-null
                    // event returns true, so touches on opposing pieces are consumed as well.
                    switch (pSceneTouchEvent.getAction()) {
                        case TouchEvent.ACTION_DOWN:
                            if (myself != null) {
                                if (pieces[index].isRed == myself.isRed()
                                        && checkMovePiece(pieces[index])) {
                                    setScale(1.25f);
                                    onTouchDown(this);
                                }

                            }

                            break;
                        case TouchEvent.ACTION_MOVE:
                            setScale(1.0f);
                            break;
                        case TouchEvent.ACTION_UP:
                            setScale(1.0f);
                            if (myself != null) {
                                if (pieces[index].isRed == myself.isRed()
                                        && checkMovePiece(pieces[index])) {
                                    pieceFocus = pieces[index];
                                    onTouchUp(this);
                                }
                            }
                            break;
                        default:
                    }
                    result = true;
                }
                return result;
            }
        };
    }

    /**
     * Fresh boards and the 32 pieces: slots 0-15 dark (ids ending in 1), 16-31 the light ones
     * (id + 1). The type is the id's hundreds (so 141/142 are generals). In Co Up only the
     * generals start open.
     */
    protected void initPieces() {
        // For example, i = 16 gives 141 + 1 = 142 and i = 20 gives darkIds[4] + 1 = 362, a light
        // piece of type 300.
        final int[] darkIds = {141, 231, 251, 321, 361, 401, 481, 511, 571, 611, 671, 701, 721, 741, 761, 781};
        boards = new Board[ChessConst.BOARD_WIDTH][ChessConst.BOARD_HEIGHT];
        pieces = new PieceView[32];
        // The arrays are rebuilt after clearBoard left them null, and -1 marks that no piece has
        // been undone.
        undoPieceID = -1;
        for (int i = 0; i < 32; i++) {
            int id = darkIds[i % 16] + i / 16;
            pieces[i] = new PieceView(id, ChessConst.getIsRed(id), id / 100 * 100);
            // i % 16 == 0 picks slots 0 and 16, the two generals.
            pieces[i].isOpen = GlobalVar.gameName != GlobalVar.GAME_COUP || i % 16 == 0;
        }
    }

    /**
     * Hooks that subclasses fill; here they do nothing or return null, so callers such as
     * createSuggest see no piece at any point.
     */
    protected void addViewPiece() {

    }
    protected ITextureRegion getTextureRegionPiece(EnumPiece ePiece, boolean isOpen) {
        return null;
    }

    public PieceView getPieceAt(Location lo) {
        return null;
    }

    public PieceView getPieceAt(int x, int y) {
        return null;
    }

    public PieceView getPieceByID(int ID, boolean isOpen) {
        return null;
    }

    /**
     * Releases the shared texture, animation and sound managers and drops all timer updates;
     * exitRoom calls it.
     */
    protected void onDestroyResource() {

        ResMgr.getInstance().onDestroy();
        AnimateMgr.getInstance().onDestroy();
        SoundMgr.getInstance().onDestroy();
        HandleTimer.getInstance().removeAllUpdate();
    }

    /**
     * After super.onDestroy the views, layout and scene are torn down and their references set to
     * null. Unless exitRoom set isLeaveGame, the process is then ended with System.exit(0).
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandleTimer.getInstance().removeAllUpdate();
        toast = null;

        if (napchipView != null) {
            napchipView.destroyView();
        }

        if (boardView != null) {

        	removeView(boardView);
        	boardView.onDestroy();
        }
        root.detachChildren();
        mScene.detachChildren();
        boardView = null;
        relativeLayout.removeAllViews();
        relativeLayout = null;
        root = null;
        mCamera = null;
        mScene = null;
        if(isLeaveGame) {
            //dont kill process
        } else {
            Log.e("kill proces","cmnr");
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onTouchDown(Object obj) {

    }

    @Override
    public void onTouchUp(Object obj) {

    }
    
    /**
     * HandleTimer calls this on each tick; boardView is updated only while a game is running.
     */
    @Override
    public void onUpdate() {
    	if(isStartGame){
    		boardView.onUpdate();
    	}
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Report the activity start to Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the analytics tracking    
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
