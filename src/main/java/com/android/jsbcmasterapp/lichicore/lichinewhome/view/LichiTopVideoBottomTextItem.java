/*
 * Shows one news entry as a card with a cover image, title, source, footer label and publish time,
 * and can play the article's video in an embedded FullVideoView. setData resolves the article to
 * show and fills the widgets, then waits for layout to hide the footer label and publish time when
 * they do not fit beside the source. The play icon reports a behaviour event and starts playback,
 * and a screen wake lock is held from prepare until completion, stop or error. The share and like
 * icons act on the field data, so they use whatever article initData last bound.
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
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiNewsUtil;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.VideoUrlEncryptionUtil;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LichiTopVideoBottomTextItem extends BaseLinearLayout {
    public Context context;
    public RelativeLayout rl_news_image;
    public ItemColorFilterImageView image_share;
    public ItemColorFilterImageView image_prise;
    public TextView tv_time;
    public LinearLayout cv_bg;
    public FullVideoView videoview;
    public ImageView image_play_icon;
    ImageView news_image;
    TextView tv_title;
    TextView tv_source;
    TextView tv_newstype;
    TextView tv_publish_time;
    /**
     * Article currently bound. initData sets it, using the child article when a ChildListBean has
     * one at the given position. The click handlers read it, so it is null until the first bind.
     */
    NewsListBean data;

    private RelativeLayout rlVideo;
    private RelativeLayout rl_bottom;

    public LichiTopVideoBottomTextItem(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        init();
    }

    public LichiTopVideoBottomTextItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Non-null only while the lock is held. releaseWakeLock nulls it, so the next playback's
     * prepare can acquire a fresh lock.
     */
    public PowerManager.WakeLock mWakeLock;

    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_top_video_bottom_text_item"), this);
        videoview = findViewById(Res.getWidgetID("videoview"));
        image_play_icon = findViewById(Res.getWidgetID("image_play_icon"));
        tv_time = findViewById(Res.getWidgetID("tv_time"));
        cv_bg = findViewById(Res.getWidgetID("cv_bg"));
        image_prise = findViewById(Res.getWidgetID("image_prise"));
        rl_news_image = findViewById(Res.getWidgetID("rl_news_image"));
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        tv_source = findViewById(Res.getWidgetID("tv_source"));
        tv_newstype = findViewById(Res.getWidgetID("tv_newstype"));
        image_share = findViewById(Res.getWidgetID("image_share"));
        rlVideo = findViewById(Res.getWidgetID("rl_video"));
        tv_publish_time = findViewById(Res.getWidgetID("tv_publish_time"));
        rl_bottom = findViewById(Res.getWidgetID("rl_bottom"));

        videoview.setHideProgress(false);
        videoview.setParentViewGroup(rl_news_image);

        registWidget("title", tv_title);

        initListener();
    }

    @Override
    public void setWidth(int width) {
        // Only the image container is resized here. The outer cv_bg is sized through
        // setWidthHeight instead.
        setImagewidth(width);
    }

    @Override
    public void setWidthHeight(int width, int height) {
        setRlWidth(width, height);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean, 0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int position) {
        initData(newsListBean, position);
    }

    public void initData(NewsListBean dataObj, int position) {
        data = dataObj;
        if (data instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) data;
            // When position is past the end of articles, data stays the ChildListBean itself and
            // its own fields are displayed.
            if (childListBean.articles.size() > position) {
                data = childListBean.articles.get(position);
            }
        }

        setRoute(context, data);
        tv_title.setText(data.title);
        tv_source.setVisibility(TextUtils.isEmpty(data.articleFrom) ? View.GONE : View.VISIBLE);
        tv_source.setText(data.articleFrom);
        tv_newstype.setVisibility(TextUtils.isEmpty(data.footer) ? View.GONE : View.VISIBLE);
        tv_newstype.setText(data.footer);
        // 40 和 3060 为视频类型
        boolean isVideo = data.articleType == 40 || data.articleType == 3060;
        // Video types get the card background and the play icon; passing 0 removes the background
        // for other types.
        rlVideo.setBackgroundResource(isVideo ? R.drawable.lichi_bgshape_top_video_bottom_text_item : 0);
        image_play_icon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        tv_time.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // This overrides the isVideo visibility set just above: tv_time shows whenever a positive
        // duration exists, whatever the type, and is hidden otherwise.
        if (data.extraJsonBean != null && data.extraJsonBean.duration > 0) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(Utils.generateTimeFinal(data.extraJsonBean.duration,false));
        } else {
            tv_time.setVisibility(View.GONE);
        }

        tv_publish_time.setText(LichiNewsUtil.getNewsTime(data.publishTime));
        // Visibility is restored on every bind because the deferred fit check below may have
        // hidden this view, or tv_newstype, for a previous article.
        tv_publish_time.setVisibility(View.VISIBLE);

        // Posted so the widths are read after the new text has been laid out; read immediately
        // they could be zero or left over from the last bind. Priority is source, then footer
        // label, then publish time. Example with total 300px and padding 60/30px: source 160 plus
        // label 110 makes 270, which fits; adding time 90 makes 360, so the time is hidden. If the
        // label does not fit, it is hidden and the time is tested against the source alone.
        rl_bottom.post(new Runnable() {
            @Override
            public void run() {
                int total_width = rl_bottom.getWidth();
                int source_width = tv_source.getWidth() + Utils.dip2px(context, 20);
                int newstype_width = tv_newstype.getWidth() + Utils.dip2px(context, 20);
                int publish_time_width = tv_publish_time.getWidth() + Utils.dip2px(context, 10);
                if (source_width < total_width) {
                    if (source_width + newstype_width <= total_width) {
                        tv_publish_time.setVisibility(source_width + newstype_width + publish_time_width <= total_width ? View.VISIBLE : View.GONE);
                    } else {
                        tv_newstype.setVisibility(View.GONE);
                        tv_publish_time.setVisibility(source_width + publish_time_width <= total_width ? View.VISIBLE : View.GONE);
                    }
                } else {
                    tv_newstype.setVisibility(View.GONE);
                    tv_publish_time.setVisibility(View.GONE);
                }
            }
        });

        // The banner image is preferred; otherwise the first thumbnail from getThumbnailsJson(0)
        // is used.
        String imageUrl = !TextUtils.isEmpty(data.bannerImage) ? data.bannerImage : ((NewsListBean) data).getThumbnailsJson(0);
        NewsHolderUtil.showImage(context, news_image, imageUrl, false);

        // Reflects isPrised, which prise() sets to true after a successful request, so a rebind
        // keeps the liked icon.
        image_prise.setImageResource(data.isPrised ? R.mipmap.lichi_item_prise : R.mipmap.lichi_item_un_prise);
    }


    public void setRlWidth(int width, int height) {
        // Unlike setImagewidth, both dimensions come from the caller.
        ViewGroup.LayoutParams layoutParams = cv_bg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        cv_bg.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        // Keeps a 345:194 aspect ratio, for example width 345 gives 194 and width 690 gives 388.
        // The cast truncates any fraction.
        layoutParams.height = (int) (layoutParams.width * 194 * 1.0 / 345);
        rl_news_image.setLayoutParams(layoutParams);
    }

    private void initListener() {
        image_prise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prise();
            }
        });

        image_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });

        image_play_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play event is reported before play() checks for a URL, so it is sent even
                // when nothing plays.
                upload(data, "视频播放");
                play(data, index);
            }
        });
    }


    /**
     * 行为数据采集
     */
    public void upload(NewsListBean data, String interactionName) {
        // The event combines the article's counters and ids with the current channel and tab taken
        // from JStatService's page bean. viewCount is narrowed to int.
        JSBCStatisticLiveInteractModel mInteractModel = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
        mInteractModel.recommend = data.recparams;
        mInteractModel.articleType = data.articleType;
        mInteractModel.title = data.title;
        mInteractModel.globalId = data.globalId;
        mInteractModel.pos = data.getPosInList();
        mInteractModel.likes = data.likeCount;
        mInteractModel.views = (int) data.viewCount;
        mInteractModel.comments = data.commentCount;
        mInteractModel.curChannel = JStatService.getPageBean().curChannel;
        mInteractModel.curTab = JStatService.getPageBean().curTab;
        mInteractModel.interactionName = interactionName;
        mInteractModel.reporterChannel = data.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, mInteractModel);
    }


    public void initWakeLock() {
        // The null check keeps a repeated prepare from acquiring a second lock. acquire() has no
        // timeout, so the screen stays bright until releaseWakeLock runs.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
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

    private void play(NewsListBean item, int position) {
        // Returns quietly when there is no article, no extraJsonBean or an empty url. In that case
        // no listener is set and no wake lock is taken.
        if (item == null) return;

        if (item.extraJsonBean == null) return;

        if (!TextUtils.isEmpty(item.extraJsonBean.url)) {
            // Listeners are set before play is called. Prepare takes the wake lock, and
            // completion, stop and error each release it. Completion and error also hide the
            // player. The url is passed through encryptVideoUrlAfterUpdateSecKey with the
            // article's encryptType before playing at the given position.
            videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    initWakeLock();
                }
            }).setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {
                @Override
                public void reportCompletion() {
                }
            }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    releaseWakeLock();
                    videoview.setVisibility(GONE);
                }
            }).setStopListener(new FullVideoView.OnStopListener() {
                @Override
                public void stop() {
                    // Reports using the field data rather than the item parameter.
                    upload(data, "播放停止");
                    releaseWakeLock();
                }
            }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    releaseWakeLock();
                    videoview.setVisibility(GONE);
                    return false;
                }
            }).play(VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey((item.extraJsonBean.url), item.extraJsonBean.encryptType), position);
        }
    }

    /**
     * Rebuilt on each shareDialog() call; the existing value is only consulted in the guard below.
     */
    private ShareDialog shareDialog;

    /**
     * 分享面板过滤的渠道id
     */
    public static final int[] filterSharePlatform = {2, 3, 26, 31, 4, 27};


    public void shareDialog() {
        // With nothing bound and no dialog yet, an empty NewsDetailBean is assigned and a
        // no-network toast is shown. The dialog is still built from that empty bean.
        if (shareDialog == null && data == null) {
            data = new NewsDetailBean();
            ToastUtils.showToast(context, "无网络");
        }
        // The share image is the first thumbnail when the list has any entries, otherwise
        // articleCover.
        shareDialog = new ShareDialog(context, false,
                ((NewsListBean) data).title,
                data.summary,
                (data.thumbnailsJson != null && data.thumbnailsJson.size() > 0) ? data.thumbnailsJson.get(0) : data.articleCover, data.href);
        shareDialog.filterPlatform = filterSharePlatform;
        shareDialog.IsFavourited = ((NewsListBean) data).isFavourite;
        shareDialog.docFrom = data.articleFrom;
        shareDialog.globalId = data.getGlobalId();
        shareDialog.show();
    }


    /**
     * The server message is always toasted, and only code 200 switches the icon to the liked
     * state and sets data.isPrised, so a later bind keeps the liked icon.
     */
    private void prise() {
        // Nothing is sent when no article has been bound yet.
        if (data == null) return;

        HomBiz.getInstance().prise(context, data.globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
                ToastUtils.showToast(context, msg);
                if (code == 200) {
                    data.isPrised = true;
                    image_prise.setImageResource(Res.getMipMapID("lichi_item_prise"));
                }
            }
        });
    }
}
