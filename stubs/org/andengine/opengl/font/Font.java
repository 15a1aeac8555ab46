// Stand-in for AndEngine GLES2 (org.andengine): no glyphs; the line height is the font size.
package org.andengine.opengl.font;

public class Font implements IFont {
	private final float mSize;

	Font(float pSize) {
		mSize = pSize;
	}

	@Override
	public float getLineHeight() {
		return mSize;
	}

	// Nothing is uploaded.
	public void load() {
	}
}
