/*
 * Feeds every touch to a GestureDetector before passing it to the children as usual, so children
 * still get their clicks and scrolls while a fling over them becomes one OnGesture callback. The
 * fling's direction is taken from its larger axis of movement between its first and last events.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Layout that reports swipes over it (up, down, left, right) while its children keep their touches.
 */
public class VerticalGestureDetector extends FrameLayout {

    public interface OnGesture {
        void up();

        void down();

        void left();

        void right();
    }

    private OnGesture onGesture;
    private final GestureDetector detector;

    public VerticalGestureDetector(Context context) {
        this(context, null);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector reports onFling only for a gesture whose down event was accepted,
                // so this must return true.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (onGesture == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Ties go horizontal, and screen y grows downward, so a negative dy is up; e.g. dx
                // 80, dy -120 calls up, and dx -100, dy 50 calls left.
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) onGesture.up();
                    else onGesture.down();
                } else {
                    if (dx < 0) onGesture.left();
                    else onGesture.right();
                }
                return true;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true claims the gesture for this layout whatever the children returned, so the
        // rest of its events keep arriving here.
        return true;
    }
}
