/*
 * Shows one player's result row from a Description: the name, the formatted money, the description
 * text and a win or lose label. All views are filled once in initView, and nothing updates them
 * afterwards. onDestroy clears the view references and passes the destroy call on to the
 * Description.
 */
package com.dortarex.xito.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.xito.entity.Description;

public class PlayerSumXito extends FrameLayout {

	private Description desc;
	private TextView tvUsername;
	private TextView tvDesc;
	private TextView tvMoney;
	private TextView tvStatus;
	private Context context;
	public PlayerSumXito(Context context, Description desc) {
		super(context);
		// desc must be assigned before initView, which reads its name, money and description.
		this.desc = desc;
		this.context=context;
		initView();
	}

	public PlayerSumXito(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.playersumxito, this,
				true);
		
		TabletHelper.reMargin(context, this, false);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvStatus= (TextView) findViewById(R.id.tvStatus);

		String us = desc.getUserName();
		// Only names longer than 10 characters are cut and lowercased, e.g. "PlayerNumberOne"
		// becomes "playernumb"; shorter names keep their case.
		if (us.length() > 10) {
			us = us.substring(0, 10).toLowerCase();
		}

		tvUsername.setText(us);
		tvMoney.setText(StringHelper.formatMoney(desc.getMoney()));
		tvDesc.setText(desc.getDesc());
		// Only a negative amount shows "Thua"; zero counts as "Thắng".
		if(desc.getMoney()<0.0){
			tvStatus.setText("Thua");
		}else{
			tvStatus.setText("Thắng");
		}
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void onDestroy() 
	{
		tvUsername = null;
		tvDesc = null;
		tvMoney = null;
		if(desc != null)
			desc.onDestroy();
		desc = null;
		context = null;
	}
}
