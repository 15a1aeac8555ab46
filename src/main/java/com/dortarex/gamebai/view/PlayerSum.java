/*
 * Shows a player summary card built from a Description: the user name, the money formatted by
 * StringHelper.formatMoney, and the description text. All three are set once, at construction.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;

public class PlayerSum extends FrameLayout {

	private Context context;
	private Description desc;
	private TextView tvUsername;
	private TextView tvDesc;
	private TextView tvMoney;

	public PlayerSum(Context context, Description description) {
		super(context);
		this.desc = description;
		this.context = context;
		initView();
	}

	public PlayerSum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.playersummary, this,
				true);
		TabletHelper.reMargin(context, this, false);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		String us = desc.getUserName();
		// Names over 10 characters are cut to the first 10 and lowercased, e.g. "PlayerNumberOne"
		// shows as "playernumb". Names of 10 or fewer characters keep their original case.
		if (us.length() > 10) {
			us = us.substring(0, 10).toLowerCase();
		}
		tvUsername.setText(us);
		tvMoney.setText(StringHelper.formatMoney(desc.getMoney()));
		tvDesc.setText(desc.getDesc());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
