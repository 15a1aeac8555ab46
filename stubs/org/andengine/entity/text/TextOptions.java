// Stand-in for AndEngine GLES2 (org.andengine): argument order as the project calls it.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	final AutoWrap mAutoWrap;
	final float mAutoWrapWidth;
	final float mLeading;

	public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, float pLeading, HorizontalAlign pHorizontalAlign) {
		mAutoWrap = pAutoWrap;
		mAutoWrapWidth = pAutoWrapWidth;
		mLeading = pLeading;
	}
}
