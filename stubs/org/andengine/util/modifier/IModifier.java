// Stand-in for AndEngine GLES2 (org.andengine).
package org.andengine.util.modifier;

/**
 * Unlike AndEngine, declares no duration, deepCopy or listener methods.
 */
public interface IModifier<T> {
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	public static interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
