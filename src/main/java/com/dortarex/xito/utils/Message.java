/*
 * Vietnamese user-facing texts for the game table, server and connection errors, lobby zones,
 * ranks, buttons, and login or registration checks. All are final string constants with no logic.
 * Several contain %name% placeholders, which stay literal unless the caller replaces them. A few
 * contain font markup or are written as Unicode escapes.
 */
package com.dortarex.xito.utils;

public class Message {

	/**
	 * Both to-bet labels hold the same text, and the trailing space is part of each value, so it
	 * appears wherever they are concatenated.
	 */
	public static final String XITO_T0 = "Tố ";
	public static final String XITO_THEO = "Theo";
	public static final String XITO_To = "Tố ";
	
	public static final String MESSAGE_CONFIRM = "Bạn thực sự muốn rời bàn chơi!!!";

	public static final String VERSION = "Phiên Bản: ";
	public static final String TIME = "Thời gian";
	public static final String GAGE_SERVER = "Thách đấu toàn Server!!!";
	public static final String SPECTOR = "Xin vui lòng chờ ván đấu kết thúc để tham gia!!!";
	public static final String WAITING = "Xin chờ người chơi để bắt đầu...";
	public static final String BET = "Cược";
	/**
	 * Replacing %bet% with 5000 gives the limit text ending in 5000 Gold; the minimum message
	 * below uses the same token.
	 */
	public static final String MSG_MAX_BET = "Mức cược không được lớn hơn %bet% Gold";
	public static final String MSG_MIN_BET = "Mức cược không được nhỏ hơn %bet% Gold";
	public static final String MSG_LOST_MONEY = "Bạn bị kick do không đủ GOLD!";
	public static final String MSG_ERROR_SERVER = "Lỗi kết nối tới máy chủ game";

	public static final String MSG_CONNECTIONG = "Đang kết nối bạn vui lòng chờ trong giấy lát...";
	/**
	 * Written as Java Unicode escapes, which the compiler turns into characters before any other
	 * processing.
	 */
	public static final String MSG_LOADING = "\u0110ang ta\u0309i game ...";
	public static final String MSG_ESTABLISH = "Cài đặt";
	public static final String MSG_NOT_CREATE_TABLE = "Bạn chỉ cài đặt bàn chơi khi bạn là chủ bàn & bàn chơi chưa sẵn sàng!!!";
	/**
	 * Holds two tokens, %minbet% and %maxbet%, and each needs its own replacement.
	 */
	public static final String MSG_OVER_MAX_BET = "Tiền cược bàn chơi không đúng quy định!!! mức cược nhỏ nhất %minbet% Gold, mức cược lớn nhât %maxbet% Gold";
	/**
	 * The tokens are spelled %sytax% and %tamtayId%, and a replacement must match that spelling
	 * exactly.
	 */
	public static final String MSG_SMS = "Soạn : %sytax% <dấu cách> %tamtayId%";
	public static final String MSG_NOT_INVITE = "Bạn chỉ được mời người chơi khi là chủ bàn & bàn chơi chưa sẵn sàng!!!";
	public static final String MSG_CARD_LIST_INVALIDATE = "Danh sách quân bài gửi lên không hợp lệ!!!";
	/**
	 * Also built from Unicode escapes, like the loading text.
	 */
	public static final String MSG_ERROR_CONNECT = "L\u00f4\u0303i k\u00ea\u0301t n\u00f4\u0301i ma\u0323ng, vui lo\u0300ng th\u01b0\u0309 la\u0323i ho\u1eb7c ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n!!!";
	public static final String MSG_KICKED_BOARD = "Bạn bị kick ra khỏi bàn chơi!";
	public static final String MSG_KICK_BOARD = "Bạn muốn kick người chơi này?";
	public static final String MSG_NOT_INTERNET = "Không có kết nối mạng, vui lòng kiểm tra lại đường truyền!";
	public static final String MSG_PROCESSING_DATA = "Đang xử lý dữ liệu Bạn vui lòng chờ...";
	public static final String MSG_TCOIN = "Bạn đang có: %tcoin% T-Coin";
	/**
	 * The font tags show as literal text unless the string is rendered as HTML; the board name
	 * below behaves the same way.
	 */
	public static final String MSG_NEWS = "Cổng game bài dân gian Việt Nam <font color=YELLOW>www.gameportal.example</font> Hotline : <font color=YELLOW>0900 000 000</font>";
	public static final String MSG_NOT_SETTING_BOARD = "Bạn chỉ cài đặt được khi ván chơi chưa bắt đầu!";
	public static final String MSG_NOT_BOSS_SETTING_BOARD = "Bạn phải là chủ bàn mới cài đặt được!";
	public static final String MSG_EXIT_BOARD = "Bạn thực sự muốn rời bàn chơi?";
	public static final String MSG_NOT_ENOUGH_MONEY = "Bạn chưa đủ tiền vào bàn! Yêu cầu cần ít nhất %gold% Gold!!!";
	public static final String MSG_NOTIFY = "Thông báo";
	/**
	 * Carries three tokens: %zoneName%, %tableNo% and %userName%.
	 */
	public static final String MSG_INVITE = "%zoneName% - Bàn %tableNo% với người chơi(%userName%). Muốn mời bạn vào bàn chơi!!!";
	public static final String MSG_BOARD_NAME = "Bàn chơi <font color=YELLOW>%appname%</font>";
	public static final String BOARD = "Bàn ";
	public static final String ZONE_DAI_GIA = "Đại gia";
	public static final String ZONE_BINH_DAN = "Bình dân";
	public static final String ZONE_VIP = "VIP";
	public static final String ZONE_GIAI_DAU = "Giải đấu";
	public static final String ROOM_SOLO = "Phòng Solo";
	
	/**
	 * Rank labels in order from first to last, followed by a separate quick-win label.
	 */
	public static final String RANK_ONE = "Nhất";
	public static final String RANK_TWO = "Nhì";
	public static final String RANK_THREE = "Ba";
	public static final String RANK_FOUR = "Bét";
	public static final String RANK_QUICK_WIN = "Tới trắng";
	
	// Message display when user login
	public static final String BUTTON_YES = "Đồng ý";
	public static final String BUTTON_CLOSE = "Đóng";
	public static final String BUTTON_NO = "Không";

	// Message login
	public static final String LOGIN_ERROR = "Tên đăng nhập hoặc mật khẩu không chính xác...";
	public static final String LOGIN_DIFF_PASS = "Xác nhận lại mật khẩu không chính xác";
	/**
	 * The six-character limit and the 6 to 30 range stated in these texts are not checked anywhere
	 * in this class.
	 */
	public static final String LOGIN_MIN_LENGTH_PASSWORD = "Mật khẩu phải dài hơn 6 kí tự";
	public static final String LOGIN_NOT_NULL_USER_NAME = "Tên đăng nhập không được để trống, khoảng trắng";
	public static final String LOGIN_USER_DIFF_PASS = "Tên đăng nhập không được trùng với mật khẩu";
	public static final String LOGIN_LIMIT_LENGTH_USER_NAME = "Tên truy cập phải nằm trong khoảng từ 6 đến 30 ký tự";
	public static final String LOGIN_NOT_NULL_EMAIL = "Bạn phải nhập email";
	public static final String LOGIN_NOT_CONFIRM_EMAIL = "Email của bạn chưa được xác nhận!";
	public static final String LOGIN_HINT_USER_NAME = "Tài khoản";
	public static final String LOGIN_HINT_PASSWORD = "Mật khẩu";
	public static final String LOGIN_NOT_NULL_RECAPTCHA = "Bạn phải điền mã xác nhận";
	public static final String REGISTER_SUCCESS = "Đăng kí thành công, bạn có thể đăng nhập để chơi game";
	public static final String REGISTER_ERROR = "Đăng ký không thành công!!!";
	
}
