/*
 * Sprite that stops clearEntityModifiers and onManagedUpdate from running inside each other. Flags
 * record a call that arrives during the other operation. That call is then replayed once the
 * running operation ends.
 */
package com.dortarex.gamebai.entity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteWatch extends Sprite{
	private boolean islockUpdate=false;
	private boolean isUpdate=false;
	private boolean isclear=false;
	private boolean islockClear=false;
	private float pSecondsElapsed=0;
	public SpriteWatch(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
/**
 * prevent clear entiymodifiers while update 
 */
	@Override
	public void clearEntityModifiers() {
		if(islockUpdate)isclear=true;
		else{
			isclear=false;
			islockClear=true;
			super.clearEntityModifiers();
			islockClear=false;
			// Replays the single update that was deferred during the clear, using the elapsed time
			// it saved.
			if(isUpdate)onManagedUpdate(pSecondsElapsed);
		}
		
		
	}
	/**
	 * prevent update while clearModifiers
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(islockClear) {
			// Only the latest deferred elapsed value is kept, so several calls during one clear
			// collapse into one replay.
			this.pSecondsElapsed=pSecondsElapsed;
			isUpdate=true;
		}
		else{
		isUpdate=false;
		islockUpdate=true;
		super.onManagedUpdate(pSecondsElapsed);
		islockUpdate=false;
		// A clear asked for during the update runs here, after the lock is released.
		if(isclear)clearEntityModifiers();
		}
	}

	

}
