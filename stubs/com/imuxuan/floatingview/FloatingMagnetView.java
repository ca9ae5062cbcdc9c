/* Stand-in for floatingview (not served): the floating view itself; it can be dragged up and down and reports taps. */
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    MagnetViewListener listener;
    private float downRawY;
    private float downY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downRawY;
                if (dragging || Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    // Only Y moves and the view stays where released; the library's view also
                    // moves sideways and slides to the nearest edge.
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    listener.onClick(event.getX());
                }
                break;
        }
        return true;
    }
}
