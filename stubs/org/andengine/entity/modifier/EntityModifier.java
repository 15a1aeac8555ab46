// Stand-in for AndEngine GLES2 (org.andengine): base of the entity modifiers (Entity is the only IEntity).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public abstract class EntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		super(pDuration);
		addModifierListener(pListener);
	}

	protected static float lerp(float pFrom, float pTo, float pPercentage) {
		return pPercentage >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}
}
