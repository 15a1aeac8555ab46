/*
 * Shared constants: the asset folder prefix, command codes exchanged with the game server as
 * numeric strings, and reference screen sizes. The command fields are final, but the size fields
 * are not, so any code may reassign them at run time.
 */
package com.dortarex.xito.utils;

public class Const {

	// Key asstes
	public static final String KEY_ASSERT = "gfx/";

	// Command Client server
	public static final String CMD_SEND_CARDLIST = "129";
	public static final String CMD_TO_BAI = "111";
	public static final String CMD_THEO_BAI = "110";
	public static final String CMD_BO_BAI = "109";
	public static final String CMD_KHONG_TO = "112";
	public static final String CMD_DUNG_LEN = "106";
	public static final String CMD_LAT_TAY = "119";
	public static final String CMD_NGOI_XUONG = "120";
	public static final String CMD_CHON_TAY = "114";
	public static final String CMD_MAX_MIN = "115";
	public static final String CMD_CONFIG = "118";
	public static final String CMD_RESET = "103";
	public static final String CMD_TURN = "128";
	public static final String CMD_START = "102";
	public static final String CMD_PING = "108";
	public static final String CMD_KICK = "107";
	public static final String CMD_CHUYEN_TIEN = "104";
	public static final String CMD_PRIVATE_MSG = "117";
	public static final String CMD_EMOTICON = "105";
	public static final String CMD_PLUS = "130";

	/**
	 * These user-data and pay-card codes use the same numeric string form, and all 23 command
	 * codes are distinct.
	 */
	public static final String CMD_USER_DATA = "123";
	public static final String CMD_USER_DATA_END_VIEW = "126";
	public static final String CMD_PAY_CARD = "127";

	// Width , height poition
	public static int WIDTH_FIX_Scale = 1280;
	/**
	 * The reference size is 1280 by 752, kept under separate names for scaling and for positions.
	 */
	public static int HEIGHT_FIX_Scale = 752;
	public static int WIDTH_FIX_Position = 1280;
	public static int HEIGHT_FIX__Position = 752;

	/**
	 * A second, smaller 800 by 480 reference for positions.
	 */
	public static int WIDTH_FIX_Position2 = 800;
	public static int HEIGHT_FIX__Position2 = 480;

}
