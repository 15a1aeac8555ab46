/*
 * Builds Android color filters for images: a hue rotation expressed as a ColorMatrix, and a
 * lightness shift made by blending a translucent white or black over the pixels.
 */
package com.dortarex.gamebai.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class ColorFilterGenerator {
	public static ColorFilter adjustHue(float value) {
		ColorMatrix cm = new ColorMatrix();

		adjustHue(cm, value);

		return new ColorMatrixColorFilter(cm);
	}

	public static void adjustHue(ColorMatrix cm, float value) {
		// Clamps the value to -180..180 degrees and converts it to radians, so 90 becomes pi/2. At
		// 0 the matrix is left unchanged.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value != 0) {
			float cosVal = (float) Math.cos(value);
			float sinVal = (float) Math.sin(value);
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			// A 4x5 row-major matrix whose first three rows mix R, G and B using the luminance
			// weights; the alpha row passes alpha through and every offset is 0.
			float[] mat = new float[] {
					(1 - lumR) * cosVal + lumR + -lumR * sinVal,
					-lumG * cosVal + lumG + -lumG * sinVal,
					-lumB * cosVal + lumB + (1 - lumB) * sinVal, 0, 0,
					-lumR * cosVal + lumR + 0.143f * sinVal,
					(1 - lumG) * cosVal + lumG + 0.140f * sinVal,
					-lumB * cosVal + lumB + -0.283f * sinVal, 0, 0,
					-lumR * cosVal + lumR + -(1 - lumR) * sinVal,
					-lumG * cosVal + lumG + sinVal * lumG,
					(1 - lumB) * cosVal + lumB + sinVal * lumB, 0, 0, 0, 0,
					0, 1, 0, 0, 0, 0, 0, 1 };
			// postConcat applies this rotation after whatever cm already holds, so repeated calls
			// add up.
			cm.postConcat(new ColorMatrix(mat));
		}
	}
	/**
	 * progress is a percentage. 50 gives white at alpha 127 drawn over everything (SRC_OVER); -50
	 * gives black at alpha 127 drawn only where pixels are opaque (SRC_ATOP). 0 takes the else
	 * branch with alpha 0.
	 */
	public static ColorFilter applyLightness(int progress) {
		ColorFilter filter = null;
		if(progress > 0) {
			int value = (progress * 255 / 100);
			filter = new PorterDuffColorFilter(Color.argb(value,255,255,255), PorterDuff.Mode.SRC_OVER);
		} else {
			int value = (progress * (-1) * 255 / 100);
			filter = new PorterDuffColorFilter(Color.argb(value,0,0,0), PorterDuff.Mode.SRC_ATOP);
		}
		return filter;
	}

	protected static float cleanValue(float p_val, float p_limit) {
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}
}
