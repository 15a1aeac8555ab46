/*
 * Builds Android color filters for bitmaps: a hue rotation expressed as a ColorMatrix, and a
 * lightness overlay that blends white or black over the image. adjustHue clamps degrees to ±180
 * and concatenates a rotation onto a matrix the caller supplies, so adjustments can be chained.
 */
package com.dortarex.couptt.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Generator of ColorFilters for adjusting hue or lightness
 * of bitmaps.
 * 
 */
public class ColorFilterGenerator {

	/**
	 * Adjust the hue property of a ColorFilter
	 * 
	 * @param value
	 */
	public static ColorFilter adjustHue(float value) {
		ColorMatrix matrix = new ColorMatrix();
		ColorFilterGenerator.adjustHue(matrix, value);
		return new ColorMatrixColorFilter(matrix);
	}

	protected static float cleanValue(float p_val, float p_limit) {
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}


	/**
	 * Adjust the hue property of a ColorMatrix
	 * 
	 * @param cm
	 * @param value
	 */
	public static void adjustHue(ColorMatrix cm, float value) {
		// Clamps to [-180, 180] and converts to radians: 90 becomes π/2, and 270 is clamped to 180
		// and becomes π.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		// A zero angle leaves cm unchanged.
		if (value != 0) {
			float cosVal = (float) Math.cos(value);
			float sinVal = (float) Math.sin(value);
			// These weights sum to 1.0, so each row's cos and sin terms cancel for a gray pixel (r
			// = g = b) and gray stays gray.
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			float[] mat = new float[] {
					lumR + cosVal * (1 - lumR) + sinVal * (-lumR),
					lumG + cosVal * (-lumG) + sinVal * (-lumG),
					lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
					lumR + cosVal * (-lumR) + sinVal * (0.143f),
					lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
					lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
					lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
					lumG + cosVal * (-lumG) + sinVal * (lumG),
					lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 0, 0,
					0, 1, 0, 0, 0, 0, 0, 1 };
			// postConcat applies the rotation after whatever transform cm already held.
			cm.postConcat(new ColorMatrix(mat));
		}
	}
	
	/**
	 * A positive progress draws white over the image with alpha progress*255/100, so 50 gives 127.
	 * Zero or negative progress draws black only over the image's opaque pixels (SRC_ATOP) with
	 * alpha -progress*255/100, so -40 gives 102 and 0 gives 0.
	 */
	public static ColorFilter applyLightness(int progress) {
		PorterDuffColorFilter colorFilter;
		if (progress > 0) {
			int value = progress * 255 / 100;

			colorFilter = new PorterDuffColorFilter(Color.argb(value, 255, 255,
					255), PorterDuff.Mode.SRC_OVER);
		} else {
			int value = progress * -1 * 255 / 100;
			colorFilter = new PorterDuffColorFilter(Color.argb(value, 0, 0, 0),
					PorterDuff.Mode.SRC_ATOP);
		}
		return colorFilter;
	}
}
