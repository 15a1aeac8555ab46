package com.dortarex.gamebai.imagehelper;

import java.io.InputStream;
import java.net.URLConnection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads images from URLs: into an ImageView (asynchronously, through the koushikdutta helper) or
 * as a Bitmap (blocking; callers run it off the UI thread).
 */
public class UrlImageViewHelper {

	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(imageView, url,
				defaultResource);
	}

	/**
	 * Downloads and decodes the image; null if the URL is bad, the download fails or the data
	 * is no image.
	 */
	public static Bitmap getUrlBitMap(Context context, String url) {
		try {
			URLConnection conn = new java.net.URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
