/*
 * Resizes a message background sprite to fit a Text the caller passes in. updateMessage shows one
 * line cut at 30 characters, and centerMessage wraps the message into up to three lines of 30.
 * Each method sets the text first and then sizes the sprite from the Text's newly measured size.
 */
package com.dortarex.tala.customsprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MessageSprite extends Sprite {

	
	public MessageSprite(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public MessageSprite(float pX, float pY,ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}
	public void updateMessage(String msg, Text txtMessage) {
		// An empty message returns before touching the Text or the size, so the previous message
		// stays shown. msg must not be null, since length() is called on it.
		if (msg.length() == 0) {
			return;
		}
		// A 45-character message becomes its first 30 characters plus "...", 33 characters in all.
		if (msg.length()>30) {
			msg=msg.substring(0, 30);
			msg+="...";
		}
		txtMessage.setText(msg);
		this.setWidth(txtMessage.getWidth() + 80);
		this.setHeight(txtMessage.getHeight() + 6);
	}
	public void centerMessage(String msg, Text txtMessage) {
		if (msg.length() == 0) {
			return;
		}
		int lengthNewline = 30;
		// Splitting counts characters and ignores words. 75 characters give lines of 30, 30 and
		// 15. 100 characters give three lines of 30 plus "...", and the last 10 are dropped.
		// Exactly 30 stays on one line.
		if (msg.length() > lengthNewline * 3) {
			String firstPart = msg.substring(0, lengthNewline);
			String secondPart = msg.substring(lengthNewline, lengthNewline*2);
			String thirdPart = msg.substring(lengthNewline*2, lengthNewline*3);
			msg = firstPart + "\n" + secondPart + "\n" + thirdPart+"...";
		} else if (msg.length() > lengthNewline * 2) {
			String firstPart = msg.substring(0, lengthNewline);
			String secondPart = msg.substring(lengthNewline, lengthNewline*2);
			String thirdPart = msg.substring(lengthNewline*2,msg.length());
			msg = firstPart + "\n" + secondPart + "\n" + thirdPart;
		} else if (msg.length() > lengthNewline) {
			String firstPart = msg.substring(0, lengthNewline);
			String secondPart = msg.substring(lengthNewline, msg.length());
			msg = firstPart + "\n" + secondPart;
		}
		txtMessage.setText(msg);
		this.setWidth(txtMessage.getWidth() +20);
		this.setHeight(txtMessage.getHeight() + 40);
	}
}
