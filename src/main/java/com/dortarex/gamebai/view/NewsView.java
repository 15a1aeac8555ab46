/*
 * Shows a news panel whose list of titles is loaded from a remote XML feed by a background
 * AsyncTask started during construction. Each item element of the feed becomes a News entry, and
 * the list is bound to the ListView. The first entry's content is shown until the user taps
 * another title. Taps record the position in the static pos, which every instance shares, and then
 * refresh the adapter. The panel starts hidden and is shown with showNews, and destroyView
 * detaches listeners and drawables when it is discarded.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.gamebai.adapter.NewsAdapter;
import com.dortarex.gamebai.entity.News;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsView extends FrameLayout {
	private ImageView btnClose;	
	private ListView lvTitleNews;
	private TextView tvNewTitle;
	private List<News> mList = null;
	private NewsAdapter adapter = null;
	private TextView tvMsg;
	private News news;
	/**
	 * Static, so the selected position is shared across all NewsView instances and outlives any
	 * one of them.
	 */
	public static int pos = 0;
	private Context context;
	public View row;

	public NewsView(Context context) {
		super(context);
		this.context = context;
		news = new News();
		initView();
	}

	public NewsView(Context context, AssetManager ass) {
		super(context);
		this.context = context;
		news = new News();
		initView();
	}

	public NewsView(Context context, AttributeSet attrs, AssetManager ass) {
		super(context, attrs);
		this.context = context;
		news = new News();
		initView();
	}

	private static final String
	w3c =  "http://static.example/news.xml";

	/**
	 * Fetches the feed in doInBackground off the UI thread and touches views only in
	 * onPostExecute, which runs on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<News>> {

		@Override
		protected List<News> doInBackground(Void... params) {
			try {
				news.setListNews(getListNews());
				// If the fetch throws, mList keeps its previous value, which is null on the first
				// run.
				mList = news.getListNews();
			}

			catch (Exception e) {
			}

			return mList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<News> result) {
			super.onPostExecute(result);
			if (result != null) {

				if (mList != null) {

					// An empty list gets no adapter, so the ListView keeps whatever it showed
					// before.
					if (mList.size() > 0) {

						adapter = new NewsAdapter(getContext(),
								R.id.lv_title_news, mList);

						if (adapter != null) {
							lvTitleNews.setAdapter(adapter);
						}

					}

				}

				lvTitleNews.setOnItemClickListener(new ItemListviewListener());
				// Show the first item's content by default
				try {
					// With an empty list, get(0) throws and the catch leaves the message text
					// unchanged.
					News n = mList.get(0);
					String str = n.getContentNew();
					tvMsg.setText(str);
				} catch (Exception e) {
				}

			}

		}

	}

	private class ItemListviewListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			pos = position;
			News n = mList.get(position);
			String str = n.getContentNew();
			tvMsg.setText(str);
			// Redraws the rows after pos changes.
			adapter.notifyDataSetChanged();
		}
	}

	private List<News> getListNews() {
		List<News> ms = null;
		try {
			// The list is created before the fetch, so a failed download or parse returns an empty
			// or partly filled list rather than null.
			ms = new ArrayList<News>();

			Document doc = XMLUtil.getXML(w3c);
			NodeList nodes = doc.getElementsByTagName("item");

			for (int i = 0; i < nodes.getLength(); i++) {
				News e = new News();
				Element element = (Element) nodes.item(i);
				// The title comes from the linkTo child and the content from the label child of
				// each item element.
				String titleNews = XMLUtil.getValue(element, "linkTo");
				e.setTitleNews(titleNews);
				String contentNew = XMLUtil.getValue(element, "label");
				e.setContentNew(contentNew);
				ms.add(e);
			}
		} catch (Exception e) {
		}
		return ms;
	}

	private void initView() {

		try {
			LayoutInflater.from(getContext()).inflate(R.layout.news_layout,
					this, true);
			tvMsg = (TextView) findViewById(R.id.tv_news);
			btnClose = (ImageView) findViewById(R.id.iv_close);
			lvTitleNews = (ListView) findViewById(R.id.lv_title_news);
			tvNewTitle = (TextView) findViewById(R.id.tv_news_title);
			tvNewTitle.setText("");
			btnClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeView();
				}
			});
			this.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// The load starts before the view is hidden, so data may arrive while the panel is not
			// yet shown.
			new GetDataTask().execute();
			closeView();
		} catch (Exception e) {
		}
	}

	public void showNews() {
		setVisibility(View.VISIBLE);
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	public void hideClose() {
		btnClose.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}



	public void destroyView() {

		if (this != null) {
			this.setOnClickListener(null);
			
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
			}
			
		}
		
		// Drops the close handler and its drawable callback before the recursive unbind.
		if (this.btnClose != null) {
			this.btnClose.setOnClickListener(null);
			
			if (this.btnClose.getBackground() != null) {
				this.btnClose.getBackground().setCallback(null);
			}
			
		}
		unbindDrawables(this);   
	}
	
	protected void unbindDrawables(View view) {

        view.setBackgroundDrawable(null);
        
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setBackgroundDrawable(null);
            
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
        
        context=null;
    }
	}
