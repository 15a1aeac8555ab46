// Stand-in for AndEngine GLES2 (org.andengine): the members the project calls on IEntity; Entity is the only implementation.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setVisible(boolean pVisible);

	IEntity getParent();

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void sortChildren();

	void setZIndex(int pZIndex);

	void registerEntityModifier(IEntityModifier pModifier);

	void clearEntityModifiers();

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);
}
