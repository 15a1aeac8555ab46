// Stand-in for AndEngine GLES2 (org.andengine): runs for its duration, setting the value for the elapsed fraction;
// at the end the value for 1 is set, then onModifierFinished(item) runs, which notifies the listeners.
package org.andengine.util.modifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndEngine, where BaseModifier leaves the update and the duration to subclasses such as
 * BaseDurationModifier, this stub keeps the duration and elapsed time itself.
 */
public abstract class BaseModifier<T> implements IModifier<T> {
	private final List<IModifierListener<T>> mListeners = new ArrayList<IModifierListener<T>>();
	private final float mDuration;
	private float mElapsed;
	private boolean mStarted, mFinished;

	protected BaseModifier(float pDuration) {
		mDuration = pDuration;
	}

	public void addModifierListener(IModifierListener<T> pListener) {
		if (pListener != null) {
			mListeners.add(pListener);
		}
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void reset() {
		mElapsed = 0;
		mStarted = mFinished = false;
	}

	public float onUpdate(float pSecondsElapsed, T pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			for (IModifierListener<T> l : new ArrayList<IModifierListener<T>>(mListeners)) {
				l.onModifierStarted(this, pItem);
			}
		}
		float used = onStep(pSecondsElapsed, pItem);
		if (isStepDone()) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	protected float onStep(float pSecondsElapsed, T pItem) {
		float left = mDuration - mElapsed;
		float used = pSecondsElapsed >= left ? Math.max(0, left) : pSecondsElapsed;
		mElapsed = pSecondsElapsed >= left ? mDuration : mElapsed + pSecondsElapsed;
		onSetValue(pItem, mElapsed >= mDuration ? 1 : mElapsed / mDuration);
		return used;
	}

	protected boolean isStepDone() {
		return mElapsed >= mDuration;
	}

	protected void onSetValue(T pItem, float pPercentage) {
	}

	protected void onModifierFinished(T pItem) {
		for (IModifierListener<T> l : new ArrayList<IModifierListener<T>>(mListeners)) {
			l.onModifierFinished(this, pItem);
		}
	}
}
