/*
 * Defines int codes for user categories and game events, string command codes mostly paired as U_
 * and S_ names, cache and preference keys, and service addresses. Every value is a plain constant
 * read by name elsewhere; nothing here computes or validates them. Several addresses and keys
 * share names with Constant but not always values, so the class a caller imports decides which one
 * it gets.
 */
package com.dortarex.gamebai.util;

public class ConstantCM {
	/**
	 * Differs from Constant.SHARE_PRE_KEY, so the two classes name different keys.
	 */
	public static final String SHARE_PRE_KEY = "user_info_chanhd";

	// ---private_variable_use_online_user--------//
	public static final int CA_NHAN = 5;
	public static final int PHAN_GO = 3;
	public static final int SAP_GU = 4;
	public static final int CHIEU_COI = 2;
	public static final int NEN_DAT = 1;
	public static final int BI_TAM = 0;

	// ---private game ---//
	public static final int THONG_BAO_DANG_KY_TOURAUTO = 34;
	public static final int AUTO_JOIN_ROOM = 35;
	public static final int AUTO_TOUR_RESULT = 36;
	public static final int AUTO_TOUR_READY = 37;

	// game
	public static final int DISCONNECT = 38;
	public static final int AUTO_TOUR_CHAMPION = 39;
	public static final int AUTO_TOUR = 6;
	public static final int NOT_ENOUGH_MONEY = 41;
	public static final int DISCONNECT_NOT_ENOUGH_MONEY = 42;

	// --don't change--------//
	public static final String S_PRESTART = "1";
	public static final String U_JOIN_ROOM = "2";
	public static final String S_START_GAME = "4";
	public static final String U_START_GAME = "3";

	public static final String S_FULL_DATA_USER = "93";
	public static final String U_FULL_DATA_USER = "92";

	public static final String U_LOBBY_DATA = "27";
	public static final String S_LOBBY_DATA = "28";
	public static final String S_ERRO_MSG = "13";
	public static final String S_CHIU = "15";
	public static final String U_CHIU = "14";
	public static final String U_XIN_THOI = "42";
	public static final String S_COUNT_CHANGE = "41";
	public static final String U_CHIP = "43";
	public static final String U_TRA_CUA = "17";
	public static final String S_TRA_CUA = "18";
	public static final String U_BOC = "9";
	public static final String S_BOC = "10";
	public static final String U_FINISH = "19";
	public static final String S_FINISH = "20";
	public static final String U_RESTART = "21";
	public static final String S_RESTART = "22";
	public static final String U_XUONG = "23";
	public static final String S_XUONG = "24";
	public static final String S_USER_POSITION = "25";
	public static final String S_USER_CHAURIA = "82";
	public static final String U_USER_CHAURIA = "81";
	public static final String S_KICK_CHAURIA = "84";
	public static final String U_KICK_CHAURIA = "83";
	public static final String U_DUOI = "5";
	public static final String S_DUOI = "6";
	public static final String U_KICK = "35";
	public static final String S_KICK = "36";
	public static final String S_CHAU_RIA = "26";
	public static final String S_VAO_GA = "77";
	public static final String U_GET_ROOM = "29";
	public static final String S_GET_ROOM = "30";
	public static final String U_GET_USER_STAT = "58";
	public static final String S_GET_USER_STAT = "59";
	public static final String U_SET_CUOC = "31";
	public static final String S_SET_CUOC = "32";
	public static final String U_SET_GA = "33";
	public static final String S_SET_GA = "34";
	public static final String U_INVITE = "39";
	public static final String S_INVITE = "40";
	public static final String U_USER_POSITION = "37";
	public static final String S_CHANGE_POSITION = "38";
	public static final String U_NAP_THE = "80";
	public static final String U_GET_LIST_USER_LOGIN = "50";
	public static final String S_GET_LIST_USER_LOGIN = "49";
	public static final String S_CHECK_USER_LOGIN = "48";
	public static final String U_DISCONNECT = "52";
	public static final String S_USER_DISCONNECT = "51";
	public static final String U_SEND_IMPORTAL_MESSAGE = "53";
	public static final String U_SEND_INFO_MESSAGE = "54";
	public static final String U_ROOM_RECONNECTABLE = "60";
	public static final String S_ROOM_RECONNECTABLE = "61";
	public static final String U_RECONNECT = "62";
	public static final String S_RECONNECT = "63";
	public static final String S_RECONNECT_ROOM = "68";
	public static final String U_QUICKPLAY = "64";
	public static final String S_QUICKPLAY = "65";
	public static final String U_KICK_LIST = "66";
	public static final String U_RESET_GAMEBOARD = "67";
	public static final String U_HEN_GIO = "100";
	/**
	 * S_READY_U, U_HEN_GIO and S_HEN_GIO take 99 to 101, the top of the numbering apart from
	 * FRIENDS_ONLINE at 102.
	 */
	public static final String S_READY_U = "99";
	public static final String S_HEN_GIO = "101";

	// ---command for boc lich lang --------//
	public static final String U_CHON_NOC = "70";
	public static final String S_CHON_NOC = "71";
	public static final String U_CHON_CAI = "72";
	public static final String S_CHON_CAI = "73";
	public static final String U_BO_U = "74";
	public static final String S_BO_U = "75";
	public static final String S_HOA = "76";
	public static final String U_CHOI_GA = "78";
	public static final String S_CHOI_GA = "79";

	// ---tour--------//
	public static final String S_REG_TOURAUTO = "89";
	public static final String U_REG_TOURAUTO = "88";
	public static final String S_GET_TOP = "45";
	public static final String U_GET_TOP = "44";
	public static final String S_TOP_TOUR = "47";
	public static final String U_TOP_TOUR = "46";
	public static final String S_CHAN_DAU = "69";

	// --command of bai truy duoi--//
	public static final String U_DANH_QUAN_BAI = "7";
	public static final String S_AN_QUAN_BAI = "12";
	public static final String S_DANH_QUAN_BAI = "8";
	public static final String U_AN_QUAN_BAI = "11";

	// --spectator----//
	public static final String S_INIT_DATA_SPECTATOR = "57";
	public static final String U_INIT_DATA_SPECTATOR = "56";

	// --ping--//
	public static final String S_PING = "86";
	public static final String U_PING = "85";
	public static final String U_SEND_PING = "55";

	// --base data user---//
	public static final String S_BASE_DATA_USER = "94";
	public static final String S_MY_DATA_USER = "95";
	public static final String S_RETURN_USER_DATA = "96";
	/**
	 * The only negative code; every other command string in this class is a positive number.
	 */
	public static final String S_RETURN_USER_DATA_NEWS = "-1";

	// --don't change--------//
	public static final String URL_NEWS = "http://casino2.cdn.example/chan/news.xml";
	/**
	 * Same value as Constant.URL_LOGIN. URL_LOGIN_FACEBOOK below differs from its namesake there
	 * and uses https.
	 */
	public static final String URL_LOGIN = "http://ids.portal.example/users/login";
	public static final String URL_LOGIN_FACEBOOK = "https://fb.portal.example/facebook/mtoken/";
	/**
	 * Not the same as Constant.URL_CONFIG. It follows the app-info path form of
	 * Constant.URL_APP_INFO but ends in a different number.
	 */
	public static final String URL_CONFIG = "http://m.portal.example/app/getinfo/111";
	public static final String URL_PAYMENT = "http://tcoin.portal.example/cashin/googleplay";

	public static final String URL_CONFIG_IAP = "http://tcoin.portal.example/cashin/items?aid=4";

	public static final String URL_REGISTER = "http://ids.portal.example/users/register";
	public static final String URL_CHANGE_PASS = "http://ids.portal.example/password/mchange";
	public static final String URL_CHANGE_AVATAR = "http://ids.portal.example/avatar/mchange";
	public static final String URL_DOMAIN = "http://portal.example";
	public static final int VERSION = 0;
	public static final int KEY_DEVICE = 3;
	/**
	 * Differs from Constant.KEY_CONFIG, so the two classes name separate keys.
	 */
	public static final String KEY_CONFIG = "cache_config_game";
	public static final String KEY_NEWS = "cache_news_game";
	public static final String KEY_PARTNER = "partner";

	public static final String SRC_AVA = "http://a0.img.example/";

	/**
	 * Same text as Constant.DOMAIN_GAME. DOMAIN_THAPTHANH below is a separate byte constant.
	 */
	public static final String DOMAIN_GAME = "thapthanh";
	public static final String ZONE_AUTO_TOUR = "AutoTour";

	public static final byte DOMAIN_THAPTHANH = 1;
	public static final String FRIENDS_ONLINE = "102";
	/**
	 * Holds the same string as S_READY_U, so a lookup keyed only on the value matches both.
	 */
	public static final String GATE_PAYMENT = "99";
}
