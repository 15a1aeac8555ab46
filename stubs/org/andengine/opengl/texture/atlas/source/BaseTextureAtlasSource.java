// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.texture.atlas.source;

/**
 * Keeps only the size; unlike AndEngine, the x and y arguments are dropped.
 */
public abstract class BaseTextureAtlasSource implements ITextureAtlasSource {
	private int mTextureWidth, mTextureHeight;

	public BaseTextureAtlasSource(int pTextureX, int pTextureY, int pTextureWidth, int pTextureHeight) {
		mTextureWidth = pTextureWidth;
		mTextureHeight = pTextureHeight;
	}

	@Override
	public int getTextureWidth() {
		return mTextureWidth;
	}

	@Override
	public int getTextureHeight() {
		return mTextureHeight;
	}

	public void setTextureWidth(int pTextureWidth) {
		mTextureWidth = pTextureWidth;
	}

	public void setTextureHeight(int pTextureHeight) {
		mTextureHeight = pTextureHeight;
	}
}
