/*
 * Resizes a backing sprite to fit a message held in a separate Text that the caller supplies and
 * owns. updateMessage shows one line, cut to 30 characters plus an ellipsis. centerMessage wraps
 * the text into lines of 20 characters, at most four, and adds an ellipsis past 80 characters. An
 * empty message leaves both the text and the size unchanged.
 */
package com.dortarex.xito.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MessageSprite extends Sprite {

	public MessageSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public MessageSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}
	
	public void updateMessage(String msg, Text txtMessage){
		if(msg.length() != 0){
			// Example: a 45-character message keeps its first 30 characters and gains "...", so 33
			// characters are shown. The sprite then becomes 80 wider and 6 taller than the Text.
			if(msg.length() > 30){
				msg = msg.substring(0, 30);
				msg += "...";
			}
			txtMessage.setText(msg);
			setWidth(txtMessage.getWidth() + 80);
			setHeight(txtMessage.getHeight()+ 6);
		}
		
	}
	
	public void centerMessage(String msg, Text txtMessage){
		if(msg.length() != 0){
			// Example: 50 characters fall into the over-40 branch and become lines of 20, 20 and
			// 10. Exactly 20 characters match no branch and stay on one line.
			if(msg.length() > 80){
				String str1 = msg.substring(0, 20);
				String str2 = msg.substring(20, 40);
				String str3 = msg.substring(40, 60);
				String str4 = msg.substring(60, 80);
				msg = str1 + "\n" + str2 + "\n" +str3 + "\n"+str4+"...";
			} else if (msg.length() > 60){
				String str1 = msg.substring(0, 20);
				String str2 = msg.substring(20, 40);
				String str3 = msg.substring(40, 60);
				String str4 = msg.substring(60, msg.length());
				msg = str1 + "\n" + str2 + "\n" +str3 + "\n"+str4;
			} else if (msg.length() > 40){
				String str1 = msg.substring(0, 20);
				String str2 = msg.substring(20, 40);
				String str3 = msg.substring(40, msg.length());
				msg = str1 + "\n" + str2 + "\n" +str3;
			} else if (msg.length() > 20){
				String str1 = msg.substring(0, 20);
				String str2 = msg.substring(20, msg.length());
				msg = str1 + "\n" + str2 ;
			}
			txtMessage.setText(msg);
			// Wrapped text gets a narrower margin than updateMessage's 80, but a taller one of 25
			// instead of 6.
			setWidth(txtMessage.getWidth() + 20);
			setHeight(txtMessage.getHeight()+ 25);
		}	
	}
	
	
	
}
