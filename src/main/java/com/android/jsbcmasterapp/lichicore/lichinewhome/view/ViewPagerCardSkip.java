package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The card pager of the head carousel: neighbouring cards stay drawn beside the current one.
 */
public class ViewPagerCardSkip extends ViewPager {

    public ViewPagerCardSkip(Context context) {
        super(context);
        setClipChildren(false);
    }

    public ViewPagerCardSkip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
