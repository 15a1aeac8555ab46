// Stand-in for AndEngine GLES2 (org.andengine): rotation in degrees.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
	private final float mFrom, mTo;

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		super(pDuration, null);
		mFrom = pFromRotation;
		mTo = pToRotation;
	}

	/**
	 * Casts to Entity; AndEngine calls setRotation on IEntity directly.
	 */
	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		((Entity) pItem).setRotation(lerp(mFrom, mTo, pPercentage));
	}
}
