// Stand-in for AndEngine GLES2 (org.andengine): no renderer; the scene is stepped on the main Looper.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Steps the game without rendering. After start, a post to the main Looper every 33 ms calls each
 * update handler, then the scene, then the camera's HUD, all under the engine lock. Each call gets
 * the real seconds since the last step.
 */
public class Engine {
	private static final long STEP_MILLIS = 33;

	public static class EngineLock extends ReentrantLock {
	}

	private final EngineLock mLock = new EngineLock();
	private final Camera mCamera;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mLastStep;

	public Engine(EngineOptions pOptions) {
		mCamera = pOptions.getCamera();
	}

	public EngineLock getEngineLock() {
		return mLock;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastStep = SystemClock.uptimeMillis();
			mHandler.postDelayed(mStep, STEP_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mStep);
	}

	private void step() {
		if (!mRunning) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float dt = (now - mLastStep) / 1000f;
		mLastStep = now;
		mLock.lock();
		try {
			for (IUpdateHandler h : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				h.onUpdate(dt);
			}
			if (mScene != null) {
				mScene.onUpdate(dt);
			}
			HUD hud = mCamera == null ? null : mCamera.getHUD();
			if (hud != null) {
				hud.onUpdate(dt);
			}
		} finally {
			mLock.unlock();
		}
		if (mRunning) {
			mHandler.postDelayed(mStep, STEP_MILLIS);
		}
	}
}
