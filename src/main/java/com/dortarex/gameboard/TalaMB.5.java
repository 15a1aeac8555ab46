package com.dortarex.gameboard;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.URLTextureSource;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.tala.customsprite.AvatarSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.Location;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements
		IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	private SmartFox sfsClient;
	private ITextureRegion mBgAvatarRegion, mBgKickRegion;
	private Scene mScene;
	private Font mFont;
	private int myId;
	private Sprite logoMoneyTour;
	private NoticeView noticeView;
	private AvatarSprite avaTouch;

	boolean checkAvatar = false;
	private List<IEntity> groupPlayer;
	private java.util.List<AvatarSprite> listAva;
	private float originalX, originalY;
	private boolean isPlaying = false;
	private static List<Player> players;
	private InfoPlayerView infoPlayerView;
	private TextureOptions tOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	boolean chauria = false;
	private int userIdChange;

	private void initLocationPlayer(final Player player) {
		String logo = null;
		BitmapTextureAtlas mbgLogoVip = new BitmapTextureAtlas(
				getTextureManager(), 43, 30, tOption);
		BitmapTextureAtlas mbgLogoMoneyTour = new BitmapTextureAtlas(
				getTextureManager(), 13, 9, tOption);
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
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbgLogoVip,
				this, logo, 0, 0);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbgLogoMoneyTour,
				this, "icon_tour.png", 0, 0);
		ITextureRegion mbgLogoVipRegion = TextureRegionFactory
				.extractFromTexture(mbgLogoVip, 0, 0, 43, 30);
		ITextureRegion mbgLogoMoneyTourRegion = TextureRegionFactory
				.extractFromTexture(mbgLogoMoneyTour, 0, 0, 13, 9);
		mbgLogoVip.load();
		mbgLogoMoneyTour.load();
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
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Dragging and kicking are possible only while seats can be arranged
					// (checkAvatar) and no game is running. The start point is saved so a drop can
					// restore it.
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
					// A drop after a drag always snaps the avatar back to where it started. A swap
					// request is sent only when userIdChange is non-zero. A tap without any
					// movement on someone else's avatar asks to kick that player.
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

		String name = "";
		// Names are cut to their first 10 characters so they fit across the avatar.
		if (player.getName().length() > 10)
			name = player.getName().substring(0, 10);
		else
			name = player.getName();
		Text txtName = new Text(0, 0, mFont, name,
				getVertexBufferObjectManager());
		Text txtMoney = null;
		// Money is shown with grouping every three digits, so 1234567 becomes "1,234,567" using
		// the default locale's separator.
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		// In tour mode, the tour balance is drawn in green at x=20, next to the tour icon.
		// Otherwise the normal balance is drawn in yellow and centred.
		if (Constant.checkOnTourTala) {
			txtMoney = new Text(0, 0, mFont,
					nf.format(player.getMoneyTour()),
					getVertexBufferObjectManager());
			txtMoney.setPosition(20, mBgAvatarRegion.getHeight()
					- txtMoney.getHeight() - 5);
			txtMoney.setColor(Color.GREEN);
		} else {
			txtMoney = new Text(0, 0, mFont,
					nf.format(player.getMoney()),
					getVertexBufferObjectManager());
			txtMoney.setPosition(mBgAvatarRegion.getWidth() / 2
					- txtMoney.getWidth() / 2, mBgAvatarRegion.getHeight()
					- txtMoney.getHeight() - 5);
			txtMoney.setColor(Color.YELLOW);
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
		// This replaces the position set above from pConfig. The same point is stored as the
		// avatar's home location, which the swap and snap-back animations move to.
		PointF aLoc = getPointByLocation(player.getLocation());
		bgAvatar.setPosition(aLoc.x, aLoc.y);
		bgAvatar.setLocation(aLoc);

		// Add avatar to group player
		groupPlayer.add(bgAvatar);
		mScene.attachChild(bgAvatar);
		// Index 0 marks the table host, who gets a home icon.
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
			// On the right seat the icon sits just left of the avatar, at minus its own width.
			if (player.getLocation() == Location.Player_right) {
				sHome.setPosition(sHome.getWidth() * -1, 20);
			}
			sHome.setZIndex(100);
			bgAvatar.attachChild(sHome);
			bgAvatar.sortChildren();

			// Only the local player, when seated as host outside a game, turns arranging on. Their
			// own avatar is then removed from touch handling so they cannot drag or kick
			// themselves. checkAvatar is one shared flag, so whichever index-0 player is processed
			// last decides its value.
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
	 * Seat dragging is set up only when at least three players are present. The avatar in the down
	 * seat is never made draggable.
	 */
	private void inittChangePlayers() {
		findPlayerById(myId);
		if (players.size() >= 3) {
			for (Player p : players) {
				initChangeFPlayer(p);
			}
		}
	}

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
						// While dragging, the avatar is centred horizontally on the finger with
						// its bottom edge at the finger.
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
	 * Drop rule: the dragged avatar swaps with the first other non-down avatar whose top-left
	 * corner is within 50 px on both axes. For example, (100,200) against (140,230) gives gaps of
	 * 40 and 30, so they swap. If nothing is close enough, the avatar slides back to its own
	 * stored location.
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
	 * Any location other than the four seats yields (0,0).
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
	 * Sends the player's sfs id as a single int under "d". The reply is parsed by onGetInfor.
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
	 * Fields must be read in exactly the order the server writes them: name, money as a double,
	 * three ints that are skipped, then level, ttId, sfsId and uType. Dropping or reordering any
	 * read shifts every later value.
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
	 * Same as removeListenerAva, but the info buttons are also disabled and hidden.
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
	 * The local player never gets a kick button.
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
						// The confirmation uses an Android view, so it is shown on the UI thread
						// rather than the engine thread that delivers the touch.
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
			// Unregistering first keeps the button from being registered twice when buttons are
			// rebuilt.
			mScene.unregisterTouchArea(icKick);
			mScene.registerTouchArea(icKick);
			bgAvatar.btnKick = icKick;
			icKick.setZIndex(9999);
		}
	}

	/**
	 * Every player, including the local one, gets an info button. On the right seat it is placed
	 * to the left of the avatar.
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
					// The info view is created on first use, before the request for that player's
					// details is sent.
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
	 * The OK listener is replaced on every call, so confirming kicks only the most recently chosen
	 * user.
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

	private void displayAva(final Sprite root, final String sUrl,
			final PointF postion, final int mWidth, final int mHeight) {

		// The avatar image is loaded on a separate thread. If the bitmap is null or any exception
		// occurs, no picture is attached and nothing is reported. With the (16,20) position used
		// above, the picture is drawn at (3,22) with a size of 86x83.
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
						Sprite ava = new Sprite(postion.x - 13,
								postion.y + 2, mWidth, mHeight,
								region, getVertexBufferObjectManager());
						ava.setZIndex(10);
						root.attachChild(ava);
						root.sortChildren();
					}
				} catch (Exception e) {
				}
			}
		};
		new Thread(tLoadAvatar).start();
	}

}
