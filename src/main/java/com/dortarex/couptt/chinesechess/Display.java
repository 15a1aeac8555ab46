/*
 * Holds a screen position (x, y) together with the board Location it stands for, and compares two
 * such values field by field.
 */
package com.dortarex.couptt.chinesechess;

public class Display {
	private float x;
	private float y;
	private Location Lo;

	public Display(float x, float y) {
		this.setX(x);
		this.setY(y);
		// Without a given Location, the position gets one at (-1, -1) so Lo is never null after
		// construction.
		Location lo = new Location(-1, -1);
		this.setLo(lo);
	}

	public Display(float x, float y, Location lo) {
		this.setX(x);
		this.setY(y);
		this.setLo(lo);
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public Location getLo() {
		return Lo;
	}

	public void setLo(Location lo) {
		Lo = lo;
	}

	/**
	 * Takes a Display, not an Object, so it overloads rather than overrides Object.equals.
	 * Coordinates are compared exactly as floats, and this Lo must be non-null, so it cannot be
	 * used after onDestroy.
	 */
	public boolean equals(Display display) {
		return this.x == display.x && this.y == display.y
				&& this.Lo.equals(display.Lo);
	}
	
	public void onDestroy(){
		x = 0;
		y = 0;
		Lo = null;
	}
}
