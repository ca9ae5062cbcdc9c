/*
 * Application subclass that keeps app-wide mutable state in public static fields and wires up
 * startup. onCreate records the instance, gives WebView a per-process data directory, runs the
 * database helper, starts tracking the current activity and registers a Weex module.
 * initCustomSetting, initThirdPartySDK, preloadWebView and startUpload are public and not called
 * from here, so their callers decide when they run. initCustomSetting installs the crash handler
 * and the background listener that calls exitUpload. The class also offers permission checks,
 * reflective local-push calls, and launch/exit behaviour reports that share launchTimestamp as
 * their time base.
 */
package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.android.jsbcmasterapp.activity.JSBCUniPluginModule;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.UserCenterBean;
import com.android.jsbcmasterapp.model.home.userCenterListBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.me.model.CityModel;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.ShareConfig;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.utils.db.OpenHelper;
import com.android.jsbcmasterapp.web.PreloadWebView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticAppExitModel;
import com.jstv.mystat.model.JSBCStatisticAppLaunchModel;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IMenuButtonClickCallBack;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.xutils.x;

public class MyApplication extends BaseApplication {
    public static UserInfoBean userInfoBean;
    public static NewsListBean bookShelfList;
    public static userCenterListBean userCenterList;
    public static NewsListBean albumPlayData;
    //当前版本
    public static String currentVersion;
    public static String currentTopTab;
    //升级新版本数据
    public static AppVersionBean appVersionBean;
    public static UserCenterBean userCenterBean;
    public static boolean isCrossRefresh;
    public static boolean isRefresh = false;
    public static String locatorData;
    public static List<ProvinceBean> Prolist;
    public static HashMap<String, CityModel> hash_cityname_info;
    //是否自动播放
    public static int automaticallPlay;
    /**
     * Written and cleared only by the callbacks in listeningActivity; null until the first
     * activity is created.
     */
    public static Activity currentActivity;

    public static int result;
    public static int time;

    //快捷方式
    public static boolean canReceiverRefreshUserBroadcast;
    public static Intent intent;
    public static boolean isShortCut;
    /**
     * Created in onCreate and kept for the life of the process.
     */
    public static OpenHelper helper;

    public static String launchType;
    public static int shortCutArticleType;
    /**
     * Milliseconds set by startUpload and read by exitUpload as its start time; it stays 0 if
     * startUpload never ran.
     */
    public static long launchTimestamp;

    public static String localCity;
    public static String district;
    public static String province;

    public static String UserCenterBannerImage;

    /**
     * Set in onCreate; the static helpers wxsdkengine and getUid read it, so they need onCreate to
     * have run.
     */
    public static MyApplication instance;
    public static String appletId;
    public static String publishId;

    /**
     * Built lazily by initQiNiu and reused on later calls.
     */
    public static UploadManager uploadManager;

    /**
     * Filled by the callbacks from preloadWebView with every created activity except the main one,
     * and emptied as they are destroyed.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static MyApplication getApp() {
        return app;
    }

    /**
     * Set in attachBaseContext, which runs before onCreate, so getApp returns this object before
     * instance is set.
     */
    private static MyApplication app;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs early in onCreate because the data-directory suffix must be set before this process
        // creates any WebView.
        webviewSetPath(this);
        AppReportUtils.initFinclipapp(this);
        // 初始化数据库创建
        helper = new OpenHelper(getApplicationContext());
        // Opens or creates the private database file "name", passes it straight to the helper's
        // onCreate, then closes it.
        SQLiteDatabase db = openOrCreateDatabase("name", Context.MODE_PRIVATE, null);
        helper.onCreate(db);
        db.close();
        // Registered in every process, since onCreate has no process check.
        listeningActivity();
        try {
            //注册本模块
            WXSDKEngine.registerModule("JSBCUniPluginModule", JSBCUniPluginModule.class);
        } catch (WXException e) {
            e.printStackTrace();
            Log.e("registerModule",e.getLocalizedMessage());
        }
    }

    public void webviewSetPath(Context context) {
        // WebView.setDataDirectorySuffix exists only from API 28, so older versions keep the
        // default directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = getProcessName(context);
        // The main process, whose name equals the package name, keeps the default directory; any
        // other process gets its own name as suffix, because WebView cannot share one data
        // directory across processes on API 28 and up.
        if (!getApplicationContext().getPackageName().equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null for
     * a null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public void initCustomSetting() {
        Utils.saveData(getApplicationContext(), "app_package", getPackageName());
        // From API 24 the file roots are moved to the internal files directory, e.g. APP_TEMP
        // becomes <filesDir>/temp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConstData.DEFAULT_FILE_FOLDER = getFilesDir().getPath();
            Const.APP_FILE_ROOT = getFilesDir().getPath();
            Const.APP_TEMP = Const.APP_FILE_ROOT + "/temp";
        }
        /**崩溃捕获*/
        CrashHandler.getInstance().init(getApplicationContext());
        Fresco.initialize(
                this, ImagePipelineConfig.newBuilder(this)
                        .setDownsampleEnabled(true)
                        .build()
        );
        /**省份列表*/
        Prolist = new ArrayList<>();
        hash_cityname_info = new HashMap<>();
        /**是否自动播放*/
        automaticallPlay = SpUtil.getInstance(this).getIntegerValue("video_remind");
        // From here on, every move to the background sends an exit report.
        initAppStatusListener();
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(getApplicationContext())));
        RadioPlayManager.getInstance().setApplication(this);
    }

    private void listeningActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This tracks the most recently created activity, not the resumed one, and it is
                // cleared when that activity is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only if the destroyed activity is still the latest one, so destroying an
                // older activity keeps the newer reference.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void initAppStatusListener() {
        ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {

            }

            @Override
            public void onBecameBackground() {
                // Sends one exit record per background transition, each measured from the last
                // launchTimestamp.
                exitUpload();
            }
        });
    }

    /**
     * 常驻Activity List
     */
    public void preloadWebView() {
        // Adds a second set of lifecycle callbacks on top of the ones from listeningActivity; both
        // sets run for every activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The main activity is never added, so activities holds only the activities above
                // it.
                if (!InstanceOfUtils.isInstanceOfMain(activity)){
                    activities.add(activity);
                }
                // preload is called on every activity creation and destruction.
                PreloadWebView.getInstance().preload();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A no-op for the main activity, which was never added.
                activities.remove(activity);
                PreloadWebView.getInstance().preload();
            }
        });
    }

    public void initThirdPartySDK() {
        // The mini-program SDK is set up first, before sharing, TTS, LitePal, upload and xUtils
        // setup.
        initUniSmallProgram();
        ShareConfig.initShareConfig(getApplicationContext());
        /**版本信息存储*/
        currentVersion = Utils.obtainCurrentVersion(getApplicationContext());
        //百度合成
        BDSynthUtils.getInstance().initTTs(this);
        //LitePal初始化
        LitePal.initialize(this);
        initQiNiu();
        //（初始化x工具类）
        x.Ext.init(this);
    }

    public static void wxsdkengine() {
        Utils.obtainBooleanData(instance,  "showSecret", false);
    }

    /**
     * Stops radio playback and sends the exit report before finish; System.exit(0) then ends the
     * process, so nothing after this call runs.
     */
    public void exit(Activity activity) {
        RadioPlayManager.getInstance().exit();
        exitUpload();
        activity.finish();
        System.exit(0);
    }

    /**
     * uni小程序 代码逻辑
     */
    private void initUniSmallProgram() {
        // When ModuleConfig reports module 1870 absent, the mini-program SDK is never configured
        // or initialized.
        if (!ModuleConfig.checkHasModule(1870)) {
            return;
        }
        /*配置自定义的title bar */
        ArrayList<MenuActionSheetItem> menus = new ArrayList<MenuActionSheetItem>();

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(true)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#000000")
                .setMenuDefFontWeight("normal")
                .setEnableBackground(false)
                .setMenuActionSheetItems(menus)
                .build();

        DCUniMPSDK.getInstance().setDefMenuButtonClickCallBack(new IMenuButtonClickCallBack() {
            @Override
            public void onClick(String appId, String index) {
                String currentAppName = getAppName(getApplicationContext());
                // The toast shows only for the "jb" menu item and only when the current process
                // name equals the package name, i.e. in the main process.
                if (getApplicationContext().getPackageName().equals(currentAppName) && "jb".equals(index)) {
                    ToastUtils.showShort(getApplicationContext(), "举报成功！");
                }
            }
        });
        //init后才能使用
        DCUniMPSDK.getInstance().initialize(this, config);
    }

    /**
     * Despite its name, returns the current process's name by pid match, or null when none
     * matches.
     */
    public static String getAppName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Builds a fresh Configuration on every call, but it is only used when uploadManager is still
     * null, so the first call's host and HTTPS settings stay in force.
     */
    public static UploadManager initQiNiu() {
        String[] an = new String[1];
        an[0] = AppSettingConfig.qiniuUpHost;
        FixedZone zone2 = new FixedZone(an);
        Configuration config = new Configuration.Builder()
                .useHttps(AppSettingConfig.qiniuUseHttps)//开启https上传
                .zone(zone2).build();
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    public static long setLocalPush(Context context, String title, String content, String ext,
                                    long time, Date timeAt) {
        try {
            // PushUtils is found by name at runtime; if the class or method is absent or the call
            // throws, the trace is printed and nothing is scheduled.
            Class<?> clazz = Class.forName("com.android.jsbcmasterapp.push.PushUtils");
            Method method = clazz.getMethod("setLocalPush", Context.class, String.class, String.class, String.class,
                    long.class, Date.class);
            method.setAccessible(true);
            // A null receiver means the target must be a static method.
            method.invoke(null, context, title, content, ext, time, timeAt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the time argument unchanged whether or not scheduling worked, e.g. time 1000
        // returns 1000.
        return time;
    }

    public static void cancelLocalPush(Context context, long notiId) {
        try {
            Class<?> clazz = Class.forName("com.android.jsbcmasterapp.push.PushUtils");
            // Same runtime lookup as setLocalPush; a failure only prints the trace.
            Method method = clazz.getMethod("cancelLocalPush", Context.class, long.class);
            method.setAccessible(true);
            method.invoke(null, context, notiId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUid(String defaultValue) {
        // Reads the stored "uid" through instance, returning defaultValue when nothing is stored.
        return Utils.obtainData(instance, "uid", defaultValue);
    }

    /**
     * 启动行为数据上报
     */
    public void startUpload() {
        try {
            // Set before any call that can throw, so exitUpload has a start time even when this
            // report fails.
            launchTimestamp = System.currentTimeMillis();
            JSONObject jsonObject = JStatService.getBaseInfo(getApplicationContext(), AppSettingConfig.appID);
            //行为数据上报
            JSBCStatisticAppLaunchModel appLaunchModel = new JSBCStatisticAppLaunchModel();
            appLaunchModel.launchType = launchType;
            // getInt throws when "firstOpen" is absent; the catch below then drops the launch
            // report.
            appLaunchModel.firstOpen = jsonObject.getInt("firstOpen");
            appLaunchModel.marketChannel = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("jsbc_channel");
            BehaviourUtil.collectBehaviour(getApplicationContext(), appLaunchModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitUpload() {
        //行为数据上报
        JSBCStatisticAppExitModel appLaunchModel = new JSBCStatisticAppExitModel();
        // Both times are cut to whole seconds, e.g. launch 5,500 ms and exit 65,900 ms give 5, 65
        // and usedTime 60.
        appLaunchModel.launchTimestamp = launchTimestamp / 1000;
        appLaunchModel.exitTimestamp = System.currentTimeMillis() / 1000;
        appLaunchModel.usedTime = (int) (appLaunchModel.exitTimestamp - appLaunchModel.launchTimestamp);
        BehaviourUtil.collectBehaviour(getApplicationContext(), appLaunchModel);
    }

    /**
     * 检查是否有权限
     */
    public static boolean checkNoApplyPermession(Context context, String[] permessionsNeeded) {
        // Runtime permissions start at API 23; below it they are granted at install, so true is
        // returned. An empty array also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permissionNeeded : permessionsNeeded) {
                if (context.checkSelfPermission(permissionNeeded) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 该方法作用是针对6.0以上进行权限判断
     */
    public static boolean checkPermession(Activity activity, String[] permessionsNeeded, int srcCode) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permissionNeeded : permessionsNeeded) {
                    if (activity.checkSelfPermission(permissionNeeded) != PackageManager.PERMISSION_GRANTED) {
                        // Requests the whole array as soon as one entry is missing and returns
                        // false; the answer arrives later in the activity's permission callback
                        // with srcCode.
                        activity.requestPermissions(permessionsNeeded, srcCode);
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception during the check or request is reported as not granted.
            return false;
        }
    }

    public static boolean checkPermession(Activity activity) {
        // Shorthand for the write-storage permission set with request code 101.
        return checkPermession(activity, Const.PERMESSION_WRITE_EXTERNAL_STORAGE, 101);
    }
}
