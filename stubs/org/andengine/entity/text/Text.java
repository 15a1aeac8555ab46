// Stand-in for AndEngine GLES2 (org.andengine): keeps the capacity of its first text (or maxChars) and measures
// plainly: each character is 0.6 x the font's line height wide, each line one line height tall.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, null, pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		mTextOptions = pTextOptions;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(CharSequence pText) {
		// AndEngine throws its OutOfCharactersException here, not IllegalArgumentException.
		if (pText.length() > mCharactersMaximum) {
			throw new IllegalArgumentException("Text capacity exceeded: maximum " + mCharactersMaximum + ", required "
					+ pText.length());
		}
		mText = pText;
		float lineHeight = mFont.getLineHeight();
		float charWidth = lineHeight * 0.6f;
		float wrapWidth = mTextOptions != null && mTextOptions.mAutoWrap == AutoWrap.WORDS ? mTextOptions.mAutoWrapWidth : 0;
		float width = 0;
		int lines = 0;
		for (String line : pText.toString().split("\n", -1)) {
			float lineWidth = line.length() * charWidth;
			// Wrapping is estimated from character counts, not done at word breaks as
			// AutoWrap.WORDS does in AndEngine.
			if (wrapWidth > 0 && lineWidth > wrapWidth) {
				lines += (int) Math.ceil(lineWidth / wrapWidth);
				lineWidth = wrapWidth;
			} else {
				lines++;
			}
			width = Math.max(width, lineWidth);
		}
		float leading = mTextOptions == null ? 0 : mTextOptions.mLeading;
		setWidth(width);
		setHeight(lines * lineHeight + (lines - 1) * leading);
	}
}
