package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the page dots under a pager: one dot per page, the current one marked.
 */
public abstract class ViewPagerBaseDot extends BaseLinearLayout {

    public ViewPagerBaseDot(Context context) {
        super(context);
    }

    public ViewPagerBaseDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws count dots, the first one marked. */
    public abstract void setOvalLayout(int count);

    /** Marks the dot of the page curIndex. */
    public abstract void chooseedCurrentPage(int curIndex);

    /** Sizes a dot as marked or not. */
    public abstract void setSize(View img, boolean isChoosed);
}
