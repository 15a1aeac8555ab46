/*
 * Sprite for a dealt card that also stores its id, suit, rank and resting point. The constructor
 * passes position, texture and buffer manager straight to Sprite.
 */
package com.dortarex.xito.sprite;

import android.graphics.PointF;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A dealt card: its id, suit, rank and resting position, as set by the board.
 */
public class CardSprite extends Sprite {
	private int idCard;
	private int idColor;
	private int value;
	private PointF location;

	public CardSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public void setIdCard(int idCard) {
		this.idCard = idCard;
	}

	public void setIdColor(int idColor) {
		this.idColor = idColor;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Stores the caller's PointF object itself, so later changes to that object also change the
	 * stored location.
	 */
	public void setLocation(PointF location) {
		this.location = location;
	}
}
