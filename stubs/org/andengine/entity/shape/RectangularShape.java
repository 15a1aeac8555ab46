// Stand-in for AndEngine GLES2 (org.andengine): a sized entity usable as a touch area; scales and rotates about its centre.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Entity implements ITouchArea {
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private float mWidth, mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		setWidth(pWidth);
		setHeight(pHeight);
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
		mScaleCenterX = mRotationCenterX = pWidth / 2;
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
		mScaleCenterY = mRotationCenterY = pHeight / 2;
	}

	public void setSize(float pWidth, float pHeight) {
		setWidth(pWidth);
		setHeight(pHeight);
	}

	public boolean contains(float pX, float pY) {
		float[] p = convertSceneToLocalCoordinates(pX, pY);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= mWidth && p[1] <= mHeight;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	// Nothing is drawn, so blending has no effect.
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}
}
