package com.android.jsbcmasterapp.listener;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Click on an item inside a view holder; returns true when the click was handled.
 */
public interface OnViewHolderClickListener {
    boolean onViewHolderClick(int position, NewsListBean bean);
}
