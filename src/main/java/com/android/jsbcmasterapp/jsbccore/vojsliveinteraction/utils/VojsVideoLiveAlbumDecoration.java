/*
 * Item offsets for a horizontal row of album items, with the gap values given once in the
 * constructor, in pixels.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around the items of an album row: left and top of every item, right between items.
 */
public class VojsVideoLiveAlbumDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int between;

    public VojsVideoLiveAlbumDecoration(int left, int top, int between) {
        this.left = left;
        this.top = top;
        this.between = between;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // For a view that is being removed, this can be RecyclerView.NO_POSITION (-1).
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        // With 3 items, positions 0 and 1 get between on the right and position 2 gets 0; the
        // bottom is always 0.
        outRect.set(left, top, last ? 0 : between, 0);
    }
}
