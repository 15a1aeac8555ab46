/*
 * Holds short string keys for fields in server data objects, one code per constant; some codes are
 * shared by more than one name.
 */
package com.dortarex.tlmn.defines;

public class KeyConstants {

		public static final String SFS_ID = "id";
		public static final String IP = "i";
		public static final String TABLE_NAME = "tbn";
		public static final String MSG = "msg";
		public static final String AVA = "av";
		public static final String LEVEL = "lv";
		public static final String INDEX = "ix";
		public static final String MONEY = "m";
		/**
		 * VIP below holds the same "utp", so UTYPE and VIP address one key.
		 */
		public static final String UTYPE = "utp";
		/**
		 * This key is the UTYPE code plus "d", so the two stay distinct keys.
		 */
		public static final String UTYPE_DANHHIEU = "utpd";
		public static final String USERNAME = "un";
		/**
		 * MONEY_TOUR and MONEY_GD share "mgd", so either name reads the same value.
		 */
		public static final String MONEY_TOUR = "mgd";
		public static final String MONEY_GD = "mgd";
		public static final String BAN_CHOI = "bc";
		public static final String PHONG_CHOI = "pc";
		public static final String GROUP_ID = "gid";
		public static final String GAME_TIMER = "tm";
		public static final String GAME_CUOC = "cc";
		public static final String GROUP_NAME = "gn";
		public static final String TIME_TURN_USERNAME = "til";
		public static final String ID_TURN_USERNAME = "itu";
		public static final String GAME_TYPE = "gt";
		public static final String GROUP_AVATAR = "ga";
		public static final String GAME_NUM_USER = "gnu";
		public static final String WIN = "w";
		public static final String EXP = "ex";
		public static final String TOTAL = "t";
		public static final String DATA = "dt";
		public static final String USER_TYPE = "ut";
		/**
		 * This "tid" key differs from the "ut" of USER_TYPE and the "utp" of UTYPE, so each names
		 * its own key.
		 */
		public static final String TAMTAY_ID = "tid";
		public static final String VIP = "utp";
		public static final String KEY_MESSAGE = "";
		public static final String USER_LIST = "ul";
		public static final String ISMOBILE = "ib";
	
}
