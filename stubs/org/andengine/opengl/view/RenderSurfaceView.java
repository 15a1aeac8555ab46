// Stand-in for AndEngine GLES2 (org.andengine): draws nothing and starts no GL thread; touches go to the engine's scene.
package org.andengine.opengl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * setRenderer keeps only the engine, ignoring the listener and installing no GL renderer, unlike
 * AndEngine; touches run under the engine lock and return false when there is no scene.
 */
public class RenderSurfaceView extends GLSurfaceView {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, IRendererListener pListener) {
		mEngine = pEngine;
	}

	@Override
	public void surfaceCreated(SurfaceHolder pHolder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder pHolder) {
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder pHolder) {
	}

	@Override
	public void surfaceRedrawNeededAsync(SurfaceHolder pHolder, Runnable pFinishDrawing) {
		pFinishDrawing.run();
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		Scene scene = mEngine == null ? null : mEngine.getScene();
		if (scene == null) {
			return false;
		}
		mEngine.getEngineLock().lock();
		try {
			scene.onSceneTouchEvent(TouchEvent.obtain(pEvent.getX(), pEvent.getY(), pEvent.getActionMasked()));
		} finally {
			mEngine.getEngineLock().unlock();
		}
		return true;
	}
}
