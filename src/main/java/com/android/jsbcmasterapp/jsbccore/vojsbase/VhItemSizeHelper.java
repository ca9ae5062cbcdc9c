/*
 * Gives a grid's items left and right offsets so that the outer margins are sideSpace and the gaps
 * are columnSpace, while every column keeps the same width. It also adds a vertical space under
 * each item and a top space above the first row. All sizes are dp, converted by Utils.dip2px when
 * the offsets are computed.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.utils.Utils;

/**
 * Spacing of a grid of columns: the side margins and the space between columns and rows, in dp.
 */
public class VhItemSizeHelper {
    private final int columns;
    private final int sideSpace;
    private final int columnSpace;
    /**
     * Zero until set, in which case items get no vertical space.
     */
    private int itemVerSpace;
    private int topItemTopSpace;

    public VhItemSizeHelper(int columns, int sideSpace, int columnSpace) {
        this.columns = columns;
        this.sideSpace = sideSpace;
        this.columnSpace = columnSpace;
    }

    public void setItemVerSpace(int itemVerSpace) {
        this.itemVerSpace = itemVerSpace;
    }

    public void setTopItemTopSpace(int topItemTopSpace) {
        this.topItemTopSpace = topItemTopSpace;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Assumes one item per cell, so position mod columns is the item's column.
                int column = position % columns;
                int side = Utils.dip2px(view.getContext(), sideSpace);
                int between = Utils.dip2px(view.getContext(), columnSpace);
                // Each column gives up the same width, so all stay equally wide.
                int total = 2 * side + (columns - 1) * between;
                // With 3 columns, side 10px and between 6px: total is 32, and the columns get
                // left/right 10/0, 6/4 and 1/9; integer division can shift a pixel.
                int left = side + column * between - column * total / columns;
                int right = total / columns - left;
                // Only the first row, the items whose position is below columns, gets the top
                // space.
                int top = position < columns ? Utils.dip2px(view.getContext(), topItemTopSpace) : 0;
                // Every item, the last row included, gets itemVerSpace below it.
                outRect.set(left, top, right, Utils.dip2px(view.getContext(), itemVerSpace));
            }
        };
    }
}
