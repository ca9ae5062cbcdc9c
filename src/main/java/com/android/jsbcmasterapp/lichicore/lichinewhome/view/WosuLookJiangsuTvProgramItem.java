/*
 * Displays a TV program as a 16:9 cover image that plays its stream in an embedded FullVideoView
 * when tapped, unless a block rule applies. initData picks the article, installs the click handler
 * and loads the cover. A click shows a toast when blockingtime reports a block; otherwise it
 * resolves the url with Utils.getUrl and calls play. play wires player callbacks so that a
 * screen-bright wake lock is taken when playback is prepared and released on completion, stop or
 * error, through the shared mWakeLock field. init must run first, because the sizing and data
 * methods use the views it looks up.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.FullVideoView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * description: 看江苏电视节目自定义item
 */
public class WosuLookJiangsuTvProgramItem extends BaseLinearLayout {
    public FullVideoView videoview;
    public LinearLayout cv_bg;
    NewsListBean data;
    private ImageView image_play_icon;
    public boolean flag;
    /**
     * Non-null only between the acquire in initWakeLock and the release in releaseWakeLock; the
     * null checks in both methods keep a second prepare from acquiring twice and a second stop
     * from releasing twice.
     */
    public PowerManager.WakeLock mWakeLock;
    public RelativeLayout rl_news_image;
    ImageView news_image;
    public Context context;
    public WosuLookJiangsuTvProgramItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WosuLookJiangsuTvProgramItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        // Inflates into this layout itself, so the findViewById lookups below find children of
        // this view; layout and widget ids are resolved by name through Res.
        LayoutInflater.from(context).inflate(Res.getLayoutID("wosu_look_jiangsu_tv_program_item"), this);
        image_play_icon=findViewById(Res.getWidgetID("image_play_icon"));
        videoview=findViewById(Res.getWidgetID("videoview"));
        cv_bg=findViewById(Res.getWidgetID("cv_bg"));
        rl_news_image=findViewById(Res.getWidgetID("rl_news_image"));
        news_image=findViewById(Res.getWidgetID("news_image"));
        // Keeps the player's progress shown and gives it rl_news_image as its parent group, the
        // same container that setImagewidth sizes.
        videoview.setHideProgress(false);
        videoview.setParentViewGroup(rl_news_image);
        initListener();
    }

    @Override
    public void setWidth(int width) {
        setImagewidth(width);
    }

    @Override
    public void setWidthHeight(int width, int height) {
        setRlWidth(width, height);
    }

    @Override
    public void setData(NewsListBean data) {
        initData(data,0);
    }

    @Override
    public void setData(NewsListBean data, int index) {
        initData(data,index);
    }

    public void setClickToDetail(boolean clickToDetail){
        flag=clickToDetail;
    }
    /**
     * When bean is a ChildListBean with more than index articles, the article at index is used
     * (index 2 with 3 articles picks the third); otherwise bean itself is used. The choice is kept
     * in data so that the click handler and play() read it later.
     */
    public void initData(final NewsListBean bean, final int index) {
        data = bean;
        if (bean instanceof ChildListBean && ((ChildListBean) bean).articles.size() > index) {
            data = ((ChildListBean) bean).articles.get(index);
        }

        // The listener reads the field data when the click happens, so a later initData call
        // changes what a click plays.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Block rules take precedence: if any rule matches now, a toast is shown and
                // nothing plays. Only when no rule matches and the url is non-empty does the
                // stream start at index.
                if (data.extraJsonBean != null && data.extraJsonBean.blockTime != null && data.extraJsonBean.blockTime.size() > 0 &&
                        blockingtime(data.extraJsonBean.playing, data.extraJsonBean.blockTime)) {
                    ToastUtils.showShort(context, "当前节目无法播放");
                } else if (data.extraJsonBean != null && !TextUtils.isEmpty(data.extraJsonBean.url)) {
                    play(Utils.getUrl(data.extraJsonBean.url, data.extraJsonBean.encryptType), index, true);
                }

            }
        });

        // bannerImage is preferred; when it is empty, the first thumbnail from
        // getThumbnailsJson(0) is shown.
        NewsHolderUtil.showImage(context,news_image,!TextUtils.isEmpty(data.bannerImage)?data.bannerImage:data.getThumbnailsJson(0),false);
    }
    /**
     * Passes the stored url to play as it is; does nothing when no item is set or the item has no
     * url.
     */
    public  void  play(){
        if (data!=null&&data.extraJsonBean!=null&&!TextUtils.isEmpty(data.extraJsonBean.url)){
            play(data.extraJsonBean.url,index,true);
        }
    }
    /**
     * Returns true at the first rule that blocks. A type 1 rule blocks when programNames contains
     * playing. Any other type blocks when the current time lies in [startTime, endTime), with both
     * times parsed using the pattern yyyy-MM-dd HH:mm:ss. A null or empty list gives false.
     */
    public boolean blockingtime(String playing, List<BlockTimeBean> blockTime) {

        if (blockTime != null && blockTime.size() != 0) {

            for (int i = 0; i < blockTime.size(); i++) {
                BlockTimeBean blockTimeBean = blockTime.get(i);
                if (blockTimeBean.blockType == 1) {
                    // 节目单位，判断当前播放节目名称是否在列表中
                    if (blockTimeBean.programNames != null && blockTimeBean.programNames.size() > 0) {
                        if (blockTimeBean.programNames.contains(playing)) {
                            return true;
                        }
                    }

                } else {
                    // 时间单位，判断当前时间是否在时段中
                    long currentTime = System.currentTimeMillis();
                    // The start is inclusive and the end exclusive, so at exactly endTime the rule
                    // no longer blocks and playback is allowed.
                    if (currentTime >= Utils.changeDate2Stamp(blockTimeBean.startTime, "yyyy-MM-dd HH:mm:ss")
                            && currentTime < Utils.changeDate2Stamp(blockTimeBean.endTime, "yyyy-MM-dd HH:mm:ss")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets cv_bg to exactly width by height; setWidthHeight routes here, while setWidth sizes the
     * image container instead.
     */
    public void setRlWidth(int width, int Height) {
        ViewGroup.LayoutParams layoutParams = cv_bg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = Height;
        cv_bg.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        // The height is 9/16 of the width, so 320 gives 180; the int cast drops the fraction, so
        // 330 gives 185 from 185.625.
        layoutParams.height = (int) (layoutParams.width * 9 * 1.0 / 16);
        rl_news_image.setLayoutParams(layoutParams);

    }

    private void initListener() {
    }
    public void initWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Keeps the screen on and bright during playback; it is acquired without a timeout, so
            // it stays held until releaseWakeLock runs.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            mWakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Installs the callbacks before starting playback, so that prepare, completion, stop and error
     * all reach the wake-lock handling for this url.
     */
    public void play(String url, int position, boolean isregist) {
        videoview
                .setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                    public void onPrepared(IMediaPlayer mp) {
                        initWakeLock();
                    }
                })
                .setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {
                    @Override
                    public void reportCompletion() {
                    }
                })
                .setOnCompletionListener(
                        new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
                            public void onCompletion(IMediaPlayer mp) {
                                // On completion the lock is dropped and the player is hidden,
                                // leaving the cover visible again; stop only drops the lock and
                                // does not hide the player.
                                releaseWakeLock();
                                videoview.setVisibility(GONE);
                            }
                        })
                .setStopListener(new FullVideoView.OnStopListener() {
                    @Override
                    public void stop() {
                        releaseWakeLock();
                    }
                })
                .setOnErrorListener(
                        new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
                            public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
                                releaseWakeLock();
                                videoview.setVisibility(GONE);
                                // Returns false, which leaves the error marked as not handled
                                // after the lock is released and the player hidden.
                                return false;
                            }
                        }).play(url, position, isregist);
    }
}
