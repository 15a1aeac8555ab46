/*
 * Holds the string constants that name server extension commands and the keys of fields inside
 * their payload objects; Avatar passes some of these commands to SFSHandler.sendExtensionRequest.
 * Command values mix numeric strings such as "120" with text such as "WIN_RS". Several names carry
 * the same value, so a receiver comparing the string alone cannot tell those names apart.
 */
package com.dortarex.tlmn.defines;

public class SFSKeys {
	
	// msg common
	public static final String ID_SFS = "id";
	
	// command game==========================================================
		
	//Set ID
	public static final String CMD_CHANGE_ID = "111";
	/**
	 * Unlike most command codes in this block, this one is a text value rather than a numeric
	 * string.
	 */
	public static final String CMD_RS_NHAT_NHI = "WIN_RS";
	//Emoticon
	public static final String CMD_EMOTICON = "101";
	public static final String CMD_EMOTICON_RS = "102";
	/**
	 * Avatar sends this with a byte array under "d" holding two ints, the ids of the two avatars
	 * whose seats are to be swapped.
	 */
	public static final String CMD_CHANGE_POS = "114";
	public static final String RS_CHANGE_POS = "115";
	
	//Xin thoi
	public static final String CMD_XINTHOI = "100";
	//Kick
	public static final String CMD_KICK = "103";
	public static final String RS_KICK = "104";
	//Update config
	public static final String UPDATE_CONFIG = "105";
	public static final String RS_UPDATE_CONFIG = "106";
	
	//TIME GIAI DAU
		public static final String CMD_TIME_GIAIDAU = "timetour";
		public static final String CMD_TIME_GIAIDAU_RS = "timetour_rs";
		public static final String TIME_TOUR = "timetour";
		/**
		 * TIME_TOUR and TIME_TOUR_RS repeat the values of the two constants above, so either pair
		 * of names produces the same command string.
		 */
		public static final String TIME_TOUR_RS = "timetour_rs";
	//PING
	public static final String CMD_PING = "116";
	
	// reset table
	public static final String CMD_RESET_TABLE = "RESET";
	/**
	 * The request code here is text, while its result code is numeric.
	 */
	public static final String RS_RESET_TABLE = "128";
	
	// max
	public static final String CMD_MAX_MIN = "117";
	/**
	 * Same value as CMD_MAX_MIN, so the two names are interchangeable on the wire.
	 */
	public static final String CMD_MAX_BET = "117";
	
	// UNCONTROL
	public static final String CMD_ADD_JOIN = "109";
	public static final String CMD_LEAVE_GAME = "110";
	
	public static final String CMD_JOIN_GAME = "108";
	public static final String CMD_START_GAME = "120";
	public static final String CMD_RS_KICK = "RS_KICK";
	public static final String CMD_CHANGE_ROUND = "122";
	
	/**
	 * Same value as CMD_START_GAME; likewise CMD_DANH_BAI, CMD_IGNORE_TURN, CMD_CHANGE_TURN and
	 * CMD_FINISH below repeat other codes in this block.
	 */
	public static final String CMD_START = "120";
	
	public static final String CMD_PLAYING_CARD = "121";
	public static final String CMD_DANH_BAI = "121";
	public static final String CMD_BO_LUOT = "123";
	public static final String CMD_IGNORE_TURN = "123";
	public static final String CMD_WARNING_CHANGE_CUOC = "199";
	public static final String CMD_CHANGE_TURN = "122";
	
	public static final String CMD_FINISH_GAME = "124";
	public static final String CMD_FINISH = "124";
	public static final String CMD_TYPE_WIN = "125";
	public static final String CMD_CARDLIST_EMPTY = "CLE"; // danh sach bai empty
	
	//MAU BINH
	public static final String CMD_CLIENT_INVITE = "client_invite";
	public static final String CMD_CLIENT_JOINROOM = "client_joinroom";
	public static final String CMD_LIST_WAITTING = "client_listWaitingHandler";
	public static final String CMD_LIST_WAITTING_RES = "client_listWaitingHandlerRs";
	public static final String CMD_CHECK_RECONNECT = "check_reconnect";
	/**
	 * Avatar sends this with a single int, the shown player's id, under "d".
	 */
	public static final String CMD_INFO_PLAYER = "info_player";
	public static final String CMD_INFO_PLAYER_RS = "info_player_rs";
	
	public static final String CMD_ERROR = "error_rs";
	// chat chem
	public static final String RS_CHAT_CHEM = "126";
		
	//nhat nhi
	public static final String RS_NHAT_NHI = "127";	
	
	// ==================================================================================================
	
	//param value
	public static final String TIME_LEFT = "til";
	/**
	 * The keys from here on name fields inside payload objects, not commands.
	 */
	public static final String IS_TURN = "itu";
	public static final String TURN_ID = "tuid";
	public static final String IS_RECONNECT ="rec";
	public static final String CARD_LIST = "cl";
	public static final String TYPE_CHAT = "typc";
	public static final String DESCRIPTION = "desc";
	public static final String TYPE_WIN = "typw";
	public static final String KEY_RANK = "rank";
	
	// CHANGE POS
	public static final String CH_POS_ID1 = "id1";
	public static final String CH_POS_ID2 = "id2";
	
	// cardup
	public static final String CARD_UP = "ul";
	
	
	/**
	 * Same key as ID_SFS, so one payload object cannot hold both values as separate fields.
	 */
	public static final String PREV_TURN_ID = "id";
}
