package com.android.jsbcmasterapp.lichicore.lichinewhome.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel over a linear layout: the item nearest the centre is the centre item; every layout or
 * scroll hands each child's distance from the centre (in items) to the post-layout listener,
 * which scales it, and a change of centre item is reported to the selection listeners.
 */
public class CarouselLayoutManager extends LinearLayoutManager {

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Gives the transformation of a child at a distance (in items) from the centre. */
    public abstract static class PostLayoutListener {
        public abstract ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public boolean ishome;
    private final boolean circleLayout;
    private int maxVisibleItems = 3;
    private PostLayoutListener postLayoutListener;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private int centerItemPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(null, orientation, false);
        this.circleLayout = circleLayout;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public int getMaxVisibleItems() {
        return maxVisibleItems;
    }

    public boolean isCircleLayout() {
        return circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public int getCenterItemPosition() {
        return centerItemPosition;
    }

    private int center() {
        return getOrientation() == HORIZONTAL ? getWidth() / 2 : getHeight() / 2;
    }

    private int childCenter(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }

    private View centerChild() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - center());
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** How far the list must scroll to bring the nearest item to the centre. */
    public int getOffsetCenterView() {
        View child = centerChild();
        return child == null ? 0 : childCenter(child) - center();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        afterLayout();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        afterLayout();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        afterLayout();
        return scrolled;
    }

    private void afterLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            if (postLayoutListener != null && size > 0) {
                float diff = (childCenter(child) - center()) / (float) size;
                ItemTransformation t = postLayoutListener.transformChild(child, diff, getOrientation());
                child.setScaleX(t.mScaleX);
                child.setScaleY(t.mScaleY);
                child.setTranslationX(t.mTranslationX);
                child.setTranslationY(t.mTranslationY);
            }
        }
        View child = centerChild();
        int position = child == null ? RecyclerView.NO_POSITION : getPosition(child);
        if (position != centerItemPosition) {
            centerItemPosition = position;
            if (position != RecyclerView.NO_POSITION) {
                for (OnCenterItemSelectionListener listener : selectionListeners) {
                    listener.onCenterItemChanged(position);
                }
            }
        }
    }
}
