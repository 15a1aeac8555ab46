// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();
}
