/*
 * Intercepts touches like a normal pull-to-refresh, except that once a gesture has moved farther
 * sideways than down, and past the touch slop, it stops intercepting for the rest of that gesture.
 */
package com.example.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh that leaves mostly sideways drags (a pager or a banner inside it) to its
 * children.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The system distance in pixels a finger may move before the motion counts as a drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean dragSideways;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Stays set until the next down, so a sideways drag cannot turn into a refresh
                // midway.
                if (dragSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // E.g. with a slop of 8, dx 20 and dy 5 leave the drag to the child, while dx 20
                // and dy 25 go on to the refresh logic.
                if (dx > touchSlop && dx > dy) {
                    dragSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
