/*
 * Wraps ViewPager so that one flag gates both of its touch hooks.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * False by default, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll set, the short-circuit never reaches super, so the pager tracks no drag
        // and leaves the touch unconsumed.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
