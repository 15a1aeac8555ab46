/*
 * Shows end-of-round results. showDescs clears the container, moves the current player's
 * Description to the front and adds one PlayerSum row per entry. The only registered control is
 * the continue button, found by the iv_close id. Releasing it hides the panel and forwards
 * onTouchUp to an optional ITouchEvent. rankList is static, so one array is shared by every
 * instance.
 */
package com.dortarex.tlmn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.view.PlayerSum;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.utils.UtilImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SummaryView extends LinearLayout implements IEvent {
	private LinearLayout containList;
	public Button btnContinue;
	private List<Description> listPlayer;
	private List<PlayerSum> listView;
	private ITouchEvent iEvent = null;
	private Context context;
	/**
	 * Because the field is static, setRankList called on any instance changes the labels for every
	 * SummaryView.
	 */
	public static String[] rankList = new String[] { "Nhất", "Nhì", "Ba", "Bét",
			"Tới trắng" };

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
	
	public void setRankList(String[] rankList){
		SummaryView.rankList = rankList;
	}
	
	public Button getBtnOk(){
		return btnContinue;
	}
	
	/**
	 * Returns after clearing the container when the list is null or context has been cleared by
	 * onDestroy. The swap changes the caller's list in place. Example: with myId at index 2 of [a,
	 * b, me, c], the list becomes [me, b, a, c]. An index of 0 or -1 leaves the order unchanged.
	 */
	public void showDescs(List<Description> list, int myId){
		containList.removeAllViews();
		this.listPlayer = list;
		if (listPlayer == null || context == null) {
			return;
		}
		listView = new ArrayList<PlayerSum>();
		int index = findMe(list, myId);
		if(index > 0){
			Collections.swap(list, index, 0);
		}
		for (Description desc : listPlayer) {
			 PlayerSum pkv = new PlayerSum(context, desc);
			 containList.addView(pkv);
			 listView.add(pkv);
		}
	
	}
	/**
	 * Returns the index of the first Description whose id equals myId. It returns -1 when the list
	 * is null or nothing matches.
	 */
	private int findMe(List<Description> list, int myId){
		if(list != null){
			int index = -1;
			for (int idx = 0; idx < list.size(); idx++) {
				Description p = list.get(idx);
				int idPlayer = p.getId();
				if(myId == idPlayer){
					return idx;
				}
			}
			return index;
		}
		return -1;
	}
	private void initView() {
		// Clears any existing children, so only the inflated summary layout sits under this view.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.summary, this, true);
		
		btnContinue = (Button) findViewById(R.id.iv_close);
		containList = (LinearLayout) findViewById(R.id.list_player);
		UtilImage.addEvent(btnContinue, this);
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(150);
	}

	public void setIEvent(ITouchEvent iEvent) {
		this.iEvent = iEvent;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Clears drawing caches on the rows, then drops all references and children. showDescs
	 * afterwards returns early because context is null.
	 */
	public void onDestroy() {

		this.listPlayer = null;
		if (listView != null) {
			for (int i = 0; i < listView.size(); i++) {
				listView.get(i).destroyDrawingCache();
			}
			listView = null;
		}
		this.btnContinue = null;
		this.containList = null;
		
		context = null;
		this.iEvent = null;
		
		this.removeAllViews();
	}

	@Override
	public void eventDown(Object object, MotionEvent event) {

	}

	/**
	 * Any release hides the panel first. It then forwards the object to the listener with a null
	 * event and zero coordinates.
	 */
	@Override
	public void eventUp(Object object, MotionEvent event) {
		setVisibility(View.GONE);
		if (iEvent != null) {
			iEvent.onTouchUp(object, null, 0, 0);
		}
	}

}
