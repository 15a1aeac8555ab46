/*
 * Shows a closable match-history panel: the layout is inflated and rescaled with TabletHelper, and
 * showHistory with a list adds one HistoryViewPlayer row per item to the inner list container. The
 * close icon only hides the panel. destroyView detaches listeners and then walks the whole tree,
 * removing backgrounds and image drawables.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.gamebai.entity.HistoryItem;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.util.List;

/**
 * @Description History Match
 */
public class HistoryView extends LinearLayout {

	private ImageView btnClose;
	private Context context;
	private List<HistoryItem> Historyitem;

    private LinearLayout containList;

	/**
	 * Constructor
	 */
	public HistoryView(final Context paramContext) {
		super(paramContext);
		context = paramContext;
		initView();
	}

	/**
	 * Constructor
	 */
	public HistoryView(final Context paramContext, final AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		context = paramContext;
		initView();
	}

	/**
	 * Show history view
	 */
	public void showHistory(){
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hide history view
	 */
	public void hideHistory()
	{
		// INVISIBLE keeps the panel's space in the layout, unlike GONE.
		setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Show history from list history given
	 * @param Historyitem List history
	 */
	public void showHistory(List<HistoryItem> Historyitem)
	{
		// A null list is stored and adds nothing; rows from earlier calls are not removed, so a
		// second call appends after them.
		this.Historyitem = Historyitem;
		if(this.Historyitem != null)
		{
			for (HistoryItem historyItem : Historyitem) {
				HistoryViewPlayer historyViewPlayer = new HistoryViewPlayer(context, historyItem);
				containList.addView(historyViewPlayer);
			}
		}
	}
	

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.history_view, this,true);
        // Scaling runs right after inflation, before any rows exist; each row rescales itself when
        // it is built.
        TabletHelper.reMargin(context, this, false);

		btnClose= (ImageView) findViewById(R.id.iv_close);
		containList = (LinearLayout) findViewById(R.id.list_player);
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideHistory();
			}
		});

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}
	

	public ImageView getBtnClose() {
		return btnClose;
	}

	/**
	 * Clear view
	 */
	public void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (getBackground() != null)
				getBackground().setCallback(null);
		}
		
		if(btnClose != null)
		{
			btnClose.setOnClickListener(null);
			if(btnClose.getBackground() != null)
			{
				btnClose.getBackground().setCallback(null);
			}
		}
		
		unbindDrawables(HistoryView.this);
	}
	
	/**
	 * Recurses depth first from the given view, clearing its background and, for images, its
	 * picture, then doing the same for every child.
	 */
	public void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);

		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);

		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup) view;
			for (int i = 0; i < localViewGroup.getChildCount(); i++)
				unbindDrawables(localViewGroup.getChildAt(i));
		}

		context = null;

	}
}
