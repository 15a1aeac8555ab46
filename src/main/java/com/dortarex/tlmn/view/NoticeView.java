/*
 * Shows a one-message notice over a faint black backdrop. The notice starts hidden; showNotice
 * sets the text and makes it visible. Releasing a registered control hides the notice and passes
 * the same object and event on to an optional IEvent listener, which can tell close from OK by
 * comparing the object. Touch handling is not set up at construction: addEvent is the only place
 * in this class that registers the buttons, so it must be called before they respond. onDestroy
 * detaches listeners and drawables, then drops the child references.
 */
package com.dortarex.tlmn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.utils.UtilImage;

public class NoticeView extends FrameLayout implements IEvent{
	private TextView tvMsg;
	public Button btnOk;
	public ImageView btnClose;
	private IEvent iEvent = null;
	private Context context;
	
	public NoticeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.notice_layout, this,
				true);
		TabletHelper.reMargin(context, this, false);
		tvMsg = (TextView)findViewById(R.id.tv_msg);
		btnClose =(ImageView) findViewById(R.id.iv_close);
		btnOk = (Button) findViewById(R.id.btn_agree);
		// Hides the view right after inflation, so it stays invisible until showNotice is called.
		// The backdrop alpha of 50 out of 255 keeps the screen behind it mostly visible.
		closeView();
		
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(50);
	}
	
	public void addEvent() {
		UtilImage.addEvent(btnClose, this);
		UtilImage.addEvent(btnOk, this);
	}
	
	public Button getBtnOk(){
		return btnOk;
	}
	
	public ImageView getBtnClose(){
		return btnClose;
	}
	
	/**
	 * Replaces the OK button's background with the given drawable resource.
	 */
	public void setImageOK(int resId){
		btnOk.setBackgroundResource(resId);;
	}
	
	public void setIEvent(IEvent iEvent){
		this.iEvent = iEvent;
	}

	public void showNotice(String msg) {
		tvMsg.setText(msg);
		setVisibility(VISIBLE);
	}
	
	public void closeView() {
		setVisibility(GONE);
	}
	
	/**
	 * GONE also frees the close button's layout space, which INVISIBLE would not.
	 */
	public void setVisibleClose(boolean isVisible) {
		if (isVisible) {
			btnClose.setVisibility(VISIBLE);
		}else {
			btnClose.setVisibility(GONE);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Private, so onDestroy is its only entry point.
	 */
	private void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
			}
		}
		if (btnOk != null) {
			btnOk.setOnClickListener(null);
			if (btnOk.getBackground() != null) {
				btnOk.getBackground().setCallback(null);
			}
		}

		if (btnClose != null) {
			btnClose.setOnClickListener(null);
			if (btnClose.getBackground() != null) {
				btnClose.getBackground().setCallback(null);
			}
		}
		unbindDrawables(this);
	}
	
	private void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}

		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup) view;
			localViewGroup.setBackgroundDrawable(null);
			localViewGroup.setOnClickListener(null);
			for (int i = 0; i < localViewGroup.getChildCount(); i++) {
				unbindDrawables(localViewGroup.getChildAt(i));
			}
		}
		context = null;
	}
	
	public void onDestroy() {
		destroyView();
		tvMsg = null;
		btnOk = null;
		btnClose = null;
		context = null;
	}

	@Override
	public void eventDown(Object object, MotionEvent event) {
		
	}

	/**
	 * Closes for any object passed in, not only the two buttons. It hides the view before
	 * forwarding, so the listener runs with the notice already gone.
	 */
	@Override
	public void eventUp(Object object, MotionEvent event) {
		closeView();
		if (iEvent != null) {
			iEvent.eventUp(object, event);
		}
	}
	
}
