/*
 * Blank list footer that sets its own layout params when built: full parent width and a fixed
 * height of 80dp converted to pixels.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.jsbcmasterapp.utils.Utils;

/**
 * 列表底部空Footer
 */
public class EmptyListFooter extends FrameLayout {
    public EmptyListFooter(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 80)));
    }
}
