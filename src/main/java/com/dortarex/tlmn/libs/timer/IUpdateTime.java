package com.dortarex.tlmn.libs.timer;

/**
 * Callback invoked by HandleTimer on each tick of its interval.
 */
public interface IUpdateTime {
	void onUpdate();
}
