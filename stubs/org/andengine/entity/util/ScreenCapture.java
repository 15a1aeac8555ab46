// Stand-in for AndEngine GLES2 (org.andengine): there is no renderer to copy from, so capture writes a blank PNG of the
// requested size to the path and reports it at once.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {
	public static interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}

	public void capture(int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(pFilePath)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			pCallback.onScreenCaptureFailed(pFilePath, e);
			return;
		} finally {
			bitmap.recycle();
		}
		pCallback.onScreenCaptured(pFilePath);
	}
}
