/*
 * Renders one feed card with a cover image that can play its video inline, a title, source, footer
 * and publish time, and like and share buttons. init inflates the layout and attaches listeners
 * once. Each setData call goes through initData, which stores the displayed article in the data
 * field. Every listener, the share dialog, the like request and the statistics uploads read that
 * field later. Tapping the card stops playback and routes to the article, while the play icon or a
 * type-40 cover with a URL plays inline. Playback callbacks report start and completion and hold a
 * screen wake lock from prepare until completion, stop or error.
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

public class LichiShowTypeTopVideoBottomTextItem extends BaseLinearLayout{
    public Context context;
    public FullVideoView videoview;
    public ImageView image_play_icon;
    public TextView tv_time;
    public LinearLayout cv_bg;
    public ItemColorFilterImageView image_prise;
    public RelativeLayout rl_news_image;
    ImageView news_image;
    TextView tv_title,tv_source,tv_newstype;
    public ItemColorFilterImageView image_share;
    private ShareDialog shareDialog;
    NewsListBean data;
    private RelativeLayout rlVideo;
    /**
     * Platform codes given to ShareDialog.filterPlatform each time the share dialog is built; the
     * array is static, so every card shares it.
     */
    public static final int[] filterSharePlatform = new int[]{2, 3, 26, 31, 4, 27};

    /**
     * Held from video prepare until completion, stop or error, and null otherwise; the null check
     * keeps initWakeLock and releaseWakeLock from acquiring or releasing twice.
     */
    public PowerManager.WakeLock mWakeLock;

    TextView tv_publish_time;
    private RelativeLayout rl_bottom;
    public LichiShowTypeTopVideoBottomTextItem(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public LichiShowTypeTopVideoBottomTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    /**
     * Inflation must come first because each findViewById below searches the inflated layout.
     * Listeners are attached only here and read the data field when clicked, so a rebind only
     * replaces the card's own click listener.
     */
    public void init(){
        LayoutInflater.from(context).inflate( Res.getLayoutID("lichi_top_video_no_yoga_bottom_text_item"),this);
        videoview=findViewById(Res.getWidgetID("videoview"));
        image_play_icon=findViewById(Res.getWidgetID("image_play_icon"));
        tv_time=findViewById(Res.getWidgetID("tv_time"));
        cv_bg=findViewById(Res.getWidgetID("cv_bg"));
        image_prise=findViewById(Res.getWidgetID("image_prise"));
        rl_news_image=findViewById(Res.getWidgetID("rl_news_image"));
        news_image=findViewById(Res.getWidgetID("news_image"));
        tv_title=findViewById(Res.getWidgetID("tv_title"));
        tv_source=findViewById(Res.getWidgetID("tv_source"));
        tv_newstype=findViewById(Res.getWidgetID("tv_newstype"));
        image_share=findViewById(Res.getWidgetID("image_share"));
        rlVideo = findViewById(Res.getWidgetID("rl_video"));
        tv_publish_time = findViewById(Res.getWidgetID("tv_publish_time"));
        rl_bottom = findViewById(Res.getWidgetID("rl_bottom"));
        videoview.setHideProgress(false);
        videoview.setParentViewGroup(rl_news_image);

        initListener();
   }

    @Override
    public void setWidth(int width) {
        // The width drives both the outer card and the cover container, whose height setImagewidth
        // then derives from it.
        this.setRlWidth(width);
        this.setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean,0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int index) {
       initData(newsListBean,index);
    }

    /**
     * When the bean is a ChildListBean with more than index articles, the child at index is shown;
     * otherwise the bean itself is shown. For example, a group of 3 articles with index 5 keeps
     * the group bean. Everything below reads data, so it must be assigned first.
     */
    public void initData(NewsListBean newsListBean, int index){
        data=newsListBean;
        if (newsListBean instanceof ChildListBean){
            ChildListBean childListBean= (ChildListBean) newsListBean;
            if (childListBean.articles.size()> index){
                data=childListBean.articles.get(index);
            }
        }

        // The click listener is replaced on every bind. It routes with the displayed article
        // picked above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoview.playFinish();
                goRoute(context,data);
            }
        });
        tv_title.setText(((NewsListBean) data).title);
        tv_source.setVisibility(TextUtils.isEmpty(this.data.articleFrom)?View.GONE:View.VISIBLE);
        tv_source.setText(this.data.articleFrom);
        tv_newstype.setVisibility(TextUtils.isEmpty(this.data.footer)?View.GONE:View.VISIBLE);
        tv_newstype.setText(this.data.footer);
        // Type codes 40 and 3060 both count as video for the background and the play icon, but
        // only type 40 plays inline from a cover tap.
        boolean isVideo= 40 == ((NewsListBean) data).articleType  || 3060 == ((NewsListBean) data).articleType;

        rlVideo.setBackgroundResource(isVideo?R.drawable.lichi_bgshape_top_video_bottom_text_item:0);
        image_play_icon.setVisibility(isVideo?View.VISIBLE:View.GONE);
        // The duration check that follows overrides this, so tv_time ends up visible only when
        // extraJsonBean has a positive duration.
        tv_time.setVisibility(isVideo?VISIBLE:GONE);
        if (this.data.extraJsonBean !=null && this.data.extraJsonBean.duration>0){//视频播放时长
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(Utils.generateTimeFinal(this.data.extraJsonBean.duration,false));
        }else {
            tv_time.setVisibility(View.GONE);
        }
        // The banner image wins, and an empty banner falls back to the first thumbnail.
        NewsHolderUtil.showCircleImage(context,news_image,TextUtils.isEmpty(this.data.bannerImage) ? this.data.getThumbnailsJson(0):this.data.bannerImage,1);
        image_prise.setImageResource(this.data.isPrised? R.mipmap.lichi_item_prise: R.mipmap.lichi_item_un_prise);
        tv_publish_time.setText(LichiNewsUtil.getNewsTime(((NewsListBean) data).publishTime));
        // Posting defers the fit check until rl_bottom and its children are laid out, so getWidth
        // returns measured sizes rather than 0.
        rl_bottom.post(new Runnable() {
            @Override
            public void run() {
                //底部一行放不下时依次隐藏类型和发布时间
                int rootWidth = rl_bottom.getWidth();
                int mLineItemWidth = tv_source.getWidth()+ Utils.dip2px(context,20);
                int mLineItemWidth1 = tv_newstype.getWidth()+ Utils.dip2px(context,8);
                int mLineItemWidth2 = tv_publish_time.getWidth()+ Utils.dip2px(context,8);
                // Each item width already includes its spacing. Example: root 300, source 120,
                // type 100, time 90 gives 120 < 300 and 220 <= 300, but 310 > 300, so only the
                // publish time is hidden. If the source alone fills the row, type and time are
                // both hidden.
                if (mLineItemWidth<rootWidth){
                    if (mLineItemWidth+mLineItemWidth1<=rootWidth){
                        if (mLineItemWidth+mLineItemWidth1+mLineItemWidth2<=rootWidth){
                            tv_publish_time.setVisibility(View.VISIBLE);
                        }else {
                            tv_publish_time.setVisibility(View.GONE);
                        }
                    }else {
                        tv_newstype.setVisibility(View.GONE);
                    }
                }else {
                    tv_newstype.setVisibility(View.GONE);
                    tv_publish_time.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setRlWidth(int w){
        ViewGroup.LayoutParams layoutParams=cv_bg.getLayoutParams();
        layoutParams.width=w;
        cv_bg.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int w){
        ViewGroup.LayoutParams layoutParams=rl_news_image.getLayoutParams();
        layoutParams.width=w;
        // Keeps a 345:194 aspect; a width of 690 gives (690*194)/345 = 388, truncated to int.
        layoutParams.height= (int) ((layoutParams.width*194*1.0)/345);
        rl_news_image.setLayoutParams(layoutParams);
    }

     private void initListener(){
         image_prise.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 prise();
             }
         });

         image_share.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The share statistic is recorded before the dialog opens, whether or not the
                 // user goes on to share.
                 shareUpLoad();
                 shareDialog();
             }
         });

         image_play_icon.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 play(data,index);
             }
         });

         // Only a type-40 article with a video URL plays in place, after logging a 视频播放
         // interaction. Every other case stops any playback and routes to the article.
         rl_news_image.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (data != null && data.extraJsonBean != null && !TextUtils.isEmpty(data.extraJsonBean.url)) {
                     if (((NewsListBean) data).articleType==40){
                         upload(data,"视频播放");
                         play(data,index);
                     }else {
                         videoview.playFinish();
                         goRoute(context,data);
                     }
                 }else {
                     videoview.playFinish();
                     goRoute(context,data);
                 }
             }
         });
     }

    /**
     * Builds a list-interaction statistic from the article's like, view and comment counts and the
     * current page's channel and tab, with action as the interaction name, and passes it to
     * BehaviourUtil.
     */
    public void upload(NewsListBean listBean,String action) {
        JSBCStatisticLiveInteractModel mInteract = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
        mInteract.recommend = listBean.recparams;
        mInteract.articleType = listBean.articleType;
        mInteract.title = listBean.title;
        mInteract.globalId = listBean.globalId;
        mInteract.pos = listBean.getPosInList();

        mInteract.likes = listBean.likeCount; // 点赞数
        mInteract.views = (int) listBean.viewCount; // 浏览（阅读）数
        mInteract.comments = listBean.commentCount; // 评论数

        mInteract.curChannel = JStatService.getPageBean().curChannel;
        mInteract.curTab = JStatService.getPageBean().curTab;
        mInteract.interactionName = action;
        mInteract.reporterChannel = listBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, mInteract);
    }

    /**
     * Nothing is reported while no article is bound; an empty source becomes "" in the report, and
     * so does an empty title.
     */
    private void shareUpLoad() {
        if (data==null)
            return;
        JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.DetailShare);
        model.recommend = data.recparams;
        model.docFrom = TextUtils.isEmpty(data.articleFrom)?"":data.articleFrom;
        model.articleType =((NewsListBean) data).articleType;
        model.curChannel = JStatService.getPageBean().curChannel;
        model.curTab = JStatService.getPageBean().curTab;
        model.globalId = data.globalId;
        model.title = TextUtils.isEmpty(((NewsListBean) data).title)?"":((NewsListBean) data).title;

        model.likes = data.likeCount;
        model.views = (int) data.viewCount;
        model.comments = ((NewsListBean) data).commentCount;
        model.reporterChannel = data.ReporterChannel;

        BehaviourUtil.collectBehaviour(context, model);
    }

    public void initWakeLock() {
        // Only the first call acquires; further calls while a lock is held do nothing.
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
    /**
     * Returns without playing when there is no bean, no extra data or an empty URL. The listeners
     * are set before play so that prepare can report the start and take the wake lock. The URL
     * goes through VideoUrlEncryptionUtil with the article's encryptType before playback starts at
     * position.
     */
    private void play(NewsListBean listBean,int position) {
        if (listBean==null || listBean.extraJsonBean == null)
            return;
        if (TextUtils.isEmpty(listBean.extraJsonBean.url))
            return;
       videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
           @Override
           public void onPrepared(IMediaPlayer iMediaPlayer) {
               mediaActionUploadInteract(JSBCUserBehavior.DetailMedia,"",1,"否");
               initWakeLock();
           }
       }).setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {
                    @Override
                    public void reportCompletion() {

                    }
                }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        // Completion reports status 3 with finish 是, releases the lock and hides
                        // the player view.
                        mediaActionUploadInteract(JSBCUserBehavior.DetailMedia,"",3,"是");
                        releaseWakeLock();
                        videoview.setVisibility(View.GONE);
                    }
                }).setStopListener(new FullVideoView.OnStopListener() {
                    @Override
                    public void stop() {
                        upload(data,"播放停止");
                        releaseWakeLock();
                    }
                }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        // The lock is released and the player hidden, then false is returned so
                        // the error is not marked as handled.
                        releaseWakeLock();
                        videoview.setVisibility(View.GONE);
                        return false;
                    }
                }).play(VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey(listBean.extraJsonBean.url,listBean.extraJsonBean.encryptType),position);
    }
    /**
     * 埋点：媒体事件上传
     */
    private void mediaActionUploadInteract(JSBCUserBehavior userAction, String shareChannel, int playStatus, String finish) {
        if (data == null) {
            return;
        }
        JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(userAction);
        model.curTab = JStatService.getPageBean().curTab;
        model.curChannel = JStatService.getPageBean().curChannel;
        model.articleType =((NewsListBean) data).articleType;
        model.globalId = data.globalId;
        model.title = ((NewsListBean) data).title;
        model.likes = data.likeCount;
        model.views = (int) data.viewCount;
        model.comments = ((NewsListBean) data).commentCount;
        model.mediaType = 1; // 1-视频

        model.mediaAction = playStatus;// 1-开始 3-播放完成
        model.mediaFinish = finish;// 是否播放完成

        // Player timing is added only when PlayerUtils holds a player. The current position is in
        // milliseconds and divided to whole seconds, so 83500 gives 83, while the duration is
        // copied without that division.
        if(PlayerUtils.getInstance().getPlayer() != null) {
            model.playDuration = (int) (PlayerUtils.getInstance().getPlayer().getCurrentPosition() / 1000);
            model.mediaDuration = (int) PlayerUtils.getInstance().getPlayer().getDuration();
        }

        model.docFrom = TextUtils.isEmpty(data.articleFrom)?"":data.articleFrom;
        model.sharePlatform = shareChannel;
        model.contentFinish = "";// 阅读完成
        model.shareUrl=data.href; //分享链接
        BehaviourUtil.collectBehaviour(context, model);
        Log.d("媒体操作",String.valueOf(model.playDuration));
    }
    public void shareDialog() {
        // When no dialog exists and no article is bound, an empty NewsDetailBean takes its place
        // and a no-network toast is shown. A new dialog is built on every call.
        if (shareDialog == null && data == null) {
            data = new NewsDetailBean();
            ToastUtils.showToast(context, Res.getString("no_network_connection"));
        }
        // The share image is the first thumbnail when any exist, otherwise the article cover.
        shareDialog = new ShareDialog(context, false, ((NewsListBean) data).title, data.summary,data.thumbnailsJson != null && data.thumbnailsJson.size() >0?data.thumbnailsJson.get(0):data.articleCover, data.href);
        shareDialog.filterPlatform = filterSharePlatform;
        shareDialog.IsFavourited = ((NewsListBean) data).isFavourite;
        shareDialog.docFrom = data.articleFrom;
        shareDialog.globalId=data.getGlobalId();
        shareDialog.show();
    }

    private void prise() {
        if (data==null)
            return ;
        // The server message is toasted whatever the outcome. Only code 200 marks the article as
        // liked and swaps the icon, and nothing here clears an existing like.
        HomBiz.getInstance().prise(context,data.globalId,"",0,false,new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean bean) {
                ToastUtils.showToast(context,msg);
                if (code==200){
                    data.isPrised = true;
                    image_prise.setImageResource(Res.getMipMapID("lichi_item_prise"));
                }
            }
        });
    }
}
