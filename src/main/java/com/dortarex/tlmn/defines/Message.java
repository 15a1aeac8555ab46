/*
 * Holds the user-facing Vietnamese text, written with Unicode escapes: table and betting notices,
 * connection states, login and registration checks, finishing-place labels, zone names and dialog
 * buttons. Tokens between percent signs are literal text, and nothing in this class replaces them.
 */
package com.dortarex.tlmn.defines;

public class Message {
	/**
	 * The string ends with a space, so any appended text follows directly after it.
	 */
	public static final String MSG_SMS = "So\u1EA1n : NG <d\u1EA5u c\u00E1ch> ";
	/**
	 * The font tags colour text only in a view that renders HTML; elsewhere they show as plain
	 * characters.
	 */
	public static final String MSG_NEWS = "C\u1ED5ng game b\u00E0i d\u00E2n gian Vi\u1EC7t Nam <font color=YELLOW>www.gameportal.example</font> Hotline : <font color=YELLOW>0900 000 000</font>";
	/**
	 * The %bet% token must be replaced before display; for example, with 500 for a 500-chip limit,
	 * as in MSG_MAX_BET below.
	 */
	public static final String MSG_MIN_BET = "M\u1EE9c c\u01B0\u1EE3c kh\u00F4ng \u0111\u01B0\u1EE3c nh\u1ECF h\u01A1n %bet% Chip";
	public static final String MSG_MAX_BET = "M\u1EE9c c\u01B0\u1EE3c kh\u00F4ng \u0111\u01B0\u1EE3c l\u1EDBn h\u01A1n %bet% Chip";
	/**
	 * This one carries two tokens, %minbet% and %maxbet%, which must each be replaced separately.
	 */
	public static final String MSG_OVER_MAX_BET = "Ti\u1EC1n c\u01B0\u1EE3c b\u00E0n ch\u01A1i kh\u00F4ng \u0111\u00FAng quy \u0111\u1ECBnh!!! m\u1EE9c c\u01B0\u1EE3c nh\u1ECF nh\u1EA5t %minbet% Chip, m\u1EE9c c\u01B0\u1EE3c l\u1EDBn nh\u00E2t %maxbet% Chip";
	public static final String MSG_NOT_CREATE_TABLE = "B\u1EA1n ch\u1EC9 c\u00E0i \u0111\u1EB7t b\u00E0n ch\u01A1i khi b\u1EA1n l\u00E0 ch\u1EE7 b\u00E0n & b\u00E0n ch\u01A1i ch\u01B0a s\u1EB5n s\u00E0ng!!!";
	/**
	 * The token is %Chip% with a capital C, so a replace that looks for the lowercase form misses
	 * it.
	 */
	public static final String MSG_NOT_ENOUGH_MONEY = "B\u1EA1n ch\u01B0a \u0111\u1EE7 ti\u1EC1n v\u00E0o b\u00E0n! Y\u00EAu c\u1EA7u c\u1EA7n \u00EDt nh\u1EA5t %Chip% Chip!!!";
	public static final String MSG_CARD_LIST_INVALIDATE = "Danh s\u00E1ch qu\u00E2n b\u00E0i g\u1EEDi l\u00EAn kh\u00F4ng h\u1EE3p l\u1EC7!!!";
	public static final String MSG_NOT_SETTING_BOARD = "B\u1EA1n ch\u1EC9 c\u00E0i \u0111\u1EB7t \u0111\u01B0\u1EE3c khi v\u00E1n ch\u01A1i ch\u01B0a b\u1EAFt \u0111\u1EA7u!";
	public static final String MSG_NOT_BOSS_SETTING_BOARD = "B\u1EA1n ph\u1EA3i l\u00E0 ch\u1EE7 b\u00E0n m\u1EDBi c\u00E0i \u0111\u1EB7t \u0111\u01B0\u1EE3c!";
	public static final String MSG_NOTIFY = "Th\u00F4ng b\u00E1o";
	public static final String MSG_EXIT_BOARD = "B\u1EA1n th\u1EF1c s\u1EF1 mu\u1ED1n r\u1EDDi b\u00E0n ch\u01A1i?";
	public static final String MSG_LOST_MONEY = "B\u1EA1n b\u1ECB kick do kh\u00F4ng \u0111\u1EE7 Chip!";
	public static final String MSG_KICKED_BOARD = "B\u1EA1n b\u1ECB kick ra kh\u1ECFi b\u00E0n ch\u01A1i!";
	public static final String MSG_KICK_BOARD = "B\u1EA1n mu\u1ED1n kick ng\u01B0\u1EDDi ch\u01A1i n\u00E0y?";
	/**
	 * The string ends with a colon and a space, so a version string can be appended straight after
	 * it.
	 */
	public static final String VERSION = "Phi\u00EAn B\u1EA3n: ";
	/**
	 * This one carries three tokens, %zoneName%, %tableNo% and %userName%, and each must be
	 * replaced for the invite to read fully.
	 */
	public static final String MSG_INVITE = "%zoneName% - B\u00E0n %tableNo% v\u1EDBi ng\u01B0\u1EDDi ch\u01A1i(%userName%). Mu\u1ED1n m\u1EDDi b\u1EA1n v\u00E0o b\u00E0n ch\u01A1i!!!";
	public static final String WAITING = "Xin ch\u1EDD ng\u01B0\u1EDDi ch\u01A1i \u0111\u1EC3 b\u1EAFt \u0111\u1EA7u...";
	public static final String SPECTOR = "Xin vui l\u00F2ng ch\u1EDD v\u00E1n \u0111\u1EA5u k\u1EBFt th\u00FAc \u0111\u1EC3 tham gia!!!";
	public static final String MSG_LOADING = "\u0110ang ta\u0309i game ...";
	public static final String MSG_CONNECTIONG = "\u0110ang k\u1ebft n\u1ed1i b\u1ea1n vui l\u00f2ng ch\u1edd trong gi\u1ea5y l\u00e1t...";
	public static final String MSG_ERROR_CONNECT = "L\u00f4\u0303i k\u00ea\u0301t n\u00f4\u0301i ma\u0323ng, vui lo\u0300ng th\u01b0\u0309 la\u0323i ho\u1eb7c ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n!!!";
	public static final String MSG_NOT_INTERNET = "Kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i m\u1ea1ng, vui l\u00f2ng ki\u1ec3m tra l\u1ea1i \u0111\u01b0\u1eddng truy\u1ec1n!";
	public static final String MSG_PROCESSING_DATA = "\u0110ang x\u1eed l\u00fd d\u1eef li\u1ec7u B\u1EA1n vui l\u00F2ng ch\u1EDD...";
	/**
	 * The %appname% token sits inside font markup, so the name that replaces it takes that
	 * styling.
	 */
	public static final String MSG_BOARD_NAME = "B\u00E0n ch\u01A1i <font color=YELLOW>%appname%</color>";
	public static final String MSG_ESTABLISH = "C\u00E0i \u0111\u1EB7t";
	/**
	 * The %tcoin% token must be replaced, for example with the user's tcoin amount.
	 */
	public static final String MSG_TCOIN = "B\u1EA1n \u0111ang c\u00F3: %tcoin% T-Coin";
	public static final String MSG_NOT_INVITE = "B\u1EA1n ch\u1EC9 \u0111\u01B0\u1EE3c m\u1EDDi ng\u01B0\u1EDDi ch\u01A1i khi l\u00E0 ch\u1EE7 b\u00E0n & b\u00E0n ch\u01A1i ch\u01B0a s\u1EB5n s\u00E0ng!!!";
	public static final String ROOM = "Ph\u00F2ng";
	public static final String ROOM_SOLO = "Ph\u00F2ng Solo";
	public static final String TIME = "Th\u1eddi gian";
	/**
	 * The string ends with a space, so an appended table number stays separated from the word.
	 */
	public static final String BOARD = "B\u00e0n ";
	public static final String BET = "Ti\u1ec1n c\u01b0\u1ee3c";
	public static final String BET2 = "C\u01b0\u1ee3c";
	public static final String BOLUOT = "B\u1ecf l\u01b0\u1ee3t";
	public static final String DANHBAI = "\u0110\u00e1nh b\u00e0i";
	public static final String XEPBAI = "S\u1eafp x\u1ebfp";
	/**
	 * These are labels for finishing places one to four, with RANK_QUICK_WIN as a separate label.
	 */
	public static final String RANK_ONE = "Nh\u1ea5t";
	public static final String RANK_TWO = "Nh\u00ec";
	public static final String RANK_THREE = "Ba";
	public static final String RANK_FOUR = "B\u00e9t";
	public static final String RANK_QUICK_WIN = "T\u1edbi tr\u1eafng";
	
	public static final String LOGIN_HINT_USER_NAME = "T\u00E0i kho\u1EA3n";
	public static final String LOGIN_HINT_PASSWORD = "M\u1EADt kh\u1EA9u";
	public static final String LOGIN_ERROR = "T\u00EAn \u0111\u0103ng nh\u1EADp ho\u1EB7c m\u1EADt kh\u1EA9u kh\u00F4ng ch\u00EDnh x\u00E1c...";
	public static final String LOGIN_NOT_NULL_USER_NAME = "T\u00EAn \u0111\u0103ng nh\u1EADp kh\u00F4ng \u0111\u01B0\u1EE3c \u0111\u1EC3 tr\u1ED1ng, kho\u1EA3ng tr\u1EAFng";
	public static final String LOGIN_NOT_NULL_EMAIL = "B\u1EA1n ph\u1EA3i nh\u1EADp email";
	public static final String LOGIN_DIFF_PASS = "X\u00E1c nh\u1EADn l\u1EA1i m\u1EADt kh\u1EA9u kh\u00F4ng ch\u00EDnh x\u00E1c";
	public static final String LOGIN_NOT_NULL_RECAPTCHA = "B\u1EA1n ph\u1EA3i \u0111i\u1EC1n m\u00E3 x\u00E1c nh\u1EADn";
	public static final String MESSAGE_CONFIRM = "B\u1EA1n th\u1EF1c s\u1EF1 mu\u1ED1n r\u1EDDi b\u00E0n ch\u01A1i!!!";
	/**
	 * The 6 to 30 character range here and the minimum of 6 in the next message are text only;
	 * this class does not enforce them.
	 */
	public static final String LOGIN_LIMIT_LENGTH_USER_NAME = "T\u00EAn truy c\u1EADp ph\u1EA3i n\u1EB1m trong kho\u1EA3ng t\u1EEB 6 \u0111\u1EBFn 30 k\u00fd t\u1EF1";
	public static final String LOGIN_MIN_LENGTH_PASSWORD = "M\u1EADt kh\u1EA9u ph\u1EA3i d\u00E0i h\u01A1n 6 k\u00ed t\u1EF1";
	public static final String LOGIN_NOT_CONFIRM_EMAIL = "Email c\u1EE7a b\u1EA1n ch\u01B0a \u0111\u01B0\u1EE3c x\u00E1c nh\u1EADn!";
	public static final String LOGIN_USER_DIFF_PASS = "T\u00EAn \u0111\u0103ng nh\u1EADp kh\u00F4ng \u0111\u01B0\u1EE3c tr\u00F9ng v\u1EDBi m\u1EADt kh\u1EA9u";
	public static final String REGISTER_SUCCESS = "\u0110\u0103ng k\u00ed th\u00E0nh c\u00F4ng, b\u1ea1n c\u00f3 th\u1ec3 \u0111\u0103ng nh\u1eadp \u0111\u1ec3 ch\u01a1i game";
	public static final String REGISTER_ERROR = "\u0110\u0103ng k\u00fd kh\u00f4ng th\u00e0nh c\u00f4ng!!!";
	public static final String MSG_ERROR_SERVER = "L\u1ed7i k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7 game";
	public static final String GAGE_SERVER = "Thi\u1ebfu 1 ch\u00e2n, tham gia ngay ch\u1ee9 b\u1ea1n!";
	/**
	 * This one mixes escapes with literal Vietnamese characters, as ZONE_GIAI_DAU does, so the
	 * source must be compiled as UTF-8 for them to come out right.
	 */
	public static final String ZONE_DAI_GIA = "\u0110ại gia";
	public static final String ZONE_VIP = "VIP";
	/**
	 * The zone display names share their suffixes with Constant's int zone ids.
	 */
	public static final String ZONE_BINH_DAN = "B\u00ecnh d\u00e2n";
	public static final String ZONE_GIAI_DAU = "Gi\u1ea3i \u0111ấu";
	
	/**
	 * These are labels for dialog buttons: agree, decline and close.
	 */
	public static final String BUTTON_YES = "\u0110\u1ED3ng \u00FD";
	public static final String BUTTON_NO = "Kh\u00F4ng";
	public static final String BUTTON_CLOSE = "\u0110\u00F3ng";
	
}
