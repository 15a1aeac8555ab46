/*
 * A sprite placed at the origin with a colored Text label centred on it. setText adds further Text
 * children without removing that label.
 */
package com.dortarex.xito.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteButton extends Sprite{
	
	public SpriteButton(ITextureRegion pTextureRegion, Font pFont, String mText, float r,
			float g, float b, float alpha,VertexBufferObjectManager vb) {
		super(0, 0, pTextureRegion, vb);
		
		//centre the label inside the button
		
		Text buttonText = new Text(0, 0, pFont, mText, vb);
	    // Because the sprite sits at 0,0, this is half the size difference, which centres the
	    // label in the sprite's local space.
	    buttonText.setPosition((this.getX() + this.getWidth() - buttonText.getWidth()) / 2,
	            (this.getY() + this.getHeight() - buttonText.getHeight()) / 2);
	    buttonText.setColor(r, g, b);
	    this.setAlpha(alpha);

	    attachChild(buttonText);

	}
	
	public void setText(Text text){
		this.attachChild(text);
	}

	
}
