package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible frame of a window's root view: when the part hidden at the bottom grows past
 * a quarter of the root, the keyboard counts as shown, and when it shrinks back as hidden. Each
 * change is told once to the listener.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View rootView;
    private OnKeyboardStateChangeListener listener;
    private boolean shown;

    public static KeyboardWatcher get() {
        return new KeyboardWatcher();
    }

    public KeyboardWatcher init(Activity activity, View rootView, OnKeyboardStateChangeListener listener) {
        release();
        this.rootView = rootView;
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        int hidden = height - visible.bottom;
        boolean nowShown = height > 0 && hidden > height / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                listener.onKeyboardStateChange(shown, nowShown ? hidden : 0);
            }
        }
    }

    public void release() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            rootView = null;
        }
    }
}
