/*
 * A tappable card sprite for the Sam hand. Releasing a tap toggles the card between resting and
 * raised 30 pixels. Each toggle sets isSelected and notifies the optional iEvent listener through
 * its onTouchDown, with the card as the object. getValue converts the card index id through
 * UtilSam. onDestroy resets the selection, lock and status fields.
 */
package com.dortarex.sam.entity;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.res.ITouchEvent;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CardSam extends BaseObject {
  public boolean isSelected = false;
  public boolean isPlayed = false;
  public int id = -1;
  /**
   * Holds one of the STATUS_ constants. Only STATUS_NORMAL cards respond to taps.
   */
  public int status = 0;

  public static final int STATUS_NORMAL = 0;
  public static final int STATUS_PLAYING = 1;
  public static final int STATUS_END = 2;
  /**
   * While set, taps are ignored, whatever the status.
   */
  private boolean isLock = false;
  public boolean isCurrPlaying = false;
  public ITouchEvent iEvent = null;

  public CardSam(ITextureRegion pTextureRegion,int id, float pX, float pY) {
    super(pX, pY, pTextureRegion, GlobalVar.baseGame.getVertexBufferObjectManager(), true);
    this.id = id;
  }

  protected void moveBottomUp() {
    isSelected = true;
    highlight();
    registerEntityModifier(new MoveModifier(0.1f, getX(), getX(), getY(), getY() - 30));
    if (iEvent != null) {
      // Raising and lowering both notify the listener in the same way with a null event, so it has
      // to read isSelected to tell which happened.
      iEvent.onTouchDown(this, null, 0, 0);
    }
  }

  protected void moveUpBotton() {
    isSelected = false;
    nonHighlight();
    registerEntityModifier(new MoveModifier(0.1f, getX(), getX(), getY(), getY() + 30));
    if (iEvent != null) {
      iEvent.onTouchDown(this, null, 0, 0);
    }
  }

  public void setEvent(ITouchEvent iEvent) {
    this.iEvent = iEvent;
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

  /**
   * Left empty so that selection happens on release only.
   */
  @Override
  public void onTouchDown(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

  }

  @Override
  public void onTouchUp(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    // A card with id -1 is treated as having no face and cannot be toggled.
    if (!isLock && status == STATUS_NORMAL && id != -1) move();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    isSelected = false;
    isPlayed = false;
    // id becomes 0 here, not -1.
    id = 0;
    status = 0;
    isLock = false;
    isCurrPlaying = false;
    iEvent = null;
  }
}
