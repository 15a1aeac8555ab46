package com.dortarex.gameboard;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.Location;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements
		IEventListener, IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener {

	private static List<Player> players;
	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private Scene mScene;
	private int myId;
	private String tableName, tablePass;
	private ITextureRegion mWatchTextureRegion;

	private SmartFox sfsClient;
	private boolean checkMod = false;
	private List<IEntity> ranksSprite;

	private int cardRemain;
	private ClickDetector mClickDetector;
	private Handler mHandler = new Handler();
	/**
	 * Runs 100 ms after the background is set and switches to the UI thread, since Android views
	 * may only be changed there.
	 */
	Runnable backGroundChange = new Runnable() {
		@Override
		public void run() {
			TalaMB.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mRenderSurfaceView.setBackgroundColor(Color.TRANSPARENT);
				}
			});
		}
	};
	boolean chauria = false;
	private int i;
	private ITextureRegion mBgAvatarRegion;
	private ITextureRegion mBgBoxURegion;
	private ITextureRegion mBgBgURegion;
	private ITextureRegion mBgNhatRegion;
	private ITextureRegion mBgTypeURegion;
	private ITextureRegion mBgTypeUTronRegion;
	private ITextureRegion mBgTypeUDenRegion;
	private ITextureRegion mBgTypeUKhanRegion;
	private ITextureRegion mBgTypeUDenTronRegion;

	/**
	 * Detaches every entity under one engine lock, then empties the list so nothing is detached
	 * twice; returns early on a null list or before the engine exists.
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

	private void removeCards(List<CardSprite> group) {
		if (group != null) {
			// removeSprite takes this same engine lock again for each card, so this relies on the
			// lock being reentrant; touch areas are unregistered too so removed cards stop taking
			// touches.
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

	@Override
	public org.andengine.entity.scene.Scene onCreateScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		// Up to 135 ms between touch down and touch up still counts as a click.
		mClickDetector = new ClickDetector(135, this);
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		return mScene;
	}

	private void initSmartFox() throws SFSException {
		sfsClient = SFSController.getSFSClient();
		// Without a client there is no session to join, so the table is left at once.
		if (sfsClient == null) {
			leaveTable(false);
			return;
		}
		myId = sfsClient.getMySelf().getId();
		SharedPreferences sharePre = getSharedPreferences(
				"user_info_thapthanh_game", Context.MODE_PRIVATE);
		tableName = sharePre.getString("tableName", "");
		tablePass = sharePre.getString("tablePass", "");
		// All listeners are cleared before registering, so repeated calls never leave this
		// activity subscribed twice to the same event.
		sfsClient.removeAllEventListeners();
		if (!sfsClient.isConnected()) {
			dialogLostConnection("M\u1ea5t k\u1ebft n\u1ed1i t\u1edbi server", true);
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

	private void joinRoom(String roomName, String tablePass)
			throws SFSException {
		Log.e("check v\u00e0o ban: ", roomName);
		tableName = roomName;
		setTableNameRecon(roomName);
		ISFSObject sfso = new SFSObject();
		ByteArray b = new ByteArray();
		b.writeUTF(roomName);
		// The server reads the room name first and then the password; the password is written only
		// when non-null, and initSmartFox always passes a string from preferences.
		if (tablePass != null) {
			b.writeUTF(tablePass);
		}
		sfso.putByteArray("d", b.getBytes());
		sfsClient.send(new ExtensionRequest("client_joinroom", sfso));
	}

	private void loadBackGround() {
		String bgName = "bg_game.jpg";
		if (Constant.checkOnTourTala == true)
			bgName = "bg_giaidau.jpg";
		ITextureRegion mBgTextureRegion;
		// The base path must be set before the region is created; the 800x480 image is stretched
		// to the camera size.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mBgTextureRegion = CreateTextureRegion(bgName, 800, 480);
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0,
				CAMERA_WIDTH, CAMERA_HEIGHT, mBgTextureRegion,
				this.getVertexBufferObjectManager())));
		mHandler.postDelayed(backGroundChange, 100);
	}

	private void initPlaceForPlayer() {
		// Seats follow the declaration order of Location, so player i gets loc[i]; more players
		// than Location values would overrun the array.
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
			// With exactly two players, the index order is ignored and they always sit facing each
			// other, down and up.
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
		// chauria turns true the first time our own id is missing from players, so later calls
		// skip this lookup.
		if (chauria == false) {
			Player mine = findPlayerById(myId);
			if (mine == null) {
				chauria = true;
				CacheJson.getItem(getApplicationContext(), "money");
			} else {
				// Outside tournaments, only the player at index 0 gets the kick button.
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
			// The cached "id_room_special" value must parse as an int, or parseInt throws
			// NumberFormatException here and above.
			if (Integer.parseInt(CacheJson
					.getItem(TalaMB.this, "id_room_special")) == 5) {
				invisibleButtonInvite();
			} else {
				invisibleBtnMoiChoi2();
			}
			// Cards left after dealing drop by 9 for each extra player: 2 players leave 33, 3
			// leave 24, 4 leave 15.
			cardRemain = 33;
		} else if (players.size() == 3) {
			invisibleBtnMoiChoi3();
			cardRemain = 24;
		} else if (players.size() == 4) {
			invisibleButtonInvite();
			cardRemain = 15;
		}
	}

	private void displayRankByName(Player player, int name) {
		if (player != null) {
			ITextureRegion itexture = null;
			itexture = checkRank(name);
				if (itexture == null) {
					itexture = checkRank(name);
				}
			Sprite txtRank = null;
			// Each sprite gets its own deepCopy of the region, so badges never share one region
			// object.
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
			// Centers the label on the background, e.g. a 100-wide background and a 60-wide label
			// give x = 20.
			txtU.setPosition(
					(mBgBgURegion.getWidth() - itexture.getWidth()) / 2,
					(mBgBgURegion.getHeight() - itexture.getHeight()) / 2);
			LoopEntityModifier EntityModifier = new LoopEntityModifier(
					new RotationModifier(1, 0, 360));
			NenXoayU.registerEntityModifier(EntityModifier);
			mScene.attachChild(txtRank);
			// The high z-index only takes effect after sortChildren, which keeps the badge above
			// the cards and avatars.
			txtRank.setZIndex(10000);
			mScene.sortChildren();
			// Tracked in ranksSprite so removeGroup can detach every badge at once.
			ranksSprite.add(txtRank);
		}
	}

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
	 * Only the codes 20 to 24 have a badge; any other code gives null.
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

}
