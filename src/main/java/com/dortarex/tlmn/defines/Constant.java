/*
 * Holds string names for commands and other keys used in server messaging, plus four int zone
 * kinds numbered 0 to 3.
 */
package com.dortarex.tlmn.defines;

public class Constant {
	
	/**
	 * CMD_JOIN_ROOM and CLIENT_JOIN_ROOM hold the same string, so both names match one command.
	 */
	public static final String CMD_JOIN_ROOM = "client_joinroom";
	
	public static final String CMD_UPDATE_LOBBY = "client_updateUserLobby";
	public static final String CMD_INVITE = "client_inviteRS";
	public static final String CMD_REMOVELISTWAITING = "client_removeListWaitingHandler";
	public static final String CMD_LOBBY = "client_lobbyHandler";
	/**
	 * CMD_INFO_PLAYER_RS and CMD_GET_USER_INFO_RS differ only in case, so only a case-sensitive
	 * comparison tells them apart.
	 */
	public static final String CMD_INFO_PLAYER_RS = "INFO_PLAYER_RS";
	public static final String CMD_GET_USER_INFO = "info_player";
	public static final String CMD_GET_USER_INFO_RS = "info_player_rs";
	public static final String CMD_ERROR = "error_rs";
	
	public static final String DYNAMIC_VAR = "dynamic";
	public static final String STATIC_VAR = "static";
	
	public static final String SHARE_PRE_KEY = "user_info_thapthanh_game";
	public static final String CLIENT_JOIN_ROOM = "client_joinroom";
	
	/**
	 * The request and its response differ only by the "_rs" suffix, a pattern that
	 * CMD_CREATE_TABLE and CMD_QUICK_PLAY also follow.
	 */
	public static final String CLIENT_GET_TCOIN_RS = "client_getTcoin_rs";
	public static final String CLIENT_GET_TCOIN = "client_getTcoin";
	public static final String CMD_CLIENT_ADD_CHIP = "client_addchip";

	/**
	 * BoardInfo.autoJoinZone assigns idZone only 0, 1 or 2, which are the values of BINH_DAN,
	 * DAI_GIA and VIP; GIAI_DAU's 3 never comes from it.
	 */
	public static final int BINH_DAN = 0; 
	public static final int DAI_GIA = 1; 
	public static final int VIP = 2; 
	public static final int GIAI_DAU = 3; 
	public static final String CMD_REMINDS = "client_reminds";
	public static final String CMD_LIST_LOBBY = "client_listlobby";
	public static final String CMD_GET_RANK = "client_rank";
	public static final String CMD_GET_RANK_RS = "client_rankRS";
	public static final String CMD_CASHIN = "client_cashin";
	
	public static final String CMD_UPDATE_TABLE = "client_update_table";
	
	public static final String CMD_CREATE_TABLE = "client_taoban";
	public static final String CMD_CREATE_TABLE_RS = "client_taoban_rs";
	public static final String CMD_QUICK_PLAY = "client_choinhanh";
	public static final String CMD_QUICK_PLAY_RS = "client_choinhanh_rs";
	
}
