package com.dortarex.xito.sprite;

import android.graphics.PointF;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds two pairs of child sprites plus touch and move state flags; callers drive all state
 * through the setters.
 */
public class ChonTay extends Sprite{
	
	/**
	 * The constructors never create these four sprites; callers assign them, and until then they
	 * are null.
	 */
	public Sprite chon1;
	public Sprite chon2;
	public Sprite quanbai1;
	public Sprite quanbai2;
	
	private boolean isChoiced ;  //kiem tra da bat bai hay chua 
	public boolean isTouch ;    //kiem tra  trang thai touch (clic)  ;
	public boolean isMove ;     //kien tra trang thai dang move trong form chon tay
	public boolean isClick ;     //kien tra trang thai onclic
	/**
	 * Stores the caller's PointF reference; getLocation returns that same object, so changes to it
	 * are shared.
	 */
	public PointF location ;    //vi tri ban dau luc vao form chon tay 

	public ChonTay(float pX, float pY, ITextureRegion pTextureRegion,
		 VertexBufferObjectManager pVertexBufferObjectManager) {
		// Size is taken from the texture region.
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,pVertexBufferObjectManager,DrawType.STATIC);

	}
	
	public ChonTay(float pX, float pY,float pWidth,float pHeight, ITextureRegion pTextureRegion,
			 VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight,pTextureRegion,pVertexBufferObjectManager,DrawType.STATIC);

		}
	
	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}

	public boolean isTouch() {
		return isTouch;
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public PointF getLocation() {
		return location;
	}

	public void setLocation(PointF location) {
		this.location = location;
	}

	
	
}
