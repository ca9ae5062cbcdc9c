/*
 * Tracks the soft keyboard through a global layout listener on a root view, comparing the window's
 * visible frame with the root view's height and reporting only changes. init moves the shared
 * watch to a new view. An attach-state listener takes the watch off when the view leaves its
 * window and puts it back when the view returns, unless a later init has replaced it.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's root view for the soft keyboard: when the visible part of the window shrinks
 * by more than a fifth of its height the keyboard counts as open. Each init replaces the previous
 * watch.
 */
public class KeyboardWatcher {

    private static KeyboardWatcher instance;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean visible;

    public static synchronized KeyboardWatcher get() {
        if (instance == null) {
            instance = new KeyboardWatcher();
        }
        return instance;
    }

    public KeyboardWatcher init(Activity activity, final View rootView, final OnKeyboardStateChangeListener listener) {
        if (this.rootView != null && layoutListener != null) {
            this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        this.rootView = rootView;
        visible = false;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getRootView().getHeight();
                // covered is the height below the visible frame; for example, a root height of
                // 2000 with the frame bottom at 1200 gives 800.
                int covered = height - rect.bottom;
                // The threshold is height / 5 in integer math, so 800 > 400 counts as open, while
                // a height of 0 before layout never does.
                boolean nowVisible = height > 0 && covered > height / 5;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    if (listener != null) {
                        listener.onKeyboardStateChange(visible, nowVisible ? covered : 0);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        final ViewTreeObserver.OnGlobalLayoutListener watch = layoutListener;
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean parked;

            @Override
            public void onViewAttachedToWindow(View v) {
                // Reattaches only when this watch was parked by a detach and no newer watch is
                // installed; visible restarts false so the next layout reports afresh.
                if (parked && layoutListener == null) {
                    parked = false;
                    KeyboardWatcher.this.rootView = v;
                    layoutListener = watch;
                    visible = false;
                    v.getViewTreeObserver().addOnGlobalLayoutListener(watch);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Acts only while this watch is still the current one, so a detach after a newer
                // init leaves that watch alone.
                if (layoutListener == watch) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(watch);
                    KeyboardWatcher.this.rootView = null;
                    layoutListener = null;
                    parked = true;
                }
            }
        });
        return this;
    }
}
