/*
 * Drives the whole layout from scrollOffset: step gives the spacing, and fill places the item
 * nearest scrollOffset / step at the view's middle with up to maxVisibleItems neighbours each
 * side, applies the post layout listener's transform and reports centre changes to the selection
 * listeners. Layouts, drags, scrollToPosition and smooth scrolls all work by changing that one
 * offset; without circle it is held between the first and last items, with circle positions wrap
 * modulo the item count.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in a row (or column) around a centre item, which sits in the middle of the list.
 * Items are all as large as the first; up to maxVisibleItems show on each side of the centre, each
 * drawn as the post layout listener says. A circular carousel goes on past its last item to the
 * first.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Says how an item is drawn by its distance (in items) from the centre. */
    public abstract static class PostLayoutListener {
        public abstract ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    /** Set by the home lists: the centre item is laid over its neighbours. */
    public boolean ishome;
    /** When above 0, the distance between the centres of two items; else the item's own size. */
    public int standItemWidth;

    private final int orientation;
    private final boolean circle;
    /**
     * Neighbours laid out on each side, so fill adds at most 2 * maxVisibleItems + 1 views.
     */
    private int maxVisibleItems = 2;
    private PostLayoutListener postLayoutListener;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    /**
     * Divided by densityDpi in the scroller: 25 at 400 dpi gives 0.0625 ms per pixel.
     */
    private float smoothScrollSpeed = 25f;

    /**
     * Taken from item 0 at the first layout; step uses it for every item.
     */
    private int itemWidth;
    private int itemHeight;
    /** Scroll position in pixels; item i is centred at i * step. */
    private int scrollOffset;
    /**
     * Set by scrollToPosition, turned into scrollOffset at the next layout, then cleared.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int centerPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circle = circleLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    /** Milliseconds a smooth scroll takes per inch. */
    public void setSmoothScrollSpeed(float millisecondsPerInch) {
        this.smoothScrollSpeed = millisecondsPerInch;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return getChildCount() > 0 && orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return getChildCount() > 0 && orientation == RecyclerView.VERTICAL;
    }

    /**
     * At least 1, so the divisions by step in fill, getOffsetCenterView and distanceTo never
     * divide by zero.
     */
    private int step() {
        if (standItemWidth > 0) {
            return standItemWidth;
        }
        return Math.max(1, orientation == RecyclerView.HORIZONTAL ? itemWidth : itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter drops all views and reports NO_POSITION if a centre was set.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            selectCenter(RecyclerView.NO_POSITION);
            return;
        }
        // Item 0 is added only to be measured, then recycled; its size stands for all items.
        if (itemWidth == 0 || itemHeight == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        // Turned into an offset only here, once step is known: position 3 with step 200 gives 600.
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * step();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // With 5 items and step 200 the offset is clamped to 0..800.
        if (!circle) {
            scrollOffset = Math.max(0, Math.min(scrollOffset, (state.getItemCount() - 1) * step()));
        }
        fill(recycler, state.getItemCount());
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        // Every call scraps all views and adds back those still in range; leftovers are recycled
        // at the end.
        detachAndScrapAttachedViews(recycler);
        int step = step();
        // center is fractional: offset 300 with step 200 gives 1.5, and centerIndex rounds it to
        // 2.
        float center = scrollOffset / (float) step;
        int centerIndex = Math.round(center);
        int mid = orientation == RecyclerView.HORIZONTAL ? getWidth() / 2 : getHeight() / 2;
        List<Integer> order = new ArrayList<>();
        // Pairs go in farthest first, and later views draw over earlier ones, so nearer items
        // cover farther ones.
        for (int d = maxVisibleItems; d >= 1; d--) {
            order.add(centerIndex - d);
            order.add(centerIndex + d);
        }
        // With ishome the centre is added last and drawn on top; otherwise first, under its
        // neighbours.
        if (ishome) {
            order.add(centerIndex);
        } else {
            order.add(0, centerIndex);
        }
        for (int index : order) {
            // Wraps negatives too: index -1 with 5 items gives position 4; without circle the
            // index is used as is and out-of-range ones are skipped.
            int position = circle ? ((index % count) + count) % count : index;
            if (position < 0 || position >= count || (!circle && index != position)) {
                continue;
            }
            // With too few items to fill both sides, two indexes can wrap to one position, and
            // only the one within half the count of center is kept: with 4 items, maxVisibleItems
            // 2 and center 0, indexes 2 and -2 both give position 2; 2 stays, -2 goes since 0 -
            // (-2) >= 2.
            if (circle && count <= 2 * maxVisibleItems && (index - center > count / 2f || center - index >= count / 2f)) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Index 2 at center 1.5 with step 200 sits 100 px past the middle; the cross axis
            // centres the item in the view.
            int offset = Math.round((index - center) * step);
            if (orientation == RecyclerView.HORIZONTAL) {
                int left = mid + offset - w / 2;
                int top = (getHeight() - h) / 2;
                layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            } else {
                int top = mid + offset - h / 2;
                int left = (getWidth() - w) / 2;
                layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            }
            // The listener changes only scale and translation; the laid-out bounds stay.
            if (postLayoutListener != null) {
                ItemTransformation t = postLayoutListener.transformChild(child, index - center, orientation);
                child.setScaleX(t.scaleX);
                child.setScaleY(t.scaleY);
                child.setTranslationX(t.translationX);
                child.setTranslationY(t.translationY);
            }
        }
        // Copied first because recycling a view takes it off the scrap list being walked.
        for (RecyclerView.ViewHolder scrap : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(scrap.itemView);
        }
        selectCenter(circle ? ((centerIndex % count) + count) % count : centerIndex);
    }

    private void selectCenter(int position) {
        if (position != centerPosition) {
            centerPosition = position;
            for (OnCenterItemSelectionListener listener : selectionListeners) {
                listener.onCenterItemChanged(position);
            }
        }
    }

    /** The adapter position of the item in the centre. */
    public int getCenterItemPosition() {
        return centerPosition;
    }

    /** Pixels to scroll so that the nearest item sits exactly in the centre. */
    public int getOffsetCenterView() {
        // Offset 530 with step 200 rounds to item 3: 600 - 530 = 70; a negative result means
        // scrolling back.
        int step = step();
        return Math.round(scrollOffset / (float) step) * step - scrollOffset;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int d, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || d == 0) {
            return 0;
        }
        int moved = d;
        // Cut at both ends: offset 700, max 800 and d 300 move only 100, and that smaller value is
        // returned to RecyclerView.
        if (!circle) {
            int max = (state.getItemCount() - 1) * step();
            moved = Math.max(-scrollOffset, Math.min(d, max - scrollOffset));
        }
        scrollOffset += moved;
        fill(recycler, state.getItemCount());
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return smoothScrollSpeed / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // The scroller moves by the negative of this, so the target lands at the exact
                // centre, not merely in view; the other axis gets 0.
                return orientation == RecyclerView.HORIZONTAL ? -distanceTo(getPosition(view)) : 0;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                return orientation == RecyclerView.VERTICAL ? -distanceTo(getPosition(view)) : 0;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Pixels from the scroll position to the place of the item nearest it at position. */
    private int distanceTo(int position) {
        int step = step();
        int count = getItemCount();
        int centerIndex = Math.round(scrollOffset / (float) step);
        int index = position;
        if (circle && count > 0) {
            // The target is put in the centre's lap of count items, then one lap over if nearer:
            // 10 items, centre 12 and position 9 give 19, 7 ahead and over 5, so 9 is used, 3
            // back.
            int base = Math.floorDiv(centerIndex, count) * count;
            index = base + position;
            if (index - centerIndex > count / 2) {
                index -= count;
            } else if (centerIndex - index > count / 2) {
                index += count;
            }
        }
        return index * step - scrollOffset;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign is used, pointing the scroller the shorter way round before the target is
        // laid out.
        float direction = Math.signum(distanceTo(targetPosition));
        return orientation == RecyclerView.HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
