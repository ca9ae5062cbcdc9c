/*
 * Gives each child of a carousel RecyclerView a click handler while it is attached and removes it
 * on detach; a click on the layout manager's centre item goes to the listener, and a click on any
 * other item scrolls it smoothly to the centre. Build it through initCenterItemListener; the
 * instance needs no further calls.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps on a carousel: a tap on the centre item goes to the listener, a tap on another item brings
 * it to the centre.
 */
public class DefaultChildSelectionListener {

    public interface OnCenterItemClickListener {
        void onCenterItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager carouselLayoutManager, @NonNull View v);
    }

    private final OnCenterItemClickListener listener;
    private final RecyclerView recyclerView;
    private final CarouselLayoutManager layoutManager;

    private DefaultChildSelectionListener(OnCenterItemClickListener listener, RecyclerView recyclerView, CarouselLayoutManager layoutManager) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Replaces any click listener set on the item view before it was attached.
                view.setOnClickListener(DefaultChildSelectionListener.this::onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static DefaultChildSelectionListener initCenterItemListener(OnCenterItemClickListener listener, RecyclerView recyclerView, CarouselLayoutManager layoutManager) {
        return new DefaultChildSelectionListener(listener, recyclerView, layoutManager);
    }

    private void onClick(View v) {
        // Compared with getCenterItemPosition, which on a circle carousel is already wrapped into
        // the adapter's range.
        int position = recyclerView.getChildLayoutPosition(v);
        if (position == layoutManager.getCenterItemPosition()) {
            listener.onCenterItemClicked(recyclerView, layoutManager, v);
        } else {
            // The layout manager's smooth scroll brings the tapped item to the exact centre, going
            // the shorter way round on a circle.
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
