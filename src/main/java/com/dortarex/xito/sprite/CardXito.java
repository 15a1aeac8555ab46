/*
 * A selectable card sprite. Releasing a touch toggles the card between a resting and a raised
 * position 30 pixels higher, animated over 0.1 s. Each toggle is reported to the registered
 * listener through onTouchDown, with the card as the source. move picks the direction from
 * isSelected, so the flag must match where the card actually sits. A toggle is refused while the
 * card is locked, is not in the normal status, or has no id.
 */
package com.dortarex.xito.sprite;

import com.dortarex.sam.entity.UtilSam;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.res.ITouchEvent;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CardXito extends BaseObject {

	public boolean isSelected = false;
	public boolean isPlayed = false;
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_PLAYING = 1;
	public static final int STATUS_END = 2;
	public int id = -1;
	public int status = STATUS_NORMAL;
	private boolean isLock = false;
	public boolean isCurrPlaying = false;
	public ITouchEvent iEvent = null;

	public CardXito(ITextureRegion pTextureRegion, int idx, float pX, float pY) {
		super(pX, pY, pTextureRegion, GlobalVar.baseGame
				.getVertexBufferObjectManager(), true);
		this.id = idx;
	}

	/**
	 * isSelected is set before the move starts, so the listener called at the end already sees the
	 * new state.
	 */
	protected void moveBottomUp() {
		isSelected = true;
		highlight();
		registerEntityModifier(new MoveModifier(0.1f, getX(), getX(), getY(),
				getY() - 30));

		if (this.iEvent != null)
			this.iEvent.onTouchDown(this, null, 0, 0);

	}

	protected void moveUpBotton() {
		isSelected = false;
		nonHighlight();
		registerEntityModifier(new MoveModifier(0.1f, getX(), getX(), getY(),
				getY() + 30));

		if (this.iEvent != null)
			this.iEvent.onTouchDown(this, null, 0, 0);
	}

	public void setEvent(ITouchEvent event) {
		this.iEvent = event;
	}

	@Override
	public void onTouchDown(Object obj, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
	}

	@Override
	public void onTouchUp(Object obj, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Ignore the release while locked, while the status is PLAYING or END, or while id still
		// holds its unset value -1.
		if (!isLock && status == STATUS_NORMAL && id != -1)
			move();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isSelected = false;
		isPlayed = false;
		id = 0;
		status = 0;
		isLock = false;
		isCurrPlaying = false;
		iEvent = null;
	}

	@Override
	public void highlight() {

	}

	@Override
	public void nonHighlight() {

	}

	public int getValue() {
		return UtilSam.convertIndexToValue(id);
	}

	/**
	 * The toggle direction comes only from isSelected, so a selected card moves down 30 and an
	 * unselected one moves up 30.
	 */
	public void move() {
		if (isSelected) {
			moveUpBotton();
		} else {
			moveBottomUp();
		}
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
}
