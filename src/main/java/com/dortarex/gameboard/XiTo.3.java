package com.dortarex.gameboard;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.URLTextureSource;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.utils.Const;
import com.dortarex.xito.utils.JsonHelper;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import sfs2x.client.util.ByteArray;

public class XiTo extends SimpleBaseGameActivity implements ITouchEvent, ClickDetector.IClickDetectorListener,
		IOnSceneTouchListener, IUpdateTime, ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	private Scene mScene;
	private List<Player> mPlayers;
	private List<Player> mListSpector;

	private List<Sprite> mGroupAvatarMoichoi;
	private List<IEntity> mGroupAvatar;
	private List<IEntity> mGroupAvatarBlank;
	private List<IEntity> listThua;
	private List<IEntity> listUpBo;
	private boolean chauria = false;
	private boolean isNgoiXuong = false;
	private ExecutorService serviceThread;
	private HashMap<String, URLTextureSource> mAvatarMap;
	Font mMoneyFontTime;
	int myId;
	int sfsid_chuban;
	private int vitringoi;
	Text txt;
	double myMoney = 0;
	int doLech = 0;
	boolean meIn = false;
	boolean isPlaying = false;
	public boolean isChiabai = false;
	private Sprite sChiabai;
	private List<TienSprite> mSpriteMoneys;
	private Config mConfig;

	/**
	 * The order matters: onSetConfig must fill mConfig before isPlaying is read from it, and
	 * sfsid_chuban must be set before initPlaceForPlayer and the kick check use it.
	 */
	public void onPosition(ByteArray data) throws SFSException {
		resetGame();
		onSetConfig(data);
		if (!isNgoiXuong) {
			SoundManager.playSound(100);
		}
		isPlaying = mConfig.isPlaying;
		mPlayers = JsonHelper.getPlayerFromString(data, isPlaying);
		if (isPlaying) {
			if (txt == null) {
				txt = new Text(0, 0, mMoneyFontTime, "Xin vui lòng chờ ván chơi kết thúc!", 64,
						getVertexBufferObjectManager());
				txt.setPosition(CAMERA_WIDTH / 2 - txt.getWidth() / 2, CAMERA_HEIGHT / 2 - txt.getHeight());
				txt.setVisible(true);
				mScene.attachChild(txt);
			} else
				txt.setVisible(true);
		}
		// Being in the list is not enough: while a round is running the local player is treated as
		// a watcher, so no seat rotation is applied.
		if (findSelf(mPlayers) == -1 || isPlaying) {
			Log.e("ko tim thay myid", "ko tim thay myid");
			chauria = true;
		} else {
			meIn = true;
			myMoney = findPlayerById(myId).getMoney();
			Log.e("tim thay myid", "tim thay myid");
			int myIndex = findSelf(mPlayers);
			// findSelf returns the player's seat index (1..5), not the list position, so doLech
			// runs from 2 (seat 1) to -2 (seat 5).
			doLech = 3 - myIndex;
		}

		// The first player in the list is marked as table owner only after the local player has
		// sat down.
		if (mPlayers.size() > 0 && isNgoiXuong) {
			sfsid_chuban = mPlayers.get(0).getSfsId();
			mPlayers.get(0).setOwner(true);
		}
		if (mConfig != null && myId == mConfig.mIdStart && !mConfig.isPlaying) {
			HienThiNutChiaBai();
		}
		initPlaceForPlayer(meIn, doLech);
		initInforButton();
		// The kick button is offered only when someone besides the owner is at the table, and not
		// once dealing has started.
		if (mPlayers.size() > 1) {
			removeListenerAva();
			if (myId == sfsid_chuban && !isChiabai) {
				initKickButton();
			}
		}
	}

	/**
	 * The start button sprite is created once and reused; each call shows it again, recenters it
	 * and registers its touch area.
	 */
	private void HienThiNutChiaBai() {
		Point p = ResMgr.getInstance().getDemension("btn_start");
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
	 * Returns the seat index of the local player, or -1 when the list is null or has no entry with
	 * myId.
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

	/**
	 * Loads the avatar on serviceThread so network fetches do not block the caller. Textures are
	 * cached by URL in mAvatarMap; a failed fetch (null bitmap) falls back to the bundled avatar.
	 */
	private void displayAva(final Sprite root, final String url, final PointF position, final int mWidth,
			final int mHeight) {
		if (mAvatarMap == null)
			mAvatarMap = new HashMap<String, URLTextureSource>();
		Runnable loadAvatar = new Runnable() {

			@Override
			public void run() {
				try {
					URLTextureSource urlTextureAva = mAvatarMap.get(url);
					if (urlTextureAva == null) {
						urlTextureAva = new URLTextureSource(XiTo.this, url);
						try {
							mAvatarMap.put(url, urlTextureAva);
						} catch (Exception e) {
							return;
						}

					}
					if (urlTextureAva.mBitmap != null) {
						BitmapTextureAtlas texture = new BitmapTextureAtlas(getTextureManager(), 400,
								400, TextureOptions.BILINEAR);
						texture.load();
						ITextureRegion region = TextureRegionFactory.createFromSource(texture, urlTextureAva, 0, 0);
						// The picture sits 4 px inside the given position and uses z-index 10 so
						// sortChildren draws it above the frame's other children.
						Sprite ava = new Sprite(position.x + 4, position.y + 4, mWidth, mHeight, region,
								getVertexBufferObjectManager());
						ava.setZIndex(10);
						root.attachChild(ava);
						root.sortChildren();
					} else
						loadDefaultAva(root, position.x + 4, position.y + 4, mWidth, mHeight);
				} catch (Exception e) {
				}
			}
		};
		// If the executor rejects the task, the avatar is simply not shown.
		try {
			serviceThread.execute(loadAvatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the bundled avatar, resized to w x h with the same z-index as downloaded pictures.
	 */
	private void loadDefaultAva(Sprite root, float x, float y, int w, int h) {
		WeakReference<Sprite> ava = new WeakReference<Sprite>(
				ResMgr.getInstance().createSprite(null, this, "avatar", x, y, 1.0f));
		ava.get().setWidth(w);
		ava.get().setHeight(h);
		ava.get().setZIndex(10);
		root.attachChild(ava.get());
		root.sortChildren();
	}

	/**
	 * ngoi tracks seats 1..5; occupied seats are set to 0 and the rest get a blank "sit down"
	 * frame. A player index outside 1..5 throws here.
	 */
	private void initPlaceForPlayer(boolean meIn, int doLechIn) {
		Player p;
		int[] ngoi = new int[5];
		if (mPlayers != null) {
			removeAvatar();
			for (int i = 0; i < 5; i++) {
				ngoi[i] = i + 1;
			}
			// A seated local player sees the table rotated so they sit at seat 3; watchers see raw
			// server seats.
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
					ngoi[index - 1] = 0;
					Location location = getLocation(index);
					p.setLocation(location);
					initLocationPlayer1(p);
					// For the owner, the invite slot under each occupied (rotated) seat is hidden
					// and made untouchable.
					if (myId == sfsid_chuban) {
						mGroupAvatarMoichoi.get(mPlayers.get(i).getNewIndex() - 1).setVisible(false);
						mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(mPlayers.get(i).getNewIndex() - 1));
						mScene.setTouchAreaBindingOnActionDownEnabled(false);

					}
				}
			} else {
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

	/**
	 * Expects both avatar lists to hold five entries, as built by initPlayerAvatar.
	 */
	private void removeAvatar() {
		for (int i = 0; i < 5; i++) {
			removeSprite((IEntity) mGroupAvatar.get(i));
			removeSprite((IEntity) mGroupAvatarBlank.get(i));

		}
	}

	// Shifts a player's seat index by the offset that puts the local player at seat 3
	private int setIndexPlayer(Player p, int doLech) {
		int index = p.getIndex();
		if (doLech == 0)
			index = index + doLech;
		if (doLech == 2) {
			if (index <= 3)
				index = index + doLech;
			else
				index = index - 5 + doLech;
		}
		if (doLech == 1) {
			if (index <= 4)
				index = index + doLech;
			else
				index = index - 5 + doLech;
		}
		if (doLech == -1) {
			if (index == 2)
				index = index + doLech;
			else if (index == 1) {
				index = index + 5 + doLech;
			} else
				index = index + doLech;
		}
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

	/**
	 * Built only once; list slot i matches the seat order up_left, left, down, right, up_right
	 * used by the other per-seat lists.
	 */
	private void initBgTien() {
		if (mSpriteMoneys == null) {
			mSpriteMoneys = new ArrayList<TienSprite>();
			boolean isInitSpriteTien = false;
			if (isInitSpriteTien == false) {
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

	/**
	 * Loss markers use z-index 123 so they draw above the fold markers (120).
	 */
	private void initPlayerThua() {
		listThua = new ArrayList<IEntity>();
		Point p = ResMgr.getInstance().getDemension("player_frame");
		ITextureRegion sThuaTextureRegion = ResMgr.getInstance().getTextureRegion(XiTo.this, "xito_thua");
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
			sThua.setZIndex(123);
			mScene.sortChildren();
			listThua.add(sThua);
		}

	}

	/**
	 * listUpBo must already exist; this method only appends five hidden markers to it.
	 */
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

			xUpBo.setZIndex(120);
			mScene.attachChild(xUpBo);
			mScene.sortChildren();
			xUpBo.setVisible(false);
			listUpBo.add(xUpBo);
		}

	}

	/**
	 * List slot i is seat i + 1; each blank frame gets its own copy of the texture region.
	 */
	private void initPlayerAvatar() {
		mGroupAvatar = new ArrayList<IEntity>();
		mGroupAvatarBlank = new ArrayList<IEntity>();
		ITextureRegion avatarTextureRegion = ResMgr.getInstance().getTextureRegion(XiTo.this, "player_frame");
		ITextureRegion mpoAvatar = ResMgr.getInstance().getTextureRegion(XiTo.this, "xito_khung_den_ngoi_xuong");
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

			Sprite blankAvatar = new Sprite(pointF.x, pointF.y, mpoAvatar.deepCopy(),
					getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						setScale(1.1f);
					} else if (pSceneTouchEvent.isActionUp()) {
						// Remembers which seat was tapped. With no room config and nobody seated,
						// the tap opens room setup; otherwise the money dialog opens only if the
						// local player is not in the watcher list.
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
			Point p = ResMgr.getInstance().getDemension("xito_mui_ten_ngoi_xuong");
			// The arrow is centered inside the blank frame and scaled to 0.7.
			Sprite s = ResMgr.getInstance().createSprite(null, this, "xito_mui_ten_ngoi_xuong",
					(blankAvatar.getWidth() - p.x) / 2, (blankAvatar.getHeight() - p.y) / 2, 0.7f);
			blankAvatar.attachChild(s);
			mGroupAvatarBlank.add(blankAvatar);
			avatarSprite.setPosition(pointF.x, pointF.y);
			mGroupAvatar.add(avatarSprite);
		}
	}

	/**
	 * Used for watchers: fills the frame for the player's seat, removes that seat's blank frame
	 * and records the sfsId on the sprite.
	 */
	private void initLocationPlayer(Player player) {
		if (player != null) {
			int i = 0;
			AvatarSprite avatarSprite = null;
			Sprite blankAvatar = null;
			if (player.getLocation() == Location.player_up_left) {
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
				// Names longer than 9 characters are cut to the first 9.
				if (player.getName().length() > 9) {
					name = player.getName().substring(0, 9);
				} else {
					name = player.getName();
				}
				removeSprite(blankAvatar);
				avatarSprite.setSfsId(player.getSfsId());
				avatarSprite.updateAvatar(name, player.getMoney(), player.isOwner(), player.getExp());
				// The owner sees a kick control on every other player's frame.
				if (myId == sfsid_chuban && avatarSprite.getSfsId() != myId) {
					avatarSprite.setVisibleKick(true);
				}
				PointF posAva = new PointF(1.2f, 18);
				displayAva(avatarSprite, player.getUrlAvatar(), posAva, 81, 82);
				mScene.attachChild(avatarSprite);

			}

		}
	}

	/**
	 * Used for a seated local player: unlike initLocationPlayer it leaves blank frames and kick
	 * controls alone and does not set the sprite's sfsId.
	 */
	private void initLocationPlayer1(Player player) {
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

	/**
	 * i is 0-based here (seat i + 1): swaps the seat's player frame for the touchable blank frame.
	 */
	private void initPosition(int i) {
		Sprite avatarBlank = (Sprite) mGroupAvatarBlank.get(i);
		AvatarSprite avatarSprite = (AvatarSprite) mGroupAvatar.get(i);
		removeSprite(avatarSprite);
		mScene.attachChild(avatarBlank);
		mScene.registerTouchArea(avatarBlank);
	}

	/**
	 * Toasts must be shown from the UI thread, so the message is posted there.
	 */
	private void displayToast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(XiTo.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

}
