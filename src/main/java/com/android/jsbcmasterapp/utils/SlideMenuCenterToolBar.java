package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.base.BaseToolBar;

/**
 * Top bar used when the app's root is the slide menu: the middle slot is centered on the whole bar.
 */
public class SlideMenuCenterToolBar extends BaseToolBar {

    public SlideMenuCenterToolBar(Context context) {
        super(context);
        setStandCenter(true);
    }
}
