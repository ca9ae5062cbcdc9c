/*
 * Routes this layout's touch, layout and scroll callbacks into a SlidingFinishHelper, which holds
 * the swipe-to-close state. Interception asks the helper first and falls back to RelativeLayout.
 * Touch handling is entirely the helper's, and computeScroll is handed to it as well.
 */
package com.android.jsbcmasterapp.view.slidingfinish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * RelativeLayout that a sideways swipe slides away to close the page, like
 * SlidingFinishFrameLayout; with a pager set, the swipe is left to the pager until its first page.
 */
public class SlidingFinishRelativeLayout extends RelativeLayout {

    private final SlidingFinishHelper slidingFinishHelper;

    public SlidingFinishRelativeLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slidingFinishHelper = new SlidingFinishHelper(context);
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager is written straight into the helper's field, with no other setup.
        slidingFinishHelper.viewPager = viewPager;
    }

    public void setParentView(ViewGroup parentView) {
        slidingFinishHelper.setParentView(parentView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = slidingFinishHelper.onInterceptTouchEvent(this, ev);
        // When the helper claims the gesture, the default interception is not consulted.
        if (ret) return ret;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper's result is returned as is, so it decides whether the rest of the gesture
        // keeps coming here.
        return slidingFinishHelper.onTouchEvent(this, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are placed first, so the helper sees the final bounds.
        slidingFinishHelper.onLayout(this, changed, l, t, r, b);
    }

    public void setOnSildingFinishListener(SlidingFinishHelper.OnSildingFinishListener onSildingFinishListener) {
        slidingFinishHelper.setOnSildingFinishListener(onSildingFinishListener);
    }

    @Override
    public void computeScroll() {
        slidingFinishHelper.computeScroll(this);
    }
}
