package com.example.community.adapter.holder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.utils.MyGridView;

/**
 * One page of the circles banner: a grid of circles. The page itself is a frame around the grid,
 * since the banner listens for taps on its pages and a grid takes no tap listener.
 */
public class CommunityBannerViewHolder extends RecyclerView.ViewHolder {
    public MyGridView view;

    public CommunityBannerViewHolder(@NonNull MyGridView view) {
        super(frame(view));
        this.view = view;
    }

    private static FrameLayout frame(MyGridView view) {
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
