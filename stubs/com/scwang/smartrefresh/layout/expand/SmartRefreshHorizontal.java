package com.scwang.smartrefresh.layout.expand;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Small working replacement for the horizontal SmartRefreshLayout (not served): loads more when
 * the content is dragged leftwards past its end.
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float pullDistance(float dx, float dy) {
        return -dx;
    }
}
