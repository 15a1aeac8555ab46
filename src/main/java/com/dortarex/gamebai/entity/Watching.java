/*
 * Draws a border of width thick around a w by h area as nine sprites cut from one image asset, and
 * shrinks them away one after another so the border empties over a given time. init builds the
 * segments and one Params record per segment into two vectors that stay index-aligned.
 * setCountTime turns the total time into a per-pixel rate, gives each segment its duration and
 * calls running, which chains the segments through each modifier's finish callback using index and
 * count. reset and stop restore the full border; removeParent and onDestroy release it.
 */
package com.dortarex.gamebai.entity;

import java.util.Vector;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class Watching {
	private String resName = "";
	private int w = 0;
	private int h = 0;
	private int thick = 0;
	private Sprite watching = null;
	/**
	 * Segment sprites in the order they shrink; entry i pairs with paramsList entry i, and reset
	 * and running rely on that pairing.
	 */
	private Vector<SpriteWatch> lines = new Vector<SpriteWatch>();
	private Vector<Params> paramsList = new Vector<Watching.Params>();
	/**
	 * Every atlas that getTexture loaded, one per segment, kept so onDestroy can unload them.
	 */
	private Vector<BitmapTextureAtlas> textures = new Vector<BitmapTextureAtlas>();
	private BaseGameActivity parent;
	/**
	 * index is the next segment running() will start; count is how many segments are shrinking
	 * now, which stays at most one because running() starts a segment only when count is 0 or
	 * less.
	 */
	private int index = 0, count = 0;

	public Watching(BaseGameActivity parent, String resName, int w, int h,
			int pX, int pY, int thick) {
		super();
		this.w = w;
		this.h = h;
		this.parent = parent;
		this.resName = resName;
		this.thick = thick;
		// init must come first because it creates watching, which the next line moves together
		// with all attached segments.
		init();
		watching.setPosition(pX, pY);
	}

	private void init() {

		// The container is a 0 by 0 sprite; segment positions are relative to it, so moving it
		// moves the whole border.
		watching = createSpriteEmpty();
		// Segment 1 of 9 is the y = 0 edge from x = w/2 to w - thick; its pivot is at centerX =
		// fromW, so the end at w/2 recedes toward w - thick.
		Params params = new Params();
		params.fromX = w / 2;
		params.fromY = 0;
		params.fromW = w / 2 - thick;
		params.fromH = thick;
		params.toH = params.fromH;
		params.toW = 0;
		params.centerX = params.fromW;
		params.centerY = 0;
		ITextureRegion pTextureRegion = getTextureRegion(params.fromX,
				params.fromY, params.fromW, params.fromH);
		SpriteWatch line = createSprite(pTextureRegion, params.fromX,
				params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 2 is the corner at x = w - thick, y = 0; its height goes to 0 about y = fromH,
		// the side touching segment 3.
		params = new Params();
		params.fromX = w - thick;
		params.fromY = 0;
		params.fromW = thick;
		params.fromH = thick;
		params.toW = params.fromW;
		params.toH = 0;
		params.centerX = params.fromW;
		params.centerY = params.fromH;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 3 is the x = w - thick edge between the corners, shrinking toward its y = h -
		// thick end; its height h - 2*thick must be positive.
		params = new Params();
		params.fromX = w - thick;
		params.fromY = thick;
		params.fromW = thick;
		params.fromH = h - thick * 2;
		params.toW = params.fromW;
		params.toH = 0;
		params.centerX = params.fromW;
		params.centerY = params.fromH;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 4 is the corner at x = w - thick, y = h - thick; its width shrinks toward its x
		// = w - thick side.
		params = new Params();
		params.fromX = w - thick;
		params.fromY = h - thick;
		params.fromW = thick;
		params.fromH = thick;
		params.toH = params.fromH;
		params.toW = 0;
		params.centerX = 0;
		params.centerY = 0;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 5 is the y = h - thick edge, shrinking toward x = thick; it needs w > 2*thick.
		params = new Params();
		params.fromX = thick;
		params.fromY = h - thick;
		params.fromW = w - thick * 2;
		params.fromH = thick;
		params.toH = params.fromH;
		params.toW = 0;
		params.centerX = 0;
		params.centerY = 0;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 6 is the corner at x = 0, y = h - thick; its height shrinks toward its y = h -
		// thick side.
		params = new Params();
		params.fromX = 0;
		params.fromY = h - thick;
		params.fromW = thick;
		params.fromH = thick;
		params.toW = params.fromW;
		params.toH = 0;
		params.centerX = 0;
		params.centerY = 0;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 7 is the x = 0 edge, shrinking toward y = thick.
		params = new Params();
		params.fromX = 0;
		params.fromY = thick;
		params.fromW = thick;
		params.fromH = h - thick * 2;
		params.toW = params.fromW;
		params.toH = 0;
		params.centerX = 0;
		params.centerY = 0;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 8 is the corner at the origin; its width shrinks toward x = thick.
		params = new Params();
		params.fromX = 0;
		params.fromY = 0;
		params.fromW = thick;
		params.fromH = thick;
		params.toH = params.fromH;
		params.toW = 0;
		params.centerX = params.fromW;
		params.centerY = 0;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);

		// Segment 9 is the y = 0 edge from x = thick to w/2 and shrinks toward w/2, where segment
		// 1 began, which closes the loop; w/2 - thick must be positive.
		params = new Params();
		params.fromX = thick;
		params.fromY = 0;
		params.fromW = w / 2 - thick;
		params.fromH = thick;
		params.toH = params.fromH;
		params.toW = 0;
		params.centerX = params.fromW;
		params.centerY = 0;
		pTextureRegion = getTextureRegion(params.fromX, params.fromY,
				params.fromW, params.fromH);
		line = createSprite(pTextureRegion, params.fromX, params.fromY);
		watching.attachChild(line);
		lines.add(line);
		paramsList.add(params);
	}

	/**
	 * Returns every segment to full size and its original position and rewinds the chain to
	 * segment 1. Modifiers are cleared first, so a segment still shrinking is dropped and its
	 * finish callback cannot advance the old chain. duration stays 0 until setCountTime sets it
	 * again.
	 */
	private void reset() {
		index = 0;
		count = 0;
		for (int i = 0; i < lines.size(); i++) {
			try {
				Sprite line = lines.get(i);
				Params param = paramsList.get(i);
				line.clearEntityModifiers();
				param.duration = 0;
				line.setScaleX(1.0f);
				line.setScaleY(1.0f);
				line.setPosition(param.fromX, param.fromY);
				line.setVisible(true);
			} catch (Exception e) {
			}
		}
	}

	public void setVisible(boolean isVisible) {
		watching.setVisible(isVisible);
	}

	public void setPosition(float pX, float pY) {
		watching.setPosition(pX, pY);
	}

	/**
	 * Leaves the full border in place but hidden; setCountTime makes it visible again.
	 */
	public void stop() {
		reset();
		if (watching != null)
			watching.setVisible(false);
	}

	/**
	 * Called once, after running() has gone past the last segment.
	 */
	public void finishRunning() {
	}

	/**
	 * Starts the border countdown animation lasting the given time.
	 * 
	 * @param timeTurn
	 */
	public void setCountTime(int timeTurn) {
		// Resetting first cancels a countdown already under way instead of overlapping it.
		reset();
		watching.setVisible(true);
		// Seconds per pixel of perimeter. Example: w=200, h=100, timeTurn=30 gives 30/600 = 0.05.
		// The nine segments total 2(w+h) - 4*thick pixels, so that is the divisor that makes
		// the whole run take timeTurn.
		float deltaTime = timeTurn / (float) ((w + h) * 2 - 4 * thick);
		for (int i = 0; i < paramsList.size(); i++) {
			paramsList.get(i).setDuration(deltaTime);
		}
		running();
	}

	/**
	 * Starts the next segment only when none is active. That segment's modifier, once it ends at
	 * zero scale, lowers count and calls running() again. The segments therefore play one after
	 * another without a timer.
	 */
	private void running() {
		if (count <= 0) {
			if (index >= lines.size()) {
				finishRunning();
			} else {
				Sprite line = lines.get(index);
				Params params = paramsList.get(index);
				ScaleAtModifier scale = new ScaleAtModifier(params.duration,
						1.0f, params.toScaleX, 1.0f, params.toScaleY,
						params.centerX, params.centerY) {
					@Override
					protected void onModifierFinished(IEntity pItem) {
						// Every segment has one target scale of 0, so only a segment that actually
						// reached zero size moves the chain on.
						if (pItem.getScaleX() == 0 || pItem.getScaleY() == 0) {
							if (count > 0) {
								count--;
							}
							running();
						}
					}
				};
				line.registerEntityModifier(scale);
				// Both counters change right after registration, so the callback later sees count
				// at 1 and drops it to 0 before calling running().
				index++;
				count++;
			}
		}

	}

	/**
	 * z-index 1000 followed by sortChildren draws the border above siblings with a lower z-index;
	 * the HUD overload attaches it without reordering.
	 */
	public void addParent(Entity parent) {
		parent.attachChild(watching);
		watching.setZIndex(1000);
		parent.sortChildren();
	}

	public void addParent(HUD hud) {
		hud.attachChild(watching);
	}

	/**
	 * Detaches while holding the engine lock so the update thread never walks the child list as it
	 * changes. watching becomes null, so setVisible, setPosition and setCountTime must not be
	 * called afterwards.
	 */
	public void removeParent(Engine mEngine) {
		Engine.EngineLock engineLock = mEngine.getEngineLock();
		engineLock.lock();
		try {
			if (watching != null && watching.getParent() != null) {
				watching.getParent().detachChild(watching);
				watching = null;
			}

		} catch (Exception e) {
		}
		engineLock.unlock();
	}

	private SpriteWatch createSprite(ITextureRegion pTextureRegion, float posX,
			float posY) {
		SpriteWatch sprite = new SpriteWatch(posX, posY, pTextureRegion,
				parent.getVertexBufferObjectManager());
		return sprite;
	}

	/**
	 * Each call loads the whole asset from gfx/ into a new w by h atlas, so every segment has its
	 * own copy; the atlas is recorded for onDestroy. Any failure returns null.
	 */
	private BitmapTextureAtlas getTexture() {
		BitmapTextureAtlas mBitmapTextureAtlas;
		try {
			BitmapTextureAtlasTextureRegionFactory
					.setAssetBasePath("gfx/");
			mBitmapTextureAtlas = new BitmapTextureAtlas(
					parent.getTextureManager(), w, h,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					mBitmapTextureAtlas, parent, resName, 0, 0);
			mBitmapTextureAtlas.load();
			textures.add(mBitmapTextureAtlas);
		} catch (Exception e) {
			mBitmapTextureAtlas = null;
		}
		return mBitmapTextureAtlas;
	}

	/**
	 * Cuts out the same rectangle the segment occupies in the container, so each piece shows the
	 * matching part of the border artwork; returns null if the atlas or the extraction failed.
	 */
	private ITextureRegion getTextureRegion(int pX, int pY, int pW, int pH) {
		final BitmapTextureAtlas texture = getTexture();
		if (texture != null)
			try {
				ITextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture,
						pX, pY, pW, pH);
				return textureRegion.deepCopy();
			} catch (Exception e) {
			}
		return null;

	}

	private Sprite createSpriteEmpty() {
		final BitmapTextureAtlas texture = new BitmapTextureAtlas(
				parent.getTextureManager(), 0, 0,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion pTextureRegion = TextureRegionFactory
				.extractFromTexture(texture);
		return new Sprite(0, 0, pTextureRegion,
				parent.getVertexBufferObjectManager());
	}

	/**
	 * Geometry and timing of one segment: from* is its rectangle in both the container and the
	 * image, to* is its final size, and center* is the scale pivot in sprite-local pixels.
	 */
	public class Params {
		public int fromX, fromY, fromW, fromH, toW, toH;
		public float duration, toScaleX, toScaleY, centerX, centerY;

		public Params() {
			this.fromX = 0;
			this.fromY = 0;
			this.fromW = 0;
			this.fromH = 0;
			this.toW = 0;
			this.toH = 0;
			this.duration = 0;
			this.toScaleX = 1.0f;
			this.toScaleY = 1.0f;
			this.centerX = 0;
			this.centerY = 0;
		}

		/**
		 * Each to* is either 0 or equal to its from*, so each target scale is 0 or 1. Duration
		 * follows the longer side: at 0.05 s per pixel, a 10 by 10 corner takes 0.5 s and an
		 * 80-pixel-tall side takes 4 s.
		 */
		public void setDuration(float deltaTime) {
			toScaleX = toW / (float) fromW;
			toScaleY = toH / (float) fromH;

			if (fromH > fromW) {
				this.duration = fromH * deltaTime;
			} else {
				this.duration = fromW * deltaTime;
			}
		}
	}

	/**
	 * Unloads every atlas that getTexture made and drops all references; the object cannot be used
	 * after this.
	 */
	public void onDestroy() {
		stop();
		for (BitmapTextureAtlas texture : textures) {
			texture.unload();
		}
		textures.clear();
		parent = null;
		resName = "";
		lines = null;
		paramsList = null;
		watching = null;
		w = 0;
		h = 0;
		index = 0;
	}
}
