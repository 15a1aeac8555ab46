/*
 * Builds one row of a table list from a Table: its stake, table number, player count out of the
 * seat total, and icons for the playing, locked and jackpot states. The seat total depends on the
 * game id and special-room id read from CacheJson and is chosen in swapAppName. The row is filled
 * once during construction, and the owner hooks clicks through getItemClick.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.gamebai.entity.Table;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.TabletHelper;

public class TableItemView extends LinearLayout {
	private Context context;
	private TextView  tvMoney, tvPlayerCount, tvTableNum;
	private Table table;
	private ImageView ivDangchoi;
	private LinearLayout llItemTable;
	private ImageView ivLock,ivJacpot; 
	

	/**
	 * The table must be given here because initView reads it right away.
	 */
	public TableItemView(Context context,Table table) {
		super(context);
		this.context = context;
		this.table = table;
		initView();
	}
	public TableItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_tables, this,true);
		TabletHelper.reMargin(context, this, false);
		tvPlayerCount = (TextView) findViewById(R.id.tv_player_count);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvTableNum = (TextView) findViewById(R.id.tv_table_num);
		ivDangchoi = (ImageView) findViewById(R.id.iv_dangchoi);
		llItemTable = (LinearLayout)findViewById(R.id.ll_item_table);
		ivLock = (ImageView) findViewById(R.id.iv_lock);
		ivJacpot = (ImageView) findViewById(R.id.iv_jackpot);
		// The special-room value must parse as an integer, or parseInt throws
		// NumberFormatException before any row text is set.
		swapAppName(CacheJson.getItem(context, "idGame"),
				Integer.parseInt(CacheJson.getItem(context, "id_room_special")));
		// Stake shown with a dollar suffix; for example, 500 becomes "500$".
		tvMoney.setText(new StringBuilder(String.valueOf(table.getCuoc())).append("$").toString());
		// Table id prefixed with the label; for example, id 12 shows "Bàn 12".
		tvTableNum.setText("Bàn "+table.getIdTable());
		// INVISIBLE rather than GONE keeps each icon's space, so a hidden flag does not shift the
		// rest of the row.
		if(table.isPlaying()){
			ivDangchoi.setVisibility(View.VISIBLE);		
		}else{
			ivDangchoi.setVisibility(View.INVISIBLE);		
		}
		if(table.isLock()){
			ivLock.setVisibility(View.VISIBLE);			
		}else{
			ivLock.setVisibility(View.INVISIBLE);
		}
		if(table.isGa()){
			ivJacpot.setVisibility(View.VISIBLE);	
		}else{
			ivJacpot.setVisibility(View.INVISIBLE);		
		}
	
	}
	
	/**
	 * Picks the seat total by game id, ignoring case: BINH and TLMN use 4, SAM and XITO use 5,
	 * COUP and COTUONG use 2, and TALA uses 2 in special room 5 and 4 otherwise. Example: TALA in
	 * room 5 with 1 player shows "1/2". An unlisted id leaves the layout's default text. nameGame
	 * must not be null.
	 */
	private void swapAppName(String nameGame, int roomSpecial){
		if(nameGame.equalsIgnoreCase("BINH")){
			tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/4").toString());
		}else if(nameGame.equalsIgnoreCase("TLMN")){
			tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/4").toString());
		}else if(nameGame.equalsIgnoreCase("TALA")){
			if(roomSpecial == 5){
				tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/2").toString());
			}else
			  tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/4").toString());
		}else if(nameGame.equalsIgnoreCase("SAM")){
			tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/5").toString());
		}else if(nameGame.equalsIgnoreCase("COUP")){
			tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/2").toString());
		}else if(nameGame.equalsIgnoreCase("COTUONG")){
			tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/2").toString());
		}else if(nameGame.equalsIgnoreCase("XITO")){
			tvPlayerCount.setText(new StringBuilder(String.valueOf(table.getPlayerCount())).append("/5").toString());
		}
	}
	/**
	 * Returns the inner row layout so the owner can attach the click action for this table.
	 */
	public LinearLayout getItemClick() {
		return llItemTable;
	}
	/**
	 * Recursively clears the backgrounds and image drawables of the view and its descendants, then
	 * sets context to null.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup groupView = (ViewGroup) view;
			for (int i = 0; i < groupView.getChildCount(); i++) {
				unbindDrawables(groupView.getChildAt(i));
			}
		}
		context = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}
}
