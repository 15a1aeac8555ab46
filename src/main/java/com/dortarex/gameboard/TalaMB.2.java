package com.dortarex.gameboard;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import com.dortarex.gamebai.entity.Watching;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.tala.customsprite.MessageSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardAn;
import com.dortarex.tala.location.LoCardDanh;
import com.dortarex.tala.location.LoCardEnd;
import com.dortarex.tala.location.LoHaPhom;
import com.dortarex.tala.location.Location;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;

public class TalaMB extends SimpleBaseGameActivity implements
		IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	/**
	 * Separate handlers let each countdown be removed without touching the other.
	 */
	private Handler mHandlerAni = new Handler();
	private Handler mHandlerTongket = new Handler();
	private int timeAni;
	private int timeTongket;

	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static List<Player> players;
	private ITextureRegion mMsgTextureRegion;
	private ITextureRegion mMsgArrowTextureRegion;
	private ITextureRegion mWatchTextureRegion;
	private ITextureRegion mBgAvatarRegion;

	// Animation
	private ITextureRegion mBgAnCardRegion;
	private ITextureRegion mBgAnLaoRegion;
	private ITextureRegion mBgAnChotRegion;
	private ITextureRegion mBgDenRegion;
	private ITextureRegion mBgTaiRegion;
	private ITextureRegion mBgMomRegion;
	private ITextureRegion mBgGuiCardRegion;
	private Sprite animationAn;
	private Sprite animationAnChot;
	private Sprite animationAnLao;
	private Sprite animationDen;
	private Sprite animationTai;
	private Sprite animationMom;
	private Sprite animationGui;
	// button start
	private ITextureRegion mBtnStartTextureRegion;

	private Font mFont;

	// Dialog chat
	private ChatView chatView;

	private SmartFox sfsClient;
	private HUD hud;
	private Camera mCamera;
	private Scene mScene;

	private static int CAMERA_HEIGHT;
	public static int CAMERA_WIDTH;

	private NoticeView noticeView;

	private ScreenCapture screenCapture;
	private Sprite btnStart;
	private Watching watch;
	private List<IEntity> ranksSprite;

	/**
	 * The ScreenCapture entity must be in the scene to grab a frame. The result of mkdirs is
	 * ignored, and a failure is reported only through a toast.
	 */
	private void captureScreen() {
		screenCapture = new ScreenCapture();
		this.mScene.attachChild(screenCapture);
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

	private void createButtonStart() {
		// Centred horizontally and 30 px above the vertical centre. For example, a width of 800
		// and a region width of 200 give x = 300.
		btnStart = new Sprite(CAMERA_WIDTH / 2
				- (this.mBtnStartTextureRegion.getWidth() / 2),
				CAMERA_HEIGHT / 2
						- (this.mBtnStartTextureRegion.getHeight() / 2) - 30,
				this.mBtnStartTextureRegion.deepCopy(),
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The button grows on press and shrinks back on release. Returning true consumes
				// every touch on it.
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
					// Starting needs at least two players. A null list or a single player leaves
					// the button shown and sends nothing.
					if (players != null && players.size() > 1) {
						startGame();
						btnStart.setVisible(false);
					}
				}
				return true;
			}

		};
		// The button stays hidden until game state shows it.
		btnStart.setVisible(false);
		this.mScene.attachChild(btnStart);
	}

	// Nhận tin nhắn gửi lên Phòng

	private void appendChatMessage(final CharSequence message) {
		// chatView is touched only on the UI thread, since events arrive from the SmartFox thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (chatView != null) {
					chatView.updateChat(message);
				}
			}
		});
	}

	/**
	 * Returns an empty string when no username has been stored.
	 */
	private String getname() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", MODE_PRIVATE);
		return sharedPreferences.getString("username", "");
	}

	private void publicMessage(BaseEvent event) {
		ISFSObject resObj = (ISFSObject) event.getArguments().get("data");
		String msg = event.getArguments().get("message").toString();
		String username = resObj.getUtfString("userName");
		User sender = (User) event.getArguments().get("sender");

		if (chatView == null)
			createChatView();
		int idPlayer = sender.getId();
		// If the lookup or getName throws, the sender's name falls back to the "userName" field of
		// the payload.
		try {
			appendChatMessage("[" + findPlayerById(idPlayer).getName() + "]: "
					+ msg + "\n");
		} catch (Exception e) {
			appendChatMessage("[" + username + "]: " + msg + "\n");
		}
		// Bubble errors are swallowed so that a chat line is still shown when the sender has no
		// seat.
		try {
			displayMessage(idPlayer, msg);
		} catch (Exception e) {
		}

	}

	// Nhận tin nhắn admin gửi lên Phòng
	private void onAdminMessage(BaseEvent event) {
		String msg = (String) event.getArguments().get("message").toString();
		showNotice(msg);
	}

	private void showNotice(String msg) {
		noticeView.showNotice(msg);
		// The OK listener is replaced on every notice and only closes the view.
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg) {
				noticeView.closeView();

			}
		});
	}

	private void upDateArrow(int value) {
		String arrow = null;
		if (value == 1) {
			arrow = "arrow_down.png";
		} else if (value == 2) {
			arrow = "arrow_up.png";
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		mMsgArrowTextureRegion = CreateTextureRegion(arrow, 15, 14);
	}

	/**
	 * Shows a bubble beside the sender's seat for 3 seconds. Nothing is shown when no player has
	 * that id.
	 */
	private void displayMessage(int idPlayer, String msg) {
		Player player = findPlayerById(idPlayer);
		if (player != null) {
			MessageSprite bgMessage = new MessageSprite(0, 0, mMsgTextureRegion,
					getVertexBufferObjectManager());
			// The text holds at most 100 characters.
			Text txtMessage = new Text(0, 0, mFont, "", 100,
					getVertexBufferObjectManager());
			txtMessage.setColor(Color.BLACK);
			bgMessage.centerMessage(msg, txtMessage);
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				bgMessage
						.setPosition(pConfig.pX_bgAvatar, pConfig.pY_bgAvatar
								- mBgAvatarRegion.getHeight() / 2 - 40);
				// Value 1 loads the downward arrow image and value 2 the upward one. The region is
				// rebuilt on every call.
				upDateArrow(1);
				Sprite arrow = new Sprite(0, 0,
						mMsgArrowTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				bgMessage.attachChild(arrow);
				// Centres the arrow under the text. A text width of 80 gives x = 50.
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
				// For the top seat the arrow sits above the bubble and points up toward the
				// avatar.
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
			// The text is added after the bubble so it draws on top, inset 10 px and 2 px.
			txtMessage.setPosition(bgMessage.getX() + 10, bgMessage.getY() + 2);

			mScene.attachChild(bgMessage);
			mScene.attachChild(txtMessage);

			// Only onFinish matters. The 1 s ticks do nothing.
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

	private void startGame() {
		ISFSObject sfso = new SFSObject();
		// Sends extension command "120" with an empty payload.
		sfsClient.send(new ExtensionRequest("120", sfso));
	}

	@Override
	public void onGameCreated() {
		// A value for "idZone" that is not numeric throws NumberFormatException out of
		// onGameCreated before SmartFox or the table is set up. Only zone 3 sets the tour flag.
		if (Integer.parseInt(CacheJson.getItem(this,
				"idZone")) == 3)
			Constant.checkOnTourTala = true;
		else
			Constant.checkOnTourTala = false;
		// A SmartFox init failure is only printed, so the table is still built and the background
		// loaded without a connection.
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
	 * Runs after the camera sizes are set and the texture regions are loaded. createButtonStart
	 * needs mScene and initAnimation needs hud.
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
	 * Sounds load on a background thread so game creation does not wait. Sounds may not be ready
	 * right after start.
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
	 * Places the given sprite near the seat of idPlayer, shows it and starts the animation
	 * countdown. An unknown id does nothing.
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
			mScene.attachChild(type);
			type.setVisible(true);
			countDownTimeAni(time);
		}

	}

	private void displayTime(int idTurnPlayer, int time) {
		Player player = findPlayerById(idTurnPlayer);
		if (player != null) {
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);
			if (player.getLocation() == Location.Player_left) {
				// Centres the watch vertically beside the left avatar. A height of 480 and an
				// avatar height of 100 give y = 187.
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
	 * The runnable is removed before it is reposted, so repeated calls restart the count from
	 * timeCount instead of stacking runs.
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
	 * Uses its own handler, so this countdown and the animation countdown cancel each other never.
	 */
	private void countDownTimeTongket(int timeCount) {
		try {
			timeTongket = timeCount;
			mHandlerTongket.removeCallbacks(mUpdateTongket);
			mHandlerTongket.postDelayed(mUpdateTongket, 0);
		} catch (Exception e) {
		}

	}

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
	 * Each sprite gets its own copy of the region. All start hidden on the HUD so they stay fixed
	 * relative to the camera.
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
	 * Writes a JPEG at quality 90, named by the current time in ms. If the folder cannot be
	 * opened, the exception is printed and no file is written.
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
}
