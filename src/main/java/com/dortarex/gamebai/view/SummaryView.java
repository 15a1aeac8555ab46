/*
 * Shows one row per player description in a vertical list, with the local player's row first.
 * showDescs rebuilds the rows on each call, and findMe locates the local player by id. The caller
 * attaches its own handler to the button returned by getBtnOk. destroyView releases listeners and
 * drawables when the view is discarded.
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

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.khanh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SummaryView extends LinearLayout {

	private Button btnOk;
	private Context context;
	private LinearLayout containList;
	/**
	 * Holds the same list object the caller passed in, so the reordering done in showDescs is
	 * visible to the caller.
	 */
	private List<Description> listPlayer;
	private List<PlayerSum> listView;
	
	public SummaryView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(); 
	}

	public void showDescs(List<Description> list, int myId){
		listPlayer = list;
		if(listPlayer != null && context != null){
			listView = new ArrayList<PlayerSum>();
			// Removes the previous rows, so repeated calls replace the list instead of appending
			// to it.
			containList.removeAllViews();
			int index = findMe(list,myId);
			// Example: ids [7, 3, 9] with myId 9 gives index 2, and the swap yields [9, 3, 7], so
			// the other players do not keep their order. An index of 0, or -1 when the player is
			// not found, leaves the list unchanged.
			if (index > 0) {
				Collections.swap(list, index, 0);
			}
			for(Description desc: listPlayer){
				PlayerSum pkv = new PlayerSum(context, desc);
				containList.addView(pkv);
				listView.add(pkv);
			}
			// Consumes all touches once a list is shown, keeping them from the views behind;
			// nothing is set when the list or context is null.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}
	/**
	 * Linear search returning the first index whose id equals myId, or -1 when there is no match
	 * or descs is null.
	 */
	private int findMe(List<Description> descs, int myId) {
		if (descs != null) {
			for (int i = 0; i < descs.size(); i++) {
				Description desc = (Description) descs.get(i);
				int id = desc.getId();
				if (myId == id) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.summary, this, true);
		btnOk = (Button) findViewById(R.id.iv_close);
		containList = (LinearLayout) findViewById(R.id.list_player);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * No listener is set here; the owner attaches the confirm action to this button.
	 */
	public Button getBtnOk() {
		return btnOk;
	}
	
	public void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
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
	 * Recursively clears backgrounds and image drawables down the tree and sets context to null,
	 * after which showDescs adds no rows.
	 */
	public void unbindDrawables(View view) {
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
	
}
