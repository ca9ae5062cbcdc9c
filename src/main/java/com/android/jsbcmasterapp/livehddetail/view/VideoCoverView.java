package com.android.jsbcmasterapp.livehddetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The chat area laid over the portrait video. It reports each touch (its action and raw position)
 * to the listener before the children get it, so a tap outside the new-message button can reach
 * the video.
 */
public class VideoCoverView extends FrameLayout {

    public interface OnViewTouchListener {
        void onViewTouch(int type, float rawX, float rawY);
    }

    private OnViewTouchListener onViewTouchListener;

    public VideoCoverView(Context context) {
        super(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnViewTouchListener(OnViewTouchListener onViewTouchListener) {
        this.onViewTouchListener = onViewTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onViewTouchListener != null) {
            onViewTouchListener.onViewTouch(ev.getAction(), ev.getRawX(), ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }
}
