/*
 * Binds a list of Friends entries to rows inflated from item_friend_list and shows each friend's
 * name, description and avatar. The constructor stores the list, the same one handed to
 * ArrayAdapter, and fills a static inflater that every instance shares. getView builds a
 * ViewHolder once per new row and caches it on the view's tag, so recycled rows skip the view
 * lookups. addListItem appends to that shared list directly.
 */
package com.dortarex.gamebai.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.gamebai.entity.Friends;
import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.List;

public class FriendsAdapter extends ArrayAdapter<Friends> {
	/**
	 * Static, so each new FriendsAdapter overwrites the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;
	private List<Friends> mList;
	/**
	 * Holds whichever row holder getView touched last, not one per row.
	 */
	private ViewHolder holder;
	private Context context;
	ViewGroup mainView;

	public FriendsAdapter(Context context, int textViewResourceId,
			List<Friends> reviews, AssetManager ass) {
		super(context, textViewResourceId, reviews);
		this.mList = reviews;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (convertView == null) {
			// Inflated with a null parent, so the layout's own root layout params are not applied;
			// reMargin then adjusts bg_main.
			view = inflater.inflate(R.layout.item_friend_list, null);
			mainView=(ViewGroup)view.findViewById(R.id.bg_main);
			TabletHelper.reMargin(context, mainView, false);
			holder = new ViewHolder();
			holder.userName = (TextView) view.findViewById(R.id.username);
			holder.money = (TextView) view.findViewById(R.id.tv_money);
			holder.imgCover = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.Des = (TextView) view.findViewById(R.id.tv_desc);
			holder.QuaTang = (ImageView) view.findViewById(R.id.iv_qua_tang);
			holder.Chat = (ImageView) view.findViewById(R.id.iv_chat);
			// Both icon listeners are attached once per new row and only show the same short
			// toast, so recycling does not stack listeners.
			holder.QuaTang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toastnotice("Chức năng đang phát triển");

				}
			});
			holder.Chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Toastnotice("Chức năng đang phát triển");

				}
			});

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The row is filled from the list on every call, so a recycled view always shows the entry
		// for its new position.
		final Friends entry = mList.get(position);

		holder.userName.setText(entry.getName());
	
		
		holder.Des.setText(entry.getDesc());
		
		// The avatar address is built from the entry's getTtID value and handed to
		// UrlImageViewHelper along with a drawable resource.
		String linkAvatar = "http://a0.ttimg.vn/" + entry.getTtID() + ".ava";
		UrlImageViewHelper.setUrlDrawable(holder.imgCover, linkAvatar,
                R.drawable.avatar);
		return view;
	}
	
	private void Toastnotice(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		
	}

	private static class ViewHolder {

		public TextView money;
		public ImageView imgCover;

		public TextView userName;

		public TextView Des;
		public ImageView QuaTang;
		public ImageView Chat;
	}

	public void addListItem(Friends item) {
		// Duplicates are judged by List.contains, which uses Friends.equals; adding goes around
		// ArrayAdapter.add, so no change notification is sent.
		if (!mList.contains(item)) {
			mList.add(item);
		}

	}

	

}
