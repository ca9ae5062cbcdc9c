/*
 * A draggable card shown as its own window through WindowManager. Taps reach child views until the
 * finger moves past the system touch slop; then onInterceptTouchEvent takes the gesture and each
 * later move re-centres the window under the finger. The code that adds the window must set params
 * and windowManager before any drag.
 */
package com.android.jsbcplayer.customviews;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

public class FloatingWindowView extends CardView {
    public WindowManager.LayoutParams params;
    public WindowManager windowManager;
    private float initialX, initialY;
    private int touchSlop;

    public FloatingWindowView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on down keeps clicks working for children; the raw start point is kept
        // for the slop test.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getRawX();
                initialY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getRawX() - initialX);
                float deltaY = Math.abs(ev.getRawY() - initialY);
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    return true;
                }
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updatePosition(event.getRawX(), event.getRawY());
                break;
        }
        return true;
    }

    private void updatePosition(float x, float y) {
        // Centres the window on the finger, e.g. rawX 500 with width 300 gives x 350; y also
        // subtracts the status bar height, which is 0 when the system dimension is not found.
        params.x = (int) (x - getWidth() / 2);
        params.y = (int) (y - getHeight() / 2 - getStatusBarHeight());
        windowManager.updateViewLayout(this, params);
    }
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
