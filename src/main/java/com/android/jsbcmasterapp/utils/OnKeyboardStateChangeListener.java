package com.android.jsbcmasterapp.utils;

/**
 * Told when the soft keyboard opens or closes, with the height it covers.
 */
public interface OnKeyboardStateChangeListener {
    void onKeyboardStateChange(boolean visible, int high);
}
