/*
 * Builds the image table that ResMgr loads from three sources. IMAGES is taken as is, each banner
 * key gets the fixed size 300x60, and two families of 45x73 digit sprites are generated. The
 * joined comma-separated list is then turned into one JSON object keyed by image name and passed
 * to ResMgr in a single setConfig call, with "gfx/" and "font/" as the folders.
 */
package com.dortarex.tlmn.res;

/**
 * Image config for ResMgr, shared by TLMN, Sam and Xi To. Each entry is "key width height"; the
 * image is gfx/key.png and loads on first use (isPreload false), since the boards share one list.
 */
public class Resource {
	/**
	 * Entries are split on commas and then on single spaces, and init reads fields 0 to 2 by
	 * index. An entry without both sizes throws ArrayIndexOutOfBoundsException, and the sizes are
	 * copied into the JSON unquoted, so they must be plain numbers.
	 */
	private static final String IMAGES = "bg_game 800 480,bg_giaidau 800 480,player_frame 91 125,avatar 80 80,"
			+ "moi_choi 80 80,ic_home 24 24,tlmn_kick 24 24,xito_kick 24 24,icon_infor 24 24,icon_tour 13 9,"
			+ "sam_bao 60 30,carddeck_tiled 1235 492,tlmn_baiup 95 123,xito_baiup 95 123,xito_bai_chia 95 123,"
			+ "btn_start 150 60,tlmn_button 110 40,button_xanh 110 40,sam_sam_bt_baosam 110 40,sam_sam_bt_boqua 110 40,"
			+ "time_line 96 132,frame_chat 160 50,arrow_chat 16 12,tlmn_chat_bubble 160 50,xito_bg_item_room 160 40,"
			+ "tlmn_0 45 73,tlmn_1 45 73,tlmn_thang 200 80,tlmn_bet 200 80,sam_nhat 200 80,sam_bet 200 80,"
			+ "xito_khung_den_ngoi_xuong 92 128,xito_mui_ten_ngoi_xuong 40 40,xito_khung_chon_tay 220 170,"
			+ "chontay_xito 200 30,xito_khung_den 190 10,xito_khung_time_chontay 190 10,xito_khung_tong_tien 200 40,"
			+ "xito_la_cay 40 40,xito_do 60 60,xito_khung_den_tien 100 30,xito_thua 60 30,xito_x_bobai 60 60,"
			+ "xito_thang_effect 200 200,xito_thang 150 60";

	/** Result and play banners, all 300x60. */
	private static final String BANNERS = "tlmn_txt_boluot,tlmn_txt_cong,tlmn_txt_success_3,tlmn_txt_fail_3,"
			+ "tlmn_txt_toitrang,tlmn_txt_tuquyba,tlmn_txt_tuquyhai,tlmn_txt_haituquy,tlmn_txt_saudoi,"
			+ "tlmn_txt_badoithongcobabich,tlmn_txt_bondoithongcobabich,tlmn_txt_namdoithong,tlmn_txt_donghoa,"
			+ "tlmn_txt_sanhrong,tlmn_txt_sanhrongdonghoa,tlmn_txt_rongdenmatdo,tlmn_txt_rongdomatden,"
			+ "tlmn_txt_chattuquy,tlmn_txt_chat3doithong,tlmn_txt_chat4doithong,sam_tu_quy_ba,sam_tu_quy_heo,"
			+ "sam_hai_tu_quy,sam_sau_doi,sam_ba_doi_thong_co_ba,sam_ba_xam,sam_nam_doi_thong,sam_muoi_la_dong_mau,"
			+ "sam_sanh_rong,sam_sanh_rong_ba";

	public static void init() {
		StringBuilder images = new StringBuilder(IMAGES);
		for (String key : BANNERS.split(",")) {
			// Banners carry no size of their own, so each gets " 300 60" to fit the IMAGES format;
			// for example sam_ba_xam becomes "sam_ba_xam 300 60".
			images.append(',').append(key).append(" 300 60");
		}
		// Money digits: index 10 is the comma.
		for (int i = 0; i <= 10; i++) {
			// i = 3 adds "tlmn_0_3 45 73" and "tlmn_1_3 45 73", so the loop adds 22 entries in
			// all.
			images.append(",tlmn_0_").append(i).append(" 45 73,tlmn_1_").append(i).append(" 45 73");
		}
		StringBuilder json = new StringBuilder();
		for (String entry : images.toString().split(",")) {
			String[] f = entry.split(" ");
			// The first entry opens the object with '{' and each later one is joined by ','. For
			// example, "avatar 80 80" becomes
			// "avatar":{"path":"avatar.png","width":80,"height":80,"isPreload":false}. Keys go in
			// unescaped.
			json.append(json.length() == 0 ? "{" : ",").append('"').append(f[0]).append("\":{\"path\":\"")
					.append(f[0]).append(".png\",\"width\":").append(f[1]).append(",\"height\":").append(f[2])
					.append(",\"isPreload\":false}");
		}
		// The closing brace is added only after the last entry.
		ResMgr.getInstance().setConfig(json.append('}').toString(), "gfx/", "font/");
	}
}
