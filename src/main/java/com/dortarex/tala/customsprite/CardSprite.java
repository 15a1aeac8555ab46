/*
 * An AndEngine Sprite for one card that stores a choice flag, public touch, move and click flags,
 * a PointF location, a card id and an index. It derives a face value from the id. One constructor
 * takes an explicit size and the other takes the texture region's size.
 */
package com.dortarex.tala.customsprite;

import android.graphics.PointF;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CardSprite extends Sprite {
	private boolean isChoiced;
	public boolean isTouch;
	public boolean isMove;
	public boolean isClick;
	public PointF location;
	public CardSprite(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public CardSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
				pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}

	

	private int idCard;

	public int getIdCard() {
		return idCard;
	}

	public void setIdCard(int idCard) {
		this.idCard = idCard;
	}

	public int getValueCard()// tra ra gia tri nhận biet như J, Q..., hay 2, 3...
	{
		int chat = idCard % 4;
		// Each run of four consecutive ids gives one value. For 12 the remainder is 0, so (12 + 1)
		// / 4 = 3. For 15 it is 3, so (15 - 2) / 4 = 3. 16 gives 4. For ids of zero or more, this
		// equals idCard / 4.
		int so = (idCard - (chat - 1)) / 4;
		return so;
	}

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	

}
