/*
 * Registers a global layout listener on the activity's decor view and, on each layout, compares
 * the visible window height with the last recorded one. The first measurement only sets the
 * baseline. A change of more than 200 px is reported as the keyboard showing or hiding, with the
 * size of the change, and becomes the new baseline. Smaller changes are ignored without moving the
 * baseline. Callers go through the static setListener.
 */
package com.example.community.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible height and reports the soft keyboard opening or closing with its
 * height.
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * 0 means no measurement has been taken yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Without a listener nothing is reported and the baseline does not move.
                if (rootViewVisibleHeight == visibleHeight || listener == null) {
                    return;
                }
                // A drop of more than 200 pixels is the keyboard opening; a rise as much is it closing.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // Baseline 1920 and visible 1200 give keyBoardShow(720) and a new baseline of
                    // 1200; a later 1920 gives keyBoardHide(720). Shifts that are ignored are
                    // still measured against the old baseline, so two steps of 150 px add up to a
                    // reported 300.
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Private, so a listener can only be attached through setListener at construction time.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }
}
