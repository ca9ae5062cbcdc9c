package com.android.jsbcmasterapp.lichicore;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps a swipe inside the touched flex view: while a finger is down the parents may not take
 * the gesture over; the touch itself is left to the view.
 */
public class YogaViewTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            parent.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        }
        return false;
    }
}
