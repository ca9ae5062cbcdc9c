package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a post's video inside the box of the post it belongs to.
 */
public class PostVideoPlayerSkinView extends FrameLayout {

    private ViewGroup container;
    private VideoView video;

    public PostVideoPlayerSkinView(Context context) {
        this(context, null);
    }

    public PostVideoPlayerSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostVideoPlayerSkinView setPlayerContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * mode names the tap (1 the play button, 0 the cover); both play in the box. A list offers no
     * full screen, so fullScreen or no box gives false.
     */
    public boolean setPlayerContainerMode(int mode, boolean fullScreen) {
        return container != null && !fullScreen;
    }

    public void setPlayerUrl(String url) {
        if (video == null) {
            video = new VideoView(getContext());
            container.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        video.setVideoURI(Uri.parse(url));
        video.start();
    }

    public boolean isPlaying() {
        return video != null && video.isPlaying();
    }
}
