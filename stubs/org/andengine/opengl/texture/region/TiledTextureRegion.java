// Stand-in for AndEngine GLES2 (org.andengine): an image split into pColumns x pRows equal tiles.
package org.andengine.opengl.texture.region;

/**
 * Unlike AndEngine, there is no current-tile index to select; every tile shares one size.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final float mWidth, mHeight;
	private final int mColumns, mRows;

	public TiledTextureRegion(float pWidth, float pHeight, int pColumns, int pRows) {
		mWidth = pWidth;
		mHeight = pHeight;
		mColumns = pColumns;
		mRows = pRows;
	}

	@Override
	public float getWidth() {
		return mWidth / mColumns;
	}

	@Override
	public float getHeight() {
		return mHeight / mRows;
	}

	@Override
	public int getTileCount() {
		return mColumns * mRows;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mWidth, mHeight, mColumns, mRows);
	}
}
