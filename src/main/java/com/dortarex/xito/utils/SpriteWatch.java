/*
 * Sprite that keeps clearEntityModifiers and onManagedUpdate from running inside each other. When
 * one is called while the other is in progress, the call is recorded in a flag and run right after
 * the first one returns.
 */
package com.dortarex.xito.utils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteWatch extends Sprite{
	
	private boolean islockUpdate=false;
	private boolean isUpdate=false;
	
	private boolean isclear=false;
	private boolean islockClear=false;
	
	/**
	 * Elapsed time saved from an update deferred during a clear, passed on when that update is
	 * replayed.
	 */
	private float pSecondsElapsed=0;
	
	public SpriteWatch(float pX, float pY, ITextureRegion pTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void clearEntityModifiers() {
		if(islockUpdate){
			isclear= true;
		}else{
			isclear= false;
			islockClear=true;
				super.clearEntityModifiers();
			islockClear=false;
			
			if(isUpdate) onManagedUpdate(pSecondsElapsed);
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(islockClear){
			this.pSecondsElapsed=pSecondsElapsed;
			isUpdate= true;
		}else{
			isUpdate= false;
			islockUpdate=true;
				super.onManagedUpdate(pSecondsElapsed);
			islockUpdate=false;
			
			if(isclear)	clearEntityModifiers();	
		}
	}

	
	
}
