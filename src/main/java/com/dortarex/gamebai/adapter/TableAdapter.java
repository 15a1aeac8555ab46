/*
 * Shows game tables as item_table rows, each with a label built from the table id, the seated and
 * total player counts, the stake, the game type and an icon shown only when the table's ga flag is
 * set. Rows are inflated only when there is none to recycle, and their child views are looked up
 * again on each bind. addListItem swaps the whole backing list.
 */
package com.dortarex.gamebai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.entity.Table;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.List;

public class TableAdapter extends BaseAdapter {
	private Context context;
	private List<Table> listCate;

	public TableAdapter(Context context,
			List<Table> listCate) {
		this.context = context;
		this.listCate = listCate;
	}

	/**
	 * Replaces the list reference instead of appending; the caller must call notifyDataSetChanged
	 * for the view to refresh.
	 */
	public void addListItem(List<Table> list) {
		this.listCate = list;
	}

	@Override
	public int getCount() {
		return listCate.size();
	}

	@Override
	public Object getItem(int position) {
		return listCate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Table entry = listCate.get(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_table, null);
			TabletHelper.reMargin(context, convertView, false);
		}
		// Stripes by table id parity, not by row position: ids 4 and 6 get bg_chan_le, while 5
		// gets no background. The null branch clears a stripe left on a recycled row.
		if (entry.getIdTable() % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.bg_chan_le);
		} else {
			convertView.setBackgroundDrawable(null);
		}
		TextView tvIndex = (TextView) convertView
				.findViewById(R.id.tv_table_index);
		TextView tvCount = (TextView) convertView
				.findViewById(R.id.tv_table_us_count);
		TextView tvMoney = (TextView) convertView
				.findViewById(R.id.tv_table_money);
		ImageView ivGa = (ImageView) convertView.findViewById(R.id.iv_ga);
		TextView tvDes = (TextView) convertView
				.findViewById(R.id.tv_description);
		tvIndex.setText("Ba\u0300n " + entry.getIdTable());
		tvCount.setText(entry.getPlayerCount() + "/" + entry.getTotalCount());
		// Concatenating with "" turns the int stake into text; passing the int alone would call
		// setText with a resource id instead.
		tvMoney.setText(entry.getCuoc() + "");
		tvDes.setText(entry.getTypeGame());
		// INVISIBLE, not GONE, so the icon's space stays and the row layout does not shift.
		if (entry.isGa())
			ivGa.setVisibility(View.VISIBLE);
		else
			ivGa.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
