/*
 * Overlay that invites the user to join a table. It starts hidden; showInvite fills in the
 * inviter's message, the stakes and the time limit and shows it, and the close button hides it
 * again. The accept button gets no listener here: callers fetch it with getBtnOk and read
 * getTableName, which showInvite sets, to know which table to join. destroyView strips listeners
 * and drawables at teardown.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;

public class InviteView extends FrameLayout {

	private Context context;
	private ImageView btnClose;
	private Button btnOk;
	private TextView tvMsg;
	private TextView tvMoney;
	private TextView tvMoneyPlayer;
	private TextView tvTimer;
	private String tableName;

	public InviteView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public InviteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.invitelayout, this, true);

		TabletHelper.reMargin(context, this, false);

		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvTimer = (TextView) findViewById(R.id.tv_timer);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		btnClose = (ImageView) findViewById(R.id.iv_close);
		btnOk = (Button) findViewById(R.id.btn_agree);
		tvMoneyPlayer = (TextView) findViewById(R.id.tv_money_player);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeView();
			}
		});

		// Consuming every touch keeps taps on the panel from reaching views behind it.
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		closeView();
	}

	public void showInvite(String nameTable, String uName, int money,
			int timer, String moneyInvite) {
		// The number shown in the message comes from StringHelper.parseNameTable, while the raw
		// nameTable is what gets stored for getTableName.
		int idTable = StringHelper.parseNameTable(nameTable);
		tvMoney.setText(moneyInvite + " Chip");
		tvMsg.setText(uName + " mu\u00f4\u0301n m\u01a1\u0300i b\u1ea1n va\u0300o Ba\u0300n " + idTable);
		tvMoneyPlayer.setText("Số tiền: "+ money + " Chip");
		// Timers above 120 seconds are shown as minutes, with seconds appended only when nonzero:
		// 150 gives "2p-30s" and 180 gives "3p", while exactly 120 stays as "120s".
		if(timer>120){
			int minute = timer / 60;
			int second = timer % 60;
			if(second == 0){
				tvTimer.setText(minute +"p");
			}else
				tvTimer.setText(minute +"p-"+second+"s");
		}else
			tvTimer.setText(timer + "s");
		tableName = nameTable;
		setVisibility(View.VISIBLE);
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public Button getBtnOk() {
		return btnOk;
	}

	public void setBtnOk(Button btnOk) {
		this.btnOk = btnOk;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * The panel's own background has its callback cleared and is then removed before the accept
	 * button is detached; unbindDrawables then clears the rest of the tree.
	 */
	public void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
				this.setBackgroundDrawable(null);

			}
		}
		if (btnOk != null) {
			btnOk.setOnClickListener(null);
			if (btnOk.getBackground() != null) {
				btnOk.getBackground().setCallback(null);
			}
		}
		unbindDrawables(this);
	}

	/**
	 * Recursion clears backgrounds, ImageView images and ViewGroup click listeners down the tree.
	 * Context is cleared too, so the view should not be reused after this.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			viewGroup.setBackgroundDrawable(null);
			viewGroup.setOnClickListener(null);
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
		}
		context = null;
	}
}
