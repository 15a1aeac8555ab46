/*
 * Listener for touch down and up, passed the touched view or sprite.
 */
package com.dortarex.couptt.res;

public interface ITouchEvent {
	public void onTouchDown(Object obj);
	public void onTouchUp(Object obj);
}
