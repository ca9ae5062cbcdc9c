/*
 * Centers one default ProgressBar at its wrap-content size inside this FrameLayout. The
 * one-argument constructor passes null attributes to the two-argument one, which does all the
 * setup.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner shown over the player while it loads.
 */
public class ControllerSmallestLoadingView extends FrameLayout {

    public ControllerSmallestLoadingView(Context context) {
        this(context, null);
    }

    public ControllerSmallestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
