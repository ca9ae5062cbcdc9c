/*
 * Collects app-wide constants, such as stored-value keys, permission groups and token claim names,
 * together with login and uni mini-program helpers. Login state comes from the stored "role"
 * value. The isLogin and isLoginProxy overloads return that state and, when it is false, open a
 * login screen, either through a registered LoginProxyCallBack or by class name. A mini-program
 * link goes from downloadUniMp (module and permission checks) to setDown, which decodes the link
 * and chooses between a cached .wgt and a download. Either way it ends in startUniApp, which
 * releases the package to the SDK run path and opens it. The static mutable fields isApply,
 * loginProxy and the mode flags are shared across the process.
 */
package com.android.jsbcmasterapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.FileUtils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configs {
    /**
     * These mode flags start as false and have no setter here; other code assigns them.
     */
    public static boolean PREVIEW_MODE_OPEN;
    public static boolean WEBVIEW_DEV_MODE_OPEN;//webview测试模式
    public static boolean PRINTLOG_OPEN;
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String UUID = "uuid";//uuid
    public static final String TOKEN = "token";
    public static final String DEFAULT_TOKEN = "";
    public static final String UID = "uid";
    /**
     * Computed once, when the class loads, from the external storage directory.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/jsbcapp";
    public static final String DEFAULT_DOWNLOADLIST_FOLDER = ROOT + "/downloads";
    public static final String DEFAULT_TEMP_FOLDER = ROOT + "/temp";//音频临时文件夹
    public static final String comment = "发表评论";
    public static final String subscribe = "订阅";
    public static final String collect = "收藏";
    public static final String report = "举报";
    public static final String[] PERMESSION_ARR = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
    public static final String[] PERMESSION_READ_PHONE_STATE = new String[]{"android.permission.READ_PHONE_STATE"};
    public static final String[] PERMESSION_WRITE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"//写入权限
    };
    public static final String[] PERMESSION_READ = new String[]{"android.permission.READ_EXTERNAL_STORAGE"//读取权限
    };
    public static final String[] PERMESSION_READ_IMAGES = new String[]{"android.permission.READ_MEDIA_IMAGES"//读取权限
    };
    public static final String[] PERMESSION_READ_VIDEOS = new String[]{"android.permission.READ_MEDIA_VIDEO"//读取权限
    };
    public static final String[] PERMESSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMESSION_CAMERA = new String[]{Manifest.permission.CAMERA};
    public static final String[] PERMESSION_WRITE_READ = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"//读写权限
    };
    public static final int PERMESSION_CHECK = 1000;
    /**
     * Starts as true. downloadUniMp clears it the first time it asks for write permission, so
     * later calls show the settings prompt instead of asking again. Nothing here sets it back to
     * true.
     */
    public static boolean isApply = true;
    /*
     * TOKEN 标识
     * */
    public static final String TOKEN_ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";
    public static final String TOKEN_ROLE_PASSPORTUSER = "passport";
    public static final String TOKEN_ROLE_GUEST = "guest";

    public static final String TOKEN_APPID = "token_appid";//tokenappid
    public static final String TOKEN_EXPIRE = "token_expire";//tokenappid有效时间
    public static final String TOKEN_REFRESH = "refresh_token";//刷新token
    public static final String TOKEN_REFRESH_EXPIRE = "token_refresh_expire";//刷新token有效时间

    public static final String ROLE = "role";

    public static String[] getImagePermssion() {
        // S_V2 is API 32, so Android 13 and later get READ_MEDIA_IMAGES, and earlier versions get
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 ? PERMESSION_READ_IMAGES : PERMESSION_READ;
    }
    /**
     * 获取用户是否已登录
     */
    public static boolean isLogin(Context context) {
        //使用用户的角色判断是否登录
        boolean isLogin = TOKEN_ROLE_PASSPORTUSER.equals(Utils.obtainData(context, ROLE, TOKEN_ROLE_GUEST));
        // Every check also writes a line to the token log, so callers that poll this often add an
        // entry each time.
        TokenUtils.getInstance().saveTokenLogs(context,"check isLogin:"+isLogin);
        return isLogin;
    }

    public static boolean isLogin(Context context, int rquestCode) {
        // Passes a null intent. With a proxy registered, the proxy receives that null; without
        // one, the fallback launch does not use the intent at all.
        return isLoginProxy(context, rquestCode, null);
    }

    public static boolean isLoginProxy(Context context, int rquestCode, Intent intent, String tag) {
        // The tag is attached only when a new intent is created here. When the caller supplies an
        // intent, the tag is dropped.
        if (intent == null) {
            intent = new Intent();
            intent.putExtra("reqSource", tag);
        }
        return isLoginProxy(context, rquestCode, intent);
    }

    public static boolean isLoginProxy(Context context, int rquestCode, Intent intent) {
        boolean isLogin = isLogin(context);
        if (!isLogin) {
            //登录
            login(context, rquestCode, intent);
        }
        return isLogin;
    }

    public static void login(Context context, int rquestCode, Intent intent) {
        try {
            // A registered proxy takes priority. The fallback casts context to Activity and
            // launches LOGIN_PATH without the given intent's extras.
            if (loginProxy != null) {
                loginProxy.loginProxy(context, rquestCode, intent);
            } else {
                ((Activity) context).startActivityForResult(new Intent().setClassName(context.getPackageName(), ClassPathUtils.LOGIN_PATH), rquestCode);
            }
        } catch (Exception e) {
            // A non-Activity context (ClassCastException) or a missing login activity ends here,
            // so no login screen appears and the caller only sees the false result.
            Log.d("login", "no activity");
        }
    }

    /**
     * 获取用户是否已登录
     */
    public static boolean isLogin(Context context, String clazz, int rquestCode) {
        // Unlike isLoginProxy, this skips loginProxy and has no catch, so a non-Activity context
        // throws ClassCastException to the caller.
        boolean isLogin = isLogin(context);
        if (!isLogin) {
            //未登录，跳转至登录页面
            ((Activity) context).startActivityForResult(new Intent().setClassName(context.getPackageName(), clazz), rquestCode);
        }
        return isLogin;
    }

    /**
     * 获取用户是否已登录
     */
    public static boolean isLogin(Context context, Class targetClass, int rquestCode) {
        boolean isLogin = isLogin(context);
        if (!isLogin) {
            //未登录，跳转至登录页面
            ((Activity) context).startActivityForResult(new Intent(context, targetClass), rquestCode);
        }
        return isLogin;
    }

    /**
     * 去登录界面
     */
    public static void smoll_program_Login(Context context, int rquestCode) {
        ((Activity) context).startActivityForResult(new Intent().setClassName(context.getPackageName(), ClassPathUtils.LOGIN_PATH), rquestCode);
    }


    /**
     * 小程序文件下载
     */
    public static void downloadUniMp(Activity context, String url, boolean isDev) {
        // Continues only if a module registered under the key "unimp" exists; otherwise it shows a
        // toast.
        if (ModuleConfig.modulesMap.containsKey("unimp")) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                // True once the user has already denied the permission at least once, in which
                // case the settings dialog is shown instead of the system request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    prompt(context);
                } else {
                    if (isApply) {
                        isApply = false;
                        // A grant continues straight into setDown. A denial does nothing, and the
                        // next call then finds isApply false and shows the prompt.
                        PermessionUtils.getPermission(PERMESSION_WRITE, context, true, new PermessionUtils.VerifyPermissionsCallback() {
                            @Override
                            public void onPermissionAllGranted() {

                                setDown(context, url, isDev);
                            }

                            @Override
                            public void onPermissionDeny(String[] deniedPermission) {

                            }
                        });
                    } else {
                        prompt(context);
                    }
                }
            } else {
                // The permission is already granted, so it proceeds without any dialog.
                setDown(context, url, isDev);
            }
        } else {
            ToastUtils.showLong(context, "没有小程序模块", Gravity.CENTER);
        }
    }

    /**
     * 提示
     */
    public static void prompt(Context context) {
        // setCancelable(false) means the dialog can only be closed with one of its two buttons.
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(Res.getString("open_permissions")).setIcon(android.R.drawable.ic_dialog_info).setTitle(Res.getString("prompt")).setCancelable(false);
        // The negative button carries the "ok" label and opens the app's system settings page; the
        // positive button carries "cancel" and only dismisses.
        b.setNegativeButton(Res.getStringID("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName())); //根据包名跳转到系统自带的应用程序信息界面
                context.startActivity(intent);
                dialog.dismiss();
            }
        }).setPositiveButton(Res.getStringID("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        b.create().show();
    }

    public static void setDown(Activity context, String url, boolean isDev) {
        // The basic decoder rejects URL-safe characters and line breaks with
        // IllegalArgumentException, which ends in the catch below.
        Base64.Decoder decoder = Base64.getDecoder();
        //出错时用于直接下载的地址
        String urlString = "";
        try {
            //问号后为Base64编码的小程序地址，地址中带版本号v和路由route
            String parma = url.trim().substring(url.trim().indexOf("?") + 1);
            urlString = parma;
            String jsonPrama = new String(decoder.decode(parma), "UTF-8");
            urlString = jsonPrama;
            String wgtUrl = URLDecoder.decode(jsonPrama, "UTF-8");
            urlString = wgtUrl;
            Uri uri = Uri.parse(wgtUrl);
            String version = uri.getQueryParameter("v");
            String route = uri.getQueryParameter("route");
            if (JsonUtils.checkStringIsNull(route)) {
                // The route is itself Base64 of a URL-encoded string, so it goes through the same
                // two decoding steps as the link.
                route = URLDecoder.decode(new String(decoder.decode(route), "UTF-8"), "UTF-8");
            }
            boolean isNeedWrite = false;
            // A "dev" version always forces a download, and it first clears the stored wgt path
            // and deletes the file it pointed to.
            if ("dev".equals(version)) {
                String wgtPath = Utils.obtainData(context, "uniapp_wgt_path", "");
                if (!TextUtils.isEmpty(wgtPath)) {
                    Utils.saveData(context, "uniapp_wgt_path", "");
                    //清除上次保存的wgt文件
                    Utils.deleteFolderWgtFile(wgtPath, false);
                }
                isNeedWrite = true;
            } else {
                try {
                    String old = Utils.obtainData(context, "uniAppVersion", "0.0");
                    // Versions are compared as numbers. For example, a stored "1.2" and v=1.3 save
                    // "1.3" and force a download. A missing v makes parseDouble(null) throw, and
                    // the catch also forces a download.
                    if (Double.parseDouble(version) > Double.parseDouble(old)) {
                        Utils.saveData(context, "uniAppVersion", version);
                        isNeedWrite = true;
                    }
                } catch (Exception e) {
                    isNeedWrite = true;
                }
            }
            String filePath = "";
            if (wgtUrl.contains(".wgt")) {
                // Cuts the link just after ".wgt", so ".../app.wgt?x=1" becomes ".../app.wgt". A
                // link without ".wgt" leaves filePath empty.
                filePath = wgtUrl.subSequence(0, wgtUrl.indexOf(".wgt") + 4).toString();
            }
            File wgtFile = FileUtils.Companion.createFile(context, filePath, true);
            String fileName = null;
            if (wgtFile.exists()) {
                fileName = wgtFile.getName();
            }
            // The cached file is opened only when no newer version was seen and the file exists;
            // every other case downloads again.
            if (!isNeedWrite && wgtFile.exists()) {
                startUniApp(context, wgtFile.getPath(), fileName, route);
            } else {
                downloadUniAndStart(context, wgtUrl, route);
            }
        } catch (Exception e) {
            // The fallback download runs with a null route, so the mini-program opens at its
            // default page.
            if (JsonUtils.checkStringIsNull(urlString)) {
                downloadUniAndStart(context, urlString, null);
            }
            e.printStackTrace();
        }
    }


    public static void downloadUniAndStart(Activity context, String url, String route) {
        // Back can cancel the dialog, but an outside touch cannot. This code dismisses it only on
        // success.
        ProgressDialog progressDialog = ProgressDialog.show(context, null, "正在加载小程序...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        new DownloadApiRequest().downloadWgt(context, url, new DownloadApiRequest.OnDownWgtloadListener() {
            @Override
            public void onDownload(boolean isSuccess, long totalCount, long currentCount, String
                    wgtPath, String fileName) {
                // Only a callback with isSuccess true dismisses the dialog and launches the app.
                // The dismiss is skipped if the activity is finishing.
                if (isSuccess) {
                    if (progressDialog != null && !context.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    startUniApp(context, wgtPath, fileName, route);
                }
            }
        });
    }

    public static void startUniApp(Context context, String wgtPath, String appId, String route) {
        // The app id is the file name up to its first dot, so "demo.wgt" gives "demo". A name
        // without a dot makes indexOf return -1, and substring then throws.
        appId = appId.substring(0, appId.indexOf("."));
        UniMPReleaseConfiguration releaseConfigs = new UniMPReleaseConfiguration();
        releaseConfigs.wgtPath = wgtPath;
        String finalAppId = appId;
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // The release runs later on that thread, not inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DCUniMPSDK.getInstance().releaseWgtToRunPath(finalAppId,
                        releaseConfigs, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int code, Object data) {
                                Log.e("unimp", "code ---  " + code + "  pArgs --" + data);
                                // Only code 1 opens the mini-program. Any other code is logged and
                                // nothing else happens.
                                if (code == 1) {
                                    try {
                                        UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                                        // The app id and secret from AppSettingConfig are passed
                                        // to the mini-program as launch arguments.
                                        configuration.arguments.put("appid", AppSettingConfig.appID);
                                        configuration.arguments.put("appsecret", AppSettingConfig.appSecret);
                                        DCUniMPSDK.getInstance().openUniMP(context, finalAppId, configuration);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
            }
        });

    }

    public static Map<String, Class> getParseMap() {
        Map<String, Class> map = new HashMap<>();
        try {
            // The class is looked up by reflection. If it is missing, the exception is swallowed
            // and an empty map is returned.
            map.put("memberProductInfo", Class.forName("com.vojs.member.bean.MemberProductDetailBean"));
        } catch (Exception e) {
        }
        return map;
    }

    public static List<String> getParseStringList() {
        List<String> map = new ArrayList<>();
        map.add("jiFenProductInfo");
        return map;
    }


    public interface LoginProxyCallBack {
        void loginProxy(Context context, int rquestCode, Intent intent);
    }

    /**
     * Null until setLoginProxy is called. Each later call replaces the proxy, and login() consults
     * it on every call.
     */
    private static LoginProxyCallBack loginProxy;

    public static void setLoginProxy(LoginProxyCallBack loginProxy) {
        Configs.loginProxy = loginProxy;
    }

    /**
     * Keys under which values are stored, not the values themselves.
     */
    public static final String BASEURL = "baseurl";
    public static final String WXKEY = "wxkey";
    public static final String APPID = "appId";
    public static final String PLATFORM = "platform";
    public static final String SERVICEID = "serviceId";
    public static final String APP_PACKAGE = "app_package";
    public static final String FIRSTCOMEIN = "firstCome";
    public static final String GEETESTAPPID = "GeeTestAppId";
    public static final String GEETESTAPPKEY = "GeeTestAppKey";

}
