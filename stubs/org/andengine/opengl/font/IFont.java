// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
}
