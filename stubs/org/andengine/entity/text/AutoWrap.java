// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.entity.text;

public enum AutoWrap {
	WORDS
}
