/*
 * A plain AndEngine sprite for a player's avatar frame; it adds no behaviour and hands position,
 * texture region and buffer manager straight to Sprite.
 */
package com.dortarex.binhtt.customsprites;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A player's avatar frame.
 */
public class AvatarSprite extends Sprite {

	public AvatarSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
