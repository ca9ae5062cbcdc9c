package com.android.jsbcmasterapp.utils;

/**
 * Told when the soft keyboard shows or hides, with its height in pixels.
 */
public interface OnKeyboardStateChangeListener {
    void onKeyboardStateChange(boolean isShowing, int keyboardHeight);
}
