/*
 * Offers a fixed set of ten MauBinh entries as a checkable list and reports which one the user
 * picked. initView builds the entries, inflates the panel and calls addItemMauBinh, which creates
 * an ItemMBView per entry and wires each check box so that checking one clears the rest.
 * getMauBinh then scans the rows in list order for the checked one. The OK and close controls are
 * only exposed through getters, so the caller decides what they do.
 */
package com.dortarex.binhtt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.binhtt.entitys.MauBinh;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.ArrayList;
import java.util.List;

public class ListMBView extends LinearLayout {
	private Context context;
	private LinearLayout containList, containMain;
	private Button btnOk;
	private ImageView btnCancel;
	private List<MauBinh> list;
	/**
	 * Row views in the same order as list; rebuilt by addItemMauBinh and walked by resetAll and
	 * getMauBinh.
	 */
	private List<ItemMBView> listView;

	/**
	 * Instantiates a new hand list view.
	 * 
	 * @param context
	 *            the context
	 */
	public ListMBView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Instantiates a new hand list view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ListMBView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Adds one item view per hand; checking one unchecks the others.
	 */
	public void addItemMauBinh() {
		// Clearing both the container and listView keeps rows from doubling if this runs again.
		listView = new ArrayList<ItemMBView>();
		containList.removeAllViews();
		for (final MauBinh inv : list) {
			ItemMBView pkv = new ItemMBView(context, inv);
			containList.addView(pkv);
			listView.add(pkv);
			pkv.getIvToggle().setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// resetAll unchecks every row, including the tapped one, so the tapped
							// box is then set back to the state it was just given; a checking tap
							// thus leaves it as the only checked row.
							resetAll();
							buttonView.setChecked(isChecked);
						}
					});
		}
	}

	public void resetAll() {
		for (ItemMBView e : listView) {
			e.setCheck(false);
		}
	}

	public Integer getMauBinh() {
		// -1 means nothing is checked; if the row for the entry with id 33 is checked, 33 is
		// returned.
		Integer name = -1;
		for (ItemMBView e : listView) {
			if (e.isCheck()) {
				name = e.inv.getId();
				break;
			}

		}
		return name;
	}

	/**
	 * Inits the view.
	 */
	private void initView() {

		// Filled before addItemMauBinh runs at the end of initView, since that loop iterates this
		// list.
		list=new ArrayList<MauBinh>();
		list.add(new MauBinh(37,"Sảnh Rồng Đồng Hoa","13 quân liên tiếp, cùng chất"));
		list.add(new MauBinh(36,"Sảnh Rồng","13 quân bài liên tiếp"));
		list.add(new MauBinh(35,"Đồng Hoa","13 con đồng màu"));
		list.add(new MauBinh(34,"5 Đôi 1 Xám","5 đôi 1 xám chi"));
		list.add(new MauBinh(39,"Nhất Điểm Hồng","1 quân đỏ, 12 quân màu đen"));
		list.add(new MauBinh(38,"Nhất Điểm Đen","1 quân đen, 12 quân màu đỏ"));
		list.add(new MauBinh(33,"6 Đôi","6 đôi và lẻ 1 con"));
		list.add(new MauBinh(32,"Ba Thùng","3 chi đồng chất nhau"));
		list.add(new MauBinh(31,"Ba Sảnh","3 chi liên tiếp nhau"));
		list.add(new MauBinh(41,"Năm Đôi Thông","5 đôi liên tiếp nhau"));
		LayoutInflater.from(getContext()).inflate(R.layout.binh_maubinh_view,
				this, true);
		TabletHelper.reMargin(context, this, false);
		btnOk = (Button) findViewById(R.id.btn_agree);
		containList = (LinearLayout) findViewById(R.id.list_player);
		containMain = (LinearLayout) findViewById(R.id.bgMain);
		btnCancel = (ImageView) findViewById(R.id.iv_close);
		// Returning true consumes touches that reach the panel, so they do not fall through to
		// views behind it.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		addItemMauBinh();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public Button getBtnOk() {
		return btnOk;
	}

	public ImageView getButtonCancel() {
		return this.btnCancel;
	}

	public void destroyView() {
		// Only the subtree under containMain is cleared, not the panel itself.
		unbindDrawables(containMain);
	}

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
}
