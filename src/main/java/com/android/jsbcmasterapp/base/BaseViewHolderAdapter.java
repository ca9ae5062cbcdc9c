/*
 * Holds the context that subclasses inflate their items with, and the holder click listener;
 * subclasses supply holder creation, binding and the item count.
 */
package com.android.jsbcmasterapp.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.listener.OnViewHolderClickListener;

/**
 * Base RecyclerView adapter over BaseViewHolder; keeps the context and the holder click listener.
 */
public abstract class BaseViewHolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    /**
     * Public and may stay null; each call to setOnViewHolderClickListener replaces the previous
     * listener.
     */
    public OnViewHolderClickListener onViewHolderClickListener;

    public BaseViewHolderAdapter(Context context) {
        this.context = context;
    }

    public void setOnViewHolderClickListener(OnViewHolderClickListener onViewHolderClickListener) {
        this.onViewHolderClickListener = onViewHolderClickListener;
    }
}
