// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.util;

public enum HorizontalAlign {
	LEFT
}
