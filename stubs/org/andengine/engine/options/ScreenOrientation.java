// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
