/*
 * Plays a looping banner video inside a container, starting muted, with an icon that toggles the
 * sound. The MediaPlayer only becomes known when setMediaPath's prepared callback fires, and
 * volume changes need it. isMuted and the icon track the sound state shown to the user. The
 * intended order of calls is setMediaPath, then startVideo, with mute at any time. After release
 * the video view field is null, so setMediaPath and startVideo then do nothing.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.view.FixedTextureVideoView;

public class BannerVideoView extends RelativeLayout {
    private FixedTextureVideoView fixedTextureVideoView;
    private ImageView iv_volume;
    /**
     * Starts true to match the silent volume set once the video is prepared; the click handler
     * reads it to choose between unmute and mute.
     */
    private boolean isMuted = true;
    /**
     * Cached in onPrepared and null until then; each volume change checks it first.
     */
    private MediaPlayer mMediaPlayer;
    private RelativeLayout relativeLayout;

    public BannerVideoView(Context context) {
        super(context);
        initView(context);
    }

    public BannerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lichi_layout_banner_videoview, this, true);
        fixedTextureVideoView = findViewById(R.id.fixedTextureVideoView);
        iv_volume = findViewById(R.id.iv_volume);
        relativeLayout = findViewById(R.id.relativeLayout);

        iv_volume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMuted) {
                    // A click before preparation is ignored: the flag and the icon both stay
                    // muted.
                    if (mMediaPlayer != null && iv_volume != null) {
                        mMediaPlayer.setVolume(1f, 1f);
                        isMuted = false;
                        iv_volume.setImageResource(R.mipmap.lichi_volume_on);
                    }
                } else {
                    mute();
                }
            }
        });
    }

    /**
     * Updates the flag and the icon even before preparation; the player volume is only set once a
     * player exists.
     */
    public void mute() {
        if (iv_volume != null) {
            isMuted = true;
            iv_volume.setImageResource(R.mipmap.lichi_volume_off);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0, 0);
        }
    }

    public void setMediaPath(String mediaPath) {
        if (fixedTextureVideoView != null) {
            fixedTextureVideoView.setVideoPath(mediaPath);
            fixedTextureVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Keeps the prepared player so that later clicks and mute can change its
                    // volume.
                    mMediaPlayer = mp;
                    // 循环播放
                    mp.setLooping(true);
                    // 默认静音播放
                    mp.setVolume(0, 0);
                    // Sizes the video surface to the container's pixel size at the moment
                    // preparation finishes.
                    fixedTextureVideoView.setFixedSize(
                            relativeLayout.getWidth(),
                            relativeLayout.getHeight());
                }
            });
        }
    }

    public void startVideo() {
        // Each start shows the muted icon and resets the flag, so the next click takes the unmute
        // branch.
        if (iv_volume != null) {
            isMuted = true;
            iv_volume.setImageResource(R.mipmap.lichi_volume_off);
        }
        if (fixedTextureVideoView != null)
            fixedTextureVideoView.start();
    }

    /**
     * 释放视频
     */
    public void release() {
        // The video view is stopped and dropped; the null checks elsewhere turn later calls into
        // no-ops.
        if (fixedTextureVideoView != null) {
            fixedTextureVideoView.stopPlayback();
            fixedTextureVideoView = null;
        }
    }
}
