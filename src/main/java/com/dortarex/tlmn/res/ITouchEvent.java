package com.dortarex.tlmn.res;

import org.andengine.input.touch.TouchEvent;

/**
 * 
 * Interface that delivers the touch events.
 */
public interface ITouchEvent {
	/**
	 * @param sprite : Instance of {@link org.andengine.entity.sprite.Sprite} and lastest inherit
	 * @param pSceneTouchEvent : Instance of {@link org.andengine.input.touch.TouchEvent}
	 * @param pTouchAreaLocalX : Event x Local coordinates
	 * @param pTouchAreaLocalY : Event y Local coordinates
	 */
	public void onTouchDown(Object sprite, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY);
	
	/**
	 * @param sprite : Instance of {@link org.andengine.entity.sprite.Sprite} and lastest inherit
	 * @param pSceneTouchEvent : Instance of {@link org.andengine.input.touch.TouchEvent}
	 * @param pTouchAreaLocalX : Event x Local coordinates
	 * @param pTouchAreaLocalY : Event y Local coordinates
	 */
	public void onTouchMove(Object sprite, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY);
	
	/**
	 * @param sprite Instance of {@link org.andengine.entity.sprite.Sprite} and lastest inherit
	 * @param pSceneTouchEvent Instance of {@link org.andengine.input.touch.TouchEvent}
	 * @param pTouchAreaLocalX Event x Local coordinates
	 * @param pTouchAreaLocalY Event y Local coordinates
	 */
	public void onTouchUp(Object sprite, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY);
}
