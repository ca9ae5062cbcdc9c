package com.android.jsbcplayer.widget.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of the player panels' lists.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
