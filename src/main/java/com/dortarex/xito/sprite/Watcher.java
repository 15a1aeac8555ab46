/*
 * A timeline sprite built from time_line.png that starts hidden. switchPosition shows it at the
 * given point, and finishRunning does nothing.
 */
package com.dortarex.xito.sprite;

import com.dortarex.xito.utils.Watching;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Watcher extends Watching {

	public Watcher(SimpleBaseGameActivity baseGame) {
		super(baseGame, "time_line.png", 96, 132,0,0, 5);
		this.setVisible(false);
	}

	@Override
	public void finishRunning() {

	}
	
	public void switchPosition(float pX, float pY) {
		setVisible(true);
		setPosition(pX,pY);
	}

}
