/*
 * Static-draw sprite used as a background box that resizes to fit a Text entity. Both update
 * methods cut text longer than 35 characters, set it on the given Text, then size the box from the
 * Text's new measured size.
 */
package com.dortarex.binhtt.customsprites;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MessageSprite extends Sprite {
	public MessageSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);

	}
	public MessageSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		// Width and height come from the texture region, so the box starts at its image's size.
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);

	}
	public void updateMessage(String msg, Text txtMessage){
		if(msg == null){
			msg = "NULL";
		}
		// A 50-character message becomes its first 35 characters followed by three dots, 38
		// characters in all.
		if (msg.length() > 35) {
			msg = msg.substring(0, 35);
			msg = msg + "...";
		}
		txtMessage.setText(msg);
		// The box is 80 wider and 10 taller than the rendered text.
		this.setWidth(txtMessage.getWidth() + 80);
		this.setHeight(txtMessage.getHeight() + 10);
	}
	public void centerMessage(String msg, Text txtMessage){
		// An empty message leaves the previous text and box size in place.
		if(msg.length() != 0){
			if (msg.length() > 35) {
				msg = msg.substring(0, 35);
				msg = msg + "...";
			}
			txtMessage.setText(msg);
			this.setWidth(txtMessage.getWidth() + 20);
			this.setHeight(txtMessage.getHeight() + 6);
		}
	}
}
