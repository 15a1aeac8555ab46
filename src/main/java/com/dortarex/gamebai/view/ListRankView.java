/*
 * Leaderboard panel with two rankings. showRank stores a level list and a money list and displays
 * the level one, and the two tab buttons swap which list fills the container by rebuilding its
 * PlayerRankView rows. The panel starts hidden, and the cancel button hides it again. destroyView
 * unbinds drawables only inside the main layout and then clears the listeners of the panel and its
 * buttons.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.gamebai.entity.PlayerRank;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.List;

public class ListRankView extends LinearLayout{

	private Context context;
	private Button btnDaiGia;
	private Button btnLevel;
	private ImageView btnCancel;
	private LinearLayout containList;
	private LinearLayout containMain;
	private List<PlayerRank> listLvl;

	private List<PlayerRank> listMoney;

	public ListRankView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ListRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Both lists are kept so the tab buttons can switch between them later without new data.
	 */
	public void showRank(List<PlayerRank> listLv, List<PlayerRank> listMon) {
		listLvl = listLv;
		listMoney = listMon;
		showRank();
	}
	
	/**
	 * Reuses the lists from the last showRank(List, List) call and always reopens on the level
	 * ranking, so those lists must already be set.
	 */
	public void showRank() {
		showRankLvl();
		setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the container first makes each tab switch replace the rows rather than append to
	 * them.
	 */
	private void showRankLvl() {
		PlayerRankView pkv;
		containList.removeAllViews();
		for (PlayerRank inv : listLvl) {
			pkv = new PlayerRankView(context, inv);
			containList.addView(pkv);
		}
	}

	private void showRankMoney() {
		PlayerRankView pkv;
		containList.removeAllViews();
		for (PlayerRank inv : listMoney) {
			pkv = new PlayerRankView(context, inv);
			containList.addView(pkv);
		}
	}

	private void initView() {
		try {

			LayoutInflater.from(getContext())
					.inflate(R.layout.list_rank, this, true);
			
			TabletHelper.reMargin(context, this, false);

			btnLevel = (Button) findViewById(R.id.btn_lvl);
			btnDaiGia = (Button) findViewById(R.id.btn_daigia);
			containList = (LinearLayout) findViewById(R.id.list_player);
			containMain = (LinearLayout) findViewById(R.id.bgMain);
			btnCancel = (ImageView) findViewById(R.id.iv_close);

			// Consuming every touch stops taps on the panel from falling through to views behind
			// it.
			setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			btnLevel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showRankLvl();
				}
			});

			btnDaiGia.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showRankMoney();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closeView();
				}
			});

			closeView();
		} catch (Exception e) {
		}
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Only the subtree under containMain is unbound, so the rest of the panel keeps its drawables.
	 * Listeners are cleared afterwards on the panel and on each button.
	 */
	public void destroyView() {
		unbindDrawables(containMain);
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
			}
		}
		if (btnDaiGia != null) {
			btnDaiGia.setOnClickListener(null);
			if (btnDaiGia.getBackground() != null) {
				btnDaiGia.getBackground().setCallback(null);
			}
		}
		if (btnLevel != null) {
			btnLevel.setOnClickListener(null);
			if (btnLevel.getBackground() != null) {
				btnLevel.getBackground().setCallback(null);
			}
		}
		if (btnCancel != null) {
			btnCancel.setOnClickListener(null);
			if (btnCancel.getBackground() != null) {
				btnCancel.getBackground().setCallback(null);
			}
		}
	}

	/**
	 * This version clears only backgrounds and images and leaves ViewGroup click listeners in
	 * place. It nulls context at each level, so rebuilding rows after destroyView would hand
	 * PlayerRankView a null context.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
		}
		context = null;
	}
}
