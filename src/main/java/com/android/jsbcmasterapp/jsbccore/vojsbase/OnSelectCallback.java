package com.android.jsbcmasterapp.jsbccore.vojsbase;

/**
 * Told which choice the user picked.
 */
public interface OnSelectCallback<T> {
    void onSelect(int position, T bean);
}
