/*
 * Displays a simple modal message box: showNotice sets the text and makes it visible, and the
 * close icon hides it again. The OK button gets no listener here, so callers reach it through
 * getBtnOk and attach their own. destroyView clears listeners, drawable callbacks and drawables
 * through the whole view tree.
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
import com.dortarex.gamebai.util.TabletHelper;

public class NoticeView extends FrameLayout {
	private ImageView btnClose;
	private Button btnOk;
	private TextView tvMsg;
	private Context context;

	public NoticeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.notice_layout, this,
				true);
		TabletHelper.reMargin(context, this, false);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		btnClose = (ImageView) findViewById(R.id.iv_close);
		btnOk = (Button) findViewById(R.id.btn_agree);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeView();
			}
		});
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so input does not pass to the views behind
				// the box.
				return true;
			}
		});
		// The box stays hidden until showNotice is called.
		closeView();
	}

	public void showNotice(String msg) {
		tvMsg.setText(msg);
		setVisibility(View.VISIBLE);
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	/**
	 * Hides only the close icon, so the OK button is the one control left in the box.
	 */
	public void hideClose() {
		btnClose.setVisibility(View.GONE);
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

	public void destroyView() {

		if (this != null) {
			this.setOnClickListener(null);

			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
			}

		}
		if (this.btnOk != null) {
			this.btnOk.setOnClickListener(null);

			if (this.btnOk.getBackground() != null) {
				this.btnOk.getBackground().setCallback(null);
			}

		}
		if (this.btnClose != null) {
			this.btnClose.setOnClickListener(null);

			if (this.btnClose.getBackground() != null) {
				this.btnClose.getBackground().setCallback(null);
			}

		}

		unbindDrawables(this);
	}

	protected void unbindDrawables(View view) {

		view.setBackgroundDrawable(null);

		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}

		// Container backgrounds and click listeners are cleared before recursing into the
		// children, and context is cleared on each call.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).setBackgroundDrawable(null);
			((ViewGroup) view).setOnClickListener(null);
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
		}

		context = null;
	}

}
