// Stand-in for AndEngine GLES2 (org.andengine): scales about the given centre (local coordinates).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class ScaleAtModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY, mCenterX, mCenterY;

	public ScaleAtModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY,
			float pScaleCenterX, float pScaleCenterY) {
		super(pDuration, null);
		mFromX = pFromScaleX;
		mToX = pToScaleX;
		mFromY = pFromScaleY;
		mToY = pToScaleY;
		mCenterX = pScaleCenterX;
		mCenterY = pScaleCenterY;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		// Casts to Entity; AndEngine sets the scale centre through IEntity, without casting.
		Entity entity = (Entity) pItem;
		entity.setScaleCenter(mCenterX, mCenterY);
		entity.setScale(lerp(mFromX, mToX, pPercentage), lerp(mFromY, mToY, pPercentage));
	}
}
