// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.opengl.texture;

/**
 * These constants carry no settings.
 */
public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
