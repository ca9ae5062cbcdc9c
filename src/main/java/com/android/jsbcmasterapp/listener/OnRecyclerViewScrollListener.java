package com.android.jsbcmasterapp.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List scroll callbacks passed on by ListScrollManager.
 */
public interface OnRecyclerViewScrollListener {

    /** newState is the RecyclerView scroll state; dx and dy are the last scroll deltas. */
    void onScrollStateChanged(RecyclerView recyclerView, int newState, int dx, int dy);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
