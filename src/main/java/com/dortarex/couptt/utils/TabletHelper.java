/*
 * Rescales a view tree for the current screen against a reference DPI and height, which default to
 * 200 and 1024. getScale computes one factor, and Resize walks the tree depth-first, multiplying
 * text sizes, positive fixed sizes, margins and padding by it. The context, reference values and
 * scale are static, so all instances share the values set by the last one constructed.
 * ResizeLayout runs the two steps in order; Resize alone uses the last computed scale, which is 0
 * after construction. Every call scales sizes again, so a tree should be resized only once.
 */
package com.dortarex.couptt.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabletHelper {
	private static Context context;
	private static float Height;
	private static float DPI;
	private static float Scale;
	
	public TabletHelper(Context context) {
		this.setContext(context);
		this.setDPI(200);
		this.setHeight(1024);
		this.setScale(0);
	}
	
	public TabletHelper(Context context, float DPI, float Height) {
		this.setContext(context);
		this.setDPI(DPI);
		this.setHeight(Height);
		this.setScale(0);
	}

	public void ResizeLayout(View view, boolean isFix) {
		getScale(isFix);
		Resize(view);
	}

	/**
	 * With reference 200 dpi on a 320 dpi, 1920 px tall screen, the fixed scale is 200/320 =
	 * 0.625; otherwise it is 0.625 × 1920/1024 = 1.171875.
	 */
	public void getScale(boolean isFix) {
		float density = context.getResources().getDisplayMetrics().densityDpi;
		float height  = context.getResources().getDisplayMetrics().heightPixels;
		if (isFix) {
			Scale = this.getDPI()/density;
		} 
		else {
			Scale = (this.getDPI()/density) * ((float)height/this.getHeight());
		}
	}
	
	public void Resize(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup) view;
			int totalView = parentView.getChildCount();
			// Children are resized before their parent.
			for (int i = 0; i < totalView; i++) {
				Resize(parentView.getChildAt(i));
			}
		}

		if (view instanceof TextView) {
			TextView localTextView = (TextView) view;
			// getTextSize returns pixels; it is converted to dp so that a Scale of 1 sets the same
			// size again.
			float dip = convertPxToDP(localTextView.getTextSize());
			localTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip * Scale);
		}

		if (view.getLayoutParams() != null) {
			// Only positive sizes are scaled; MATCH_PARENT, WRAP_CONTENT and 0 are left as they
			// are.
			if (view.getLayoutParams().width > 0) {
				view.getLayoutParams().width = (int) (view.getLayoutParams().width * Scale);
			}

			if (view.getLayoutParams().height > 0) {
				view.getLayoutParams().height = (int) (view.getLayoutParams().height * Scale);
			}
		}

		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// A view whose tag prints as "null" keeps its margins and padding; untagged views are
			// scaled.
			if (lparams != null && (view.getTag()==null || !view.getTag().toString().equals("null"))) {
				lparams.leftMargin   = (int) (lparams.leftMargin * Scale);
				lparams.rightMargin  = (int) (lparams.rightMargin * Scale);
				lparams.topMargin    = (int) (lparams.topMargin * Scale);
				lparams.bottomMargin = (int) (lparams.bottomMargin * Scale);
				view.setLayoutParams(lparams);
				// Padding is scaled only here, so a view whose params carry no margins keeps its
				// padding.
				view.setPadding((int) (view.getPaddingLeft() * Scale), (int) (view.getPaddingTop() * Scale), (int) (view.getPaddingRight() * Scale), (int) (view.getPaddingBottom() * Scale));
			}
		}
	}

	private float convertPxToDP(float px) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi/160 is pixels per dp: 48 px at 320 dpi gives 24 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		// Writes the shared static field, so every instance now uses this context.
		TabletHelper.context = context;
	}

	public float getHeight() {
		return Height;
	}

	public void setHeight(float height) {
		Height = height;
	}

	public float getDPI() {
		return DPI;
	}

	public void setDPI(float dPI) {
		DPI = dPI;
	}

	public float getScale() {
		return Scale;
	}

	public void setScale(float scale) {
		Scale = scale;
	}
}
