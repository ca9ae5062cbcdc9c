/*
 * Bridges a Weex script to native device and account features through one asynchronous entry point
 * that dispatches on an "operation" string and answers through the JS callback. Many operations
 * register a one-shot receiver on the current activity, start a service, and reply when that
 * service broadcasts its result back. Other replies come later from activity results, permission
 * results or the audio recorder, and all of these go to the callback kept in mCallback. User data
 * is loaded lazily: the first call with no user info waits for a user-data broadcast before
 * dispatching. Request codes 2, 3, 4010, 1000 and 1001 link each launched screen to its branch in
 * onActivityResult.
 */
package com.android.jsbcmasterapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.LichiLiveInfoBean;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.qrscan.zxing.android.CaptureActivity;
import com.android.jsbcmasterapp.service.GetUserInfoService;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.SystemService;
import com.android.jsbcmasterapp.service.getLiveUserInfoService;
import com.android.jsbcmasterapp.service.getWebTokenService;
import com.android.jsbcmasterapp.service.uploadFileService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.audiorecord.AudioRecordUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.Image;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBCUniPluginModule extends WXModule {

    /**
     * Log tag shared by every Log call in this module.
     */
    String TAG = "JSBCUniPluginModule";
    /**
     * Callback of the most recent jsbcAsyncFunc call. Results that arrive later through
     * onActivityResult, qrResult and the recorder listener are sent here, so a newer call replaces
     * the target of any reply still pending from an older one.
     */
    public JSCallback mCallback;

    //用户信息
    public UserInfoBean userInfoBean;
    /**
     * Set by the recorder listener to the "file:/"-prefixed path of the last finished recording.
     */
    public String voicePath;
    /**
     * Kept across calls so the login branches of onActivityResult can reuse the value parsed by
     * getUserInfo or getUserInfoForce; a value of 1 adds the phone number to the user-info reply.
     */
    int showSecret;
    //token
    public String token;
    //refreshToken
    public String refreshToken;

    /**
     * Created lazily by startRecord and then reused. stopRecord and onVoiceRecordEnd do nothing
     * while it is still null.
     */
    private AudioRecordUtils recordUtils;
    /**
     * Holds the path list from the last image-selector result (request code 2), replaced on each
     * result.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Holds the path list from the last video-selector result (request code 3). chooseVideo passes
     * it back to the selector as the preselection, and uploadVideo refuses to run while it is
     * empty.
     */
    private ArrayList<String> mSelectVideoPath = new ArrayList<>();
    /**
     * Screen metrics are static, so they are shared by every instance and measured once per
     * process, the first time getSystemInfo runs while width is still 0.
     */
    public static int screenDensity;
    public static int width;
    public static int height;
    /**
     * This private field is only assigned here, so it stays 0 and readArticle answers each time it
     * is called.
     */
    private int speekStatus = 0;

    /**
     * Cleared when the first user-data broadcast arrives.
     */
    public boolean isFirst = true;



    /**
     * Asynchronous entry point, run on the UI thread. Every call replaces mCallback.
     */
    @JSMethod(uiThread = true)
    public void jsbcAsyncFunc(JSONObject options, JSCallback callback) throws JSONException {

        // Stored before anything else so results that arrive after this method returns reach the
        // current caller.
        mCallback = callback;
        Log.e(TAG,"C"+"C"+"C"+"--" + options);
        // With no user info yet, dispatch is deferred: a receiver is registered for the user-data
        // action, then GetUserInfoService is started, and the operation runs only once the
        // broadcast arrives. Registering before starting the service keeps a quick broadcast from
        // being missed.
        if (userInfoBean == null) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    isFirst = false;
                    // The receiver unregisters itself on its first delivery, so each registration
                    // answers at most once.
                    MyApplication.currentActivity.unregisterReceiver(this);
                    try {
                        // A null intent leaves the user fields as they were, and the operation is
                        // dispatched anyway.
                        if (intent != null) {
                            userInfoBean = (UserInfoBean) intent.getSerializableExtra("data");
                            token = intent.getStringExtra("token");
                            refreshToken = intent.getStringExtra("refreshToken");

                        }

                        // The callback and options captured from the outer call are used here, so
                        // the deferred operation answers the call that started it.
                        getMeseage(callback, options);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action");
            // The RECEIVER_NOT_EXPORTED flag exists only from API 33 (TIRAMISU); on that level and
            // above it keeps the receiver from getting broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MyApplication.currentActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                MyApplication.currentActivity.registerReceiver(receiver, filter);
            }
            Intent intent = new Intent(MyApplication.currentActivity, GetUserInfoService.class);
            MyApplication.currentActivity.startService(intent);
        }else{
            getMeseage(callback, options);
        }


    }

    /**
     * Reads "operation" and runs the matching branch. A null callback skips everything, and an
     * operation with no matching case does nothing and sends no reply.
     */
    public void getMeseage(JSCallback callback, JSONObject options) throws JSONException {
        String operation = options.getString("operation");
        Log.e(TAG,"C"+"C"+"C"+"--" + operation);
        if (callback != null) {
            // One reply object per call. The anonymous receivers below capture it and fill it in
            // when their broadcast arrives.
            JSONObject jsonObject = new JSONObject();
            switch (operation) {
                case "getSystemInfo":
                    // Asks SystemService for the app version. The receiver adds the screen and
                    // device fields and replies once, so nothing is sent when there is no current
                    // activity.
                    if (MyApplication.currentActivity != null) {
                        MyApplication.currentActivity.registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (null != intent) {
                                    MyApplication.currentActivity.unregisterReceiver(this);
                                    try {

                                        // A width of 0 means the metrics have not been measured
                                        // yet. Because the fields are static, later calls reuse
                                        // the first values, even after a rotation.
                                        if (width == 0) {
                                            //Get the dimensions of the screen
                                            WindowManager wm = MyApplication.currentActivity.getWindowManager();
                                            Display display = wm.getDefaultDisplay();
                                            DisplayMetrics displayMetrics = new DisplayMetrics();
                                            display.getMetrics(displayMetrics);

                                            screenDensity = displayMetrics.densityDpi;
                                            // Get absolute width
                                            width = wm.getDefaultDisplay().getWidth();
                                            // Get absolute height
                                            height = wm.getDefaultDisplay().getHeight();
                                        }

                                        String model = Build.MODEL;
                                        jsonObject.put("model", model.toLowerCase());
                                        // Divides dpi by the baseline 160. For example, densityDpi
                                        // 480 gives pixelRatio 3.0, and 320 gives 2.0.
                                        jsonObject.put("pixelRatio", screenDensity / (float) DisplayMetrics.DENSITY_DEFAULT);
                                        jsonObject.put("windowWidth", width);
                                        jsonObject.put("windowHeight", height);
                                        jsonObject.put("language", "zh");
                                        // The version comes from the SystemService broadcast and
                                        // is null if that extra is missing.
                                        jsonObject.put("version", intent.getStringExtra("version"));
                                        jsonObject.put("platform", "android");

                                        callback.invoke(jsonObject);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new IntentFilter("com.android.jsbcmasterapp.SYSTEM_ACTION"));
                        Intent intent = new Intent(MyApplication.currentActivity, SystemService.class);
                        MyApplication.currentActivity.startService(intent);
                    }

                    break;
                // Answered synchronously. With no current activity the reply is an empty object.
                case "getNetworkType":

                    if (MyApplication.currentActivity != null) {
                        String networkType = NetTools.getInstance().getCurrentNetworkType(MyApplication.currentActivity);
                        jsonObject.put("networkType", networkType);
                    }
                    callback.invoke(jsonObject);
                    break;
                case "startRecord":
                    // Starts recording only if the permission check returns true. Request code 300
                    // is the one onRequestPermissionsResult checks before it calls startRecord
                    // once the permission is granted.
                    if (MyApplication.currentActivity != null && MyApplication.checkPermession(MyApplication.currentActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 300)) {
                        // Sends no reply here. The recorder listener later sends the file path to
                        // mCallback.
                        startRecord();

                    }
                    break;
                case "readArticle":
                    // Replies with code "parseWebText" while speekStatus is 0.
                    if (speekStatus == 0) {
                        jsonObject.put("code", "parseWebText");
                        callback.invoke(jsonObject);
                    }
                    break;
                case "stopVoice":
                    if (MyApplication.currentActivity != null) {
                        PlayerUtils.getInstance().stopPlay(MyApplication.currentActivity);
                    }
                    break;
                case "pauseVoice":
                    if (MyApplication.currentActivity != null) {
                        PlayerUtils.getInstance().pausePlay(MyApplication.currentActivity);
                    }

                    break;
                // onVoiceRecordEnd and stopRecord differ only in the flag passed to finishRecord.
                // Neither replies directly; the finished recording reaches mCallback through
                // audioFinishRecorderListener.
                case "onVoiceRecordEnd":

                    if (recordUtils != null) {
                        Log.e(TAG, "监听录音: 1");
                        jsonObject.put("information", "监听录音自动停止");
                        recordUtils.finishRecord(true);
                    }
                    break;

                case "stopRecord":
                    if (recordUtils != null) {
                        Log.e(TAG, "结束录音: 1");
                        jsonObject.put("information", "停止录音");
                        recordUtils.finishRecord(false);
                    }
                    break;
                // Parses "jsonString" into "current" and "urls", where "urls" holds a JSON array,
                // and opens FullImagesActivity on that list. For example, urls ["a","b"] with
                // current "b" gives select_index 1. A current value not in the list gives indexOf
                // -1. Empty urls open nothing and send no reply.
                case "previewImage":
                    if (MyApplication.currentActivity != null) {
                        String jsonString = options.getString("jsonString");
                        try {
                            org.json.JSONObject jsObj = new org.json.JSONObject(jsonString);
                            String current = JsonUtils.validStringIsNull(jsObj, "current");
                            String urls = JsonUtils.validStringIsNull(jsObj, "urls");
                            if (JsonUtils.checkStringIsNull(urls)) {
                                JSONArray jsonArray = new JSONArray(urls);
                                ArrayList images = new ArrayList();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    images.add(jsonArray.getString(i));
                                }
                                // The list is raw-typed and passed as a Serializable extra;
                                // select_index tells the viewer which image to show first.
                                MyApplication.currentActivity.startActivity(new Intent(MyApplication.currentActivity, FullImagesActivity.class).putExtra("images", images).putExtra("select_index", images.indexOf(current)));
                                jsonObject.put("errMsg", "previewImage:ok");
                                callback.invoke(jsonObject);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The three upload branches differ only in the fileType they pass to uploadFile
                // and on to uploadFileService: 1 for images, 2 for video, 3 for voice.
                case "uploadImage":
                    if (MyApplication.currentActivity != null) {
                        String str = options.getString("jsonString");
                        if (MyApplication.currentActivity != null) {
                            uploadFile(str, 1, callback);
                        }
                    }
                    break;
                case "uploadVideo":
                    // uploadVideo needs an earlier chooseVideo result. Without one it shows a
                    // toast and returns without invoking the callback.
                    if (0 >= mSelectVideoPath.size()) {
                        ToastUtils.showToast(MyApplication.currentActivity, "请选择视频");
                        return;
                    }
                    if (MyApplication.currentActivity != null) {
                        String str = options.getString("jsonString");
                        uploadFile(str, 2, callback);
                    }
                    break;
                case "uploadVoice":
                    if (MyApplication.currentActivity != null) {
                        String str = options.getString("jsonString");
                        if (MyApplication.currentActivity != null) {
                            uploadFile(str, 3, callback);
                        }
                    }
                    break;
                // Opens the selector in video mode (type 1) for a single item with no camera tile,
                // preselecting the previous choice. The result returns under request code 3. A
                // missing "sourceType" makes getJSONArray throw, which is caught, so nothing
                // opens.
                case "chooseVideo":
                    if (MyApplication.currentActivity != null) {
                        String jsonString = options.getString("jsonString");
                        try {
                            org.json.JSONObject jsObj = new org.json.JSONObject(jsonString);
                            int maxDuration = JsonUtils.validIntIsNull(jsObj, "maxDuration");
                            JSONArray sourceType = jsObj.getJSONArray("sourceType");
                            String camera = JsonUtils.validStringIsNull(jsObj, "camera");
                            if (sourceType != null) {

                                final MultiImageSelector selector = MultiImageSelector.create(MyApplication.currentActivity);
                                selector.count(1);
                                selector.setType(1);
                                selector.showCamera(false);
                                selector.origin(mSelectVideoPath);

                                // Request code 3 routes the selection to case 3 of
                                // onActivityResult.
                                selector.start(MyApplication.currentActivity, 3);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // With a user, the receiver is registered before getLiveUserInfoService starts so
                // its broadcast is not missed. Without one, the login screen opens under code
                // 1001, and that result branch repeats the same lookup.
                case "getLiveUserInfo":
                    if (userInfoBean != null) {
                        Log.e(TAG,"C"+"C"+"C"+"--"+ "aaa");
                        getLiveUserInfo(callback);
                        Intent intent = new Intent(MyApplication.currentActivity, getLiveUserInfoService.class);
                        MyApplication.currentActivity.startService(intent);
                    } else {
                        // Request code 1001 routes the login result to case 1001 of
                        // onActivityResult.
                        MyApplication.currentActivity.startActivityForResult(new Intent().setClassName(MyApplication.currentActivity.getPackageName(), ClassPathUtils.LOGIN_PATH), 1001);
                    }
                    break;
                case "getWebToken":
                    if (MyApplication.currentActivity != null) {
                        MyApplication.currentActivity.registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                MyApplication.currentActivity.unregisterReceiver(this);
                                String token = intent.getStringExtra("token");
                                jsonObject.put("token", token);
                                callback.invoke(jsonObject);

                            }
                        }, new IntentFilter("com.android.jsbcmasterapp.LOCALGETWEBTOKEN_ACTION"));
                        Intent intent = new Intent(MyApplication.currentActivity, getWebTokenService.class);
                        MyApplication.currentActivity.startService(intent);
                    }
                    break;
                // With a user, this replies with the user info at once. Without one, it opens the
                // login fragment inside CommonActivity under code 1000, and case 1000 of
                // onActivityResult later answers through mCallback.
                case "getUserInfoForce":

                    // showSecret is updated only when "jsonString" is non-empty. Otherwise the
                    // value from an earlier call stays in effect.
                    String sejsonString = options.getString("jsonString");
                    if (!TextUtils.isEmpty(sejsonString)) {
                        org.json.JSONObject jsObj = new org.json.JSONObject(sejsonString);
                        showSecret = JsonUtils.validIntIsNull(jsObj, "showSecret");
                    }
                    if (MyApplication.currentActivity != null) {
                        Log.e(TAG, "用户数据" + Utils.obtainData(MyApplication.currentActivity, "username", null));
                        if (userInfoBean != null) {

                            getUserInfo(callback, showSecret);
                        } else {
                            MyApplication.currentActivity.startActivityForResult(new Intent().setClassName(MyApplication.currentActivity.getPackageName(), "com.android.jsbcmasterapp.activity.common.CommonActivity")
                                    .putExtra("fragment_path", ClassPathUtils.getLoginPath(MyApplication.currentActivity)), 1000);
                        }


                    }

                    break;
                // Sends two replies: first a user-info object through invokeAndKeepAlive, then a
                // token object through invoke. The first reply must keep the callback alive,
                // because a plain invoke releases the Weex callback and the second reply would
                // then be lost.
                case "getUserInfo":

                    String jsonString = options.getString("jsonString");
                    if (!TextUtils.isEmpty(jsonString)) {
                        org.json.JSONObject jsObj = new org.json.JSONObject(jsonString);
                        showSecret = JsonUtils.validIntIsNull(jsObj, "showSecret");
                    }

                    if (MyApplication.currentActivity != null) {

                        if (userInfoBean != null) {

                            // The keepAlive wrapper turns getUserInfo's invoke into
                            // invokeAndKeepAlive, so the token reply below can still be delivered.
                            getUserInfo(keepAlive(callback), showSecret);
                        } else {
                            // With no user, a placeholder with empty strings and zeros keeps the
                            // reply the same shape as a real user-info object.
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("nickName", "");
                            jsonObject1.put("userID", "");
                            jsonObject1.put("avatarUrl", "");
                            jsonObject1.put("gender", 0);
                            jsonObject1.put("province", 0);
                            jsonObject1.put("city", 0);
                            jsonObject1.put("country", 0);
                            jsonObject1.put("invitationCode", "");
                            jsonObject1.put("appID", AppSettingConfig.appID);
                            jsonObject.put("userInfo", jsonObject1);
                            callback.invokeAndKeepAlive(jsonObject);

                        }

                        // Tokens from userInfoBean are preferred. Otherwise the values saved from
                        // the user-data broadcast are used, and they may be null.
                        if (userInfoBean != null) {

                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("token", userInfoBean.token);
                            jsonObject1.put("refreshToken", userInfoBean.refreshToken);
                            callback.invoke(jsonObject1);
                        } else {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("token", token);
                            jsonObject1.put("refreshToken", refreshToken);
                            callback.invoke(jsonObject1);

                        }


                    }

                    break;
                // Uses the same token choice as getUserInfo but sends a single reply.
                case "getUserToken":

                    if (userInfoBean != null) {

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("token", userInfoBean.token);
                        jsonObject1.put("refreshToken", userInfoBean.refreshToken);
                        callback.invoke(jsonObject1);
                    } else {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("token", token);
                        jsonObject1.put("refreshToken", refreshToken);
                        callback.invoke(jsonObject1);

                    }

                    break;
                // Finishes the current activity and sends no reply.
                case "closePage":
                    if (MyApplication.currentActivity != null) {
                        MyApplication.currentActivity.finish();
                    }
                    break;
                // Opens MainActivity by class name, then sends action 111 through
                // LocalBroadcastManager. That broadcast reaches only receivers registered with
                // LocalBroadcastManager, not the ones this module registers on the activity.
                case "goToMainPage":
                    if (MyApplication.currentActivity != null) {
                        MyApplication.currentActivity.startActivity(new Intent().setClassName(MyApplication.currentActivity, "com.android.jsbcmasterapp.moduleconfig.MainActivity"));
                        final Intent sendIntent = new Intent("com.android.jsbcmasterapp.localbroadcast_action");
                        sendIntent.putExtra("action", 111);
                        LocalBroadcastManager.getInstance(MyApplication.currentActivity).sendBroadcast(sendIntent);
                    }
                    break;
                case "openArticle": {
                    String str = options.getString("jsonString");
                    org.json.JSONObject jsObj = new org.json.JSONObject(str);
                    String type = JsonUtils.validStringIsNull(jsObj, "type");
                    String sourceid = JsonUtils.validStringIsNull(jsObj, "sourceid");
                    break;
                }
                // Opens the multi-select image picker (type 0) limited to "count" items, with
                // results returning under request code 2. Any exception while parsing or opening
                // is swallowed, so a bad payload opens nothing and sends no reply.
                case "chooseImage":
                    if (MyApplication.currentActivity != null) {
                        String chooseImag = options.getString("jsonString");
                        try {
                            org.json.JSONObject chooseImage = new org.json.JSONObject(chooseImag);
                            int count = JsonUtils.validIntIsNull(chooseImage, "count");
                            String sizeType = JsonUtils.validStringIsNull(chooseImage, "sizeType");
                            JSONArray sourceTypeArray = chooseImage.optJSONArray("sourceType");
                            boolean isCamer = false;
                            // The camera tile is shown when sourceType is absent, has two entries,
                            // or starts with "camera". For example, ["album"] hides the camera and
                            // ["album","camera"] shows it. An empty array makes getString(0)
                            // throw, and the catch below ends the branch.
                            if (sourceTypeArray == null || sourceTypeArray.length() == 2 || "camera".equals(sourceTypeArray.getString(0))) {
                                isCamer = true;
                            } else {
                                isCamer = false;
                            }

                            final MultiImageSelector selector = MultiImageSelector.create(MyApplication.currentActivity);
                            selector.count(count);
                            selector.setType(0);
                            selector.showCamera(isCamer);
                            selector.multi();

                            selector.start(MyApplication.currentActivity, 2);
                        } catch (Exception e) {

                        }
                    }


                    break;
                // autoPushWeb is stored before the scanner opens, because qrResult reads it only
                // after the scan returns under code 4010.
                case "scanQRCode":
                    if (MyApplication.currentActivity != null) {
                        String scanCode = options.getString("jsonString");

                        org.json.JSONObject scanCodeObj = new org.json.JSONObject(scanCode);
                        JSONArray sourceType = scanCodeObj.optJSONArray("sourceType");
                        autoPushWeb = JsonUtils.validIntIsNull(scanCodeObj, "autoPushWeb");

                        openScan(sourceType);
                    }
                    break;
                case "playVoice":

                    if (MyApplication.currentActivity != null) {
                        String sourceid = options.getString("jsonString");
                        try {
                            org.json.JSONObject voiceObj = new org.json.JSONObject(sourceid);
                            String path = JsonUtils.validStringIsNull(voiceObj, "localId");
                            if (JsonUtils.checkStringIsNull(path)) {
                                if (path.startsWith("file:/")) {
                                    path = path.replace("file:/", "");
                                }
                            }

                            PlayerUtils.getInstance().playVideo(MyApplication.currentActivity, null, path, 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // Opens the "urlSchemes" URI with ACTION_VIEW so whichever app handles it can open
                // it. Sends no reply.
                case "openAPP":
                    String openApp = options.getString("jsonString");
                    org.json.JSONObject appObj = new org.json.JSONObject(openApp);

                    String urlSchemes = JsonUtils.validStringIsNull(appObj, "urlSchemes");
                    Log.e(TAG, "用户数据" + urlSchemes);
                    Uri uri = Uri.parse(urlSchemes);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    if (MyApplication.currentActivity != null) {
                        MyApplication.currentActivity.startActivity(intent2);
                    }
                    break;
                // Needs a current activity and both location permissions. Otherwise it replies at
                // once with latitude and longitude 0, and the permission request started by
                // checkPermessionLocation is not retried here.
                case "getLocation":

                    if (MyApplication.currentActivity != null && checkPermessionLocation()) {
                        Log.e(TAG, "高德地图: 1");
                        // The receiver waits for LocalService's broadcast, copies position, speed,
                        // accuracy and address into the reply, and then unregisters itself.
                        MyApplication.currentActivity.registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (null != intent) {
                                    MyApplication.currentActivity.unregisterReceiver(this);
                                    try {
                                        jsonObject.put("latitude", intent.getDoubleExtra("latitude", 0.0));
                                        jsonObject.put("longitude", intent.getDoubleExtra("longitude", 0.0));
                                        jsonObject.put("speed", intent.getFloatExtra("speed", 0));
                                        jsonObject.put("accuracy", intent.getFloatExtra("accuracy", 0));
                                        jsonObject.put("address", intent.getStringExtra("address"));
                                        // A latitude of exactly 0.0 counts as failure. This is
                                        // also the default when the extra is missing.
                                        if (intent.getDoubleExtra("latitude", 0.0) == 0.0) {
                                            jsonObject.put("information", "定位失败");

                                        } else {
                                            jsonObject.put("information", "定位成功");
                                        }
                                        callback.invoke(jsonObject);

                                        Log.e(TAG, "高德地图: " + LocalService.latitude);
                                    } catch (Exception e) {
                                        Log.e(TAG, "高德地图: 2");

                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new IntentFilter("com.android.jsbcmasterapp.LOCALSERVICE_ACTION"));
                        // The service is started only after the receiver is registered, so its
                        // broadcast cannot arrive first.
                        Intent intent = new Intent(MyApplication.currentActivity, LocalService.class);
                        MyApplication.currentActivity.startService(intent);
                    } else {

                        try {
                            jsonObject.put("latitude", 0);
                            jsonObject.put("longitude", 0);
                            callback.invoke(jsonObject);
                            Log.e(TAG, "高德地图: " + LocalService.latitude);
                        } catch (Exception e) {
                            Log.e(TAG, "高德地图: 2");

                        }

                    }

                    break;
            }

        }
    }

    /**
     * Runs when a recording finishes. It sends the recording's path to mCallback, so the reply
     * goes to whichever call came last, which may not be the call that started the recording.
     */
    AudioRecordUtils.AudioFinishRecorderListener audioFinishRecorderListener = new AudioRecordUtils.AudioFinishRecorderListener() {

        @Override
        public void onFinished(float seconds, String filePath, boolean isReplay) {
            JSONObject jsonObject = new JSONObject();
            File file = new File(filePath);
            try {
                // The "file:/" prefix added here is the one playVoice and uploadFile strip before
                // using the path.
                jsonObject.put("localId", "file:/" + filePath);
                voicePath = "file:/" + filePath;
                if (mCallback != null) {
                    mCallback.invoke(jsonObject);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    //判断是否有定位权限
    boolean checkPermessionLocation() {
        // Returns true only when both fine and coarse location are granted on API 23 and above. At
        // the first missing one it requests both under code 10011 and returns false. Below API 23
        // permissions are granted at install time, so it returns true. This module's
        // onRequestPermissionsResult acts only on code 300, so the caller must ask again after
        // granting.
        boolean isCheck = false;
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permission.length; i++) {
                if (MyApplication.currentActivity.checkSelfPermission(permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    MyApplication.currentActivity.requestPermissions(permission, 10011);
                    isCheck = false;
                    break;
                }
                isCheck = true;
            }
        } else
            isCheck = true;
        return isCheck;
    }
    
    /**
     * Registers a one-shot receiver for the live-user broadcast. The caller must start
     * getLiveUserInfoService after this call, as both call sites do, or no reply ever comes.
     */
    public void getLiveUserInfo(JSCallback callback) {
        MyApplication.currentActivity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JSONObject jsonObject = new JSONObject();
                MyApplication.currentActivity.unregisterReceiver(this);
                // Maps four fields of the "data" extra into the reply, which goes to the callback
                // passed in.
                LichiLiveInfoBean user = (LichiLiveInfoBean) intent.getSerializableExtra("data");
                jsonObject.put("openId", user.openId);
                jsonObject.put("jwtToken", user.jwtToken);
                jsonObject.put("refreshToken", user.refreshToken);
                jsonObject.put("thirdUserId", user.thirdUserId);
                callback.invoke(jsonObject);
                Log.d(TAG,"C"+"C"+"C"+"--111"+ user.toString());
            }
        }, new IntentFilter("com.android.jsbcmasterapp.GETLIVEUSERINFO_ACTION"));

    }

    /**
     * Returns a wrapper in which both methods forward to invokeAndKeepAlive. Code that calls
     * invoke on it therefore leaves the JS callback open for later replies.
     */
    private static JSCallback keepAlive(final JSCallback callback) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                callback.invokeAndKeepAlive(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                callback.invokeAndKeepAlive(data);
            }
        };
    }

    /**
     * Replies only when userInfoBean is set, and a null user sends nothing. province, city and
     * country take provinceId, cityId and districtId. The phone number is included only when
     * showSecret is 1.
     */
    public void getUserInfo(JSCallback callback, int showSecret) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (userInfoBean != null) {
            Log.e(TAG, "用户数据" + userInfoBean.userName);
        } else {
            Log.e(TAG, "用户数据" + "...");
        }

        if (userInfoBean != null) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("nickName", userInfoBean.userName);
            jsonObject1.put("userID", userInfoBean.uid);
            jsonObject1.put("avatarUrl", userInfoBean.userPortrait);
            jsonObject1.put("gender", userInfoBean.gender);
            jsonObject1.put("province", userInfoBean.provinceId);
            jsonObject1.put("city", userInfoBean.cityId);
            jsonObject1.put("country", userInfoBean.districtId);
            jsonObject1.put("invitationCode", userInfoBean.invitationCode);
            if (showSecret == 1) {
                jsonObject1.put("phone", userInfoBean.phone);
            }
            jsonObject1.put("appID", AppSettingConfig.appID);
            jsonObject.put("userInfo", jsonObject1);

            callback.invoke(jsonObject);
        }
    }


    /**
     * Opens the scanner under code 4010 if the camera check passes with code 4011. The album
     * button shows only when sourceType has more than one entry. For example, ["camera","album"]
     * shows it, while ["camera"] or a missing array hides it.
     */
    private void openScan(JSONArray sourceType) {
        if (MyApplication.checkPermession(MyApplication.currentActivity, Configs.PERMESSION_CAMERA, 4011)) {
            if (sourceType != null && 1 < sourceType.length()) {
                MyApplication.currentActivity.startActivityForResult(new Intent(MyApplication.currentActivity, CaptureActivity.class)
                                .putExtra("show_album", true)
                        , 4010);
            } else {
                MyApplication.currentActivity.startActivityForResult(new Intent(MyApplication.currentActivity, CaptureActivity.class)
                                .putExtra("show_album", false)
                        , 4010);
            }
        }
    }

    /**
     * Set by scanQRCode. When it is 1, an http or https code opens in WebJSActivity instead of
     * going back to the script.
     */
    int autoPushWeb;

    //上传文件文件
    public void uploadFile(String str, int fileType, JSCallback mCallback) throws JSONException {
        // The parameter named mCallback hides the field, so the upload reply goes to the callback
        // of this call, not to whichever call comes last. The receiver is registered before
        // uploadFileService starts, and it replies with serverId and snapshot.
        org.json.JSONObject jsonObject = new org.json.JSONObject(str);
        String path = JsonUtils.validStringIsNull(jsonObject, "localId");
        if (JsonUtils.checkStringIsNull(path) && path.startsWith("file:/")) {
            path = path.replace("file:/", "");
        }
        int isShowProgressTips = JsonUtils.validIntIsNull(jsonObject, "isShowProgressTips");

        if (MyApplication.currentActivity != null) {
            MyApplication.currentActivity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    MyApplication.currentActivity.unregisterReceiver(this);

                    String serverId = intent.getStringExtra("serverId");
                    String snapshot = intent.getStringExtra("snapshot");
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("serverId", serverId);
                    jsonObject1.put("snapshot", snapshot);
                    mCallback.invoke(jsonObject1);
                    Log.e(TAG,"C"+"C"+"C"+"--" + "声音" + serverId);
                }
            }, new IntentFilter("com.android.jsbcmasterapp.LOCALUPLOAD_ACTION"));
            Intent intent1 = new Intent(MyApplication.currentActivity, uploadFileService.class);
            intent1.putExtra("fileType", fileType);
            intent1.putExtra("filePath", path);
            intent1.putExtra("isShowProgressTips", isShowProgressTips);
            MyApplication.currentActivity.startService(intent1);
        }
    }

    //同步方法
    @JSMethod(uiThread = false)
    public JSONObject jsbcAsyncFunc() {
        // Synchronous overload with no arguments, run on the JS thread. It always returns
        // {"code":"success"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "success");
        return jsonObject;
    }


    /**
     * Handles only RESULT_OK, so a cancelled picker, scanner or login sends no reply. Results are
     * routed by the request codes this module launched: 2 for images, 3 for video, 4010 for scans,
     * 1001 and 1000 for logins.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Log.e(TAG,"C"+"C"+"C"+"--" + "传参" + requestCode);
        switch (requestCode) {

            case 2:
                Log.e(TAG,"C"+"C"+"C"+"--" + "进入图片选择");
                // 获取返回的图片列表
                ArrayList<String> select_result = null;
                if (data != null) {
                    select_result = data.getStringArrayListExtra("select_result");
                }
                // Cleared before the copy, so the list always reflects only the latest selection.
                mSelectPath.clear();
                if (select_result != null) {
                    mSelectPath.addAll(select_result);
                }
                Log.e(TAG,"C"+"C"+"C"+"--" + mSelectPath.toString());
                ArrayList<Image> mSelectedImages = data != null ? (ArrayList<Image>) data.getSerializableExtra("mSelectedImages") : null;
                Log.e(TAG,"C"+"C"+"C"+"--" + "图片" + (mSelectedImages != null ? mSelectedImages.size() : 0));
                if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
                        com.alibaba.fastjson.JSONArray jsonArray1 = new com.alibaba.fastjson.JSONArray();
                        for (int i = 0; i < mSelectedImages.size(); i++) {
                            Image image = mSelectedImages.get(i);
                            final String filePath = "file://" + image.path;
                            long size = image.size;
                            jsonArray.add(filePath);

                        }
                        jsonObject.put("localIds", jsonArray);

                        if (mCallback != null) {
                            Log.e(TAG,"C"+"C"+"C"+"--" + "开始传参");
                            mCallback.invoke(jsonObject);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            // Video-picker result. Only the first selected video is reported, with its path, size,
            // duration, dimensions and thumbnail. Updating mSelectVideoPath is what lets a later
            // uploadVideo proceed.
            case 3:
                ArrayList<String> select_video_result = null;
                if (data != null) {
                    select_video_result = data.getStringArrayListExtra("select_result");
                }
                mSelectVideoPath.clear();
                if (select_video_result != null) {
                    mSelectVideoPath.addAll(select_video_result);
                }

                ArrayList<Image> selectedVideos = data != null ? (ArrayList<Image>) data.getSerializableExtra("mSelectedImages") : null;
                Log.e(TAG,"C"+"C"+"C"+"--" + "视频" + (selectedVideos != null ? selectedVideos.size() : 0));
                if (selectedVideos != null && !selectedVideos.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        Image image = selectedVideos.get(0);
                        Log.e(TAG,"C"+"C"+"C"+"--" + "视频" + image.path);
                        jsonObject.put("tempFilePath", image.path);
                        jsonObject.put("size", image.size);
                        jsonObject.put("duration", image.duration);
                        jsonObject.put("width", image.width);
                        jsonObject.put("height", image.height);
                        jsonObject.put("thumbTempFilePath", image.videoImg);

                        if (mCallback != null) {
                            mCallback.invoke(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            // Scanner result. The "qrcode" extra goes to qrResult, which decides between opening a
            // web page and replying.
            case 4010:
                String qrcode = data.getStringExtra("qrcode");
                Log.e(TAG,"C"+"C"+"C"+"--" + "url" + qrcode);
                qrResult(qrcode);
                break;
            // Login for getLiveUserInfo. no_login defaults to true when absent, and true takes the
            // success path, which stores the returned user and sends the user info while keeping
            // the callback alive, then fetches the live-user info. False replies with a "fail"
            // message.
            case 1001:
                if (null != data) {
                    boolean no_login = data.getBooleanExtra("no_login",true);
                    if(no_login){

                        userInfoBean = (UserInfoBean) data.getSerializableExtra("data");
                        try {
                            if (mCallback != null) {

                                getUserInfo(keepAlive(mCallback), showSecret);
                                // requestCode is 1001 in this branch, so the test always holds.
                                // The receiver is registered before the service starts.
                                if (requestCode == 1001) {
                                    Log.e(TAG,"C"+"C"+"C"+"--" + "传参" + requestCode);
                                    getLiveUserInfo(mCallback);
                                    Intent intent = new Intent(MyApplication.currentActivity, getLiveUserInfoService.class);
                                    MyApplication.currentActivity.startService(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        JSONObject jsonObject = new JSONObject();
                        if (mCallback != null) {
                            jsonObject.put("fail", "登录失败");
                            mCallback.invoke(jsonObject);
                        }
                    }

                }

                break;
            // Login for getUserInfoForce. It works like 1001, except the user info goes out
            // through a plain invoke, and because requestCode is 1000 here, the live-user lookup
            // below does not run.
            case 1000:
                if (null != data) {
                    boolean no_login = data.getBooleanExtra("no_login",true);
                    if(no_login){
                        userInfoBean = (UserInfoBean) data.getSerializableExtra("data");
                        try {
                            if (mCallback != null) {

                                getUserInfo(mCallback, showSecret);
                                if (requestCode == 1001) {
                                    Log.e(TAG,"C"+"C"+"C"+"--" + "传参" + requestCode);
                                    getLiveUserInfo(mCallback);
                                    Intent intent = new Intent(MyApplication.currentActivity, getLiveUserInfoService.class);
                                    MyApplication.currentActivity.startService(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        JSONObject jsonObject = new JSONObject();
                        if (mCallback != null) {
                            jsonObject.put("fail", "登录失败");
                            mCallback.invoke(jsonObject);
                        }
                    }
                }

                break;
        }

        // The base class also receives every result after this module's own routing.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //二维码返回值
    private void qrResult(String qrcode) {
        Log.e(TAG,"C"+"C"+"C"+"--" + "qrcode" + qrcode);
        if (JsonUtils.checkStringIsNull(qrcode)) {
            try {
                if ((qrcode.startsWith("http://") || qrcode.startsWith("https://")) && 1 == autoPushWeb) {
                    //to App 根據qrcode跳轉web
                    if (MyApplication.currentActivity != null) {
                        MyApplication.currentActivity.startActivity(new Intent(MyApplication.currentActivity, WebJSActivity.class).putExtra("url", qrcode).putExtra("type", 1));
                    }
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qrString", qrcode);
                if (mCallback != null) {
                    mCallback.invoke(jsonObject);
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the microphone request (code 300) is handled here. If its first result is granted,
        // the recording that getMeseage could not start begins now.
        if (300 == requestCode && grantResults != null && 0 < grantResults.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates the recorder once and attaches the listener again before each start, so every
     * finished recording replies to the current mCallback.
     */
    private void startRecord() {
        if (recordUtils == null) {
            recordUtils = new AudioRecordUtils(MyApplication.currentActivity, 60);
        }
        Log.e(TAG, "开始录音: 1");
        recordUtils.setAudioFinishRecorderListener(audioFinishRecorderListener);
        recordUtils.startReconrd();
    }


}
