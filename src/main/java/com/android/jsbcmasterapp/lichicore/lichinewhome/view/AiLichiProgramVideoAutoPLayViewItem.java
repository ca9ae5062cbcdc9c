/*
 * Shows one article as a cover image with title, summary and a small vertical picture, and plays
 * the article's video inline in place of the cover. initData picks the article, the one at the
 * given index inside a ChildListBean when it exists, and fills the texts, colours and images.
 * Tapping the cover with a network connection plays listVideoUrl inline, or routes to the article
 * when there is none. play hides the cover and starts FullVideoView with an encrypted URL; a
 * screen-bright wake lock is taken once the player is prepared and released, with the cover shown
 * again, on completion, stop or error.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.VideoUrlEncryptionUtil;
import com.android.jsbcmasterapp.view.FullVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AiLichiProgramVideoAutoPLayViewItem extends BaseLinearLayout {

    private Context context;
    private RelativeLayout rl_video,video,rl_one;
    private FullVideoView videoview;
    private ItemGifColorFilterImageView cover_img;
    private NewsListBean data;
    private TextView title,summary, text_feature;
    private ImageView video_img;
    /**
     * Held only while a video plays; null means no lock is held, which both wake-lock methods rely
     * on.
     */
    private PowerManager.WakeLock mWakeLock;

    public AiLichiProgramVideoAutoPLayViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLichiProgramVideoAutoPLayViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public void setData(NewsListBean data) {
        initData(data,0);
    }

    @Override
    public void setData(NewsListBean data, int index) {
        initData(data,index);
    }

    /**
     * Inflates and attaches the layout, then sizes the cover to the screen width minus 28 pixels
     * at a fixed ratio; for width 1080 that is 1052 wide and 1052/1.7525... ≈ 600 high. The video
     * container copies that size so the player sits exactly over the cover, and setWidthHeight can
     * replace these sizes later.
     */
    private void init() {
        LayoutInflater.from(this.context).inflate(Res.getLayoutID(
                "ai_litchi_list_big_picture_video_item"), this, true);

        rl_video = findViewById(Res.getWidgetID("rl_video"));
        rl_one = findViewById(Res.getWidgetID("rl_one"));
        cover_img = findViewById(Res.getWidgetID("cover_img"));
        video_img = findViewById(Res.getWidgetID("video_img"));
        title = findViewById(Res.getWidgetID("title"));
        summary = findViewById(Res.getWidgetID("summary"));
        text_feature = findViewById(Res.getWidgetID("text_feature"));
        video = findViewById(Res.getWidgetID("video"));
        videoview = findViewById(Res.getWidgetID("videoview"));
        videoview.setHideProgress(false);
        videoview.setShowProgeess(false);
        videoview.setShowBottomView(true);
        videoview.setParentViewGroup(video);

        ViewGroup.LayoutParams layoutParams = cover_img.getLayoutParams();
        layoutParams.width = MyApplication.width - 28;
        layoutParams.height = (int) (layoutParams.width / 1.7525252525252526);
        cover_img.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = video.getLayoutParams();
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        video.setLayoutParams(params);

        registWidget("title", title);
        registWidget("summary", summary);


        initListener();
    }

    private void initListener() {
        // With no network a toast is shown and nothing plays; otherwise play receives the
        // inherited index field.
        cover_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetTools.getInstance().hasNet(context)) {
                    ToastUtils.showShort(context, "无网络");
                    return;
                }
                if (!TextUtils.isEmpty(data.listVideoUrl)) {
                    play(data, index);
                } else {
                    goRoute(context, data);
                }

            }
        });
    }

    /**
     * Sizes every part from the given width, truncating to int; for width 700 the cover and video
     * become 700×399, the title bar 700×112 and the vertical image 85×121, its height taken from
     * the unrounded 85.73. The outer container takes the given width and height exactly.
     */
    @Override
    public void setWidthHeight(int width, int height) {
        ViewGroup.LayoutParams layoutParams1 = rl_video.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        rl_video.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams = cover_img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (0.5706051873198847 * width);
        cover_img.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = video.getLayoutParams();
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        video.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams11 = rl_one.getLayoutParams();
        layoutParams11.width = width;
        layoutParams11.height = (int) (0.16138328530259366*width);
        rl_one.setLayoutParams(layoutParams11);

        ViewGroup.LayoutParams layoutParams2 = video_img.getLayoutParams();
        double videoImgWidth = 0.12247838616714697*width;
        layoutParams2.width = (int) videoImgWidth;
        layoutParams2.height = (int)(videoImgWidth * 1.411764705882353);
        video_img.setLayoutParams(layoutParams2);
    }

    /**
     * this.data defaults to the passed bean and is replaced by the article at index only when data
     * is a ChildListBean with more than index articles, so an out-of-range index shows the
     * container itself.
     */
    public void initData(NewsListBean data, int index) {
        this.data = data;
        if (data instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) data;
            if (childListBean.articles.size() > index) {
                this.data = childListBean.articles.get(index);
            }
        }
        if (this.data != null) {
            setRoute(context, this.data);
            title.setText(!TextUtils.isEmpty(this.data.title) ? this.data.title.toString().trim() : "");
            summary.setText(!TextUtils.isEmpty(this.data.subTitle) ? this.data.subTitle.toString().trim() : "");
            // A non-empty bgColor switches to white text, the second feature background and that
            // colour for the title bar; an empty one gives black text and #F8F5EE.
            // Color.parseColor throws on a bgColor it cannot parse.
            title.setTextColor(!TextUtils.isEmpty(this.data.bgColor) ? Color.WHITE : Color.BLACK);
            summary.setTextColor(TextUtils.isEmpty(this.data.bgColor) ? Color.BLACK : Color.WHITE);
            summary.setAlpha(0.48f);
            text_feature.setBackgroundResource(TextUtils.isEmpty(this.data.bgColor) ? R.drawable.shape_ai_litchi_feature_bg : R.drawable.shape_ai_litchi_feature_two_bg);
            rl_one.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(this.data.bgColor) ? "#F8F5EE" : this.data.bgColor));
            // The cover uses the first thumbnail; the vertical image is rounded by 4dp in pixels.
            NewsHolderUtil.showCircleImage(context, cover_img, this.data.getThumbnailsJson(0), false);
            NewsHolderUtil.showCircleImage(context, video_img, this.data.verticalImage, Utils.dip2px(context, 4));

        }
    }

    /**
     * SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright; acquire with no timeout holds it
     * until releaseWakeLock.
     */
    public void initWakeLock() {
        if (mWakeLock == null) {    //防止锁多次申请
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            mWakeLock.acquire();
        }
    }

    /**
     * Does nothing when no lock is held, so completion, stop and error can all call it; clearing
     * the field lets the next prepare acquire again.
     */
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private NewsListBean bean;


    /**
     * Replays the current article at the inherited index only when there is a network and a video
     * URL; otherwise nothing changes.
     */
    public void play() {
        if (NetTools.getInstance().hasNet(context)) {
            if (data != null && !TextUtils.isEmpty(data.listVideoUrl))
                play(data, index);
        }
    }


    public void play(NewsListBean bean, int index) {
        cover_img.setVisibility(GONE);
        // Stores index in the inherited field so a later play() call reuses it.
        this.index = index;
        // The URL is encrypted with the article's encryptType, or 0 when there is no extra JSON,
        // before it goes to FullVideoView.play with the index and true.
        if (bean != null && !TextUtils.isEmpty(bean.listVideoUrl)) {
            // Tapping the playing video routes to this article.
            videoview.setVideoOnClickListener(new FullVideoView.VideoOnClickListener() {
                        @Override
                        public void videoOnClick() {
                            goRoute(context, bean);
                        }
                    })
                    .setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            initWakeLock();
                        }
                    })
                    .setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {
                        @Override
                        public void reportCompletion() {
                        }
                    })
                    .setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            // After playback ends the lock is released, PlayerUtils is asked to
                            // start playing, and the cover replaces the video view.
                            releaseWakeLock();
                            PlayerUtils.getInstance().startPlay();
                            cover_img.setVisibility(VISIBLE);
                            videoview.setVisibility(GONE);
                        }
                    })
                    .setStopListener(new FullVideoView.OnStopListener() {
                        @Override
                        public void stop() {
                            // Stop and error both release the lock and restore the cover the same
                            // way.
                            releaseWakeLock();
                            cover_img.setVisibility(VISIBLE);
                            videoview.setVisibility(GONE);
                        }
                    })
                    .setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer mp, int what, int extra) {
                            releaseWakeLock();
                            cover_img.setVisibility(VISIBLE);
                            videoview.setVisibility(GONE);
                            return false;
                        }
                    })
                    .play(VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey(bean.listVideoUrl, bean.extraJsonBean != null ? bean.extraJsonBean.encryptType : 0), index, true);
        }
    }

}
