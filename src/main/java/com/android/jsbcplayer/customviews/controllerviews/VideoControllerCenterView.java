package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The controls in the middle of the player. A tap on the free area shows or hides the controller.
 */
public class VideoControllerCenterView extends BaseControllerView {
    private VideoPlayerControllerCoverView coverView;

    public VideoControllerCenterView(Context context) {
        this(context, null);
    }

    public VideoControllerCenterView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverView != null) {
                    coverView.showOrHiddenController();
                }
            }
        });
    }

    public void setControllerCoverView(VideoPlayerControllerCoverView coverView) {
        this.coverView = coverView;
    }
}
