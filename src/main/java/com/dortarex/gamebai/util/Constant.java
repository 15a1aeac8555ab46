/*
 * Collects the client's fixed values in one place: service addresses, keys for server fields,
 * command strings, game ids, display names, asset folders, card-type codes and room-entry error
 * codes. Nothing here computes or checks anything; other classes read these fields by name, so a
 * changed value changes it for every reader. checkMod and the fields at the end are not final and
 * act as process-wide flags that any class can reassign. Several names repeat in ConstantCM,
 * sometimes with equal values and sometimes not, so the class a caller refers to decides which
 * value it gets.
 */
package com.dortarex.gamebai.util;

public class Constant {
	/**
	 * Same text as ConstantCM.DOMAIN_GAME, but the two are separate fields, so editing one leaves
	 * the other unchanged.
	 */
	public static final String DOMAIN_GAME = "thapthanh";
	/**
	 * Differs from ConstantCM.URL_CONFIG, which points at an app-info path instead of a text file.
	 */
	public static final String URL_CONFIG = "http://g.static.cdn.example/clientConfig.txt";
	public static final String URL_VERSION = "http://g.static.cdn.example/clientadroind/version.txt";
	public static final String URL_DOMAIN = "http://portal.example";
	public static final String URL_APP_INFO = "http://m.portal.example/app/getinfo/400";
	/**
	 * Despite the URL_ prefix, this holds a dotted package-style identifier, not an address.
	 */
	public static final String URL_APP_POKER = "com.dortarex.poker";
	/**
	 * Ends with a query separator, so parameters can be concatenated straight onto it.
	 */
	public static final String URL_CAPTCHA = "http://portal.example/captcha/generate?";
	/**
	 * Login, register, password and avatar addresses here equal their ConstantCM namesakes, but
	 * URL_LOGIN_FACEBOOK differs between the two classes.
	 */
	public static final String URL_LOGIN = "http://ids.portal.example/users/login";
	public static final String URL_REGISTER = "http://ids.portal.example/users/register";
	public static final String URL_CHANGE_PASS = "http://ids.portal.example/password/mchange";
	public static final String URL_CHANGE_AVATAR = "http://ids.portal.example/avatar/mchange";
	public static final String URL_LOGIN_FACEBOOK = "http://ids.portal.example/facebook/fblogin";

	// ---share pre----//
	public static final String SHARE_PRE_KEY = "user_info_thapthanh_game";

	// ---app_id----//
	public static final String APP_ID_FACEBOOK = "YOUR_FACEBOOK_APP_ID";
	public static final String GROUP_AVATAR = "gAvatar";

	// ---key server return---///
	public static final String TAMTAY_ID = "tamtayId";
	public static final String GROUP_ID = "groupId";
	public static final String NAME = "name";

	public static final String TOTAL = "total";
	public static final String LEVEL = "level";
	public static final String MONEY = "money";
	/**
	 * Constant names and key text do not always match (ISMOBILE reads "mobile", AVA reads
	 * "avatar"), so search by value when tracing a server field.
	 */
	public static final String ISMOBILE = "mobile";
	public static final String TCOIN = "tcoin";
	public static final String AVA = "avatar";
	public static final String UTYPE = "utype";
	public static final String UTYPE_DANH_HIEU = "utype_danhhieu";
	public static final String NHOM = "nhom";
	public static final String SEX = "sex";
	public static final String IP = "ip";
	public static final String PHONG_CHOI = "phongchoi";
	public static final String ON_TOUR = "onTour";
	public static final String TIMER_GIAI_DAU = "timerGiaiDau";
	public static final String TIEN_GIAI_DAU = "tienGiaiDau";
	public static final String EXP = "exp";
	public static final String KEY_LOBBY = "key_list_lobby";
	public static final String KEY_LOBBY_COUNT = "key_list_lobby_count";
	// --rank---//
	public static final String WIN = "win";
	public static final String BAN_CHOI = "banchoi";

	// ---Khu Người chơi --///
	public static final int TAP_SU = 0;
	/**
	 * Declared out of numeric order: TAP_SU 0, DAI_GIA 1, VIP 2, GIAI_DAU 3. Code that switches on
	 * these must use the constants, not their position in this list.
	 */
	public static final int VIP = 2;
	public static final int DAI_GIA = 1;
	public static final int GIAI_DAU = 3;

	// ---Danh Hiệu --///
	public static final String REWARD = "reward";

	// ---Dynamic Region --///
	public static final String DYNAMIC_VAR = "dynamic";
	public static final String STATIC_VAR = "static";
	public static final String CHECK_SOUND = "check_sound";
	public static final String CHECK_VIBRA = "check_vibra";
	/**
	 * Not final: the false default lasts only until some class assigns it, and nothing in this
	 * class resets it.
	 */
	public static boolean checkMod = false;

	// ---Client Send Cmd--------//
	public static final String CMD_LOBBY = "client_lobbyHandler";

	/**
	 * The name and the sent text differ: this command's value is check_reconnect.
	 */
	public static final String CMD_NOTI_TOUR = "check_reconnect";
	public static final String CMD_ERROR = "error_rs";
	public static final String CMD_UPDATE_LOBBY = "client_updateUserLobby";
	public static final String CMD_CLIENT_ADD_CHIP = "client_addchip";
	public static final String CMD_UPDATE_LIST_WAITING = "client_updateListWaiting";
	public static final String CMD_JOIN_ROOM = "client_joinroom";
	/**
	 * Requests pair with results through an _rs or RS suffix, e.g. CMD_QUICK_PLAY with
	 * CMD_QUICK_PLAY_RS and CMD_GET_RANK with CMD_GET_RANK_RS. CMD_TIME_TOUR_RS pairs with
	 * CMD_GET_TIME_TOUR even though it drops the GET.
	 */
	public static final String CMD_QUICK_PLAY_RS = "client_choinhanh_rs";
	public static final String CMD_QUICK_PLAY = "client_choinhanh";
	public static final String CMD_LOBBY_WAITING = "client_lobbyWaiting";
	public static final String CMD_LOBBY_WAITING_ALL = "client_lobbyWaiting_all";
	public static final String CMD_REMOVELISTWAITING = "client_removeListWaitingHandler";
	public static final String CMD_INVITE = "client_inviteRS";
	public static final String CMD_GET_USER_INFO = "info_player";
	public static final String CMD_GET_USER_INFO_RS = "info_player_rs";
	public static final String CMD_GET_TIME_TOUR = "timetour";
	public static final String CMD_TIME_TOUR_RS = "timetour_rs";
	/**
	 * Short numeric strings that are distinct but not in declaration order: U_DATA 1,
	 * U_DATA_LITTLE 2, U_DATA_TOUR 3, LIST_LOBBY 5. Because they are strings, compare them with
	 * equals, not ==.
	 */
	public static final String CMD_U_DATA = "1";
	public static final String CMD_LIST_LOBBY = "5";
	public static final String CMD_U_DATA_TOUR = "3";
	public static final String CMD_U_DATA_LITTLE = "2";
	public static final String CMD_INFO_MOD_RS = "info_mod_rs";
	public static final String CMD_CASHIN = "client_cashin";
	public static final String CLIENT_GET_TCOIN = "client_getTcoin";
	public static final String CLIENT_GET_TCOIN_RS = "client_getTcoin_rs";
	public static final String CMD_GET_RANK = "client_rank";
	public static final String CMD_GET_RANK_RS = "client_rankRS";
	public static final String CMD_GET_HISTORY = "client_getLog";
	public static final String CMD_GET_HISTORY_RS = "client_getLogRS";

	// ---variable--------//
	public static final String KEY_LOBBY_ZONE = "TLMN10_LOBBY";
	public static final String KEY_ID_ROOM_SPECIAL = "id_room_special";
	public static final String KEY_CONFIG = "key_data_config";
	/**
	 * Asset folders end with a slash, so a file name concatenates directly: KEY_ASSERT_TALA +
	 * "card.png" gives "gfx/tala/card.png". Each per-game folder sits under KEY_ASSERT.
	 */
	public static final String KEY_ASSERT_TALA = "gfx/tala/";
	public static final String KEY_ASSERT_XITO = "gfx/xito/";
	public static final String KEY_ASSERT = "gfx/";
	public static final String KEY_ASSERT_SAM = "gfx/sam/";
	public static final String KEY_ASSERT_BINH = "gfx/binh/";
	public static final String KEY_ASSERT_TLMN = "gfx/tlmn/";

	/**
	 * Ends with a slash, so a path appends without an extra separator. Identical to
	 * ConstantCM.SRC_AVA.
	 */
	public static final String SRC_AVA = "http://a0.img.example/";

	// ---ID_Game--------//
	public static final String ID_BINH = "BINH";
	public static final String ID_SAM = "SAM";
	public static final String ID_TALA = "TALA";
	public static final String ID_COUP = "COUP";
	public static final String ID_XITO = "XITO";
	public static final String ID_TLMN = "TLMN";
	public static final String ID_COTUONG = "COTUONG";

	// ---NameGame--------//
	public static final String NAME_BINH = "Binh Online";
	public static final String NAME_SAM = "Sâm Online";
	public static final String NAME_TALA = "Tá Lả Online";
	public static final String NAME_COUP = "Cờ Úp Online";
	public static final String NAME_XITO = "Xì Tố Online";
	public static final String NAME_COTUONG = "Cờ Tướng Online";
	public static final String NAME_TLMN = "Tiến Lên Miền Nam";
	public static final String NAME_TLMNCC = "Tiến Lên Miền Nam Nhat Nhi";

	// ---LobbyZone--------//
	public static final String LOBBY_ZONE_COUP = "";
	public static final String LOBBY_ZONE_SAM = "";
	public static final String LOBBY_ZONE_XITO = "";
	public static final String LOBBY_ZONE_TALA = "";
	public static final String LOBBY_ZONE_BINH = "";
	public static final String LOBBY_ZONE_COTUONG = "";
	public static final String LOBBY_ZONE_TLMN = "TLMN10_LOBBY";
	public static final String LOBBY_ZONE_TLMNCC = "";

	// --loại bài binh --///
	public static final int CARD_BINH_LUNG = 0;
	public static final int CARD_MAU_BINH = 1;
	public static final int CARD_BINH_THUONG = 2;

	// ---cách code bài --///
	public static final int NumHeartBeat = 42;

	/**
	 * These codes fill 31 to 39 and 41 to 42, with NumHeartBeat taking 42. Each value is distinct,
	 * so an incoming int maps to at most one name here.
	 */
	public static final int Num5DoiThong = 41;
	public static final int NumDongHoa = 35;

	public static final int NumNhatDiemDen = 38;
	public static final int NumNhatDiemDo = 39;

	public static final int NumSanhRongDongHoa = 37;
	public static final int NumSanhRong = 36;
	public static final int Num5Doi1Xam = 34;
	public static final int Num6Doi = 33;
	public static final int Num3Thung = 32;
	public static final int Num3Sanh = 31;

	// ---Loi Khi chuyen phong --///
	// case 99:lỗi vào không rỏ nguyên nhân
	// case 100:keyERROS_FOR_MONEY: vào bàn bị lỗi tiền
	// case 101:keyERROS_FOR_EXP : vào bàn bị lỗi cấp độ
	// case 102:keyERROS_FOR_VIP: vào bàn bị lỗi vip
	// case 103:key name room lỗi khác
	// case 104: Chua co trong giai
	// case 105: Ban chua dki giai dau
	public static final int LOGIN_ERROS_NOTHING = 99;
	/**
	 * The case list above maps in order onto LOGIN_ERROS_NOTHING (99) through
	 * LOGIN_ERROS_NOT_HAVE_TOUR (105), so any new code must avoid 99 to 105.
	 */
	public static final int LOGIN_ERROS_FOR_MONEY = 100;
	public static final int LOGIN_ERROS_FOR_EXP = 101;
	public static final int LOGIN_ERROS_FOR_VIP = 102;
	public static final int LOGIN_ERROS_FOR_ANOTHER = 103;
	public static final int LOGIN_ERROS_NO_ALLOW_TOUR = 104;
	public static final int LOGIN_ERROS_NOT_HAVE_TOUR = 105;
	/**
	 * These flags and tamtayId are mutable statics shared by the whole process. Their initializers
	 * run once at class load, so checkShowNapChip starts true and the rest start false or 0 until
	 * some class assigns them.
	 */
	public static boolean checkNews = false;
	public static boolean checkGoBack = false;
	public static boolean checkShowNapChip = true;
	public static boolean checkOnTour = false;
	/**
	 * Unlike the string TAMTAY_ID above, which holds a field name, this holds a number.
	 */
	public static int tamtayId = 0;
	public static boolean checkOnTourTala = false;
}
