/*
 * Base Android activity for a card-table screen drawn with AndEngine, with native Android views
 * layered over the render surface. Startup follows the engine callbacks: engine options size the
 * camera to the display and compute the shared scale, resources and table info load, the scene is
 * built, and on game creation the activity connects to the SmartFox server and subscribes to
 * server events and timer ticks. Server events are unpacked on the UI thread and handed to
 * overridable hooks such as onMessage, updateUserInfo and receiveMessage. One shared NoticeView
 * together with the status field decides what its OK and close buttons do.
 */
package com.dortarex.tlmn;

import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.MyApplication;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gameboard.ChoiceRoomActivity;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.AnimateMgr;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSEventMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.Utility;
import com.dortarex.tlmn.view.NoticeView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.util.ByteArray;

public class BaseGame extends SimpleBaseGameActivity implements
		IOnSceneTouchListener, ISFSEventListener, ITouchEvent, IUpdateTime,
		IEvent {
	/**
	 * Display size in pixels, set in onCreateEngineOptions and used for the camera and the
	 * full-screen background.
	 */
	public int CAMERA_WIDTH;
	public int CAMERA_HEIGHT;
	/**
	 * Design resolution the layout is built for; sCale maps it onto the real display.
	 */
	public static final float DEFAULT_WIDTH = 800;
	public static final float DEFAULT_HEIGHT = 480;
	/**
	 * Static, so it is shared by every instance. Example: a 1280x720 display gives 1.6 for width
	 * and 1.5 for height, so sCale is 1.5 and the 800x480 board is drawn at 1200x720.
	 */
	public static float sCale;
	public Camera mCamera;
	public Scene mScene;
	public SpriteBackground background = null;
	/**
	 * Scaled container that game entities attach under; replaced on each initRoot call.
	 */
	public Sprite root = null;
	public static final String TAG = "BaseGame";
	private Toast toast = null;
	public NoticeView noticeView;
	public RelativeLayout relativeLayout;
	/**
	 * Set only by exitGame, so onDestroy can tell a normal leave from any other destroy.
	 */
	private boolean isLeaveGame = false;
	/**
	 * Read in eventUp: STATUS_BACK makes OK leave the room, STATUS_ORTHER passes the choice to
	 * procesStatus.
	 */
	protected int status = 0;
	public static final int STATUS_BACK = 0;
	public static final int STATUS_ORTHER = 1;

	@Override
	public EngineOptions onCreateEngineOptions() {
		Display display = getWindowManager().getDefaultDisplay();
		// Device Size.x = width
		CAMERA_WIDTH = display.getWidth();
		// Device Size.y = height
		CAMERA_HEIGHT = display.getHeight();
		// Scale by the smaller of the two ratios so the board fits the screen
		sCale = (CAMERA_WIDTH / DEFAULT_WIDTH > CAMERA_HEIGHT / DEFAULT_HEIGHT) ? CAMERA_HEIGHT / DEFAULT_HEIGHT
				: CAMERA_WIDTH / DEFAULT_WIDTH;

		// Init Camera
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Init engineOptions
		final EngineOptions mEngineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		return mEngineOptions;
	}

	@Override
	protected void onCreateResources() {
		// setConfig runs first so subclasses can adjust settings before resources, table info and
		// sounds load.
		setConfig();
		// Loading Resource
		ResMgr.getInstance().preload(this);
		// Loading animate file
		AnimateMgr.getInstance().preload(this);
		// init info
		establishTableInfo();
		// loading sounds
		initSound();
	}

	/**
	 * Sounds load on their own thread so resource creation is not held up; they may not be ready
	 * when the scene first shows.
	 */
	private void initSound() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoundManager.initSounds(BaseGame.this);
			}
		}).start();

	}

	/**
	 * Copies cached lobby values into the shared board info. idZone goes through Integer.parseInt,
	 * so a missing or non-numeric cached value throws during resource creation.
	 */
	private void establishTableInfo() {
		DataMgr.getInstance().getBoardInfo().tableName = CacheJson.getItem(
				BaseGame.this, "tableName");
		DataMgr.getInstance().getBoardInfo().idGame = CacheJson.getItem(
				BaseGame.this, "idServer");
		DataMgr.getInstance().getBoardInfo().idZone = Integer
				.parseInt(CacheJson.getItem(BaseGame.this, "idZone"));
		DataMgr.getInstance().getBoardInfo().aliasZoneName = CacheJson
				.getItem(BaseGame.this, "zname");
		DataMgr.getInstance().getBoardInfo().establisRoomNoBoardNo();
	}

	protected void setConfig() {

	}

	@Override
	protected Scene onCreateScene() {
		// The FPSLogger makes the engine log the frame rate while it runs.
		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);

		// Touch areas are tested front to back, so the topmost sprite gets a touch first.
		mScene.setOnAreaTouchTraversalFrontToBack();
		return mScene;
	}

	@Override
	public synchronized void onGameCreated() {
		// Connects and registers for server events and timer ticks before initGui, and publishes
		// this activity through GlobalVar so other code can reach the running game.
		SFSHandler.getInstance().connect();
		GlobalVar.baseGame = this;
		SFSEventMgr.getInstance().addEventListener(this);
		HandleTimer.getInstance().setActivity(this);
		HandleTimer.getInstance().addEventUpdate(this);
		initGui();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replaces the bg_game drawable set in onSetContentView; exitRoom puts it back.
				// View changes must run on the UI thread.
				mRenderSurfaceView.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		super.onGameCreated();
	}

	@Override
	protected void onSetContentView() {
		// The render surface sits inside a RelativeLayout so addView can stack Android views, such
		// as the NoticeView, above it.
		relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setBackgroundResource(R.drawable.bg_game);
		mRenderSurfaceView.setRenderer(mEngine, this);

		final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				SimpleBaseGameActivity.createSurfaceViewLayoutParams());

		relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		setContentView(relativeLayout, relativeLayoutLayoutParams);

		// Obtain the shared Tracker instance.
		MyApplication application = (MyApplication) getApplication();
		// The returned tracker is not stored here.
		application
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		setContentView(relativeLayout);
	}

	@Override
	public void onBackPressed() {
		// The back key never leaves directly; it asks for confirmation through back().
		back();
	}

	protected void initGui() {

	}

	/**
	 * Needs mScene, so it can only run after onCreateScene, for example from initGui.
	 */
	protected void initBoard(String bgName) {
		initBackground(bgName);
		initRoot();
	}

	protected void initBackground(String bgName) {
		// The background sprite spans the full display in pixels, not the scaled design size.
		mScene.setBackground(null);
		ITextureRegion textureRegion = ResMgr.getInstance().getTextureRegion(
				this, bgName);
		background = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT, textureRegion, getVertexBufferObjectManager()));
		mScene.setBackground(background);
	}

	protected void initRoot() {
		// The previous root is detached and unregistered first, so repeated calls leave a single
		// root on the scene.
		if (root != null) {
			removeSprite(root);
		}
		root = ResMgr.getInstance().createSpriteEmpty(this);
		// Because root carries sCale, its children are placed in design units and drawn scaled.
		root.setScale(sCale);
		mScene.attachChild(root);
	}

	/**
	 * Attaches child, makes it touchable and lets root's children be re-sorted when attached
	 * directly to root. A null child is ignored; parent must not be null.
	 */
	public void attachAndRegisterTouchAreaSprite(Sprite parent, Sprite child) {
		if (child != null) {
			parent.attachChild(child);
			mScene.registerTouchArea(child);
			mScene.setTouchAreaBindingOnActionDownEnabled(true);
			if (parent.equals(root)) {
				sortChildrenOfRoot();
			}
		}
	}

	/**
	 * Same as attachAndRegisterTouchAreaSprite but leaves the scene's action-down binding setting
	 * as it is.
	 */
	public void attachAndRegisterTouchAreaSprite2(Sprite parent, Sprite child) {
		if (child != null) {
			parent.attachChild(child);
			mScene.registerTouchArea(child);
			if (parent.equals(root)) {
				sortChildrenOfRoot();
			}
		}
	}

	/**
	 * Attaches without touch registration; a null parent or child is ignored.
	 */
	public void attachSprite(IEntity parent, IEntity child) {
		if (child != null && parent != null) {
			parent.attachChild(child);
			if (parent.equals(root)) {
				sortChildrenOfRoot();
			}
		}
	}

	/**
	 * Empty hook run after each attach to root, for subclasses to reorder root's children.
	 */
	public void sortChildrenOfRoot() {

	}

	/**
	 * Turns off action-down binding for the whole scene, not only this sprite; registerTouchArea,
	 * addText and attachAndRegisterTouchAreaSprite turn it back on.
	 */
	public void unregisterTouchArea(Sprite sprite) {
		mScene.unregisterTouchArea(sprite);
		mScene.setTouchAreaBindingOnActionDownEnabled(false);
	}

	public void registerTouchArea(Sprite sprite) {
		mScene.registerTouchArea(sprite);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}

	public void addText(Sprite parent, Text child) {
		parent.attachChild(child);
		mScene.registerTouchArea(child);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}

	// add view on top of the game surface
	public void addView(final View view) {
		// Runs on the UI thread, so the view appears some time after the call. A view that already
		// has a parent is detached first, because Android throws when a view with a parent is
		// added again; re-adding to relativeLayout moves it on top.
		if (view != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (view.getParent() != null) {
						if (view.getParent().equals(relativeLayout)) {
							relativeLayout.removeView(view);
						} else {
							if (view.getParent() instanceof ViewGroup) {
								((ViewGroup) view.getParent()).removeView(view);
							}
						}
					}

					ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					view.setVisibility(View.VISIBLE);
					relativeLayout.addView(view, layoutparams);
					view.bringToFront();
				}
			});
		}
	}

	/**
	 * Hides and detaches on the UI thread; view must not be null.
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
	 * Takes the engine lock so the update thread does not walk the scene graph while the entity is
	 * detached, and clears modifiers so no animation keeps running on it. A null or unattached
	 * entity does nothing, errors during detach are swallowed, and nothing happens before the
	 * engine exists.
	 */
	public void removeSprite(IEntity sprite) {
		if (mEngine != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();

			if (sprite != null) {
				try {
					if (sprite.getParent() != null) {
						sprite.clearEntityModifiers();
						if (sprite instanceof Sprite)
							mScene.unregisterTouchArea((Sprite) sprite);
						sprite.getParent().detachChild(sprite);
					}
				} catch (Exception e) {

				}
			}
			engineLock.unlock();
		}
	}

	/**
	 * Like removeSprite, under the engine lock, but with no touch-area unregistering.
	 */
	protected void removeText(Text text) {
		if (mEngine != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();

			if (text != null) {
				try {
					if (text.getParent() != null) {
						text.clearEntityModifiers();
						text.getParent().detachChild(text);
					}
				} catch (Exception e) {

				}
			}
			engineLock.unlock();
		}
	}

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One Toast is created and reused, so a new message replaces the text of the one
				// showing instead of queueing another.
				if (toast == null) {
					toast = Toast.makeText(getBaseContext(), "",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.setText(msg);
				toast.show();
			}
		});
	}

	protected void exitRoom() {
		// Listening stops before the leave request is sent, so server events that follow are not
		// handled by this activity.
		SFSEventMgr.getInstance().removeEventListener(this);
		SFSHandler.getInstance().sendLeaveRoom();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRenderSurfaceView.setBackgroundResource(R.drawable.bg_game);
			}
		});
		exitGame();
	}

	private void exitGame() {
		// Needs root, so initRoot must have run. isLeaveGame is set before finish so onDestroy
		// skips System.exit; then the client disconnects and the room list opens with a slide
		// transition.
		root.setVisible(false);
		isLeaveGame = true;
		onDestroyEvents();
		onDestroyResource();
		SFSHandler.getInstance().disconnect();
		finish();
		Intent intent = new Intent(this, ChoiceRoomActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_left_in,
				R.anim.animation_right_out);
	}

	public void back() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// status is set before the notice shows, so OK in eventUp means leaving the room.
				status = STATUS_BACK;
				createNoticeView();
				noticeView
						.showNotice("Bạn thực sự muốn rời bàn chơi!!!");
			}
		});
	}

	private void createNoticeView() {
		// Built once and reused by later calls; must run on the UI thread because it creates a
		// view.
		if (noticeView == null) {
			noticeView = new NoticeView(BaseGame.this);
			addView(noticeView);
			noticeView.addEvent();
			noticeView.setIEvent(BaseGame.this);
			noticeView.setVisibleClose(true);
		}
	}

	/**
	 * Detaching and reattaching moves the sprite to the end of root's children so it draws over
	 * its siblings; meant for direct children of root.
	 */
	public void bringForFont(Sprite sprite) {
		if (mEngine != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			engineLock.lock();

			if (sprite != null) {
				try {
					root.detachChild(sprite);
					root.attachChild(sprite);
				} catch (Exception e) {
				}
			}
			engineLock.unlock();
		}
	}

	protected void showDialogError(final String title, final String content,
			final boolean isError) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// isError true makes OK leave the room as in back(); false routes OK and close to
				// procesStatus.
				if (isError) {
					status = STATUS_BACK;
				} else {
					status = STATUS_ORTHER;
				}
				createNoticeView();
				noticeView.showNotice(content);
			}
		});
	}

	/**
	 * Hook for STATUS_ORTHER notices: agree is true for OK and false for close.
	 */
	protected void procesStatus(boolean agree) {

	}

	/**
	 * Stops server events and timer ticks from reaching this activity; exitGame calls it before
	 * freeing resources.
	 */
	protected void onDestroyEvents() {
		SFSEventMgr.getInstance().removeEventListener(this);
		HandleTimer.getInstance().removeEventUpdate(this);

	}

	protected void onDestroyResource() {
		ResMgr.getInstance().onDestroy();
		AnimateMgr.getInstance().onDestroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		toast = null;
		background = null;
		if (root != null)
			root.detachChildren();
		// mScene is dereferenced unchecked, so onCreateScene must have run.
		mScene.detachChildren();
		if (relativeLayout != null) {
			relativeLayout.removeAllViews();
		}
		relativeLayout = null;
		root = null;
		mCamera = null;
		mScene = null;
		if (noticeView != null) {
			noticeView.onDestroy();
		}
		noticeView = null;
		// Any destroy that did not pass through exitGame ends the whole process.
		if (!isLeaveGame) {
			finish();
			System.exit(0);
		}
	}

	public int getWidth() {
		// Display width in design units. Example: 1280 px at sCale 1.5 gives 853.
		return (int) (CAMERA_WIDTH / sCale);
	}

	public int getHeight() {
		// Display height in design units. Example: 720 px at sCale 1.5 gives 480.
		return (int) (CAMERA_HEIGHT / sCale);
	}

	/*
	 * TOUCH INTERFACE
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning true marks each scene touch as handled.
		return true;
	}

	@Override
	public void onUpdate() {
		// Runs on each timer tick. With no network and no visible notice, shows a leave-only
		// notice with its close button hidden; the visibility check keeps it from being shown
		// again on every tick.
		if (!Utility.checkInternet(this)
				&& (noticeView == null || noticeView.getVisibility() != View.VISIBLE)) {
			showDialogError("", "Không có kết nối mạng, vui lòng kiểm tra lại đường truyền!",
					true);
			// the notice view is created on the UI thread and may not exist yet
			if (noticeView != null) {
				noticeView.setVisibleClose(false);
			}
		}
		// Subclass per-tick work runs after the connection check, even when offline.
		onUpdateTime();
	}

	public void onUpdateTime() {

	}

	@Override
	public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

	}

	@Override
	public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

	}

	/***
	 * ON RESPONSE FROM SERVER
	 */

	@Override
	public void onMessage(final BaseEvent event) {
		// Handling runs on the UI thread, so subclasses may touch views directly from their hooks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String cmd = event.getType();
				ISFSObject resObject = null;
				ByteArray wrapped = null;
				if (cmd.equalsIgnoreCase("extensionResponse")) {
					// Extension responses carry the real command under cmd and a byte payload
					// under key d in params, wrapped for subclass parsing.
					cmd = event.getArguments().get("cmd").toString();
					resObject = (ISFSObject) event.getArguments().get("params");
					byte[] params = resObject.getByteArray("d");
					wrapped = new ByteArray(params);
					onMessage(cmd, wrapped, resObject);
				} else if (cmd.equalsIgnoreCase("userVariablesUpdate")) {
					// User variable updates first pass the dynamic variable to updateUserInfo,
					// then go on to onMessage with the event type as cmd.
					SFSUser user = (SFSUser) event.getArguments().get(
							"user");
					UserVariable dynObj = user.getVariable("dynamic");
					updateUserInfo(dynObj, user);
					resObject = (ISFSObject) event.getArguments().get("params");
					byte[] params = resObject.getByteArray("d");
					wrapped = new ByteArray(params);
					onMessage(cmd, wrapped, resObject);
				} else if (event.getType().equals("publicMessage")) {
					publicMessage(event);
				} else {
					// Other event types reach subclasses with only the type name, and wrapped and
					// resObject both null.
					onMessage(cmd, null, null);
				}
			}
		});

	}

	public void updateUserInfo(final UserVariable data, final SFSUser user) {

	}

	private void publicMessage(BaseEvent event) {
		// Builds a chat line such as [name]: text with a trailing newline; the name is read from
		// userName in the data object.
		ISFSObject resObj = (ISFSObject) event.getArguments().get("data");
		String msg = event.getArguments().get("message").toString();
		String username = resObj.getUtfString("userName");
		String appendMsg = "[" + username + "]: " + msg + "\n";
		receiveMessage(username, appendMsg, msg);
	}

	public void receiveMessage(String userName, String appendMsg, String msg) {

	}

	/**
	 * Main hook for server commands, always called on the UI thread.
	 */
	public void onMessage(String cmd, ByteArray wrapped, ISFSObject resObject) {

	}

	@Override
	public void onTouchMove(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
	}

	@Override
	public void eventDown(Object object, MotionEvent event) {

	}

	protected void onKick(String message) {

	}

	@Override
	public void eventUp(Object object, MotionEvent event) {
		// In STATUS_BACK only OK acts; close does nothing here. noticeView must already exist.
		if (status == STATUS_BACK) {
			if (object.equals(noticeView.btnOk)) {
				exitRoom();
			}
		} else { //STATUS_ORTHER
			if (object.equals(noticeView.btnClose)) {
				procesStatus(false);
			} else if (object.equals(noticeView.btnOk)) {
				procesStatus(true);
			}
		}
	}

	// GOOGLE ANA
	@Override
	protected void onStart() {
		super.onStart();
		// Reports activity start to Google Analytics, paired with the stop report in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
