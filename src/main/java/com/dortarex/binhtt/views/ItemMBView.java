/*
 * Shows a single MauBinh entry as a row with a check box, a name and a description inflated from a
 * layout. ListMBView creates one row per entry, reads and sets the check state through isCheck and
 * setCheck, and attaches its own listener to the box returned by getIvToggle.
 */
package com.dortarex.binhtt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.binhtt.entitys.MauBinh;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

public class ItemMBView extends LinearLayout {
	private Context context;
	private TextView tvNameMB, tvDesc;
	private CheckBox ivToggle;
	/**
	 * Public so a list can read the checked entry's id; it stays null when the view comes from the
	 * XML constructor.
	 */
	public MauBinh inv;
	public ItemMBView(Context context, MauBinh invite) {
		super(context);
		this.context=context;
		this.inv=invite;
		initView();
	}
	
	public ItemMBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	private void initView() {
		// Attaching to this view makes the inflated row a child, so the findViewById calls below
		// search inside it.
		LayoutInflater.from(context).inflate(R.layout.binh_itemmb_view, this, true);
		TabletHelper.reMargin(context, this, false);
		ivToggle=(CheckBox) findViewById(R.id.rdb_invite);
		tvNameMB=(TextView) findViewById(R.id.tv_namemb);
		tvDesc=(TextView) findViewById(R.id.tv_desc);
		// no hand is set when inflated from XML
		if (inv != null) {
			tvNameMB.setText(inv.getName());
			tvDesc.setText(inv.getDesc());
		}
	}

	
	/**
	 * Recursively clears background and image drawables through the whole subtree and drops the
	 * stored context.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup) view;
			for (int i = 0; i < localViewGroup.getChildCount(); i++) {
				unbindDrawables(localViewGroup.getChildAt(i));
			}
		}
		context = null;
	}
	
	public boolean isCheck(){
		return getIvToggle().isChecked();
	}
	
	
	public void setCheck(boolean check){
		getIvToggle().setChecked(check);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public CheckBox getIvToggle() {
		return ivToggle;
	}
}
