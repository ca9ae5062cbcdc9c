/*
 * Lays out up to nine post pictures as fixed-size square cells, each loaded with Glide. Each
 * picture has its own tap that reports its index, and taps on the grid outside the pictures go to
 * onViewClick. setImages rebuilds every cell from scratch on each call.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsSourcePath;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures of a post in a grid of three columns (one picture fills the row). A tap on a
 * picture names it; a tap beside them goes to the view's listener.
 */
public class LiveInteractionNineView extends GridLayout {

    public interface OnNineViewClickListener {
        void onViewClick();

        void onItemImageClick(List<VojsSourcePath> listImgPaths, int positionIndex);
    }

    private OnNineViewClickListener listener;
    /**
     * The same list object is passed to onItemImageClick, and the next setImages clears and
     * refills it, so a listener that keeps it sees it change.
     */
    private final List<VojsSourcePath> images = new ArrayList<>();

    public LiveInteractionNineView(Context context) {
        this(context, null);
    }

    public LiveInteractionNineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        // Pictures take their own taps, so only taps between or beside them reach this listener.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewClick();
            }
        });
    }

    public void setNineViewClickListener(OnNineViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * list must be non-null; its first nine entries are copied, so later changes to it do not
     * affect the grid.
     */
    public void setImages(List<VojsSourcePath> list) {
        removeAllViews();
        images.clear();
        images.addAll(list.subList(0, Math.min(9, list.size())));
        // A single picture gets a column to itself instead of sitting in a three-column row.
        setColumnCount(images.size() == 1 ? 1 : 3);
        // The cell side is the screen width over 2 for one picture and over 4 otherwise: on a 1080
        // px screen that is 540 or 270.
        int size = getResources().getDisplayMetrics().widthPixels / (images.size() == 1 ? 2 : 4);
        for (int i = 0; i < images.size(); i++) {
            ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture.setBackgroundColor(0xFFD9DEE6);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            // These margins are raw pixels, not dp.
            params.setMargins(2, 2, 2, 2);
            addView(picture, params);
            Glide.with(getContext()).load(images.get(i).url).into(picture);
            // The loop index is copied into a final local so each picture reports its own
            // position.
            final int index = i;
            picture.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onItemImageClick(images, index);
                }
            });
        }
    }
}
