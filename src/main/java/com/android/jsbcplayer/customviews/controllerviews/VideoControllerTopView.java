package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controls along the top of the player, in a row.
 */
public class VideoControllerTopView extends BaseControllerView {

    public VideoControllerTopView(Context context) {
        this(context, null);
    }

    public VideoControllerTopView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }
}
