/*
 * Drives the app's launch screen and then hosts the root home fragment. Startup runs as a chain of
 * callbacks. Locale choice and privacy consent lead to init, which fetches the server app-version
 * config, or reads a cached copy when offline. Tabs and navigation are refreshed when their
 * timestamps moved, then a start video or a rotating start image is shown with a seconds countdown
 * driven by the handler. redirect finally hides the welcome layer and loads the ads and the update
 * check. Fields such as hasRedirect, adTime and isFirstShowImage let the locale-change receiver
 * replay the chain with isFromRestart true, which skips one-time SDK and push setup. Local
 * broadcasts also control the radio play view, the bottom corner ad, push routing and account
 * sign-out.
 */
package com.android.jsbcmasterapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocationClient;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.OnCheckLoginListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.locale.LocaleConfigs;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ConfigI18NBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.service.DownloadWelcomeVideoService;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.NetChangeReceiver;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.utils.VojsRadioPlayUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcmasterapp.view.DownloadDialog;
import com.android.jsbcmasterapp.view.FixedTextureVideoView;
import com.android.jsbcmasterapp.view.LocaleDialog;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.indexdialog.IndexAdDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.imuxuan.floatingview.FloatingView;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticAppLaunchAdImpModel;
import com.jstv.mystat.model.JSBCStatisticAppLaunchAdInteractionModel;
import com.jstv.mystat.model.JSBCStatisticAppLaunchModel;
import com.jstv.mystat.model.JSBCStatisticUserModel;
import com.jstv.mystat.webjs.WebJsInit;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class MainActivity extends BaseCompatActivity {
    /**
     * Message codes for handler: PASS_TIME ticks the start-screen countdown once per second, and
     * RESTART relaunches this activity as a fresh task unless the media player is playing.
     */
    private static final int PASS_TIME = 500, RESTART = 0;
    private ColorFilterImageView phototopleft_image, bottom_img_bg, bottom_img;
    private ViewGroup bottom_layout;
    private RelativeLayout top_layout;
    /**
     * Set by the first tap on the start image so repeated taps route only once; onResume checks it
     * and leaves the start screen when the user comes back.
     */
    private boolean isClickAd;
    /**
     * videourl is the first .mp4 entry of the server start list; filePath and video_url are the
     * local path and source URL of a previously downloaded welcome video, and the video plays only
     * when video_url equals videourl.
     */
    private String videourl, filePath, video_url;
    private FixedTextureVideoView videoview;
    private View redirecting_tv;
    /**
     * adTime holds the remaining countdown seconds; bottomHeight is the height of the bottom logo
     * strip, scaled from 316 px of a 1920 px design height.
     */
    private int adTime, bottomHeight;
    private ImageView bottom_ad_img;// 主页底部广告内容图片
    private ImageView bottom_ad_close;// 主页底部广告关闭
    private TextView passtime_tv;
    /**
     * Keeps redirect to one run per round, whether it is triggered by the countdown end, a skip
     * tap, video completion or a video error; only changeLocaleReceiver clears it again.
     */
    private boolean hasRedirect;
    private View welcome_layout;
    /**
     * Cleared once a start image has been shown, so a locale-change replay finds it false and
     * showStartImage redirects at once instead of showing the start screen again.
     */
    public boolean isFirstShowImage = true;
    private ColorFilterImageView ad_view;
    /**
     * Start image currently on screen, read by redirect(true) to fill the skip statistics.
     */
    public AppVersionBean.ImgBean adImageBean;
    /**
     * When true, showImage hands the URL straight to Glide; when false it loads a bitmap and then
     * pans or zooms it.
     */
    boolean isNormalAdImg = true;//是否原样显示广告
    /**
     * Receives the non-video entries of the server start list; showStartImage then assigns this
     * same list to the bean's startPhotoList.
     */
    public List<AppVersionBean.ImgBean> startPhoto = new ArrayList<>();
    private TextView click2detail_tv;
    private LottieAnimationView lick2detail_anim;
    private View click2detail_layout;
    /**
     * Set in the JStatService init callback; uploadLaunch sends nothing until it is true.
     */
    private boolean statServiceInit;
    /**
     * Remembers the isFromRestart value of the round that opened the privacy-update dialog, so
     * confirming that dialog resumes the same round.
     */
    private boolean secretFromRestart;
    /**
     * Makes continueAppVersion create and attach the bottom logo view once, even when it runs
     * again after a locale change.
     */
    private boolean bottomLogoAdded;

    /**
     * Kept so that the write-permission result for its request code can start the pending
     * download.
     */
    DownloadDialog downloadDialog;

    /**
     * Registered with SystemBiz in initViews; each login check is answered by Configs.isLoginProxy
     * with request code 10000, and the given request code and params are not used.
     */
    private OnCheckLoginListener checkLoginListener = new OnCheckLoginListener() {
        @Override
        public boolean onCheckLogin(Context context, int requestCode, Object params) {
            return Configs.isLoginProxy(context, 10000, null);
        }
    };

    /**
     * Finishes immediately when Utils reports a rooted device, before any launch work. Otherwise
     * the referrer classifies the launch: an empty referrer or one not containing "launcher"
     * counts as a third-party launch, anything else as an active start. uploadLaunch later reports
     * that value. The desktop-shortcut extras are handled last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
        if (Utils.isDeviceRooted()) {
            finish();
            return;
        }
        String referrer = Utils.reflectGetReferrer(this);
        Log.i("**referrer**", "" + referrer);
        boolean hasRef = TextUtils.isEmpty(referrer) || !referrer.toLowerCase().contains("launcher");
        MyApplication.launchType = hasRef ? "第三方拉起" : "主动启动";

        startDesktopShortcut();
    }

    @Override
    protected int getContentViews() {
        // The layout is looked up by name through Res rather than through a generated R id.
        return Res.getLayoutID("activity_main");
    }

    /**
     * Screen size is cached first because bottomHeight depends on MyApplication.height. A 1920 px
     * tall screen gives 1920*316/1920 = 316 px, and a 2340 px screen gives 739440/1920 = 385 px
     * after integer division.
     */
    @Override
    protected void initViews() {
        MyApplication.getScreenSize(this);
        bottomHeight = MyApplication.height * 316 / 1920;
        // When isDLJ is false, LitePal is set up with the search.db database and its model
        // classes. The community photo model is registered only when that module is present in
        // ModuleConfig.modulesMap. A failure is printed and the launch continues.
        if (!ClassPathUtils.isDLJ(this)) {
            try {
                LitePal.initialize(this);
                LitePalDB litePalDB = new LitePalDB("search.db", 23);
                if (ModuleConfig.modulesMap.get("communityddf5ba") != null) {
                    litePalDB.addClassName("com.example.community.model.CommDialogPhotoBean");
                }
                litePalDB.addClassName("com.android.jsbcmasterapp.model.JsSdkUrlBean");
                LitePal.use(litePalDB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When any of these three ClassPathUtils checks is true, the floating play window is
        // prepared, and it is shown at once if the media player is already playing with player
        // type 1.
        if (ClassPathUtils.isDLJ(this) || ClassPathUtils.isLZ(this) || ClassPathUtils.isWS(this)) {
            FloatingView.get().customView(Res.getLayoutID("play_window"));
            VojsRadioPlayUtils.getInstance().initPlayViewLayout(getApplicationContext());
            if (JSBCMediaPlayerManager.getInstance().isPlaying()
                    && JSBCMediaPlayerManager.getInstance().getPlayerType() == 1) {
                FloatingView.get().add();
            }
        }
        top_layout = (RelativeLayout) getView(Res.getWidgetID("top_layout"));
        phototopleft_image = (ColorFilterImageView) getView(Res.getWidgetID("phototopleft_image"));
        bottom_layout = (ViewGroup) getView(Res.getWidgetID("bottom_layout"));
        bottom_img_bg = (ColorFilterImageView) getView(Res.getWidgetID("bottom_img_bg"));
        bottom_img = (ColorFilterImageView) getView(Res.getWidgetID("bottom_img"));
        videoview = (FixedTextureVideoView) getView(Res.getWidgetID("videoview"));
        click2detail_layout = getView(Res.getWidgetID("click2detail_layout"));
        click2detail_tv = (TextView) getView(Res.getWidgetID("click2detail_tv"));
        lick2detail_anim = (LottieAnimationView) getView(Res.getWidgetID("lick2detail_anim"));
        welcome_layout = getView(Res.getWidgetID("welcome_layout"));
        redirecting_tv = getView(Res.getWidgetID("redirecting_tv"));

        // Places the skip button below the top navigation height plus 15 dp so it does not sit
        // under the status area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redirecting_tv.getLayoutParams();
        layoutParams.topMargin = Utils.getTopNavHeight(this) + Utils.dip2px(this, 15);
        passtime_tv = (TextView) getView(Res.getWidgetID("passtime_tv"));
        isHomeGray = 1;

        bottom_ad_img = (ImageView) findViewById(Res.getWidgetID("bottom_ad_img"));
        bottom_ad_close = (ImageView) findViewById(Res.getWidgetID("bottom_ad_close"));
        // Lifts the bottom ad close button 156 dp from the bottom edge.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottom_ad_close.getLayoutParams();
        layoutParams1.bottomMargin = Utils.dip2px(this, 156);
        bottom_ad_close.setLayoutParams(layoutParams1);
        registerNetChangeReceiver();
        // Installs the login-check listener defined above.
        SystemBiz.getInstance().setCheckLoginListener(checkLoginListener);
    }

    @Override
    protected void initData() {
        // The value is true when no locale app id is stored yet. The language picker opens only in
        // that case, when the config does not force the default language and more than one
        // language is configured. Picking a language continues to the privacy check; all other
        // cases go to the privacy check directly.
        boolean langSelected = TextUtils.isEmpty(Utils.obtainData(this, "def_locale_appid", null));
        //首次选择语言
        if (langSelected && !AppSettingConfig.defaultLanguage && AppSettingConfig.i18Ns.size() > 1) {
            LocaleDialog localeDailog = new LocaleDialog(this);
            localeDailog.setOnLocaleSelectListener(new LocaleDialog.OnLocaleSelectListener() {
                @Override
                public void onSelectLocale(ConfigI18NBean i18n) {
                    checkShowSecret();
                }
            });
            localeDailog.show();
            return;
        }
        checkShowSecret();

    }

    /**
     * The stored showSecret flag records accepted privacy terms. Without it the consent dialog is
     * shown and init waits for the user's confirmation, so no SDK or network setup runs before
     * consent.
     */
    private void checkShowSecret() {
        boolean showSecret = Utils.obtainBooleanData(MainActivity.this, "showSecret", false);
        if (!showSecret) {
            showSecretDialog(false);
        } else {
            init();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LocaleConfigs.changeLocale(this);
        super.onConfigurationChanged(this.getResources().getConfiguration());
    }

    /**
     * isUpdate false is first-time consent: confirming stores showSecret and starts init. isUpdate
     * true is re-consent after the server privacy time moved forward; init has already run, so
     * confirming resumes the launch at requestDataComplate. Exiting either dialog clears the
     * stored privacy time and the consent flag, so the next launch asks again from the start.
     */
    private void showSecretDialog(boolean isUpdate) {
        final SecretDialog secretDialog = new SecretDialog(this, "");
        secretDialog.onSureClickListener = new SecretDialog.OnSureClickListener() {

            @Override
            public void onSure() {
                if (isUpdate) {
                    requestDataComplate(secretFromRestart);
                } else {
                    Utils.saveBooleanData(MainActivity.this, "showSecret", true);
                    init();
                }

            }

            @Override
            public void onExit() {
                Utils.saveLongData(getApplicationContext(), "privacyUpdateTime", 0L);
                Utils.saveBooleanData(MainActivity.this, "showSecret", false);
                // With no safe URL configured the whole process exits; otherwise SafeAppActivity
                // opens with that URL and this activity finishes.
                if (TextUtils.isEmpty(AppSettingConfig.safeUrl)) {
                    application.exit(MainActivity.this);
                    System.exit(0);
                } else {
                    Intent safeIntent = new Intent();
                    safeIntent.setClassName(MainActivity.this, "com.android.jsbcmasterapp.activity.SafeAppActivity").putExtra("url", AppSettingConfig.safeUrl);
                    startActivity(safeIntent);
                    finish();
                }
            }
        };
        secretDialog.show();
    }

    /**
     * Runs only after consent. ApiRequest is set up with the server URL before initWelCome issues
     * the first request. AMap's privacy agreement and display calls come before getLocation can
     * start the location service. The ".init" broadcast reaches only receivers holding the
     * package's ".receiver" permission.
     */
    private void init() {
        Utils.addFileProviderPath(this);
        MyApplication.instance.initCustomSetting();
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLocaleReceiver, new IntentFilter(getPackageName() + ".changelocale"));
        Utils.isActive = true;
        ApiRequest.getInstace().init(this, Urls.SERVER);
        MyApplication.instance.initThirdPartySDK();
        MyApplication.initSetting();
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        sendBroadcast(new Intent(getPackageName() + ".init"), getPackageName() + ".receiver");
        LitePal.initialize(getApplicationContext());
        ((TextView) findViewById(Res.getWidgetID("version_tv"))).setText("v" + Utils.obtainCurrentVersion(this));
        WebJsInit.init(getApplicationContext(), AppSettingConfig.appID, Urls.SERVER);
        getLocation();
        initWelCome(false);
    }

    private void getLocation() {
        // Starts LocalService only when MyApplication.checkNoApplyPermession accepts the location
        // permission; unlike getLocationPermission, no request code is passed here.
        if ((MyApplication.checkNoApplyPermession(this, Configs.PERMESSION_LOCATION))) {
            startService(new Intent(this, LocalService.class));
        }
    }

    public void initWelCome(boolean isFromRestart) {
        // Entry into a version-config round. isFromRestart true means a locale change replayed the
        // round: the push-registration submit here is skipped, along with other one-time work
        // further down the chain. Without a network, the cached config is used instead.
        if (NetTools.getInstance().hasNet(this)) {
            HomBiz.getInstance().appServion(this, Configs.getParseStringList(), Configs.getParseMap(), (code, message, bean) -> {
                if (!isFromRestart) {
                    HomBiz.getInstance().jiGuangSubmit(MainActivity.this, null);
                }
                addPushTags();
                HomBiz.getInstance().getAddress(MainActivity.this);
                if (AppSettingConfig.isFilter) {
                    Utils.activityColorFilter(this);
                }
                // A stored privacy time of 0 means no earlier acceptance was recorded, and exiting
                // the dialog also resets it to 0. Re-consent is therefore asked only when an
                // earlier acceptance exists and the server time is newer. For example, stored 100
                // with server 120 opens the dialog, while stored 0 never does.
                long privacyUpdateTimestamp = Utils.obtainLongData(MainActivity.this, "privacyUpdateTime", 0);
                if (privacyUpdateTimestamp > 0 && MyApplication.appVersionBean != null
                        && MyApplication.appVersionBean.privacyUpdateTime > privacyUpdateTimestamp) {
                    secretFromRestart = isFromRestart;
                    showSecretDialog(true);
                } else {
                    requestDataComplate(isFromRestart);
                }
            });
        } else {
            getCache(isFromRestart);
        }
    }

    /**
     * On Android 7.0 and later, JStatService is initialized with the "statistic" entry of
     * Urls.serverMap, or null when the map is empty. Its callback marks the service ready, sends
     * the launch report and uploads user info. The server privacy time is stored here as the
     * accepted one. With no config bean, the cache path takes over.
     */
    public void requestDataComplate(boolean isFromRestart) {
        //初始化使用时长统计 JStatService 7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String statServer = Urls.serverMap != null && !Urls.serverMap.isEmpty() ? Urls.serverMap.get("statistic") : null;
            JStatService.init(getApplicationContext(), AppSettingConfig.appID, AppSettingConfig.appSecret, statServer, integer -> {
                Log.d("上报JStatService", " JStatService！" + integer);
                statServiceInit = true;
                uploadLaunch();
                JSBCStatisticUserModel statisticUserModel = new JSBCStatisticUserModel();
                BehaviourUtil.uploadUserInfo(getApplicationContext(), statisticUserModel);
                return null;
            });
        }
        if (!isFromRestart) {
            // WebView preloading happens only in the first round, not on a locale replay.
            MyApplication.instance.preloadWebView();
        }
        if (MyApplication.appVersionBean != null) {
            Utils.saveLongData(getApplicationContext(), "privacyUpdateTime", MyApplication.appVersionBean.privacyUpdateTime);
            continueAppVersion(MyApplication.appVersionBean, isFromRestart);
        } else {
            getCache(isFromRestart);
        }
    }

    private void getAd() {
        // Runs after the welcome layer is gone. When the ad request answers, the popup ad, the
        // bottom corner ad and the version-update check follow in that order, whatever the result
        // code.
        HomBiz.getInstance().getAd(this, (code, message, adBean) -> {
            showIndexAdPopDialog();
            showIndexBottomAd();
            checkVersionUpdate();
        });
    }

    /**
     * Shared by the network and cache paths; appVersionBean is null when the cached config could
     * not be parsed. A loadingTime above 1 means a start screen will be shown, so the bottom strip
     * gets its height and the start logo is shown at 70% scale.
     */
    private void continueAppVersion(final AppVersionBean appVersionBean, boolean isFromRestart) {
        if (!isFromRestart) {
            AppReportUtils.initThirdSDK(this);
        }
        if (appVersionBean != null && appVersionBean.loadingTime > 1) {
            ViewGroup.LayoutParams bottomLayoutParams = bottom_layout.getLayoutParams();
            bottomLayoutParams.height = bottomHeight;
            bottom_layout.setLayoutParams(bottomLayoutParams);
            if (!bottomLogoAdded) {
                bottomLogoAdded = true;
                // Replaces the layout's bottom_img reference with a new centered view; later code
                // such as showStartImage acts on this new view.
                bottom_img = new ColorFilterImageView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bottom_layout.addView(bottom_img, params);
            }
            bottom_img.setScaleX(0.7f);
            bottom_img.setScaleY(0.7f);
            bottom_img.setImageResource(Res.getDrawableID("start"));
        }
        refreshTheme();
        //检查登录状态
        if (Configs.isLogin(this) && !ClassPathUtils.isDLJ(this) && !isFromRestart) {
            MeBiz.getInstance().refreshUserInfo(getApplicationContext());
        }
        isHalfStartPhoto();
        //校验tab更新时间
        checkTabsUpdate(appVersionBean, isFromRestart);

    }

    //添加标签
    private void addPushTags() {
        // A Chinese locale uses the plain tag, other locales prefix it with the app id. JPush
        // setTags replaces the device's tag set, and 330 is the sequence number passed with the
        // call.
        Set<String> tags = new HashSet<String>();
        if (LocaleConfigs.isZh()) {
            tags.add("litchiX");
        } else {
            tags.add(AppSettingConfig.appID + "litchiX");
        }
        JPushInterface.setTags(getApplicationContext(), 330, tags);//调用JPush API设置Tag
    }

    /**
     * Offline or fallback path. It returns early while finishing because the steps below touch
     * views. Cached tabs are loaded first, then the cached config string is parsed. A parse
     * failure still continues with null, so the launch can reach the home screen without any
     * config.
     */
    private void getCache(boolean isFromRestart) {
        if (isFinishing()) {
            return;
        }
        getCacheTab();
        String cacheVersion = Utils.obtainData(this, "cacheappversiondata", "");
        try {
            AppVersionBean appVersionBean = HomBiz.getInstance().parseAppVersionData(this, cacheVersion, Configs.getParseStringList(), Configs.getParseMap());

            TokenUtils.getInstance().saveTokenLogs(this, "getCache:" + BaseApplication.serverTimeDiff);
            continueAppVersion(appVersionBean, isFromRestart);
        } catch (Exception e) {
            continueAppVersion(null, isFromRestart);
            Log.e("appversion", e.getLocalizedMessage());
        }
    }


    private void getCacheTab() {
        // Restores the tab list saved for the current locale only when the file holds an
        // ArrayList. It then records the current nav timestamp as the tabs time, so
        // checkTabsUpdate treats the cache as up to date.
        Object cachedTabs = Utils.readObjectFromFile(this, AppSettingConfig.getLocalePrefix() + "index_tabs");
        if (cachedTabs != null && cachedTabs instanceof ArrayList) {
            ModuleConfig.moduleBean.tabs = (ArrayList) cachedTabs;
        }
        Utils.saveLongData(getApplicationContext(), AppSettingConfig.tabsUpdateTimeStampKey(), AppSettingConfig.navUpdateTimestamp);
    }

    private void refreshTheme() {
        // Fetches the theme when themeUrl passes JsonUtils.checkStringIsNull and ignores the
        // response here; otherwise it clears any previous theme.
        if (JsonUtils.checkStringIsNull(AppSettingConfig.themeUrl)) {
            HomBiz.getInstance().getTheme(this, new OnHttpRequestListener<ThemeBean>() {
                @Override
                public void onResult(int code, String message, ThemeBean data) {
                }
            });
        } else {
            AppSettingConfig.theme = null;
        }
    }

    //启动图控制不同配置
    private void isHalfStartPhoto() {
        //常规不全屏
        RelativeLayout.LayoutParams clickParams = (RelativeLayout.LayoutParams) click2detail_layout.getLayoutParams();
        // A value of 0 selects a full-screen start image: the bottom strip is hidden and the
        // detail button is lifted 50 dp. Any other value reserves bottomHeight at the bottom and
        // shrinks the top area to the rest, for example 1920 - 316 = 1604 px.
        if (HomBiz.isHalfStartPhoto == 0) {
            bottom_layout.setVisibility(View.GONE);
            bottom_img_bg.setBackgroundResource(Res.getDrawableID("video_bottom_bg"));
            clickParams.bottomMargin = Utils.dip2px(this, 50);
        } else {
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_img_bg.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams layoutParams = top_layout.getLayoutParams();
            layoutParams.height = MyApplication.height - bottomHeight;
            top_layout.setLayoutParams(layoutParams);
            clickParams.bottomMargin = 0;
        }
    }


    /**
     * 判断是否需要检查tabs的更新
     *
     * @param appVersionBean
     */
    public void checkTabsUpdate(AppVersionBean appVersionBean, boolean isFromRestart) {
        // A stored forceUpdateTab of 0 for this locale means tabs were never fetched successfully,
        // which forces a fetch. Otherwise a fetch happens only when the nav timestamp is newer
        // than the stored tabs time; in all other cases the cached tabs are used. Both ways
        // continue to checkNavUpdate.
        String tabKey = AppSettingConfig.getLocalePrefix() + "forceUpdateTab";
        boolean isForceUpdateTab = Utils.obtainIntData(getApplicationContext(), tabKey, 0) == 0;
        long lastTabTimestamp = Utils.obtainLongData(getApplicationContext(), AppSettingConfig.tabsUpdateTimeStampKey(), 0);
        if (isForceUpdateTab || AppSettingConfig.navUpdateTimestamp > lastTabTimestamp) {
            refreshTabs(appVersionBean, isFromRestart);
        } else {
            getCacheTab();
            checkNavUpdate(appVersionBean, isFromRestart);
        }
    }

    private void refreshTabs(AppVersionBean appVersionBean, boolean isFromRestart) {
        // On success the locale's tabs are marked as fetched and their timestamp is stored. On
        // failure cached tabs are restored, so the launch proceeds in both cases.
        HomBiz.getInstance().obtainTabs(this, (code, message, data) -> {
            if (code == 0) {
                Utils.saveIntData(getApplicationContext(), AppSettingConfig.getLocalePrefix() + "forceUpdateTab", 1);
                Utils.saveLongData(getApplicationContext(), AppSettingConfig.tabsUpdateTimeStampKey(), AppSettingConfig.navUpdateTimestamp);
                checkNavUpdate(appVersionBean, isFromRestart);
            } else {
                //请求失败,直接使用缓存数据
                getCacheTab();
                checkNavUpdate(appVersionBean, isFromRestart);
            }
        });
    }

    private void checkNavUpdate(AppVersionBean appVersionBean, boolean isFromRestart) {
        // Navigation is fetched when forceUpdateNav is 0, when the server nav time is newer than
        // the stored one, or when the user channel list is null or empty. Every branch ends in the
        // same three steps: start screen or redirect, push handling, and loading the root
        // fragment.
        if (appVersionBean != null) {
            String navKey = AppSettingConfig.getLocalePrefix() + "forceUpdateNav";
            boolean isForceUpdateNav = Utils.obtainIntData(getApplicationContext(), navKey, 0) == 0;
            long lastNavTimestamp = Utils.obtainLongData(getApplicationContext(), AppSettingConfig.navUpdateTimekey(), 0);

            List<ChannelItem> list = ChannelManage.getManage(MyApplication.helper).getUserChannel();
            boolean isNavNeedUpdate = isForceUpdateNav
                    || appVersionBean.navUpdateTimestamp > lastNavTimestamp
                    || list == null || list.isEmpty();
            if (isNavNeedUpdate) {
                HomBiz.getInstance().obtainWelcomeNavs(this, isNavNeedUpdate, appVersionBean.navUpdateTimestamp, (code, message, navs, extraNavs) -> {
                    // Marks that a first start has completed once navigation has been fetched.
                    Utils.saveIntData(getApplicationContext(), "is_first_startup_app", 1);
                    initPassTime(appVersionBean);
                    initMain(isFromRestart);
                    changeFragment();
                });
            } else {
                initPassTime(appVersionBean);
                initMain(isFromRestart);
                changeFragment();
            }
        } else {
            initPassTime(appVersionBean);
            initMain(isFromRestart);
            changeFragment();
        }
    }

    private void initMain(boolean isFromRestart) {
        // Runs only in the first round. A "pushdata" extra marks the launch as push-opened before
        // RedirectUtil routes it. The ".startup" broadcast carries the same receiver permission as
        // ".init".
        if (isFromRestart) {
            return;
        }
        String pushData = getIntent().getStringExtra("pushdata");
        if (pushData != null) {
            MyApplication.launchType = "Push通知拉起";
        }
        RedirectUtil.pushData(this, pushData);
        sendBroadcast(new Intent(getPackageName() + ".startup"), getPackageName() + ".receiver");
    }


    private void initPassTime(AppVersionBean appVersionBean) {
        // Hides the loading indicator. Without a config, with a loadingTime of 1 or less, or with
        // an empty start list, it redirects at once; otherwise loadingTime seeds the countdown.
        dismissLoading();
        if (appVersionBean == null || appVersionBean.loadingTime <= 1 || appVersionBean.startPhotoList == null || appVersionBean.startPhotoList.isEmpty()) {
            redirect();
            return;
        }
        adTime = appVersionBean.loadingTime;
        showStartImage(appVersionBean);
        if (DevConfig.isFilter) {
            passtime_tv.setTextColor(Color.BLACK);
        }
    }

    private void showStartImage(AppVersionBean appVersionBean) {
        // Splits the start list. The first .mp4 URL becomes videourl, later ones are dropped, and
        // all other entries go to startPhoto. The video plays only when a downloaded file exists
        // for that same URL, and its countdown starts in onPrepared. Otherwise the video is
        // downloaded for a later launch, the skip button is shown, the first tick is scheduled 1 s
        // later and an image is shown instead.
        filePath = Utils.obtainData(this, "welcome_video_path", "");
        video_url = Utils.obtainData(getApplicationContext(), "welcome_video_video_url", "");
        if (appVersionBean != null && appVersionBean.startPhotoList != null && !appVersionBean.startPhotoList.isEmpty() && isFirstShowImage) {
            startPhoto.clear();
            for (int i = 0; i < appVersionBean.startPhotoList.size(); i++) {
                if (appVersionBean.startPhotoList.get(i).url.endsWith(".mp4")) {
                    if (TextUtils.isEmpty(videourl))
                        videourl = appVersionBean.startPhotoList.get(i).url;
                } else {
                    startPhoto.add(appVersionBean.startPhotoList.get(i));
                }
            }
            appVersionBean.startPhotoList = startPhoto;

            if (!TextUtils.isEmpty(videourl) && !TextUtils.isEmpty(filePath) && videourl.equals(video_url)) {// 显示视频
                bottom_img.setVisibility(View.GONE);
                redirecting_tv.setVisibility(View.GONE);
                videoview.setVisibility(View.VISIBLE);
                // The size is fixed inside a posted runnable because the view's width and height
                // are known only after layout.
                videoview.post(new Runnable() {
                    @Override
                    public void run() {
                        //根据文件情况,动态控制播放区域
                        videoview.setFixedSize(videoview.getWidth(), videoview.getHeight());
                        videoview.invalidate();
                        videoview.setVideoPath(filePath);
                        videoview.start();
                    }
                });

            } else {
                if (!TextUtils.isEmpty(videourl)) {
                    startService(new Intent(this, DownloadWelcomeVideoService.class).putExtra("url", videourl));// 下载视频，但不显示
                }
                redirecting_tv.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                showImage(appVersionBean);
            }
        } else {
            redirect();
        }

    }

    /**
     * A stored index rotates through the start images. Suppose the list has 3 images and the
     * stored index is 2: online, image 2 is shown and 3 is stored; on the next online launch 3 is
     * out of range, so image 0 is shown and 1 is stored. Offline, index 3 becomes 2, image 2 is
     * shown again and nothing is saved. Any exception leaves the start screen as it is.
     */
    private void showImage(final AppVersionBean appVersionBean) {
        try {
            passtime_tv.setText(adTime + "s");
            isFirstShowImage = false;
            ad_view = new ColorFilterImageView(this);
            ad_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            top_layout.addView(ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int index = Utils.obtainIntData(this, "start_image_index", 0);
            // 如果有网展示下一条,无网展示当前图片
            if (index > 0 && !NetTools.getInstance().hasNet(this)) {
                index = index - 1;
            }
            // 若位置有图片，即执行if
            if (index < appVersionBean.startPhotoList.size()) {
                if (NetTools.getInstance().hasNet(this)) {
                    Utils.saveIntData(this, "start_image_index", index + 1);
                }
            } else {
                // 若位置无图片，即执行else，即重置时再次从0开始
                if (NetTools.getInstance().hasNet(this)) {
                    Utils.saveIntData(this, "start_image_index", 1);
                }
                index = 0;
            }
            if (appVersionBean != null && appVersionBean.startPhotoList != null && appVersionBean.startPhotoList.size() > index) {
                AppVersionBean.ImgBean adBean = appVersionBean.startPhotoList.get(index);
                adImageBean = adBean;
                if (isNormalAdImg) {
                    //所有引导图都原样显示
                    GlideApp.with(ad_view).load(adBean.url).into(ad_view);
                    // The detail button and its click animation appear only when isShowButton is
                    // 1; an empty buttonText falls back to the default label.
                    if (1 == adBean.isShowButton) {
                        click2detail_tv.setText(TextUtils.isEmpty(adBean.buttonText) ? "点击查看详情" : adBean.buttonText);
                        click2detail_tv.setVisibility(View.VISIBLE);
                        lick2detail_anim.setAnimation("click_1.json");
                        lick2detail_anim.setVisibility(View.VISIBLE);
                        lick2detail_anim.playAnimation();
                    }
                    if (adBean != null) {
                        // Records a start-ad impression; the URL field takes href, or globalId
                        // when href is empty.
                        JSBCStatisticAppLaunchAdImpModel statisticAppLaunchAdImpModel = new JSBCStatisticAppLaunchAdImpModel();
                        statisticAppLaunchAdImpModel.splashAdPos = String.valueOf(1);
                        statisticAppLaunchAdImpModel.splashAdName = adBean.title;
                        statisticAppLaunchAdImpModel.splashAdType = "活动";
                        if (!TextUtils.isEmpty(adBean.href)) {
                            statisticAppLaunchAdImpModel.splashAdUrl = adBean.href;
                        } else {
                            statisticAppLaunchAdImpModel.splashAdUrl = adBean.globalId;
                        }
                        BehaviourUtil.collectBehaviour(this, statisticAppLaunchAdImpModel);
                    }
                    adImgClick(adBean);
                    // Offline, the bottom strip is hidden in full-screen mode.
                    if (!NetTools.getInstance().hasNet(this)) {
                        logoImageDissmiss();
                    }
                } else {
                    // When horizontal moves are allowed, the image is scaled to screen height.
                    // Take a 1920 px high screen that is 1080 px wide and a 1200x1600 bitmap: the
                    // width becomes 1920*1200/1600 = 1440, the overflow is split in half as 180,
                    // the view starts at x = -180 and slides 180 px right. Without horizontal
                    // moves the image zooms instead, and the click handler is attached only after
                    // the bitmap arrives.
                    Glide.with(MainActivity.this)
                            .asBitmap()
                            .load(adBean.url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    if (bitmap != null) {
                                        ad_view.setImageBitmap(bitmap);
                                        if (appVersionBean.CanHorizontalMove == 1) {//是否允许横向移动(0否/1是)
                                            ViewGroup.LayoutParams layoutParams = ad_view.getLayoutParams();
                                            layoutParams.height = MyApplication.height;
                                            layoutParams.width = MyApplication.height * bitmap.getWidth() / bitmap.getHeight();
                                            ad_view.setLayoutParams(layoutParams);
                                            if (layoutParams.width > MyApplication.width) {
                                                int moveWidth = (layoutParams.width - MyApplication.width) / 2;//向右移动一半宽度,所以除2
                                                ad_view.setX(-moveWidth);
                                                transImage(moveWidth);
                                            }
                                        } else {
                                            scaleImage();
                                        }
                                        // 图片加载成功后, 才做图片点击事件
                                        adImgClick(adBean);
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动图加载后，若没有引导图则引导图区域隐藏
     */
    private void logoImageDissmiss() {
        // In full-screen mode (isHalfStartPhoto 0) the bottom strip is hidden; otherwise it stays.
        if (HomBiz.isHalfStartPhoto == 0) {
            bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 如果广告有点击事件
     *
     * @param adBean
     */
    private void adImgClick(final AppVersionBean.ImgBean adBean) {
        // No click handler is set when globalId is empty or "0", so such images cannot be tapped.
        if (adBean == null || TextUtils.isEmpty(adBean.globalId) || "0".equals(adBean.globalId)) {
            return;
        }
        if (JsonUtils.checkStringIsNull(adBean.getGlobalId())) {
            ad_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap routes; isClickAd also tells onResume to leave the start
                    // screen after the user returns.
                    if (isClickAd) {
                        return;
                    }
                    isClickAd = true;
                    try {
                        //广告标题,链接,类型
                        //广告位置
                        JSBCStatisticAppLaunchAdInteractionModel statisticAppLaunchAdInteractionModel = new JSBCStatisticAppLaunchAdInteractionModel();
                        statisticAppLaunchAdInteractionModel.splashAdPos = String.valueOf(1);
                        statisticAppLaunchAdInteractionModel.splashAdName = adBean.title;
                        statisticAppLaunchAdInteractionModel.splashAdType = "活动";
                        if (!TextUtils.isEmpty(adBean.href)) {
                            statisticAppLaunchAdInteractionModel.splashAdUrl = adBean.href;
                        } else {
                            statisticAppLaunchAdInteractionModel.splashAdUrl = adBean.globalId;
                        }
                        statisticAppLaunchAdInteractionModel.interactionName = "点击";
                        BehaviourUtil.collectBehaviour(MainActivity.this, statisticAppLaunchAdInteractionModel);
                        // The route bean class comes from articleType. A publisher object is
                        // filled in from publisherId when one is missing. Removing PASS_TIME stops
                        // the countdown so the start screen waits while the ad page is open.
                        NewsListBean bean = TypeUtils.getBean(adBean.articleType).newInstance();
                        if (!TextUtils.isEmpty(adBean.publisherId) && !adBean.publisherId.equals("0") && adBean.publisher == null) {
                            adBean.publisher = new PubLishBean();
                            adBean.publisher.publisherId = adBean.publisherId;
                        }
                        bean.Route(MainActivity.this, adBean);
                        handler.removeMessages(PASS_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the detail text runs the same handler as tapping the image.
            click2detail_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad_view.performClick();
                }
            });
        }
    }

    private void scaleImage() {
        // Zooms the start image to 110% over 2 seconds.
        ad_view.animate().setDuration(2000);
        ad_view.animate().scaleX(1.1f);
        ad_view.animate().scaleY(1.1f);
    }

    private void transImage(int moveWidth) {
        // Slides the image right by moveWidth over 3 seconds and holds the end position because
        // fill-after is enabled.
        Animation animation = new TranslateAnimation(0, moveWidth, 0, 0);
        animation.setDuration(3000);
        ad_view.setAnimation(animation);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.startNow();
    }

    private void redirect() {
        redirect(false);
    }

    /**
     * isSkip true means the skip button was pressed, which is logged as a skip interaction for the
     * shown image. The countdown is stopped. A guide dialog sits between here and goMain only when
     * a guide drawable exists for the locale and the stored guide version differs from the current
     * version code.
     */
    private void redirect(boolean isSkip) {
        if (hasRedirect) {
            return;
        }
        hasRedirect = true;
        //广告标题,链接,类型
        //广告位置
        if (isSkip && adImageBean != null) {
            JSBCStatisticAppLaunchAdInteractionModel statisticAppLaunchAdInteractionModel = new JSBCStatisticAppLaunchAdInteractionModel();
            statisticAppLaunchAdInteractionModel.splashAdPos = String.valueOf(1);
            statisticAppLaunchAdInteractionModel.splashAdName = adImageBean.title;
            statisticAppLaunchAdInteractionModel.splashAdType = "活动";
            if (!TextUtils.isEmpty(adImageBean.href)) {
                statisticAppLaunchAdInteractionModel.splashAdUrl = adImageBean.href;
            } else {
                statisticAppLaunchAdInteractionModel.splashAdUrl = adImageBean.globalId;
            }
            statisticAppLaunchAdInteractionModel.interactionName = "跳过";
            BehaviourUtil.collectBehaviour(this, statisticAppLaunchAdInteractionModel);
        }
        handler.removeMessages(PASS_TIME);
        //已显示新手引导的版本号(0未显示过)
        int type = Utils.obtainIntData(this, AppSettingConfig.getLocalePrefix() + "guide_init", 0);
        // Chinese uses the unprefixed drawable name; other locales add the locale prefix.
        int i18 = LocaleConfigs.isZh() ? 0 : 1;
        String prefix = i18 == 0 ? "" : AppSettingConfig.getLocalePrefix();
        String guideImgName = prefix + "startup_750_1334_1";
        boolean hasGuide = Res.checkImgRes(guideImgName, "drawable") != 0;
        if (!hasGuide || type == Utils.obtainVersionCode(this)) {
            goMain();
            return;
        }
        GuideDialog guideDialog = new GuideDialog(this);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                goMain();
            }
        });
        guideDialog.show();
    }

    /**
     * When a start screen was configured, the welcome layer fades over 500 ms and is removed after
     * a 300 ms delay; otherwise it is removed at once. Both paths then run the city-location check
     * and load the ads, and any welcome video is stopped.
     */
    private void goMain() {
        if (MyApplication.appVersionBean != null && MyApplication.appVersionBean.loadingTime > 1 && MyApplication.appVersionBean.startPhotoList != null && !MyApplication.appVersionBean.startPhotoList.isEmpty()) {
            welcome_layout.animate().alpha(0).setDuration(500).start();
            welcome_layout.postDelayed(() -> {
                welcome_layout.setVisibility(View.GONE);
                judgeCityNode();
                getAd();
            }, 300);
        } else {
            welcome_layout.setVisibility(View.GONE);
            judgeCityNode();
            getAd();
        }
        videoview.stopPlayback();


    }

    /**
     * 开启一些fragment
     */
    public void changeFragment() {
        // Instantiates the root module's fragment by class name and puts it into home_content as
        // the activity's fragment. A missing module or a failed instantiation is printed and
        // leaves the content unchanged. The locale is reapplied afterwards.
        try {
            Class fragmentClass = Class.forName(ModuleConfig.modulesMap.get(AppSettingConfig.root).vcClassName);
            if (fragmentClass != null) {
                BaseFragment currentFragment = (BaseFragment) fragmentClass.newInstance();
                currentFragment.is_tab_or_slidemenu = true;
                this.fragment = currentFragment;
                getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("home_content"), currentFragment).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LocaleConfigs.changeLocale(this);
    }

    @Override
    public void netChangeResult() {
        PlayerUtils.getInstance().release();
    }

    private void checkIfConfigNeedRequest() {
        // Initializes the Vojs person centre when there is no user info or no cached config
        // string.
        String cacheVersion = Utils.obtainData(this, "cacheappversiondata", "");
        if (MyApplication.userInfoBean == null || TextUtils.isEmpty(cacheVersion)) {
            AppReportUtils.initVojsPersoncenter(this);
        }
    }

    @Override
    protected void initListener() {

        // The network receiver listens for connectivity and Wi-Fi changes and is unregistered in
        // onDestroy. The local receiver handles the radio, corner ad, WeChat, push and account
        // actions.
        netChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netChangeReceiver, filter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.jsbcmasterapp.myplay");
        intentFilter.addAction("com.android.jsbcmasterapp.index_bottom_ad_action");
        intentFilter.addAction(getPackageName() + ".wx_2_app");
        intentFilter.addAction(getPackageName() + ".push_registed");
        intentFilter.addAction(getPackageName() + ".cancel_account");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // The detail button takes 293/375 of the screen width, for example 1080*293/375 = 843 px.
        click2detail_tv.getLayoutParams().width = MyApplication.width * 293 / 375;
        if (lick2detail_anim != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lick2detail_anim.getLayoutParams();
            layoutParams.width = layoutParams.height = Utils.dip2px(this, 100);
            layoutParams.rightMargin = Utils.dip2px(this, 40);
        }

        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A playback error leaves the start screen through the same guarded redirect.
                redirect();
                return false;
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                redirect(false);
            }
        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs its setup only once. The countdown length comes from the video duration,
                // for example 5400 ms gives 5 s, and the first tick is sent immediately.
                if (!isPlay) {
                    isPlay = true;
                    adTime = videoview.getDuration() / 1000;
                    passtime_tv.setText(adTime + "s");
                    handler.sendEmptyMessage(PASS_TIME);
                    redirecting_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        // An empty listener makes the welcome layer consume taps so they do not reach the home
        // content beneath it.
        welcome_layout.setOnClickListener(v -> {
        });
        redirecting_tv.setOnClickListener(v -> {
            // Skip stops the countdown and leaves with isSkip true so the skip is logged.
            handler.removeMessages(PASS_TIME);
            redirect(true);
        });
    }

    /**
     * Set when the welcome video is first prepared; onResume restarts the video and countdown only
     * after that.
     */
    boolean isPlay;

    /**
     * Acts only while the city-node flag is stored as true. If location was never granted and the
     * question was never asked, the flag is cleared and a non-cancelable dialog asks for location.
     * If location was granted earlier, the permission path runs directly. isJudgeCityNode is set
     * at the end, so the dialog appears at most once.
     */
    public void judgeCityNode() {
        // 判断是否是定位城市服务,需要定位
        if (Utils.obtainBooleanData(this, AppSettingConfig.isHaveCityNode(), false)) {
            if (Utils.obtainIntData(getApplicationContext(), "has_get_location", 0) == 0) {
                if (!Utils.obtainBooleanData(this, "isJudgeCityNode", false)) {
                    // 弹出获取位置对话框
                    Utils.saveBooleanData(this, AppSettingConfig.isHaveCityNode(), false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle(Res.getString("prompt")).setMessage(Res.getString("local_permmision_dec")).setPositiveButton(Res.getString("allow"), (dialog, which) -> {
                        getLocationPermission();
                    }).setNegativeButton(Res.getString("cancel"), (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                }
            } else {
                // 按照本地缓存已允许的位置
                getLocationPermission();
            }
        }
        Utils.saveBooleanData(this, "isJudgeCityNode", true);
    }

    private void getLocationPermission() {
        // Request code 65810 returns through onRequestPermissionsResult. When the permission is
        // already held, the grant is recorded and the location service starts here.
        if ((MyApplication.checkPermession(this, Configs.PERMESSION_LOCATION, 65810))) {
            Utils.saveIntData(getApplicationContext(), "has_get_location", 1);
            startService(new Intent(this, LocalService.class));
        }
    }

    boolean checkPermessionWrite() {
        // Request code 10011 returns to onRequestPermissionsResult, which then checks the
        // phone-state permission.
        return (MyApplication.checkPermession(this, Configs.PERMESSION_WRITE, 10011));
    }

    boolean checkPermessionReadPhoneState() {
        // Request code 10012 returns to onRequestPermissionsResult, which then calls init.
        return (MyApplication.checkPermession(this, Configs.PERMESSION_READ_PHONE_STATE, 10012));
    }

    /**
     * Dispatches on the action. Exceptions are printed so a bad intent cannot crash the activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.android.jsbcmasterapp.myplay".equals(intent.getAction())) {
                    if (RadioPlayManager.getInstance().isPlaying()) {
                        RadioViewUtils.getInstance().addPlayView(MainActivity.this);
                    }

                } else if ("com.android.jsbcmasterapp.index_bottom_ad_action".equals(intent.getAction())) {
                    //在首页调用 控制是否显示
                    boolean isShow = intent.getBooleanExtra("isShow", false);
                    // The corner ad is toggled only when no corner ad was closed before (no stored
                    // id) and corner ads exist.
                    if (TextUtils.isEmpty(Utils.obtainData(MainActivity.this, AppSettingConfig.indexBottomAdIdKey(), "")) && HomBiz.cornerAds != null && !HomBiz.cornerAds.isEmpty()) {
                        if (isShow) {
                            bottom_ad_img.setVisibility(View.VISIBLE);
                            bottom_ad_close.setVisibility(View.VISIBLE);
                            showIndexBottomAd();
                        } else {
                            bottom_ad_img.setVisibility(View.GONE);
                            bottom_ad_close.setVisibility(View.GONE);
                        }
                    }
                } else if ((getPackageName() + ".wx_2_app").equals(intent.getAction())) {
                    String pushData = intent.getStringExtra("pushdata");
                    // Routes push data delivered from WeChat; the extra true argument is passed on
                    // to RedirectUtil.
                    RedirectUtil.pushData(getApplicationContext(), pushData, true);
                } else if ((getPackageName() + ".push_registed").equals(intent.getAction())) {
                    //极光注册成功，然后提交用户信息
                    HomBiz.getInstance().jiGuangSubmit(MainActivity.this, null);
                } else if ((getPackageName() + ".cancel_account").equals(intent.getAction())) {
                    // A web page closed the account (logoutFinish): sign out as the account-closing page does.
                    TokenUtils.getInstance().clearToken(MainActivity.this);
                    // After the token is cleared, listeners are told about the login change, the
                    // push alias and user info are reset, and actions 109 and 112 go out on the
                    // shared local channel.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
                    MyApplication.setUserAlias(null);
                    MyApplication.userInfoBean = null;
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 在首页有弹窗的广告类型
    private void showIndexAdPopDialog() {
        // Shows the first popup ad when adPeriod is 1. Otherwise it shows only when the ad's id
        // passes JsonUtils.checkStringIsNull and differs from the stored popup id.
        if (isFinishing() || HomBiz.popads == null || HomBiz.popads.isEmpty()) {
            return;
        }
        NewsListBean bean = HomBiz.popads.get(0);
        if (AppSettingConfig.adPeriod == 1 || (JsonUtils.checkStringIsNull(bean.getGlobalId()) && !bean.getGlobalId().equals(Utils.obtainData(this, AppSettingConfig.indexPopupAdIdKey(), "")))) {
            new IndexAdDialog(this, bean).show();
        }
    }

    // 在首页底部展示的广告
    private void showIndexBottomAd() {
        // Hides the corner ad when there is nothing to show. The first corner ad appears when
        // period is 1, or when its id differs from the id stored by an earlier close.
        if (isFinishing() || HomBiz.cornerAds == null || HomBiz.cornerAds.isEmpty()) {
            bottom_ad_img.setVisibility(View.GONE);
            bottom_ad_close.setVisibility(View.GONE);
            return;
        }
        final NewsListBean bean = HomBiz.cornerAds.get(0);
        if (AppSettingConfig.period == 1 || (JsonUtils.checkStringIsNull(bean.getGlobalId()) && !bean.getGlobalId().equals(Utils.obtainData(this, AppSettingConfig.indexBottomAdIdKey(), "")))) {
            // A placeholder entry keeps thumbnailsJson.get(0) below from failing on an empty list.
            if (bean.thumbnailsJson == null || bean.thumbnailsJson.isEmpty()) {
                bean.thumbnailsJson = new ArrayList<>();
                bean.thumbnailsJson.add("aaa");
            }
            bottom_ad_img.setVisibility(View.VISIBLE);
            bottom_ad_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = bottom_ad_img.getLayoutParams();
            // The ad is square at 156/750 of the screen width, for example 1080*156/750 = 224 px.
            layoutParams.height = layoutParams.width = MyApplication.width * 156 / 750;
            bottom_ad_img.setLayoutParams(layoutParams);
            Glide.with(this).load(bean.thumbnailsJson.get(0)).into(bottom_ad_img);
            bottom_ad_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.Route(MainActivity.this, bean);
                }
            });
            bottom_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the id keeps this ad hidden on later launches unless period is 1.
                    Utils.saveData(getApplicationContext(), AppSettingConfig.indexBottomAdIdKey(), bean.getGlobalId());
                    bottom_ad_img.setVisibility(View.GONE);
                    bottom_ad_close.setVisibility(View.GONE);
                }
            });
        } else {
            bottom_ad_img.setVisibility(View.GONE);
            bottom_ad_close.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the update dialog only when the installed version code is lower than the server's. For
     * a forced update the listener exits the process.
     */
    private void checkVersionUpdate() {
        final AppVersionBean versionBean = MyApplication.appVersionBean;
        int currentVersionCode = Utils.obtainCurrentVersionCode(getApplicationContext());
        if (!isFinishing() && versionBean != null && currentVersionCode < versionBean.versionCode) {
            downloadDialog = new DownloadDialog(this, versionBean.version, versionBean.info, versionBean.download,
                    1 == versionBean.isForceUpdate);
            downloadDialog.appUpdateListener = new DownloadDialog.OnAppUpdateListener() {
                @Override
                public void onAppUpdate(boolean isForceUpdate) {
                    if (isForceUpdate) {
                        ((MyApplication) getApplication()).exit(MainActivity.this);
                        System.exit(0);
                    }
                }
            };

            downloadDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns the player to small screen. Next the current fragment
        // may consume the event. After that, two presses within 2000 ms exit the app.
        if (!ViewTool.isPortraitScreen(this)) {
            PlayerUtils.getInstance().changeSmallScreen(this);
            return;
        }
        if (fragment != null && ((BaseFragment) fragment).dispatchBackEvent()) {
            return;
        }

        // The first press, or one coming more than 2 s after the previous, only shows the hint and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort(getApplicationContext(), getString(Res.getStringID("double_click_exit")));
            exitTime = System.currentTimeMillis();
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLocaleReceiver);
            resetAppInfo();
            Utils.isActive = false;
            application.exit(this);
        }
    }

    private void resetAppInfo() {
        // Stops the player service, tells the live player to act on action 1, removes the radio
        // play view and stops any welcome video.
        stopService(new Intent().setClassName(this, "com.android.jsbcplayer.service.PlayerService"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName() + ".vojsliveplayer").putExtra("action", 1));
        RadioViewUtils.getInstance().removePlayView(this);
        if (videoview != null) {
            videoview.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initListener and init and drops pending countdown
        // ticks.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLocaleReceiver);
        handler.removeMessages(PASS_TIME);
        unregisterReceiver(netChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Log.v("activity", "onActivityStarted");
        // Marks the main page as launched and attaches the floating view before super runs. A
        // launch report is then attempted, which sends only once consent and JStatService are
        // ready.
        FloatingView.get().setMainPageLaunch(true);
        FloatingView.get().attach(this);
        super.onStart();
        uploadLaunch();
    }

    private void uploadLaunch() {
        // Requires both consent and an initialized statistics service. It is called from onStart
        // and from the JStatService callback, so the first launch reports once both are ready.
        // Afterwards launchType is reset to an active start, so later reports from onStart count
        // as active starts.
        if (Utils.obtainBooleanData(getApplicationContext(), "showSecret", false) && statServiceInit) {
            try {
                MyApplication.launchTimestamp = System.currentTimeMillis();
                JSONObject baseInfo = JStatService.getBaseInfo(getApplicationContext(), AppSettingConfig.appID, true);
                JSBCStatisticAppLaunchModel statisticAppLaunchModel = new JSBCStatisticAppLaunchModel();
                statisticAppLaunchModel.launchType = MyApplication.launchType;
                statisticAppLaunchModel.firstOpen = baseInfo.getInt("firstOpen");
                statisticAppLaunchModel.marketChannel = getApplicationContext().getPackageManager()
                        .getApplicationInfo(getApplicationContext().getPackageName(),
                                PackageManager.GET_META_DATA)
                        .metaData.getString("jsbc_channel");
                BehaviourUtil.collectBehaviour(getApplicationContext(), statisticAppLaunchModel);
                MyApplication.launchType = "主动启动";
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName() + ".uploadLaunch"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        // Shows or removes the radio play view to match the play service state, and resumes the
        // shared player.
        if (RadioPlayManager.getInstance().getPlayService() != null) {
            RadioPlayManager.getInstance().refreshProgress(1);
            if (RadioPlayManager.getInstance().isPlaying()) {
                RadioViewUtils.getInstance().addPlayView(this);
            } else {
                RadioViewUtils.getInstance().removePlayView(this);
            }
        }
        PlayerUtils.getInstance().resumePlay(this);
        FloatingView.get().attach(this);
        super.onResume();
        // While the welcome video is active and was already prepared, the countdown and video
        // restart; otherwise, if the user tapped the start ad, returning here leaves the start
        // screen.
        if (!TextUtils.isEmpty(videourl) && !TextUtils.isEmpty(filePath) && videourl.equals(video_url)) {
            if (isPlay) {
                redirecting_tv.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(PASS_TIME);
                videoview.start();
            }
        } else if (isClickAd) {
            redirect();
        }
    }

    @Override
    protected void onPause() {
        PlayerUtils.getInstance().pausePlay(this);
        FloatingView.get().detach(this);
        super.onPause();
        // Pauses the welcome video and stops the countdown, so onResume can restart both.
        if (!TextUtils.isEmpty(videourl) && !TextUtils.isEmpty(filePath) && videourl.equals(video_url) && (videoview != null)) {
            videoview.pause();
            handler.removeMessages(PASS_TIME);
        }
    }

    /**
     * Created in initListener and unregistered in onDestroy.
     */
    private NetChangeReceiver netChangeReceiver;
    /**
     * Time of the last back press that showed the exit hint, used for the 2-second double-press
     * window.
     */
    private long exitTime;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permessions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permessions, grantResults);
        switch (requestCode) {
            case 10011:
                if (checkPermessionReadPhoneState()) {
                    init();
                }
                break;
            case 10012:
                init();
                break;
            case 65810:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    Utils.saveIntData(getApplicationContext(), "has_get_location", 1);
                    startService(new Intent(this, LocalService.class));
                }
                break;
            case 5011:
                redirecting_tv.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                // 用户同意写内存权限后，开始下载广告视频
                if ((MyApplication.checkNoApplyPermession(this, Configs.PERMESSION_WRITE_READ)))
                    startService(new Intent(this, DownloadWelcomeVideoService.class).putExtra("url", videourl));
                break;
            case DownloadDialog.DOWNLOADDIALOG_PERMESSION_WRITE_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (downloadDialog != null)
                        downloadDialog.download();
                } else {
                    PermessionUtils.showNoPermission(getApplicationContext());
                }
                break;
            default:
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permessions, grantResults);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the thread that created the activity. The PASS_TIME tick is ignored once the
     * activity is finishing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESTART:
                    if (JSBCMediaPlayerManager.getInstance().isPlaying()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    final ComponentName cn = new ComponentName(MainActivity.this, MainActivity.class);
                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case PASS_TIME:
                    if (isFinishing()) {
                        break;
                    }
                    // With adTime 3, the ticks show 2s and then 1s, and the next tick finds 1 and
                    // redirects, about 3 seconds in total.
                    if (adTime > 1) {
                        adTime--;
                        passtime_tv.setText(adTime + "s");
                        handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
                    } else {
                        redirect();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 切换语言
     */
    BroadcastReceiver changeLocaleReceiver = new BroadcastReceiver() {

        // Clears the theme, ad state and ad periods, stops players and shows loading. It
        // re-initializes the JS bridge with the new locale, clears hasRedirect and replays the
        // startup round with isFromRestart true.
        @Override
        public void onReceive(Context context, Intent intent) {
            AppSettingConfig.theme = null;
            resetAppInfo();
            adTime = 0;
            HomBiz.popads = null;
            HomBiz.cornerAds = null;
            AppSettingConfig.adPeriod = 0;
            AppSettingConfig.period = 0;
            showLoading(MainActivity.this, "loading...", true);
            //初始化jsbcSdk
            WebJsInit.init(getApplicationContext(), AppSettingConfig.appID, Urls.SERVER);
            hasRedirect = false;
            initWelCome(true);
        }
    };

    public void getWidth(View view) {
        // Sets the view's width to three quarters of the screen width, for example 1080*3/4 = 810
        // px.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (BaseApplication.width * 3 / 4);
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStop() {
        Log.v("activity", "onActivityStopped");
        super.onStop();
    }

    private void startDesktopShortcut() {
        // Copies the shortcut extras into MyApplication. For a shortcut launch the flag is cleared
        // first, then the detail activity opens 500 ms later with the stored publish id.
        MyApplication.isShortCut = getIntent().getBooleanExtra("isShortCut", false);
        MyApplication.publishId = getIntent().getStringExtra("id");
        MyApplication.shortCutArticleType = getIntent().getIntExtra("articleType", 0);
        //是否是桌面快捷方式
        if (MyApplication.isShortCut) {
            MyApplication.isShortCut = false;
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent();
                        intent1.setClassName(MainActivity.this,
                                "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity");
                        startActivity(intent1.putExtra("extraId", MyApplication.publishId));
                    }
                }, 500);
            } catch (Exception e) {
                Log.e("mainactivity", "startDesktopShortcut error");
            }

        }
    }

}
