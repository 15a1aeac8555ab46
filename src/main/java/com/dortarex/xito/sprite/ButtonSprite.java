/*
 * A static-draw AndEngine sprite used as a background box for text. centerMessage breaks a message
 * into lines of 20 characters, writes it into a Text supplied by the caller, and resizes the
 * sprite to fit that text with padding. The Text is not attached here, so placing it is the
 * caller's job.
 */
package com.dortarex.xito.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite {

	public ButtonSprite(final float pX, final float pY, final float pWidth,
			final float pHeight, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ButtonSprite(final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}

	/**
	 * Empty messages change nothing, and msg must not be null. At most four lines are kept: past
	 * 80 characters the rest is dropped and "..." is appended. Example: a 50-character message
	 * becomes lines of 20, 20 and 10, while exactly 20 characters stays on one line.
	 */
	public void centerMessage(String msg, Text txtMessage) {
		if (msg.length() != 0) {
			String msgSub1 = "", msgSub2 = "", msgSub3 = "", msgSub4 = "";
			if (msg.length() > 80) {
				msgSub1 = msg.substring(0, 20);
				msgSub2 = msg.substring(20, 40);
				msgSub3 = msg.substring(40, 60);
				msgSub4 = msg.substring(60, 80);
				msg = msgSub1 + "\n" + msgSub2 + "\n" + msgSub3 + "\n"
						+ msgSub4 + "...";
			} else if (msg.length() > 60) {
				msgSub1 = msg.substring(0, 20);
				msgSub2 = msg.substring(20, 40);
				msgSub3 = msg.substring(40, 60);
				msgSub4 = msg.substring(60, msg.length());
				msg = msgSub1 + "\n" + msgSub2 + "\n" + msgSub3 + "\n"
						+ msgSub4;
			} else if (msg.length() > 40) {
				msgSub1 = msg.substring(0, 20);
				msgSub2 = msg.substring(20, 40);
				msgSub3 = msg.substring(40, msg.length());
				msg = msgSub1 + "\n" + msgSub2 + "\n" + msgSub3;
			} else if (msg.length() > 20) {
				msgSub1 = msg.substring(0, 20);
				msgSub2 = msg.substring(20, msg.length());
				msg = msgSub1 + "\n" + msgSub2;
			}
			txtMessage.setText(msg);
			// Measures the Text after it holds the new message, then adds 40 px to the width and
			// 10 px to the height as padding.
			setWidth(txtMessage.getWidth() + 40);
			setHeight(txtMessage.getHeight() + 10);
		}
	}
}
