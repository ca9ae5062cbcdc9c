/*
 * Hosts a web page in a fragment, with an optional toolbar for the title, close and share
 * controls. onViewCreated reads the address and options from the arguments. If the device has a
 * network, it checks the remote domain list, then initData attaches the JS bridge helper and
 * either loads the page or downloads an office file. If no address was passed, the address is
 * fetched by id in refreshData. The WebViewClient keeps http navigation inside the view and hands
 * other schemes to the system. The chrome client stores permission and file-chooser callbacks in
 * fields, and onActivityResult and onRequestPermissionsResult later complete them. Lifecycle hooks
 * call page functions to report visibility, stop media and ask about back navigation.
 */
package com.android.jsbcmasterapp.activity.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.JSBCPdfPreviewActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.GlideLoader;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.LogUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;
import com.android.jsbcmasterapp.utils.web.VideoEnabledWebChromeClient;
import com.android.jsbcmasterapp.view.WebLongClickDialog;
import com.android.jsbcmasterapp.view.X5WebView;
import com.android.jsbcmasterapp.view.indexdialog.InfoPromptDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcmasterapp.view.webvideo.WebMountPlayerView;
import com.android.jsbcmasterapp.view.webvideo.utils.WebVideoPlayUtil;
import com.cl.picture_selector.ImagePicker;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.StatConst;
import com.jstv.mystat.listener.ActivityLifecycleCallbacksAdapter;
import com.jstv.mystat.listener.OnKVListener;
import com.jstv.mystat.webjs.WebJsInit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment whose fields carry state between the web callbacks, the permission results and the
 * activity results; most of them are set lazily and checked for null before use.
 */
public class X5WebFragment extends BaseFragment {

    /**
     * Argument key for the id that refreshData uses to fetch the link when no URL is passed.
     */
    public static final String WEB_ID = "id";
    /**
     * Argument key for the page address; an empty value makes refreshData fetch it from the server
     * by id.
     */
    public static final String WEB_URL = "url";
    /**
     * Argument key for extra query text that appendUrlParam adds to every address before it is
     * loaded.
     */
    public static final String EXTRA_PARAM = "extra_param";

    /**
     * The page address after appendUrlParam; redirect also compares against it to let the first
     * load go through default handling.
     */
    public String url;
    private String id;
    private X5WebView webview;
    private WebJsAssist webJsAssist;
    private RelativeLayout rootView;
    private LinearLayout empty_view;
    private ProgressBar progressabr;
    private WebVideoPlayUtil webVideoPlayUtil;
    private TextView tv_topbar_title;
    ImageView iv_close;
    View leftClose;

    /**
     * Chooser callback used by the openFileChooser overloads; onActivityResult or onResume
     * completes it once and then clears it.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Chooser callback from onShowFileChooser, which takes an array of Uris; it follows the same
     * complete-once-then-null rule as uploadFile.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Request code that onActivityResult compares against to deliver a single Uri from
     * data.getData() to whichever chooser callback is pending.
     */
    private final static int VIDEO_REQUEST = 17;
    private final static int PHOTO_REQUEST = 34;
    ProgressDialog progressDialog;
    /**
     * Remembered by downFile so that onRequestPermissionsResult can retry the same download once
     * storage permission is granted.
     */
    private String downloadUrl;
    private static final int DOWNLOAD_PERMISSION_REQUESTCODE = 10123;

    private WebBean detail;
    NewsListBean reportBean;
    /**
     * Static, so all instances share it. It is set when another activity pauses over this one and
     * cleared when this activity resumes, which makes each hidden/shown page event fire once per
     * cover.
     */
    static boolean isPushNewPage;

    /**
     * 0 means images and 1 means video; chooseFile clears the previous selection when this
     * changes.
     */
    private int selectFileType;
    private ShareDialog shareDialog;
    /**
     * Lets the layout listener reset the bottom margin only on the first layout pass after the
     * keyboard closes.
     */
    private boolean isKeyboardOpen = false;
    private int share_option;
    /**
     * Set by closePage before goBack, so that a payment-app scheme hit during that history step is
     * swallowed instead of launched again; any other navigation clears it.
     */
    private boolean isWebBackPage;
    boolean showShare;
    /**
     * 0 disables the host check in validWhiteDomain; any other value from the arguments makes
     * loads and downloads require a listed host.
     */
    private int validWhiteDomain = 0;
    /**
     * Page media request held while the audio permission dialog is shown; request code 80881
     * grants it in onRequestPermissionsResult.
     */
    private PermissionRequest permissionRequest;
    private View webcontent_layout;
    /**
     * Origin and callback saved while the location permission (request 9090) is pending, so the
     * callback can be invoked once the user answers.
     */
    private String mOrigin;
    private GeolocationPermissions.Callback permissionsCallback;
    /*是否已经完全加载*/
    private boolean isLoaded;
    /**
     * Reset on each page start; onProgressChanged flips it so injectJs runs once per page after
     * the first progress report.
     */
    private boolean isInjectJs;
    /**
     * Last title the page reported; onShare prefers it over the fetched detail title, and report
     * uses it.
     */
    private String webTitle;
    private static final String TAG = "WebviewTAG：";
    /**
     * App-wide activity callbacks registered only on Android Q and later, used to tell the page
     * when another activity covers it or uncovers it.
     */
    private Application.ActivityLifecycleCallbacks activityLifeCallBack = new ActivityLifecycleCallbacksAdapter() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only a standalone (non-main) host that is not finishing reports visibility, and only
            // when the resumed activity is this fragment's own activity.
            super.onActivityResumed(activity);
            if(getActivity() != null && !InstanceOfUtils.isInstanceOfMain(getActivity()) && !getActivity().isFinishing()){
                if(activity == getActivity()){
                   // The flag guard means jsbcPageDidShow fires only if a matching
                   // jsbcPageDidHidden was sent earlier.
                   if(isPushNewPage){
                       isPushNewPage = false;
                       webview.evaluateJavascript("javascript:jsbcPageDidShow()",null);
                       LogUtils.info("activityLifeCallBack","jsbcPageDidShow "+ (activity == getActivity() ));
                   }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // When the host itself pauses, page media is stopped; when some other activity pauses
            // while this host is alive, a new page was pushed, so the page is told it is hidden.
            if(getActivity() != null && !getActivity().isFinishing()){
                if(activity == getActivity()){
                    stopWebVideo();
                }else{
                    if(!InstanceOfUtils.isInstanceOfMain(getActivity())){
                        if(!isPushNewPage){
                            isPushNewPage = true;
                            webview.evaluateJavascript("javascript:jsbcPageDidHidden()",null);
                            LogUtils.info("activityLifeCallBack","jsbcPageDidHidden "+ (activity == getActivity() ));
                        }
                    }
                }
            }
            // Super is called after the checks so that getActivity still reflects the pause being
            // handled.
            super.onActivityPaused(activity);
        }
    };
    /**
     * Load mode from the arguments; 0 turns on the version check and link fetch in initData and
     * the behaviour log in onDestroy.
     */
    private int loadType;
    /**
     * Only one alert dialog is kept; onJsAlert dismisses the previous one before showing the next.
     */
    private InfoPromptDialog promptDialog;
    /**
     * Image long-press dialog; a new long press replaces it.
     */
    public WebLongClickDialog longClickDialog;

    @Override
    protected int getLayoutId() {
        StatConst.isNewsPage = false;
        is_web_fragment =  true;
        if(isForceShowHeader || getParentFragment() == null){
            standToolBarCenter();
            View leftView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("web_close_layout"), null);
            addBarLeft(leftView);
            this.leftClose = leftView;
            addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
            addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("share_layout"), null));
        }
        return R.layout.x5webjs_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The static flag is cleared before super, so a new instance does not inherit a pending
        // hidden state from an older one.
        isPushNewPage = false;
        super.onViewCreated(view, savedInstanceState);
        Bundle argument = getArguments();
        id = argument.getString(WEB_ID);
        url = argument.getString(WEB_URL);
        validWhiteDomain = argument.getInt("valid_whitedomain",0);
        extraPram = argument.getString(EXTRA_PARAM);
        loadType = argument.getInt("loadType");
        share_option = argument.getInt("share_option");
        showShare = argument.getBoolean("showShare");
        getView(view, Res.getWidgetID("top"));
        tv_topbar_title = (TextView)getView(view, Res.getWidgetID("tv_topbar_title"));
        empty_view = (LinearLayout) getView(view, Res.getWidgetID("empty_view"));
        webcontent_layout = getView(view, Res.getWidgetID("webcontent_layout"));
        webview = (X5WebView) getView(view, Res.getWidgetID("webview"));
        rootView = (RelativeLayout)getView(view, Res.getWidgetID("rootView"));
        // Detects the soft keyboard from the visible window frame and lifts the web view above it
        // with a bottom margin, because the page would otherwise be covered.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取当前界面可视部分
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Example: root view height 2000 and visible bottom 1200 give 800, which is above
                // 2000 × 0.15 = 300, so the bottom margin becomes 800. A visible bottom of 1900
                // gives 100, which is treated as closed.
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight > screenHeight * 0.15) { // 0.15 是一个经验值，超过这个值表示键盘可能已经打开
                    isKeyboardOpen = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
                    layoutParams.bottomMargin = keyboardHeight;
                    webview.setLayoutParams(layoutParams);
                } else {
                    // 键盘关闭
                    if(isKeyboardOpen){
                        isKeyboardOpen = false;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        webview.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        progressabr = (ProgressBar) getView(view, Res.getWidgetID("progressabr"));
        getView(view, Res.getWidgetID("back_btn")).setOnClickListener(this);
        initListener();
        getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
        // Set only when getLayoutId built the header; closing here finishes the whole host
        // activity without asking the page.
        if(leftClose != null){
            iv_close = (ImageView) getView(leftClose, Res.getWidgetID("iv_close"));
            leftClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        argument.getBoolean("isFromActivity");
        // The toolbar hides when the fragment is nested and the header is not forced, the same
        // condition getLayoutId used to build it.
        linear_bar.setVisibility( (getParentFragment() != null && !isForceShowHeader) ? View.GONE : View.VISIBLE);
        if(image_share != null){
            image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    X5WebFragment.this.onShare();
                }
            });
        }
        // State 0 means no connection: the share button is hidden and checkWhiteDomain, and with
        // it all loading, is skipped.
        if(NetTools.getInstance().getNetworkState(getActivity()) == 0){
            empty_view.setVisibility(View.VISIBLE);
            if(image_share != null) image_share.setVisibility(View.GONE);
        }else{
            checkWhiteDomain();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == Res.getWidgetID("back_btn") && back()){
            checkPageCanFinish();
        }
    }

    /**
     * Sets up the WebView settings, clients and receivers once per view; onViewCreated calls it
     * after the webview field is bound.
     */
    protected void initListener() {
        if( iv_close != null) iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPageCanFinish();
            }
        });
        // A long press on an image, or a link wrapping an image, opens a dialog for that image
        // URL; other hit types do nothing.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hitTestResult = webview.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 如果是图片类型或者是带有图片链接的类型
                    // 获取图片的路径
                    if(longClickDialog != null) longClickDialog.dismiss();
                    longClickDialog = new WebLongClickDialog(getActivity());
                    longClickDialog.setImgUrl(hitTestResult.getExtra());
                    longClickDialog.isShowBigPic = true;
                    longClickDialog.show();
                }
                // Returning false leaves the long press unconsumed, so the WebView's own handling
                // still runs.
                return false;
            }
        });
        // Payment result receiver; the action is the stored package name plus a suffix. onDestroy
        // unregisters it with the same application context.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(payReceiver ,new IntentFilter(Utils.obtainData(getActivity(),"app_package",null)+".wxpay"));
        WebSettings webSetting = webview.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true); // 允许JS脚步
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync(); //同步cookie
        // File URL access is turned off, so pages cannot read local files or use file URLs across
        // origins.
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setDomStorageEnabled(true); // 允许使用DOM存储
        String userAgent = webSetting.getUserAgentString();
        // Images are held back so text renders first; onPageFinished turns automatic image loading
        // back on.
        webSetting.setLoadsImagesAutomatically(false);
        webSetting.getBlockNetworkImage();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The app's own marker is appended to the default user agent, so servers still see the
        // stock agent as well.
        webSetting.setUserAgentString(userAgent + Utils.getUA(getActivity()));
        webview.setWebViewClient(new WebViewClient() {
            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(InstanceOfUtils.isInstanceOfMain(getActivity()) && request.hasGesture()){
                    getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url",request.getUrl().toString()));
                    return true;
                }
                return redirect(view,request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return redirect(view,url);
            }

            // Decides where a navigation goes and returns true when it has been handled here. Any
            // exception, including a missing handler for startActivity, falls to the last line and
            // returns false, so the WebView tries the URL itself.
            private boolean redirect(WebView view ,String url) {
                try {
                    // After closePage stepped back in history, re-hitting the payment scheme is
                    // consumed so the payment app does not open again.
                    if(url.startsWith("weixin://wap/pay") && isWebBackPage){
                        return true;
                    }else if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")){
                        Uri uri = Uri.parse(url);
                        String redirectUrl = uri.getQueryParameter("redirect_url");
                        Uri queryParameter = Uri.parse(redirectUrl);
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", queryParameter.getScheme() + "://" + queryParameter.getHost());
                        view.loadUrl(url,extraHeaders);
                        return true;
                    }else{
                        // Any navigation that is not part of the payment flow clears the
                        // back-navigation flag.
                        isWebBackPage = false;
                        // Empty, http(s) and jsbridge URLs stay inside this branch and are never
                        // handed to another app.
                        if(TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("jsbridge")){
                            // The fragment's own address goes through default handling, which
                            // returns false so the WebView loads it normally.
                            if(!TextUtils.isEmpty(X5WebFragment.this.url) && X5WebFragment.this.url.equals(url)){
                                return super.shouldOverrideUrlLoading(view,url);
                            }else{
                                if(!TextUtils.isEmpty(url) && url.startsWith("tel")){
                                    //跳转系统拨号界面
                                    Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(dialIntent);
                                    return true;
                                }
                                // Other http pages load in this view. URLs ending in .apk,
                                // jsbridge URLs and empty ones are consumed without loading
                                // anything.
                                if( !TextUtils.isEmpty(url) && url.startsWith("http") && (!url.endsWith(".apk")) ){
                                    view.loadUrl(url);
                                }
                                return true;
                            }
                        }
                        // Map-app schemes are checked against installed package names; a missing
                        // app shows a toast and the navigation is consumed.
                        try {
                            /** 百度地图处理 */
                            if(url.startsWith("baidumap")){
                                if(!isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
                                    ToastUtils.toast(getActivity(), "您未安装该地图应用,请重新选择");
                                    return true;
                                }
                            }
                            /** 高德地图处理 */
                            if(url.startsWith("androidamap")){
                                if(!isAvilible(getActivity(), "com.autonavi.minimap")) {//传入指定应用包名
                                    ToastUtils.toast(getActivity(), "您未安装该地图应用,请重新选择");
                                    return true;
                                }
                            }
                            /** 腾讯地图处理 */
                            if(url.startsWith("qqmap")){
                                if(!isAvilible(getActivity(), "com.tencent.map")) {//传入指定应用包名
                                    ToastUtils.toast(getActivity(), "您未安装该地图应用,请重新选择");
                                    return true;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //其他协议交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        X5WebFragment.this.startActivity(intent);
                        return true;
                    }
                }catch (Exception E){
                    E.printStackTrace();
                }
               return  false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                webview.pageBegin();
                progressabr.setVisibility(View.VISIBLE);
                isInjectJs = false;
                injectJs();
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                webview.pageFinished();
                isLoaded = true;
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                progressabr.setVisibility(View.GONE);
                webview.loadUrl("javascript:loadFinish()");
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(Utils.checkMimetypeIsOffice(mimetype.toLowerCase())){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        webview.setWebChromeClient(new VideoEnabledWebChromeClient(getActivity(),webcontent_layout,null,null,webview){
            @Override
            public Bitmap getDefaultVideoPoster() {
                try {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }catch (Exception e){
                    return super.getDefaultVideoPoster();
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(JStatService.checkUrlInWhiteDomain(request.getOrigin().getHost(),webview)){
                        boolean isGrant = true;
                        permissionRequest = request;
                        String[] mRequestedResources = request.getResources();
                        for (String requestResource : mRequestedResources) {
                            if (requestResource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                                if(!MyApplication.checkPermession(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS}, 80881)){
                                    isGrant = false;
                                }
                            }
                        }
                        if(isGrant){
                            request.grant(request.getResources());
                        }
                    }
                }else{
                    ToastUtils.showToast(getActivity(),"该操作无权限");
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if(!JStatService.checkUrlInWhiteDomain(Uri.parse(origin).getHost(),webview)){
                    callback.invoke(origin,false,false);
                }else if(MyApplication.checkPermession(getActivity(),Configs.PERMESSION_LOCATION,9090)){
                    callback.invoke(origin,true,true);
                }else{
                    mOrigin = origin;
                    permissionsCallback = callback;
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Chooser hooks for older WebViews, each of which takes a single Uri; they store the
            // callback and open the matching picker.
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                openCamera(acceptType);
            }

            // This overload only stores the callback and opens no picker; onResume later completes
            // it with null.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadFile = valueCallback;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadFile = valueCallback;
                openCamera(acceptType);
            }

            private void openCamera(String acceptType) {
                if(acceptType.equals("*/*") || acceptType.contains("image")){
                    /**
                     * 判断网页控件调用图片
                     */
                    chooseFile(0);
                }else if(acceptType.contains("video")){
                    /**
                     * 判断网页控件调用视频
                     */
                    chooseFile(1);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                //处理文件上传
                mUploadMessage = filePathCallback;
                String acceptType = "";
                String[] arrTypes = fileChooserParams.getAcceptTypes();
                if(arrTypes.length > 0){
                    acceptType = arrTypes[0];
                    if(acceptType.equals("")){
                        acceptType = "image/*";
                    }
                    openCamera(acceptType);
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressabr.setProgress(newProgress);
                if((!isInjectJs) && newProgress >= 1){
                    isInjectJs = true;
                    injectJs();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                webTitle = title;

                tv_topbar_title.setText(title);
                if (tv_title != null){
                    tv_title.setText(title);
                    tv_title.setTextColor(Res.getColor("list_title_color"));
                }
                super.onReceivedTitle(view, title);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if(promptDialog != null){
                    promptDialog.dismiss();
                    promptDialog = null;
                }
                promptDialog = new InfoPromptDialog(getActivity(),message);
                promptDialog.clickListener = new InfoPromptDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(int btn) {
                        switch(btn){
                            case 0:
                                result.cancel();
                                break;
                            case 1:
                                result.confirm();
                                break;
                        }

                    }
                };
                promptDialog.show();
                return true;
            }
        });
        // Registered only on Q and later; checkPageCanFinish and onDestroy unregister under the
        // same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getActivity().getApplication().registerActivityLifecycleCallbacks(activityLifeCallBack);
        }
    }

    /**
     * Opens the single-item picker for images (0) or videos (1), after checking read storage with
     * code 5000. The result comes back to onActivityResult under code 6000.
     */
    public void chooseFile(int selectFileType){
        if(this.selectFileType!=selectFileType){
            mSelectPath.clear();
        }
        this.selectFileType=selectFileType;
        //权限判断       权限申请原生方法
        if(MyApplication.checkPermession(getActivity(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, H5_SELECTFILE_PERMMISON_CODE)){
            ImagePicker.getInstance()
                    .showCamera(true)
                    .showImage(selectFileType==0).showVideo((1==selectFileType))
                    .showLoading(true,"图片载入中...")
                    .setMaxCount(1)
                    .setImagePaths(null) //默认无已选择的图片
                    .setImageLoader(new GlideLoader(0))
                    .start(getActivity(), H5_SELECTFILE_REQUESTCODE);
        }
    }
    /**
     * Request codes for the picker permission and the picker result, matched in the two result
     * callbacks.
     */
    public static final int H5_SELECTFILE_PERMMISON_CODE=5000;
    public static final int H5_SELECTFILE_REQUESTCODE=6000;
    /**
     * Picker selection list; it is cleared when the picker type changes and after a share action
     * reloads the page.
     */
    private ArrayList<String> mSelectPath=new ArrayList<>();

    private boolean checkGRANTEDPermession(){
        return MyApplication.checkPermession(getActivity(), Const.PERMESSION_WRITE_EXTERNAL_STORAGE,103);
    }

    @Override
    public void onResume() {
        super.onResume();
        triggerWebViewVisibility(true);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
        }
        mUploadMessage = null;
        uploadFile = null;
    }

    /**
     * Fires a window CustomEvent named pageVisible or pageHidden. It uses evaluateJavascript on
     * KitKat and later, and a javascript: URL before that.
     */
    private void triggerWebViewVisibility(boolean visible) {
        if (webview == null) {
            return;
        }

        String script = "window.dispatchEvent(new CustomEvent('" + (visible ? "pageVisible" : "pageHidden") + "'));";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(script, null);
        } else {
            webview.loadUrl("javascript:" + script);
        }
    }

    //检查手机上是否安装了指定的软件
    private boolean isAvilible(Context context, String packageName){
        // True when the package manager finds the package; a NameNotFoundException leaves pi null
        // and gives false.
        PackageInfo pi = null;

        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null;
    }
    /**
     * Handles payment broadcasts of type 5 only, showing a failure toast for code 0 and a success
     * toast for code 1. Missing extras default to -100 and are ignored.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int code=intent.getIntExtra("code",-100);
                int type=intent.getIntExtra("type",-100);
                if(type==5){
                    switch (code){
                        case 0:
                            ToastUtils.showShort(getActivity().getApplicationContext(),"支付失败");
                            break;
                        case 1:
                            ToastUtils.showShort(getActivity().getApplicationContext(),"支付成功");
                            break;
                    }

                }
            }catch (Exception ex){

            }
        }
    };


    @Override
    public void onBackPress() {
        if(ViewTool.isPortraitScreen(getActivity())){
            webview.evaluateJavascript("javascript:interceptAppNavBack()",new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if("true".equals(s)){
                        return;
                    }
                    closePage();
                }
            });
        }else{
            ViewTool.changeScreen(getActivity(),false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            stopWebVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(!isVisibleToUser){
            stopWebVideo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        stopWebVideo();
        triggerWebViewVisibility(false);
        super.onPause();
    }
    /**
     * Calls the page's appStopAV function; exceptions, such as a null or destroyed webview, are
     * caught so pause paths never fail.
     */
    private void stopWebVideo(){
        //停止网页中的音视频播放
        try {
            webview.evaluateJavascript("javascript:appStopAV()",null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭界面
     */
    public void closePage(){
        // Posted to the UI thread because WebView calls must run there. With history and a network
        // it goes back one page and flags isWebBackPage; otherwise it finishes through
        // checkPageCanFinish.
        if(getActivity() != null && !getActivity().isFinishing()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(webview != null && webview.canGoBack() && NetTools.getInstance().hasNet(getActivity())){
                        isWebBackPage = true;
                        webview.goBack();
                    }else{
                        checkPageCanFinish();
                    }
                }
            });
        }
    }

    private void injectJs(){

    }


    /**
     * Fetches the domain list and continues from the key. Key "0" calls initData directly in the
     * callback, "1" and "2" post initData to the UI thread, and any other key shows a load-failure
     * toast.
     */
    private void checkWhiteDomain(){
        WebJsInit.getWhiteDomain(AppSettingConfig.appID, Urls.SERVER, new OnKVListener() {
            @Override
            public void onkv(String key, String value) {
                if (getActivity() != null &&  !getActivity().isFinishing() ){
                    if ("0".equals(key)) {
                        initData();
                    } else {
                        if ("1".equals(key) || "2".equals(key)) {
                            if (getActivity() != null ){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null &&  !getActivity().isFinishing() ){
                                            initData();
                                        }
                                    }
                                });
                            }

                        } else {
                            if (getActivity() != null ){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort(getActivity(),"加载失败", Gravity.CENTER);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the bridge helper and hands it the share option and this fragment. It routes the
     * helper's share-button show/hide requests to the UI thread, and cross-links the video helper.
     */
    protected void initData() {
        webJsAssist = new WebJsAssist(getActivity(), webview);
        webJsAssist.isPureWeb = true;
        webJsAssist.share_option = share_option;
        webJsAssist.fragment = this;
        webJsAssist.setOnRefreshListener(new WebJsAssist.OnRefreshListener() {
            @Override
            public void refresh(String type, Object data) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (type){
                            case "showShareData":
                                if(image_share != null){
                                    image_share.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "hideShareData":
                                if(image_share != null){
                                    image_share.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
            }
        });
        webview.addJavascriptInterface(webJsAssist);
        webVideoPlayUtil = new WebVideoPlayUtil(getActivity(),webview);
        webJsAssist.cVideoPlayUtil = webVideoPlayUtil;
        webVideoPlayUtil.setWebJsAssist(webJsAssist);

        // An early return on a blocked host also skips checkVersion and the showShare rule below.
        if(!TextUtils.isEmpty(url)){
            //判断是否允许原URL访问
            url = appendUrlParam(url);
            if(!validWhiteDomain(url)) return ;
            // Office documents are downloaded and opened outside the WebView instead of being
            // loaded.
            if(Utils.checkIsOffice(url)){
                downFile(url);
            }else{
                webview.loadUrl(url);
                setHost(url);
            }
            if(image_share != null){
                image_share.setVisibility(View.VISIBLE);
            }
        }
        // For load type 0 this also fetches the link by id, though refreshData loads it only when
        // url is still empty.
        if(loadType == 0){
            checkVersion();
        }
        // Runs last, so showShare false hides the button even after the branch above showed it.
        if(image_share != null && !showShare){
            image_share.setVisibility(View.GONE);
        }

    }

    private boolean validWhiteDomain(String url) {
        // A flag of 0 lets every URL through; otherwise the host from Uri.parse must pass the
        // domain-list check.
        if(validWhiteDomain == 0){
            return true;
        }
        return JStatService.checkUrlInWhiteDomain(Uri.parse(url).getHost(),null);
    }

    private String appendUrlParam(String url) {
        // Adds the extra parameter text through Utils.getUrlAppendParam; without it the URL is
        // returned unchanged.
        if(!TextUtils.isEmpty(extraPram)){
            return Utils.getUrlAppendParam(url , extraPram);
        }
        return url;
    }

    public String extraPram;
    /**
     * Gives the bridge the host of the loaded page; before initData creates the bridge this does
     * nothing.
     */
    public void setHost(String url) {
        if(webJsAssist != null){
            webJsAssist.urlHost = Uri.parse(url).getHost();
        }
    }
    @Override
    public void checkPageCanFinish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getActivity().getApplication().unregisterActivityLifecycleCallbacks(activityLifeCallBack);
        }
        super.checkPageCanFinish();
    }

    public void checkVersion(){
        // When the server map is empty, the app version request runs first, and refreshData
        // follows whatever its result.
        if(Urls.serverMap != null && Urls.serverMap.size() != 0){
            refreshData();
        }else{
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int code, String message, AppVersionBean result) {
                    refreshData();
                }
            });
        }
    }

    private void refreshData(){
        // Stores the fetched detail for sharing and reporting. The link is used only when no URL
        // was passed: office files are downloaded, and other links get the extra parameters, pass
        // the domain check, then load.
        HomBiz.getInstance().obtainLink(getActivity(), id, new OnHttpRequestListener<WebBean>() {
            @Override
            public void onResult(int code, String message, WebBean result) {
                detail = result;
                if(TextUtils.isEmpty(X5WebFragment.this.url)){
                    if(result != null){
                        if(Utils.checkIsOffice(result.url)){
                            downFile(appendUrlParam(Utils.getUrl(result.url)));
                        }else{
                            if(TextUtils.isEmpty(X5WebFragment.this.url)){
                                url = appendUrlParam(Utils.getUrl(result.url));
                                if(validWhiteDomain(url)){
                                    webview.loadUrl(url);
                                    setHost(url);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Needs a non-empty, whitelisted URL, and keeps it for a permission retry under code 10123. On
     * success a .pdf opens in the preview activity and the host finishes; any other file opens in
     * the system.
     */
    public void downFile(final String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(!validWhiteDomain(url)) {
            return;
        }
        this.downloadUrl = url;
        if(PermessionUtils.checkRequestPermession(getActivity(), Configs.PERMESSION_WRITE,DOWNLOAD_PERMISSION_REQUESTCODE)){
            progressDialog = ProgressDialog.show(getActivity(), "", "正在加载...");
            progressDialog.setCancelable(true);
            new DownloadApiRequest().downloadWgt(getActivity(), url, new DownloadApiRequest.OnDownWgtloadListener() {
                @Override
                public void onDownload(boolean isSuccess, long current, long total, String filePath, String entity) {
                    if(getActivity() == null || getActivity().isFinishing()){
                        return;
                    }
                    if(isSuccess){
                        progressDialog.dismiss();
                        if(url.endsWith(".pdf")){
                            Intent intent = new Intent(getActivity(),JSBCPdfPreviewActivity.class);
                            intent.putExtra("filepath",filePath);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }else{
                            Utils.openFileInSystem(getActivity(), filePath);
                        }

                    }
                }
            });
        }

    }

    /**
     * After a share-dialog item action, clears the picker and bridge selections and reloads the
     * page so it reflects the change.
     */
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position) {
            mSelectPath.clear();
            if(webJsAssist != null){
                webJsAssist.clearSelect();
            }
            webview.reload();
        }
    };

    public void onShare(){
        // Needs the bridge from initData. The title is the page title, else the fetched detail
        // title, else null; slots 2 to 4 take the summary, thumbnail and current URL, each passed
        // through getShareData.
        if(webJsAssist == null) return;
        shareDialog = new ShareDialog(
                getActivity(),
                false,
                webJsAssist.getShareData(1,TextUtils.isEmpty(webTitle) ? detail != null ?detail.title :null :webTitle),
                webJsAssist.getShareData(2,detail != null ? detail.summary : null),
                webJsAssist.getShareData(3,detail != null ? detail.shareThumbnail : null),
                webJsAssist.getShareData(4 ,webview.getUrl())
        ).setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
            @Override
            public boolean onShareItemSelect(ShareDialog shareDialog, int index) {
                // Index 30 starts the report flow. Indexes 0 and 1 swap in the bridge's
                // page-supplied share data when that data has a title. Returning false lets the
                // dialog go on sharing.
                if(30 == index){
                    return report();
                }
                if(index == 0){//朋友圈
                    if(!TextUtils.isEmpty(webJsAssist.timeline_title)){
                        shareDialog.setShareTitle(webJsAssist.timeline_title).setShareContent(webJsAssist.timeline_desc).
                                setShareUrl(webJsAssist.timeline_link).setShareImageUrl(webJsAssist.timeline_imgUrl);
                    }
                }else if(index == 1){//好友
                    if(!TextUtils.isEmpty(webJsAssist.appMessage_title)){
                        shareDialog.setShareTitle(webJsAssist.appMessage_title).setShareContent(webJsAssist.appMessage_desc).
                                setShareUrl(webJsAssist.appMessage_link).setShareImageUrl(webJsAssist.appMessage_imgUrl);
                    }
                }
                return false;
            }
        });
        if(detail != null){
            // A missing detail link is filled from the page's current URL before the dialog reads
            // it.
            if(TextUtils.isEmpty(detail.href) && !TextUtils.isEmpty(webview.getUrl())){
                detail.href = webview.getUrl();
            }
            shareDialog.poster = detail.extraImage;
            shareDialog.publishDate = ((WebBean) detail).publishTime;
        }
        // ClassPathUtils.isAiLZ adds one more entry to the platform filter list.
        if(ClassPathUtils.isAiLZ(getActivity())){
            shareDialog.filterPlatform = new int[]{ 26, 27, 4};
        }else{
            shareDialog.filterPlatform = new int[]{ 26, 27};
        }
        shareDialog.globalId = id;
        shareDialog.isNeedReresh = true;
        shareDialog.share_option = share_option;
        shareDialog.onItemClickListener = onItemClickListener;
        if(webJsAssist != null){
            shareDialog.articleType = webJsAssist.articleType;
        }
        shareDialog.show();
    }

    private boolean report(){
        // Routes to the report page through bean type 4001. Without a fetched detail, a bean is
        // built from the current URL and page title. It returns true when routing happened, so the
        // share dialog treats the item as handled.
        try {
            NewsListBean bean = TypeUtils.getBean(4001,true);
            if(bean != null){
                reportBean = bean;
                if (detail == null){
                    NewsListBean object = new NewsListBean();
                    object.href = url;
                    object.title = webTitle;
                    reportBean.Route(getActivity(),object);
                }else{
                    bean.Route(getActivity(),detail);
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK ends here, so the branches below never see a cancel; pending
        // chooser callbacks are then completed by onResume.
        if (resultCode != Activity.RESULT_OK) { //RESULT_OK = -1
            return;
        }
        if (requestCode == VIDEO_REQUEST) {
            if (uploadFile != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (mUploadMessage != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(new Uri[]{result});
                mUploadMessage = null;
            }
        }else if(requestCode == H5_SELECTFILE_REQUESTCODE){
            // The picker branch answers only the array callback and only with the first path,
            // since the picker allows one item. Both callbacks are then cleared even if nothing
            // was chosen.
            if(mUploadMessage==null)
                return;
            ArrayList<String> images = null;
            //选择图片回调
            if (data != null){
                images = data.getStringArrayListExtra("selectItems");
            }
            //只适配单选
            if(images!=null && images.size()>0){
                mUploadMessage.onReceiveValue(new Uri[]{Uri.fromFile(new File(images.get(0)))});
            }
            mUploadMessage=null;
            uploadFile=null;
        }else{
            // A result whose no_login extra is explicitly false is reported to the bridge as a
            // login failure; an absent extra defaults to true and passes.
            if(data != null && !data.getBooleanExtra("no_login",true)){
                //用户未登录
                if(webJsAssist != null){
                    webJsAssist.loginFailure();
                }
                return;
            }
            // A pending report bean receives the raw result in a bundle, then the bridge or super
            // handles it.
            if(reportBean != null){
                Bundle bundle=new Bundle();
                bundle.putInt("requestCode", requestCode);
                bundle.putInt("resultCode", resultCode);
                bundle.putParcelable("data", data);
                reportBean.setParams(bundle,null);
            }
            if(webJsAssist != null){
                webJsAssist.onActivityResult(requestCode,resultCode,data);
            }else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The shared permission helper gets the first look; only results it does not consume reach
        // the codes below.
        if(PermessionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults)){
            return;
        }
        // A granted storage permission retries downFile with the remembered URL; a denial shows a
        // refused-permissions toast.
        if(DOWNLOAD_PERMISSION_REQUESTCODE == requestCode){
            if(grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                ToastUtils.toast(getActivity(), Res.getStringID("refused_permissions"));
            }else{
                downFile(downloadUrl);
            }
        }else if(H5_SELECTFILE_PERMMISON_CODE==requestCode){
            if( grantResults !=null  && grantResults.length >0){
                int result=grantResults[0];

            }
        }else if(9090 == requestCode){
            // Location is re-checked without a new request, and the parked callback is granted and
            // remembered for the saved origin.
            if(permissionsCallback != null && MyApplication.checkNoApplyPermession(getActivity(),Configs.PERMESSION_LOCATION)){
                permissionsCallback.invoke(mOrigin,true,true);
            }
        }else if(80881 == requestCode){
            // The parked media request is granted only if every returned result is granted.
            boolean isGrant = true;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    isGrant = false;
                }
            }
            if(isGrant){
                permissionRequest.grant(permissionRequest.getResources());
            }
        }else{
            if(webJsAssist != null){
                webJsAssist.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    @Override
    public boolean back() {
        if(!ViewTool.isPortraitScreen(getActivity())){
            ViewTool.changeScreen(getActivity(),false);
            return false;
        }
        if (webJsAssist != null && webVideoPlayUtil != null) {
            if(webVideoPlayUtil.currentPlayerTag != null){
                try {
                    WebMountPlayerView gsyVideoPlayer = webVideoPlayUtil.getcVideoPlayView(webVideoPlayUtil.currentPlayerTag);
                    if(gsyVideoPlayer != null && gsyVideoPlayer.isFullScreen()){
                        gsyVideoPlayer.changeToFullScreen();
                        return false;
                    }
                }catch (Exception e){

                }
            }
        }
        if(webview != null && webview.canGoBack()){
            webview.goBack();
            return false;

        }
        return true;
    }
    /**
     * Ensures the behaviour record in onDestroy is sent at most once per instance.
     */
    public boolean isDestory = false;
    @Override
    public void onDestroy() {
        // Undoes the receiver and callback registrations made in initListener, using the same
        // context and version check.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(payReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getActivity().getApplication().unregisterActivityLifecycleCallbacks(activityLifeCallBack);
        }
        if(!isDestory ){
            isDestory = true;
            // Load type 0 pages log one behaviour record keyed by the page id.
            if(loadType == 0){
                BehaviourUtil.collectBehaviour(
                        getActivity(),
                        id,
                        10,
                        0L,
                        "",
                        0x2,
                        0,
                        0,
                        0
                );
            }
        }
        super.onDestroy();
        // The WebView is destroyed after super, and any exception is caught so teardown still
        // completes.
        try {
            webview.destroy();
        }catch (Exception e){

        }
    }
}
