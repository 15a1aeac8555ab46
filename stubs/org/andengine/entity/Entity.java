// Stand-in for AndEngine GLES2 (org.andengine): scene-graph node; top-left origin, position relative to the parent,
// scale about the scale centre and rotation (degrees) about the rotation centre. Nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * attachChild enforces that a child has at most one parent. Updates walk the tree depth first:
 * onManagedUpdate runs each registered modifier and drops the finished ones, then recurses into
 * the children. It iterates over copies, so a modifier or child removed during the update is
 * skipped.
 */
public class Entity implements IEntity {
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();
	private IEntity mParent;
	private float mX, mY;
	private float mScaleX = 1, mScaleY = 1, mRotation;
	protected float mScaleCenterX, mScaleCenterY, mRotationCenterX, mRotationCenterY;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true;
	private int mZIndex;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		mChildren.add(pEntity);
		((Entity) pEntity).mParent = this;
	}

	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		((Entity) pEntity).mParent = null;
		return true;
	}

	public void detachChildren() {
		for (IEntity child : mChildren) {
			((Entity) child).mParent = null;
		}
		mChildren.clear();
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public IEntity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(IEntity a, IEntity b) {
				return Integer.compare(((Entity) a).mZIndex, ((Entity) b).mZIndex);
			}
		});
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	public void setColor(Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScale(float pScaleX, float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(float pScaleY) {
		mScaleY = pScaleY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScaleCenter(float pX, float pY) {
		mScaleCenterX = pX;
		mScaleCenterY = pY;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	/**
	 * Undoes each ancestor's transform from the root down: subtract the position, rotate back by
	 * the rotation about the rotation centre, then divide out the scale about the scale centre.
	 * For example, x 30 in a child at x 10 with scale 2 about centre 0 gives (30 - 10) / 2 = 10.
	 */
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] p = mParent == null ? new float[] { pX, pY } : ((Entity) mParent).convertSceneToLocalCoordinates(pX, pY);
		float x = p[0] - mX, y = p[1] - mY;
		if (mRotation != 0) {
			double r = Math.toRadians(-mRotation);
			float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
			y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
		}
		p[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
		p[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
		return p;
	}

	public void registerEntityModifier(IEntityModifier pModifier) {
		mModifiers.add(pModifier);
	}

	public void clearEntityModifiers() {
		mModifiers.clear();
	}

	// Nothing is held on a GPU, so there is nothing to release.
	public void dispose() {
	}

	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		if (!mModifiers.isEmpty()) {
			for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mModifiers)) {
				if (mModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (IEntity child : new ArrayList<IEntity>(mChildren)) {
				if (child.getParent() == this) {
					((Entity) child).onManagedUpdate(pSecondsElapsed);
				}
			}
		}
	}
}
