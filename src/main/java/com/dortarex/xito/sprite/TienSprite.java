/*
 * Shows a pile of money as a zero-sized rectangle holding two stacks of three chip sprites, a
 * frame sprite and a yellow money label. The constructor builds both stacks, which slide in from
 * the left, then the frame; setMoney fills the label. moveTien sends all six chips to a scene
 * point and hides them 1.5 s later. setVisibleT shows the frame and slides the chips back in. The
 * two lists keep the chips so these later animations can reach them by index, and onDestroy
 * disposes and detaches what was built.
 */
package com.dortarex.xito.sprite;

import android.content.Context;
import android.graphics.PointF;

import com.dortarex.couptt.debug.Debug;
import com.dortarex.tlmn.res.ResMgr;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class TienSprite extends Rectangle {
	private Context mContext;
	private Engine mEngine;
	public PointF location;
	private Sprite sLaCay;
	private Sprite sDo;
	private WeakReference<Sprite> sKhungtien;
	private List<IEntity> listSprite;
	private List<IEntity> listSprites;
	/**
	 * Groups digits in threes with no decimals, so a money value of 1234567.8 is shown as
	 * $1,234,568.
	 */
	NumberFormat format = new DecimalFormat("#,###,###,###");
	public Text mMoneyText;
	Font mMoneyFontTime;
	SimpleBaseGameActivity mBase;

	public TienSprite(Context context, Engine pEngine, float pX, float pY,
			VertexBufferObjectManager pVertexBufferObjectManager,
			SimpleBaseGameActivity base) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		mContext = context;
		mEngine = pEngine;
		mBase = base;
		listSprite = new ArrayList<IEntity>();
		listSprites = new ArrayList<IEntity>();
		// The chips are built before the frame; the frame's z-index of 2, followed by
		// sortChildren, draws it above them.
		initTien1(mBase);
		initKhungTien(
				base,
				ResMgr.getInstance().getTextureRegion(base,
						"xito_khung_den_tien"));
		mMoneyFontTime = GetFont(base, 12, Color.YELLOW_ARGB_PACKED_INT);
		mMoneyFontTime.load();

	}
	/**
	 * The label is created on the first call, with room for 64 characters, and reused afterwards.
	 * pY is not used, and the label is placed at 29,40 over the frame on every call.
	 */
	public void setMoney(SimpleBaseGameActivity base, double money,float pY) {
		if (mMoneyText == null) {
			mMoneyText = new Text(0, 0, mMoneyFontTime, "", 64,
					base.getVertexBufferObjectManager());
			attachChild(mMoneyText);
		}
		mMoneyText.setText("$" + format.format(money));
		mMoneyText.setPosition(29, 40);
		mMoneyText.setVisible(true);
	}

	public void removeText() {
		if (mMoneyText != null) {
			// The detach happens under the engine lock so it cannot overlap a frame being updated
			// or drawn. A later setMoney builds a new label.
			Engine.EngineLock engineLock = mBase.getEngine().getEngineLock();
			engineLock.lock();
			detachChild(mMoneyText);
			mMoneyText = null;
			engineLock.unlock();
		}
	}

	public void initKhungTien(SimpleBaseGameActivity base,
			ITextureRegion homeTextureRegion) {
		if (sKhungtien == null) {
			// The frame sits 35 below the rectangle's origin and uses a deep copy of the region.
			sKhungtien = new WeakReference<Sprite>(new Sprite(0, +35, homeTextureRegion.deepCopy(),
					base.getVertexBufferObjectManager()));
			sKhungtien.get().setVisible(true);
			sKhungtien.get().setZIndex(2);
			sKhungtien.get().setScale(0.69f);
			attachChild(sKhungtien.get());
			sortChildren();
		} else {
			// On a repeat call the existing frame is reset to visible, z-index 2 and scale 0.69,
			// and attached again.
			sKhungtien.get().setVisible(true);
			sKhungtien.get().setZIndex(2);
			sKhungtien.get().setScale(0.69f);
			attachChild(sKhungtien.get());
			sortChildren();
		}

	}

	public void initTien1(SimpleBaseGameActivity base) {
		initDo(base, 3);
		initLaCay(base, 3);
	}

	public void initLaCay(SimpleBaseGameActivity base, int money) {
		// sLaCay keeps only the last chip created, so a non-null value means this stack is already
		// built and the call does nothing.
		if (sLaCay == null) {
			int y = -2;
			for (int i = 0; i < money; i++) {
				// Each chip ends 4 above the previous one. With money 3 the chips slide from
				// -20,-20 to x 38 and y -6, -10 and -14.
				y += -4;
				sLaCay = (ResMgr.getInstance().createSprite(null, base,
						"xito_la_cay", 0, 0, 0.4f));
				attachChild(sLaCay);
				listSprite.add(sLaCay);
				sLaCay.setScale(0.4f);
				MoveModifier moveAnimation = new MoveModifier(0.3f, -20, 38,
						-20, y);
				sLaCay.registerEntityModifier(moveAnimation);
				sLaCay.setVisible(true);
			}
		} else {
			return;
		}
	}

	public void initDo(SimpleBaseGameActivity base, int money) {
		// Same stacking as initLaCay, but each chip slides from -5,-5 to x 18 and is kept in
		// listSprites.
		if (sDo == null) {
			int y = -2;
			for (int i = 0; i < money; i++) {
				y += -4;
				sDo = (ResMgr.getInstance().createSprite(null, base, "xito_do",
						0, 0, 0.4f));
				attachChild(sDo);
				listSprites.add(sDo);
				sDo.setScale(0.4f);
				MoveModifier moveAnimation = new MoveModifier(0.3f, -5, 18, -5,
						y);
				sDo.registerEntityModifier(moveAnimation);
				sDo.setVisible(true);
			}
		} else {
			return;
		}
	}

	/**
	 * After 1.5 s the entity is hidden, not detached, so setVisibleT can show it again.
	 */
	public void delay(final IEntity s) {
		DelayModifier dMod = new DelayModifier(1.5f);
		dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				s.setVisible(false);
			}
		});
		s.registerEntityModifier(dMod);
	}

	public void moveTien(float x, float y) {
		// The target is given in scene coordinates and converted into this rectangle's local
		// space, where the chips move.
		float[] p = convertSceneToLocalCoordinates(x, y);
		int z;
		if (listSprite != null) {
			z = -2;
			// Indexes 0 to 2 directly, so each list must hold at least three chips, as the
			// constructor builds. The first stack starts at x 0 and y -7, -12, -17; the second
			// starts at y -9, -14, -19. All chips reach the target after 1.1 s, before the hide at
			// 1.5 s.
			for (int i = 0; i < 3; i++) {
				z -= 5;
				MoveModifier moveAnimation = new MoveModifier(1.1f, 0, p[0], z,
						p[1]);
				listSprite.get(i).registerEntityModifier(moveAnimation);
				delay(listSprite.get(i));
			}
		}
		if (listSprites != null) {
			z = -4;
			for (int i = 0; i < 3; i++) {
				z -= 5;
				MoveModifier moveAnimation = new MoveModifier(1.1f, 0, p[0], z,
						p[1]);
				listSprites.get(i).registerEntityModifier(moveAnimation);
				delay(listSprites.get(i));
			}
		}

	}

	/**
	 * Hides only the frame and the label; the chips keep their current state.
	 */
	public void setVisible() {
		if (sKhungtien != null)
			sKhungtien.get().setVisible(false);
		if(mMoneyText != null)
		mMoneyText.setVisible(false);
	}

	/**
	 * Slides both stacks in over 1 s to y -6, -10 and -14. listSprite chips end at x 18 and
	 * listSprites chips at x 38, the reverse of the x each stack reached at construction.
	 */
	public void setVisibleT() {
		sKhungtien.get().setVisible(true);
		int y = -2;
		for (int i = 0; i < 3; i++) {
			y += -4;
			MoveModifier moveAnimation = new MoveModifier(1.0f, -20, 18, -20,
					y);
			listSprite.get(i).registerEntityModifier(moveAnimation);
			listSprite.get(i).setVisible(true);
			MoveModifier moveAnimations = new MoveModifier(1.0f, -20, 38, -20,
					y);
			listSprites.get(i).registerEntityModifier(moveAnimations);
			listSprites.get(i).setVisible(true);
		}
	}

	/**
	 * Loads aria.ttf from the assets into a 256x256 bilinear atlas, antialiased, at the given size
	 * and color. Any exception is swallowed and null is returned.
	 */
	private Font GetFont(SimpleBaseGameActivity base, int size, int color) {
		Font op = null;
		try {
			ITexture FontTexture = new BitmapTextureAtlas(
					base.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
			op = FontFactory.createFromAsset(base.getFontManager(), FontTexture,
					base.getAssets(), "aria.ttf", size, true, color);
			op.load();
		} catch (Exception ex) {

		}
		return op;
	}

	public void removeSprite(final IEntity sprite) {
		if (mEngine != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			{
				engineLock.lock();
				{
					try {
						// Entities without a parent are skipped. Sprites are unregistered as touch
						// areas of the engine's current scene before they are detached.
						if (sprite != null && sprite.getParent() != null) {
							if (sprite instanceof Sprite) {
								mBase.getEngine().getScene()
										.unregisterTouchArea((Sprite) sprite);
							}
							sprite.getParent().detachChild(sprite);
						}
					} catch (Exception e) {
						Debug.e("BaseGame", "removeSprite.....................");
					}
				}
				engineLock.unlock();
			}
		}
	}

	private void removeGroup(List<IEntity> group) {
		if (group != null && mEngine != null) {
			Engine.EngineLock engineLock = mEngine.getEngineLock();
			// The engine lock is held across the whole loop while removeSprite takes it again for
			// each entity; the list is emptied afterwards.
			engineLock.lock();
			{
				for (IEntity sprite : group) {
					removeSprite(sprite);
				}
				engineLock.unlock();
			}
			group.clear();
		}
	}

	/**
	 * First disposes the last chip of each stack and the frame. Then it detaches every chip in
	 * both lists and clears the lists.
	 */
	public void onDestroy() {
		if (sLaCay != null) {
			sLaCay.dispose();
			sLaCay = null;
		}
		if (sDo != null) {
			sDo.dispose();
			sDo = null;
		}
		if (sKhungtien != null) {
			sKhungtien.get().dispose();
			sKhungtien = null;
		}
		if (listSprite != null) {
			removeGroup(listSprite);
		}
		if (listSprites != null) {
			removeGroup(listSprites);
		}
	}

}
