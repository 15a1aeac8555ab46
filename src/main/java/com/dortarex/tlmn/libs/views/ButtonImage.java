/*
 * An ImageView that gives touch feedback and forwards presses to a callback. addEvent installs a
 * touch listener that switches the view to a pressed look on down and back on up or cancel, and
 * passes down and up on to an IEvent. The pressed look depends on the view's tag. A tag of the
 * form "a|b" names two R.drawable fields that are swapped in by reflection. Any other tag, or a
 * failed lookup, darkens the current image with a lightness filter instead. removeEvent and
 * onDestroy detach the listener.
 */
package com.dortarex.tlmn.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.ColorFilterGenerator;

import java.lang.reflect.Field;

public class ButtonImage extends ImageView {

    public ButtonImage(Context context) {
        super(context);
    }

    public ButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the previous touch listener, so only the latest IEvent gets callbacks. A
     * null IEvent still produces the pressed and released look.
     */
    public void addEvent(final IEvent iEvent) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        setButtonDown();
                        if (iEvent != null)
                            iEvent.eventDown(ButtonImage.this, event);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        setButtonUp();
                        if (iEvent != null)
                            iEvent.eventUp(ButtonImage.this, event);
                        break;
                    }
                    // Cancel restores the normal look but, unlike up, does not notify the
                    // callback.
                    case MotionEvent.ACTION_CANCEL: {
                        setButtonUp();
                        break;
                    }
                }
                // Returning true consumes every touch event, so the view's own onTouchEvent
                // handling, including click listeners, does not run while this listener is set.
                return true;
            }
        });
    }

    private void setButtonDown() {
        try {
            // When no tag is set, getTag() returns null and the exception lands in the catch,
            // which applies the same darkening filter.
            String tagValue = getTag().toString();
            if (tagValue == null || tagValue.equals("")) {
                // Chi co mot file anh
                setColorFilter(ColorFilterGenerator.applyLightness(-30));
            } else {
                // Co dang "nn|touch"
                String[] resArr = tagValue.split("\\|");
                if (resArr.length == 1) {
                    setColorFilter(ColorFilterGenerator.applyLightness(-30));
                } else {
                    // The second segment names the pressed drawable: for a tag "a|b" the field b
                    // of R.drawable is read. An unknown name throws and falls back to the filter.
                    Field field = R.drawable.class.getField(resArr[1]);
                    int resId = field.getInt(R.drawable.class);
                    setImageResource(resId);
                }
            }
        } catch (Exception e) {
            setColorFilter(ColorFilterGenerator.applyLightness(-30));
        }
    }

    private void setButtonUp() {
        try {
            String tagValue = getTag().toString();
            if (tagValue == null || tagValue.equals("")) {
                setColorFilter(null);
            } else {
                String[] resArr = tagValue.split("\\|");
                if (resArr.length == 1) {
                    setColorFilter(null);
                } else {
                    // The first segment names the normal drawable, so a tag "a|b" restores "a".
                    // Clearing the filter in the other branches undoes the -30 lightness applied
                    // on press.
                    Field field = R.drawable.class.getField(resArr[0]);
                    int resId = field.getInt(R.drawable.class);
                    setImageResource(resId);
                }
            }
        } catch (Exception e) {
            setColorFilter(null);
        }
    }

    public void removeEvent() {
        setOnTouchListener(null);
    }

    public void onDestroy() {
        destroyDrawingCache();
        removeEvent();
    }
}
