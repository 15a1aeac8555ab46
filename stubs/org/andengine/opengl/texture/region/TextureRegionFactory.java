// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Regions keep only a size; unlike AndEngine, x and y are ignored and the atlas is left untouched.
 */
public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(ITexture pTexture) {
		return new TextureRegion(pTexture.getWidth(), pTexture.getHeight());
	}

	public static TextureRegion extractFromTexture(ITexture pTexture, int pX, int pY, int pWidth, int pHeight) {
		return new TextureRegion(pWidth, pHeight);
	}

	public static TextureRegion createFromSource(BitmapTextureAtlas pAtlas, IBitmapTextureAtlasSource pSource, int pX, int pY) {
		return new TextureRegion(pSource.getTextureWidth(), pSource.getTextureHeight());
	}
}
