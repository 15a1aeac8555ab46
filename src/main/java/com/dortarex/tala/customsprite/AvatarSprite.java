/*
 * An AndEngine Sprite that also carries per-avatar UI state: four boolean flags, a PointF
 * location, two int ids, a Text and two Sprite fields. The accessors only read or write those
 * fields and do not affect drawing.
 */
package com.dortarex.tala.customsprite;

import android.graphics.PointF;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AvatarSprite extends Sprite {
	 
	/**
	 * Only isChoiced and sfsId are private. The other flags and fields are public, so callers can
	 * set them directly and skip the setters.
	 */
	private boolean isChoiced;
	public boolean isTouch;
	public boolean isMove;
	public boolean isClick;
	public PointF location;
	public int id;
	private int sfsId;
	public Text tienGa;
	public Sprite btnKick;
	public Sprite btnInfor;
	
	public AvatarSprite(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		// Both constructors use DrawType.STATIC, the AndEngine hint for vertex data that is rarely
		// updated.
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public AvatarSprite(float pX, float pY,ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		// Width and height come from the texture region, so the sprite is drawn at the region's
		// own size.
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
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

	public int getSfsId() {
		return sfsId;
	}

	public void setSfsId(int sfsId) {
		this.sfsId = sfsId;
	}
	

}
