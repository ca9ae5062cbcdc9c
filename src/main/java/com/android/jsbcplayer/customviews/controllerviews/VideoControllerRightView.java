package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controls along the right of the player, in a column.
 */
public class VideoControllerRightView extends BaseControllerView {

    public VideoControllerRightView(Context context) {
        this(context, null);
    }

    public VideoControllerRightView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }
}
