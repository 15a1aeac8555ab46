/*
 * Holds the string names used with a SmartFoxServer connection: zone names, command names, and the
 * keys under which fields are read from or written to ISFSObject payloads. Constants are grouped
 * by message, with each command followed by the keys its payload uses. BoardInfo.setData, for
 * example, reads the bet, total time and turn time with getInt under KEY_JOIN_ROOM_CUOC,
 * KEY_JOIN_ROOM_TOTAL_TIME and KEY_JOIN_ROOM_TURN_TIME, and reads the play type with getBool under
 * KEY_JOIN_ROOM_TYPE_PLAY. There are no methods and no state; every field is a public static final
 * value.
 */
package com.dortarex.couptt.constant;

/**
 * Every field is a compile-time constant String or int, so a class that uses one takes in its
 * value when that class is built; after changing a value here, rebuild every class that uses it.
 */
public class SFSKey {

	public static final String IP_SERVER = "203.0.113.50 ";
	public static final int PORT_SERVER = 80;
	/**
	 * BoardInfo.getDisplayName compares serverName with its own literals rather than with these
	 * zone constants, so changing a zone name here does not change what that method returns.
	 */
	public static final String ZONE_COUP_COVIT = "COUP_COVIT";
	public static final String ZONE_COUP_CODO = "COUP_CODO";
	public static final String ZONE_COUP_VIP = "COUP_VIP";
	public static final String ZONE_COUP_GIAIDAU = "COUP_GIAIDAU";

	/**
	 * These three values equal the payload keys "avatar", "exp" and "money" used further down; the
	 * different constant names resolve to the same strings.
	 */
	public static final String ZONE_AVATAR = "avatar";
	public static final String ZONE_EXP = "exp";
	public static final String ZONE_MONEY = "money";

	/* SEND COMMON KEY */
	public static final String KEY_Version = "version";
	public static final String KEY_VERSION_CONTENT = "B.15.15.12.12";
	public static final String KEY_Domain = "domain";
	public static final String KEY_Mobile = "mobile";

	/*
	 * RECEIVED KEY
	 */
	public static final String KEY_sessionID = "sidAuthen";

	// ---------------------------- CMD KEY ---------------------------------//
	public static final String CMD_NEWCONFIG = "requestSetNewConfig";
	/**
	 * The reply name is the request name with "Rs" appended, while KEY_CMD_NAP_QUAN_RS appends
	 * "_rs", so each reply name has to be taken from its own constant rather than built from the
	 * request.
	 */
	public static final String CMD_NEWCONFIG_RS = "requestSetNewConfigRs";

	public static final String CMD_ERROR = "ERROR";
	public static final String KEY_ERROR_RS = "error_rs";
	public static final String KEY_ERROR_CODE = "code";
	/**
	 * "message" here and "msg" under KEY_ERROR_MSS are distinct keys; a value stored under one is
	 * not found by reading the other.
	 */
	public static final String KEY_ERROR_MESSAGE = "message";
	public static final String KEY_ERROR_MSS = "msg";

	public static final String CMD_ZONE = "variables";
	public static final String CMD_JOIN_LOBBY_ROOM = "lobbyHandler";
	public static final String CMD_UPDATE_LOBBY_ROOM = "updateUserLobby";
	/**
	 * Keys are looked up as exact strings, so "userName" here and "UserName" in the JOIN_ROOM and
	 * FINISH groups are different keys; the same holds for "cuoc" and "Cuoc", and for "money" and
	 * "Money".
	 */
	public static final String KEY_UPDATE_LOBBY_USER_NAME = "userName";
	public static final String KEY_UPDATE_LOBBY_TYPE = "type";
	public static final String KEY_UPDATE_LOBBY_ROOM_NAME = "roomName";
	public static final String KEY_UPDATE_LOBBY_AVATAR = "avatar";
	public static final String KEY_UPDATE_LOBBY_EXP = "exp";
	public static final String KEY_LOBBY_HANDLER_USER_NAME = "userName";
	public static final String KEY_LOBBY_HANDLER_USER_AVATAR = "avatar";
	public static final String KEY_LOBBY_HANDLER_USER_EXP = "exp";
	/**
	 * KEY_ROOM_MONEY, KEY_CONFIG_MONEY and KEY_INVITE_MONEY use this same "cuoc" key; changing the
	 * value of only one of them would make its messages use a key the others do not.
	 */
	public static final String KEY_LOBBY_HANDLER_CUOC = "cuoc";
	public static final String KEY_LOBBY_HANDLER_LOCK = "lock";
	public static final String KEY_LOBBY_HANDLER_TIME_TOTAL = "timerTotal";
	/**
	 * The turn timer is "timerTurn" here but "timer" under KEY_CONFIG_TIME_TURN and
	 * KEY_INVITE_TIME, and "TurnTime" under KEY_JOIN_ROOM_TURN_TIME, so each message needs its own
	 * constant.
	 */
	public static final String KEY_LOBBY_HANDLER_TIME_TURN = "timerTurn";
	public static final String KEY_LOBBY_HANDLER_USER_TOTAl = "total";
	public static final String KEY_LOBBY_HANDLER_USER_WIN = "win";
	public static final String KEY_LOBBY_HANDLER_USER_ID_PLAYER = "idPlayer";
	public static final String KEY_LOBBY_HANDLER_USER_MONEY = "money";
	public static final String KEY_LOBBY_HANDLER_USER_LIST = "userList";

	/**
	 * Same value as KEY_LOBBY_HANDLER_USER_LIST and KEY_ROOM_PLAYER; all three read the same
	 * "userList" entry.
	 */
	public static final String KEY_LOBBY_USER_LIST = "userList";

	/**
	 * The waiting-list group repeats most lobby handler keys and adds "level" and "uidkey".
	 */
	public static final String KEY_LOBBY_WATTING_AVATAR = "avatar";
	public static final String KEY_LOBBY_WATTING_EXP = "exp";
	public static final String KEY_LOBBY_WATTING_LEVEL = "level";
	public static final String KEY_LOBBY_WATTING_TOTAL = "total";
	public static final String KEY_LOBBY_WATTING_WIN = "win";
	public static final String KEY_LOBBY_WATTING_ID_PLAYER = "idPlayer";
	public static final String KEY_LOBBY_WATTING_MONEY = "money";
	public static final String KEY_LOBBY_WATTING_UIDKEY = "uidkey";

	/**
	 * Each key in this group equals the name of a public UserInfo field (idPlayer, name, exp,
	 * level, avatar, tcoin, money). UserInfo.setValues reads fields by their own names, so
	 * renaming a key here or a field there breaks that match.
	 */
	public static final String CMD_INFO_PLAYER_RS = "INFO_PLAYER_RS";
	public static final String KEY_INFO_PLAYER_RS_ID_PLAYER = "idPlayer";
	public static final String KEY_INFO_PLAYER_RS_NAME = "name";
	public static final String KEY_INFO_PLAYER_RS_EXP = "exp";
	public static final String KEY_INFO_PLAYER_RS_LEVEL = "level";
	public static final String KEY_INFO_PLAYER_RS_AVATAR = "avatar";
	public static final String KEY_INFO_PLAYER_RS_TCOIN = "tcoin";
	public static final String KEY_INFO_PLAYER_RS_MONEY = "money";

	// SEND JOIN ROOM
	public static final String CMD_SEND_JOIN_ROOM = "client_joinroom";
	public static final String KEY_ROOM_NAME = "room";
	public static final String KEY_ROOM_MONEY = "cuoc";
	public static final String KEY_ROOM_PLAYER = "userList";
	public static final String KEY_ROOM_USER_NAME = "userName";
	public static final String KEY_ROOM_USER_AVATAR = "avatar";
	public static final String KEY_ROOM_USER_EXP = "exp";

	// RECEIVER JOIN ROOM
	public static final String CMD_JOIN_ROOM = "JOIN_ROOM";
	/**
	 * KEY_JOIN_ROOM_ID, KEY_JOIN_ROOM_PIECE_ID and KEY_LEAVE_ROOM_ID all hold "Id"; they are told
	 * apart only by the object they are read from.
	 */
	public static final String KEY_JOIN_ROOM_ID = "Id";
	public static final String KEY_JOIN_ROOM_CUOC = "Cuoc";
	/**
	 * BoardInfo.setData reads this key with getBool, and only when GlobalVar.gameName is 1; true
	 * sets the playType label "SÁT QUÂN" and false sets "THƯỜNG".
	 */
	public static final String KEY_JOIN_ROOM_TYPE_PLAY = "kieuchoi";
	public static final String KEY_JOIN_ROOM_ROOM_OWNER = "Room_Owner";
	public static final String KEY_JOIN_ROOM_STARTED = "Started";
	public static final String KEY_JOIN_ROOM_TOTAL_TIME = "TotalTime";
	public static final String KEY_JOIN_ROOM_TURN_TIME = "TurnTime";
	public static final String KEY_JOIN_ROOM_IS_TURN = "turn";
	public static final String KEY_JOIN_ROOM_PLAYER = "Player";
	public static final String KEY_JOIN_ROOM_SELF = "Self";
	public static final String KEY_JOIN_ROOM_OWNER = "Owner";
	public static final String KEY_JOIN_ROOM_USER_NAME = "UserName";
	public static final String KEY_JOIN_ROOM_TOTAL = "Total";
	public static final String KEY_JOIN_ROOM_WIN = "Win";
	public static final String KEY_JOIN_ROOM_EXP = "Exp";
	public static final String KEY_JOIN_ROOM_HONOURABLE = "Honourable";
	/**
	 * In this group the avatar entry is keyed "tamtayID", not "avatar" as in the lobby groups, so
	 * the lobby avatar constants do not work here.
	 */
	public static final String KEY_JOIN_ROOM_AVATAR = "tamtayID";
	public static final String KEY_JOIN_ROOM_LIGHT_DEAD = "LightDead";
	public static final String KEY_JOIN_ROOM_DARK_DEAD = "DarkDead";

	public static final String KEY_JOIN_ROOM_MONEY = "Money";
	public static final String KEY_JOIN_ROOM_PIECE_ARRAY = "PieceArray";
	public static final String KEY_JOIN_ROOM_PIECE_ID = "Id";
	public static final String KEY_JOIN_ROOM_PIECE_X = "X";
	public static final String KEY_JOIN_ROOM_PIECE_Y = "Y";
	public static final String KEY_JOIN_ROOM_PIECE_DEATH = "Death";
	/**
	 * Same value as KEY_MOVE_IS_OPEN at the end of this class.
	 */
	public static final String KEY_JOIN_ROOM_PIECE_IS_OPEN = "isOpen";

	// MOVE PARAM DEFINE
	public static final String CMD_MOVE = "MOVE";
	public static final String KEY_MOVE_IDPIECE = "IDPiece";
	public static final String KEY_MOVE_TARGET_POSX = "TargetPos_X";
	public static final String KEY_MOVE_TARGET_POSY = "TargetPos_Y";
	public static final String KEY_MOVE_MATE = "Mate";
	public static final String KEY_MOVE_IDPIECE_EAT = "IDDead";
	public static final String KEY_MOVE_EATED = "Eated";
	public static final String KEY_MOVE_TOTAL_TIME = "totalTime";
	public static final String CMD_DRAW = "DRAW";
	public static final String CMD_CONFIRM_DRAW = "C_DRAW";
	public static final String KEY_ACCEPT = "accept";

	// FINISH
	public static final String CMD_FINISH = "FINISH";
	/**
	 * Same "UserName" key as KEY_JOIN_ROOM_USER_NAME, and KEY_FINISH_MONEY repeats "Money" from
	 * KEY_JOIN_ROOM_MONEY.
	 */
	public static final String KEY_FINISH_USER_NAME = "UserName";
	public static final String KEY_FINISH_END_GAME = "HetCo";
	public static final String KEY_FINISH_PIECE_LOSE = "PieceLose";
	public static final String KEY_FINISH_PIECE_EATED = "PieceEated";
	public static final String KEY_FINISH_MONEY = "Money";
	public static final String KEY_FINISH_WINER = "Winner";
	public static final String KEY_FINISH_LOSER = "Loser";
	public static final String KEY_FINISH_UNDO_NUMBER = "UndoNumber";

	public static final String CMD_READY = "READY";
	public static final String CMD_DISCONNECT = "DISCONNECT";
	public static final String CMD_UNDO = "UNDO";
	public static final String CMD_CONFIRM_UNDO = "C_UNDO";

	/**
	 * "draw" here and "Draw" under KEY_FINISH_IS_DRAW are two distinct keys that differ only in
	 * case.
	 */
	public static final String KEY_FINISH_DRAW = "draw";
	public static final String KEY_FINISH_IS_DRAW = "Draw";

	public static final String CMD_CONFIRM_FINISH = "C_FINISH";

	public static final String CMD_LEAVE_ROOM = "LEAVE_ROOM";
	public static final String KEY_LEAVE_ROOM_ID = "Id";
	/**
	 * "Room_owner" differs in case from "Room_Owner" under KEY_JOIN_ROOM_ROOM_OWNER, so one
	 * constant cannot stand in for the other.
	 */
	public static final String KEY_LEAVE_ROOM_OWNER = "Room_owner";

	public static final String CMD_START = "START";
	public static final String CMD_KEEP_CONNECT = "keep_connect";
	public static final String CMD_DESTROY_READY = "REMOVE_READY";
	public static final String KEY_CONFIG_MONEY = "cuoc";
	/**
	 * Same "timerTotal" key as KEY_LOBBY_HANDLER_TIME_TOTAL, while the turn time in this group
	 * uses "timer".
	 */
	public static final String KEY_CONFIG_TIME_TOTAL = "timerTotal";
	public static final String KEY_CONFIG_TIME_TURN = "timer";

	// ------------------------CASH IN KEY-------------------------------//
	public static final String KEY_ADD_QUAN_AMOUNT = "Amount";
	public static final String CMD_ADD_QUAN = "ADD_QUAN";
	public static final String CMD_NAPQUAN_RQ = "client_addchip";
	public static final String CMD_NAPTHE_RQ = "CASH_IN";

	/**
	 * Same "Amount" value as KEY_ADD_QUAN_AMOUNT, and CMD_KEY_NAPTHE_CODE repeats "code" from
	 * KEY_ERROR_CODE.
	 */
	public static final String CMD_KEY_NAPQUAN_RQ = "Amount";
	public static final String CMD_KEY_NAPTHE_CODE = "code";
	public static final String CMD_KEY_NAPTHE_PARTNER = "partner";
	public static final String CMD_KEY_NAPTHE_SERIAL = "seri";

	public static final String KEY_CMD_NAP_QUAN = "client_getTcoin";
	public static final String KEY_CMD_NAP_QUAN_RS = "client_getTcoin_rs";

	// ------------------------LOBBY KEY-------------------------------//
	public static final String CMD_LIST_WAITTING = "client_listWaitingHandler";
	public static final String CMD_LIST_WAITTING_RES = "client_listWaitingHandlerRs";
	public static final String CMD_LOBBY_WATTING = "LOBBY_WATTING";
	public static final String CMD_LOBBY_HANDLER = "LOBBY_HANDLER";
	public static final String KEY_CMD_CHOI_NHANH = "choinhanh";

	public static final String CMD_KICK_USER = "KICK_PLAYER";
	public static final String CMD_KICK_PLAYER_RS = "KICK_PLAYER_RS";
	/**
	 * Lowercase "id", which is a different key from the "Id" used by the room and piece groups.
	 */
	public static final String KEY_KICK_USER_ID = "id";

	// INVITE
	public static final String CMD_INVITE = "client_invite";
	public static final String CMD_INVITED_BY = "inviteRS";
	public static final String KEY_INVITE_USER_NAME = "userName";
	public static final String KEY_INVITE_BY_USER_NAME = "inviteUserName";
	public static final String KEY_INVITE_MESSAGE = "mess";
	public static final String KEY_INVITE_MONEY = "cuoc";
	public static final String KEY_INVITE_TIME = "timer";

	/* MOVE */
	public static final String KEY_MOVE_IS_OPEN = "isOpen";
}
