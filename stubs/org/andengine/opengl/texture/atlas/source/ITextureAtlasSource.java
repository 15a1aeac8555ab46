// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {
	int getTextureWidth();

	int getTextureHeight();
}
