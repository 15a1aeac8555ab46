/*
 * Collects the user-facing strings shown by the client, mostly Vietnamese: login and connection
 * errors, in-game notices, registration checks, zone labels and button captions. Every field is a
 * final String constant and the class holds no logic, so changing a value only changes the text
 * the user reads.
 */
package com.dortarex.couptt.constant;

public class Message {
	
	/**
	 * The login messages cover a server failure, wrong credentials and a blank user name or
	 * password.
	 */
	public static final String LOGIN_ERROR_SERVER = "Lỗi đường truyền xin bạn kiểm tra lại!";
	public static final String LOGIN_ERROR = "Tên đăng nhập hoặc tài khoản sai!";
	public static final String LOGIN_USER_NULL = "Tài khoản đăng nhập trống!";
	public static final String LOGIN_PASS_NULL = "Mật khẩu đăng nhập trống!";
	public static final String LOGIN_NOT_RESPONSE = "Xin vui lòng kiểm tra lại đường truyền!";
	/**
	 * These two progress notices are English, unlike the Vietnamese messages around them.
	 */
	public static final String MESSAGE_CONNECTING = "Connecting...";
	public static final String MESSAGE_WAITTING = "Please wait...";
	/**
	 * MESSAGE_XAC_NHAN asks about leaving the table and MESSAGE_XAC_NHAN_THOAT about leaving the
	 * whole game.
	 */
	public static final String MESSAGE_XAC_NHAN = "Bạn muốn thoát khỏi bàn chơi?";
	public static final String MESSAGE_XAC_NHAN_THOAT = "Bạn muốn thoát khỏi trò chơi?";
	public static final String MESSAGE_TITLE_EXIT = "Xác nhận";
	
	public static final String MESSAGE_NOT_SHOW_SETTING_TIME = "Không đổi được cược & thời gian ở bàn chơi Tập Sự";
	
	/**
	 * DEAD_PIECE and SATQUAN hold the same words in upper and title case, as do NORMAL and THUONG,
	 * so pick the casing the view needs.
	 */
	public static final String TYPE_PLAY_DEAD_PIECE = "SÁT QUÂN";
	public static final String TYPE_PLAY_NORMAL = "THƯỜNG";
	public static final String TYPE_PLAY_SATQUAN = "Sát Quân";
	public static final String TYPE_PLAY_THUONG = "Thường";
	
	public static final String MESSAGE_CONFUSE_DRAW = "Đối thủ không đồng ý yêu cầu xin hòa của bạn!";
	public static final String MESSAGE_DISCONNECT = "Người chơi cùng bị mất kết nối!";
	public static final String MESSAGE_LEAVE_ROOM = "Người chơi đã thoát ra khỏi phòng!";
	public static final String MESSAGE_NOTIFY_UPDATE ="Phiên bản Cờ Tướng của bạn đã cũ, bạn vui lòng cập nhật phiên bản mới để có những trải nghiệm mới!";
	public static final String MESSAGE_UPDATE ="Cập nhật";
	
	public static final String MESSAGE_NOT_JOIN_ROOM ="Bạn không thể tham gia phòng chơi này!";
	public static final String MESSAGE_NOT_ENOUGHT_MONEY_BOARD = "Bạn không đủ Quan để vào bàn chơi. Vui lòng nạp thêm Quan hoặc chọn bàn khác!";
	public static final String MESSAGE_NOT_ENOUGHT_EXP = "Bạn không đủ kinh nghiệm để tham gia phòng chơi!";
	
	public static final String MESSAGE_ANNOTATION = "Chức năng này hiện chưa tồn tài...";
	
	//MESSAGE ON BOARD
	
	public static final String MESSAGE_TIME_TOTAL_CHANGE = "Thời gian cả ván đánh thay đổi thành: ";
	/**
	 * Ends with a colon and a space so the new value can be appended directly;
	 * MESSAGE_MONEY_CHANGE follows the same pattern.
	 */
	public static final String MESSAGE_TIME_TURN_CHANGE = "Thời gian mỗi nước đi thay đổi thành: ";
	public static final String MESSAGE_MONEY_CHANGE = "Tiền cược thay đổi thành: ";
	public static final String MESSAGE_OVER_MONEY = "Mức cược đã tối đa!";
	public static final String MESSAGE_NOT_ENOUGHT_MONEY = "Bạn không đủ Quan để tham gia phòng chơi. Vui lòng nạp thêm Quan để tham gia!";
	public static final String MESSAGE_NOT_INTERNET = "Không có kết nối internet. Bạn vui long kiểm tra lại đường truyền!";
	public static final String MESSAGE_NOT_START_GAME = "Ván cờ chưa bắt đầu, bạn không thể thực hiện thao tác này!";
	public static final String MESSAGE_WITH_SPECTOR = "Bạn là người xem, không thể thực hiện được thao tác này!";
	public static final String MESSAGE_CONFUSE_UNDO = "Đối thủ không đồng ý cho bạn đi lạ!";
	public static final String MESSAGE_WAIT_CONFIRM = "Chờ xác nhận của người chơi!";
	public static final String MESSAGE_ANNOTATION_KICK_ERROR = "Đang trong ván chơi, bạn không thể kích được...";
	public static final String MESSAGE_NOT_UNDO = "Bạn không thể xin đi lại nước này";
	public static final String MESSAGE_SETTING_OWNER = "Bạn không thể thực hiện thao tác này vì bạn không phải là chủ phòng!";
	public static final String MESSAGE_SETTING_WHILE_PLAYING = "Bạn không thể cài đặt trong khi ván cờ đang diễn ra!";
	/**
	 * The minimum bets exist only inside the text; this class has no numeric fields, so the
	 * amounts must be edited by hand to stay in step with the rules.
	 */
	public static final String MESSAGE_LONG_CUNG_MIN_MONEY = "Mức cược tối thiểu là 10.000";
	public static final String MESSAGE_THIEN_CUNG_MIN_MONEY = "Mức cược tối thiểu là 100.000";
	public static final String MESSAGE_NOT_CHANGE_MONEY = "Bạn Không thể thay đổi cược ở bàn Tập Sự!";
	public static final String MESSAGE_DRAW_DIAGIOI = "Bạn không thể cầu hòa ở Tập Sự!";
	public static final String MESSAGE_UNDO_DIAGIOI = "Bạn không thể xin đi lại ở Tập Sự!";
	/**
	 * The 101 experience and 5 VIP point thresholds are likewise fixed inside the string.
	 */
	public static final String MESSAGE_NOT_ENOUGHT_VIP_POINT = "Yêu cầu vào phòng chơi là 101 điểm kinh nghiệm hoặc 5 điểm VIP";
	public static final String MESSAGE_NOT_ENOUGH_MONEY = "Bạn không đủ tiền để thiết lập kiểu chơi sát quân";
	public static final String MESSAGE_INVITE_WHILE_PLAYING = "Bạn không thể mời chơi trong khi ván cờ đang diễn ra!";
	/**
	 * Short upper-case labels for the room and board views, unlike the sentence-style messages
	 * above.
	 */
	public static final String ROOM_VIEW_BOARD = "PHÒNG";
	public static final String BOARD_VIEW_BOARD = "BÀN";
	public static final String BOARD_VIEW_BET = "CƯỢC";
	public static final String BOARD_VIEW_TYPE_PLAY = "KIỂU CHƠI";
	
	
	
	
	//REGISTER
	public static final String REGISTER_USER_NAME_NULL = "Tên đăng nhập không được bỏ trống!";
	/**
	 * The 4 to 30 character range here and the password length below are text only and have to
	 * agree with whatever check shows them.
	 */
	public static final String REGISTER_USER_NAME_LENGTH = "Tên đăng nhập phải nằm trong khoảng 4 đến 30 ký tự!";
	public static final String REGISTER_USERNAME_EQUAL_PASSWORD = "Mật khẩu không được trùng với tên đăng nhập!";

	public static final String REGISTER_EMAIL_NULL = "Địa chỉ email không được bỏ trống!";
	public static final String REGISTER_NOT_EMAIL = "Định dang email chưa chính xác!";
	
	public static final String REGISTER_PASSWORD_LENGTH = "Mật khẩu phải lớn hơn 6 ký tự!";
	public static final String REGISTER_SUCCESS = "Đăng kí thành công!";
	public static final String REGISTER_CAPCHA_NULL = "Mã kiểm tra rỗng!";
	public static final String REGISTER_RE_PASSWORD_FAIL = "Xác nhận mật khẩu chưa chính xác!";
	
	//ZONE CHESS
	public static final String ZONE_CHESS_DIAGIOI = "TẬP SỰ";
	/**
	 * These ZONE_* labels share names with the zone codes in Constant but hold display text;
	 * DIAGIOI and COVIT share one label, as do LONGCUNG and CODO, and THIENCUNG and VIP.
	 */
	public static final String ZONE_CHESS_LONGCUNG = "ĐẠI GIA";
	public static final String ZONE_CHESS_THIENCUNG = "VIP";
	public static final String ZONE_GIAI_DAU = "GIẢI ĐẤU";
	public static final String ZONE_COVIT = "TẬP SỰ";
	public static final String ZONE_CODO = "ĐẠI GIA";
	public static final String ZONE_VIP = "VIP";
	
	public static final String AVATAR_VIEW_RATE = "Tỷ lệ thắng";
	
	
	public static final String BUTTON_CLOSE = "Đóng";
	
	public static final String MESSAGE_TITLE_THONG_BAO = "Thông báo";
	
	public static final String MESSAGE_CONNECTING_ERROR = "Mất kết nối đến server...";
	
	public static final String BUTTON_YES = "Có";
	
	public static final String BUTTON_NO = "Không";
	
	public static final String BUTTON_CANCEL = "Hủy Bỏ";
	
	public static final String BUTTON_AGREE = "Đồng Ý";
	
}
