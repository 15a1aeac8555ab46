/*
 * Holds the command codes exchanged with the game server as string constants, plus mutable static
 * fields that other classes read and write as shared session state.
 */
package com.dortarex.tala.util;

import android.os.Handler;

public class Constant {
	
	/**
	 * Codes are plain strings, and most are numeric text, but several are named keys such as
	 * check_reconnect, so the set cannot be treated as numbers throughout.
	 */
	public static final String CMD_USER_DATA = "100";
	public static final String CMD_CHECK_RECONNECT = "check_reconnect";
	public static final String CMD_SPECTATOR_RS = "102";
	public static final String	CMD_USER_DATA_RESUME = "103";
	public static final String	CMD_CHANGEPOSITION = "104";
	public static final String	CMD_EMOTICON = "105";
	public static final String	CMD_KICK = "106";
	public static final String	CMD_MOD_START = "107";
	public static final String	CMD_PING = "108";
	public static final String	CMD_PLUS = "109";
	public static final String	CMD_NEWCONFIG = "110";
	public static final String	CMD_WEBCAM = "111";
	public static final String	CMD_WEBCAMCONFIRM = "112";
	public static final String	CMD_XINTHOI = "113";
	/**
	 * Assigned elsewhere to the current user's server id; JsonHelper.getPlayerResumeFromString
	 * compares each record's sfsId with it to decide whether to read resume status and cards on
	 * hand.
	 */
	public static int		sfsId;
	public static final String	NOTIFI_EMO = "114";
	public static final String	CMD_MAX_MIN = "115";
	public static final String	CMD_WRONGPASS = "11";
	public static final String	CMD_LISTWATING = "client_listWaitingHandler";
	public static final String	CMD_LISTWATINGRS = "client_listWaitingHandlerRs";
	public static final String	CMD_WRONGVALUE = "client_addchip";
	
	public static final String CMD_BOSS_START = "121";
	public static final String CMD_SEND_CARDLIST = "122";
	public static final String CMD_END_DEALER = "123";
	public static final String CMD_GA_RS = "124";
	public static final String CMD_ANGA_RS = "125";
	public static final String	CMD_DANH = "126";
	public static final String	CMD_AN = "127";
	public static final String	CMD_BOC = "128";
	public static final String	CMD_GUI_BAI = "129";
	public static final String	CMD_HA_PHOM = "130";
	public static final String	CMD_BAO_U = "131";
	public static final String	CMD_HUYGA = "132";
	public static final String	CMD_USER_DATA_END = "133";
	public static final String	CMD_ANLAO = "134";
	public static final String	CMD_RESTART = "135";
	public static final String	CMD_CLIENT_CAN_U = "136";
	public static final String	CMD_HA_BAI = "137";
	public static final String	CMD_TAI = "138";
	public static final String	CMD_RENEWSFSID = "101";
	public static final String	CMD_INFO_PLAYER = "info_player_rs";
	public static final String	CMD_U = "140";
	public static final String	CMD_START = "120";
	/**
	 * appId, GGPlay, thapThanh and version hold null until something assigns them, so reads before
	 * that see null.
	 */
	public static String appId;
	/**
	 * Unlike the CMD_ codes, ERROR_RS is not final and can be reassigned at run time.
	 */
	public static String ERROR_RS = "error_rs";
	public static String GGPlay;
	public static String thapThanh;
	public static String version;
	/**
	 * Starts as null, so any code posting through mHandler_V has to check for null until it is
	 * assigned.
	 */
	public static Handler mHandler_V = null;
	/**
	 * Starts false and is mutable shared state, like the other non-final fields here.
	 */
	public static boolean checkBoNapTien = false;
}
