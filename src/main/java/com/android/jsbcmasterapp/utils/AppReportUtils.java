/*
 * Starts optional third-party SDK modules by reflection, so a module absent from the build is only
 * logged and does not break startup. Each helper resolves a class name and passes it to modelInit.
 * The name is either a fixed string or the modelName of a ModuleBean found in
 * ModuleConfig.modulesMap. modelInit builds an instance and calls a named public method such as
 * initConfig. Some helpers first check keys from AppSettingConfig and skip the module when a key
 * is empty. initThirdSDK runs the startup sequence, and the Umeng helpers forward pre-init, resume
 * and pause calls.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.model.ModuleBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 三方SDK上报
 *
 */

public class AppReportUtils {



    /**
     * Failures are caught inside the helpers or in modelInit, so one missing module does not stop
     * the later ones. Tingyun's uid is set inside TYReport, between its two modules.
     */
    public static void initThirdSDK(Context app) {
        UNIReport(app);
        BDStat(app);
        BRReport(app);
        TYReport(app);
        initUMReport(app);
        initVojsPersoncenter(app);
        initYouZanConfig(app, AppSettingConfig.clientId, AppSettingConfig.youZanAppKey);
        initModule(app, "governmentservices");
        initModule(app, "sheyangruralcommercialbank");
        initModule(app, "bytedanceapm");
        initEffectOne(app);
    }


    /**
     * 初始化 finclipapp
     *
     * @param app
     */
    public static void initFinclipapp(Context app) {
        try {
            initConfig(app, "com.android.jsbcmasterapp.finclipapp.FinclipappBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 effectone
     *
     * @param app
     */
    public static void initEffectOne(Context app) {
        try {
            initConfig(app, "com.android.jsbcmasterapp.effectone.model.EffectOneBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化模块
     *
     * @param app
     * @param moduleName 模块名
     */
    public static void initModule(Context app, String moduleName) {
        // A name not present in modulesMap is skipped with no log, unlike an unknown class, which
        // modelInit logs.
        ModuleBean moduleBean = ModuleConfig.modulesMap.get(moduleName);
        if (moduleBean != null) {
            initConfig(app, moduleBean.modelName);

        }
    }

    /**
     * 初始化 vojspersoncenter 模块
     *
     * @param app
     */
    public static void initVojsPersoncenter(Context app) {
        initModule(app, "vojspersoncenter");

    }


    /**
     * 博睿上报
     */
    public static void BRReport(Context app) {
        ModuleBean moduleBean = ModuleConfig.modulesMap.get("bonreeapm");
        if (moduleBean != null) {
            initConfig(app, moduleBean.modelName);
        }

    }

    /**
     * 听云上报和听云行为上报
     */
    public static void TYReport(Context app) {

        initModule(app, "tingyunapm");
        // The uid goes to the tingyunapm module after it is initialized and before
        // tingyunappinsight starts.
        setTYUid(app);
        initModule(app, "tingyunappinsight");

    }

    /**
     * 哆啦A梦上报
     */
    public static void DRReport(Context app) {
        try {
            // If modulesMap has no "doraemonkit" entry, get returns null and reading modelName
            // throws NullPointerException, which this catch absorbs; UNIReport and BDStat rely on
            // the same pattern.
            initConfig(app, ModuleConfig.modulesMap.get("doraemonkit").modelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度上报
     */
    public static void BDStat(Context app) {
        try {
            // Baidu statistics starts only when its app key is set, yet the key itself is not
            // passed on; the module's initConfig receives just the Context.
            if (!TextUtils.isEmpty(AppSettingConfig.baiduAndroidAppKey)) {
                initConfig(app, ModuleConfig.modulesMap.get("baidumobstat").modelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void UNIReport(Context app) {
        try {
            initConfig(app, ModuleConfig.modulesMap.get("unimp").modelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有赞
     *
     * @param app
     * @param clientId
     * @param appKey
     */
    public static void initYouZanConfig(Context app, String clientId, String appKey) {
        // Both values are required; if either is null or empty, nothing is initialized.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        try {
            Map<String, String> h5PersonCenter = new HashMap<>();
            h5PersonCenter.put("clientId", clientId);
            h5PersonCenter.put("appKey", appKey);
            // The class name is fixed here rather than looked up in modulesMap, so this runs
            // whenever that class is on the classpath.
            modelInit(app, "com.android.jsbcmasterapp.youzan.model.YouZanBean", "initConfig", new Class[]{Context.class, Map.class}, new Object[]{app, h5PersonCenter});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void initGDY(Context context, String accessId, String accessKey) {
        try {
            Map<String, String> h5PersonCenter = new HashMap<>();
            h5PersonCenter.put("accessId", accessId);
            h5PersonCenter.put("accessKey", accessKey);
            // Unlike the Youzan path, accessId and accessKey are not checked for empty, and any
            // failure here is dropped without a log.
            modelInit(context, ModuleConfig.modulesMap.get("radiotelevisionlive").modelName, "initConfig", new Class[]{Context.class, Map.class}, new Object[]{context, h5PersonCenter});
        } catch (Exception e) {
        }

    }

    /**
     * 友盟初始化
     *
     * @param app
     */

    public static void initUMReport(Context app) {
        // Skips when the Umeng key is empty or the module is not registered, which also keeps the
        // modelName lookup below from hitting null.
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) || ModuleConfig.modulesMap.get("umeng") == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("appKey", AppSettingConfig.UMAppKeyAndroid);
            modelInit(app, ModuleConfig.modulesMap.get("umeng").modelName, "initConfig", new Class[]{Context.class, Map.class}, new Object[]{app, map});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 友盟预加载
     *
     * @param app
     */
    public static void preInitUMReport(Context app) {
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) || ModuleConfig.modulesMap.get("umeng") == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("appKey", AppSettingConfig.UMAppKeyAndroid);
            // Same guard and key map as initUMReport, but calls preInitConfig instead.
            modelInit(app, ModuleConfig.modulesMap.get("umeng").modelName, "preInitConfig", new Class[]{Context.class, Map.class}, new Object[]{app, map});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 友盟生命周期
     *
     * @param app
     */
    public static void umResume(Context app) {
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) || ModuleConfig.modulesMap.get("umeng") == null) {
            return;
        }
        // No try block is needed because modelInit catches every exception itself.
        modelInit(app, ModuleConfig.modulesMap.get("umeng").modelName, "onResume", new Class[]{Context.class}, new Object[]{app});
    }

    public static void umPause(Context app) {
        if (TextUtils.isEmpty(AppSettingConfig.UMAppKeyAndroid) || ModuleConfig.modulesMap.get("umeng") == null) {
            return;
        }
        modelInit(app, ModuleConfig.modulesMap.get("umeng").modelName, "onPause", new Class[]{Context.class}, new Object[]{app});
    }

    /**
     * 初始化配置
     *
     * @param app
     * @param modelName
     */
    public static void initConfig(Context app, String modelName) {
        // Looks up the single-argument initConfig(Context), so a module that declares only
        // initConfig(Context, Map) is not matched and is logged as missing.
        modelInit(app, modelName, "initConfig", new Class[]{Context.class}, new Object[]{app});
    }

    /**
     * 设置听云UID
     *
     * @param context
     */
    public static void setTYUid(Context context) {
        ModuleBean moduleBean = ModuleConfig.modulesMap.get("tingyunapm");
        if (moduleBean != null) {
            // Passes the stored "uid" value from Utils.obtainData, with null as its fallback
            // argument, to the module's setId(String).
            modelInit(context,
                    moduleBean.modelName,
                    "setId",
                    new Class[]{String.class},
                    new Object[]{Utils.obtainData(context, "uid", null)});
        }
    }

    /**
     * 反射加载模块
     *
     * @param app
     * @param modelName
     * @param methodName
     * @param paramTypes
     * @param args
     */
    public static void modelInit(Context app, String modelName, String methodName, Class<?>[] paramTypes, Object[] args) {
        // Every call builds a fresh instance through the public no-arg constructor, so nothing
        // kept on that instance survives from one call to the next, for example from onResume to
        // onPause. Any failure is swallowed. An exception thrown inside the invoked method is logged
        // with its cause, and any other failure is logged as a missing module.
        try {
            Class cls = Class.forName(modelName);
            Object module = cls.newInstance();
            // getMethod finds only public methods, inherited ones included, and the parameter
            // types must match exactly, so Context.class does not match a method declared with
            // Application.
            Method method = cls.getMethod(methodName, paramTypes);
            method.invoke(module, args);
        } catch (InvocationTargetException e) {
            Log.e("modelInit", modelName + "." + methodName + " failed", e.getCause());
        } catch (Exception e) {
            Log.i("modelInit", "no moudle");
        }
    }
}
