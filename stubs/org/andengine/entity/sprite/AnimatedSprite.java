// Stand-in for AndEngine GLES2 (org.andengine): steps through the tiles, pFrameDurationMillis per tile, on each update.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private long mFrameMillis;
	private int mLoopCount;
	private float mAnimationMillis;
	private boolean mAnimationRunning;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite animate(long pFrameDurationMillis) {
		return animate(pFrameDurationMillis, -1);
	}

	public AnimatedSprite animate(long pFrameDurationMillis, int pLoopCount) {
		mFrameMillis = pFrameDurationMillis;
		mLoopCount = pLoopCount;
		mAnimationMillis = 0;
		mAnimationRunning = mFrameMillis > 0 && mTileCount > 0;
		setCurrentTileIndex(0);
		return this;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			mAnimationMillis += pSecondsElapsed * 1000;
			long frame = (long) (mAnimationMillis / mFrameMillis);
			if (mLoopCount >= 0 && frame >= (long) mTileCount * mLoopCount) {
				mAnimationRunning = false;
				setCurrentTileIndex(mTileCount - 1);
			} else {
				setCurrentTileIndex((int) (frame % mTileCount));
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
