/*
 * Defines one string code, CM_FRIEND_LIST, and has no behavior.
 */
package com.dortarex.gamebai.util;

public class ConstantCommand {
	public static final String CM_FRIEND_LIST = "4";
}
