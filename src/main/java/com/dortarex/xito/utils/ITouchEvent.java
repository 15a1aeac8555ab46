/*
 * Callback contract for touch down, up and move; each passes the touched object, the AndEngine
 * touch event and the touch-area local coordinates.
 */
package com.dortarex.xito.utils;

import org.andengine.input.touch.TouchEvent;

public interface ITouchEvent {
	
	public void onTouchDown(Object onObject,TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	
	public void onTouchUp(Object onObject,TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	
	public void onTouchMove(Object onObject,TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
