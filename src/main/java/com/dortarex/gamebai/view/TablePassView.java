/*
 * Shows a hidden password prompt for a table, with an input field, a confirm icon and a close
 * icon. The owner calls showNotice to reveal it, attaches its own action to the confirm icon from
 * getBtnOk, and reads the entry with getPass. Closing only hides the view. destroyView releases
 * listeners and drawables when the prompt is discarded.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

public class TablePassView extends FrameLayout {
	private ImageView btnClose,btnDongy;
	private Context context;
	private EditText etPass;
	
	public TablePassView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TablePassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.pass_view, this,
				true);
		TabletHelper.reMargin(context, this, false);
		btnClose = (ImageView) findViewById(R.id.iv_close);
		btnDongy = (ImageView) findViewById(R.id.iv_dongy);
		etPass = (EditText) findViewById(R.id.et_table_pass);
		// The close icon only hides the panel; the typed text is kept for the next showNotice.
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeView();
			}
		});

		// Consumes all touches so taps do not reach the views beneath the prompt.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Starts hidden until showNotice is called.
		closeView();
	}
	
	
	public ImageView getBtnOk(){
		return btnDongy;
	}
	
	/**
	 * Returns the current field text, which may be empty; it is not trimmed or checked.
	 */
	public String getPass(){
		String passWord = etPass.getText().toString() ;
		return passWord;
	}
	
	public void showNotice() {
		setVisibility(View.VISIBLE);
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	public void hideClose() {
		btnClose.setVisibility(View.GONE);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
			}
		}
		if (btnClose != null) {
			btnClose.setOnClickListener(null);
			if (btnClose.getBackground() != null) {
				btnClose.getBackground().setCallback(null);
			}
		}
		unbindDrawables(this);
	}

	/**
	 * Recursively clears backgrounds, image drawables and group click listeners, then sets context
	 * to null.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup groupView = (ViewGroup) view;
			groupView.setBackgroundDrawable(null);
			groupView.setOnClickListener(null);
			for (int i = 0; i < groupView.getChildCount(); i++) {
				unbindDrawables(groupView.getChildAt(i));
			}
		}
		context = null;
	}
}
