// Stand-in for AndEngine GLES2 (org.andengine): a click is an UP within the trigger time (SystemClock.uptimeMillis) after a DOWN.
package org.andengine.input.touch.detector;

import android.os.SystemClock;

import org.andengine.input.touch.TouchEvent;

public class ClickDetector {
	public static interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
	}

	private final long mTriggerClickMaximumMilliseconds;
	private final IClickDetectorListener mListener;
	private long mDownTime = -1;

	public ClickDetector(long pTriggerClickMaximumMilliseconds, IClickDetectorListener pListener) {
		mTriggerClickMaximumMilliseconds = pTriggerClickMaximumMilliseconds;
		mListener = pListener;
	}

	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			mDownTime = SystemClock.uptimeMillis();
			return true;
		}
		if (pSceneTouchEvent.isActionUp()) {
			boolean click = mDownTime >= 0 && SystemClock.uptimeMillis() - mDownTime <= mTriggerClickMaximumMilliseconds;
			mDownTime = -1;
			if (click) {
				// The pointer ID is always 0 here; AndEngine passes the event's own pointer ID.
				mListener.onClick(this, 0, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
			return click;
		}
		return false;
	}
}
