/*
 * Lists News titles from list_item_news rows and highlights the row whose position equals the
 * static NewsView.pos. A highlighted row gets the Yeallow colour and a visible arrow, and every
 * other row gets White text with the arrow gone. ViewHolders are cached on the view tags. The
 * holder field keeps only the last bound row's holder, and addArrow and removeArrow act on it.
 */
package com.dortarex.gamebai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.entity.News;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.NewsView;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {
	private Context context;
	/**
	 * Static and shared by every instance; each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	private List<News> mList;
	private ViewHolder holder;
	ViewGroup mainView;
	public NewsAdapter(Context context, int textViewResourceId,
			List<News> reviews) {
		super(context, textViewResourceId, reviews);
		this.context=context;
		this.mList = reviews;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_news, null);
			mainView=(ViewGroup)view.findViewById(R.id.bg_main);
			TabletHelper.reMargin(context, mainView, false);
			holder = new ViewHolder();
			holder.newsTitle = (TextView) view.findViewById(R.id.tv_title_news);
			holder.muiTen = (ImageView) view.findViewById(R.id.iv_item_selected);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Both branches set the colour and arrow visibility, so a recycled row never keeps a
		// highlight from its earlier position.
		int pos = NewsView.pos;
		if (pos == position) {
			holder.newsTitle.setTextColor(context.getResources()
					.getColor(R.color.Yeallow));
			holder.muiTen.setVisibility(View.VISIBLE);
		} else {
			holder.newsTitle.setTextColor(context.getResources()
					.getColor(R.color.White));
			holder.muiTen.setVisibility(View.GONE);
		}

		final News entry = mList.get(position);

		holder.newsTitle.setText(entry.getTitleNews());
		
		return view;
	}
	public void addListItem(News item) {

		// Appends with no duplicate check, unlike FriendsAdapter, and sends no change
		// notification.
		mList.add(item);

	}

	private static class ViewHolder {

		public TextView newsTitle;
		public ImageView muiTen;
	}
	/**
	 * Touches only the arrow of the row bound last, and throws NullPointerException if getView has
	 * not yet run. The next getView for that row resets the arrow from NewsView.pos.
	 */
	public void addArrow(){
		holder.muiTen.setVisibility(View.VISIBLE);
	}
	public void removeArrow(){
		// INVISIBLE keeps the arrow's space, while getView uses GONE for rows that are not
		// selected.
		holder.muiTen.setVisibility(View.INVISIBLE);
	}
}
