/*
 * Overlay that lists in-app purchase items in a grid. It starts hidden; showListIAP installs a
 * fresh IAPAdapter over the given list, and the close button hides the panel. showListIAP does not
 * change visibility, so callers make the panel visible themselves. destroyView clears listeners
 * and drawables and drops the context.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortarex.gamebai.adapter.IAPAdapter;
import com.dortarex.gamebai.entity.InfoIAP;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.List;

public class ListIAPView extends FrameLayout {

	private Context context;
	/**
	 * Public, so callers can reach the grid directly.
	 */
	public GridView lvFriend;
	private ImageView btnClose;

	public ListIAPView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ListIAPView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.dlg_list_iap, this, true);

		TabletHelper.reMargin(context, this, false);

		btnClose = (ImageView) findViewById(R.id.iv_close);
		lvFriend = (GridView) findViewById(R.id.gv_list_item);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeView();
			}
		});

		// Consuming every touch stops taps on the panel from falling through to views behind it.
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		closeView();
	}

	public void showListIAP(List<InfoIAP> listIAP) {
		// Each call builds a new adapter that replaces the previous one. It uses the stored
		// context, so it must run before destroyView clears that context.
		IAPAdapter adapter = new IAPAdapter(context, listIAP);
		lvFriend.setAdapter(adapter);
	}

	public void closeView() {
		setVisibility(View.GONE);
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
	 * Depth-first unbinding of backgrounds, images and group click listeners; context is nulled at
	 * every level.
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
