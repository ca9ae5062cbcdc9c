package com.android.jsbcmasterapp.utils;

/**
 * Told when the soft keyboard comes up or goes down, with its height in pixels.
 */
public interface OnKeyboardStateChangeListener {
    void onKeyboardStateChange(boolean shown, int height);
}
