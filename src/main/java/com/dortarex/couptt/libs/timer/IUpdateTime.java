/*
 * Callback whose onUpdate runs on each HandleTimer tick.
 */
package com.dortarex.couptt.libs.timer;

public interface IUpdateTime {
	public void onUpdate();
}
