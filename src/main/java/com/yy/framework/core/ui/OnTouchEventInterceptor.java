package com.yy.framework.core.ui;

import android.view.MotionEvent;

/**
 * Takes touches away from the windows: once onInterceptTouchEvent is true, the rest of the gesture
 * goes to onTouchEvent.
 */
public interface OnTouchEventInterceptor {

    boolean onInterceptTouchEvent(MotionEvent event);

    boolean onTouchEvent(MotionEvent event);
}
