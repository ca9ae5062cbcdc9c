package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's decor view for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of its height the keyboard counts as shown, and the listener hears each
 * change.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View decorView;
    private OnKeyboardStateChangeListener listener;
    private boolean showing;

    public static KeyboardWatcher get() {
        return new KeyboardWatcher();
    }

    public KeyboardWatcher init(Activity activity, View decorView, OnKeyboardStateChangeListener listener) {
        this.decorView = decorView;
        this.listener = listener;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        int keyboard = height - visible.bottom;
        boolean nowShowing = height > 0 && keyboard > height / 4;
        if (nowShowing != showing) {
            showing = nowShowing;
            if (listener != null) {
                listener.onKeyboardStateChange(showing, nowShowing ? keyboard : 0);
            }
        }
    }
}
