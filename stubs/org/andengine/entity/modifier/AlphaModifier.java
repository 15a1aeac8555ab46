// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	/**
	 * Casts to Entity; AndEngine calls setAlpha on IEntity directly.
	 */
	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		((Entity) pItem).setAlpha(lerp(mFrom, mTo, pPercentage));
	}
}
