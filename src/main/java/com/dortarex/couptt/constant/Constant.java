/*
 * Holds server connection settings, zone keys and honour title strings. SERVER_IP and SERVER_PORT
 * are not final, so any code can reassign them at runtime; the ZONE_* fields here are codes, while
 * Message has same-named fields holding display labels.
 */
package com.dortarex.couptt.constant;

public class Constant {

	public static String SERVER_IP = "203.0.113.10";
	public static int SERVER_PORT = 843;

	public static final String ZONE_CHESS_DIAGIOI = "CT_DIAGIOI";
	public static final String ZONE_CHESS_LONGCUNG = "CT_LONGCUNG";
	public static final String ZONE_CHESS_THIENCUNG = "CT_THIENCUNG";
	public static final String ZONE_GIAIDAU = "CU_GIAIDAU";
	public static final String ZONE_COVIT = "CU_COVIT";
	public static final String ZONE_CODO = "CU_CODO";
	public static final String ZONE_VIP = "CU_VIP";
	
	public static final String HONOURABLE_TAPSU = "Tập sự";
	public static final String HONOURABLE_NHAPMON = "Nhập Môn";
	public static final String HONOURABLE_KYTIEN = "Kỳ Tiên";
	public static final String HONOURABLE_KYSU = "Kỳ Sư";
	public static final String HONOURABLE_KYTHANH = "Kỳ Thánh";
	public static final String HONOURABLE_KYTHU = "Kỳ Thủ";
	
	public static final String MESSAGE_INVITE = "Làm một ván nhé!";
	
	
	
}
