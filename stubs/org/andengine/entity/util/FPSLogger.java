// Stand-in for AndEngine GLES2 (org.andengine): logs the step rate once a second.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private float mSeconds;
	private int mFrames;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mFrames++;
		mSeconds += pSecondsElapsed;
		if (mSeconds >= 1) {
			Log.d("AndEngine", "FPS: " + mFrames / mSeconds);
			mFrames = 0;
			mSeconds = 0;
		}
	}
}
