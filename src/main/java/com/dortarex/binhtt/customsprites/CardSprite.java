package com.dortarex.binhtt.customsprites;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A card on the table. value (0 = "2" ... 12 = "A") and color (the suit) follow the id: id / 4
 * and id % 4. Clones are shallow copies, used only as data by the sorters.
 */
public class CardSprite extends Sprite implements Cloneable {
	private int idCard;
	public int value;
	public int color;

	public CardSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public int getIdCard() {
		return idCard;
	}

	public void setIdCard(int idCard) {
		this.idCard = idCard;
		this.value = idCard / 4;
		this.color = idCard % 4;
	}

	@Override
	public CardSprite clone() {
		try {
			return (CardSprite) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
