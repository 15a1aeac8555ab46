/*
 * Shows in-app purchase packages from a list of InfoIAP, one item_iap row each. The count, items
 * and ids come straight from the list, and the id is just the position. Each getView inflates a
 * row only when there is none to recycle. It then looks up the three text views and writes grouped
 * chip and price amounts plus an optional bonus line.
 */
package com.dortarex.gamebai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortarex.gamebai.entity.InfoIAP;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class IAPAdapter extends BaseAdapter {
	private Context context;
	private List<InfoIAP> listIAP;

	public IAPAdapter(Context context,
			List<InfoIAP> listIAP) {
		this.context = context;
		this.listIAP = listIAP;
	}

	@Override
	public int getCount() {
		return listIAP.size();
	}

	@Override
	public Object getItem(int position) {
		return listIAP.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		InfoIAP entry = listIAP.get(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_iap, null);
			TabletHelper.reMargin(context, convertView, false);
		}
		TextView tvQuan = (TextView) convertView.findViewById(R.id.txt_chip);
		TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
		TextView tvBonus = (TextView) convertView.findViewById(R.id.tv_bonus);
		// The pattern groups digits in threes using the default locale's separator, so "1500000"
		// shows as 1,500,000 in a US locale.
		NumberFormat nf = new DecimalFormat("#,###,###,###");
		// parseInt throws NumberFormatException on text that is not a whole number, or on a value
		// past Integer.MAX_VALUE.
		tvQuan.setText(nf.format(Integer.parseInt(entry.quan)) + " chip");
		tvMoney.setText(nf.format(Integer.parseInt(entry.usd)) + " vnd");
		// The empty-text branch matters: without it, a recycled row would keep the bonus of an
		// earlier item.
		if (entry.bonus != 0)
			tvBonus.setText("Thêm\n" + entry.bonus + "%");
		else
			tvBonus.setText("");
		return convertView;
	}
}
