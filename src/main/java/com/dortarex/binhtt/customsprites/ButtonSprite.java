/*
 * Tiled sprite whose press and release both just switch the shown tile to the given index, so the
 * caller decides which frame means pressed and which means released.
 */
package com.dortarex.binhtt.customsprites;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	public ButtonSprite (float pX, float pY, ITiledTextureRegion iTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, iTiledTextureRegion, pVertexBufferObjectManager);
	}
	public void press(int pTileIndex){
		this.setCurrentTileIndex(pTileIndex);
	}
	public void release(int pTileIndex){
		this.setCurrentTileIndex(pTileIndex);
	}
}
