/*
 * Runs a news-detail page for one article, identified by globalId. It builds the page's views,
 * fetches the article, renders its HTML in an embedded WebView, and fills in the publisher,
 * recommendations, ads, keywords, comments, likes, favourites and sharing. onViewCreated runs in a
 * fixed order: initViews, then initListener, then initData, then updata. The Handler therefore
 * does not exist until the first data request has already been issued. A screen-capture flow runs
 * through startIntent, onActivityResult, the bound ScreenShotService, startShot and handler
 * message 0. It saves a screenshot PNG and opens TuYaActivity. onDestroy releases the capture
 * objects and reports reading time and read depth to the statistics service.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.activity.common.SpecialColumnActivity;
import com.android.jsbcmasterapp.activity.common.TuYaActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.adapter.NewDetailRecommdAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.biz.NewsBiz;
import com.android.jsbcmasterapp.listener.ControllerListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.ArticleDetailsBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.newsdetail.NewsStatistic;
import com.android.jsbcmasterapp.newsdetail.R;
import com.android.jsbcmasterapp.newsdetail.adapter.RelatedRecommendAdapter;
import com.android.jsbcmasterapp.newsdetail.service.ScreenShotService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.web.VideoEnabledWebChromeClient;
import com.android.jsbcmasterapp.view.FlowLayout;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.TagAdapter;
import com.android.jsbcmasterapp.view.TagFlowLayout;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.android.jsbcmasterapp.view.WebLongClickDialog;
import com.android.jsbcmasterapp.view.X5WebView;
import com.android.jsbcmasterapp.view.baseview.CShapeTextView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailImpModel;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import demo.android.com.devlib.NoScrollListView;
import demo.android.com.devlib.ShapeTextview;
import demo.android.com.devlib.utils.TextFontUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 来稿详情通用基本类
 */
public class NewsBottoomBarAssist extends NewsDetailAssist {
    /**
     * This page's own, created when it runs onViewCreated, so messages posted through it go to the
     * page that posted them. Codes: 0 reads a screenshot frame, 1 starts capture, 200 stores the
     * WebView size, 300 retries the detail request.
     */
    public Handler handler;
    public RelativeLayout ll_empty_view;
    protected ImageButton btn_news_collect;
    protected ImageView image_prise;
    protected ShapeTextview reply_tv;
    protected TextView tv_prise;
    private LinearLayout other_layout;
    private RecyclerView list_recommend;
    protected View recomment_topline;
    protected LinearLayout ll_recomment_title;
    protected View ll_prise;
    private NoScrollListView list_comment;
    private View comment_topline;
    private LinearLayout ll_comment_title;
    private TextView morereply_tv;
    private RelativeLayout rl_publisher;
    private ImageView reporter_image;
    private TextView report_name, report_time, tv_focus;
    private TagFlowLayout keyword_flowlayout;
    private CommentAdpater commentAdpater;
    /**
     * Request code for the system screen-capture consent screen; onActivityResult matches it to
     * store the grant and restart startIntent.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;
    /**
     * Set only on Lollipop and above; on older devices btn_draw is hidden instead, so the capture
     * path is not reachable there.
     */
    private MediaProjectionManager mMediaProjectionManager;
    protected ImageButton allreply_btn, btn_draw, btn_collect;
    /**
     * Created lazily in startShot from the grant stored in MyApplication; it is then reused for
     * every later capture on this page until onDestroy stops it.
     */
    private MediaProjection mMediaProjection = null;
    private VirtualDisplay mVirtualDisplay = null;
    /**
     * Receives the mirrored screen frames; handler message 0 pulls the latest frame from it.
     */
    private ImageReader mImageReader = null;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Counts automatic retries of the detail request after a -1 result; refreshData stops retrying
     * once it reaches 3, and the shown code never resets it.
     */
    private int reTryCount;
    private EditText reply_edittext;
    public String globalId;
    protected LinearLayout content_layout;
    private AppBarLayout barlayout;
    protected ColorFilterImageView spread_img;
    protected TextView tv_form_and_time, tv_newstime;
    public ImageView loading_img;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private View line;
    private Toolbar mToolbar;
    public AnimationDrawable animationDrawable;
    private ReplyDialog replyDialog;
    public WebLongClickDialog longClickDialog;//长按选择弹框
    public NewsDetailBean detailBean;
    public TextView tv_title, replynum_tv, spread_title_tv;
    protected ImageView share_btn;
    public ImageView news_img;
    protected CShapeTextView type_tv;
    public ShareDialog shareDialog;
    public ViewGroup image_wechat, image_wechatmoments, image_qq, image_sinaweobo;
    private RelatedRecommendAdapter recommendAdapter;
    private boolean isBind;
    protected ImageView radio_play;
    protected NewDetailRecommdAdapter newsAdapter;
    /**
     * WebView size recorded by handler message 200 shortly after the page finishes loading;
     * onConfigurationChanged restores the height from webH.
     */
    private int webW, webH;
    private X5WebView news_webview;
    public RelativeLayout ll_spread, loading_bar;
    private int toplineColor;
    /**
     * start_time is set in initViews and end_time in onDestroy; their difference, in whole
     * seconds, is the stay duration that onDestroy reports.
     */
    public long start_time, end_time;
    protected RelativeLayout rl_column;
    private TextView tv_read_count;
    private ItemGifColorFilterImageView image_column;
    protected TextView tv_column_title, tv_column_sub;
    protected NestedScrollView scrollview;

    /**
     * Only stores the article id; views and data are set up later, in onViewCreated.
     */
    public NewsBottoomBarAssist(AppCompatActivity context, String globalId) {
        super(context);
        this.globalId = globalId;
    }

    @Override
    public void onViewCreated(View view) {
        // Order matters: initListener needs the views from initViews, and initData may start a
        // request whose retries post to the handler that updata creates last.
        initViews(view);
        initListener();
        initData();
        updata();
    }

    @Override
    public int getContentView() {
        // Layout resource looked up by name through Res rather than through a generated R id.
        return Res.getLayoutID("newdetail_layout_default");
    }

    private void updata() {
        // Created here, on the thread that runs onViewCreated, so every delayed message below runs
        // on that thread and can touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // acquireLatestImage returns null until the virtual display has rendered a
                        // frame into the reader, so the branch below polls every 300 ms until a
                        // frame arrives.
                        Image image = mImageReader.acquireLatestImage();
                        if (image == null) {
                            sendEmptyMessageDelayed(0, 300);
                            break;
                        }
                        int width = image.getWidth();
                        int height = image.getHeight();
                        final Image.Plane[] planes = image.getPlanes();
                        final ByteBuffer buffer = planes[0].getBuffer();
                        //每个像素的间距
                        int pixelStride = planes[0].getPixelStride();
                        //总的间距
                        int rowStride = planes[0].getRowStride();
                        // Row stride can be wider than the visible pixels. Example: width 1080,
                        // pixelStride 4 and rowStride 4352 give rowPadding 4352 - 4320 = 32 bytes.
                        int rowPadding = rowStride - pixelStride * width;
                        //创建具体的Bitmap
                        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                        bmp.copyPixelsFromBuffer(buffer);
                        //截取部分图片
                        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height);
                        // The image must be closed to hand its buffer back to the reader, which
                        // was created with room for only two images.
                        image.close();
                        String imagePath = Utils.createFile(context, bitmap, Bitmap.CompressFormat.PNG,
                                context.getExternalCacheDir() + "", "temp_" + System.currentTimeMillis() + ".png");
                        // An empty path means the PNG could not be written to the external cache;
                        // the toast blames media-storage permission and btn_draw is left disabled.
                        boolean isCreatSuc = JsonUtils.checkStringIsNull(imagePath);
                        if (!isCreatSuc) {
                            ToastUtils.showToast(context, "操作失败，请确认多媒体访问权限已开启");
                            return;
                        }
                        context.startActivity(new Intent(context, TuYaActivity.class).putExtra("image_path", imagePath).putExtra("globalId", globalId));
                        Utils.redirectTransition(context);
                        // Re-enables the button that gotoTuta or the permission callback disabled,
                        // once the drawing screen has been launched.
                        btn_draw.setEnabled(true);
                        break;
                    case 1:
                        startIntent();
                        break;

                    // Posted 200 ms after onPageFinished so the WebView has laid out its content
                    // before its size is read.
                    case 200:
                        webW = Utils.getSize(news_webview, 0);
                        webH = Utils.getSize(news_webview, 1);
                        break;
                    // Posted by refreshData after a -1 result; each retry runs refreshData(true),
                    // so the HTML is loaded again if the retry succeeds.
                    case 300:
                        reTryCount += 1;
                        Log.e("newsdetail", "retry:" + reTryCount);
                        refreshData(true);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    protected void initViews(View view) {
        // Clearing the stored capture grant means each new detail page asks for screen-capture
        // consent again the first time startIntent runs.
        MyApplication.intent = null;
        MyApplication.result = 0;
        start_time = System.currentTimeMillis();
        toplineColor = context.getResources().getColor(Res.getColorID("gray_header_bg"));
        tv_title = view.findViewById(Res.getWidgetID("tv_title"));
        loading_bar = view.findViewById(Res.getWidgetID("rl_loading"));
        loading_img = view.findViewById(Res.getWidgetID("loading_img"));
        loading_img.setVisibility(View.VISIBLE);
        loading_img.setImageResource(Res.getDrawableID("loging_anim"));
        // The cast holds only because loging_anim is an animation-list drawable; getData starts
        // this animation and onPageFinished stops it.
        animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        news_img = view.findViewById(Res.getWidgetID("news_img"));
        // The app bar and the divider line are looked up on the activity, not inside the inflated
        // page view.
        barlayout = (AppBarLayout) context.findViewById(Res.getWidgetID("barlayout"));
        replynum_tv = view.findViewById(Res.getWidgetID("replynum_tv"));
        ll_empty_view = view.findViewById(Res.getWidgetID("ll_empty_view"));
        collapsing_toolbar_layout = view.findViewById(Res.getWidgetID("collapsing_toolbar_layout"));
        line = context.findViewById(Res.getWidgetID("line"));
        mToolbar = view.findViewById(Res.getWidgetID("toolbar"));
        share_btn = view.findViewById(Res.getWidgetID("share_btn"));
        content_layout = view.findViewById(Res.getWidgetID("content_layout"));
        reply_edittext = view.findViewById(Res.getWidgetID("reply_edittext"));
        reply_tv = view.findViewById(Res.getWidgetID("reply_tv"));
        reply_tv.setBgStyle(Color.WHITE, Utils.dip2px(context, 64), Utils.dip2px(context, 1), Color.parseColor("#cecece"));
        btn_draw = view.findViewById(Res.getWidgetID("btn_draw"));
        allreply_btn = view.findViewById(Res.getWidgetID("allreply_btn"));
        btn_collect = view.findViewById(Res.getWidgetID("btn_collect"));
        rl_publisher = view.findViewById(Res.getWidgetID("rl_publisher"));
        reporter_image = view.findViewById(Res.getWidgetID("reporter_image"));
        report_name = view.findViewById(Res.getWidgetID("report_name"));
        report_time = view.findViewById(Res.getWidgetID("report_time"));
        tv_focus = view.findViewById(Res.getWidgetID("tv_focus"));
        tv_form_and_time = view.findViewById(Res.getWidgetID("tv_form_and_time"));
        tv_newstime = view.findViewById(Res.getWidgetID("tv_newstime"));
        radio_play = view.findViewById(Res.getWidgetID("radioplay"));
        // Must run before the webview and bottom section are added, because it inserts its view at
        // an index counted from the layout's current children.
        getSpecialColumnLayout();
        image_column = view.findViewById(Res.getWidgetID("image_column"));
        tv_column_title = view.findViewById(Res.getWidgetID("tv_column_title"));
        tv_column_sub = view.findViewById(Res.getWidgetID("tv_column_sub"));
        rl_column = view.findViewById(Res.getWidgetID("rl_column"));
        scrollview = view.findViewById(Res.getWidgetID("scrollview"));
        btn_news_collect = view.findViewById(Res.getWidgetID("btn_news_collect"));

        // Makes the page's own toolbar the action bar; the home and up settings below apply to it,
        // and the title is hidden so only icons show.
        context.setSupportActionBar(mToolbar);
        context.getSupportActionBar().setHomeButtonEnabled(true);
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.onBackPressed();
            }
        });
        // The WebView is created in code and added as the first child that follows the layout's
        // existing content; params.height is then forced to MATCH_PARENT until onProgressChanged
        // resets it.
        news_webview = new X5WebView(context);
        content_layout.addView(news_webview);
        android.view.ViewGroup.LayoutParams params = news_webview.getLayoutParams();
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        news_webview.setLayoutParams(params);
        // Bottom section holding share buttons, recommendations, ad, keywords and comments; it is
        // added to content_layout after the WebView, so it scrolls below the article.
        View other_view = LayoutInflater.from(context).inflate(Res.getLayoutID("other_layout_bottom"), null);
        initShareInContent(other_view);
        ll_recomment_title = other_view.findViewById(Res.getWidgetID("ll_recomment_title"));
        recomment_topline = other_view.findViewById(Res.getWidgetID("recomment_topline"));
        list_recommend = other_view.findViewById(Res.getWidgetID("list_recommend"));
        list_comment = other_view.findViewById(Res.getWidgetID("list_comment"));
        morereply_tv = other_view.findViewById(Res.getWidgetID("morereply_tv"));
        ll_comment_title = other_view.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = other_view.findViewById(Res.getWidgetID("comment_topline"));
        other_layout = other_view.findViewById(Res.getWidgetID("other_layout"));
        spread_title_tv = other_view.findViewById(Res.getWidgetID("spread_title_tv"));
        type_tv = other_view.findViewById(Res.getWidgetID("type_tv"));
        // Ad label drawn as a transparent box with a red 1dp border and 2dp corner radius.
        type_tv.setBgStyle(Color.TRANSPARENT, Utils.dip2px(context, 2), Utils.dip2px(context, 1),
                Color.parseColor("#FF6161"));
        ll_spread = other_view.findViewById(Res.getWidgetID("ll_spread"));
        spread_img = other_view.findViewById(Res.getWidgetID("spread_img"));
        tv_read_count = other_view.findViewById(Res.getWidgetID("tv_read_count"));
        keyword_flowlayout = other_view.findViewById(Res.getWidgetID("keyword_flowlayout"));
        spread_img.setImageResource(Res.getMipMapID("img_default"));
        content_layout.addView(other_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = ((MediaProjectionManager) (context.getApplication()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE)));
        } else {
            btn_draw.setVisibility(View.GONE);
        }
        // Reader sized to the screen size cached in MyApplication, falling back to 300x400 dp when
        // that size is not yet known (below 1); it keeps at most 2 images.
        mImageReader = ImageReader.newInstance(MyApplication.width < 1 ? Utils
                        .dip2px(context, 300) : MyApplication.width,
                MyApplication.height < 1 ? Utils.dip2px(context, 400)
                        : MyApplication.height, 0x1, 2);
        setTitleFont();
    }

    /**
     * Adds the column header block at content_layout.getChildCount() - 2, so it sits before the
     * last two children; subclasses may override this to supply another layout.
     */
    protected void getSpecialColumnLayout() {
        View specialColloum = View.inflate(context, Res.getLayoutID("special_column_def_layout"),
                null);
        // With, for example, four existing children the view lands at index 2, ahead of the final
        // two.
        content_layout.addView(specialColloum, content_layout.getChildCount() - 2);
    }

    /**
     * Inserts the share-and-like strip as the third child of the bottom section's other_layout,
     * and wires the inline share buttons.
     */
    protected void initShareInContent(View bottomV) {
        ViewGroup other_layout = bottomV.findViewById(Res.getWidgetID("other_layout"));
        View shareView = View.inflate(context, Res.getLayoutID("newsdetail_def_share_layout"),
                null);
        other_layout.addView(shareView, 2);
        initPrisedView(shareView);
        shareView.findViewById(Res.getWidgetID("ll_share")).setVisibility(View.VISIBLE);
        image_wechat = shareView.findViewById(Res.getWidgetID("image_wechat"));
        image_wechatmoments = shareView.findViewById(Res.getWidgetID("image_wechatmoments"));
        image_qq = shareView.findViewById(Res.getWidgetID("image_qq"));
        image_sinaweobo = shareView.findViewById(Res.getWidgetID("image_sinaweobo"));
        // Buttons are shown only for platforms listed in HomBiz.sharePlatform; image_wechat and
        // image_wechatmoments both depend on entry 1, image_qq on 2 and image_sinaweobo on 3.
        image_wechatmoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE :
                View.GONE);
        image_wechat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        image_qq.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
        image_sinaweobo.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
        // The index passed to shareWithoutDialog differs from the visibility key:
        // image_wechatmoments passes 1, image_wechat 0, image_qq 2 and image_sinaweobo 3.
        image_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信朋友圈
                shareWithoutDialog(detailBean, 1);
            }
        });
        image_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信好友
                shareWithoutDialog(detailBean, 0);
            }
        });
        image_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //qq
                shareWithoutDialog(detailBean, 2);
            }
        });
        image_sinaweobo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微博
                shareWithoutDialog(detailBean, 3);
            }
        });
    }

    /**
     * Separate method so that subclasses can bind the like views from a different share layout.
     */
    protected void initPrisedView(View view) {
        ll_prise = view.findViewById(Res.getWidgetID("ll_prise"));
        image_prise = view.findViewById(Res.getWidgetID("image_prise"));
        tv_prise = view.findViewById(Res.getWidgetID("tv_prise"));
    }

    @Override
    public void radioPlay() {
        // After the inherited playback handling, records a read behaviour and tells the page
        // script, through webJsAssist, that the article is being read.
        super.radioPlay();

        upload(JSBCUserBehavior.DetailRead);
        if (webJsAssist != null) {
            webJsAssist.readArticle();
        }
    }

    /**
     * Builds an interaction statistic for the given behaviour. Article fields are filled only when
     * detailBean exists, so a call before the data arrives sends just the behaviour type.
     */
    public void upload(JSBCUserBehavior behavior) {
        JSBCStatisticContentDetailInteractModel interactModel = new JSBCStatisticContentDetailInteractModel(behavior);
        if (detailBean != null) {
            interactModel.docFrom = detailBean.articleFrom;
            interactModel.articleType = detailBean.articleType;
            interactModel.curChannel = JStatService.getPageBean().curChannel;
            interactModel.curTab = JStatService.getPageBean().curTab;
            interactModel.globalId = detailBean.globalId;
            interactModel.title = detailBean.title;
            interactModel.likes = detailBean.likeCount;
            // List position from the launching intent, defaulting to 1 when the extra is absent.
            interactModel.pos = context.getIntent().getIntExtra("posInList", 1);
            interactModel.views = (int) detailBean.viewCount;
            interactModel.comments = detailBean.commentCount;
            interactModel.reporterChannel = detailBean.ReporterChannel;
        }
        BehaviourUtil.collectBehaviour(context, interactModel);
    }

    @Override
    public void baseShare() {
        // Without loaded data, an empty placeholder bean is stored and the dialog is not shown.
        // Later null checks on detailBean then pass, but they see default field values.
        if (detailBean == null) {
            detailBean = new NewsDetailBean();
            ToastUtils.showToast(context, "无网络");
            return;
        }
        // The thumbnail is shareThumbnail when JsonUtils.checkStringIsNull accepts it; otherwise
        // articleCover is used.
        shareDialog = new ShareDialog(context, false, detailBean.title,
                detailBean.summary, JsonUtils.checkStringIsNull(detailBean.shareThumbnail) ? detailBean.shareThumbnail : detailBean.articleCover, detailBean.href);
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.onTextSizeChangeListener = onTextSizeChangeListener;
        shareDialog.IsFavourited = detailBean.isFavourite;
        shareDialog.docFrom = detailBean.articleFrom;
        shareDialog.poster = detailBean.extraImage;
        shareDialog.globalId = detailBean.getGlobalId();
        // Returning false from the selection callback records the share statistic and leaves the
        // dialog's own handling of the choice to go ahead.
        shareDialog.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
            @Override
            public boolean onShareItemSelect(ShareDialog dialog, int which) {
                NewsStatistic.uploadShare(context, detailBean, which);
                return false;
            }
        });
        // Hook that runs just before the dialog is shown; it does nothing here and lets subclasses
        // hide or adjust share entries.
        setShareDialogFilter();
        shareDialog.show();
    }

    protected void setShareDialogFilter() {
    }

    @Override
    public void jumpPublish() {
        // Only guards against a missing publisher; detailBean itself must already be loaded.
        if (detailBean.publisher != null) {
            detailBean.redirectPublisher(context);
        }
    }

    private void initListener() {
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll events before the data arrives are ignored.
                if (detailBean == null) {
                    return;
                }
                // Only publisher types 2000 and 2001 use the report header. Scrolling past 300 px
                // asks the listener for state 1, and anything at or above the top asks for state
                // 0.
                if (detailBean.publisher != null && (detailBean.publisher.publisherType == 2001 ||
                        detailBean.publisher.publisherType == 2000)) {
                    if (scrollY > 300) {
                        showReportListener.showReport(1);
                    } else {
                        showReportListener.showReport(0);
                    }
                }
            }
        });

        barlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts at 3, which matches none of the states, so the first callback at either end
            // always repaints the icons.
            private int mCurrentState = 3;//0展开 1折叠 2中间状态

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse range scrolled. Example: an offset of -150 with a range
                // of 300 gives alpha 0.5, so the toolbar scrim is half-opaque white.
                float alpha = Math.abs(1.0f * verticalOffset) / appBarLayout.getTotalScrollRange();
                collapsing_toolbar_layout.setContentScrimColor(Utils.changeAlpha(Color.WHITE, alpha));
                if (verticalOffset == 0) {
                    // Icons are swapped only when the state changes, not on every offset callback.
                    if (mCurrentState != 0) {
                        mToolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
                        changeTopRadioPlayImg(0);
                        share_btn.setImageResource(Res.getMipMapID("btn_back_more"));
                    }
                    mCurrentState = 0;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // 折叠（关闭）状态
                    if (mCurrentState != 1) {
                        mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                        changeTopRadioPlayImg(1);
                        share_btn.setImageResource(Res.getMipMapID("icon_more"));
                    }
                    mCurrentState = 1;
                } else {
                    // 中间位置
                    mCurrentState = 2;
                }
            }
        });
        news_webview.getSettings().setJavaScriptEnabled(true);
        news_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        news_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler1, SslError error) {
                handler1.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from navigating itself. URLs with
                // the prefix shown go to Configs.downloadUniMp, and every other URL opens in a new
                // WebJSActivity.
                if (!TextUtils.isEmpty(url) && url.startsWith("http://jsbc-unimp")) {
                    // The progress toast appears only for a logged-in user; the download call runs
                    // either way.
                    if (MyApplication.userInfoBean != null) {
                        ToastUtils.showToast(context, "正在打开小程序");
                    }
                    Configs.downloadUniMp(context, url, true);
                } else {
                    context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url",
                            url));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading overlay and reveals the bottom section only once the article
                // HTML has finished.
                loading_bar.setVisibility(View.GONE);
                animationDrawable.stop();
                other_layout.setVisibility(View.VISIBLE);
                // Calls the page script's loadFinish function. The script must define it; if it
                // does not, the call is simply ignored.
                view.loadUrl("javascript:loadFinish()");
                handler.sendEmptyMessageDelayed(200, 200);
                super.onPageFinished(view, url);
            }
        });
        news_webview.setWebChromeClient(new VideoEnabledWebChromeClient(context, content_layout,
                null, null, news_webview) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Once loading passes 10 percent, the WebView height goes back to WRAP_CONTENT.
                // This also undoes the half-height set by a text-size change.
                if (progress >= 10) {
                    reserWebViewSize(false);
                    loading_bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        // Exposes webJsAssist to page scripts under the name ConstData.WEB_JS; refreshData later
        // hands it the share image and the publisher.
        webJsAssist = new WebJsAssist(context, news_webview);
        news_webview.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        news_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = news_webview.getHitTestResult();
                // Only long presses on images open the dialog, and any previous one is dismissed
                // first so only one is open at a time. Returning false lets the WebView handle the
                // press too.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    if (longClickDialog != null) {
                        longClickDialog.dismiss();
                    }
                    longClickDialog = new WebLongClickDialog(context, result.getExtra());
                    longClickDialog.isShowBigPic = true;
                    longClickDialog.show();
                }
                return false;
            }
        });
        ll_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    ToastUtils.showToast(context, "无网络");
                    return;
                }
                // A repeat like is refused locally when isLiked is 1, so the request is never sent
                // twice for the same like state.
                if (detailBean != null && detailBean.isLiked == 1) {
                    ToastUtils.showToast(context, Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });
        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in baseShare, a placeholder bean is stored when nothing has loaded.
                if (detailBean == null) {
                    detailBean = new NewsDetailBean();
                    ToastUtils.showToast(context, "无网络");
                    return;
                }
                if (detailBean.allowComment == 0) {
                    ToastUtils.showToast(context, "当前内容不支持评论");
                    return;
                }
                // The reply dialog opens only if the login check passes; otherwise
                // Configs.isLoginProxy handles login under request code 1000.
                if (Configs.isLoginProxy(context, 1000, null, "发表评论")) {
                    showReplyDialog();
                }
            }
        });
        keyboardWatcher = KeyboardWatcher.get().init(context, context.getWindow().getDecorView(),
                new OnKeyboardStateChangeListener() {
                    @Override
                    public void onKeyboardStateChange(boolean isShowing, int keyboardHeight) {
                        // Hiding the keyboard also closes the reply dialog and any dialog opened
                        // from the comment list, so neither is left floating without its input.
                        if (!isShowing) {
                            if (replyDialog != null) {
                                replyDialog.dismiss();
                            }
                            if (commentAdpater != null) {
                                commentAdpater.disMissDialog();
                            }
                        }
                    }
                });
        setBottomClickListener();
        // Opens the full comment list for this article id, the same way openAllComments does.
        morereply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra(
                        "globalId", globalId));
                Utils.redirectTransition(context);
            }
        });
        radio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioPlay();
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseShare();
            }
        });
    }

    /**
     * State 0 means the app bar is expanded over the cover image and uses the white icon; any
     * other state uses the dark icon.
     */
    protected void changeTopRadioPlayImg(int barState) {
        radio_play.setImageResource(Res.getMipMapID(barState == 0 ? "radio_play_white" : "radio_play"));
    }

    /**
     * Overridable so that subclasses with a different bottom bar can bind their own buttons.
     */
    protected void setBottomClickListener() {
        btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(context);
                tuya();
            }
        });
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllComments();
            }
        });
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollect();
            }
        });
    }

    protected void openAllComments() {
        // A placeholder bean is stored when nothing has loaded; its allowComment value then
        // decides whether the comment list opens.
        if (detailBean == null) {
            detailBean = new NewsDetailBean();
            ToastUtils.showToast(context, "无网络");
        }
        if (detailBean.allowComment == 0) {
            ToastUtils.showToast(context, "当前内容不支持评论");
            return;
        }
        context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId",
                globalId));
        Utils.redirectTransition(context);
    }

    protected void doCollect() {
        // Requires login. Offline taps stop with a toast, and isFavourite chooses between adding
        // and removing the favourite.
        if (Configs.isLoginProxy(context, 1000, null, "收藏")) {
            if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                ToastUtils.showToast(context, "无网络");
                return;
            }
            if (detailBean == null) {
                detailBean = new NewsDetailBean();
                ToastUtils.showToast(context, "无网络");
            }
            if (detailBean.isFavourite == 0) {
                collect();
            } else {
                cancalCollect();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the drawing button each time the page resumes. This covers the case where the
        // user backs out of the consent screen and message 0 never runs.
        btn_draw.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void tuya() {
        onClickTuYa();
    }

    @Override
    public void gotoTuta() {
        // Disabled until the drawing screen is launched or the page resumes, so repeated taps
        // cannot start several captures.
        btn_draw.setEnabled(false);
        startIntent();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 1000 is the request code used by this page's permission request. A grant starts the
        // capture, and a denial shows the no-permission notice.
        if (1000 == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btn_draw.setEnabled(false);
                startIntent();
            } else {
                PermessionUtils.showNoPermission(context);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startIntent() {
        // No stored grant means the system consent screen is shown first, and onActivityResult
        // calls back into this method with the result. With a grant, the service is bound if
        // needed; otherwise the shot starts at once.
        if (MyApplication.intent == null || MyApplication.result == 0) {
            context.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
                    REQUEST_MEDIA_PROJECTION);
            Utils.redirectTransition(context);
        } else {
            if (screenShotService == null) {
                // The shot begins in onServiceConnected once binding completes; isBind tells
                // onDestroy whether to unbind.
                isBind = context.bindService(new Intent(context,
                        ScreenShotService.class), serviceConnection, 1);
            } else {
                screenShotService.startShot();
                startShot();
            }
        }
    }

    private void startShot() {
        // The projection is built once from the stored grant and reused; only the virtual display
        // is recreated on each shot.
        if (mMediaProjection == null) {
            mMediaProjection = mMediaProjectionManager.getMediaProjection(MyApplication.result,
                    MyApplication.intent);
        }
        // Any earlier display is released first, so only one mirror feeds the reader at a time.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                MyApplication.width, MyApplication.height, MyApplication.screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null,
                null);
        // Gives the display 300 ms to render before message 0 first polls the reader.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    private void collect() {
        // The statistic is sent before the request, so it is recorded whether or not the server
        // accepts the favourite.
        uploadCollect();
        HomBiz.getInstance().collection(context, globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean baseBean) {
                ToastUtils.toast(context, message);
                if (code == 200) {
                    // Local state and the icon change only on code 200, so the next tap removes
                    // the favourite instead.
                    detailBean.isFavourite = 1;
                    changeCollectBtn(1);
                }
            }
        });
    }

    private void cancalCollect() {
        // globalIds is reused, so it is cleared first and the delete request carries only this
        // article's id.
        globalIds.clear();
        globalIds.add(globalId);
        uploadCollect();
        MeBiz.getInstance().deleteRecord(context, 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean baseBean) {
                ToastUtils.toast(context, message);
                if (code == 200) {
                    detailBean.isFavourite = 0;
                    changeCollectBtn(0);
                }
            }
        });
    }

    private void uploadCollect() {
        JSBCStatisticContentDetailInteractModel collectModel = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.DetailCollect);
        collectModel.recommend = detailBean.recparams;
        // Counts as finished only when the recorded scroll position equals the recorded content
        // height; both are set in onDestroy.
        collectModel.contentFinish = articleLength == readLength ? "是" : "否";
        collectModel.docFrom = detailBean.articleFrom == null ? "" : detailBean.articleFrom;
        collectModel.articleType = detailBean.articleType;
        collectModel.curChannel = JStatService.getPageBean().curChannel;
        collectModel.curTab = JStatService.getPageBean().curTab;
        collectModel.globalId = detailBean.globalId;
        collectModel.title = detailBean.title == null ? "" : detailBean.title;
        collectModel.likes = detailBean.likeCount;
        collectModel.views = (int) detailBean.viewCount;
        collectModel.comments = detailBean.commentCount;
        collectModel.reporterChannel = detailBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, collectModel);
    }

    private void showReplyDialog() {
        // After a reply is posted, the full comment list is opened and the inline comment preview
        // on this page is fetched again.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra(
                        "globalId", globalId));
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.detailBean = detailBean;
        replyDialog.show();
    }

    private void prise() {
        // Sends the like statistic first and then the like request; the counters change only on a
        // successful response.
        JSBCStatisticContentDetailInteractModel priseModel = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.DetailPraise);
        priseModel.recommend = detailBean.recparams;
        priseModel.contentFinish = articleLength == readLength ? "是" : "否";
        priseModel.docFrom = detailBean.articleFrom == null ? "" : detailBean.articleFrom;
        priseModel.articleType = detailBean.articleType;
        priseModel.curChannel = JStatService.getPageBean().curChannel;
        priseModel.curTab = JStatService.getPageBean().curTab;
        priseModel.globalId = detailBean.globalId;
        priseModel.title = detailBean.title == null ? "" : detailBean.title;
        priseModel.likes = detailBean.likeCount;
        priseModel.views = (int) detailBean.viewCount;
        priseModel.comments = detailBean.commentCount;
        priseModel.reporterChannel = detailBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, priseModel);

        HomBiz.getInstance().prise(context, globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean baseBean) {
                ToastUtils.showToast(context, message);
                if (code == 200) {
                    // Both counters go up by one. likeCountStr is changed only when it parses as a
                    // number, so "12" becomes "13" and a non-numeric label stays as it was.
                    detailBean.likeCount++;
                    if (Utils.validNum(detailBean.likeCountStr)) {
                        detailBean.likeCountStr = String.valueOf
                                (Integer.parseInt(detailBean.likeCountStr) + 1);
                    }
                    changePrisedState(1);
                }
            }
        });
    }

    /**
     * State 0 paints the not-liked style and any other value paints the liked style; the count
     * text always comes from detailBean.likeCount.
     */
    protected void changePrisedState(int state) {
        tv_prise.setText(detailBean.likeCount + " 赞");
        if (state == 0) {
            tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("prise_gray")));
            image_prise.setImageResource(Res.getMipMapID("icon_like_off"));
            ll_prise.setBackgroundResource(Res.getDrawableID("no_prise_bg"));
        } else {
            tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("white")));
            image_prise.setImageResource(Res.getMipMapID("icon_likeon"));
            ll_prise.setBackgroundResource(Res.getDrawableID("prise_bg"));
        }
    }

    /**
     * true shrinks the WebView to half the screen height before reloading, so the new content can
     * measure shorter; false restores WRAP_CONTENT.
     */
    private void reserWebViewSize(boolean halfHeight) {
        ViewGroup.LayoutParams layoutParams1 = news_webview.getLayoutParams();
        if (halfHeight) {
            layoutParams1.height = MyApplication.height / 2;
        } else {
            layoutParams1.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        news_webview.setLayoutParams(layoutParams1);
    }


    private void initData() {
        // With no network and no cached copy, only the empty view is shown and no request is made
        // until the user taps reload.
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE
                && !Urls.articleCacheMap.containsKey(globalId)) {
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"),
                    null);
            ImageView imageback = (ImageView) LayoutInflater.from(context).inflate(Res.getLayoutID("image_back"),
                    null).findViewById(Res.getWidgetID("imageback"));
            LinearLayout ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
            // The reload button belongs to ll_empty_view. It checks the network again before
            // trying the load.
            TextView txt_reload = (TextView) ll_empty_view.findViewById(Res.getWidgetID("tv_reload"));
            txt_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context, "无网络");
                        return;
                    }
                    checkVersion();
                }
            });
            imageback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.onBackPressed();
                }
            });
            ll_empty_view.setVisibility(View.VISIBLE);
            return;
        }
        checkVersion();
    }

    public void checkVersion() {
        // Once the server table is known, data is fetched directly; otherwise the version request
        // fills it first and getData runs whatever that request returns.
        if (Urls.serverMap != null && Urls.serverMap.size() != 0) {
            getData();
            return;
        }
        HomBiz.getInstance().appServion(context, new OnHttpRequestListener<AppVersionBean>() {
            @Override
            public void onResult(int code, String message, AppVersionBean appVersionBean) {
                getData();
            }
        });
    }

    private void getData() {
        loading_bar.setVisibility(View.VISIBLE);
        animationDrawable.start();
        ll_empty_view.setVisibility(View.GONE);
        // A cached article is shown at once from the cached fields, and refreshData then fetches
        // the full detail and replaces detailBean.
        if (Urls.articleCacheMap.containsKey(globalId)) {
            ArticleDetailsBean cacheBean = (ArticleDetailsBean) Urls.articleCacheMap.get(globalId);
            detailBean = new NewsDetailBean();
            detailBean.htmlContent = cacheBean.htmlContent;
            detailBean.title = cacheBean.title;
            detailBean.articleFrom = cacheBean.articleFrom;
            detailBean.publishTime = cacheBean.publishTime;
            detailBean.publisher = cacheBean.publisher;
            detailBean.shareThumbnail = cacheBean.shareThumbnail;
            tv_title.setText(Html.fromHtml(cacheBean.title.replace("\n", "<br>")));
            getPublisher(detailBean);
            loadinghml();
        }
        refreshData(true);
    }

    protected void refreshData(final boolean isAsync) {
        // Stops, clearing pending retries, when the activity is finishing.
        if ((handler != null && context == null) || context.isFinishing()) {
            handler.removeMessages(300);
            return;
        }
        NewsBiz.getInstance().obtainNewsDetail(context, globalId, new OnHttpRequestListener<NewsDetailBean>() {
            @Override
            public void onResult(int code, String message, NewsDetailBean newsDetailBean) {
                // A -1 result is reported and retried after 300 ms, at most three times in total.
                // After that, a -1 result falls through to the checks below.
                if (-1 == code && reTryCount < 3) {
                    NewsBiz.getInstance().reportLog(context, code + ":" + message);
                    handler.sendEmptyMessageDelayed(300, 300);
                    return;
                }

                if (newsDetailBean != null && NetTools.getInstance().hasNet(context)) {
                    // Code 400 shows the server message and leaves the page after 2 seconds.
                    if (code == 400) {
                        ToastUtils.showToast(context, message);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.onBackPressed();
                            }
                        }, 2000);
                        return;
                    }
                    detailBean = newsDetailBean;
                    // The cover is skipped when the host is the main activity or the article has
                    // no cover, and the app bar is hidden.
                    if (InstanceOfUtils.isInstanceOfMain(context)
                            || TextUtils.isEmpty(newsDetailBean.articleCover)) {
                        barlayout.setVisibility(View.GONE);
                        mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                        share_btn.setImageResource(Res.getMipMapID("icon_more"));
                        barlayout.setVisibility(View.GONE);
                        if (showLineListener != null) {
                            showLineListener.showLine();
                        }
                    } else {
                        NewsHolderUtil.showImage(context, news_img, newsDetailBean.articleCover);
                        barlayout.setVisibility(View.VISIBLE);
                        line.setVisibility(View.GONE);
                        ViewGroup.LayoutParams para2 = barlayout.getLayoutParams();
                        // The cover keeps a 750:420 ratio to the screen width. Example: width 1080
                        // gives 1080 * 420 / 750 = 604 px.
                        para2.height = MyApplication.width * 420 / 750;
                        barlayout.setLayoutParams(para2);
                        if (onHiddenTopBarListener != null) {
                            onHiddenTopBarListener.onHideTorbar();
                        }
                    }
                    // false is used after login (onActivityResult code 1000) to refresh counters
                    // and state without reloading the HTML.
                    if (isAsync) {
                        loadinghml();
                    }
                    if (newsDetailBean.allowComment == 1) {
                        getComment();
                    }
                    tv_title.setText(Html.fromHtml(newsDetailBean.title.replace("\n", "<br>")));
                    if (AppSettingConfig.isShowReadCount == 1) {
                        tv_read_count.setVisibility(View.VISIBLE);
                        tv_read_count.setText(newsDetailBean.viewCount + "阅读");
                    }
                    webJsAssist.readNewsBgImg = newsDetailBean.shareThumbnail;
                    webJsAssist.publisher = newsDetailBean.publisher;
                    // The reply badge is shown only for a positive count; at zero it keeps its
                    // earlier visibility.
                    if (newsDetailBean.commentCount != 0 && newsDetailBean.commentCount > 0) {
                        replynum_tv.setText(newsDetailBean.commentCount + "");
                        replynum_tv.setVisibility(View.VISIBLE);
                    }
                    changeCollectBtn(newsDetailBean.isFavourite);
                    if (newsDetailBean.allowLike == 0) {
                        ll_prise.setVisibility(View.GONE);
                    } else {
                        ll_prise.setVisibility(View.VISIBLE);
                    }
                    changePrisedState(newsDetailBean.isLiked);

                    // The recommendation list and its headers are shown only when the list is
                    // non-empty.
                    if (newsDetailBean.recommendArticles != null
                            && newsDetailBean.recommendArticles.size() > 0) {
                        recomment_topline.setVisibility(View.VISIBLE);
                        ll_recomment_title.setVisibility(View.VISIBLE);
                        list_recommend.setVisibility(View.VISIBLE);
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        list_recommend.setLayoutManager(manager);
                        getRecommendAdapter();
                        newsAdapter.list = (ArrayList) newsDetailBean.recommendArticles;
                        list_recommend.setAdapter(newsAdapter);
                    }
                    if (newsDetailBean.ads != null && newsDetailBean.ads.size() > 0) {
                        spread_img.setVisibility(View.VISIBLE);
                        ll_spread.setVisibility(View.VISIBLE);
                        // Only the first ad is shown. Its image prefers livebanner and falls back
                        // to the first thumbnail; tapping it routes through the ad bean itself.
                        final NewsListBean recommendArticlesBean = newsDetailBean.ads.get(0);
                        spread_title_tv.setText(recommendArticlesBean.title);
                        if (!TextUtils.isEmpty(recommendArticlesBean.livebanner)) {
                            loadRecommend(recommendArticlesBean.livebanner);
                        } else if (recommendArticlesBean.thumbnailsJson != null && recommendArticlesBean.thumbnailsJson.size() > 0) {
                            String imageUrl = recommendArticlesBean.thumbnailsJson.get(0);
                            loadRecommend(imageUrl);
                        }
                        if (!TextUtils.isEmpty(recommendArticlesBean.footer)) {
                            type_tv.setVisibility(View.VISIBLE);
                            type_tv.setText(recommendArticlesBean.footer);
                        }
                        spread_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendArticlesBean.Route(context, recommendArticlesBean);
                            }
                        });
                    }
                    // Runs after detailBean has been replaced, because focusState and noPublisher
                    // read detailBean.
                    getPublisher(newsDetailBean);

                    // Keywords appear only when the article enables them and has a tag string.
                    if (newsDetailBean.showKeyWords == 1 && !TextUtils.isEmpty(newsDetailBean.tag)) {
                        tagSearch(newsDetailBean);
                    } else {
                        keyword_flowlayout.setVisibility(View.GONE);
                    }
                    loadDataComplate();
                } else {
                    // Reached on a null bean, when there is no network, or after retries run out.
                    // The server message is shown, or a generic failure text if it is empty.
                    ToastUtils.showToast(context, TextUtils.isEmpty(message) ? "加载失败" : message);
                    loading_bar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Overridable hook; by default it applies the app font to the title.
     */
    protected void setTitleFont() {
        TextFontUtils.setFonts(context, tv_title);
    }

    /**
     * Factory hook that lets subclasses supply their own recommendation adapter; refreshData calls
     * it before setting the list.
     */
    protected void getRecommendAdapter() {
        newsAdapter = new NewDetailRecommdAdapter(context);
    }

    protected void loadRecommend(String imageUrl) {
        ViewGroup.LayoutParams params = spread_img.getLayoutParams();
        // The banner spans the screen width minus 20 dp at a 3.75:1 ratio. Example: 1080 px and 60
        // px of margin give 1020 px wide and 1020 / 3.75 = 272 px tall.
        params.width = MyApplication.width - Utils.dip2px(context, 20);
        params.height = (int) (params.width / 3.75);
        spread_img.setLayoutParams(params);
        NewsHolderUtil.showCircleImage(
                context,
                spread_img,
                imageUrl, true);
    }

    protected void loadDataComplate() {
        // Without the like button, image_wechat gets a right margin of a third of its width. With
        // it, image_wechat, image_wechatmoments and the like view each get a third of the screen
        // width minus 50 dp; for example, (1080 - 150) / 3 = 310 px.
        if (detailBean.allowLike == 0) {
            LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) image_wechat.getLayoutParams();
            para2.rightMargin = para2.width / 3;
        } else {
            ViewGroup.LayoutParams para1 = image_wechat.getLayoutParams();
            ViewGroup.LayoutParams para2 = image_wechatmoments.getLayoutParams();
            ViewGroup.LayoutParams para3 = ll_prise.getLayoutParams();
            int width = (MyApplication.width - Utils.dip2px(context, 50)) / 3;
            para3.width = width;
            para2.width = width;
            para1.width = width;
        }
        // Reports the content-detail impression once the article data is shown; missing title and
        // source become empty strings.
        JSBCStatisticContentDetailImpModel impModel = new JSBCStatisticContentDetailImpModel();
        impModel.globalId = globalId;
        impModel.articleType = detailBean.articleType;
        impModel.title = detailBean.title == null ? "" : detailBean.title;
        impModel.curChannel = JStatService.getPageBean().curChannel;
        impModel.curTab = JStatService.getPageBean().curTab;
        impModel.likes = detailBean.likeCount;
        impModel.views = (int) detailBean.viewCount;
        impModel.comments = detailBean.commentCount;
        impModel.collectionName = "";
        impModel.collectionType = "";
        impModel.pos = context.getIntent().getIntExtra("posInList", 1);
        impModel.topic = "";
        impModel.docFrom = detailBean.articleFrom == null ? "" : detailBean.articleFrom;
        impModel.reporterChannel = detailBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, impModel);
    }

    /**
     * 0 shows the empty favourite icon and any other value the filled one.
     */
    protected void changeCollectBtn(int state) {
        btn_news_collect.setImageResource(Res.getMipMapID(state == 0 ? "icon_news_collect_off" :
                "icon_news_collect_on"));
    }

    //来稿上传人的信息
    public void getPublisher(final NewsDetailBean bean) {
        // Types 2000 and 2001 show the publisher row, and every other type, or no publisher at
        // all, shows the source-and-time line. Types 2002 and 3010 also add their column views.
        if (bean.publisher != null) {
            if (bean.publisher.publisherType == 2001 || bean.publisher.publisherType == 2000) {
                if (getPublishInforMationListener != null) {
                    getPublishInforMationListener.getPublish(bean.publisher, bean.publishTime);
                }
                publisher(bean);
            } else {
                noPublisher(bean);
            }
            //专栏
            if (bean.publisher.publisherType == 2002) {
                columnInformation(bean);
            }
            if (bean.publisher.publisherType == 3010) {
                initSpecialColumn(bean.columnImage, bean.publisher);
            }

        } else {
            noPublisher(bean);
        }
    }

    // 子类按需实现
    protected void initSpecialColumn(String columnImage, PubLishBean publisher) {
    }

    /**
     * Collapses the header when there is no bean or the cover fails JsonUtils.checkStringIsNull;
     * otherwise it only loads the cover image.
     */
    public void setTopImage(NewsDetailBean bean) {
        if (bean == null || !JsonUtils.checkStringIsNull(bean.articleCover)) {
            mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
            share_btn.setImageResource(Res.getMipMapID("icon_more"));
            barlayout.setVisibility(View.GONE);
            //线条
            if (showLineListener != null) {
                showLineListener.showLine();
            }
        } else {
            NewsHolderUtil.showImage(context, news_img, bean.articleCover);
        }
    }

    public void loadinghml() {
        //设置文字控制
        int fontSize = Utils.obtainIntData(context, "textprogress", 33);
        if (fontSize < 16) {
            //小号字体
            loadContent(0);
        } else if (fontSize >= 16 && fontSize < 50) {
            //标准字体
            loadContent(1);
        } else if (fontSize >= 50 && fontSize < 88) {
            //大号字体
            loadContent(2);
        } else {
            //特大号字体
            loadContent(3);
        }
    }

    /**
     * Sets the list height to the sum of its measured items plus the dividers between them.
     */
    public void setListViewHeightBasedOnChildren(NoScrollListView listView) {
        //获取listview的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int iud = 0; iud < listAdapter.getCount(); iud++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(iud, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public void columnInformation(final NewsDetailBean bean) {
        rl_column.setVisibility(View.VISIBLE);
        // Loads the publisher photo through Fresco into the column image; the listener is notified
        // when the final image is set.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(bean.publisher.photo)).setControllerListener(new ControllerListenerAdapter() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo instanceof CloseableStaticBitmap) {
                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) imageInfo;
                    Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                }
            }
        }).build();
        image_column.setController(controller);
        tv_column_title.setText(bean.publisher.title);
        tv_column_sub.setText(bean.publisher.summary);
        rl_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    ToastUtils.toast(context, "无网络");
                }
                // Opens the column page for the publisher's globalId; when there is no network, a
                // toast is shown as well.
                context.startActivity(new Intent(context, SpecialColumnActivity.class).putExtra("id", bean.publisher.globalId));
            }
        });
    }

    public void noPublisher(NewsDetailBean bean) {
        showTopLogo();

        tv_form_and_time.setVisibility(View.VISIBLE);
        // The source name and the publish time down to the minute; both callers set detailBean to
        // bean first, so the time belongs to the same article.
        tv_form_and_time.setText(bean.articleFrom + " " + Utils.changeTimestamp2Date(String
                .valueOf(detailBean.publishTime), "yyyy/MM/dd HH:mm"));
    }

    public void publisher(final NewsDetailBean bean) {
        rl_publisher.setVisibility(View.VISIBLE);
        report_name.setText(bean.publisher.title);
        // The publisher row shows the time down to the second, unlike the source line's minute
        // format.
        report_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime)
                , "yyyy/MM/dd HH:mm:ss"));
        Glide.with(context).load(bean.publisher.photo).error(Res.getMipMapID("person_default")).into(reporter_image);
        if (bean.publisher.isSubscribe == 0) {
            focusState(0);
        } else {
            focusState(1);
        }
        // After login, the tap follows the current isSubscribe value, which the request callbacks
        // update, so repeated taps alternate between subscribing and unsubscribing.
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Configs.isLoginProxy(context, 1000, null,
                        "订阅")) {
                    if (bean.publisher.isSubscribe == 0) {
                        reporterCollection(bean);
                    } else {
                        reporterCancelCollection(bean);
                    }
                }
            }
        });
        rl_publisher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.redirectPublisher(context);
            }
        });
    }

    public void focusState(int state) {
        GradientDrawable drawable;
        // 0 draws an outlined button and 1 a filled one in the tab colour (falling back to
        // #F54343). Type 2000 uses the subscribe wording; all other types use the follow wording.
        if (state == 0) {
            tv_focus.setTextColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
            tv_focus.setBackgroundResource(Res.getDrawableID("report_followed"));
            if (detailBean.publisher.publisherType == 2000) {
                tv_focus.setText("订阅");
            } else {
                tv_focus.setText("关注");
            }

            // The cast relies on the background drawables being shape drawables; the fill and
            // stroke are then changed in code.
            drawable = (GradientDrawable) tv_focus.getBackground();
            drawable.setColor(Color.WHITE);
            drawable.setStroke(1, AppSettingConfig.getsTabJSONTextColor("#F54343"));
        } else {
            tv_focus.setTextColor(Color.WHITE);
            tv_focus.setBackgroundResource(Res.getDrawableID("report_followe"));
            if (detailBean.publisher.publisherType == 2000) {
                tv_focus.setText("已订阅");
            } else {
                tv_focus.setText("已关注");
            }
            drawable = (GradientDrawable) tv_focus.getBackground();
            drawable.setColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
        }
    }

    //关注
    public void reporterCollection(final NewsDetailBean bean) {
        HomBiz.getInstance().reporterCollection(context, bean.publisher.publisherId,
                bean.publisher.publisherType, new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String message, BaseBean baseBean) {
                        // Only a 200 result updates the local flag and button; any other code just
                        // shows the server message.
                        if (code == 200) {
                            bean.publisher.isSubscribe = 1;
                            focusState(1);
                        } else {
                            ToastUtils.toast(context, message);
                        }
                    }
                });
    }

    //取消关注
    public void reporterCancelCollection(final NewsDetailBean bean) {
        HomBiz.getInstance().reporterCancelCollection(context, bean.publisher.publisherId,
                bean.publisher.publisherType, new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String message, BaseBean baseBean) {
                        if (code == 200) {
                            bean.publisher.isSubscribe = 0;
                            focusState(0);
                        } else {
                            ToastUtils.toast(context, message);
                        }
                    }
                });
    }

    public void tagSearch(final NewsDetailBean bean) {
        // Splits tags on commas and keeps at most nine. Example: twelve tags show the first nine;
        // subList returns a view over the array, not a copy.
        String[] stringSplit = bean.tag.split(",");
        List<String> ones = null;
        if (stringSplit != null && stringSplit.length > 9) {
            ones = Arrays.asList(stringSplit).subList(0, 9);
        } else {
            ones = Arrays.asList(stringSplit);
        }
        TagAdapter tagAdapterThree = new TagAdapter<String>(ones) {
            @Override
            public View getView(FlowLayout parent, int position, final String tag) {
                // Each tag is inflated into the flow layout without being attached, and tapping it
                // runs tagSearchClick with that tag text.
                View inflate = LayoutInflater.from(context).inflate(R.layout.item_keyword,
                        keyword_flowlayout, false);
                TextView tv_content = inflate.findViewById(Res.getWidgetID("tv_content"));
                tv_content.setText(tag);
                tv_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tagSearchClick(tag);
                    }
                });
                return inflate;
            }
        };
        keyword_flowlayout.setMaxSelectCount(9);
        keyword_flowlayout.setAdapter(tagAdapterThree);
    }

    protected void getComment() {
        Utils.obtainData(context, "token", "");
        // The comment preview is replaced only when the response has at least one comment; an
        // empty result leaves the earlier preview in place.
        HomBiz.getInstance().commentList(context, globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String message, ArrayList<CommentBean> data) {
                if (data != null && data.size() > 0) {
                    commentAdpater = new CommentAdpater(context);
                    commentAdpater.globalId = globalId;
                    commentAdpater.list = data;
                    commentAdpater.detailBean = detailBean;
                    list_comment.setAdapter(commentAdpater);
                    // The more-comments link appears only when more than three comments come back.
                    if (data.size() > 3) {
                        morereply_tv.setVisibility(View.VISIBLE);
                    } else {
                        morereply_tv.setVisibility(View.GONE);
                    }
                    comment_topline.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void loadContent(int post) {
        // Builds the full page from the article fields at the chosen size index (0 to 3) and loads
        // it as UTF-8 HTML; nothing happens before detailBean exists.
        if (detailBean != null) {
            String data = detailBean.getContent(context, "https://portal.example/", detailBean.title, post, detailBean.htmlContent, detailBean.publisher, Utils.changeTimestamp2Date(String
                    .valueOf(detailBean.publishTime), "yyyy/MM/dd HH:mm"), detailBean.articleFrom);
            news_webview.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK returns early, without reaching the superclass handler.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_MEDIA_PROJECTION:
                // The grant is stored in MyApplication so startIntent can reuse it and startShot
                // can build the projection from it.
                MyApplication.result = resultCode;
                MyApplication.intent = data;
                startIntent();
                break;
            // 1000 is the request code that this page passes to Configs.isLoginProxy; on success,
            // counters and state are refreshed without reloading the HTML.
            case 1000:
                refreshData(false);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (news_webview != null) {
            // Content height and scroll position are read before destroy, because the statistics
            // below compare them to decide whether the article was finished.
            articleLength = news_webview.getContentHeight();
            readLength = news_webview.getScrollY();
            end_time = System.currentTimeMillis();
            news_webview.destroy();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
        }
        // Unbinds only when the bind succeeded, and clears the connection so a second call does
        // nothing.
        if (serviceConnection != null && isBind) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        // Stay time in whole seconds, using integer division; for example 65,432 ms becomes 65.
        long duration = (end_time - start_time) / 1000;
        BehaviourUtil.collectBehaviour(context, globalId, 10, duration, "", 2, articleLength, readLength, 0);
        if (detailBean != null) {
            JSBCStatisticContentDetailInteractModel closePageModel = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.ClosePage);
            closePageModel.recommend = detailBean.recparams;
            closePageModel.behaviorDuration = (int) duration;
            closePageModel.contentFinish = articleLength == readLength ? "是" : "否";
            closePageModel.docFrom = detailBean.articleFrom;
            closePageModel.articleType = detailBean.articleType;
            closePageModel.curChannel = JStatService.getPageBean().curChannel;
            closePageModel.curTab = JStatService.getPageBean().curTab;
            closePageModel.globalId = detailBean.globalId;
            closePageModel.title = detailBean.title;
            closePageModel.likes = detailBean.likeCount;
            closePageModel.views = (int) detailBean.viewCount;
            closePageModel.reporterChannel = detailBean.ReporterChannel;
            BehaviourUtil.collectBehaviour(context, closePageModel);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restores the height recorded by message 200; until that message has run, webH is 0.
        ViewGroup.LayoutParams layoutParams1 = news_webview.getLayoutParams();
        layoutParams1.height = webH;
        news_webview.setLayoutParams(layoutParams1);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {

    }


    private final ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog
            .OnItemSelectListener() {
        @Override
        public void onItemSelect(int RESULT) {
            // Requires login. Choices 0 and 1 share directly, and choice 26 toggles the favourite
            // the same way doCollect does.
            if (Configs.isLoginProxy(context, 1000, null)) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                if (RESULT == 0 || RESULT == 1) {
                    shareWithoutDialog(detailBean, RESULT);
                }
                if (RESULT == 26) {
                    if (detailBean.isFavourite == 0) {
                        collect();
                    } else {
                        cancalCollect();
                    }
                }
            }
        }
    };

    private final TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener = new
            TextSizeSetDialog.OnTextSizeChangeListener() {
                @Override
                public void onTextSizeChange(String name) {
                    // Scrolls to the top and shrinks the WebView before reloading at the new size,
                    // so the page height is measured again; onProgressChanged later restores
                    // WRAP_CONTENT.
                    news_webview.scrollTo(0, 0);
                    reserWebViewSize(true);
                    // Labels map to the same size indexes that loadinghml derives from the saved
                    // setting; any other label leaves the content as it is.
                    switch (name) {
                        case "小":
                            loadContent(0);
                            break;
                        case "标准":
                            loadContent(1);
                            break;
                        case "大":
                            loadContent(2);
                            break;
                        case "特大":
                            loadContent(3);
                            break;
                        default:
                            break;
                    }
                }
            };
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Once bound, the service and the local virtual display both start capturing; handler
            // message 0 then picks up the frame.
            if (iBinder instanceof ScreenShotService.LocalBinder) {
                screenShotService = ((ScreenShotService.LocalBinder) iBinder).getService();
                screenShotService.startShot();
                startShot();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    /**
     * Set on the first successful bind; startIntent then captures again without binding again.
     */
    ScreenShotService screenShotService;
    /**
     * Reused id list for favourite removal; cancalCollect clears it before each request.
     */
    ArrayList<String> globalIds = new ArrayList<String>();

    @Override
    public WebView getWebView() {
        return null;
    }
}
