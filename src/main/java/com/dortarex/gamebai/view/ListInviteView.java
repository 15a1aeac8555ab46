/*
 * Panel for picking players to invite. setListInvite builds one PlayerInviteView row per
 * Invitation inside the scrollable container, and getListInvite returns the user ids of the rows
 * marked for invitation. Both buttons are exposed without listeners, so callers wire accept and
 * cancel themselves. initView does not hide the panel, so it keeps the visibility the layout gives
 * it. destroyView tears down the rows before the panel itself.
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
import android.widget.ScrollView;

import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.ArrayList;
import java.util.List;

public class ListInviteView extends LinearLayout{

	private Context context;
	private Button btnOk;
	private ImageView btnCancel;
	private LinearLayout containList;
	private List<Invitation> listInvites;
	private List<PlayerInviteView> listView;

	public ListInviteView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ListInviteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Each call discards the previous rows and row list and rebuilds them in list order. listView
	 * keeps the rows so getListInvite can read their state later.
	 */
	public void setListInvite(List<Invitation> listInvites) {
		this.listInvites = listInvites;
		listView = new ArrayList<>();
		PlayerInviteView pkv;
		containList.removeAllViews();
		for (Invitation inv : this.listInvites) {
			pkv = new PlayerInviteView(context, inv);
			containList.addView(pkv);
			listView.add(pkv);
		}
	}
	
	/**
	 * listView exists only after setListInvite, so this must be called afterwards. Ids come back
	 * in display order, and the result is an empty list when no row is marked.
	 */
	public List<Integer> getListInvite(){
		List<Integer> list = new ArrayList<>();
		int id;
		for(PlayerInviteView pkv : listView){
			if(pkv.isInvite()){
				id = pkv.inv.getUserId();
				list.add(id);
			}
		}
		return list;
	}

	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.list_invite_view, this, true);

		TabletHelper.reMargin(context, this, false);
		
		btnOk = (Button) findViewById(R.id.btn_agree);
		containList = (LinearLayout) findViewById(R.id.list_player);
		btnCancel = (ImageView)findViewById(R.id.iv_close);
		
		// The vertical scrollbar is switched on so a long invite list shows its scroll position.
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrTable);
		scrollView.setVerticalScrollBarEnabled(true);
		
		// Consuming every touch keeps taps on the panel from reaching views behind it.
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public Button getBtnOk() {
		return btnOk;
	}

	public ImageView getButtonCancel() {
		return btnCancel;
	}

	/**
	 * Rows are removed from the container first, and then each row kept in listView is destroyed.
	 * The null check covers panels whose list was never set.
	 */
	public void destroyView() {
		containList.removeAllViews();
		listInvites = null;
		if(listView!=null){
			for(PlayerInviteView piv: listView){
				piv.destroyView();
			}
		}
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
		if (btnCancel != null) {
			btnCancel.setOnClickListener(null);
			if (btnCancel.getBackground() != null) {
				btnCancel.getBackground().setCallback(null);
			}
		}
		unbindDrawables(this);
	}

	/**
	 * Recursion clears backgrounds, images and group click listeners, and nulls context at each
	 * level.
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
