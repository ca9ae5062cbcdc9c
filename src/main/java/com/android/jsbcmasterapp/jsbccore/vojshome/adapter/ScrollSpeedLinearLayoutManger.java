/*
 * Makes smooth scrolls run at one of two speeds. Every smoothScrollToPosition builds a new
 * scroller whose per-pixel time comes from the current setting, so a change applies to the next
 * scroll.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose smooth scrolls can be made slow.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** Milliseconds per inch of a smooth scroll. */
    private float millisecondsPerInch = 25f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public void setSpeedSlow() {
        millisecondsPerInch = 200f;
    }

    public void setSpeedFast() {
        millisecondsPerInch = 25f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The time per pixel is the time per inch divided by the screen's dots per inch.
                // At 480 dpi, 25 gives about 0.052 ms per pixel, or roughly 52 ms for 1000 px. The
                // slow setting of 200 takes about 417 ms for the same distance.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
