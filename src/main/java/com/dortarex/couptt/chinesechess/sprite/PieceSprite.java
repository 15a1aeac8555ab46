package com.dortarex.couptt.chinesechess.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite of one chess piece. Boards subclass it to handle touches; it declares nothing else, so
 * names used inside those subclasses resolve to the board's members.
 */
public class PieceSprite extends Sprite {

	public PieceSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Releases the sprite's buffers; callers detach it first and drop it afterwards.
	 */
	public void onDestroy() {
		dispose();
	}
}
