/*
 * Builds a hidden settings panel with two on/off toggles, sound and vibration, whose state is
 * stored in CacheJson under the keys check_sound and check_vibra. Each toggle is a pair of image
 * views, and only one of each pair is shown. initView picks the visible view from the stored
 * value, and each click swaps the pair and writes "1" or "0" back. showNotice sets the message and
 * reveals the panel, closeView hides it, and destroyView detaches listeners and drawables when the
 * panel is discarded.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.TabletHelper;

public class SettingView extends FrameLayout {

	private ImageView btnClose;
	/**
	 * Context used for every CacheJson read and write; unbindDrawables sets it back to null.
	 */
	private Context context;
	private TextView tvMsg;
	/**
	 * Two image views per setting: the On view is visible when the stored flag is 1, the Off view
	 * otherwise.
	 */
	private ImageView SoundOn, SoundOff,VibraOn,VibraOff;

	public SettingView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.setting_view, this,
				true);
		TabletHelper.reMargin(context, this, false);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		btnClose = (ImageView) findViewById(R.id.iv_close);
		SoundOn = (ImageView) findViewById(R.id.iv_sound_on);
		SoundOff = (ImageView) findViewById(R.id.iv_sound_off);
		VibraOn = (ImageView) findViewById(R.id.iv_vibra_on);
		VibraOff = (ImageView) findViewById(R.id.iv_vibra_off);
		
		// The stored sound flag must parse as an integer, or parseInt throws
		// NumberFormatException. Only 1 shows the On view; 0 or any other number shows Off.
		int checkSound = Integer.parseInt(CacheJson.getItem(context, "check_sound"));
		if(checkSound == 1){
			SoundOff.setVisibility(View.GONE);
			SoundOn.setVisibility(View.VISIBLE);
		}else{
			SoundOn.setVisibility(View.GONE);
			SoundOff.setVisibility(View.VISIBLE);
		}
		// Vibration is compared as a string, so null or any value other than "1" counts as off
		// without throwing.
		if ("1".equals(CacheJson.getItem(context, "check_vibra"))) {
			VibraOff.setVisibility(View.GONE);
			VibraOn.setVisibility(View.VISIBLE);
		} else {
			VibraOn.setVisibility(View.GONE);
			VibraOff.setVisibility(View.VISIBLE);
		}
		// Tapping the visible On icon turns the setting off: it hides itself, shows Off and stores
		// "0". The Off handler below mirrors it, so each click flips the icon pair and the stored
		// flag together.
		SoundOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundOn.setVisibility(View.GONE);
				SoundOff.setVisibility(View.VISIBLE);
				CacheJson.setitem(context, "check_sound", "0");
			}
		});
		SoundOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundOff.setVisibility(View.GONE);
				SoundOn.setVisibility(View.VISIBLE);
				CacheJson.setitem(context, "check_sound", "1");
			}
		});
		
		VibraOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VibraOn.setVisibility(View.GONE);
				VibraOff.setVisibility(View.VISIBLE);
				CacheJson.setitem(context, "check_vibra", "0");
			}
		});
		VibraOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VibraOff.setVisibility(View.GONE);
				VibraOn.setVisibility(View.VISIBLE);
				CacheJson.setitem(context, "check_vibra", "1");
			}
		});
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeView();
			}
		});

		// Returning true consumes every touch on the panel, so taps do not fall through to views
		// underneath while it is shown.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The panel starts hidden; callers reveal it with showNotice.
		closeView();
	}

	/**
	 * Sets the message text before making the panel visible, so it appears with the new text.
	 */
	public void showNotice(String msg) {
		tvMsg.setText(msg);
		setVisibility(View.VISIBLE);
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	/**
	 * Hides only the close icon, which leaves the panel no built-in way to close; the owner must
	 * then call closeView.
	 */
	public void hideClose() {
		btnClose.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Clears the click listener and background drawable callback of the panel and of the close
	 * button, then walks the whole tree through unbindDrawables.
	 */
	public void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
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

	/**
	 * Depth first, drops the backgrounds, image drawables and ViewGroup click listeners of the
	 * view and all its descendants. It also sets context to null on every call.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup groupView = (ViewGroup) view;
			groupView.setBackgroundDrawable(null);
			groupView.setOnClickListener(null);
			for (int i = 0; i < groupView.getChildCount(); i++) {
				unbindDrawables(groupView.getChildAt(i));
			}
		}
		context = null;
	}
}
