/*
 * Five player positions, listed from upper left through bottom to upper right.
 */
package com.dortarex.xito.utils;

public enum Location {

	player_up_left, player_left, player_down, player_right, player_up_right
}
