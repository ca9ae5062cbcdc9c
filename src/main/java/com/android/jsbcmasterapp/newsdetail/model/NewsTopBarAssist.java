/*
 * Builds and runs a news detail screen with a collapsing cover-image header. The article HTML is
 * rendered into an X5WebView, and below it come likes, share icons, recommendations, one ad,
 * keyword tags and the first page of comments. onViewCreated sets up views, then listeners, then
 * starts loading, and only then creates the Handler. Loading uses Urls.articleCacheMap when the
 * article is cached and always asks NewsBiz.obtainNewsDetail, whose callback replaces detailBean
 * and refreshes each section. The draw button drives a MediaProjection capture into a static
 * ImageReader, and handler message 0 turns a frame into a PNG for TuYaActivity. onDestroy releases
 * capture resources and reports reading time and scroll depth.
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
import android.graphics.PixelFormat;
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
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.adapter.CountyThawNewDetailRecommdAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.biz.NewsBiz;
import com.android.jsbcmasterapp.listener.ControllerListenerAdapter;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.ArticleDetailsBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.newsdetail.NewsUtil;
import com.android.jsbcmasterapp.newsdetail.R;
import com.android.jsbcmasterapp.newsdetail.adapter.RelatedRecommendAdapter;
import com.android.jsbcmasterapp.newsdetail.service.ScreenShotService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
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
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.NoScrollListView;
import demo.android.com.devlib.utils.TextFontUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.android.jsbcmasterapp.Res.getColorID;
import static com.android.jsbcmasterapp.Res.getDrawableID;
import static com.android.jsbcmasterapp.Res.getLayoutID;
import static com.android.jsbcmasterapp.Res.getMipMapID;
import static com.android.jsbcmasterapp.Res.getWidgetID;

/**
 * 顶部带图的新闻详情
 */
public class NewsTopBarAssist extends NewsDetailAssist{
    private NoScrollListView list_comment;
    public static Handler handler;
    /**
     * The Handler this instance created in updata. Its delayed messages 0 and 200 are posted here
     * rather than to the static field, so they reach this screen even after another screen has
     * replaced handler.
     */
    private Handler ownHandler;
    /**
     * Article id given by the caller. It keys the cache lookup, the detail and comment requests,
     * collecting, liking, the TuYaActivity and CommentListActivity extras, and the behaviour
     * report in onDestroy.
     */
    public String globalId;
    public ImageView news_img;
    public TextView tv_title;
    public TextView replynum_tv;
    private TextView report_name,type_tv;
    private TextView report_time;
    private TextView tv_form_and_time;
    private AppBarLayout barlayout;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private View line;
    //顶部标题栏的颜色
    private int toplineColor;
    public RelativeLayout loading_bar;
    private ImageView radio_play;
    public ImageView loading_img;
    /**
     * Frame animation pulled from loading_img in initViews. getData starts it and onPageFinished
     * stops it.
     */
    public AnimationDrawable animationDrawable;
    private LinearLayout content_layout;
    /**
     * The article being shown. It can be a copy built from the cache in getData, the network
     * response, or a blank NewsDetailBean created by a click handler when nothing has loaded yet.
     */
    public NewsDetailBean detailBean;
    /**
     * Created in code rather than inflated, added first to content_layout, and destroyed in
     * onDestroy after its height and scroll position are read.
     */
    private X5WebView news_webview;
    private TextView reply_tv;
    private EditText reply_edittext;
    private NestedScrollView scrollview;
    public RelativeLayout ll_empty_view;
    private ReplyDialog replyDialog;
    private ImageButton btn_draw;
    private ImageButton btn_collect,allreply_btn;
    public WebLongClickDialog longClickDialog;
    public ShareDialog shareDialog;
    private ImageView share_btn;
    private RelativeLayout rl_publisher;
    private TextView  tv_column_title,tv_column_sub, tv_prise;
    private RelativeLayout rl_column;
    private ItemGifColorFilterImageView image_column, spread_img;
    /**
     * Reused list holding only the current globalId. cancalCollect clears and refills it before
     * each delete request.
     */
    ArrayList<String> globalIds = new ArrayList<String>();
    private ImageView reporter_image;
    private TextView tv_focus;
    private LinearLayout other_layout, ll_recomment_title;
    private ImageView image_prise;
    private View ll_prise;
    private  View recomment_topline, comment_topline;
    private TextView morereply_tv;
    public RelativeLayout ll_spread;
    public TextView spread_title_tv;
    private LinearLayout ll_share;
    public View image_wechat,image_qq,image_wechatmoments,image_sinaweobo;
    private LinearLayout ll_comment_title;
    private TextView tv_read_count;
    private NewsUtil newsUtil;
    private RecyclerView list_recommend;
    /**
     * Built anew from recommendArticles in each detail callback that has recommendations.
     */
    private CountyThawNewDetailRecommdAdapter newsAdapter;
    private RelatedRecommendAdapter recommendAdapter;
    /**
     * Replaced on every comment fetch. The keyboard listener asks it to dismiss its dialog when
     * the keyboard hides.
     */
    private CommentAdpater commentAdpater;
    private KeyboardWatcher keyboardWatcher;

    /**
     * Shows at most nine comma-separated tags from the article, or is hidden when the tag string
     * is empty.
     */
    private TagFlowLayout keyword_flowlayout;

    /**
     * The id must be known before onViewCreated, because initData reads it right away to pick the
     * cached or offline path.
     */
    public NewsTopBarAssist(AppCompatActivity context,String globalId) {
        super(context);
        this.globalId = globalId;
    }

    @Override
    public int getContentView() {
        // Resolves the layout by name through Res rather than through a generated R constant.
        return getLayoutID("newdetail_layout_default");
    }

    @Override
    public void onViewCreated(View view) {
        // initData can start requests before updata creates the Handler. Messages 0 and 200 are
        // only posted later, from web view and capture callbacks, so ownHandler already exists
        // when they are sent.
        initViews(view);
        initListener();
        initData();
        updata();
    }

    private void updata() {
        // handler is static and is replaced each time a screen is created; this screen posts to its
        // own, which its onDestroy clears. Message 0 reads a captured frame, 1 starts capture, and
        // 200 records the web view size.
        handler = ownHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //截图
                    case 0:
                        // Returns null when no new frame has reached the reader yet. The capture
                        // is then skipped and only the button is re-enabled.
                        Image img = mImageReader.acquireLatestImage();
                        if (img != null) {
                            int width = img.getWidth();
                            int height = img.getHeight();
                            final Image.Plane[] planes = img.getPlanes();
                            final ByteBuffer buffer = planes[0].getBuffer();
                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows in the buffer can be wider than the image. Example: width 1080,
                            // pixelStride 4, rowStride 4352 gives 32 padding bytes, so the first
                            // bitmap is 1080 + 8 = 1088 pixels wide and copyPixelsFromBuffer
                            // consumes whole rows.
                            int rowPadding = rowStride - pixelStride * width;
                            Bitmap bitmap = Bitmap.createBitmap(width+rowPadding/pixelStride, height,
                                    Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                            // Crops the padded bitmap back to the real frame, 1080 pixels wide in
                            // the example above.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            // Closing the Image frees one of the reader's two buffer slots, set by
                            // maxImages 2 in initViews, so later captures can acquire frames.
                            img.close();
                            // The PNG is written to the app's external cache under a
                            // temp_<millis>.png name, so each capture gets its own file.
                            String path = Utils.createFile(context, bitmap, Bitmap.CompressFormat.PNG, context.getExternalCacheDir() + "", "temp_" + System.currentTimeMillis() + ".png");
                            // When the path check fails, the handler returns before the setEnabled
                            // call below. btn_draw then stays disabled until onResume enables it.
                            if (!JsonUtils.checkStringIsNull(path)) {
                                ToastUtils.showToast(context, "操作失败，请确认多媒体访问权限已开启");
                                return;
                            }
                            // The editor receives the saved image path and the article id.
                            context.startActivity(new Intent(context, TuYaActivity.class).putExtra("image_path", path).putExtra("globalId",globalId));
                            Utils.redirectTransition(context);
                        }
                        // Undoes the disable done in gotoTuta or in the permission result before
                        // capture started.
                        btn_draw.setEnabled(true);
                        break;
                    //截图权限
                    case 1:
                        startIntent();
                        break;
                    case 200:
                        // Stores the measured web view size. onConfigurationChanged later restores
                        // the height from webH.
                        webW = Utils.getSize(news_webview, 0);
                        webH = Utils.getSize(news_webview, 1);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initViews(View view) {
        // Clearing the stored projection consent makes startIntent ask the system for
        // screen-capture permission again on this screen.
        MyApplication.intent = null;
        MyApplication.result = 0;
        // Start of the reading-time window. onDestroy subtracts it from end_time for the behaviour
        // report.
        start_time = System.currentTimeMillis();
        toplineColor = context.getResources().getColor(getColorID("gray_header_bg"));
        //顶部标题
        tv_title = view.findViewById(getWidgetID("tv_title"));
        loading_bar = view.findViewById(getWidgetID("rl_loading"));
        loading_img = (ImageView) view.findViewById(getWidgetID("loading_img"));
        loading_img.setVisibility(View.VISIBLE);
        loading_img.setImageResource(getDrawableID("loging_anim"));
        // The cast needs "loging_anim" to resolve to an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        news_img = view.findViewById(getWidgetID("news_img"));
        // barlayout and line are looked up through the activity's window rather than the inflated
        // view.
        barlayout = (AppBarLayout) context.findViewById(getWidgetID("barlayout"));
        replynum_tv = view.findViewById(getWidgetID("replynum_tv"));
        ll_empty_view = view.findViewById(getWidgetID("ll_empty_view"));
        collapsing_toolbar_layout = view.findViewById(getWidgetID("collapsing_toolbar_layout"));
        line = context.findViewById(getWidgetID("line"));
        mToolbar = view.findViewById(getWidgetID("toolbar"));
        share_btn = view.findViewById(getWidgetID("share_btn"));
        radio_play = view.findViewById(getWidgetID("radioplay"));
        content_layout = view.findViewById(getWidgetID("content_layout"));
        reply_edittext = view.findViewById(getWidgetID("reply_edittext"));
        reply_tv = view.findViewById(getWidgetID("reply_tv"));
        btn_draw = view.findViewById(getWidgetID("btn_draw"));
        allreply_btn = view.findViewById(getWidgetID("allreply_btn"));
        btn_collect = view.findViewById(getWidgetID("btn_collect"));
        rl_publisher = view.findViewById(getWidgetID("rl_publisher"));
        reporter_image = view.findViewById(getWidgetID("reporter_image"));
        report_name = view.findViewById(getWidgetID("report_name"));
        report_time = view.findViewById(getWidgetID("report_time"));
        tv_focus = view.findViewById(getWidgetID("tv_focus"));
        tv_form_and_time = view.findViewById(getWidgetID("tv_form_and_time"));
        image_column = view.findViewById(getWidgetID("image_column"));
        tv_column_title = view.findViewById(getWidgetID("tv_column_title"));
        tv_column_sub = view.findViewById(getWidgetID("tv_column_sub"));
        rl_column = view.findViewById(getWidgetID("rl_column"));
        scrollview = view.findViewById(getWidgetID("scrollview"));

        // The toolbar has to become the support action bar first; otherwise getSupportActionBar on
        // the next lines would return null.
        context.setSupportActionBar(mToolbar);
        context.getSupportActionBar().setHomeButtonEnabled(true);
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(getMipMapID("btn_back_white"));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });

        // The web view starts at 200dp. onProgressChanged switches it to WRAP_CONTENT once loading
        // reaches 10%.
        news_webview = new X5WebView(context);
        content_layout.addView(news_webview);
        // LinearLayout.addView assigns default layout params, so getLayoutParams is non-null here
        // and the height can be set.
        ViewGroup.LayoutParams layoutParams = news_webview.getLayoutParams();
        layoutParams.height = Utils.dip2px(context,200);
        news_webview.setLayoutParams(layoutParams);
        // Expects a "newsdetail" entry in ModuleConfig.modulesMap. An empty style counts as
        // "default".
        String style = ModuleConfig.modulesMap.get("newsdetail").style;
        if(TextUtils.isEmpty(style)){
            style = "default";
        }
        View contentView;
        // Style "default" inflates other_layout_style; any other style inflates
        // other_layout_default. Both layouts must define every id looked up below.
        if(style.equals("default")){
            contentView =  LayoutInflater.from(context).inflate(getLayoutID("other_layout_style"),null);
        }else{
            contentView =  LayoutInflater.from(context).inflate(getLayoutID("other_layout_default"),null);
        }
        image_prise = contentView.findViewById(getWidgetID("image_prise"));
        ll_prise = contentView.findViewById(getWidgetID("ll_prise"));
        ll_share = contentView.findViewById(getWidgetID("ll_share"));
        image_wechatmoments = contentView.findViewById(getWidgetID("image_wechatmoments"));
        image_wechat = contentView.findViewById(getWidgetID("image_wechat"));
        image_qq = contentView.findViewById(getWidgetID("image_qq"));
        image_sinaweobo = contentView.findViewById(getWidgetID("image_sinaweobo"));
        ll_recomment_title = contentView.findViewById(getWidgetID("ll_recomment_title"));
        recomment_topline = contentView.findViewById(getWidgetID("recomment_topline"));
        list_recommend=contentView.findViewById(getWidgetID("list_recommend"));
        list_comment = contentView.findViewById(getWidgetID("list_comment"));
        morereply_tv = contentView.findViewById(getWidgetID("morereply_tv"));
        ll_comment_title = contentView.findViewById(getWidgetID("ll_comment_title"));
        comment_topline = contentView.findViewById(getWidgetID("comment_topline"));
        other_layout = contentView.findViewById(getWidgetID("other_layout"));
        spread_title_tv = contentView.findViewById(getWidgetID("spread_title_tv"));
        type_tv = contentView.findViewById(getWidgetID("type_tv"));
        tv_prise = contentView.findViewById(getWidgetID("tv_prise"));
        ll_spread = contentView.findViewById(getWidgetID("ll_spread"));
        spread_img = contentView.findViewById(getWidgetID("spread_img"));
        keyword_flowlayout = contentView.findViewById(getWidgetID("keyword_flowlayout"));
        tv_read_count = contentView.findViewById(getWidgetID("tv_read_count"));
        spread_img.setImageResource(getMipMapID("img_default"));
        // The likes, share, recommendation, ad, tag and comment area sits below the web view in
        // the same layout.
        content_layout.addView(contentView);

        // MediaProjection exists only from API 21, so older devices lose the draw button and never
        // reach startIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) context.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }else{
            btn_draw.setVisibility(View.GONE);
        }
        // The reader is static, so the first screen fixes its size for the process. When
        // MyApplication.width or height is below 1, it falls back to 300dp by 400dp in RGBA_8888.
        if(mImageReader==null){
            mImageReader = ImageReader.newInstance(MyApplication.width < 1 ? Utils.dip2px(context, 300) : MyApplication.width, MyApplication.height < 1 ? Utils.dip2px(context, 400) : MyApplication.height, PixelFormat.RGBA_8888, 2);
        }
        // Only non-default styles show the inline share row. Platform code 1 controls both WeChat
        // icons, 2 controls QQ and 3 controls Weibo.
        if(style.equals("default")){
            ll_share.setVisibility(View.GONE);
        }else{
            ll_share.setVisibility(View.VISIBLE);
            image_wechatmoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
            image_wechat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
            image_qq.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
            image_sinaweobo.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void radioPlay() {
        super.radioPlay();
        if(webJsAssist!=null){
            webJsAssist.readArticle();
        }
    }

    @Override
    public void baseShare() {
        if (detailBean == null) {
            ToastUtils.showToast(context, "无网络");
            return;
        }
        shareDialog = new ShareDialog(context, false, ((NewsDetailBean) detailBean).title, detailBean.summary,
                JsonUtils.checkStringIsNull(detailBean.shareThumbnail) ? detailBean.shareThumbnail : detailBean.articleCover,
                detailBean.href);
        // Dialog menu actions come back through onItemClickListener, which handles reload and
        // favourite, and through onTextSizeChangeListener, which re-renders the HTML.
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.onTextSizeChangeListener = onTextSizeChangeListener;
        shareDialog.IsFavourited = ((NewsDetailBean)detailBean).isFavourite;
        shareDialog.docFrom = detailBean.articleFrom;
        shareDialog.isNeedReresh = true;
        shareDialog.poster = detailBean.extraImage;
        shareDialog.globalId = this.detailBean.getGlobalId();
        shareDialog.show();
    }

    @Override
    public void jumpPublish() {
        // Reads detailBean without a null check, so it expects an article to be loaded.
        if (detailBean.publisher != null) {
            detailBean.redirectPublisher(context);
        }
    }

    private void initListener() {
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only publisher types 2000 and 2001 drive showReportListener. Scrolling past
                // 300px sends 1 and scrolling back sends 0, on every scroll event.
                if (detailBean != null && detailBean.publisher!=null&&(detailBean.publisher.publisherType == 2001||detailBean.publisher.publisherType == 2000)) {
                    if (scrollY > 300) {
                        showReportListener.showReport(1);
                    } else {
                        showReportListener.showReport(0);
                    }
                }
            }
        });
        barlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // 0 means fully expanded, 1 fully collapsed and 2 in between. It starts at 3 so
                // the first callback always applies one of the two icon sets.
                private int mCurrentState = 3;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scrim fades in with the collapse. Example: offset -150 with a scroll
                    // range of 300 gives alpha 0.5, half-opaque white.
                    float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                    collapsing_toolbar_layout.setContentScrimColor(Utils.changeAlpha(Color.WHITE, alpha));
                    // White icons over the cover when expanded, dark icons once collapsed. Icons
                    // are only swapped when the state changes.
                    if (verticalOffset == 0) {
                        if (mCurrentState != 0) {
                            mToolbar.setNavigationIcon(getMipMapID("btn_back_white"));

                            radio_play.setImageResource(getMipMapID("radio_play_white"));
                            share_btn.setImageResource(getMipMapID("btn_back_more"));
                        }
                        mCurrentState = 0;
                    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        if (mCurrentState != 1) {
                            mToolbar.setNavigationIcon(getMipMapID("icon_detail_back"));
                            radio_play.setImageResource(getMipMapID("radio_play"));
                            share_btn.setImageResource(getMipMapID("icon_more"));
                        }
                        mCurrentState = 1;
                    } else {
                        mCurrentState = 2;
                    }
                }
            });
        // JavaScript must be on for the loadFinish call in onPageFinished and for the WebJsAssist
        // bridge.
        news_webview.getSettings().setJavaScriptEnabled(true);
        //提高渲染优先级
        news_webview.getSettings().setRenderPriority(WebSettings.RenderPriority. HIGH);
        news_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时拒绝加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!TextUtils.isEmpty(url) && url.startsWith("http://jsbc-unimp")) {
                    if (MyApplication.userInfoBean != null) {
                        ToastUtils.showToast(context, "正在打开小程序");
                    }

                    Configs.downloadUniMp(context, url, true);
                } else {
                    context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", url));
                }
                // Returning true stops the article web view from navigating itself, so the article
                // page stays loaded.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // A finished page hides the loader and reveals the lower area.
                loading_bar.setVisibility(View.GONE);
                animationDrawable.stop();
                other_layout.setVisibility(View.VISIBLE);
                view.loadUrl("javascript:loadFinish()"); //通知页面加载完成
                // Message 200 arrives 200ms later and records the web view size after layout has
                // settled.
                ownHandler.sendEmptyMessageDelayed(200,200);
                super.onPageFinished(view, url);
            }

        });
        news_webview.setWebChromeClient(new VideoEnabledWebChromeClient(context, content_layout, null, null, news_webview) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                System.out.println("onProgressChanged:" + progress);
                // Runs on every progress update from 10% on: the web view wraps its content and
                // the loading bar is hidden, usually before onPageFinished.
                if (progress >= 10) {
                    reserWebViewSize(false);
                    loading_bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        //注册供JS调用的接口
        webJsAssist = new WebJsAssist(context, news_webview);
        // The page reaches webJsAssist under the ConstData.WEB_JS name. radioPlay and the detail
        // callback use the same object.
        news_webview.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        news_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a long press on an image opens a dialog, and any open one is dismissed
                // first so just one exists.
                WebView.HitTestResult result = news_webview.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    if(longClickDialog !=null)
                        longClickDialog.dismiss();
                    longClickDialog = new WebLongClickDialog(context, result.getExtra());
                    longClickDialog.isShowBigPic = true;
                    longClickDialog.show();
                }
                // Returning false leaves the long press unconsumed for the web view's own
                // handling.
                return false;
            }
        });
        ll_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like needs a network connection and an article not already liked (isLiked 1).
                // Otherwise a toast is shown and no request is sent.
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    ToastUtils.showToast(context, "无网络");
                    return;
                }
                if(detailBean != null && detailBean.isLiked == 1){
                    ToastUtils.showToast(context, Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });
        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no article yet, a blank bean is stored and the dialog is not opened.
                // allowComment 0 also blocks replying.
                if (detailBean == null) {
                    detailBean = new NewsDetailBean();
                    ToastUtils.showToast(context, "无网络");
                    return;
                }
                if (detailBean.allowComment==0) {
                    ToastUtils.showToast(context, "当前内容不支持评论");
                    return;
                }

                // Configs.isLoginProxy is called with request code 10000, and the reply dialog
                // opens only when it returns true.
                if (Configs.isLoginProxy(context, 10000, null))
                    showReplyDialog();
            }
        });

        // When the soft keyboard closes, both the reply dialog and the comment adapter's dialog
        // are dismissed.
        keyboardWatcher=   KeyboardWatcher.get().init(context,context.getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean isShow, int Height) {
                if (!isShow) {
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                    if(commentAdpater!=null){
                        commentAdpater.disMissDialog();
                    }
                }
            }
        });
        btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before capture so it does not appear in the screenshot.
                Utils.hideSoftKeyboard(context);
                tuya();
            }
        });
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the reply button. Opening the full comment list also requires
                // comments to be allowed.
                if (detailBean == null) {
                    detailBean = new NewsDetailBean();
                    ToastUtils.showToast(context, "无网络");
                    return;
                }
                if (detailBean.allowComment==0) {
                    ToastUtils.showToast(context, "当前内容不支持评论");
                    return;
                }
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId", globalId));
                Utils.redirectTransition(context);
            }
        });
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login first, then network. isFavourite 0 sends a collect request; any other
                // value removes the favourite.
                if(Configs.isLoginProxy(context,10000,null)){
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context, "无网络");
                        return;
                    }
                    // No return follows here, so the toggle below runs on the blank bean.
                    if (detailBean == null) {
                        detailBean = new NewsDetailBean();
                        ToastUtils.showToast(context, "无网络");
                    }
                    if (((NewsDetailBean) detailBean).isFavourite == 0) {

                        collect();
                    } else {

                        cancalCollect();
                    }
                }
            }
        });
        morereply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike allreply_btn, this link opens the comment list without checking
                // allowComment.
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId", globalId));
                Utils.redirectTransition(context);
            }
        });

        radio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webJsAssist!=null){
                    webJsAssist.readArticle();
                }
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseShare();
            }
        });
        // Sends platform 1 for Moments, 0 for WeChat, 2 for QQ and 3 for Weibo to
        // shareWithoutDialog.
        image_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithoutDialog(detailBean, 1);
            }
        });

        image_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithoutDialog(detailBean, 0);
            }
        });

        image_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithoutDialog(detailBean, 2);
            }
        });

        image_sinaweobo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithoutDialog(detailBean, 3);
            }
        });
    }

    @Override
    public WebView getWebView() {
        return null;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private void tuya() {
        // Delegates to the inherited onClickTuYa.
        onClickTuYa();
    }

    @Override
    public void gotoTuta() {
        // Disabling the button blocks repeated captures until message 0 re-enables it or onResume
        // does.
        btn_draw.setEnabled(false);
        startIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1000 is the permission result handled here. A denial, or an empty result
        // array, shows the no-permission notice; a grant starts capture.
        if (requestCode == 1000) {
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermessionUtils.showNoPermission(context);
            }
            else {
                btn_draw.setEnabled(false);
                startIntent();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables drawing whenever the screen returns, for example from the consent screen or
        // from TuYaActivity.
        btn_draw.setEnabled(true);
    }

    /**
     * Created lazily in startShot from the consent stored in MyApplication, and stopped in
     * onDestroy.
     */
    private MediaProjection mMediaProjection = null;
    private static final int REQUEST_MEDIA_PROJECTION = 1;
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Static and created only when null, so all instances share one reader and its surface.
     */
    private static ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay = null;
    /**
     * Capture goes through three stages. With no stored consent, it launches the system consent
     * screen; onActivityResult stores the result and calls back here. With consent but no bound
     * service, it binds ScreenShotService and onServiceConnected continues. Otherwise it captures
     * at once.
     */
    private void startIntent() {
        if (MyApplication.intent == null || MyApplication.result == 0) {
            context.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
            Utils.redirectTransition(context);
        }
        else {
            if (screenShotService == null) {
                isBind = context.bindService(new Intent(context, ScreenShotService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            }
            else {
                screenShotService.startShot();
                startShot();
            }
        }
    }

    ScreenShotService screenShotService;
    /**
     * Result of bindService. onDestroy unbinds only when it is true.
     */
    private boolean isBind;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a ScreenShotService.LocalBinder is accepted. Any other binder leaves
            // screenShotService null and no capture starts.
            if (service instanceof ScreenShotService.LocalBinder) {
                screenShotService = ((ScreenShotService.LocalBinder) service).getService();
                screenShotService.startShot();
                startShot();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void startShot() {
        if (mMediaProjection == null) {
            // Consent data is read from MyApplication, where onActivityResult stored it.
            mMediaProjection = mMediaProjectionManager.getMediaProjection(MyApplication.result, MyApplication.intent);
        }
        // Releasing the previous display means repeated captures keep only one mirror writing into
        // the shared reader.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        // The mirror uses MyApplication.width and height directly, without the fallback sizes used
        // when the reader was built.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                MyApplication.width, MyApplication.height, MyApplication.screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
        // The 300ms delay gives the virtual display time to deliver a frame before message 0 reads
        // it.
        ownHandler.sendEmptyMessageDelayed(0, 300);
    }


    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int resId) {
            // Item 25 reloads the article: scroll to top, rerun initData and close the dialog.
            // Other items need login, close the dialog, and item 26 toggles the favourite.
            if (resId == 25) {
                scrollview.scrollTo(0, 0);
                initData();
                shareDialog.dismiss();
            } else if (Configs.isLoginProxy(context, 10000, null)) {
                if (shareDialog != null)
                    shareDialog.dismiss();
                if (resId == 26) {
                    if (((NewsDetailBean) detailBean).isFavourite == 0) {
                        collect();
                    } else {
                        cancalCollect();
                    }
                }
            }
        }
    };

    private TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener = new TextSizeSetDialog.OnTextSizeChangeListener() {
        @Override
        public void onTextSizeChange(String text) {
            // The web view first drops to half the screen height so a smaller font can shrink the
            // page. Progress above 10% then restores WRAP_CONTENT.
            news_webview.scrollTo(0, 0);
            reserWebViewSize(true);
            // Maps the dialog labels, from extra large through large and standard to small, to
            // levels 3, 2, 1 and 0. An unknown label reloads nothing.
            switch (text) {
                case "特大":
                    loadContent(3);
                    break;
                case "大":
                    loadContent(2);
                    break;
                case "标准":
                    loadContent(1);
                    break;
                case "小":
                    loadContent(0);
                    break;
            }
        }
    };

    private void collect() {
        // Sends a collect request of type 0. The server message is toasted for every result; the
        // flag and icon change only on code 200.
        HomBiz.getInstance().collection(context, globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean response) {
                ToastUtils.toast(context, message);
                if (code == 200) {
                    ((NewsDetailBean) detailBean).isFavourite = 1;
                    btn_collect.setImageResource(getMipMapID("icon_collect_on"));
                }
            }
        });
    }

    private void cancalCollect() {
        globalIds.clear();
        globalIds.add(globalId);
        // Removes the favourite through MeBiz.deleteRecord with record type 3 and the single-id
        // list.
        MeBiz.getInstance().deleteRecord(context, 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean response) {
                ToastUtils.toast(context, message);
                if (code == 200) {
                    ((NewsDetailBean) detailBean).isFavourite = 0;
                    btn_collect.setImageResource(getMipMapID("icon_collect_off"));
                }
            }
        });
    }

    private void showReplyDialog() {
        // After a reply finishes, the full comment list opens and the inline comments are fetched
        // again.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId", globalId));
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    private void prise() {
        // Example: likeCount 12 becomes the label "13赞" after a successful like. The server
        // message is toasted for any code.
        HomBiz.getInstance().prise(context, globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean response) {
                ToastUtils.showToast(context, message);
                if (code == 200) {
                    // The label shows likeCount + 1. Only the liked flag of detailBean is updated.
                    detailBean.isLiked = 1;
                    tv_prise.setText(detailBean.likeCount + 1 + "赞");
                    tv_prise.setTextColor(context.getResources().getColor(getColorID("white")));
                    image_prise.setImageResource(getMipMapID("icon_likeon"));
                    ll_prise.setBackgroundResource(getDrawableID("prise_bg"));
                }
            }
        });
    }

    /**
     * true sets half the screen height, for example 960px on a 1920px screen. false sets
     * WRAP_CONTENT.
     */
    private void reserWebViewSize(boolean halfHeight) {
        ViewGroup.LayoutParams params = news_webview.getLayoutParams();

        if (halfHeight) {
            params.height = MyApplication.height / 2;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        news_webview.setLayoutParams(params);
    }

    private void initData() {
        // The offline placeholder appears only when there is no network and no cached copy. With a
        // cached copy, loading goes ahead offline.
        if(NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE&&!Urls.articleCacheMap.containsKey(globalId)) {
            View emptyView = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            View topView = LayoutInflater.from(context).inflate(Res.getLayoutID("image_back"), null);
            ImageView imageView = (ImageView) topView.findViewById(Res.getWidgetID("imageback"));
            LinearLayout ll_no_net = (LinearLayout) emptyView.findViewById(Res.getWidgetID("ll_no_net"));
            // The reload button lives in ll_empty_view. It checks the network again before
            // retrying through checkVersion.
            TextView reload = (TextView) ll_empty_view.findViewById(Res.getWidgetID("tv_reload"));
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context, "无网络");
                        return;
                    }
                    checkVersion();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.onBackPressed();
                }
            });
            ll_empty_view.setVisibility(View.VISIBLE);
        }else{
            checkVersion();
        }
    }

    public void checkVersion(){
        // With no server map loaded yet, the app version config is fetched first. getData then
        // runs for any result code.
        if (Urls.serverMap == null || Urls.serverMap.size() == 0) {
            HomBiz.getInstance().appServion(context, new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int code, String message, AppVersionBean bean) {
                    getData();
                }
            });
        } else {
            getData();
        }
    }

    private void getData(){
        loading_bar.setVisibility(View.VISIBLE);
        animationDrawable.start();
        ll_empty_view.setVisibility(View.GONE);
        // A cached article renders at once from a partial copy (content, title, source, time,
        // publisher and thumbnail). The network request below still runs.
        if(Urls.articleCacheMap.containsKey(globalId)){
            ArticleDetailsBean bean=(ArticleDetailsBean)Urls.articleCacheMap.get(globalId);
            detailBean = new NewsDetailBean();
            detailBean.htmlContent = bean.htmlContent;
            ((NewsDetailBean) detailBean).title = bean.title;
            detailBean.articleFrom = bean.articleFrom;
            ((NewsDetailBean) detailBean).publishTime = bean.publishTime;
            detailBean.publisher = bean.publisher;
            detailBean.shareThumbnail=bean.shareThumbnail;
            tv_title.setText(Html.fromHtml(bean.title.replace("\n", "<br>")));
            TextFontUtils.setFonts(context, tv_title);
            getPublisher(detailBean);
            loadinghml();
        }
        NewsBiz.getInstance().obtainNewsDetail(context, globalId, new OnHttpRequestListener<NewsDetailBean>() {
            @Override
            public void onResult(int code, String message, NewsDetailBean response) {
                // The header is hidden first; setTopImage shows it again only after a cover image
                // loads.
                barlayout.setVisibility(View.GONE);
                // A null response gets a toast and the loader is hidden. The code below still
                // runs: setTopImage(null) hides the header and loadinghml renders whatever
                // detailBean already holds.
                if (response == null) {
                    ToastUtils.showToast(context, TextUtils.isEmpty(message) ? "加载失败" : message);
                    loading_bar.setVisibility(View.GONE);
                }
                // Code 400 shows the message and leaves the screen after 2 seconds, skipping the
                // refresh.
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

                // The response replaces detailBean only while online. Offline, the cached copy
                // stays in place even when a response arrived.
                if (NetTools.getInstance().getNetworkState(context) != NetTools.NET_NONE)
                detailBean = response;
                setTopImage(response);
                loadinghml();
                // Comments are fetched only when the response allows them (allowComment 1).
                if(response!=null&&response.allowComment==1)
                {
                    getComment();
                }

                if(response!=null){
                    tv_title.setText(Html.fromHtml(response.title.replace("\n", "<br>")));
                    TextFontUtils.setFonts(context, tv_title);
                    //判断阅读数是否显示 0不显示 1 显示
                    if(AppSettingConfig.isShowReadCount==1){
                        tv_read_count.setVisibility(View.VISIBLE);
                        // Example: viewCount 250 shows "250阅读".
                        tv_read_count.setText(String.valueOf(response.viewCount+"阅读"));
                    }
                    // Gives the JS bridge the thumbnail and publisher it uses for read-aloud.
                    webJsAssist.readNewsBgImg =  response.shareThumbnail;
                    webJsAssist.publisher = response.publisher;

                    // The like count comes from detailBean, which offline may still be the cached
                    // copy.
                    tv_prise.setText(detailBean.likeCount + " 赞");
                    // The reply badge appears only for a positive count; zero leaves it in its
                    // existing state.
                    if (response.commentCount != 0 && response.commentCount > 0){
                        replynum_tv.setText("" + response.commentCount);
                        replynum_tv.setVisibility(View.VISIBLE);
                    }
                    if (response.isFavourite == 0) {
                        btn_collect.setImageResource(getMipMapID("icon_collect_off"));
                    } else {
                        btn_collect.setImageResource(getMipMapID("icon_collect_on"));
                    }
                    if (response.allowLike==0) {
                        ll_prise.setVisibility(View.GONE);
                    } else {
                        ll_prise.setVisibility(View.VISIBLE);
                    }

                    // isLiked 0 shows the gray outline style; any other value shows the filled
                    // style also set by prise.
                    if (response.isLiked == 0) {
                        tv_prise.setTextColor(context.getResources().getColor(getColorID("prise_gray")));
                        image_prise.setImageResource(getMipMapID("icon_like_off"));
                        ll_prise.setBackgroundResource(getDrawableID("no_prise_bg"));
                    } else {
                        tv_prise.setTextColor(context.getResources().getColor(getColorID("white")));
                        image_prise.setImageResource(getMipMapID("icon_likeon"));
                        ll_prise.setBackgroundResource(getDrawableID("prise_bg"));
                    }
                    // The section and its title are shown only for a non-empty list, with a new
                    // vertical adapter each time.
                    if(response.recommendArticles!=null&&response.recommendArticles.size()>0){
                        recomment_topline.setVisibility(View.VISIBLE);
                        ll_recomment_title.setVisibility(View.VISIBLE);
                        list_recommend.setVisibility(View.VISIBLE);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        list_recommend.setLayoutManager(layoutManager);
                        newsAdapter=new CountyThawNewDetailRecommdAdapter(context);
                        newsAdapter.list = (ArrayList) response.recommendArticles;
                        list_recommend.setAdapter(newsAdapter);
                    }

                    // Only the first ad is shown.
                    if (response.ads != null && response.ads.size() > 0) {
                        spread_img.setVisibility(View.VISIBLE);
                        ll_spread.setVisibility(View.VISIBLE);
                        NewsListBean recommendArticlesBean = response.ads.get(0);
                        spread_title_tv.setText(recommendArticlesBean.title);
                        if (recommendArticlesBean.thumbnailsJson != null && recommendArticlesBean.thumbnailsJson.size() > 0) {
                            ViewGroup.LayoutParams layoutParams = spread_img.getLayoutParams();
                            // Example: width 1080 minus 20dp (60px at density 3) gives 1020, and
                            // 1020 / 3.75 gives a banner height of 272.
                            layoutParams.width = MyApplication.width - Utils.dip2px(context, 20);
                            layoutParams.height = (int) (layoutParams.width / 3.75);
                            spread_img.setLayoutParams(layoutParams);
                            String imageUrl = recommendArticlesBean.thumbnailsJson.get(0);

                            // corner 0 means square corners with a 2-second fade.
                            if (AppSettingConfig.corner == 0) {
                                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                                        .setRoundingParams(RoundingParams.fromCornersRadius(0))
                                        .setFadeDuration(2 * 1000)
                                        .build();
                                spread_img.setHierarchy(hierarchy);
                            }
                            // GIFs need a controller with auto-play; other images load by URI.
                            if (imageUrl.endsWith(".gif")) {
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(imageUrl)).setAutoPlayAnimations(true).build();
                                spread_img.setController(controller);
                            } else
                                spread_img.setImageURI(Uri.parse(imageUrl));
                        }
                        if (!TextUtils.isEmpty(recommendArticlesBean.footer))
                            type_tv.setText(recommendArticlesBean.footer);
                        spread_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the banner routes through the ad bean's own Route
                                // method.
                                recommendArticlesBean.Route(context, recommendArticlesBean);
                            }
                        });
                    }

                    //发布者（或某某某）
                    getPublisher(response);

                    // An empty tag string hides the tag area.
                    if(!TextUtils.isEmpty(response.tag)){
                        tagSearch(response);
                    }else{
                        keyword_flowlayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Types 2000 and 2001 get the publisher row and notify getPublishInforMationListener; other
     * types and a null publisher get the source-and-time line. Type 2002 also adds the column
     * card.
     */
    public void getPublisher(NewsDetailBean response) {
        if (response.publisher != null) {
            if (response.publisher.publisherType == 2001||response.publisher.publisherType == 2000) {
                if(getPublishInforMationListener!=null)
                {
                    getPublishInforMationListener.getPublish(response.publisher,response.publishTime);
                }
                publisher(response);
            } else {
                noPublisher(response);
            }
            if (response.publisher.publisherType == 2002) {
                columnInformation(response);
            }
        } else {
            noPublisher(response);
        }
    }

    public void setTopImage(NewsDetailBean response) {
        // The cover is loaded only when JsonUtils.checkStringIsNull accepts articleCover.
        if(newsUtil==null) newsUtil = new NewsUtil();
        if(response!=null&&JsonUtils.checkStringIsNull(response.articleCover))
         ImageLoader.getInstance().displayImage(response.articleCover, news_img, MyApplication.initDisplayImageOptions(context),
                new ImageLoadingListenerAdapter() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            ViewGroup.LayoutParams layoutParams = barlayout.getLayoutParams();
                            // Sets the header to a 750:420 ratio of screen width. Example: 1080 *
                            // 420 / 750 = 604.
                            layoutParams.height = MyApplication.width * 420 / 750;
                            barlayout.setLayoutParams(layoutParams);
                        }
                      // Runs even when the bitmap is null. The header stays hidden when the
                      // context is the main activity, and onHiddenTopBarListener is told only when
                      // it ends up visible.
                      barlayout.setVisibility(InstanceOfUtils.isInstanceOfMain(context) ? View.GONE : View.VISIBLE);
                      if (barlayout.getVisibility()==View.VISIBLE&&onHiddenTopBarListener!=null)
                          onHiddenTopBarListener.onHideTorbar();
                    }
                });
        else {
            // Without a cover there is nothing behind the toolbar, so the dark icons are set and
            // showLineListener is told.
            mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
            share_btn.setImageResource(Res.getMipMapID("icon_more"));

            barlayout.setVisibility(View.GONE);
            if(showLineListener!=null)
                showLineListener.showLine();
        }
    }

    public void loadinghml() {
        // The stored "textprogress" value defaults to 33. The ranges map below 16 to level 0, 16
        // to 49 to 1, 50 to 87 to 2 and 88 or more to 3, so the default gives level 1.
        int loading_state = Utils.obtainIntData(context, "textprogress", 33);
        if (loading_state < 16) {
            loadContent(0);
        } else if (loading_state >= 16 && loading_state < 50) {
            loadContent(1);
        } else if (loading_state >= 50 && loading_state < 88) {
            loadContent(2);
        } else {
            loadContent(3);
        }
    }

    public void columnInformation(final NewsDetailBean response) {
        rl_column.setVisibility(View.VISIBLE);
        // The listener only logs the final image size and bitmap; the avatar itself is shown by
        // the controller.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(response.publisher.photo))
                .setControllerListener(new ControllerListenerAdapter() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        Bitmap bitmap = null;
                        if (imageInfo instanceof CloseableStaticBitmap) {
                            CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) imageInfo;
                            bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                        }
                        System.out.println("****onFinalImageSet:" + imageInfo.getWidth() + "*" + imageInfo.getHeight() + " bitmap:" + bitmap);
                    }
                })
                .build();
        image_column.setController(controller);
        tv_column_title.setText(response.publisher.title);
        tv_column_sub.setText(response.publisher.summary);
        rl_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the column needs a network connection and passes the publisher's
                // globalId to SpecialColumnActivity.
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    ToastUtils.toast(context, "无网络");
                    return;
                }
                context.startActivity(new Intent(context, SpecialColumnActivity.class).putExtra("id", response.publisher.globalId));
            }
        });
    }

    public void noPublisher(NewsDetailBean response) {
        // The publish time comes from detailBean, not from the response argument, so the line uses
        // whatever detailBean holds when this runs.
        showTopLogo();
        tv_form_and_time.setVisibility(View.VISIBLE);
        tv_form_and_time.setText(response.articleFrom + " " + Utils.changeTimestamp2Date(String.valueOf(((NewsDetailBean) detailBean).publishTime), "yyyy/MM/dd HH:mm"));

    }

    public void publisher(final NewsDetailBean response) {
        rl_publisher.setVisibility(View.VISIBLE);
        report_name.setText(response.publisher.title);
        report_time.setText(Utils.changeTimestamp2Date(String.valueOf(response.publishTime), "yyyy/MM/dd HH:mm"));
        // Glide shows person_default when the publisher photo fails to load.
        Glide.with(context).load(response.publisher.photo).error(getMipMapID("person_default")).into(reporter_image);
        //未订阅
        if (response.publisher.isSubscribe == 0) {
            focusState(0);
        } else {
            focusState(1);
        }
        // Each tap reads isSubscribe again, so after a successful request the next tap sends the
        // opposite request.
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Configs.isLoginProxy(context,10000,null)){
                    //未订阅
                    if (response.publisher.isSubscribe == 0) {
                        reporterCollection(response);
                    } else {
                        reporterCancelCollection(response);
                    }
                }
            }
        });
        rl_publisher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                response.redirectPublisher(context);
            }
        });
    }
    /**
     * 0 draws the unfollowed style (white fill, 1px red stroke); 1 fills with the tab color. Type
     * 2000 publishers get subscribe labels, others follow labels. The label check reads
     * detailBean.publisher, which must be set.
     */
    public void focusState(int state) {
        if (state == 0) {
            tv_focus.setTextColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
            tv_focus.setBackgroundResource(getDrawableID("report_followed"));
            //订阅号
            if (detailBean.publisher.publisherType == 2000) {
                tv_focus.setText("订阅");
            } else {
                tv_focus.setText("关注");
            }
            // The cast needs the report_followed drawable to be a shape, which inflates as a
            // GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) tv_focus.getBackground();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(1,AppSettingConfig.getsTabJSONTextColor("#F54343"));
        } else {
            tv_focus.setTextColor(Color.WHITE);
            tv_focus.setBackgroundResource(getDrawableID("report_followe"));
            //订阅号
            if (detailBean.publisher.publisherType == 2000) {
                tv_focus.setText("已订阅");
            } else {
                tv_focus.setText("已关注");
            }
            GradientDrawable gradientDrawable = (GradientDrawable) tv_focus.getBackground();
            gradientDrawable.setColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
        }
    }

    public void reporterCollection(final NewsDetailBean response) {
        // On code 200 the publisher is marked subscribed and the button is redrawn. Any other code
        // only toasts the message.
        HomBiz.getInstance().reporterCollection(context, response.publisher.publisherId,response.publisher.publisherType, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean bean) {
                if (code == 200) {
                    response.publisher.isSubscribe = 1;
                    focusState(1);
                } else {
                    ToastUtils.toast(context, message);
                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void reporterCancelCollection(final NewsDetailBean response) {
        // Mirrors reporterCollection: code 200 marks the publisher unsubscribed and redraws; other
        // codes toast.
        HomBiz.getInstance().reporterCancelCollection(context, response.publisher.publisherId, response.publisher.publisherType, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean bean) {
                if (code == 200) {
                    response.publisher.isSubscribe = 0;
                    focusState(0);

                } else {
                    ToastUtils.toast(context, message);
                }
            }
        });
    }

    public void tagSearch(NewsDetailBean response) {
        final String[] tags = response.tag.split(",");
        List<String> list;
        // At most nine tags are kept. Example: "a,b,...,l" with 12 entries keeps the first 9.
        if(tags!=null&&tags.length>9){
            list = Arrays.asList(tags);
            list = list.subList(0,9);
        }else{
            list = Arrays.asList(tags);
        }
        TagAdapter<String> tAdapter =   new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String mData) {
                // Each tag view is inflated into keyword_flowlayout without attaching, and a tap
                // is passed to the inherited tagSearchClick.
                View convertView = LayoutInflater.from(context).inflate(R.layout.item_keyword,keyword_flowlayout, false);
                TextView tv = (TextView) convertView.findViewById(getWidgetID("tv_content"));
                tv.setText(mData);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagSearchClick(mData);
                    }
                });
                return convertView;
            }
        };
        keyword_flowlayout.setMaxSelectCount(9);
        keyword_flowlayout.setAdapter(tAdapter);
    }

    private void getComment() {
        Utils.obtainData(context, "token", "");
        // Fetches the first page of comments. A null or empty list leaves the comment section in
        // its existing state.
        HomBiz.getInstance().commentList(context, globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String message, ArrayList<CommentBean> list) {
                if (list != null && list.size() > 0) {
                    commentAdpater=new CommentAdpater(context);
                    commentAdpater.globalId = globalId;
                    commentAdpater.list = list;
                    commentAdpater.detailBean = detailBean;
                    list_comment.setAdapter(commentAdpater);
                    // The "more comments" link shows only when more than three comments came back.
                    if (list.size() > 3) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns before super is called. An OK result for
        // REQUEST_MEDIA_PROJECTION is stored in MyApplication and capture continues through
        // startIntent.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            MyApplication.result = resultCode;
            MyApplication.intent = data;
            startIntent();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadContent(int text) {
        // Does nothing when detailBean is null. Otherwise detailBean.getContent builds the HTML
        // with the chosen size level and loads it with an empty base URL.
        String html="";
        if(detailBean!=null) {
            html = detailBean.getContent(context, "", ((NewsDetailBean) detailBean).title, text, detailBean.htmlContent, detailBean.publisher, Utils.changeTimestamp2Date(String.valueOf(((NewsDetailBean) detailBean).publishTime), "yyyy/MM/dd HH:mm"), detailBean.articleFrom);
            news_webview.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        }

    }


    @Override
    public void onDestroy() {
        if (news_webview != null) {
            // Content height and scroll offset are read before destroy, while the web view still
            // reports them.
            articleLength = news_webview.getContentHeight();
            readLength= news_webview.getScrollY();
            end_time = System.currentTimeMillis();
            news_webview.destroy();
        }
        if (ownHandler != null) {
            // Pending messages 0 and 200 would otherwise run against destroyed views. The static
            // field is cleared only if it still points to this screen's handler.
            ownHandler.removeCallbacksAndMessages(null);
            if (handler == ownHandler) {
                handler = null;
            }
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        // Unbinds once, then nulls the connection so the check fails on any later call.
        if (serviceConnection != null && isBind) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        long millis = end_time - start_time;
        // Whole seconds of reading time. Example: 95,400ms gives 95.
        long second = millis / 1000;
        // The behaviour report carries the article id, the seconds read, the content height and
        // how far the reader scrolled.
        BehaviourUtil.collectBehaviour(context, globalId, 10, second, "", 2,articleLength,readLength, 0);
        super.onDestroy();
    }
    @Override
    public void onCreate() {
    }
    public long start_time;
    public long end_time;

    /**
     * Filled by message 200 after each page finish; both stay 0 until then.
     */
    private int webW;
    private int webH;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restores the height last measured by message 200, which is 0 if the page has not
        // finished loading yet.
        ViewGroup.LayoutParams layoutParams = news_webview.getLayoutParams();
        layoutParams.height = webH;
        news_webview.setLayoutParams(layoutParams);
        super.onConfigurationChanged(newConfig);
    }

}
