/*
 * Adds a scroll listener to a list that forwards its events to an OnRecyclerViewScrollListener,
 * adding the last scroll deltas to each state change.
 */
package com.android.jsbcmasterapp.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;

/**
 * Attaches a scroll listener to a list and passes its events on to an OnRecyclerViewScrollListener.
 */
public class ListScrollManager {

    public static void listenerRecyclerViewScroll(RecyclerView recyclerView, final OnRecyclerViewScrollListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Deltas of the latest onScrolled call, so a state change reports the last movement's
            // direction; both are 0 until the first scroll.
            int lastDx, lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listener != null) listener.onScrollStateChanged(recyclerView, newState, lastDx, lastDy);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDx = dx;
                lastDy = dy;
                if (listener != null) listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
