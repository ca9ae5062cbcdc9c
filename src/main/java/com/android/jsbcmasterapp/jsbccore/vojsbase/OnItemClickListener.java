package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.view.View;

/**
 * Told which row was tapped, with its bean.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T bean);
}
