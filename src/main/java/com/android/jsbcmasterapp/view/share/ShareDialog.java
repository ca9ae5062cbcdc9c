/*
 * Shows a bottom-sheet dialog that lists share targets and page actions, then carries out the one
 * the user taps. Callers set public fields or use the chained setters before show(). onCreate then
 * copies data from newsDetail and removes entries according to the filter lists, the flags, the
 * HomBiz.sharePlatform set and the locale. It splits what remains into a top row (index below 25)
 * and a lower feature row. A tap reaches sharePlatformSelect, which hands off to ShareUtils, a
 * WeChat mini-program request, a poster builder found by reflection, system intents or other
 * dialogs. Platform callbacks post codes to a Handler, which releases the bitmap and reports to
 * onShareListener.
 */
package com.android.jsbcmasterapp.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.locale.LocaleConfigs;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.VojsRecPlblisherItemBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.android.jsbcmasterapp.utils.ShareConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ShortCutUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.ReportDialog;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvenia.share.JSBCPlatformActionListener;
import com.torvenia.share.JSBCSharePlatform;
import com.torvenia.share.platforms.JSBCPlatForm;
import com.jstv.mystat.JStatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseDialog;

public class ShareDialog extends SkinBaseDialog implements View.OnClickListener, SharePlatformSelectListener {
    /**
     * Platform names passed to the share library; the callbacks and the behaviour mapping compare
     * them with platform.getName().
     */
    public static final String SHARE_WECHAT = "Wechat";
    public static final String SHARE_WECHATMOMENTS = "WechatMoments";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_X = "X";
    public static final String SHARE_SINA = "SinaWeibo";
    public boolean showOtherlayout = true;
    public boolean showOtherlayoutHaibao = false;
    public boolean showOtherCopyLink = false;
    /**
     * When non-empty, entry 0 sends a mini-program card with this path instead of a normal WeChat
     * share.
     */
    public String mpPath;
    /**
     * When non-empty, replaces shareUrl as the link given to the poster builder in entry 4.
     */
    public String mpPathImage;
    public String shareUrl;
    public String title;
    public String subTitle;
    public String content;
    public String shareImgUrl;
    public Uri imageUri;
    /**
     * Bitmap handed to ShareUtils. Handler message 0 recycles it and sets it to null, so it is
     * gone after a completed share.
     */
    public Bitmap bitmap;
    public String webUrl;
    public int postId;
    public List<VojsRecPlblisherItemBean> recPublishers;
    public boolean flag_screen = false;
    private boolean isDownloadSharePic;
    /**
     * Platform indexes to hide. They are read only while onCreate builds the lists, so additions
     * after the first show change nothing on screen.
     */
    public List<Integer> filterPlatformList = new ArrayList<>();
    public int[] filterPlatform;
    /**
     * Parallel lists: the same position holds one entry's icon name, label and numeric index
     * string. Every removal must hit all three at that position to keep them aligned.
     */
    private final List<String> iconRes = new ArrayList<>();
    private final List<String> textRes = new ArrayList<>();
    private final List<String> indexRes = new ArrayList<>();
    /**
     * Top-row and lower-row splits rebuilt by addListData; the adapters are given these same list
     * objects.
     */
    private final List<String> iconUpRes = new ArrayList<>();
    private final List<String> textUpRes = new ArrayList<>();
    private final List<String> indexUpRes = new ArrayList<>();
    private final List<String> iconDownRes = new ArrayList<>();
    private final List<String> textDownRes = new ArrayList<>();
    private final List<String> indexDownRes = new ArrayList<>();
    private RecyclerView sahreplatform_listview;
    private RecyclerView featureplatform_listview;
    SharePlatfromAdapter adapter;
    SharePlatfromAdapter featureAdapter;
    private Activity activity;
    private String screen_id;
    private String screen_title;
    private String screen_photoUrl;
    private Context mContext;
    /**
     * Passed to the poster builder. It is replaced by newsDetail's publish time when newsDetail is
     * set, and set to 0 when still null.
     */
    public Long publishDate;
    public boolean flag;
    public String docFrom;
    public String poster;
    private boolean flag_collage;
    private boolean flag_video;
    public boolean isNeedReresh;
    /**
     * When set before show, initData copies its article type, source, global id and favourite
     * state over the matching fields.
     */
    public NewsListBean newsDetail;
    public int articleType;
    public String globalId = "";
    public OnItemSelectListener onItemClickListener;
    public TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener;
    public ReportDialog reportDialog;
    /**
     * Layout flags read by initViews; they only take effect when set before the first show.
     */
    public boolean isPost = false;
    public boolean isNewComm = false;
    public boolean isMyPost = false;
    public boolean isGraffiti = false;
    public boolean isNewLive = false;
    public int share_option;
    ShareUtils shareUtils;
    public ShareUtils.OnShareListener onShareListener;
    public int isFavourite;
    public String moduleName;
    private String createActivity = "";
    public int IsFavourited;
    public String topic = "";
    /**
     * Set only by the constructor whose second argument is a boolean; forwarded to ShareUtils on
     * every platform share.
     */
    private boolean isOnlyShareImg;
    /**
     * The constructors differ only in which flags and strings they set; any not passed keep false
     * or null. Each applies the bottom dialog style and normalises the texts through
     * initShareContent.
     */
    public ShareDialog(Context ctx, String title, String content, String shareImgUrl, String shareUrl, String docFrom, String poster, boolean flag_video) {
        super(ctx, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(ctx, title, content, shareImgUrl, shareUrl);
        this.docFrom = docFrom;
        this.poster = poster;
        this.flag_video = flag_video;
    }

    public ShareDialog(Context ctx, String title, String content, String shareImgUrl, String shareUrl, boolean flag, String docFrom) {
        super(ctx, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(ctx, title, content, shareImgUrl, shareUrl);
        this.flag = flag;
        this.docFrom = docFrom;
    }

    public ShareDialog(Context ctx, String title, String content, String shareImgUrl, String shareUrl, boolean flag, boolean flag_collage, boolean flag_video) {
        super(ctx, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(ctx, title, content, shareImgUrl, shareUrl);
        this.flag = flag;
        this.flag_collage = flag_collage;
        this.flag_video = flag_video;
    }

    public ShareDialog(Context ctx, String title, String content, String shareImgUrl, String shareUrl, boolean flag, boolean flag_collage, boolean flag_video, String docFrom, String poster) {
        super(ctx, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(ctx, title, content, shareImgUrl, shareUrl);
        this.flag = flag;
        this.flag_collage = flag_collage;
        this.flag_video = flag_video;
        this.docFrom = docFrom;
        this.poster = poster;
    }

    /**
     * @param isOnlyShareImg 是否只分享图片
     */
    public ShareDialog(Context ctx, boolean isOnlyShareImg, String title, String content, String shareImgUrl, String shareUrl) {
        super(ctx, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(ctx, title, content, shareImgUrl, shareUrl);
        this.isOnlyShareImg = isOnlyShareImg;
    }

    /**
     * The title keeps the passed value with every "<br>" removed when JsonUtils.checkStringIsNull
     * accepts it; otherwise it becomes the app name. shareUrl falls back to
     * ShareUtils.DEFAULT_SHARE_URL in the same way. Content stays as passed, except that an empty
     * one under ClassPathUtils.isDLJ gets a fixed slogan.
     */
    private void initShareContent(Context ctx, String title, String content, String shareImgUrl, String shareUrl) {
        mContext = ctx;
        this.title = JsonUtils.checkStringIsNull(title) ? title.replace("<br>", "") :
                ctx.getString(R.string.app_name);
        this.content = content;
        if (TextUtils.isEmpty(content) && ClassPathUtils.isDLJ(ctx)) {
            this.content = "新广播、新视听，好听就在大蓝鲸";
        }
        this.shareImgUrl = shareImgUrl;
        this.shareUrl = JsonUtils.checkStringIsNull(shareUrl) ? shareUrl : ShareUtils.DEFAULT_SHARE_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        setContentView(Res.getLayoutID("share_dialog"));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // ShareConfig is initialised here before any share can run, since share(String) reads
        // ShareConfig.weiXinAppId. initData runs before initViews so that newsDetail's favourite
        // state reaches the adapters.
        ShareConfig.initShareConfig(mContext);
        initData();
        initViews();
        initListener();
    }


    /**
     * 系统分享图片:保存图片到本地
     */
    private void shareBySystem(){
        // Goes ahead only when the write-permission check passes; mContext must be an Activity for
        // the cast. An existing media URI for shareImgUrl is shared at once; otherwise the image
        // is downloaded first.
        if (MyApplication.checkPermession((Activity) mContext, Configs.PERMESSION_WRITE, 9044)) {
            Uri mUri = SavePicUtils.getMediaUriFromPath(mContext, shareImgUrl);
            if (mUri != null) {
                dismiss();
                ShareUtils.shareImageBySystem(mContext,title,content,mUri,shareUrl);
            } else {
                // The downloader is created on first need and kept for later calls.
                if (savePicUtils == null) {
                    savePicUtils = new SavePicUtils(mContext);
                }
                savePicUtils.downloadImage(mContext, shareImgUrl, false, new SavePicUtils.OnLoadListener() {
                    @Override
                    public void loadState(int statu, String imgUrl, Uri m_uri) {
                        // The state code is not checked, only the URI. A null URI leaves the
                        // dialog open and shares nothing. Otherwise dismiss and the share intent
                        // run through runOnUiThread.
                        if (null!=m_uri) {
                            imageUri = m_uri;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    ShareUtils.shareImageBySystem(mContext,title,content,imageUri,shareUrl);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    private void initData() {
        if (null != newsDetail) {
            this.articleType = newsDetail.articleType;
            this.docFrom = newsDetail.articleFrom;
            this.globalId = newsDetail.globalId;
            this.IsFavourited = newsDetail.isFavourite;
        }
    }

    /**
     * Returns this for chaining. Duplicates are harmless, because filtering an index that is
     * already gone does nothing.
     */
    public ShareDialog addFilterPlatform(int platformIndex) {
        this.filterPlatformList.add(platformIndex);
        return this;
    }

   /**
    * Null or empty lists are ignored; unlike the single-index form, this one does not chain.
    */
   public void addFilterPlatform(List<Integer> platformIndexs) {
       if (null!=platformIndexs&&!platformIndexs.isEmpty()){
           this.filterPlatformList.addAll(platformIndexs);
       }
    }

    /**
     * All removals must finish before addListData splits the rows. HomBiz.sharePlatform value 1
     * gates both entry 0 (WeChat) and entry 1 (moments); values 2, 3, 5 and 6 each gate their own
     * entry.
     */
    private void initViews() {
        initShrePlatform();
        if (!HomBiz.sharePlatform.contains(1)) {
            filterSharePlatform(0);
            filterSharePlatform(1);
        }
        if (!HomBiz.sharePlatform.contains(2)) {
            filterSharePlatform(2);
        }
        if (!HomBiz.sharePlatform.contains(3)) {
            filterSharePlatform(3);
        }
        if (!HomBiz.sharePlatform.contains(5)) {
            filterSharePlatform(5);
        }
        if (!HomBiz.sharePlatform.contains(6)) {
            filterSharePlatform(6);
        }
        // The Chinese locale hides system share 50; other locales keep 50 and hide 4, 30 and 26
        // instead.
        if (LocaleConfigs.isZh()) {
            //国内隐藏系统分享
            filterSharePlatform(50);
        } else {
            filterSharePlatform(4);
            filterSharePlatform(30);
            filterSharePlatform(26);
        }
        // The refresh entry 25 appears only when isNeedReresh is set.
        if(!isNeedReresh){
            filterSharePlatform(25);
        }
        // Posts always lose entry 27, and they lose 26 unless isNewComm is set. Entry 30 can
        // survive only for posts by others, and 31 only for the user's own posts. Non-posts never
        // show 31.
        if (isPost) {
            //稿件(原供稿)/帖子
            if (!isNewComm) {
                filterSharePlatform(26);
            }
                filterSharePlatform(27);
            //我的帖子
            if (isMyPost) {
                //我的投稿(原供稿)
                filterSharePlatform(30);
            } else {
                //非我的投稿(原供稿)
                filterSharePlatform(31);
            }
        } else {
            filterSharePlatform(31);
        }
        if (isNewLive) {
            //隐藏屏蔽/不感兴趣
            filterSharePlatform(26);
            //隐藏字体设置
            filterSharePlatform(27);
            //隐藏复制链接
            filterSharePlatform(29);
            filterSharePlatform(30);
        }
        // Runs after every filter above so the rows contain only surviving entries.
        addListData();
        sahreplatform_listview =findViewById(Res.getWidgetID("shareplatform_listview"));
        ViewTool.setListviewStyleHorizontal(mContext, sahreplatform_listview);
        adapter = new SharePlatfromAdapter(mContext);
        adapter.sharePlatformSelectListener = this;
        adapter.iconRes = iconUpRes;
        adapter.textRes = textUpRes;
        adapter.indexRes = indexUpRes;
        adapter.IsFavourited = IsFavourited;
        // The adapter receives the list objects themselves, so later changes to the Up lists would
        // show up in it.
        sahreplatform_listview.setAdapter(adapter);
        //涂鸦板页面隐藏分享的下面一部分数据
        if(!isGraffiti) {
            featureplatform_listview = findViewById(Res.getWidgetID("featureplatform_listview"));
            ViewTool.setListviewStyleHorizontal(mContext, featureplatform_listview);
            featureAdapter = new SharePlatfromAdapter(mContext);
            featureAdapter.sharePlatformSelectListener = this;
            featureAdapter.iconRes = iconDownRes;
            featureAdapter.textRes = textDownRes;
            featureAdapter.indexRes = indexDownRes;
            featureAdapter.IsFavourited = IsFavourited;
            featureplatform_listview.setAdapter(featureAdapter);
        }
    }

    /**
     * 初始化可用分享平台
     */
    private void initShrePlatform() {
        // The three string arrays are joined by position, so the code relies on them having the
        // same length and order.
        String[] share_platform_indexs = Res.getStringArray("share_platform_indexs");
        indexRes.addAll(Arrays.asList(share_platform_indexs));

        String[] share_platform_icons = Res.getStringArray("share_platform_icons");
        iconRes.addAll(Arrays.asList(share_platform_icons));

        String[] share_platform_texts = Res.getStringArray("share_platform_texts");
        textRes.addAll(Arrays.asList(share_platform_texts));
        //过滤不需要的
        if (null != this.filterPlatform && this.filterPlatform.length > 0) {
            for (int tempIndex : filterPlatform) {
                filterSharePlatform(tempIndex);
            }
        }
        if (!filterPlatformList.isEmpty()) {
            for (Integer tempIndex : filterPlatformList) {
                filterSharePlatform(tempIndex);
            }
        }
    }

    /**
     * indexOf finds only the first match, and an absent index is ignored. Example: with indexes
     * ["0","1","2"], filtering 1 removes position 1 from all three lists, leaving ["0","2"].
     */
    private void filterSharePlatform(int tempIndex) {
        int beanIndex = indexRes.indexOf(String.valueOf(tempIndex));
        if (-1 != beanIndex) {
            iconRes.remove(beanIndex);
            textRes.remove(beanIndex);
            indexRes.remove(beanIndex);
        }
    }

    private void addListData() {
        // The desktop-shortcut entry 28 stays only when flag_screen is set.
        int scaflodPostion = indexRes.indexOf(String.valueOf(28));
        if (-1 != scaflodPostion && !flag_screen) {
            iconRes.remove(scaflodPostion);
            textRes.remove(scaflodPostion);
            indexRes.remove(scaflodPostion);
        }
        // The splits are cleared first so a rebuild does not append to old contents.
        iconUpRes.clear();
        textUpRes.clear();
        indexUpRes.clear();
        iconDownRes.clear();
        textDownRes.clear();
        indexDownRes.clear();
        for (int i = 0; i < iconRes.size(); i++) {
            // Indexes are parsed as integers, so a non-numeric string throws
            // NumberFormatException. Example: 3 goes to the top row and 29 to the lower row; 25
            // itself goes to the lower row.
            if (Integer.valueOf(indexRes.get(i)) < 25) {
                iconUpRes.add(iconRes.get(i));
                textUpRes.add(textRes.get(i));
                indexUpRes.add(indexRes.get(i));
            } else {
                iconDownRes.add(iconRes.get(i));
                textDownRes.add(textRes.get(i));
                indexDownRes.add(indexRes.get(i));
            }
        }
    }

    /**
     * Must be called before the user taps entry 28, since createShortCut refuses to run without an
     * activity.
     */
    public void setScreenParams(Activity activity, String screen_id, String title, String photoUr) {
        this.activity = activity;
        this.screen_id = screen_id;
        this.screen_title = title;
        this.screen_photoUrl = photoUr;
    }

    /**
     * The image load is asynchronous, and the dialog is dismissed as soon as this returns. The
     * callback therefore relies on mContext and the stored screen fields. A failed or cancelled
     * load creates nothing.
     */
    private void createShortCut() {
        if (activity == null) {
            ToastUtils.showLong(mContext, "当前页面无法使用此功能！");
            return;
        }
        createActivity = activity.getClass().getName();
        ImageLoader.getInstance().loadImage(screen_photoUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                // The stored "shortCut" value is 0 on first use. A notice dialog is shown, and the
                // shortcut is created and the value set to 1 only when the user confirms. Later
                // calls skip the notice.
                if (Utils.obtainIntData(mContext, "shortCut", 0) == 0) {
                    GeneralNoticeSingleDialog dialog = new GeneralNoticeSingleDialog(mContext, Res.getString("shortCut_warning"));
                    dialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            // From Android O the context-based helper is used; older versions pass
                            // the activity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ShortCutUtils.addShortCutAboveN(mContext, screen_id, screen_title, bitmap, articleType, moduleName);
                            } else {
                                ShortCutUtils.addShortcut(activity, screen_id, screen_title, bitmap, articleType, moduleName);
                            }
                            Utils.saveIntData(mContext, "shortCut", 1);
                        }
                    };
                    dialog.show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ShortCutUtils.addShortCutAboveN(mContext, screen_id, screen_title, bitmap, articleType, moduleName);
                    } else {
                        ShortCutUtils.addShortcut(activity, screen_id, screen_title, bitmap, articleType, moduleName);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Appends the current millisecond count to the type so each request gets its own transaction
     * string, such as "miniProgram" followed by the millis. A null type yields the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a mini-program message for mpPath and sends it to a chat session through the WeChat
     * SDK, using the app key stored under "wxkey". A thumbnail is attached only when a bitmap is
     * given. The dialog is not dismissed here.
     */
    public void shareSmallProgram(Bitmap bitmap) {
        String wxKey = Utils.obtainData(mContext, "wxkey", null);
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxKey, false);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";
        miniProgramObj.path = mpPath;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The title joins title and content with " | ", and content is repeated as the
        // description.
        msg.title = title + " | " + content;
        msg.description = content;
        if (bitmap != null) {
            msg.thumbData = Utils.bitmapToByteArray(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Entry point for taps in both rows. If selectListener returns true, it takes over: the dialog
     * closes and nothing below runs.
     */
    @Override
    public void sharePlatformSelect(int sharePlatformIndex) {
        if (null != selectListener && selectListener.onShareItemSelect(this, sharePlatformIndex)) {
            dismiss();
            return;
        }

        switch (sharePlatformIndex) {
            case 0://微信
                // With mpPath set, the share image is loaded at 170x170 and handed to
                // shareSmallProgram when ready. This branch leaves the dialog open, and a failed
                // load sends nothing.
                if (!TextUtils.isEmpty(mpPath)) {
                    Glide.with(mContext).asBitmap().load(shareImgUrl).override(170, 170).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            shareSmallProgram(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                } else {
                    share(SHARE_WECHAT,isOnlyShareImg);
                }
                break;
            case 1://朋友圈
                share(SHARE_WECHATMOMENTS,isOnlyShareImg);
                break;
            case 2: //QQ
                // QQ and Sina go through checkPlatIsValid, which calls share with the only-image
                // flag, just as entries 0 and 1 do.
                checkPlatIsValid(SHARE_QQ);
                break;
            case 3:// 新浪微博
                checkPlatIsValid(SHARE_SINA);
                break;
            case 4:
                //share_poster
                try {
                    //反射调用shareposter
                    Class<?> clazz = Class.forName("com.android.jsbcmasterapp.postershare.PosterShareBean");
                    // The poster builder is looked up by class name, along with a ten-parameter
                    // sharePost. If either is absent, or the call throws, only a failure toast
                    // appears. In every case the "newPoster" value is then saved as "hide" and the
                    // dialog closes.
                    Object bean = clazz.newInstance();
                    Method method = clazz.getDeclaredMethod("sharePost",Context.class, int.class, String.class, String.class, String.class,String.class,String.class, List.class,int.class, long.class);
                    method.setAccessible(true);
                    // publishDate defaults to 0 so the long parameter never receives null. In the
                    // call, a non-empty mpPathImage replaces shareUrl and a non-empty poster
                    // replaces shareImgUrl.
                    if (null!=newsDetail){
                        publishDate = newsDetail.publishTime;
                    }
                    if (null==publishDate){
                        publishDate = 0l;
                    }
                    method.invoke(bean, mContext, articleType, title,
                            !TextUtils.isEmpty(mpPathImage)?mpPathImage:shareUrl, docFrom,
                            !TextUtils.isEmpty(poster)?poster:shareImgUrl,
                            content, recPublishers, share_option,publishDate);
                } catch (Exception e) {
                    ToastUtils.showShort(mContext, "分享失败", Gravity.CENTER);
                    e.printStackTrace();
                }
                Utils.saveData(mContext,"newPoster","hide");
                dismiss();
                break;
            case 5:
                // Entries 5 and 6 send a text share aimed at the named app package; entry 50
                // passes no package.
                ShareUtils.shareTextBySystem(mContext, "com.twitter.android", title, content, shareUrl);
                dismiss();
                break;
            case 6:
                ShareUtils.shareTextBySystem(mContext, "com.facebook.katana", title, content, shareUrl);
                dismiss();
                break;
            case 50://系统分享
                ShareUtils.shareTextBySystem(mContext,null, title, content, shareUrl);
                dismiss();
                break;
            case 25://刷新
                // Entries 25, 26 and 31 are only reported to onItemClickListener for the host to
                // handle; the dialog closes even when no listener is set.
                if (null != onItemClickListener)
                    onItemClickListener.onItemSelect(25);
                dismiss();
                break;
            case 26://屏蔽和不感兴趣
                if (null != onItemClickListener)
                    onItemClickListener.onItemSelect(26);
                // After reporting 26, a network state of 0 also shows the no-connection toast.
                if (NetTools.getInstance().getNetworkState(getContext()) == 0) {
                    ToastUtils.toast(getContext(), Res.getString("no_network_connection"));
                }
                dismiss();
                break;
            case 27://字体大小设置
                // The font dialog gets onTextSizeChangeListener as it stands at the moment of the
                // tap.
                TextSizeSetDialog textSizeSetDialog = new TextSizeSetDialog(mContext);
                textSizeSetDialog.onTextSizeChangeListener = onTextSizeChangeListener;
                textSizeSetDialog.show();
                dismiss();
                break;
            case 29: //复制链接
                // Copies shareUrl, not webUrl, even when webUrl is set.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                ToastUtils.showToast(mContext, Res.getString("copy_to_clipboard"));
                dismiss();
                break;
            case 30://举报功能
                // The report dialog is kept in a public field and receives globalId and postId
                // before it is shown.
                reportDialog = new ReportDialog(mContext);
                reportDialog.globalId = globalId;
                reportDialog.postId = postId;
                reportDialog.show();
                dismiss();
                break;
            case 31:
                if (null != onItemClickListener)
                    onItemClickListener.onItemSelect(31);
                dismiss();
                break;
            case 28:// 创建桌面快捷方式
                createShortCut();
                dismiss();
                break;
            // Entry 32 only closes the dialog; any unknown index does nothing and leaves it open.
            case 32:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns this app's package name as reported by PackageManager, or null if the lookup throws.
     */
    public String getPackageName(Context mContext) {
        PackageInfo info;
        try {
            info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both the empty area above the sheet and the cancel image close the dialog.
     */
    private void initListener() {
        findViewById(R.id.emptyview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.image_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private SavePicUtils savePicUtils;

    private void checkPlatIsValid(final String platName) {
        share(platName,isOnlyShareImg);
    }

    /**
     * An empty shareImgUrl is replaced by ShareUtils.DEFAULT_SHARE_IMG. The replacement stays in
     * the field for later shares from this dialog.
     */
    private void share(String platName,boolean isOnlyImg) {
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = ShareUtils.DEFAULT_SHARE_IMG;
        }
        shareByUtils(platName);
    }


    /**
     * One ShareUtils is created per dialog on first use. Each call refreshes its only-image flag,
     * bitmap, texts and listener before sharing, then closes the dialog.
     */
    private void shareByUtils(String platName) {
        if (shareUtils == null) {
            shareUtils = new ShareUtils(mContext);
        }
        shareUtils.setOnlyShareImg(isOnlyShareImg).setShareBitmap(bitmap).setData(title, content, shareImgUrl, shareUrl);
        shareUtils.shareListener = onShareListener;
        shareUtils.shareByPlatFrom(platName);
        dismiss();
    }

    /**
     * Loads url as a bitmap, then shares to shareName through share(String, Bitmap). A failed load
     * passes null, which makes that method fall back to the app icon. Exceptions while starting
     * the load are only logged.
     */
    private void downloadImage(final String url, final String shareName) {
        try {
            Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    share(shareName, null);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (null != resource) {
                        share(shareName, resource);
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown platform only closes the dialog. Otherwise the image is always the app icon, and
     * the link prefers webUrl over shareUrl. When ClassPathUtils.isLZ holds, a curchannel
     * parameter from JStatService's current page is appended.
     */
    private void share(String shareType) {
        JSBCPlatForm platform = JSBCSharePlatform.getInstance().getPlatForm(shareType);
        if (platform != null) {
            platform.initAppId(mContext, ShareConfig.weiXinAppId);
            // 封装数据
            platform.setActivity(mContext);
            platform.setText(content);
            platform.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), Res.getMipMapID("app_icon")));
            String url = JsonUtils.checkStringIsNull(webUrl) ? webUrl : shareUrl;
            String channel = ClassPathUtils.isLZ(mContext) ? "curchannel=" + JStatService.getPageBean().curChannel : "";
            url = Utils.getUrlAppendParam(url, channel);
            platform.setWxPager(url);
            platform.setUrl(url);
            platform.setShareType(4);
            platform.setTitle(title);
            // 监听
            platform.setPlatformActionListener(platformActionListener);
            platform.share();
            String contentId = "";
            if (mContext instanceof BaseCompatActivity) {
                contentId = ((BaseCompatActivity) mContext).baseId;
            }
            // Operation type for the behaviour record: Wechat 0, WechatMoments 1, QQ 2, any other
            // name 3.
            int operationType = 0;
            if (SHARE_WECHAT.equals(platform.getName())) { // 微信
                operationType = 0;
            } else if (SHARE_WECHATMOMENTS.equals(platform.getName())) { // 朋友圈
                operationType = 1;
            } else if (SHARE_QQ.equals(platform.getName())) { // QQ
                operationType = 2;
            } else { // 新浪等其他
                operationType = 3;
            }
            BehaviourUtil.collectBehaviour(mContext, contentId, 0, 0L, "", 11, 0, 0, 0, operationType, shareUrl, title);
        }
        dismiss();
    }

    private void share(String shareType, Bitmap bitmap) {
        JSBCPlatForm platform = JSBCSharePlatform.getInstance().getPlatForm(shareType);
        if (platform != null) {
            // 封装数据
            platform.setActivity(mContext);
            platform.setText(content);
            // Without a bitmap, the app share icon is used, or its gray variant when
            // AppSettingConfig.isFilter is set. A missing mipmap (id 0 or below) falls back to
            // app_icon.
            if (null == bitmap) {
                String iconResName = AppSettingConfig.isFilter ? "appshare_gray" : "appshare";

                int mipMapID = Res.getMipMapID(iconResName);
                if (mipMapID <= 0) {
                    iconResName = "app_icon";
                }
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), Res.getMipMapID(iconResName));
                platform.setImageBitmap(bitmap);
            } else {
                // QQ gets the image URL. Other platforms get the bitmap flattened onto white by
                // changeColor.
                if (!TextUtils.isEmpty(shareType) && shareType.equals(SHARE_QQ)) {
                    platform.setImageUrl(shareImgUrl);
                } else {
                    platform.setImageBitmap(changeColor(bitmap));
                }
            }
            String url = JsonUtils.checkStringIsNull(webUrl) ? webUrl : shareUrl;
            String channel = ClassPathUtils.isLZ(mContext) ? "curchannel=" + JStatService.getPageBean().curChannel : "";
            url = Utils.getUrlAppendParam(url, channel);
            platform.setWxPager(url);
            platform.setUrl(url);
            platform.setShareType(4);
            platform.setTitle(title);
            // 监听
            platform.setPlatformActionListener(platformActionListener);
            platform.share();
            // globalId is preferred as the content id; the activity's baseId is used only when
            // globalId is empty.
            String contentId = globalId;
            if (TextUtils.isEmpty(contentId) && mContext instanceof BaseCompatActivity) {
                contentId = ((BaseCompatActivity) mContext).baseId;
            }
            int operationType = 0;
            if (SHARE_WECHAT.equals(platform.getName())) { // 微信
                operationType = 0;
            } else if (SHARE_WECHATMOMENTS.equals(platform.getName())) { // 朋友圈
                operationType = 1;
            } else if (SHARE_QQ.equals(platform.getName())) { // QQ
                operationType = 2;
            } else { // 新浪等其他
                operationType = 3;
            }
            collectShareBehaviour(operationType, contentId);
        }
        dismiss();
    }

    /**
     * 采集分享统计信息
     */
    public void collectShareBehaviour(int operationType, String contentId) {
        // Records a behaviour with code 11 plus shareUrl and title. The other numeric arguments
        // are passed as zero.
        BehaviourUtil.collectBehaviour(mContext, contentId, 0, 0L, "", 11, 0, 0, 0, operationType, shareUrl, title);
    }

    /**
     * Builds an opaque ARGB_8888 copy by blending every pixel onto white. Pixels are read row by
     * row into a w*h array; a null input yields null.
     */
    public Bitmap changeColor(Bitmap bitmap) {
        if (null == bitmap)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        int index = 0;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int irgb = bitmap.getPixel(j, i);
                argb[index] = getMixtureWhite(irgb);
                index++;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }


    /**
     * Color.rgb drops alpha, so each resulting pixel is fully opaque.
     */
    private int getMixtureWhite(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    private int getSingleMixtureWhite(int color, int alpha) {
        // Alpha-blends one channel over white: c*a/255 + (255 - a), using integer division.
        // Example: c=0, a=128 gives 0 + 127 = 127; a=0 gives 255 whatever c is; a=255 keeps c.
        int newC = (color * alpha / 255 + 255 - alpha);
        return (newC > 255) ? 255 : newC;
    }

    /**
     * Sina with its app installed gets the title and shareImgUrl as an image path. In every other
     * case, share type 2 is used with the bitmap field and the default share URL, and text is set
     * only for Sina.
     */
    private void shareImg(String type) {
        JSBCPlatForm platform = JSBCSharePlatform.getInstance().getPlatForm(type);
        if (platform != null) {
            platform.setActivity(mContext);
            if (SHARE_SINA.equals(platform.getName()) && isInstantSina(mContext)) {//分享新浪微博(安装新浪微博版)
                platform.setText(title);
                platform.setImagePath(shareImgUrl);
            } else {
                platform.setText(SHARE_SINA.equals(platform.getName()) ? title : null);
                platform.setShareType(2);
                platform.setImageBitmap(bitmap);
                platform.setWxPager(ShareUtils.DEFAULT_SHARE_URL);
                platform.setUrl(ShareUtils.DEFAULT_SHARE_URL);
            }
            platform.setPlatformActionListener(platformActionListener);
            platform.share();
        }
        dismiss();
    }

    /**
     * The chained setters overwrite the fields directly, skipping the "<br>" stripping and
     * defaults of initShareContent. Values are read at share time, so changes after show still
     * apply to later shares.
     */
    public ShareDialog setShareTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setShareContent(String content) {
        this.content = content;
        return this;
    }

    public ShareDialog setShareImageUrl(String url) {
        this.shareImgUrl = url;
        return this;
    }

    public ShareDialog setShareUrl(String url) {
        this.shareUrl = url;
        return this;
    }

    /**
     * Returns true when PackageManager finds the Sina Weibo package; a NameNotFoundException is
     * logged and yields false.
     */
    public static Boolean isInstantSina(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 分享平台监听
     */
    public JSBCPlatformActionListener platformActionListener = new JSBCPlatformActionListener() {

        // For action 8 (marked as share), message 2 with the platform name is posted so sharing
        // runs again for that platform. Any other action sends message 0, except action 9 from
        // Wechat or WechatMoments, which sends nothing.
        @Override
        public void onComplete(JSBCPlatForm platform, int action, HashMap<String, Object> res) {
            if (platform != null) {
                if (8 == action) {//分享
                    handler.obtainMessage(2, platform.getName()).sendToTarget();
                } else if (9 != action || !platform.getName().equals(SHARE_WECHAT) && !platform.getName().equals(SHARE_WECHATMOMENTS)) {
                    //微信、朋友圈的分享完成回调不发送成功消息
                    handler.sendEmptyMessage(0);
                }
            }
        }

        // Uses the same action-8 routing as onComplete, and any other action sends -1. The
        // throwable is only logged.
        @Override
        public void onError(JSBCPlatForm platform, int action, Throwable t) {
            if (8 == action) {
                handler.obtainMessage(2, platform.getName()).sendToTarget();
            } else {
                handler.sendEmptyMessage(-1);
            }
            if (t != null) {
                t.printStackTrace();
            }
        }

        // Sends message 1 for every platform except QQ.
        @Override
        public void onCancel(JSBCPlatForm platform, int action) {
            //QQ取消时不发送取消消息
            String name = platform.getName();
            if (!name.equals(SHARE_QQ)) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Receives the indexes 25, 26 and 31 from sharePlatformSelect.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    /**
     * 外部接口，分享项被选择
     */
    public ShareDialog setShareItemSelectListener(OnShareItemSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    private OnShareItemSelectListener selectListener;

    public interface OnShareItemSelectListener {
        /**
         * @return true:拦截分享流程并关闭弹窗，false:继续分享流程
         */
        boolean onShareItemSelect(ShareDialog dialog, int sharePlatformIndex);
    }


    private void delShareCachePic() {
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the dialog; all platform callbacks are funnelled through it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj carries the platform name only for message 2; for 0, 1 and -1 it is null, and
            // onShareListener receives that null.
            String platformName = (String) msg.obj;
            switch (msg.what) {
                // Message 0 marks completion: the shared bitmap is recycled and cleared, so it
                // must not be reused afterwards.
                case 0:
                    isDownloadSharePic = false;
                    if (null != bitmap) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    delShareCachePic();
                    break;
                case 1:
                    delShareCachePic();
                    break;
                case -1:
                    delShareCachePic();
                    break;
                // Message 2 starts the share again for the named platform through ShareUtils.
                case 2:
                    share(msg.obj.toString(),isOnlyShareImg);
                    break;
                case 99:
                    dismiss();
                    break;
            }
            // Every code except 2, including 99, is forwarded to onShareListener together with the
            // platform name.
            if (null != onShareListener && 2 != msg.what) {
                onShareListener.onShare(msg.what, platformName);
            }
            super.handleMessage(msg);
        }
    };
}
