/*
 * Image button that shows a pressed look while touched and forwards touch down and up to an
 * ITouchEvent listener. If the view tag is set as "up|down", setButtonDown and setButtonUp look
 * those drawable names up on R.drawable through reflection. Otherwise they fall back to darkening
 * with a colour filter.
 */
package com.dortarex.couptt.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dortarex.couptt.res.ITouchEvent;
import com.dortarex.couptt.utils.ColorFilterGenerator;
import com.dortarex.gamebai.khanh.R;

import java.lang.reflect.Field;

public class ButtonImage extends ImageView {

	public ButtonImage(Context context) {
		super(context);
	}

	public ButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Touch handling, including the pressed look, only takes effect when iTouch is non-null.
	 * Returning true consumes every event, so the view keeps getting the gesture through to up or
	 * cancel.
	 */
	public void addEvent(final ITouchEvent iTouch) {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("action : " + event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (iTouch != null) {
						setButtonDown();
						iTouch.onTouchDown(ButtonImage.this);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (iTouch != null) {
						setButtonUp();
						iTouch.onTouchUp(ButtonImage.this);
					}
					break;
				// Cancel restores the released look but fires no listener callback.
				case MotionEvent.ACTION_CANCEL:
					if (iTouch != null) {
						setButtonUp();
					}
					break;
				}
				return true;
			}
		});
	}

	public void setButtonDown() {
		try {
			// A null tag throws here and lands in the catch, as do a tag with no "|" and an
			// unknown drawable name, so all of these darken instead.
			String str = getTag().toString();
			if (str == null || str.equals("")) {
				throw new Exception();
			}
	
			String[] resArr = str.split("\\|");
			if (resArr.length == 1) {
				throw new Exception();
			}
	
			Field field = R.drawable.class.getField(resArr[1]);
			int resId = field.getInt(R.drawable.class);
			setImageResource(resId);
		} catch (Exception e) {
			setColorFilter(ColorFilterGenerator.applyLightness(-30));
		}
	}

	public void setButtonUp() {
		try {
			String str = getTag().toString();
			if (str == null || str.equals("")) {
				throw new Exception();
			}
	
			String[] resArr = str.split("\\|");
			if (resArr.length == 1) {
				throw new Exception();
			}
	
			// Index 0 is the released drawable; a tag "btn|btn_down" shows btn here.
			Field field = R.drawable.class.getField(resArr[0]);
			int resId = field.getInt(R.drawable.class);
			setImageResource(resId);
		} catch (Exception e) {
			setColorFilter(null);
		}
	}

	private void removeEvent() {
		setOnTouchListener(null);
	}

	public void onDestroy() {
		super.destroyDrawingCache();
		removeEvent();
	}

}
