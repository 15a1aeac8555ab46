package com.dortarex.tlmn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

/**
 * In-game settings drop-down: tv1 table settings, tv2 screenshot, tv3 last result, tv4 leave after
 * this game. Callers attach touch listeners that return false, so the items are kept
 * non-clickable: each then gets only ACTION_DOWN and its action runs once.
 */
public class ViewSelectSettings extends FrameLayout {
	private TextView tv1, tv2, tv3, tv4;

	public ViewSelectSettings(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.list_settings, this, true);
		TabletHelper.reMargin(context, this, false);
		tv1 = item(R.id.textView11);
		tv2 = item(R.id.textView22);
		tv3 = item(R.id.textView33);
		tv4 = item(R.id.textView44);
	}

	private TextView item(int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setClickable(false);
		tv.setLongClickable(false);
		return tv;
	}

	public TextView getTv1() {
		return tv1;
	}

	public TextView getTv2() {
		return tv2;
	}

	public TextView getTv3() {
		return tv3;
	}

	public TextView getTv4() {
		return tv4;
	}

	/**
	 * @param isHetVan true while leaving after this game is chosen, so tv4 offers to stay.
	 */
	public void setTextHetVan(boolean isHetVan) {
		tv4.setText(isHetVan ? "Tiếp tục chơi" : "Hết ván xin thôi");
	}
}
