/*
 * Builds one history row from a HistoryItem: it inflates the row layout, rescales it with
 * TabletHelper, and fills the number, time and description fields from the item.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortarex.gamebai.entity.HistoryItem;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

/**
 * @Description History view item
 */
public class HistoryViewPlayer extends FrameLayout {

	
	private TextView tvSTT;
	private TextView tvDesc,tvTime;
	private HistoryItem item;
	private Context context;

	/**
	 * Constructor
	 */
	public HistoryViewPlayer(final Context paramContext, HistoryItem item) {
		super(paramContext);
		// item is stored before initView because initView reads it to fill the texts.
		this.item = item;
		context = paramContext;
		initView();
	}

	/**
	 * Constructor
	 */
	public HistoryViewPlayer(final Context paramContext, final AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		context = paramContext;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.history_item_view, this,true);
        TabletHelper.reMargin(context, this, false);
		
		tvSTT= (TextView) findViewById(R.id.tv_stt);
		tvDesc= (TextView) findViewById(R.id.tv_desc);
		tvTime= (TextView) findViewById(R.id.tv_time);
		
		int stt = item.getStt();
		// Concatenating with "" turns the number into text; passing the int straight to setText
		// would make it look up a string resource with that id.
		tvSTT.setText(""+stt);
		tvTime.setText(item.getTime());
		tvDesc.setText(item.getDes());
		
		
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}
}
