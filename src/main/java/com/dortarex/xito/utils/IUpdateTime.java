/*
 * Contract for HandleTimer listeners; onUpdate is called once per timer tick.
 */
package com.dortarex.xito.utils;

public interface IUpdateTime {

	public void onUpdate();
}
