/*
 * Static, app-wide references to the running game and current activity.
 */
package com.dortarex.tlmn;

import android.app.Activity;

public class GlobalVar {
	public static BaseGame baseGame = null;
	public static Activity currActivity = null;
}
