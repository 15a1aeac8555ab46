/*
 * Lists the four seats around the table that ConfigLocation.init maps to screen positions.
 */
package com.dortarex.binhtt.locations;

public enum Location {
	Player_down,
	Player_right,
	Player_up,
	Player_left;
}
