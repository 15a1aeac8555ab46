/*
 * Rescales a view tree for the current screen by one shared factor, tabletScale, which the first
 * Context-taking reMargin call works out from the display's density and height and then keeps for
 * the rest of the process. The recursive reMargin walks every child first and then the view
 * itself, converting each TextView's text size to dp and multiplying it, multiplying fixed width
 * and height for views tagged "scalesize", and multiplying margins and padding. Values are changed
 * in place, so passing the same views through twice scales them twice.
 */
package com.dortarex.gamebai.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @Description fix margin, padding, size of view
 */
public class TabletHelper {
	/**
	 * Zero means not computed yet; once set it is never recomputed, so later isFix values or
	 * screen changes have no effect.
	 */
	private static float tabletScale = 0;
	private static float defaultDPI = 240;
    private static float defaultHeight = 480;
    
    
	public static void reMargin(Context mContext, final View paramView, boolean isFix) {
		if (mContext != null) {

            // get size for calculate
            if (tabletScale == 0) {
                final float density = mContext.getResources().getDisplayMetrics().densityDpi;
                final float height = mContext.getResources().getDisplayMetrics().heightPixels;
                
                // With isFix the factor depends on density only, e.g. 240 / 480 dpi = 0.5;
                // otherwise it is also stretched by screen height, e.g. 0.5 * (960 / 480) = 1.0.
                if (isFix) {
                    tabletScale = defaultDPI / density;
                } else {
                    tabletScale = defaultDPI / density * (height / defaultHeight);
                }
            }
            reMargin(paramView, mContext);
			
		}
	}

    public static void reMargin(View paramView, Context context) {
        if (paramView instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) paramView;
            final int total = viewGroup.getChildCount();
            for (int i = 0; i < total; i++) {
                reMargin(viewGroup.getChildAt(i), context);
            }
        }
        
        // getTextSize returns pixels, so the size is turned into dp and set back in dp units, e.g.
        // 30 px at 480 dpi is 10 dp, which becomes 5 dp at scale 0.5.
        if (paramView instanceof TextView) {

            final TextView textView = (TextView) paramView;
            final float dip = convertPixelsToDp(textView.getTextSize(), context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabletScale * dip);
        }
        
        // scale width, height
        if (paramView.getTag() != null && paramView.getTag() instanceof String) {
            if (((String) paramView.getTag()).contains("scalesize")) {
                ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
                if (layoutParams == null) return;
                // MATCH_PARENT and WRAP_CONTENT are special constants rather than sizes, so
                // multiplying them would change their meaning.
                if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = (int) (layoutParams.height * tabletScale);
                }
                if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.width = (int) (layoutParams.width * tabletScale);
                }
            }
        }

        if (paramView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) paramView.getLayoutParams();
            if (p != null) {
                p.leftMargin = (int) (p.leftMargin * tabletScale);
                p.rightMargin = (int) (p.rightMargin * tabletScale);
                p.topMargin = (int) (p.topMargin * tabletScale);
                p.bottomMargin = (int) (p.bottomMargin * tabletScale);
                paramView.setLayoutParams(p);
                // Padding is only scaled for views whose layout params carry margins.
                paramView.setPadding((int) (paramView.getPaddingLeft() * tabletScale), (int) (paramView.getPaddingTop() * tabletScale),
                        (int) (paramView.getPaddingRight() * tabletScale), (int) (paramView.getPaddingBottom() * tabletScale));
            }
        }
    }

	
	/*
	 * Convert pixel to dp
	 */
	public static float convertPixelsToDp(float px,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // One dp is densityDpi / 160 pixels, so 48 px at 320 dpi gives 24 dp.
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}
	
	/*
	 * Convert pixel to dp
	 */
	public static float convertPixelsToDpScale(float px,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}

}
