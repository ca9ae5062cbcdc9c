package com.android.jsbcmasterapp.view.webvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A panel over the player whose touches stay in it: its parent neither intercepts them nor gets
 * them as a tap on the player body.
 */
public class NoParentTouchEventLinearLayout extends LinearLayout {
    public NoParentTouchEventLinearLayout(Context context) {
        super(context);
    }

    public NoParentTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoParentTouchEventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
