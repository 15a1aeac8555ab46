/*
 * Callback that ButtonImage invokes on press and release, passing the button and the touch event.
 */
package com.dortarex.tlmn.libs.views;

import android.view.MotionEvent;

public interface IEvent {
    void eventDown(Object arg1, MotionEvent arg2);

    void eventUp(Object arg1, MotionEvent arg2);
}
