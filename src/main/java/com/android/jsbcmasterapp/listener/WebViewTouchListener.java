/*
 * Stops the nearest enclosing ViewPager from intercepting touches on the view, so the view keeps
 * horizontal drags. The first touch searches the parents and caches the pager, and later touches
 * reuse it.
 */
package com.android.jsbcmasterapp.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class WebViewTouchListener implements View.OnTouchListener {
    /**
     * Stays null until a ViewPager ancestor is found, so every touch repeats the search while none
     * exists.
     */
    private ViewParent viewpager;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (viewpager != null) {
            viewpager.requestDisallowInterceptTouchEvent(true);
        } else {
            ViewParent parent = v.getParent();
            findParent(parent);
        }
        // Returns false so the touch still reaches the view's own handling.
        return false;
    }

    /**
     * Moves one parent up per call until it reaches a ViewPager or a null parent at the top of the
     * view tree.
     */
    private void findParent(ViewParent parent) {
        if (parent != null) {

            if (parent instanceof ViewPager) {
                viewpager = parent;
                viewpager.requestDisallowInterceptTouchEvent(true);
            } else {
                findParent(parent.getParent());
            }

        }
    }

}
