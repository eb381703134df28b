package com.ralreza.prototype.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a touched web view's parent from taking the gesture, so the page scrolls inside a scrolling screen.
 */
public class TouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
