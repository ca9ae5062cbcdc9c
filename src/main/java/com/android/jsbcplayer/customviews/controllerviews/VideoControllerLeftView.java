package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controls along the left of the player, in a column.
 */
public class VideoControllerLeftView extends BaseControllerView {

    public VideoControllerLeftView(Context context) {
        this(context, null);
    }

    public VideoControllerLeftView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }
}
