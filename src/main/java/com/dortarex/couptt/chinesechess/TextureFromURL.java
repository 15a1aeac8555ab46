/*
 * Makes an image fetched by URL usable as an AndEngine bitmap texture source. The constructor
 * loads the bitmap once through UrlImageViewHelper and sets the texture size from it, and
 * onLoadBitmap then returns that same bitmap whenever the atlas asks for it.
 */
package com.dortarex.couptt.chinesechess;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class TextureFromURL extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
    public Bitmap mBitmap;
    /**
     * These sizes are static, so they are shared by every instance. When a bitmap fails to load,
     * the size left by the last successful load is used, or 0 if none has succeeded.
     */
    private static int mWidth,mHeight;
    
    public TextureFromURL(Context context, String Url) {
            // The size starts at zero and is set below, once the bitmap's dimensions are known.
            super(0, 0, 0, 0);
            mBitmap = UrlImageViewHelper.getUrlBitMap(context, Url);
            if(mBitmap != null)
            {
            	 mHeight = mBitmap.getHeight();
                 mWidth = mBitmap.getWidth();
            }
            setTextureHeight(mHeight);
            setTextureWidth(mWidth);
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
            return mBitmap;
    }

    @Override
    public IBitmapTextureAtlasSource deepCopy() {
            return null;
    }

}
