/*
 * FrameLayout that hands touch interception, touch handling, layout and scroll animation to a
 * SlidingFinishHelper, so that a rightward swipe slides the page and can close it.
 */
package com.android.jsbcmasterapp.view.slidingfinish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingFinishFrameLayout extends FrameLayout {

    private SlidingFinishHelper slidingFinishHelper;
    private Context context;


    public SlidingFinishFrameLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        slidingFinishHelper = new SlidingFinishHelper(context);
    }

    /**
     * 设置滑动的父容易，也就是监听这个容器的滑动，进而满足滑动的条件
     */
    public void setParentView(ViewGroup parentView) {

        slidingFinishHelper.setParentView(parentView);

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides first. The normal FrameLayout interception runs only when the helper
        // declines.
        boolean ret = slidingFinishHelper.onInterceptTouchEvent(this, ev);
        if (ret) return ret;
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The helper always returns true, so this view consumes every touch event it receives.
        return slidingFinishHelper.onTouchEvent(this, event);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Super layout runs first so that the helper reads the laid-out width.
        super.onLayout(changed, l, t, r, b);
        slidingFinishHelper.onLayout(this, changed, l, t, r, b);
    }

    /**
     * 设置滑动监听，在Activity中调用进行关闭即可Activity的操作
     */
    public void setOnSildingFinishListener(SlidingFinishHelper.OnSildingFinishListener onSildingFinishListener) {
        slidingFinishHelper.setOnSildingFinishListener(onSildingFinishListener);

    }

    public void computeScroll() {
        // Runs the helper's Scroller animation on each frame it is invalidated.
        slidingFinishHelper.computeScroll(this);
    }

}
