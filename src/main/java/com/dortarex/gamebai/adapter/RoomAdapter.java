/*
 * Lists room names as list_item_room rows and marks the room picked in ChoiceRoomActivity. Every
 * list access goes through getListRoom, so a list swapped in through setListRoom is used from the
 * next layout pass. The adapter sends no change notification itself.
 */
package com.dortarex.gamebai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gameboard.ChoiceRoomActivity;

import java.util.List;

public class RoomAdapter extends BaseAdapter {
	private Context context;
	private List<String> listRoom;

	public RoomAdapter(Context context,
			List<String> listRoom) {
		this.context = context;
		this.setListRoom(listRoom);
	}

	@Override
	public int getCount() {
		return getListRoom().size();
	}

	@Override
	public Object getItem(int position) {
		return getListRoom().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		String entry = getListRoom().get(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_room, null);
			// reMargin runs only once per new inflated row; recycled rows keep the margins already
			// set.
			TabletHelper.reMargin(context, convertView, false);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_nameroom);
		tvTitle.setText(entry);
		// idRoom is compared as one-based, so idRoom 3 highlights position 2. Both branches set a
		// background and text colour to undo the state of a recycled row.
		if (position == ChoiceRoomActivity.idRoom - 1) {
			convertView.setBackgroundResource(R.color.Yeallow);
			tvTitle.setTextColor(Color.BLACK);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_thongbao2);
			tvTitle.setTextColor(Color.WHITE);
		}
		return convertView;
	}

	public List<String> getListRoom() {
		return listRoom;
	}

	/**
	 * Only the reference is stored; later changes to the caller's list show up here without any
	 * copy.
	 */
	public void setListRoom(List<String> listRoom) {
		this.listRoom = listRoom;
	}
}
