package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controls along the bottom of the player, in a row.
 */
public class VideoControllerBottomView extends BaseControllerView {

    public VideoControllerBottomView(Context context) {
        this(context, null);
    }

    public VideoControllerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }
}
