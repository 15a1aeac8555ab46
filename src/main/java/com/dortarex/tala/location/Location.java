package com.dortarex.tala.location;

/**
 * The location classes compare these with ==.
 */
public enum Location {
	Player_down // cp xuong duoi
	, Player_right
	, Player_up // cp le len
	, Player_left;
}
