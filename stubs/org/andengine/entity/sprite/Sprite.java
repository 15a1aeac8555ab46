// Stand-in for AndEngine GLES2 (org.andengine): sized from its texture region; includes the modified engine's
// setOnAreaTouch / OnTouchListener, to which the default onAreaTouched forwards.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	public static interface OnTouchListener {
		void onTouch(TouchEvent pSceneTouchEvent);
	}

	private OnTouchListener mOnTouchListener;

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * The region is not kept, only its size used; AndEngine's Sprite keeps it for drawing and
	 * getTextureRegion.
	 */
	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
	}

	/**
	 * pDrawType is ignored because no vertex buffer is built.
	 */
	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	public void setOnAreaTouch(OnTouchListener pListener) {
		mOnTouchListener = pListener;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mOnTouchListener == null) {
			return false;
		}
		mOnTouchListener.onTouch(pSceneTouchEvent);
		return true;
	}
}
