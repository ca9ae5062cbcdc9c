/*
 * Binds a feed entry that carries one video: it fills the author header, text and counters through
 * RecommendUtils, sizes the video frame from the video's width and height, and shows a cover image
 * with a play button. Playback starts when the user taps the cover or the play button. It can also
 * start by itself, at most once, 500 ms after binding, for list position 0 while the item is
 * visible and Wi-Fi is active. On a mobile network with automaticallPlay at 0, a traffic notice is
 * shown instead, and its continue button sets that flag to 1 for the whole app. play() wires the
 * FullVideoView callbacks, which swap cover and video, apply the sound state and hold a screen
 * wake lock while the video plays.
 */
package com.example.community.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.example.community.R;
import com.example.community.model.CommunityListBean;
import com.example.community.util.RecommendUtils;
import com.example.community.util.ScreenUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveHolder extends BaseViewHolder {
    private boolean isTopic;
    private ItemColorFilterImageView iv_isvip;
    private ItemColorFilterImageView roundedImageView;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvOpen;
    private TextView tvLocation;
    private TextView tvLabel;
    private TextView tvCommentCount;
    private TextView tvLikeCount;
    private LinearLayout ll_label;
    private RelativeLayout rlLive;
    private FullVideoView videoview;
    private RelativeLayout rlTrafficTips;
    private TextView tvKeepPlay;
    private ColorFilterImageView iv_play;
    private ImageView ivVoice;
    private ImageView ivImage;
    private LinearLayout llVoice;
    private ViewGroup video_layout;
    private View progress_view;
    /**
     * Read by setVoice, which mutes when this is true and restores volume when it is false, then
     * flips it. Auto-play sets it true and a tap sets it false, so the setVoice call in onPrepared
     * starts an auto-played video muted and a tapped one with sound.
     */
    private boolean isVoide = true; //下次切换时是否静音

    /**
     * Held only from a prepared video until its completion, stop or error; null means no lock is
     * held.
     */
    public PowerManager.WakeLock mWakeLock;

    /**
     * Cleared by the first delayed auto-play task, so each holder instance auto-plays at most
     * once.
     */
    private boolean play_first = true;
    /**
     * Set true only by the delayed auto-play task, and reset to false on each bind and on each
     * tap.
     */
    private boolean is_auto_paly;

    public LiveHolder(Context context, View convertView, boolean isTopic) {
        super(context, convertView);
        this.isTopic = isTopic;
        iv_isvip = getView(convertView, Res.getWidgetID("iv_isvip"));
        roundedImageView = getView(convertView, Res.getWidgetID("ri_header"));
        tvName = getView(convertView, Res.getWidgetID("tv_name"));
        tvTime = getView(convertView, Res.getWidgetID("tv_time"));
        tvContent = getView(convertView, Res.getWidgetID("tv_content"));
        tvOpen = getView(convertView, Res.getWidgetID("tv_open"));
        tvLocation = getView(convertView, Res.getWidgetID("tv_location"));
        tvLabel = getView(convertView, Res.getWidgetID("tv_label"));
        tvCommentCount = getView(convertView, Res.getWidgetID("tv_comment_count"));
        tvLikeCount = getView(convertView, Res.getWidgetID("tv_like_count"));
        ll_label = getView(convertView, Res.getWidgetID("ll_label"));
        rlLive = getView(convertView, Res.getWidgetID("rl_live"));
        videoview = getView(convertView, Res.getWidgetID("video_view"));
        rlTrafficTips = getView(convertView, Res.getWidgetID("rl_traffic_tips"));
        tvKeepPlay = getView(convertView, Res.getWidgetID("tv_keep_play"));
        iv_play = getView(convertView, Res.getWidgetID("iv_play"));
        ivVoice = getView(convertView, Res.getWidgetID("iv_voice"));
        ivImage = getView(convertView, Res.getWidgetID("iv_image"));
        llVoice = getView(convertView, Res.getWidgetID("ll_video"));
        video_layout = getView(convertView, Res.getWidgetID("video_layout"));
        progress_view = getView(convertView, Res.getWidgetID("progress_view"));

        videoview.setHideProgress(false);

        videoview.isCommend = true;
        videoview.setParentViewGroup(video_layout);

        setViewSize(iv_play);//播放 按钮
        setViewSize(progress_view);//加载进度

        videoview.setShowProgeess(false);
        rlLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Makes the view a square whose side is 116/750 of the screen width; e.g. 1080 px gives
     * 1080*116/750 = 167 px with integer division. Expects the view to already have layout params.
     */
    private void setViewSize(View view) {
        int size = ScreenUtils.getScreenWidth(context) * 116 / 750;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = layoutParams.width = size;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshUi(int position, final BaseBean bean) {
        final CommunityListBean communityBean = (CommunityListBean) bean;

        if (communityBean.isV == 1) {
            iv_isvip.setVisibility(View.VISIBLE);
        } else {
            iv_isvip.setVisibility(View.GONE);
        }

        int videoHeight = communityBean.videoHeight;
        int videoWidth = communityBean.videoWidth;
        ViewGroup.LayoutParams layoutParams = rlLive.getLayoutParams();
        // Portrait videos (height greater than width) get a frame 72% of the app width tall and
        // 0.5648... of that height wide, e.g. width 1080 gives height 777 and width
        // (int)(777*0.5648...) = 438. Equal or wider videos fill the width less 20 dp, with a
        // height of 0.5623... of the app width, e.g. 607 at 1080. The same sizes are stored on the
        // video view.
        if (videoHeight > videoWidth) { //视频高度大于宽度
            videoview.mVideoHeight = layoutParams.height = (int) (MyApplication.width * 0.72);
            videoview.mVideoWidth = layoutParams.width = (int) (layoutParams.height * 0.5648148148148148);
        } else {
            videoview.mVideoWidth = layoutParams.width = (MyApplication.width - Utils.dip2px(this.context, 20));
            videoview.mVideoHeight = layoutParams.height = (int) (MyApplication.width * 0.5623188405797102);
        }
        rlLive.setLayoutParams(layoutParams);

        // The container handed to the video view in the constructor gets the same size as the
        // frame, computed the same way.
        ViewGroup.LayoutParams lp = video_layout.getLayoutParams();
        if (videoHeight > videoWidth) { //视频高度大于宽度
            lp.height = (int) (MyApplication.width * 0.72);
            lp.width = (int) (lp.height * 0.5648148148148148);
        } else {
            lp.width = (MyApplication.width - Utils.dip2px(this.context, 20));
            lp.height = (int) (MyApplication.width * 0.5623188405797102);
        }
        video_layout.setLayoutParams(lp);

        RecommendUtils.recommendTopView(context, 5, tvOpen, tvName, tvTime, tvContent, roundedImageView, communityBean);//详情文字
        RecommendUtils.recommendBottomView(context, isTopic, tvLocation, ll_label, tvLabel, tvCommentCount, tvLikeCount, communityBean);//底部 点赞、评论、话题、地点打卡

        // Each bind resets to the cover state (cover, play button, start icon), so nothing from a
        // previous bind of this view stays on screen.
        com.example.community.util.Utils.setGlide(context, ivImage, communityBean.videoImageUrl);
        ivImage.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.VISIBLE);
        ivVoice.setImageResource(R.mipmap.icon_comm_video_start_two);

        is_auto_paly = false;

        // Auto-play needs list position 0, a visible holder, active Wi-Fi and play_first still
        // true. The 500 ms delay runs on the looper of the thread that binds.
        if (isVisible && NetTools.getInstance().isWifiActive(context) && position == 0) {
            if (play_first) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        play_first = false;
                        is_auto_paly = true;
                        isVoide = true;
                        // The network is checked again when the task runs: on a mobile connection
                        // with automaticallPlay still 0, the traffic notice replaces playback.
                        if (communityBean.videoUrl != null && NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay == 0) {
                            iv_play.setVisibility(View.GONE);
                            rlTrafficTips.setVisibility(View.VISIBLE);
                        } else {
                            iv_play.setVisibility(View.GONE);
                            progress_view.setVisibility(View.VISIBLE);
                            play(communityBean.videoUrl, position);
                            rlTrafficTips.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        }
        // Runs right away, before the delayed task; that task shows the indicator again when it
        // starts playback.
        progress_view.setVisibility(View.GONE);

        // Tapping the cover takes the same start path as the play button.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay(communityBean, position);
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay(communityBean, position);
            }
        });

        // Continue on mobile data: setting the app-wide automaticallPlay to 1 makes later taps and
        // auto-plays skip the notice, then playback starts.
        tvKeepPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTrafficTips.setVisibility(View.GONE);
                progress_view.setVisibility(View.VISIBLE);
                MyApplication.automaticallPlay = 1;
                play(communityBean.videoUrl, position);
            }
        });

        // Tapping the sound area toggles mute through setVoice.
        llVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoice();
            }
        });
    }

    /**
     * Manual start: it uses the same network check as the auto-play task, but sets isVoide false
     * so the video has sound once prepared.
     */
    public void autoPlay(CommunityListBean communityBean, int position) {

        is_auto_paly = false;
        isVoide = false;
        if (communityBean.videoUrl != null && NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay == 0) {
            iv_play.setVisibility(View.GONE);
            rlTrafficTips.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.GONE);
            progress_view.setVisibility(View.VISIBLE);
            play(communityBean.videoUrl, position);
            rlTrafficTips.setVisibility(View.GONE);
        }
    }

    /**
     * The icon follows the new state: the pause icon while muted, the start icon with sound.
     */
    private void setVoice() {
        if (isVoide) {
            ivVoice.setImageResource(R.mipmap.icon_comm_video_pause_two);//暂停
            videoview.setVolume(0f, 0f);
        } else {
            ivVoice.setImageResource(R.mipmap.icon_comm_video_start_two);//播放
            videoview.setVolume(1f, 1f);
        }
        isVoide = !isVoide;
    }

    /**
     * Each setter returns the video view, so the callbacks are registered before the chain ends in
     * play(URL, position). On prepare, the holder takes the wake lock, hides cover, play button
     * and progress, shows the sound control and applies the pending mute state. Completion and
     * error both release the lock, hide the video and sound control, and bring back cover and play
     * button; stop only releases the lock.
     */
    private void play(String URL, int position) {
        videoview
                .setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        initWakeLock();
                        iv_play.setVisibility(View.GONE);
                        ivImage.setVisibility(View.GONE);
                        progress_view.setVisibility(View.GONE);

                        ivVoice.setVisibility(View.VISIBLE);
                        setVoice();
                    }

                }).setOnCompletionListener(
                new IMediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        releaseWakeLock();
                        ivVoice.setVisibility(View.GONE);
                        videoview.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);
                        ivImage.setVisibility(View.VISIBLE);
                    }

                }).setStopListener(new FullVideoView.OnStopListener() {
            @Override
            public void stop() {
                releaseWakeLock();
            }
        }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                releaseWakeLock();
                ivVoice.setVisibility(View.GONE);
                videoview.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                return false;
            }
        }).play(URL, position);
    }

    /**
     * Acquires a screen-bright wake lock only when none is held, so a second prepare while one is
     * held does nothing. The reference is kept for releaseWakeLock.
     */
    public void initWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            mWakeLock.acquire();
        }
    }

    /**
     * Does nothing when no lock is held, so completion, stop and error can each call it. Clearing
     * the field lets the next prepare acquire a new lock.
     */
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
