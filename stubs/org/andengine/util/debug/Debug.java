// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void e(Throwable pThrowable) {
		Log.e("AndEngine", "", pThrowable);
	}
}
