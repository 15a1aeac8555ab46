/*
 * Presents invitations as PlayerInviteView rows and reports which rows the user ticked.
 * setListInvite rebuilds both the container's children and the parallel listView from the given
 * list. getListInvite reads listView to collect the user ids of ticked rows. Releasing the OK
 * button forwards onTouchUp to the registered ITouchEvent, if one is set, and hides the panel;
 * releasing the close image only hides it. destroyView releases listeners and drawables, and
 * onDestroy drops references and children; destroyView has to run first, because it uses
 * containList, which onDestroy nulls.
 */
package com.dortarex.tlmn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.PlayerInviteView;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.utils.UtilImage;

import java.util.ArrayList;
import java.util.List;

public class ListInviteView extends LinearLayout implements IEvent{
	private LinearLayout containList;
	private ImageView btnCancel;
	public Button btnOk;
	private List<Invitation> listInvites;
	private List<PlayerInviteView> listView;
	private ITouchEvent iEvent = null;
	private Context context;
	public ListInviteView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ListInviteView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	/**
	 * Rows follow the list's order. A null list throws at the loop. An empty list leaves the
	 * container empty, and getListInvite then returns an empty list.
	 */
	public void setListInvite(List<Invitation> list) {
		this.listInvites = list;
		
		listView = new ArrayList<PlayerInviteView>();
		containList.removeAllViews();

		for (Invitation inv : listInvites) {
			PlayerInviteView pkv = new PlayerInviteView(context, inv);
			containList.addView(pkv);
			listView.add(pkv);
		}


	}
	
	/**
	 * Requires setListInvite to have run first, since listView is null until then. Example: with
	 * three rows, where rows one and three are ticked with user ids 5 and 9, the result is [5, 9].
	 */
	public List<Integer> getListInvite(){
		List<Integer> list = new ArrayList<Integer>();
		for (PlayerInviteView pkv : listView) {
			if(pkv.isInvite()){
				int id = pkv.inv.getUserId();
				list.add(id);
			}
		}
		return list;
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.list_invite_view,
				this, true);
		// Uses the context field, so the constructors must assign it before calling initView.
		TabletHelper.reMargin(context, this, false);
		btnOk = (Button) findViewById(R.id.btn_agree);
		containList = (LinearLayout) findViewById(R.id.list_player);
		btnCancel =(ImageView) findViewById(R.id.iv_close);
		UtilImage.addEvent(btnOk, this);
		UtilImage.addEvent(btnCancel, this);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	public Button getBtnOk(){
		return btnOk;
	}
	
	public ImageView getButtonCancel(){
		return btnCancel;
	}
	
	/**
	 * Each row's own destroyView runs first. Then click listeners and background callbacks are
	 * detached from this view and its two buttons, and the recursive unbind clears drawables
	 * across the whole subtree.
	 */
	public void destroyView() {
		containList.removeAllViews();
		listInvites = null;
		if (listView != null) {
			for (PlayerInviteView piv : listView) {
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
	 * Walks the subtree depth first. It removes every view's background and every ImageView's
	 * image, and it clears click listeners on ViewGroups. It also sets context to null on each
	 * visit.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}

		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup) view;
			localViewGroup.setBackgroundDrawable(null);
			localViewGroup.setOnClickListener(null);
			for (int i = 0; i < localViewGroup.getChildCount(); i++) {
				unbindDrawables(localViewGroup.getChildAt(i));
			}
		}
		context = null;

	}
	
	/**
	 * Call destroyView before this method, because this method nulls containList, which
	 * destroyView dereferences.
	 */
	public void onDestroy() {
		this.listInvites = null;
		this.listView = null;

		if (btnOk != null) {
			btnOk.destroyDrawingCache();
		}
		this.btnOk = null;

		if (btnCancel != null) {
			btnCancel.destroyDrawingCache();
		}
		this.btnCancel = null;


		if (containList != null) {
			containList.destroyDrawingCache();
		}
		this.containList = null;

		context = null;
		this.iEvent = null;

		this.removeAllViews();
	}
	
	public void setIEvent(ITouchEvent iEvent){
		this.iEvent = iEvent;
	}

	@Override
	public void eventDown(Object object, MotionEvent event) {
		
	}

	/**
	 * The OK path passes btnOk as the object, with a null event and zero coordinates. The listener
	 * is called before the panel hides.
	 */
	@Override
	public void eventUp(Object object, MotionEvent event) {
		if (object.equals(btnOk)) {
			if(iEvent != null){
				iEvent.onTouchUp(btnOk, null, 0, 0);
			}
			setVisibility(View.GONE);
		}else if (object.equals(btnCancel)) {
			setVisibility(View.GONE);
		}
		
	}

}
