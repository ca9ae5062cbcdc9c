/*
 * Renders one feed card for a news or video article in a list, and lets the user play the video
 * inline, like the article, share it or open it. setData picks the article to show, then fills in
 * the text, the duration and the cover, and decides whether the play icon appears. The click
 * listeners wired in init act on whatever article the last setData stored in data. Playback goes
 * through FullVideoView, whose prepare, completion, stop and error callbacks report statistics and
 * hold or release a screen wake lock. Each report copies the article's counters, plus the current
 * channel and tab from JStatService, into a statistics model handed to BehaviourUtil.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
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
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.VideoUrlEncryptionUtil;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LichiNoTimeVideoItem extends BaseLinearLayout {
    public LinearLayout cv_bg;
    public ItemColorFilterImageView image_prise;
    public RelativeLayout rl_news_image;
    ImageView news_image;
    TextView tv_title;
    TextView tv_source;
    TextView tv_newstype;
    public ItemColorFilterImageView image_share;
    public FullVideoView videoview;
    public ImageView image_play_icon;
    public TextView tv_time;
    private RelativeLayout rlVideo;
    private Context context;
    private RelativeLayout rl_bottom;
    /**
     * Article currently shown; for a ChildListBean this is the entry at the requested index.
     * Listeners registered in init read it when clicked, not when they were registered.
     */
    NewsListBean data;
    private ShareDialog shareDialog;
    /**
     * Non-null only between initWakeLock and the next releaseWakeLock; that null check keeps the
     * lock from being acquired twice.
     */
    public PowerManager.WakeLock mWakeLock;

    /**
     * Platform codes given as filterPlatform to each ShareDialog this item opens.
     */
    public static final int[] filterSharePlatform = new int[]{2, 3, 26, 31, 4, 27};

    public LichiNoTimeVideoItem(Context context) {
        super(context);
        // Stored before init runs, because init inflates the layout with this field.
        this.context = context;
        init();
    }

    public LichiNoTimeVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_no_time_video_item"), this);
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
        rl_bottom = findViewById(Res.getWidgetID("rl_bottom"));

        // 默认隐藏视频底部控制条
        videoview.setHideProgress(false);
        videoview.setParentViewGroup(rl_news_image);

        // Listeners are registered once; they read the data field at click time, so they need no
        // re-registration when setData changes the article.
        initListener();

    }

    @Override
    public void setWidth(int width) {
        // Sets the card width first, then the cover width, from which the cover height is derived.
        setRlWidth(width);
        setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean data) {
        initData(data, 0);
    }

    @Override
    public void setData(NewsListBean data, int position) {
        initData(data, position);
    }

    public void initData(final NewsListBean bean, int index) {
        this.data = bean;
        // A group bean is replaced by its article at index; an index past the end keeps the group
        // itself as the shown article, e.g. index 3 on a three-article list shows the group's own
        // fields.
        if (bean instanceof ChildListBean) {
            if (((ChildListBean) bean).articles.size() > index) {
                data = ((ChildListBean) bean).articles.get(index);
            }
        }

        // The whole-card click is rebound on every setData and routes with the bean as passed in,
        // which for a group is the group rather than the chosen article; any playing video is
        // finished first.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoview.playFinish();
                goRoute(context, bean);
            }
        });
        tv_title.setText(data.title);
        tv_source.setVisibility(TextUtils.isEmpty(data.articleFrom) ? View.GONE : View.VISIBLE);
        tv_source.setText(data.articleFrom);
        tv_newstype.setVisibility(TextUtils.isEmpty(data.footer) ? View.GONE : View.VISIBLE);
        tv_newstype.setText(data.footer);

        // Types 40 and 3060 count as video here and get the video background, the play icon and
        // the duration label.
        boolean isVideo = 40 == data.articleType
                || 3060 == data.articleType;

        rlVideo.setBackgroundResource(isVideo ? R.drawable.lichi_bgshape_top_video_bottom_text_item : 0);
        image_play_icon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        tv_time.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // This overrides the visibility just set from isVideo: the duration label shows whenever a
        // positive duration exists, whatever the type, and is hidden otherwise.
        if (data.extraJsonBean != null && data.extraJsonBean.duration > 0) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(Utils.generateTimeFinal(data.extraJsonBean.duration, false));
        } else {
            tv_time.setVisibility(View.GONE);
        }
        // The banner image is used when non-empty, otherwise the first thumbnail.
        NewsHolderUtil.showCircleImage(context, news_image, !TextUtils.isEmpty(data.bannerImage) ? data.bannerImage : data.getThumbnailsJson(0), 1);
        // Set on every bind so a recycled card does not keep the previous article's like state.
        image_prise.setImageResource(data.isPrised ? R.mipmap.lichi_item_prise : R.mipmap.lichi_item_un_prise);
    }

    public void setRlWidth(int width) {
        ViewGroup.LayoutParams layoutParams = cv_bg.getLayoutParams();
        layoutParams.width = width;
        cv_bg.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        // Keeps the cover at a 345:194 ratio; the 1.0 factor makes the math floating-point before
        // truncation, e.g. width 690 gives 690*194/345 = 388.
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
                // The share is reported before the dialog opens; shareUpLoad does nothing when no
                // article is set.
                shareUpLoad();
                shareDialog();
            }
        });
        image_play_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play(data, index);
            }
        });
        rl_news_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 40 with a non-empty video URL plays inline from the cover; type 3060
                // and anything without a URL finish any playback and open the article instead.
                if (null != data && null != data.extraJsonBean &&
                        !TextUtils.isEmpty(data.extraJsonBean.url) && data.articleType == 40) {
                    // The list-level play interaction is recorded before playback starts.
                    upload(data, "视频播放");
                    play(data, index);
                } else {
                    videoview.playFinish();
                    goRoute(context, data);
                }

            }
        });
    }

    public void upload(NewsListBean data, String action) {
        // Builds a list-interaction record whose interactionName is the caller's action label,
        // such as the play and stop labels used in this class.
        JSBCStatisticLiveInteractModel model = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
        model.recommend = data.recparams;
        model.articleType = data.articleType;
        model.title = data.title;
        model.globalId = data.globalId;
        model.pos = data.getPosInList();
        model.likes = data.likeCount;
        model.views = (int) data.viewCount;
        model.comments = data.commentCount;
        model.curChannel = JStatService.getPageBean().curChannel;
        model.curTab = JStatService.getPageBean().curTab;
        model.interactionName = action;
        model.reporterChannel = data.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, model);
    }

    private void shareUpLoad() {
        if (null != data) {
            JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.DetailShare);
            model.recommend = data.recparams;
            // A missing source or title is sent as an empty string rather than null.
            model.docFrom = !TextUtils.isEmpty(data.articleFrom) ? data.articleFrom : "";
            model.articleType = data.articleType;
            model.curChannel = JStatService.getPageBean().curChannel;
            model.curTab = JStatService.getPageBean().curTab;
            model.globalId = data.globalId;
            model.title = !TextUtils.isEmpty(data.title) ? data.title : "";
            model.likes = data.likeCount;
            model.views = (int) data.viewCount;
            model.comments = data.commentCount;
            model.reporterChannel = data.ReporterChannel;
            BehaviourUtil.collectBehaviour(context, model);
        }
    }

    /**
     * 禁止屏幕锁屏
     */
    public void initWakeLock() {
        // Creates and acquires a lock only when none is held, so repeated prepare callbacks do not
        // stack acquisitions.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A screen-bright wake lock keeps the display on while the video plays.
            mWakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            mWakeLock.acquire();
        }
    }

    /**
     * 释放屏幕锁
     */
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            // Clearing the field lets the next initWakeLock create a fresh lock and turns a second
            // release call into a no-op.
            mWakeLock = null;
        }
    }

    private void play(NewsListBean bean, int index) {
        // Without a non-empty URL nothing happens: no listeners are set and no playback starts.
        if (null != bean && null != bean.extraJsonBean &&
                !TextUtils.isEmpty(bean.extraJsonBean.url)) {
            videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // On prepare, reports media action 1 with finish flag 否 and keeps the screen
                    // on.
                    mediaActionUploadInteract(JSBCUserBehavior.DetailMedia, "", 1, "否");
                    initWakeLock();
                }
            }).setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {
                @Override
                public void reportCompletion() {

                }
            })
                    .setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer mp) {
                            // On natural end, reports action 3 with finish flag 是, releases the
                            // lock and hides the video view.
                            mediaActionUploadInteract(JSBCUserBehavior.DetailMedia, "", 3, "是");
                            releaseWakeLock();
                            videoview.setVisibility(GONE);
                        }
                    }).setStopListener(new FullVideoView.OnStopListener() {
                @Override
                public void stop() {
                    // A stop records a list interaction for the stored article and releases the
                    // lock.
                    upload(data, "播放停止");
                    releaseWakeLock();
                }
            })
                    .setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(IMediaPlayer mp, int what, int extra) {
                            // Errors release the lock and hide the player; returning false tells
                            // the player the error was not handled here.
                            releaseWakeLock();
                            videoview.setVisibility(GONE);
                            return false;
                        }
                    })
                    .play(VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey(bean.extraJsonBean.url, bean.extraJsonBean.encryptType), index);
        }
    }

    private void mediaActionUploadInteract(JSBCUserBehavior userBehavior, String sharePlatform, int mediaAction, String contentFinish) {
        // Nothing is reported until an article has been set.
        if (null == data) return;
        JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(userBehavior);
        model.curTab = JStatService.getPageBean().curTab;
        model.curChannel = JStatService.getPageBean().curChannel;
        model.articleType = data.articleType;
        model.globalId = data.globalId;
        model.title = data.title;
        model.likes = data.likeCount;
        model.views = (int) data.viewCount;
        model.comments = data.commentCount;
        model.mediaType = 1;
        model.mediaAction = mediaAction;
        model.mediaFinish = contentFinish;
        // Position and length are read only when PlayerUtils holds a player; otherwise these
        // fields keep the model's defaults.
        if (PlayerUtils.getInstance().getPlayer() != null) {
            // The position is converted from milliseconds to whole seconds, e.g. 125400 becomes
            // 125.
            model.playDuration = (int) (PlayerUtils.getInstance().getPlayer().getCurrentPosition() / 1000);
            model.mediaDuration = (int) PlayerUtils.getInstance().getPlayer().getDuration();
        }
        model.docFrom = !TextUtils.isEmpty(data.articleFrom) ? data.articleFrom : "";
        model.sharePlatform = sharePlatform;
        model.contentFinish = "";
        model.shareUrl = data.href;
        BehaviourUtil.collectBehaviour(context, model);
        Log.d("媒体操作", String.valueOf(model.playDuration));
    }

    public void shareDialog() {
        // With no dialog yet and no article, an empty NewsDetailBean is assigned so the field
        // reads below do not hit a null article, and a no-network toast is shown.
        if (shareDialog == null && data == null) {
            data = new NewsDetailBean();
            ToastUtils.showToast(context, Res.getString("no_network_connection"));
        }
        // A new dialog is built on every call; its image is the first thumbnail when that list is
        // non-empty, otherwise the article cover.
        shareDialog = new ShareDialog(context, false, data.title, data.summary,
                null != data.thumbnailsJson && data.thumbnailsJson.size() > 0 ? data.thumbnailsJson.get(0) :
                        data.articleCover, data.href);
        shareDialog.filterPlatform = filterSharePlatform;
        shareDialog.IsFavourited = data.isFavourite;
        shareDialog.docFrom = data.articleFrom;
        shareDialog.globalId = data.getGlobalId();
        shareDialog.show();
    }

    /**
     * 点赞
     */
    private void prise() {
        if (null == data) return;
        // Sends the like request for the stored article; the server message is toasted whatever
        // the result.
        HomBiz.getInstance().prise(context, data.globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean result) {
                ToastUtils.showToast(context, msg);
                // Only code 200 marks the article liked and switches the icon; the flag stays on
                // the bean, so later setData calls show it too.
                if (code == 200) {
                    data.isPrised = true;
                    image_prise.setImageResource(Res.getMipMapID("lichi_item_prise"));
                }
            }
        });
    }
}
