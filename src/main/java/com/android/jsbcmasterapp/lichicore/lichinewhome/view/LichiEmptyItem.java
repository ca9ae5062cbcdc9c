package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Show type 0 and every show type without an item of its own: takes its place and shows nothing.
 */
public class LichiEmptyItem extends BaseLinearLayout {

    public LichiEmptyItem(Context context) {
        super(context);
    }

    public LichiEmptyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(NewsListBean data) {
    }
}
