/*
 * Binds one feed card that plays a clip inline. Each refreshUi stops any playback in the view,
 * resets the play icon and isPlay, shows the badge only when isV is 1, and passes the header,
 * name, content, like and label views to RecommendUtils. Tapping the video area toggles playback,
 * but only when a network connection exists. play registers prepared, completion, stop and error
 * listeners on the FullVideoView before starting; they keep isPlay, the play/pause icon and a
 * screen-bright wake lock in step. Prepared acquires the lock, and the other three clear isPlay
 * and release it.
 */
package com.example.community.adapter.holder;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.example.community.R;
import com.example.community.model.CommunityListBean;
import com.example.community.util.RecommendUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFallsHolder extends BaseViewHolder {
    public ItemColorFilterImageView iv_isvip;
    private RoundedImageView riHeader;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvLikeCount;
    private TextView tvLabel;
    private TextView tvOpen;
    private boolean isPlay = false;// 是否在播放
    private FullVideoView videoview;
    private ImageView iv_play;
    private TextView tvAudioDuration;
    private LinearLayout llVideo;
    /**
     * Only passed on to RecommendUtils.
     */
    private boolean isTopic = false;
    /**
     * Non-null only while a lock is held, from prepare until completion, stop or error.
     */
    public PowerManager.WakeLock mWakeLock;

    public VideoFallsHolder(Context context, View itemView, boolean isTopic) {
        super(context, itemView);
        this.isTopic = isTopic;
        iv_isvip = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("iv_isvip"));
        riHeader = (RoundedImageView) getView(itemView, Res.getWidgetID("ri_header"));
        tvName = (TextView) getView(itemView, Res.getWidgetID("tv_name"));
        tvContent = (TextView) getView(itemView, Res.getWidgetID("tv_content"));
        tvLikeCount = (TextView) getView(itemView, Res.getWidgetID("tv_like_count"));
        tvLabel = (TextView) getView(itemView, Res.getWidgetID("tv_label"));
        tvOpen = (TextView) getView(itemView, Res.getWidgetID("tv_open"));
        videoview = (FullVideoView) getView(itemView, Res.getWidgetID("video_view"));
        llVideo = (LinearLayout) getView(itemView, Res.getWidgetID("ll_video"));
        iv_play = (ImageView) getView(itemView, Res.getWidgetID("iv_play"));
        tvAudioDuration = (TextView) getView(itemView, Res.getWidgetID("tv_audio_duration"));
        videoview.setHideProgress(false);
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        // Stopping first keeps a rebound holder from going on playing the previous item's clip
        // under the new item's content.
        if (videoview != null) {
            videoview.stop();
            iv_play.setImageResource(R.mipmap.icon_comm_video_start);
        }
        // Reset even when there is no video view, so the first tap always starts playback.
        isPlay = false;
        final CommunityListBean bean = (CommunityListBean) baseBean;
        if (bean.isV == 1) {
            iv_isvip.setVisibility(View.VISIBLE);
        } else {
            iv_isvip.setVisibility(View.GONE);
        }
        RecommendUtils.recommendFallsBottomView(context, 5, tvOpen, tvLabel, tvLikeCount, tvContent, tvName, riHeader, isTopic, bean);


        // The value is shown as is with an "s" suffix, e.g. 12 becomes "12s".
        tvAudioDuration.setText(bean.audioDuration + "s");
        llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no network connection
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    // A toast is shown, and the playback state and icon stay as they were.
                    ToastUtils.showShort(context, "当前无网络");
                } else {
                    // isPlay tracks whether this cell is playing; the player callbacks clear it
                    // when playback ends.
                    if (isPlay) {
                        videoview.stop();
                        iv_play.setImageResource(R.mipmap.icon_comm_video_start);
                        isPlay = false;
                    } else {
                        // The clip address comes from audioUrl, not from a separate video field.
                        play(bean.audioUrl,position);
                        iv_play.setImageResource(R.mipmap.icon_comm_video_pause);
                        // After play: its release of the old playback runs the listeners play sets.
                        isPlay = true;
                    }
                }
            }
        });
    }

    private void play(String url, int position) {
        // Listeners are set on every play call, replacing those from earlier taps; each setter
        // returns the view, so the chain ends by starting playback.
        videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Acquires the lock only once the player is prepared, so a clip that never
                // prepares does not keep the screen on.
                initWakeLock();
                iv_play.setImageResource(R.mipmap.icon_comm_video_pause);
            }
        }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion, stop and error share the same reset, so the card returns to the
                // start icon however playback ends.
                isPlay = false;
                releaseWakeLock();
                iv_play.setImageResource(R.mipmap.icon_comm_video_start);
            }
        }).setStopListener(new FullVideoView.OnStopListener() {
            @Override
            public void stop() {
                isPlay = false;
                releaseWakeLock();
                iv_play.setImageResource(R.mipmap.icon_comm_video_start);
            }
        }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                isPlay = false;
                releaseWakeLock();
                iv_play.setImageResource(R.mipmap.icon_comm_video_start);
                return false;
            }
        }).play(url,position);
    }

    public void initWakeLock() {
        // The null check means repeated prepares never acquire a second lock.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A screen-bright lock keeps the display on and bright while the clip plays.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            mWakeLock.acquire();
        }
    }

    /**
     * 释放唤醒锁
     */
    public void releaseWakeLock() {
        // Safe to reach more than once (e.g. stop after completion), because the first call nulls
        // the field and the next call skips the release.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
