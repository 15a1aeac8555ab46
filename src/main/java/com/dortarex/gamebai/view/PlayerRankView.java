/*
 * Renders one row of a ranking list from a PlayerRank: its position, a shortened name, grouped
 * money and the level. Every value is copied into the text views once, at construction.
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

import com.dortarex.gamebai.entity.PlayerRank;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PlayerRankView extends LinearLayout {
	private Context context;
	public PlayerRank inv;
	private TextView tvUsername;
	private TextView tvMoney, tvIndex, tvLevl;

	public PlayerRankView(Context context, PlayerRank rank) {
		super(context);
		this.context = context;
		this.inv = rank;
		initView();
	}

	public PlayerRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.rank_player_view, this,
				true);
		TabletHelper.reMargin(context, this, false);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvIndex = (TextView) findViewById(R.id.tvIndex);
		tvLevl = (TextView) findViewById(R.id.tvLevel);
		String us = inv.getName();
		// Names longer than 12 characters keep their first 12 and gain "...", e.g. a 15-character
		// name shows as 12 characters plus the ellipsis. Shorter names are shown whole.
		if (us.length() > 12) {
			us = us.substring(0, 12) + "...";
		}
		tvUsername.setText(us);
		// Groups by thousands with no decimals, e.g. 2500000 becomes "2,500,000" in a locale that
		// groups with commas.
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		tvMoney.setText(nf.format(inv.getMoney()));
		tvLevl.setText(inv.getLevel() + "");
		tvIndex.setText(inv.getIndex() + "");
	}

	/**
	 * Clears the drawables through the child tree and drops context.
	 */
	protected void unbindDrawables(View view) {

		view.setBackgroundDrawable(null);

		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}

		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
		}
		context = null;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

}
