package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.base.BaseToolBar;

/**
 * Top bar used when the app's root is the tab bar: the middle slot fills the room between the side
 * slots.
 */
public class TabToolBar extends BaseToolBar {

    public TabToolBar(Context context) {
        super(context);
    }
}
