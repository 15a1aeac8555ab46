/*
 * Supplies an AndEngine texture atlas with a bitmap downloaded through UrlImageViewHelper in the
 * constructor, sizing the texture from that bitmap's width and height. Each load hands the atlas a
 * mutable copy in the requested config, so the held bitmap itself is not passed on.
 */
package com.dortarex.gamebai.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/**
 * @Description Get texture from url
 */
public class URLTextureSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	public Bitmap mBitmap;
	private static int mWidth, mHeight;

	public URLTextureSource(final Context context, final String sUrl) {
		// The texture starts at zero size here and takes the bitmap's size just below.
		super(0, 0, 0, 0);

		// Fetch the Bitmap from url
		mBitmap = UrlImageViewHelper.getUrlBitMap(context, sUrl);
		if (mBitmap != null) {
			mHeight = mBitmap.getHeight();
			mWidth = mBitmap.getWidth();
		}

		setTextureWidth(mWidth);
		setTextureHeight(mHeight);
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		return mBitmap.copy(pBitmapConfig, true);
	}

	@Override
	public IBitmapTextureAtlasSource deepCopy() {
		return null;
	}
}
