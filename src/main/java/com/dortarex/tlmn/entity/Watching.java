/*
 * Draws a rectangular frame cut from the image asset resName and shrinks it away segment by
 * segment as a countdown. init() slices the frame into nine sprites, each with a Params record.
 * Together the nine run clockwise from the top center back to it, and all are children of one
 * empty container sprite. setCountTime() spreads the given time over the frame's perimeter in
 * pixels, then running() chains one ScaleAtModifier per segment. Each finished modifier starts the
 * next, so only one segment shrinks at a time. reset() restores the whole frame before each
 * countdown, and the addParent/removeParent methods place the container in a scene or HUD.
 */
package com.dortarex.tlmn.entity;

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
	private String 			resName = "";
	/**
	 * w and h size both the frame and the texture atlas loaded from resName, and thick is the
	 * border width. Lengths such as w / 2 - thick and h - thick * 2 stay positive only while thick
	 * is below half of w and h.
	 */
	private int w = 0, h = 0, thick = 0;
	private Sprite 			watching = null;
	private Vector<SpriteWatch>	lines = new Vector<SpriteWatch>();
	private Vector<Params> 	paramsList = new Vector<Params>();
	/**
	 * index is the next segment to animate, and count is how many modifiers are in flight, which
	 * running() holds at 0 or 1.
	 */
	private int               index = 0;
	private int               count = 0;
	private BaseGameActivity  parent;
	public Watching(BaseGameActivity activity, String res, int w, int h, int posX, int posY, int thick) {
		this.w = w;
		this.h = h;
		this.parent = activity;
		resName = res;
		this.thick = thick;
		init();
		watching.setPosition(posX, posY);
	}

	// Border segments, clockwise from the top center back to it
	private void init() {
		// Segment sprites are children of this container, so their positions are offsets from the
		// point passed to the constructor or setPosition().
		watching = createSpriteEmpty();
		
		Params p = new Params();
		p.fromX = w / 2;
		p.fromY = 0;
		p.fromW = w / 2 - thick;
		p.fromH = thick;
		p.toH = p.fromH;
		p.toW = 0;
		p.centerX = p.fromW;
		p.centerY = 0;
		// Each segment shows the sub-rectangle of the image that it covers. centerX/centerY pick
		// the point that stays fixed while it shrinks, here the right end, so this half of the top
		// edge retreats toward the top-right corner.
		ITextureRegion tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		SpriteWatch s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);
		
		// The top-right corner and the right edge below it collapse in height, anchored at their
		// bottom edge, so they vanish downward.
		p = new Params();
		p.fromX = w - thick;
		p.fromY = 0;
		p.fromW = thick;
		p.fromH = thick;
		p.toW = p.fromW;
		p.toH = 0;
		p.centerX = p.fromW;
		p.centerY = p.fromH;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);

		p = new Params();
		p.fromX = w - thick;
		p.fromY = thick;
		p.fromW = thick;
		p.fromH = h - thick * 2;
		p.toW = p.fromW;
		p.toH = 0;
		p.centerX = p.fromW;
		p.centerY = p.fromH;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);

		// The bottom-right corner and the bottom edge keep their height, lose their width and are
		// anchored at their left ends, so they vanish leftward.
		p = new Params();
		p.fromX = w - thick;
		p.fromY = h - thick;
		p.fromW = thick;
		p.fromH = thick;
		p.toH = p.fromH;
		p.toW = 0;
		p.centerX = 0;
		p.centerY = 0;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);

		p = new Params();
		p.fromX = thick;
		p.fromY = h - thick;
		p.fromW = w - thick * 2;
		p.fromH = thick;
		p.toH = p.fromH;
		p.toW = 0;
		p.centerX = 0;
		p.centerY = 0;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);		

		// The bottom-left corner and the left edge collapse in height toward their top, so they
		// vanish upward.
		p = new Params();
		p.fromX = 0;
		p.fromY = h - thick;
		p.fromW = thick;
		p.fromH = thick;
		p.toW = p.fromW;
		p.toH = 0;
		p.centerX = 0;
		p.centerY = 0;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);		

		p = new Params();
		p.fromX = 0;
		p.fromY = thick;
		p.fromW = thick;
		p.fromH = h - thick * 2;
		p.toW = p.fromW;
		p.toH = 0;
		p.centerX = 0;
		p.centerY = 0;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);

		// The top-left corner and the last half of the top edge shrink toward their right ends,
		// finishing at the top center where the first segment began.
		p = new Params();
		p.fromX = 0;
		p.fromY = 0;
		p.fromW = thick;
		p.fromH = thick;
		p.toH = p.fromH;
		p.toW = 0;
		p.centerX = p.fromW;
		p.centerY = 0;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);

		p = new Params();
		p.fromX = thick;
		p.fromY = 0;
		p.fromW = w / 2 - thick;
		p.fromH = thick;
		p.toH = p.fromH;
		p.toW = 0;
		p.centerX = p.fromW;
		p.centerY = 0;
		tRegion = getTextureRegion(p.fromX, p.fromY, p.fromW, p.fromH);
		s = createSprite(tRegion, p.fromX, p.fromY);
		watching.attachChild(s);
		lines.add(s);
		paramsList.add(p);		
	}
	/**
	 * Returns every segment to full scale and its original position and drops any running
	 * modifier, so a countdown always starts from a whole frame. An exception on one segment is
	 * caught and the loop continues.
	 */
	private void reset() {
		index = 0;
		count = 0;
		for(int i=0; i<lines.size(); i++) {
			try {
				Sprite s = lines.get(i);
				Params p = paramsList.get(i);
				s.clearEntityModifiers();
				p.duration = 0;
				s.setScaleX(1);
				s.setScaleY(1);
				s.setPosition(p.fromX, p.fromY);
				s.setVisible(true);
			} catch(Exception e) {
			}
		}
	}
	public void setVisible(boolean visible) {
		watching.setVisible(visible);
	}
	public void setPosition(float posX, float posY) {
		watching.setPosition(posX, posY);
	}
	public void stop() {
		reset();
		if(watching != null) {
			watching.setVisible(false);
		}
	}
	/**
	 * running() calls this once the index has passed the last of the nine segments.
	 */
	public void finishRunning() {
		
	}
	/**
	 * time is spread evenly over the nine segments, which total 2(w+h) - 4*thick pixels. For
	 * example, time 58, w 200, h 100 and thick 5 give 58 / 580 = 0.1 per pixel, so a 90-pixel
	 * segment takes 9.
	 */
	public void setCountTime(int time) {
		reset();
		watching.setVisible(true);
		// Duration per pixel of border, later multiplied by each segment's length in
		// Params.setDuration().
		float duration = (float)time / (float)((w + h)* 2 - 4 * thick);
		for(int i=0; i<paramsList.size(); i++) {
			paramsList.get(i).setDuration(duration);
		}
		running();
	}
	
	// Shrinks one segment at a time; the next one starts when the current has shrunk to zero
	private void running() {
		// A positive count means a segment is still shrinking, so an extra call starts nothing.
		if(count > 0) return;
		if(index >= lines.size()) {
			finishRunning();
			return;
		}
		Sprite sprite = lines.get(index);
		Params p = paramsList.get(index);
		ScaleAtModifier modifier = new ScaleAtModifier(p.duration, 1, p.toScaleX, 1, p.toScaleY, p.centerX, p.centerY){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				// Only a modifier that brought an axis to zero advances the chain. count is
				// decremented first so the recursive call gets past the guard above.
				if(pItem.getScaleX() == 0 || pItem.getScaleY() == 0) {
					if(count > 0 ) count--;
					running();
				}
			}
		};
		sprite.registerEntityModifier(modifier);
		index++;
		count ++;
	}
	
	public void addParent(Entity entity) {
		entity.attachChild(watching);
		// A z-index of 1000 followed by sortChildren() draws the frame above any sibling with a
		// lower z-index.
		watching.setZIndex(1000);
		entity.sortChildren();
	}
	
	public void addParent(HUD hud) {
		hud.attachChild(watching);
	}
	
	public void removeParent(final Engine mEngine) {
		// Detaching holds the engine lock so the update thread does not walk the scene while the
		// child list changes.
		final Engine.EngineLock engineLock = mEngine.getEngineLock();
		engineLock.lock();
		try
		{
				
			if(watching != null )
			if(watching.getParent() != null) {
				watching.getParent().detachChild(watching);
				// After detaching, the container reference is cleared and this instance is no
				// longer attached anywhere.
				watching = null;
			}
			
		} catch(Exception e) {
				
		}
			
		
		engineLock.unlock();
	}
	
	private SpriteWatch createSprite(ITextureRegion region, float x, float y) {
		SpriteWatch sprite = new SpriteWatch(x, y, region, parent.getVertexBufferObjectManager());
		return sprite;
	}

	private BitmapTextureAtlas getTexture() {
		BitmapTextureAtlas texture = null;
		try {
			// The base path is static state of the factory, so it also applies to later
			// createFromAsset calls elsewhere.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			// Every call builds and loads a fresh w by h atlas with the whole asset at 0,0, so
			// each segment gets its own copy; any exception yields null.
			texture = new BitmapTextureAtlas(parent.getTextureManager(), w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, parent, resName, 0, 0);
			texture.load();
		} catch (Exception e) {
			texture = null;
		}
		return texture;

	}
	
	private ITextureRegion getTextureRegion(int pX, int pY, int pW, int pH) {
		BitmapTextureAtlas texture = getTexture();
		if (texture != null) {
			try {
				ITextureRegion ret = TextureRegionFactory.extractFromTexture(texture, pX, pY, pW, pH);
				// A null texture or a failed extraction makes this method return null.
				return ret.deepCopy();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	private Sprite createSpriteEmpty() {
		// A zero-size atlas gives a region with nothing to draw, so this sprite serves only as the
		// frame's container.
		BitmapTextureAtlas fakeTexture = new BitmapTextureAtlas(parent.getTextureManager(), 0, 0, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion fakeTextureRegion = TextureRegionFactory.extractFromTexture(fakeTexture);
		Sprite ret = new Sprite(0, 0, fakeTextureRegion, parent.getVertexBufferObjectManager());
		return ret;
	}
	
	/**
	 * Geometry and animation targets of one segment: start rectangle, target size, pivot, and the
	 * scales and duration derived by setDuration().
	 */
	public class Params {
		public int fromX = 0, fromY = 0, fromW = 0, fromH = 0;
		public int toW = 0, toH = 0;
		public float duration = 0;
		public float toScaleX = 1, toScaleY = 1, centerX = 0, centerY = 0;
		
		public void setDuration(float timePerPixel) {
			// With toW 0 and toH equal to fromH, toScaleX is 0 and toScaleY is 1, so only the
			// width collapses.
			toScaleX = (float)toW / (float)fromW;
			toScaleY = (float)toH / (float)fromH;
			// Time follows the segment's longer side; at 0.1 per pixel a 5-pixel corner takes 0.5.
			if(fromH > fromW) {
				duration = fromH * timePerPixel;
			} else {
				duration = fromW * timePerPixel;
			}
		}
	}
	
	public void onDestroy() {
		// stop() runs first because reset() and setVisible() need lines and watching, which are
		// cleared below.
		stop();
		parent = null;
		resName = "";
		lines = null;
		paramsList = null;
		watching = null;
		w = 0;h = 0;
		index = 0;
	}
}
