/*
 * An AndEngine sprite for a player seat that shows a money label and a name label as children,
 * plus optional child icons held through weak references. The constructor taking an activity loads
 * fonts from ResMgr and creates both labels. updateAvatar, setMoney and updateMoney then rewrite
 * the labels. updateAvatar first detaches the old home and star icons under the engine lock, then
 * may attach a new home icon. It also maps experience to a level and a level to a star count, and
 * onDestroy disposes the buttons and drops its references.
 */
package com.dortarex.xito.sprite;

import android.graphics.Point;
import android.graphics.PointF;

import com.dortarex.tlmn.res.ResMgr;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class AvatarSprite extends Sprite {

	private Sprite btnKick;
	private Sprite btnInfo;
	public WeakReference<Sprite> iconKick;
	public WeakReference<Sprite> iconHome;
	public WeakReference<Sprite> star;

	private Text mNameText;
	private Font mMoneyFontTime;
	private Text mMoneyText;
	private SimpleBaseGameActivity mActivity;
	private boolean isChoiced;
	public boolean isTouch;
	public boolean isMove;
	public boolean isClick;
	public PointF location;

	public String name;
	private int sfsId;

	/**
	 * This constructor sets no activity, fonts or labels, yet updateAvatar, setMoney and
	 * updateMoney use mActivity or mMoneyText, so those need an instance built with the other
	 * constructor.
	 */
	public AvatarSprite(final float pX, final float pY, final float pWidth,
			final float pHeight, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public AvatarSprite(final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			SimpleBaseGameActivity base) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
		mActivity = base;
		mMoneyFontTime = ResMgr.getInstance().getFont(mActivity,
				"myriad_pro_bold.otf", 12, Color.YELLOW_ARGB_PACKED_INT);
		// Both labels start empty with room for up to 64 characters and are attached as children
		// so they move with the avatar.
		if (mMoneyText == null) {
			mMoneyText = new Text(0, 0, mMoneyFontTime, "", 64,
					base.getVertexBufferObjectManager());
			this.attachChild(mMoneyText);
		}

		if (mNameText == null) {
			mNameText = new Text(0, 0, ResMgr.getInstance().getFont(mActivity,
					"myriad_pro_bold.otf", 12, Color.WHITE_ARGB_PACKED_INT),
					"", 64, base.getVertexBufferObjectManager());
			this.attachChild(mNameText);
		}
	}

	/**
	 * Rewrites both labels, then adds a home icon only for the local player.
	 */
	public void updateAvatar(String name, double m, boolean isMe, double rank) {
		// Detaches the previous home and star icons first, so repeated calls do not leave earlier
		// icons attached.
		removeText();
		DecimalFormat formatter = new DecimalFormat("#,###,###,###");
		mMoneyText.setText("$" + formatter.format(m));
		// Centres the money text horizontally 3 px above the bottom edge; for example, an avatar
		// 100 wide and a text 40 wide give x = 30.
		mMoneyText.setPosition(
				(getWidth() - mMoneyText.getWidth()) / 2,
				getHeight() - mMoneyText.getHeight() - 3);
		mMoneyText.setVisible(true);
		mNameText.setText(name);
		mNameText.setPosition(10f, 2.7f);
		mNameText.setVisible(true);

		if (isMe) {
			// The home icon sits 25 px left of the x size of the player_frame dimension, 15 px
			// down, with z-index 100, so sortChildren puts it above the labels, which keep the
			// default z-index.
			Point p = ResMgr.getInstance().getDemension("player_frame");

			ITextureRegion homeTextureRegion = ResMgr.getInstance().getTextureRegion(mActivity, "ic_home");
			// A local strong reference holds the new sprite until attachChild. After that, the
			// parent's child list keeps it alive.
			final Sprite home = new Sprite(p.x - 25, 15,
					homeTextureRegion.deepCopy(), mActivity
							.getVertexBufferObjectManager());
			iconHome = new WeakReference<Sprite>(home);
			home.setVisible(true);
			home.setZIndex(100);
			attachChild(home);
			sortChildren();
		}
	}

	/**
	 * Requires iconKick to be set and its sprite still reachable; otherwise this call dereferences
	 * null.
	 */
	public void setVisibleKick(boolean isVisible) {
		iconKick.get().setVisible(isVisible);
	}

	private void removeText() {
		// Detaching under the engine lock keeps these child-list changes from overlapping the
		// engine's update and draw pass.
		final Engine.EngineLock engineLock = mActivity.getEngine().getEngineLock();
		engineLock.lock();
		if (iconHome != null) {
			detachChild(iconHome.get());
			// Clearing the reference makes later get() calls return null even if the sprite object
			// is still alive elsewhere.
			iconHome.clear();
		}
		if (star != null) {
			detachChild(star.get());
			star.clear();
		}
		engineLock.unlock();
	}

	/**
	 * Sets the money text and its vertical position to y while keeping it centred horizontally.
	 */
	public void setMoney(SimpleBaseGameActivity base, double m, float y) {
		DecimalFormat formatter = new DecimalFormat("#,###,###,###");
		mMoneyText.setText("$" + formatter.format(m));
		mMoneyText.setPosition((getWidth() - mMoneyText.getWidth()) / 2, y);
		mMoneyText.setVisible(true);
	}

	public int initStar(int lv) {
		 // (lv + 1) % 10 / 2 is computed in integer arithmetic before Math.ceil, then limited to
		 // 1..5. Example: lv 6 gives 7 / 2 = 3 stars; lv 9 gives 0, raised to 1.
		 int num = (int) Math.ceil((lv+1) % 10 / 2);
		if (num < 1) {
			num = 1;
		}
		if (num > 5) {
			num = 5;
		}
		return num;
	}

	/**
	 * Walks upward through exp thresholds, where each level covers the range above the previous
	 * bound up to and including its own. Example: exp 150 gives level 2, exp 0 or below gives 1,
	 * and exp 3000000 gives 32.
	 */
	public int getLevelFromExp(int exp) {
		// covers 1560000 < exp <= 1800000
		int level = 29;

		if (exp <= 100) { // 1
			level = 1;
		} else if (exp > 100 && exp <= 200) {
			level = 2;
		} else if (exp > 200 && exp <= 500) {
			level = 3;
		} else if (exp > 500 && exp <= 1000) {
			level = 4;
		} else if (exp > 1000 && exp <= 2000) { // 5
			level = 5;
		} else if (exp > 2000 && exp <= 4000) {
			level = 6;
		} else if (exp > 4000 && exp <= 8000) {
			level = 7;
		} else if (exp > 8000 && exp <= 13000) {
			level = 8;
		} else if (exp > 13000 && exp <= 20000) {
			level = 9;
		} else if (exp > 20000 && exp <= 30000) { // 10
			level = 10;
		} else if (exp > 30000 && exp <= 45000) {
			level = 11;
		} else if (exp > 45000 && exp <= 60000) {
			level = 12;
		} else if (exp > 60000 && exp <= 80000) {
			level = 13;
		} else if (exp > 80000 && exp <= 100000) {
			level = 14;
		} else if (exp > 100000 && exp <= 130000) { //15
			level = 15;
		} else if (exp > 130000 && exp <= 160000) {
			level = 16;
		} else if (exp > 160000 && exp <= 200000) {
			level = 17;
		} else if (exp > 200000 && exp <= 250000) {
			level = 18;
		} else if (exp > 250000 && exp <= 300000) {
			level = 19;
		} else if (exp > 300000 && exp <= 360000) { // 20
			level = 20;
		} else if (exp > 360000 && exp <= 440000) {
			level = 21;
		} else if (exp > 440000 && exp <= 540000) {
			level = 22;
		} else if (exp > 540000 && exp <= 660000) {
			level = 23;
		} else if (exp > 660000 && exp <= 800000) {
			level = 24;
		} else if (exp > 800000 && exp <= 960000) { // 25
			level = 25;
		} else if (exp <= 1140000) {
			level = 26;
		} else if (exp <= 1340000) {
			level = 27;
		} else if (exp <= 1560000) {
			level = 28;
		} else if (exp > 1800000) {
			if (exp <= 2100000) { // 30
				level = 30;
			} else if (exp <= 2500000) {
				level = 31;
			} else if (exp <= 3100000) {
				level = 32;
			} else if (exp <= 3800000) {
				level = 33;
			} else if (exp <= 4800000) {
				level = 34;
			} else if (exp <= 6300000) { // 35
				level = 35;
			} else if (exp <= 8000000) {
				level = 36;
			} else if (exp <= 10000000) {
				level = 37;
			} else if (exp <= 13000000) {
				level = 38;
			} else if (exp <= 17000000) {
				level = 39;
			} else if (exp <= 23000000) { // 40
				level = 40;
			} else if (exp <= 30000000) {
				level = 41;
			} else if (exp <= 40000000) {
				level = 42;
			} else if (exp <= 55000000) {
				level = 43;
			} else if (exp <= 72000000) {
				level = 44;
			} else if (exp <= 92000000) { // 45
				level = 45;
			} else if (exp <= 122000000) {
				level = 46;
			} else if (exp <= 162000000) {
				level = 47;
			} else if (exp <= 222000000) {
				level = 48;
			} else if (exp <= 292000000) {
				level = 49;
			} else if (exp > 292000000) { // 50
				level = 50;
			}
		}
		return level;
	}

	/**
	 * Attaches a home icon at (0, 30) with z-index 50 without detaching an existing one; later,
	 * removeText only detaches the icon held in iconHome.
	 */
	public void initHome(SimpleBaseGameActivity base,
			ITextureRegion homeTextureRegion) {
		iconHome = new WeakReference<Sprite>(new Sprite(0f, 30,
				homeTextureRegion.deepCopy(), base
						.getVertexBufferObjectManager()));
		iconHome.get().setVisible(true);
		iconHome.get().setZIndex(50);
		attachChild(iconHome.get());
		sortChildren();
	}

	/**
	 * Keeps the label's current y and only recentres x for the new text width, so it depends on an
	 * earlier updateAvatar or setMoney having set y.
	 */
	public void updateMoney(double m) {
		DecimalFormat formatter = new DecimalFormat("#,###,###,###");
		mMoneyText.setText("$" + formatter.format(m));
		mMoneyText.setPosition((getWidth() - mMoneyText.getWidth()) / 2,
				mMoneyText.getY());
		mMoneyText.setVisible(true);
	}

	public Text getText() {
		return mMoneyText;
	}
	
	public Text getTextName() {
		return mNameText;
	}

	/**
	 * Swaps only the money label reference; the old Text stays attached, and the new one is not
	 * attached here.
	 */
	public void setText(Text sprite) {
		this.mMoneyText = sprite;
	}

	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}

	public boolean isTouch() {
		return isTouch;
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public PointF getLocation() {
		return location;
	}

	public void setLocation(PointF location) {
		this.location = location;
	}

	public int getSfsId() {
		return sfsId;
	}

	public void setSfsId(int sfsId) {
		this.sfsId = sfsId;
	}

	public Sprite getBtnKick() {
		return btnKick;
	}

	public void setBtnKick(Sprite btnKick) {
		this.btnKick = btnKick;
	}

	/**
	 * Disposes only the kick and info buttons; labels and icons are just dereferenced, not
	 * detached or disposed, so update methods must not run afterward.
	 */
	public void onDestroy() {
		if (btnKick != null) {
			btnKick.dispose();
			btnKick = null;
		}
		if (btnInfo != null) {
			btnInfo.dispose();
			btnInfo = null;
		}
		
		if (iconHome != null) {
			iconHome = null;
		}
		if (star != null) {
			star = null;
		}
		if (mMoneyText != null) {
			mMoneyText = null;
		}
		if(mNameText != null){
			mNameText = null;
		}
		mActivity = null;
	}

	public Sprite getBtnInfo() {
		return btnInfo;
	}

	public void setBtnInfo(Sprite btnInfo) {
		this.btnInfo = btnInfo;
	}
}
