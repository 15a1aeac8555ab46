// Stand-in for AndEngine GLES2 (org.andengine): colour components 0..1.
package org.andengine.util.color;

/**
 * Holds no alpha: getAlpha always gives 1, and the constructor is private, unlike AndEngine.
 */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color YELLOW = new Color(1, 1, 0);
	public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;
	public static final int YELLOW_ARGB_PACKED_INT = 0xFFFFFF00;

	private final float mRed, mGreen, mBlue;

	private Color(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	public float getAlpha() {
		return 1;
	}
}
