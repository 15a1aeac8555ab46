// Stand-in for AndEngine GLES2 (org.andengine): getWidth/getHeight are one tile's size.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
