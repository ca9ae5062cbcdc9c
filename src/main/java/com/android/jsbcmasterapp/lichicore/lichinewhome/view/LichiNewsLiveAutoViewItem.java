/*
 * Shows a video article as a rounded cover image with a title and plays its stream inline in a
 * FullVideoView when play() is called. init sizes the cover and the video view to the same box, so
 * swapping one for the other keeps the layout steady. When the video is prepared the cover is
 * hidden and the video and bottom controls are shown. Stop and error bring the cover back, and
 * completion rebinds it. The play button toggles the PlayerUtils singleton, and the zoom button
 * calls changeScreen on the video view. A screen-bright wake lock is held from prepare until
 * playback ends.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.VideoUrlEncryptionUtil;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @description: 直播自动播放视频类型控件
 */
public class LichiNewsLiveAutoViewItem extends BaseLinearLayout {
    private Context context;

    private RelativeLayout relativeLayout;

    private ImageView news_image;

    private FullVideoView videoview;

    private ImageView iv_play;

    private ImageView iv_zoom;

    private RelativeLayout rl_bottom;

    private CTextView tv_title;

    public LichiNewsLiveAutoViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public LichiNewsLiveAutoViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout, configures the video view without a progress bar, sizes both views and
     * wires the two control buttons.
     */
    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_news_live_auto_item"), this);
        relativeLayout = (RelativeLayout) findViewById(Res.getWidgetID("relativeLayout"));
        news_image = (ImageView) findViewById(Res.getWidgetID("news_image"));
        videoview = (FullVideoView) findViewById(Res.getWidgetID("videoview"));
        rl_bottom = (RelativeLayout) findViewById(Res.getWidgetID("rl_bottom"));
        iv_play = (ImageView) findViewById(Res.getWidgetID("iv_play"));
        iv_zoom = (ImageView) findViewById(Res.getWidgetID("iv_zoom"));
        tv_title = (CTextView) findViewById(Res.getWidgetID("tv_title"));
        videoview.setHideProgress(true);
        videoview.setShowProgeess(false);
        videoview.setParentViewGroup(relativeLayout);
        ViewGroup.LayoutParams params = news_image.getLayoutParams();
        // Width is the app width minus 28 px, and height is width divided by the ratio; e.g. 1080
        // gives 1052 by 600.
        params.width = MyApplication.width - 28;
        params.height = (int) (params.width / 1.7525252525252526);
        news_image.setLayoutParams(params);
        // The video view takes the cover's exact size, so switching between them does not shift
        // the row.
        ViewGroup.LayoutParams paramsvideoview = videoview.getLayoutParams();
        paramsvideoview.width = params.width;
        paramsvideoview.height = params.height;
        videoview.setLayoutParams(paramsvideoview);

        // Uses the same corner radius as the cover thumbnail.
        ViewTool.setViewRound(videoview, Utils.dip2px(context, LichiUtils.corner));

        //缩放
        iv_zoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoview.changeScreen();
            }
        });
        //播放暂停
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before the toggle, and the icon follows it: if it was playing,
                // it pauses and shows btn_play.
                boolean isPlaying = PlayerUtils.getInstance().isPlaying();
                if (isPlaying) {
                    PlayerUtils.getInstance().pausePlay(context);
                } else {
                    PlayerUtils.getInstance().startPlay();
                }
                iv_play.setImageResource(Res.getMipMapID(!isPlaying ? "btn_pause" : "btn_play"));
            }
        });
    }

    private NewsListBean data;

    @Override
    public void setData(NewsListBean data) {
        initData(data, 0);
    }

    @Override
    public void setData(NewsListBean data, int index) {
        initData(data, index);
    }

    /**
     * The index argument is ignored, and null data leaves the previous views as they were. The
     * cover is made visible again, but the video view's visibility is not changed here.
     */
    private void initData(NewsListBean data, int index) {
        this.data = data;
        //绑定数据
        if (data != null) {
            news_image.setVisibility(View.VISIBLE);
            NewsHolderUtil.showCircleImage(context, news_image, this.data.thumbnailsJson != null &&
                    !this.data.thumbnailsJson.isEmpty() ? this.data.thumbnailsJson.get(0) : "", Utils.dip2px
                    (context,
                            LichiUtils.corner));
            tv_title.setText(!TextUtils.isEmpty(this.data.title) ? this.data.title.toString().trim() : "");
        }
    }

    /**
     * 以当前位置开始播放
     */
    public void play() {
        // Uses the stored data and the inherited index field.
        play(this.data, this.index);
    }

    /**
     * 以index位置开始播放
     */
    public void play(NewsListBean data, int index) {
        // The index is stored even when there is no URL; in that case nothing plays.
        this.index = index;
        // Playback needs a non-empty extraJson.url; encryptType defaults to 0 when extraJsonBean
        // is missing.
        if (data != null && data.extraJson != null && !TextUtils.isEmpty(data.extraJson.url)) {
            videoview.setVideoOnClickListener(new FullVideoView.VideoOnClickListener() {
                @Override
                public void videoOnClick() {
                }
            }).setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {//视频准备完成
                    // The screen wake lock is taken once the video is prepared. It is released on
                    // completion, stop and error.
                    initWakeLock();
                    //视频准备好了就隐藏封面图
                    news_image.setVisibility(View.GONE);
                    // The bottom controls appear only once the video is ready.
                    rl_bottom.setVisibility(View.VISIBLE);
                    videoview.setVisibility(View.VISIBLE);
                }
            }).setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {

                @Override
                public void reportCompletion() {//视频播放完成
                }
            }).setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer
                    .OnCompletionListener() {
                @Override
                public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
                    releaseWakeLock();
                    // Rebinds the same data to bring back the cover and title.
                    initData(LichiNewsLiveAutoViewItem.this.data, 0);
                }
            }).setStopListener(new FullVideoView.OnStopListener() {
                @Override
                public void stop() {
                    releaseWakeLock();
                    news_image.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                    videoview.setVisibility(View.GONE);
                }
            }).setOnErrorListener(new tv.danmaku.ijk.media.player.IMediaPlayer
                    .OnErrorListener() {
                @Override
                public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
                    releaseWakeLock();
                    news_image.setVisibility(View.VISIBLE);
                    videoview.setVisibility(View.GONE);
                    // Returning false leaves the error unhandled for the player.
                    return false;
                }
            }).play(VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey(data.extraJson.url, data
                    .extraJsonBean != null ? data.extraJsonBean.encryptType : 0), index, true);
        }
    }

    /**
     * Non-null only while the lock is held.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * *
     * 电源锁
     */
    @SuppressLint("InvalidWakeLockTag")
    public void initWakeLock() {
        // The null check prevents acquiring a second lock if prepare fires again during the same
        // playback.
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            mWakeLock.acquire();
        }
    }

    /**
     * Does nothing when no lock is held; clearing the field lets the next prepare acquire a fresh
     * lock.
     */
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

}
