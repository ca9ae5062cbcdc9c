/*
 * Keeps process-wide state in statics: screen size and density, a device identifier, the build
 * maker and model, and the server clock offset. onCreate saves the application context and parses
 * the app config into ModuleConfig. initSetting and setUserAlias use that saved context, so they
 * only work after onCreate has run. getScreenSize must be given an activity to fill the size
 * fields, and initImageLoader sets up Universal Image Loader with the display options built below.
 */
package com.android.jsbcmasterapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * Base of the application: reads the settings file, keeps screen and device facts in statics, sets up
 * the image loader and push.
 */
public class BaseApplication extends Application {
    public static int width;
    public static int height;
    public static int screenDensity;
    public static String imei;
    /**
     * An empty string replaces a missing Build value, so callers need no null check.
     */
    public static String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    public static String phoneModel = Build.MODEL == null ? "" : Build.MODEL;
    /** Server time minus local time, in ms. */
    public static long serverTimeDiff;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static so initSetting and setUserAlias can run without a Context argument.
        context = getApplicationContext();
        // The settings file names the hosts, the app id, the tabs and the modules.
        ModuleConfig.moduleBean = SystemBiz.getInstance().parseConfig(this);
    }

    public static void getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        screenDensity = dm.densityDpi;
    }

    /** Device facts and push, once the user has agreed to the privacy terms. */
    public static void initSetting() {
        // Identifier fallback chain: ANDROID_ID first, then a UUID saved earlier under
        // device_uuid, then a new random UUID. The new one is saved so later launches get the same
        // value.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(imei)) {
            imei = Utils.obtainData(context, "device_uuid", null);
            if (TextUtils.isEmpty(imei)) {
                imei = java.util.UUID.randomUUID().toString();
                Utils.saveData(context, "device_uuid", imei);
            }
        }
        JPushInterface.init(context);
        // Restores the push alias from the saved uid; when none is saved, the alias is deleted.
        setUserAlias(Utils.obtainData(context, "uid", null));
    }

    /** Push alias is the user id; null clears it. */
    public static void setUserAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(context, 0);
        } else {
            JPushInterface.setAlias(context, 0, alias);
        }
    }

    public static void initImageLoader(Context context) {
        // Memory cache of 8 MB and disk cache of 50 MB. Only one decoded size per image is kept in
        // memory, and loader threads run two steps below normal priority.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(8 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(initDisplayImageOptions(context))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions initDisplayImageOptions(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory but dropping alpha.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
