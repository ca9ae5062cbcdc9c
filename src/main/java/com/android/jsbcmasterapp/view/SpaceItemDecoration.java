/*
 * Sets per-item gaps in a RecyclerView grid: every item gets a full space on top, the first column
 * a full space on its left and the last column on its right. Inner sides get half a space each, so
 * two neighbours add up to one gap. The two setters return this so they can be chained after the
 * constructor.
 */
package com.android.jsbcmasterapp.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps around the items of a grid of spanCount columns: space at the outer edges and, unless
 * hidden, between the columns; the bottom gap only when asked for.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    private boolean hideBetweenSpace;
    private boolean showBottomSpace;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    public SpaceItemDecoration setHideBetweenSpace(boolean hideBetweenSpace) {
        this.hideBetweenSpace = hideBetweenSpace;
        return this;
    }

    public SpaceItemDecoration setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = 0;
        // Staggered grids place items by span rather than by position, so the span index is read
        // from the layout params; other managers use position modulo spanCount.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (parent.getChildAdapterPosition(view) >= 0) {
            column = parent.getChildAdapterPosition(view) % spanCount;
        }
        int between = hideBetweenSpace ? 0 : space / 2;
        // With space 20 and 3 columns: column 0 gets left 20 and right 10, column 1 gets 10 and
        // 10, column 2 gets 10 and 20. With spanCount 1 the single column gets 20 on both sides.
        outRect.left = column == 0 ? space : between;
        outRect.right = column == spanCount - 1 ? space : between;
        outRect.top = space;
        outRect.bottom = showBottomSpace ? space : 0;
    }
}
