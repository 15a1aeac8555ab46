/*
 * Keeps command identifiers as string constants, mostly three-digit numeric strings plus a few
 * word-style names, together with one mutable static Handler.
 */
package com.dortarex.binhtt.utils;

import android.os.Handler;

public class Constants {
	/**
	 * Public and not final, so any code can replace it; it starts null, so anything posting to it
	 * needs a null check first.
	 */
	public static Handler mHandler_V = null;
	/**
	 * The codes are Strings, so matching an incoming code needs equals rather than ==; the numeric
	 * codes are all distinct but are not declared in numeric order.
	 */
	public static final String CMD_MAX_MIN = "115";

	public static final String CMD_USER_DATA = "100";

	public static final String CMD_RENEWSFSID = "101";
	public static final String CMD_SPECTATOR_RS = "102";

	public static final String CMD_USER_DATA_RESUME = "103";

	public static final String CMD_CHANGEPOSITION = "104";
	public static final String CMD_EMOTICON = "105";
	public static final String CMD_KICK = "106";
	public static final String CMD_MOD_START = "107";
	public static final String CMD_PING = "108";
	public static final String CMD_PLUS = "109";
	public static final String CMD_NEWCONFIG = "110";
	public static final String CMD_XINTHOI = "113";
	public static final String CMD_WEBCAM = "111";
	public static final String CMD_WEBCAMCONFIRM = "112";

	public static final String NOTIFI_EMO = "114";
	public static final String CMD_START = "120";
	public static final String CMD_BOSS_START = "121";
	public static final String CMD_END_DEALER = "123";
	public static final String CMD_SEND_CARDLIST = "122";
	public static final String CMD_ANGA_RS = "125";
	public static final String CMD_MAUBINH3S3T = "126";
	public static final String CMD_GA_RS = "124";
	public static final String CMD_XEPXONG = "128";
	public static final String CMD_XINTHUA = "129";
	public static final String CMD_XINTHUACONFIRM = "130";
	public static final String CMD_MAUBINH = "131";
	public static final String CMD_FULLTIME = "132";
	public static final String CMD_USER_DATA_END_VIEW = "133";
	public static final String CMD_USER_DATA_END = "134";
	public static final String CMD_WARNING_CHANGE_CUOC = "135";
	public static final String CMD_RESTART_RS = "136";
	public static final String CMD_COUNTDOWN = "137";
	public static final String CMD_RECONFIG = "140";
	
	/**
	 * These identifiers are words rather than numbers and share no numbering with the codes above.
	 */
	public static final String CMD_LISTWATING = "client_listWaitingHandler";

	public static final String CMD_LISTWATINGRS = "client_listWaitingHandlerRs";
	public static final String CMD_WRONGVALUE = "client_addchip";

	public static final String CMD_ERROR_RS = "error_rs";
	public static final String CMD_INFO_PLAYER = "info_player_rs";
}
