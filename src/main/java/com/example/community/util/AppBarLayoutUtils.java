package com.example.community.util;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Ties a collapsing app bar to the pull-to-refresh around it.
 */
public class AppBarLayoutUtils {

    /**
     * Keeps the bar from being dragged on its own, so a drag on the header scrolls the pages.
     */
    public static void debounce(AppBarLayout appBarLayout) {
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (appBarLayout.getLayoutParams() instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
                    androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams params =
                            (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                    if (behavior != null) {
                        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh is possible only while the bar is fully open.
     */
    public static void slidingConflict(AppBarLayout appBarLayout, final SwipeRefreshLayout refreshLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                refreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
    }
}
