/*
 * Wraps a Sprite whose own texture is empty and whose visible image is a child background sprite,
 * rebuilt by setImage and filled from a URL by setImageFromURL. When the object is touchable, the
 * background is created with this object passed to ResMgr and is attached and registered as a
 * touch area through the game. Touch down and up are passed on to an optional ITouchEvent with
 * this object as the source, and touch move drags the object while isMove is set.
 * clearEntityModifiers and onManagedUpdate guard each other so that neither runs inside the other.
 */
package com.dortarex.tlmn.entity;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseObject extends Sprite implements ITouchEvent {
	public String className = "";
	/**
	 * Holds the visible image; its size is what getBgWidth and getBgHeight report and the size
	 * that URL images are loaded at.
	 */
	private Sprite background = null;
	private ITouchEvent iEvent = null;
	public Sprite highlight = null;

	public boolean isMove = false;
	/**
	 * Fixed at construction; it decides whether setImage registers the new background as a touch
	 * area.
	 */
	private boolean isTouch = false;

	/**
	 * Touch-local point of the last touch down, used as the anchor for drag deltas.
	 */
	private float currX = 0;
	private float currY = 0;

	/**
	 * Last URL requested, so asking for the same one again does no work.
	 */
	private String url = "";
	/**
	 * The two lock flags are true while the parent's update or clear is running; isUpdate and
	 * isclear record a call that arrived during the other one and must be run afterwards.
	 */
	private boolean islockUpdate = false;
	private boolean isUpdate = false;
	private boolean isclear = false;
	private boolean islockClear = false;
	/**
	 * Elapsed time of an update that arrived during a clear, replayed once the clear ends.
	 */
	private float pSecondsElapsed = 0;

	public BaseObject(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, boolean isTouch) {
		super(pX, pY, ResMgr.getInstance().createTextureRegionEmpty(GlobalVar.baseGame),
				pVertexBufferObjectManager);
		this.isTouch = isTouch;
		if (isTouch) {
			background = ResMgr.getInstance().createSprite(this, GlobalVar.baseGame, pTextureRegion,
					0, 0, 1.0f);
			GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(this, background);
		} else {
			background = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, pTextureRegion,
					0, 0, 1.0f);
			this.attachChild(background);
		}
	}
	

	public BaseObject(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, boolean isTouch, Font font, String text) {
		super(pX, pY, ResMgr.getInstance().createTextureRegionEmpty(GlobalVar.baseGame),
				pVertexBufferObjectManager);
		this.isTouch = isTouch;
		if (isTouch) {
			background = ResMgr.getInstance().createSprite(this, GlobalVar.baseGame, pTextureRegion,
					0, 0, 1.0f);
			GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(this, background);
			
			Text buttonText = new Text(0, 0, font, text, GlobalVar.baseGame.getVertexBufferObjectManager());
			// A z-index of 100 keeps the label above the background, which sortChildren sets to 0
			// or 1.
			buttonText.setZIndex(100);
			this.attachChild(buttonText);
			buttonText.setVisible(true);
			this.sortChildren();

		} else {
			background = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, pTextureRegion,
					0, 0, 1.0f);
			this.attachChild(background);
			
			Text buttonText = new Text(0, 0, font, text, GlobalVar.baseGame.getVertexBufferObjectManager());
			
			// No sort is done here; the label draws over the background because it is attached
			// after it.
			this.attachChild(buttonText);
			buttonText.setVisible(true);
		}
	}




	/**
	 * Sets the image.
	 *
	 * @param pTextureRegion
	 *            the p texture region
	 * @param pVertexBufferObjectManager
	 *            the p vertex buffer object manager
	 */
	public void setImage(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		// The old background is removed before the new one is built the same way as in the
		// constructor; the new one is then forced to z 0 and the children are re-sorted.
		GlobalVar.baseGame.removeSprite(background);
		if (isTouch) {
			background = ResMgr.getInstance().createSprite(this, GlobalVar.baseGame, pTextureRegion,
					0, 0, 1.0f);
			GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(this, background);
		} else {
			background = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, pTextureRegion,
					0, 0, 1.0f);
			this.attachChild(background);
		}
		background.setZIndex(0);
		this.sortChildren();
	}

	public void removeOnTouch() {
		// Failures, such as a null background after onDestroy, are ignored.
		try {
			background.setOnAreaTouch(null);
			GlobalVar.baseGame.unregisterTouchArea(background);
		} catch (Exception e) {
		}
	}

	@Override
	public void sortChildren() {
		// With a highlight present, the background goes to z 1 so that it draws over the
		// highlight.
		if (highlight != null) {
			highlight.setZIndex(0);
			background.setZIndex(1);
		}else{
			background.setZIndex(0);
		}
		super.sortChildren();
	}

	/**
	 * Sets the image.
	 *
	 * @param resName
	 *            the new image
	 */
	public void setImage(String resName) {
		ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(
				GlobalVar.baseGame, resName);
		setImage(pTextureRegion, GlobalVar.baseGame
				.getVertexBufferObjectManager());
	}

	/**
	 * Sets the image from url.
	 *
	 * @param url
	 *            the url
	 */
	public void setImageFromURL(String url) {
		// The comparison ignores case, so a URL that differs only in letter case is not reloaded;
		// the current background size is the target size for the loaded image.
		if (!this.url.equalsIgnoreCase(url)) {
			this.url = url;

			int width = (int) background.getWidth();
			int height = (int) background.getHeight();
			ResMgr.getInstance().createSpriteFromURL(GlobalVar.baseGame, background, url, 0,
					0, width, height);
		}
	}

	@Override
	public void setSize(float w, float h) {
		// Resizes this sprite only; the background keeps its own size.
		this.setWidth(w);
		this.setHeight(h);
	}

	/**
	 * Bring for font.
	 */
	public void bringForFont() {
		GlobalVar.baseGame.bringForFont(this);
	}

	/**
	 * Sets the color.
	 *
	 * @param pRed
	 *            the p red
	 * @param pGreen
	 *            the p green
	 * @param pBlue
	 *            the p blue
	 */
	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		// Tints the background only, because this sprite's own texture is empty.
		background.setColor(pRed, pGreen, pBlue);
	}

	/**
	 * Sets the i event.
	 *
	 * @param iEvent
	 *            the new i event
	 */
	public void setIEvent(ITouchEvent iEvent) {
		this.iEvent = iEvent;
	}

	/**
	 * Removes the i event.
	 */
	public void removeIEvent() {
		this.iEvent = null;
	}

	@Override
	public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The listener receives this object rather than the argument, so it can match the touch to
		// the child it holds, as Avatar does with its kick icon.
		if (iEvent != null) {
			iEvent.onTouchDown(this, pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}

		if (isMove) {
			currX = pTouchAreaLocalX;
			currY = pTouchAreaLocalY;
		}
	}

	@Override
	public void onTouchMove(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (isMove) {
			// Local coordinates move with the object, so the delta is measured from the fixed
			// anchor. Example: with the anchor at x 20, a touch at local x 25 moves the object 5
			// to the right, after which the same finger is at local x 20 again.
			float deltaX = pTouchAreaLocalX - currX;
			float deltaY = pTouchAreaLocalY - currY;
			setPosition(this.getX() + deltaX, this.getY() + deltaY);
		}
	}

	@Override
	public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Touch up only notifies the listener; a drag simply stops where it is.
		if (iEvent != null) {
			iEvent.onTouchUp(this, pSceneTouchEvent, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}
	}

	// ------------------------------------------------------------
	public void highlight() {
	}

	public void nonHighlight() {
	}

	public float getBgWidth() {
		// Returns 0 once onDestroy has cleared the background.
		return (background != null) ? background.getWidth() : 0; 
	}
	public float getBgHeight() {
		return (background != null) ? background.getHeight() : 0; 
	}

	// Defers clearing while an update is running, and the update while clearing
	@Override
	public void clearEntityModifiers() {
		// A clear requested while an update runs is only flagged here; onManagedUpdate performs it
		// after its own pass is done.
		if (islockUpdate) {
			isclear = true;
		} else {
			isclear = false;
			islockClear = true;
			super.clearEntityModifiers();
			islockClear = false;
			// An update that arrived during the clear is replayed now, with its saved elapsed
			// time.
			if (isUpdate)
				onManagedUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Trace: an update sets islockUpdate, a nested clear sets isclear and returns, the update
		// finishes and resets islockUpdate, and only then does the real clear run.
		if (islockClear) {
			this.pSecondsElapsed = pSecondsElapsed;
			isUpdate = true;
		} else {
			isUpdate = false;
			islockUpdate = true;
			super.onManagedUpdate(pSecondsElapsed);
			islockUpdate = false;
			if (isclear)
				clearEntityModifiers();
		}
	}

	public void onDestroy() {
		// All references are dropped, so getBgWidth then returns 0, and url is reset so the last
		// URL no longer counts as already loaded.
		GlobalVar.baseGame.removeSprite(this);
		if (background != null) {
			background.setOnAreaTouch(null);
			background.dispose();
		}
		background = null;
		highlight = null;
		iEvent = null;
		url = "";
	}

}
