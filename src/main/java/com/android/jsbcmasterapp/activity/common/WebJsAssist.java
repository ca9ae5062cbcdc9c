/*
 * Implements the native side of a JavaScript bridge for an app WebView. Each *Impl method parses
 * the page's JSON request string (tag), does the native work, and hands its result to appCallBack
 * or appFailCallback under getCallBackKey(tag). The native work covers user data and login,
 * sharing, media picking and upload, recording and playback, location, QR scanning, payment,
 * reading aloud, embedded players and step counts. The callBack overloads build javascript: calls
 * and load them through the WebView; every reply and player event reaches the page this way.
 * Requests answered later by an activity result, permission result, broadcast or listener save
 * their tag in funcKeyMap, and the later handler reads it back. Instance fields carry state
 * between calls: share data, the upload cursor, the reading pages and lazily created helpers.
 */
package com.android.jsbcmasterapp.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.StepUtils;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.jsbcoss.OssUploadBiz;
import com.android.jsbcmasterapp.jsbcoss.UploaderTools;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.GetUrlBean;
import com.android.jsbcmasterapp.model.JsSdkUrlBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.newsdetail.model.SentencesDetailBean;
import com.android.jsbcmasterapp.permission.JSBCPermessionUtils;
import com.android.jsbcmasterapp.permission.JSBCPermissionDialog;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QrCodeUtils;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.GlideLoader;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.LogUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.audiorecord.AudioRecordUtils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.android.jsbcmasterapp.utils.pay.PayUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;
import com.android.jsbcmasterapp.view.GetUserInfoDialog;
import com.android.jsbcmasterapp.view.NewsReadFloatView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcmasterapp.view.webvideo.model.JsDanMu;
import com.android.jsbcmasterapp.view.webvideo.model.PlayerMenu;
import com.android.jsbcmasterapp.view.webvideo.model.Seat;
import com.android.jsbcmasterapp.view.webvideo.model.WebPlayer;
import com.android.jsbcmasterapp.view.webvideo.utils.WebVideoPlayUtil;
import com.cl.picture_selector.ImagePicker;
import com.cl.picture_selector.data.MediaFile;
import com.cl.picture_selector.manager.SelectionManager;
import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;
import com.torvenia.share.JSBCPlatformActionListener;
import com.torvenia.share.platforms.JSBCPlatForm;
import com.jstv.mystat.StatConst;
import com.jstv.mystat.webjs.WebJsBase;
import com.jstv.mystat.webjs.WebJsInit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Each instance is bound to the single WebView and Context given to its constructor, and most
 * handlers cast that Context to Activity.
 */
public class WebJsAssist extends WebJsBase {
    /**
     * Activity request codes that onActivityResult switches on, together with the literal 1000
     * used for the login flow; they must stay distinct from one another or two results would land
     * in the same branch.
     */
    public static final int REQUEST_CODE_CHOOSEIMAGE = 21;
    public static final int REQUEST_CODE_CHOOSEVIDEO = 22;
    public static final int REQUEST_CODE_CHOOSEAUDIO = 23;
    public static final int REQUEST_CODE_QRCODE_CHOOSEIMAGE = 4;
    public static final int REQUEST_CODE_QRCODE_SCAN = 4010;
    public static final int REQUEST_CODE_VERIFYIDCARD = 5;

    /**
     * Request codes handed to JSBCPermessionUtils.checkPermission by the three choose* methods;
     * onRequestPermissionsResult below reacts only to 300 and REQUEST_CODE_PERMESSION_LOCATION.
     */
    public static final int PERMISSION_CODE_CHOOSEIMAGE = 1008;
    public static final int PERMISSION_CODE_CHOOSEVIDEO = 1009;
    public static final int PERMISSION_CODE_CHOOSEAUDIO = 1010;

    /**
     * Key for the verification flag inside the userInfo object built by setUserInfo;
     * onActivityResult reads the identity activity's extra by the same literal text, so both must
     * change together.
     */
    public static final String DATA_KEY_ISIDNUMBERVALID = "isIDNumberValid";

    WebView webView;
    Context context;
    /**
     * Set only when the context is a BaseCompatActivity; doSaveVideo drives its loading dialog and
     * sends its reply only through this field, and does nothing while it is null or finishing.
     */
    BaseCompatActivity activity;

    public BaseFragment fragment;
    /**
     * Set to true when the login activity returns OK under request 1000 in onActivityResult.
     */
    public boolean isFirst;
    /**
     * When true, getUserInfoImpl may ask the user through a dialog before returning user data;
     * when false it answers at once through setUserInfo.
     */
    public boolean isPureWeb;

    /**
     * Paths from the last image, video and audio pick; each list is cleared and refilled in its
     * onActivityResult branch, and mSelectPath is also given as origin to the QR gallery selector.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private ArrayList<String> mSelectVideoPath = new ArrayList<>();
    private ArrayList<String> mSelectAudioPath = new ArrayList<>();
    /**
     * Tags of requests whose answer comes later, stored under a fixed name such as chooseImage,
     * startRecord or jsbcPay; a second request of the same kind replaces the stored tag, so only
     * the latest one receives the reply.
     */
    private Map<String, String> funcKeyMap = new HashMap<>();


    /**
     * The base constructor runs first; activity stays null unless the context is a
     * BaseCompatActivity.
     */
    public WebJsAssist(Context context, WebView webView) {
        super(context, webView);

        this.context = context;
        if (context instanceof BaseCompatActivity) {
            this.activity = (BaseCompatActivity) context;
        }

        this.webView = webView;
    }

    @Override
    public void callBack(JSONObject data) {
        // Targets the page's appCallback function directly, without getCallBackKey, through the
        // JSONObject-and-name overload below.
        callBack(data, "appCallback");
    }


    @Override
    public void callFailBack(JSONObject data) {
        // Same shape as callBack(JSONObject) but targets appFailCallback.
        callBack(data, "appFailCallback");
    }


    /**
     * Two integers as arguments; for example tag 3, code 12 and funcName highlightText give
     * javascript:highlightText(3,12).
     */
    public void callBack(int tag, int code, String funcName) {
        callBack("javascript:" + funcName + "(" + tag + "," + code + ")");
    }

    /**
     * data is inserted verbatim, so it must already be a valid JavaScript expression, such as the
     * JSON array string built in modifyHighlightContentIml.
     */
    public void callBack(String data, String funcName) {
        callBack("javascript:" + funcName + "(" + data + ")");
    }

    @Override
    public void callBack(final JSONObject data, String funcName) {
        // The first argument is always an empty string literal; for example {"a":1} with
        // appCallback gives javascript:appCallback('',{"a":1}).
        callBack("javascript:" + funcName + "(''," + data.toString() + ")");
    }


    /**
     * Every reply funnels through here and is loaded via webView.post, so callers on background
     * threads, such as the QR decoding thread in onActivityResult, still reach the view on its own
     * thread; with a null webView the call is dropped.
     */
    public void callBack(final String backValue) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(backValue);
                }
            });
        }
    }


    /**
     * 用户授权失败回调
     */
    @Override
    public void loginFailure() {
        // Answers the pending getUserInfoForce request, whose tag getUserInfoForceImpl saved, with
        // code 103.
        getUserFail(funcKeyMap.get("getUserInfoForce"), 103, "用户信息获取失败，用户关闭登陆页");
    }

    @Override
    public void jsbcJSSDKCanIUseImpl(String tag) {
        // A request that is not valid JSON ends in the catch and gets no reply at all.
        try {
            JSONObject obj = new JSONObject(tag);
            String argumentStr = JsonUtils.validStringIsNull(obj, "schema");
            boolean isCurrent = WebJsInit.canIUse(argumentStr);
            JSONObject json = new JSONObject();
            json.put("canIUse", isCurrent);
            json.put("schema", argumentStr);
            // For any schema starting with jsbcPay, the reply also reports under payUtil.weixinPay
            // whether ModuleConfig.modulesMap contains the jsbcweixinpay module.
            if (argumentStr.startsWith("jsbcPay")) {
                JSONObject jsbcPay = new JSONObject();
                jsbcPay.put("weixinPay", ModuleConfig.modulesMap.containsKey("jsbcweixinpay"));
                json.put("payUtil", jsbcPay);
            }
            appCallBack(getCallBackKey(tag), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前网络类型
     *
     * @param tag：callback/failCallback
     */
    @Override
    public void getNetworkTypeImpl(String tag) {
        // The reply goes through callBack(JSONObject), that is the page's appCallback function,
        // rather than the tag's callback key; if reading the type throws, an empty object is still
        // sent.
        JSONObject obj = new JSONObject();
        try {
            NetTools nettools = NetTools.getInstance();
            String type = NetTools.getCurrentNetworkType(context);
            obj.put("networkType", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBack(obj);
    }

    /**
     * 清除高亮
     */
    public void clearHighlightText() {
        // Produces javascript:clearHighlightText('',{}) because an empty JSONObject is passed as
        // data.
        callBack(new JSONObject(), "clearHighlightText");
    }

    /**
     * 设置高亮
     *
     * @param position
     * @param size
     */
    public void setHighlightTextImpl(int position, int size) {
        // Reuses the two-integer overload, so position 5 and size 20 produce
        // javascript:highlightText(5,20).
        callBack(position, size, "highlightText");
    }


    /**
     * Collects each bean's sentenceTexts in list order and sends them to modifyHighlightContent as
     * one JSON array string; an empty list sends [].
     */
    public void modifyHighlightContentIml(List<SentencesDetailBean> list) {
        List<CharSequence> sentenceTexts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            sentenceTexts.add(list.get(i).sentenceTexts);
        }
        String[] rt = sentenceTexts.toArray(new String[0]);
        List<String> list1 = Arrays.asList(rt);
        callBack(new JSONArray(list1).toString(), "modifyHighlightContent");
    }

    /**
     * 获取手机系统数据
     *
     * @param tag
     */
    @Override
    public void getSystemInfoImpl(String tag) {
        // Values come from Build, BaseApplication statics and Utils helpers; if any step throws,
        // the partly filled object goes to appFailCallback instead of the success path.
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL.toLowerCase());//手机型号,
            json.put("pixelRatio", BaseApplication.screenDensity);//设备像素比
            json.put("windowWidth", BaseApplication.width);//可使用窗口宽度
            json.put("windowHeight", BaseApplication.height);//可使用窗口高度
            json.put("language", Locale.getDefault().getLanguage());//系统语言
            json.put("version", Utils.obtainCurrentVersion(context));//应用版本号
            json.put("platform", "android");//平台
            json.put("appName", Utils.getApplicationName(context));//应用名称
            json.put("bundleName", context.getPackageName());//包名
            json.put("deviceId", BaseApplication.imei);//设备标识
            json.put("batteryLevel", Utils.getBattery(context));//电量
            json.put("statusBarHeight", Utils.getTopNavHeight(context));//状态栏高度


            appCallBack(getCallBackKey(tag), json);
        } catch (Exception e) {
            appFailCallback(getCallBackKey(tag), json);
            e.printStackTrace();
        }
    }

    /**
     * 获取用户登陆token
     *
     * @param tag
     */
    @Override
    public void getUserTokenImpl(String tag) {
        try {
            JSONObject json = new JSONObject();
            // Both tokens are read from stored data with a null default, and JSONObject.put drops
            // a key whose value is null, so a logged-out user yields an empty object; the reply
            // goes to appCallback directly, not to the tag's key.
            json.put("token", Utils.obtainData(context, "token", null));
            json.put("refreshToken", Utils.obtainData(context, "refresh_token", null));
            callBack(json);
        } catch (Exception e) {
            callFailBack();
        }
    }

    /**
     * 获取用户是否授权登录
     *
     * @param tag
     */
    @Override
    public void getUserInfoImpl(final String tag) {
        // The dialog is only considered for a pure web page, when StatConst.level is at most
        // StatConst.defaultLevel and a user is logged in; every other case goes straight to
        // setUserInfo, which reports code 101 when no user exists.
        if (isPureWeb
                && StatConst.level <= StatConst.defaultLevel
                && MyApplication.userInfoBean != null) {
            // Work is posted to the WebView because it reads getUrl and getTitle from the view and
            // shows a dialog.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty uid is filled first, because saved grants are matched on uid and
                    // the new grant row stores it.
                    if (TextUtils.isEmpty(MyApplication.userInfoBean.uid)) {
                        MyApplication.userInfoBean.uid = MyApplication.getUid("0");
                    }
                    String runUrl = webView.getUrl();
                    List<JsSdkUrlBean> lists = null;
                    try {
                        // Looks up grants saved earlier with LitePal for this exact URL; a
                        // database error leaves lists null and falls through to the dialog.
                        lists = LitePal.where("url=?", webView.getUrl()).find(JsSdkUrlBean.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    boolean isUid = false;
                    boolean isUrl = false;
                    if (lists != null && lists.size() > 0) {
                        // Splits at the first question mark so only the part before the query is
                        // compared, e.g. a.html?id=1 and a.html?id=2 both give a.html.
                        String[] s1 = lists.get(0).url.split("\\?", 2);
                        String[] s2 = runUrl.split("\\?", 2);

                        // Any row for the current uid counts; the loop does not stop at the first
                        // match.
                        for (int i = 0; i < lists.size(); i++) {
                            if (MyApplication.userInfoBean.uid.equals(lists.get(i).uid)) {
                                isUid = true;
                            }
                        }

                        if (s1[0].equals(s2[0])) {
                            isUrl = true;
                        }
                        // The dialog is skipped only when both the URL and the uid match a saved
                        // grant.
                        if (isUrl && isUid) {
                            setUserInfo(tag);
                            return;
                        }
                    }
                    GetUserInfoDialog getUserInfoDialog = new GetUserInfoDialog(context);
                    getUserInfoDialog.name = MyApplication.userInfoBean.userName;
                    getUserInfoDialog.imageUrl = MyApplication.userInfoBean.userPortrait;
                    getUserInfoDialog.setClickSure(new GetUserInfoDialog.OnClickIsSureListener() {
                        @Override
                        public void isClick(int type) {
                            // Choice 2 saves a grant row (title, URL, uid), so the next request
                            // from this URL by this user skips the dialog, then returns the data;
                            // any other choice reports code 102.
                            if (type == 2) {
                                JsSdkUrlBean jsSdkUrlBean = new JsSdkUrlBean();
                                jsSdkUrlBean.title = webView.getTitle();
                                jsSdkUrlBean.url = webView.getUrl();
                                jsSdkUrlBean.uid = MyApplication.userInfoBean.uid;
                                jsSdkUrlBean.save();
                                setUserInfo(tag);
                            } else {
                                getUserFail(tag, 102, "用户信息获取失败，用户取消授权");
                            }
                        }
                    });
                    getUserInfoDialog.show();
                }
            });
        } else {
            setUserInfo(tag);
        }

    }

    /**
     * 用户获取信息失败方法
     *
     * @param tag
     * @param code
     * @param failMsg
     */
    public void getUserFail(String tag, int code, String failMsg) {
        // Wraps code and msg in one object sent through appFailCallback under the tag's key; this
        // class uses it with 101, 102 and 103.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code", code);
            jsonObj.put("msg", failMsg);
            appFailCallback(getCallBackKey(tag), jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户数据
     *
     * @param tag
     */
    public void setUserInfo(String tag) {
        try {
            if (!TextUtils.isEmpty(tag)) {
                JSONObject object = new JSONObject(tag);
                JsonUtils.validIntIsNull(object, "showSecret");
            }
            // userID is read from stored data rather than from userInfoBean, while the other
            // fields come from the bean and AppSettingConfig; keys whose value is null are left
            // out by JSONObject.put.
            if (MyApplication.userInfoBean != null) {
                JSONObject json = new JSONObject();
                JSONObject userInfo = new JSONObject();

                userInfo.put("nickName", MyApplication.userInfoBean.userName);//用户昵称
                userInfo.put("userID", Utils.obtainData(context, "uid", null));//jsbc id
                userInfo.put("signeddata", AppSettingConfig.signeddata);
                userInfo.put("avatarUrl", MyApplication.userInfoBean.userPortrait);//头像
                userInfo.put("invitationCode", MyApplication.userInfoBean.invitationCode);//邀请码
                userInfo.put("appID", AppSettingConfig.appID);
                userInfo.put(DATA_KEY_ISIDNUMBERVALID, MyApplication.userInfoBean.isIDNumberValid);
                json.put("userInfo", userInfo);
                appCallBack(getCallBackKey(tag), json);
            } else {
                getUserFail(tag, 101, "用户信息获取失败，用户未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制获取用户信息，如果未登陆则跳转登陆页
     *
     * @param tag
     */
    @Override
    public void getUserInfoForceImpl(String tag) {
        // The tag is saved before anything else because the reply may come later, from
        // onActivityResult request 1000 or from loginFailure, both of which read it from
        // funcKeyMap.
        funcKeyMap.put("getUserInfoForce", tag);
        try {
            if (!TextUtils.isEmpty(tag)) {
                JSONObject object = new JSONObject(tag);
                // optString puts an empty string into AppSettingConfig.tiket when the request has
                // no tiket field.
                AppSettingConfig.tiket = object.optString("tiket");
            }
            // isLogin receives 1000, the request code onActivityResult handles for this flow; when
            // it returns true the user data is fetched at once through getUserInfo.
            if (Configs.isLogin(context, 1000)) {
                getUserInfo(tag);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Written by downloadImageImpl and read later by doSavePic, which may run only after a
     * permission prompt; a newer download request overwrites it.
     */
    private String imageUrl;

    /**
     * 接口说明:保存图片到本地
     *
     * @param tag
     */
    @Override
    public void downloadImageImpl(final String tag) {
        try {
            JSONObject object = new JSONObject(tag);
            imageUrl = JsonUtils.validStringIsNull(object, "imageUrl");
            // Nothing happens, and no reply is sent, when checkStringIsNull rejects the URL.
            if (JsonUtils.checkStringIsNull(imageUrl)) {
                String picDownload = "picDownload";
                // If write permission is held, checkPermission returns true and the save starts at
                // once; otherwise the confirm button requests it and saves only after a grant,
                // while a denial just shows the no-permission notice and sends nothing to the
                // page.
                boolean isCheckPermission = JSBCPermessionUtils.checkPermission(context, Configs.PERMESSION_WRITE, picDownload, -1, new JSBCPermissionDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        PermessionUtils.getPermission(Configs.PERMESSION_WRITE, (Activity) context, true, new PermessionUtils.VerifyPermissionsCallback() {
                            @Override
                            public void onPermissionAllGranted() {
                                doSavePic(tag);
                            }

                            @Override
                            public void onPermissionDeny(String[] permissions) {
                                PermessionUtils.showNoPermission(context);
                            }
                        });
                    }
                });
                if (isCheckPermission) {
                    doSavePic(tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created on the first image save and reused afterwards.
     */
    private SavePicUtils picUtils;

    private void doSavePic(final String tag) {
        if (picUtils == null) {
            picUtils = new SavePicUtils(context);
        }
        picUtils.downloadImage(context, imageUrl, new SavePicUtils.OnLoadListener() {
            @Override
            public void loadState(int code, String msg, Uri uri) {
                JSONObject json = new JSONObject();
                try {
                    // Code 1 gets the success text and every other code the failure text; both go
                    // through appCallBack rather than appFailCallback, so the page must check msg.
                    json.put("msg", code == 1 ? "下载成功，已保存到相册" : "下载失败");
                    appCallBack(getCallBackKey(tag), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存视频
     *
     * @param tag: 参数
     */
    @Override
    public void downloadVideoImpl(final String tag) {
        try {
            JSONObject object = new JSONObject(tag);
            // Unlike the image flow, the URL and progress flag are kept in final locals, so a
            // later request does not change an earlier pending one; an empty videoUrl produces no
            // reply.
            final String videoUrl = object.optString("videoUrl");
            final int isShowProgressTips = object.optInt("isShowProgressTips");
            if (!TextUtils.isEmpty(videoUrl)) {
                String videoDownload = "videoDownload";
                boolean isCheckPermission = JSBCPermessionUtils.checkPermission(context, Configs.PERMESSION_WRITE, videoDownload, -1, new JSBCPermissionDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        PermessionUtils.getPermission(Configs.PERMESSION_WRITE, (Activity) context, true, new PermessionUtils.VerifyPermissionsCallback() {
                            @Override
                            public void onPermissionAllGranted() {
                                LogUtils.info("doSaveVideo", "1");
                                doSaveVideo(tag, videoUrl, isShowProgressTips);
                            }

                            @Override
                            public void onPermissionDeny(String[] permissions) {
                                PermessionUtils.showNoPermission(context);
                            }
                        });
                    }
                });
                if (isCheckPermission) {
                    LogUtils.info("doSaveVideo", "2");
                    doSaveVideo(tag, videoUrl, isShowProgressTips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSaveVideo(final String tag, String videoUrl, final int isShowProgressTips) {
        DownloadApiRequest apiRequest = new DownloadApiRequest();
        apiRequest.setFileType(2);
        // The file is downloaded into the app cache directory first (file type 2) and copied to
        // public storage only after it finishes.
        apiRequest.setDirectory(context.getCacheDir().getPath());
        apiRequest.download((Activity) context, videoUrl, false, new DownloadApiRequest.OnDownloadListener() {
            @Override
            public void onDownload(final File file, final boolean isFinish, long total, long progress) {
                try {
                    // Progress and the final reply are handled only while the host
                    // BaseCompatActivity exists and is not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        LogUtils.info("web_download", progress + "/" + total);
                        String progressStr = "";
                        // Percent example: progress 512 of total 2048 gives (int)(0.25 * 100) =
                        // 25, shown as 25% only when isShowProgressTips is 1; an unknown total (0
                        // or less) or a finished download hides the loading dialog.
                        if (total > 0 && !isFinish) {
                            if (isShowProgressTips == 1) {
                                progressStr = (int) ((double) progress / total * 100) + "%";
                            }
                            activity.showLoading(context, "正在下载..." + progressStr, true);
                        } else {
                            activity.showLoading(context, "", false);
                        }
                        if (isFinish) {
                            JSONObject jsonObject = new JSONObject();
                            String msg = "下载失败";
                            // A total of -1 at finish is treated as failure; otherwise the success
                            // text is sent without waiting for the copy, and the cached file is
                            // deleted only when the copy reports state 1.
                            if (total != -1) {
                                msg = "下载成功，已保存到相册";
                                SavePicUtils.saveVideo2PublicStorge(context, file.getName(), file.getPath(), new SavePicUtils.OnLoadListener() {
                                    @Override
                                    public void loadState(int state, String msg, Uri uri) {
                                        if (1 == state) {//保存成功就删除文件
                                            file.delete();
                                        }
                                    }
                                });
                            }
                            jsonObject.put("msg", msg);
                            appCallBack(getCallBackKey(tag), jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询用户是否已进行身份认证。
     *
     * @param tag：参数
     */
    @Override
    public void verifyIDCardImpl(String tag) {
        // The tag is saved for the REQUEST_CODE_VERIFYIDCARD branch of onActivityResult; a user
        // who is not logged in gets an immediate fail reply with emptyObj.
        funcKeyMap.put("verifyIDCard", tag);
        if (Configs.isLogin(context)) {
            // The activity is addressed by class name in this package, so a mismatch only shows up
            // when startActivityForResult throws.
            Intent intent = new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.IdentityVerificationActivity");
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_VERIFYIDCARD);
        } else {
            appFailCallback(getCallBackKey(tag), emptyObj);
        }
    }

    @Deprecated
    @Override
    public void updateTimelineShareDataImpl(String tag) {
        try {
            Log.i("title", tag);
            JSONObject json = new JSONObject(tag);
            // Only the timeline_* fields change here; the appMessage_* fields keep their earlier
            // values.
            timeline_title = JsonUtils.validStringIsNull(json, "title");
            timeline_link = JsonUtils.validStringIsNull(json, "link");
            timeline_imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");
            timeline_desc = JsonUtils.validStringIsNull(json, "desc");
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int articleType;//文章类型
    public PubLishBean publisher;//发布者
    public String readNewsBgImg;//阅读文章背景圖

    public int share_option;//分享选项

    /**
     * 设置移动端分享数据
     *
     * @param tag
     */
    @Override
    public void updateShareDataImpl(String tag) {
        try {
            Log.i("title:", tag);
            JSONObject json = new JSONObject(tag);
            articleType = JsonUtils.validIntIsNull(json, "articleType");
            // One set of values is written into both the timeline_* and appMessage_* fields, so
            // getShareData and the share menu see the same data; articleType is later passed to
            // ShareDialog.
            timeline_title = appMessage_title = JsonUtils.validStringIsNull(json, "title");
            timeline_link = appMessage_link = JsonUtils.validStringIsNull(json, "link");
            timeline_imgUrl = appMessage_imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");
            timeline_desc = appMessage_desc = JsonUtils.validStringIsNull(json, "desc");
            // Tells the host whether to show its share entry: an empty link sends hideShareData.
            // onRefreshListener must be set beforehand; if it is null the NullPointerException is
            // caught and the page gets no reply.
            onRefreshListener.refresh(TextUtils.isEmpty(timeline_link) ? "hideShareData" : "showShareData", null);
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host-side hook receiving an event name (here hideShareData or showShareData) and an optional
     * payload.
     */
    public interface OnRefreshListener {
        public void refresh(String from, Object src);
    }

    public OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }


    @Deprecated
    @Override
    public void updateAppMessageShareDataImpl(String tag) {
        try {
            Log.i("title:", tag);
            JSONObject json = new JSONObject(tag);
            // Counterpart of updateTimelineShareDataImpl that fills only the appMessage_* fields.
            appMessage_title = JsonUtils.validStringIsNull(json, "title");
            appMessage_desc = JsonUtils.validStringIsNull(json, "desc");
            appMessage_link = JsonUtils.validStringIsNull(json, "link");
            appMessage_imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share data used by openShareMenuImpl and preferred by getShareData; the appMessage_* fields
     * below serve as its fallback.
     */
    public String timeline_title;
    public String timeline_link;
    public String timeline_imgUrl;
    public String timeline_desc;


    public String appMessage_title;

    public String appMessage_link;
    public String appMessage_imgUrl;
    public String appMessage_desc;


    /**
     * Index 1 picks the title, 2 the description, 3 the image URL and 4 the link, preferring
     * timeline_* over appMessage_* and finally shareUrl. Example: index 2 with timeline_desc empty
     * and appMessage_desc null returns shareUrl; any index outside 1 to 4 also returns shareUrl.
     */
    public String getShareData(int shareIndex, String shareUrl) {
        String shareTitle = null;
        switch (shareIndex) {
            case 1:
                shareTitle = TextUtils.isEmpty(timeline_title) ? appMessage_title : timeline_title;
                break;
            case 2:
                shareTitle = TextUtils.isEmpty(timeline_desc) ? appMessage_desc : timeline_desc;
                break;
            case 3:
                shareTitle = TextUtils.isEmpty(timeline_imgUrl) ? appMessage_imgUrl : timeline_imgUrl;
                break;
            case 4:
                shareTitle = TextUtils.isEmpty(timeline_link) ? appMessage_link : timeline_link;
                break;
        }
        return TextUtils.isEmpty(shareTitle) ? shareUrl : shareTitle;
    }

    /**
     * 打开分享页面方法
     *
     * @param tag
     */
    @Override
    public void openShareMenuImpl(final String tag) {
        // With no stored link, the WebView's current URL is shared instead; a null webView leaves
        // shareUrl equal to the empty timeline_link.
        String shareUrl = TextUtils.isEmpty(timeline_link) && webView != null ? webView.getUrl() : timeline_link;
        ShareDialog shareDialog = new ShareDialog(context, false, timeline_title, timeline_desc, timeline_imgUrl, shareUrl);
        shareDialog.filterPlatform = new int[]{27, 26, 30};
        shareDialog.articleType = articleType;
        shareDialog.share_option = share_option;
        shareDialog.poster = timeline_imgUrl;
        shareDialog.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
            @Override
            public boolean onShareItemSelect(ShareDialog shareDialog, int platform) {
                // Only the platform ids 0 to 3, the same ones the onMenuShare*Impl methods pass to
                // shareToPlatform, trigger a reply; other items send nothing.
                if (platform == 2 ||
                        platform == 1 ||
                        platform == 0 ||
                        platform == 3) {
                    appCallBack(getCallBackKey(tag), emptyObj);
                }
                return false;
            }
        });
        shareDialog.show();
    }


    /**
     * 分享微信朋友圈
     *
     * @param tag:
     */
    @Override
    public void onMenuShareTimelineImpl(final String tag) {
        // Each onMenuShare*Impl forwards to shareToPlatform with a fixed platform id: 1 here, then
        // 0, 3 and 2 in the next three methods.
        shareToPlatform(tag, 1);
    }

    /**
     * 分享微信好友
     *
     * @param tag:
     */
    @Override
    public void onMenuShareAppMessageImpl(final String tag) {
        shareToPlatform(tag, 0);
    }

    /**
     * 分享微博
     *
     * @param tag:
     */
    @Override
    public void onMenuShareSinaImpl(final String tag) {
        shareToPlatform(tag, 3);
    }

    /**
     * 分享QQ好友
     *
     * @param tag
     */
    @Override
    public void onMenuShareQQImpl(final String tag) {
        shareToPlatform(tag, 2);
    }

    /**
     * Created once and reused; each shareToPlatform call replaces its select listener, so only the
     * latest request's tag receives the reply.
     */
    private ShareUtils shareUtils;

    private void shareToPlatform(final String tag, int platform) {
        try {
            Log.i("title:", tag);
            // Unlike openShareMenuImpl, the share data comes from the request itself and the
            // stored share fields are not touched.
            JSONObject json = new JSONObject(tag);
            final String title = JsonUtils.validStringIsNull(json, "title");
            final String desc = JsonUtils.validStringIsNull(json, "desc");
            final String link = JsonUtils.validStringIsNull(json, "link");
            final String imgUrl = JsonUtils.validStringIsNull(json, "imgUrl");
            if (shareUtils == null) {
                shareUtils = new ShareUtils(context);

            }
            shareUtils.setShareItemSelectListener(new ShareUtils.OnShareItemSelectListener() {
                @Override
                public boolean onShareItemSelect(Context context, int type) {

                    if (type == 2 ||
                            type == 1 ||
                            type == 0 ||
                            type == 3) {
                        appCallBack(getCallBackKey(tag), emptyObj);
                    }
                    return false;
                }
            });
            // desc falls back to the title when checkStringIsNull rejects it.
            shareUtils.setData(title, JsonUtils.checkStringIsNull(desc) ? desc : title, imgUrl, link);
            shareUtils.shareByPlatFrom(platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拍照或者照片api
     *
     * @param tag
     */
    @Override
    public void chooseImageImpl(final String tag) {
        // The tag is saved for the REQUEST_CODE_CHOOSEIMAGE branch of onActivityResult, which
        // sends the picked paths back.
        funcKeyMap.put("chooseImage", tag);
        try {
            JSONObject object = new JSONObject(tag);
            int count = JsonUtils.validIntIsNull(object, "count");
            String sizeType = JsonUtils.validStringIsNull(object, "sizeType");
            JSONArray sourceArray = object.optJSONArray("sourceType");
            // Camera is offered when sourceType is missing or empty, has exactly two entries, or
            // starts with camera; for example [album] gives false, while [camera] and [album,
            // camera] give true.
            boolean isCam = sourceArray == null ||
                    sourceArray.length() == 0
                    || sourceArray.length() == 2
                    || "camera".equals(sourceArray.getString(0));
            String jsbcAlbum = "interactionAlbum";
            // Without read permission, checkPermission receives PERMISSION_CODE_CHOOSEIMAGE and no
            // listener, and the picker is not started by this call.
            boolean isCheckPermission = JSBCPermessionUtils.checkPermission(context, Configs.PERMESSION_READ, jsbcAlbum, PERMISSION_CODE_CHOOSEIMAGE, null);
            if (isCheckPermission) {
                ImagePicker.getInstance()
                        .showCamera(isCam)
                        .showImage(true)
                        .showVideo(false)
                        .showLoading(true, "图片载入中...")
                        .setMaxCount(count)
                        .setImagePaths(null)
                        .setImageLoader(new GlideLoader(0))
                        .start((Activity) context, REQUEST_CODE_CHOOSEIMAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadImageImpl(String tag) {
        // fileType 1 is passed through uploadFile to the upload helpers unchanged; video uses 2
        // and voice 3.
        uploadFile(tag, 1);
    }

    /**
     * 拍摄或从手机相册中选视频
     *
     * @param tag:
     */
    @Override
    public void chooseVideoImpl(String tag) {
        // The tag is saved for the REQUEST_CODE_CHOOSEVIDEO branch of onActivityResult.
        funcKeyMap.put("chooseVideo", tag);
        try {
            JSONObject object = new JSONObject(tag);
            int maxDuration = JsonUtils.validIntIsNull(object, "maxDuration");
            // Values above 1000 are divided by 1000 with integer division: 15000 becomes 15 and
            // 15500 also 15, while 60 or exactly 1000 pass through unchanged.
            if (maxDuration > 1000) {
                maxDuration /= 1000;
            }
            JSONArray sourceArray = object.optJSONArray("sourceType");
            String camera = JsonUtils.validStringIsNull(object, "camera");
            // The back camera is used unless camera is exactly front.
            boolean isBack = "front".equals(camera) ? false : true;

            boolean isCam = false;
            // Here the camera is offered only when some entry equals camera; a missing array means
            // no camera, unlike chooseImageImpl.
            if (sourceArray != null) {
                for (int i = 0; i < sourceArray.length(); i++) {
                    if ("camera".equals(sourceArray.getString(i))) {
                        isCam = true;
                    }
                }
            }
            String jsbcAlbum = "interactionAlbum";
            boolean isCheckPermission = JSBCPermessionUtils.checkPermission(context, Configs.PERMESSION_READ, jsbcAlbum, PERMISSION_CODE_CHOOSEVIDEO, null);
            if (isCheckPermission) {
                ImagePicker.getInstance()
                        .showCamera(isCam)
                        .setShowType(2)
                        .showLoading(true, "视频载入中...")
                        .setImagePaths(null)
                        .setMaxDuration(maxDuration)
                        .setCameraFaceingBack(isBack)
                        .setImageLoader(new GlideLoader(1))
                        .start((Activity) context, REQUEST_CODE_CHOOSEVIDEO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从手机中选择音频
     *
     * @param tag:
     */
    @Override
    public void chooseAudioImpl(String tag) {
        try {
            JSONObject object = new JSONObject(tag);
            JSONArray sourceTypes = object.optJSONArray("sourceType");
            boolean isAll = false;
            String[] audioTypes = null;
            // Each entry gets an audio/ prefix, so [mp3, wav] gives audio/mp3 and audio/wav; an
            // entry equal to all in any letter case stops the loop and removes the filter, as does
            // a missing or empty array.
            if (sourceTypes != null && sourceTypes.length() > 0) {
                audioTypes = new String[sourceTypes.length()];
                for (int i = 0; i < sourceTypes.length(); i++) {
                    String audioType = sourceTypes.getString(i);
                    if ("all".equals(audioType.toLowerCase())) {
                        isAll = true;
                        break;
                    }
                    audioTypes[i] = "audio/" + audioType;
                }
            } else {
                isAll = true;
            }
            // The tag is saved only after the request parsed, for the REQUEST_CODE_CHOOSEAUDIO
            // branch of onActivityResult.
            funcKeyMap.put("chooseAudio", tag);
            String interactionAlbum = "interactionAlbum";
            boolean isCheckPermission = JSBCPermessionUtils.checkPermission(context, Configs.PERMESSION_READ, interactionAlbum, PERMISSION_CODE_CHOOSEAUDIO, null);
            if (isCheckPermission) {
                ImagePicker.getInstance()
                        .setShowType(3)
                        .showLoading(true, "资源载入中...")
                        .setImagePaths(null)
                        .setMimeTypes(isAll ? null : audioTypes)
                        .setImageLoader(new GlideLoader(2))
                        .start((Activity) context, REQUEST_CODE_CHOOSEAUDIO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传手机相册中选视频
     *
     * @param tag：参数
     */
    @Override
    public void uploadVideoImpl(String tag) {
        uploadFile(tag, 2);
    }

    /**
     * Cursor and collected results of the batch in uploadFiles; uploadFile resets both before each
     * batch, so one instance can run only one batch at a time.
     */
    private int index = 0;
    private JSONArray imageList;

    /**
     * 上传文件统一方法
     *
     * @param tag
     */
    private void uploadFiles(final String tag, final List<String> paths, final int fileType, final int uploadType, final int isShowProgressTips) {
        // Uploads paths one at a time: each completion advances index and calls uploadFiles again,
        // and the last completion sends everything collected as imageList. uploadType 0 uses
        // qiniuUpload, 1 uses OssUploadBiz, and any other value does nothing.
        if (uploadType == 0) {
            UploaderTools.getInstance().qiniuUpload(context, fileType, paths.get(index), "web", new OnHttpUpLoadQiNiuListener<String>() {
                @Override
                public void onResult(int code, String key, String hash, String path, String url, String result) {
                    // A file with a code other than 200 is skipped but the batch continues, e.g.
                    // three paths where the second fails end with two entries in imageList.
                    if (200 == code) {
                        imageList.put(result);
                    }
                    if (index + 1 < paths.size()) {
                        index++;
                        uploadFiles(tag, paths, fileType, uploadType, isShowProgressTips);
                    } else {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("imageList", imageList);
                            appCallBack(getCallBackKey(tag), jsonObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgress(double percent) {
                    // Progress is forwarded as the listener gives it, only when isShowProgressTips
                    // is 1, under the same callback key as the final result.
                    if (1 == isShowProgressTips) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("progress", percent);
                            appCallBack(getCallBackKey(tag), jsonObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (1 == uploadType) {
            OssUploadBiz ossUploadBiz = new OssUploadBiz();
            // The object name is the text after the last slash, e.g. /sdcard/a/b.jpg gives b.jpg.
            String name = paths.get(index).substring(paths.get(index).lastIndexOf("/") + 1);
            ossUploadBiz.ossUpload(context, name, paths.get(index), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Message 6003 carries the uploaded file's fileUrl in its data bundle,
                        // which is appended before moving on.
                        case 6003: {
                            JSONObject jsonObj = new JSONObject();
                            try {
                                String imageUrl = msg.getData().getString("fileUrl");
                                imageList.put(imageUrl);
                                if (index + 1 <
                                        paths.size()) {
                                    index++;
                                    uploadFiles(tag, paths, fileType, uploadType, isShowProgressTips);
                                } else {
                                    jsonObj.put("imageList", imageList);
                                    appCallBack(getCallBackKey(tag), jsonObj);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Message 6001 sends a fail reply for this file and then continues with
                        // the next path if there is one.
                        case 6001: {
                            appFailCallback(getCallBackKey(tag), emptyObj);
                            if (index + 1 < paths.size()) {
                                index++;
                                uploadFiles(tag, paths, fileType, uploadType, isShowProgressTips);
                            }
                            break;
                        }
                        case 6002: {
                            // Message 6002 holds a fraction that is scaled to an integer percent,
                            // so 0.426 becomes 42.
                            if (1 == isShowProgressTips) {
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    double speed = msg.getData().getDouble("progress");
                                    jsonObj.put("progress", (int) (speed * 100));
                                    appCallBack(getCallBackKey(tag), jsonObj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                    super.handleMessage(msg);
                }
            });
        }
    }

    /**
     * A non-empty localIdList array selects the batch path; otherwise the single localId is
     * uploaded and answered with serverId, plus snapshot for uploadType 0.
     */
    private void uploadFile(final String tag, final int fileType) {
        try {


            JSONObject object = new JSONObject(tag);
            String localId = JsonUtils.validStringIsNull(object, "localId");
            int uploadType = JsonUtils.validIntIsNull(object, "uploadType");
            int isShowProgressTips = JsonUtils.validIntIsNull(object, "isShowProgressTips");
            // localIdList is a shared field, cleared here so entries from an earlier batch do not
            // carry into this one.
            localIdList.clear();
            JSONArray paths = object.optJSONArray("localIdList");
            if (paths != null && paths.length() > 0) {
                for (int i = 0; i < paths.length(); i++) {
                    String str = paths.getString(i);
                    if (uploadType == 0 && JsonUtils.checkStringIsNull(str)) {
                        if (str.startsWith("file:/")) {
                            str = str.replace("file:/", "");
                        }
                    }
                    localIdList.add(str);
                }
            }
            int size = mSelectPath == null ? 0 : mSelectPath.size();

            if (localIdList.size() > 0) {
                // Resetting the cursor and result array makes uploadFiles start at the first path
                // with an empty result list.
                index = 0;
                imageList = new JSONArray();
                uploadFiles(tag, localIdList, fileType, uploadType, isShowProgressTips);
            } else {
                // Recordings report localId as file:/ followed by the path (see
                // audioFinishRecorderListener), so stripping the prefix gives back the real file
                // path.
                String localPath = localId;
                if (JsonUtils.checkStringIsNull(localId)) {
                    if (localId.startsWith("file:/")) {
                        localPath = localId.replace("file:/", "");
                    }
                }
                if (uploadType == 0) {
                    UploaderTools.getInstance().qiniuUpload(context, fileType, localPath, "web", new OnHttpUpLoadQiNiuListener<String>() {
                        @Override
                        public void onResult(int code, String key, String hash, String path, String url, String result) {
                            if (200 == code) {
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("serverId", result);
                                    jsonObj.put("snapshot", url);
                                    appCallBack(getCallBackKey(tag), jsonObj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                appFailCallback(getCallBackKey(tag), emptyObj);
                            }
                        }

                        @Override
                        public void onProgress(double percent) {
                            if (1 == isShowProgressTips) {
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("progress", percent);
                                    appCallBack(getCallBackKey(tag), jsonObj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (1 == uploadType) {
                    // This branch passes localId itself, prefix included, both as the path and as
                    // the source of the name after the last slash.
                    UploaderTools.getInstance().ossUpload(context, localId.substring(localId.lastIndexOf("/") + 1), localId, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 6003: {
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("serverId", msg.getData().getString("fileUrl"));
                                        appCallBack(getCallBackKey(tag), jsonObj);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                                case 6001: {
                                    appFailCallback(getCallBackKey(tag), emptyObj);
                                    break;
                                }
                                case 6002: {
                                    if (1 == isShowProgressTips) {
                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            double speed = msg.getData().getDouble("progress");
                                            jsonObj.put("progress", (int) (speed * 100));
                                            appCallBack(getCallBackKey(tag), jsonObj);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                }
                            }
                            super.handleMessage(msg);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用本地图片预览
     *
     * @param tag
     */
    @Override
    public void previewImageImpl(String tag) {
        try {
            JSONObject object = new JSONObject(tag);
            String current = JsonUtils.validStringIsNull(object, "current");
            String urls = JsonUtils.validStringIsNull(object, "urls");
            if (JsonUtils.checkStringIsNull(urls)) {
                // urls is read as a string that holds a JSON array and is parsed a second time
                // into a list; select_index is the position of current in it, or -1 when it is
                // absent.
                JSONArray urlArray = new JSONArray(urls);
                ArrayList<String> array = new ArrayList<>();
                for (int i = 0; i < urlArray.length(); i++) {
                    array.add(urlArray.getString(i));
                }
                // The ok reply follows right after the viewer is started; nothing is sent when
                // checkStringIsNull rejects urls.
                ActivityRedirectUtils.startActivity(context, new Intent(context, FullImagesActivity.class).putExtra("images", array).putExtra("select_index", array.indexOf(current)), Res.getAnimID("image_fade_in"), 0);
                JSONObject json = new JSONObject();
                json.put("errMsg", "previewImage:ok");
                appCallBack(getCallBackKey(tag), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first startRecordImpl call and reused afterwards.
     */
    private AudioRecordUtils recordUtils;
    /**
     * Scratch list for uploadFile's batch path, handed to uploadFiles and read by index while the
     * batch runs.
     */
    private List<String> localIdList = new ArrayList<>();

    /**
     * Reports a finished recording to the tag saved by startRecordImpl; the path gets a file:/
     * prefix that uploadFile and playVoiceImpl strip again, and fileSize is the file length in
     * bytes, 0 if the file does not exist.
     */
    private AudioRecordUtils.AudioFinishRecorderListener audioFinishRecorderListener = new AudioRecordUtils.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float seconds, String url, boolean isWriteDB) {
            JSONObject jsonObj = new JSONObject();
            File audioFile = new File(url);
            try {
                jsonObj.put("localId", "file:/" + url);
                jsonObj.put("fileSize", audioFile.length());
                jsonObj.put("duration", seconds);
                appCallBack(getCallBackKey(funcKeyMap.get("startRecord")), jsonObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 开始录音
     *
     * @param tag
     */
    @Override
    public void startRecordImpl(String tag) {
        funcKeyMap.put("startRecord", tag);
        // When RECORD_AUDIO is not granted, checkPermession receives request code 300, and
        // onRequestPermissionsResult calls startRecord after a grant.
        if (MyApplication.checkPermession((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 300)) {
            if (recordUtils == null) {
                recordUtils = new AudioRecordUtils(context, 60);
            }
            // The listener is set again on every call because the recorder instance is shared.
            recordUtils.setAudioFinishRecorderListener(audioFinishRecorderListener);
            recordUtils.startReconrd();
        }
    }

    /**
     * 结束录音
     *
     * @param tag
     */
    @Override
    public void stopRecordImpl(String tag) {
        // Does nothing before the first recording; no reply is sent to this tag here.
        if (recordUtils != null) {
            recordUtils.finishRecord(false);
        }
    }

    /**
     * 播放音频
     *
     * @param tag
     */
    @Override
    public void playVoiceImpl(final String tag) {
        try {
            JSONObject objecr = new JSONObject(tag);
            String localId = JsonUtils.validStringIsNull(objecr, "localId");
            if (JsonUtils.checkStringIsNull(localId)) {
                // Same file:/ prefix stripping as in uploadFile, so a localId from a recording
                // plays from its real path.
                if (localId.startsWith("file:/")) {
                    localId = localId.replace("file:/", "");
                }
            }
            PlayerUtils.getInstance().playVideo(context, null, localId, 0);
            // On completion the page's onVoicePlayEnd handler is called through the three-argument
            // appCallBack with this request's key.
            PlayerUtils.getInstance().setCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    appCallBack("onVoicePlayEnd", getCallBackKey(tag), emptyObj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放音频
     *
     * @param tag
     */
    @Override
    public void pauseVoiceImpl(String tag) {
        PlayerUtils.getInstance().pausePlay(context);
        // The reply is sent right after the pause call, without waiting for the player;
        // stopVoiceImpl below does the same.
        appCallBack(getCallBackKey(tag), emptyObj);
    }

    /***
     * 停止播放音频
     * @param tag
     */

    @Override
    public void stopVoiceImpl(String tag) {
        PlayerUtils.getInstance().stopPlay(context);
        appCallBack(getCallBackKey(tag), emptyObj);
    }

    @Override
    public void onVoiceRecordEndImpl(String tag) {

    }

    /**
     * 监听语音播放完毕接口
     *
     * @param tag
     */
    @Override
    public void onVoicePlayEndImpl(final String tag) {
        try {
            JSONObject jsonObj = new JSONObject();
            // Returns the player's url field at the time of the call as localId.
            jsonObj.put("localId", PlayerUtils.getInstance().url);
            appCallBack(getCallBackKey(tag), jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 上传语音
     *
     * @param tag:
     */
    @Override
    public void uploadVoiceImpl(String tag) {
        uploadFile(tag, 3);
    }

    /**
     * 获取当前地理位置、速度
     *
     * @param tag
     */
    @Override
    public void getLocationImpl(String tag) {
        // The tag is saved for the one-shot receiver; when the permission is missing,
        // onRequestPermissionsResult resumes through getPermessionLocation after a grant.
        funcKeyMap.put("getLocation", tag);
        // checkPermessionLocation returns true only when the permission is already held; otherwise
        // it asks with REQUEST_CODE_PERMESSION_LOCATION.
        if (checkPermessionLocation()) {
            getPermessionLocation();
        }
    }

    public void getPermessionLocation() {

        // The receiver is registered before the service starts, so a broadcast sent as soon as
        // LocalService runs still finds it; each call adds its own receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters itself on the first broadcast, so each registration answers once,
                // with the static values LocalService holds at that moment.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                JSONObject json = new JSONObject();
                try {
                    json.put("latitude", LocalService.latitude);//纬度
                    json.put("longitude", LocalService.longitude);//经度
                    json.put("speed", LocalService.speed);//速度
                    json.put("province", LocalService.province);//省份
                    json.put("city", LocalService.originCity);//城市
                    json.put("district", LocalService.district);
                    json.put("accuracy", LocalService.accuracy);
                    json.put("errMsg", "getLocation:ok");


                    appCallBack(getCallBackKey(funcKeyMap.get("getLocation")), json);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new IntentFilter("com.android.jsbcmasterapp.LOCALSERVICE_ACTION"));
        context.startService(new Intent(context, LocalService.class));
    }


    /**
     * 调用内置地图
     *
     * @param tag
     */
    @Deprecated
    @Override
    public void openLocationImpl(final String tag) {
        try {
            JSONObject jsonObj = new JSONObject(tag);
            final double latitude = JsonUtils.validDoubleIsNull(jsonObj, "latitude");
            final double longitude = JsonUtils.validDoubleIsNull(jsonObj, "longitude");
            final String name = JsonUtils.validStringIsNull(jsonObj, "name");
            String address = JsonUtils.validStringIsNull(jsonObj, "address");
            final int scale = JsonUtils.validIntIsNull(jsonObj, "scale");
            final String infoUrl = JsonUtils.validStringIsNull(jsonObj, "infoUrl");
            // Opens MapActivity with lat, lon, scale and name, then replies at once with emptyObj.
            Intent intent = new Intent(context, MapActivity.class).putExtra("lat", latitude)
                    .putExtra("lon", longitude)
                    .putExtra("scale", scale)
                    .putExtra("name", name);
            context.startActivity(intent);
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选定界面屏幕展示模式
     *
     * @param tag
     */
    @Override
    public void setPageScreenModeImpl(String tag) {
        try {
            JSONObject jsonObject = new JSONObject(tag);
            int autoRotate = JsonUtils.validIntIsNull(jsonObject, "autoRotate");
            int screenMode = JsonUtils.validIntIsNull(jsonObject, "screenMode");
            // autoRotate 1 wins and follows the sensor; otherwise screenMode 2 forces landscape,
            // and every other value, including a missing one, forces portrait.
            if (autoRotate == 1) {
                changeScreen((Activity) context, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                if (screenMode == 2) {//横屏
                    changeScreen((Activity) context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    changeScreen((Activity) context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 强制横竖屏
     *
     * @param activity
     * @param orientation
     */
    public void changeScreen(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Request code shared by checkPermessionLocation and onRequestPermissionsResult.
     */
    final int REQUEST_CODE_PERMESSION_LOCATION = 10011;

    boolean checkPermessionLocation() {
        return MyApplication.checkPermession((Activity) context, Configs.PERMESSION_LOCATION, REQUEST_CODE_PERMESSION_LOCATION);
    }

    /**
     * 打开APP调用方法
     *
     * @param tag
     */
    @Override
    public void openAPPImpl(String tag) {
        try {
            JSONObject jsonObj = new JSONObject(tag);
            String urlSchemes = JsonUtils.validStringIsNull(jsonObj, "urlSchemes");
            // The urlSchemes value is opened with ACTION_VIEW; when no app handles it,
            // startActivity throws, the catch swallows it, and no reply is sent.
            Uri uri = Uri.parse(urlSchemes);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            appCallBack(getCallBackKey(tag), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转文章详情页
     *
     * @param tag
     */
    @Override
    public void openArticleImpl(String tag) {
        try {
            JSONObject jsonObj = new JSONObject(tag);
            String data = jsonObj.optString("data");
            // Without data, a bean of the class TypeUtils.getBean gives for type is built from
            // type, sourceid (or sourceId when that is empty) and url; with data, Gson maps the
            // whole JSON onto the class chosen by data.articleType. Either bean then routes itself
            // via Route.
            if (TextUtils.isEmpty(data)) {//不带列表数据
                int type = JsonUtils.validIntIsNull(jsonObj, "type");
                String sourceId = JsonUtils.validStringIsNull(jsonObj, "sourceid");
                if (TextUtils.isEmpty(sourceId)) {
                    sourceId = JsonUtils.validStringIsNull(jsonObj, "sourceId");
                }
                String url = JsonUtils.validStringIsNull(jsonObj, "url");
                Class route = TypeUtils.getBean(type);
                NewsListBean bean = (NewsListBean) route.newInstance();
                bean.globalId = sourceId;
                bean.articleType = type;
                bean.href = url;
                bean.Route(context, bean);
            } else {//带列表数据
                JSONObject newObj = new JSONObject(data);
                int articleType = newObj.getInt("articleType");
                Class route = TypeUtils.getBean(articleType);
                NewsListBean bean = (NewsListBean) HomBiz.gson.fromJson(data, route);
                bean.Route(context, bean);
            }
            // The slide-in animation is applied only when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅跳转
     *
     * @param tag
     */
    @Override
    public void jumpPublishImpl(String tag) {
        // publisher must have been set by the host; with no publisher nothing is sent back, and a
        // failing start is only logged.
        if (publisher != null) {
            try {
                context.startActivity(new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity").putExtra("extraId", publisher.publisherId));
                appCallBack(getCallBackKey(tag), emptyObj);
            } catch (Exception e) {
                Log.e("webjs", "no LocalMatrixDetailActivity");
            }
        }
    }

    /**
     * 朗读文章
     *
     * @param tag
     */
    @Override
    public void readArticleImpl(String tag) {
        //回调网页获取正文后朗读
        if (speekStatus == 0) {
            // Runs only while nothing is being read (speekStatus 0); the page is asked, through
            // parseWebText, to send its text.
            appCallBack("parseWebText", getCallBackKey(tag), emptyObj);
        }

    }

    /**
     * Saved by scanQRCodeImpl and checked by qrResult when the scan result arrives.
     */
    int autoPushWeb;

    /**
     * 打开扫码界面
     *
     * @param tag
     */
    @Override
    public void scanQRCodeImpl(String tag) {
        funcKeyMap.put("scanQRCode", tag);
        try {
            JSONObject object = new JSONObject(tag);
            JSONArray sourceTypeArray = object.optJSONArray("sourceType");
            autoPushWeb = JsonUtils.validIntIsNull(object, "autoPushWeb");
            //仅从相册选择
            if (sourceTypeArray != null &&
                    sourceTypeArray.length() == 1 &&
                    "album".equals(sourceTypeArray.getString(0))) {
                // Only a sourceType of exactly [album] opens a single-pick gallery selector; its
                // result arrives in onActivityResult under REQUEST_CODE_QRCODE_CHOOSEIMAGE.
                MultiImageSelector selector = MultiImageSelector.create(context);
                selector.count(1);
                selector.setType(0);
                selector.showCamera(false);
                selector.origin(mSelectPath);
                selector.multi();
                selector.start((Activity) context, REQUEST_CODE_QRCODE_CHOOSEIMAGE);
            } else {
                // A single entry other than album sets scanQRCodeType to 0, which makes openScan
                // send SHOW_PHOTOS false; no array or two or more entries leave it as it is.
                if (sourceTypeArray != null && sourceTypeArray.length() == 1) {//扫相机
                    scanQRCodeType = 0;
                }
                openScan();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While 1, openScan asks the scanner to show its photo option through SHOW_PHOTOS.
     */
    private int scanQRCodeType = 1;

    /**
     * 打开扫码界面，带权限判断
     */
    private void openScan() {
        // The scanner starts only once the camera permission is held; 4011 is the request code
        // given for the prompt.
        if (MyApplication.checkPermession((Activity) context, Configs.PERMESSION_CAMERA, 4011)) {
            Intent intent = new Intent(context, QRScanActivity.class);
            intent.putExtra("SHOW_PHOTOS", scanQRCodeType == 1);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_QRCODE_SCAN);
        }

    }

    /**
     * State for reading text aloud in chunks of pageSize characters: totalPage chunks in all,
     * readPage is the chunk being spoken, and readFloatView is the on-screen control.
     */
    int totalPage = 0;
    int readPage = 0;
    int pageSize = 60;
    NewsReadFloatView readFloatView;

    /**
     * 朗读
     *
     * @param tag
     */
    @Override
    public void parseWebTextImpl(String tag) {
        // Counters are reset before each new text, so an earlier reading's position is not reused.
        totalPage = 0;
        readPage = 0;
        try {
            JSONObject pbj = new JSONObject(tag);
            String text = JsonUtils.validStringIsNull(pbj, "text");
            int dataSize = text.length();
            // Ceiling division: 130 characters with pageSize 60 give 130 / 60 = 2 plus 1 for the
            // remainder 10, so 3 pages, while 120 characters give exactly 2.
            totalPage = dataSize % pageSize == 0 ? dataSize / pageSize : dataSize / pageSize + 1;
            // RadioPlayManager playback is paused before speaking starts.
            RadioPlayManager.getInstance().pausePlay();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any earlier float view with the same id is removed first, so only one
                    // control is attached to the content view.
                    ViewGroup decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                    View view = decorView.findViewById(R.id.news_read_play_float_view);
                    if (view != null) {
                        decorView.removeView(view);
                    }
                    readFloatView = new NewsReadFloatView(context, readNewsBgImg);
                    readFloatView.setId(R.id.news_read_play_float_view);
                    decorView.addView(readFloatView);
                    readFloatView.newsReadStatusListener = new NewsReadFloatView.OnNewsReadStatusListener() {
                        @Override
                        public void onNewsReadStatus(int code) {
                            // Controls act only while speaking (speekStatus 1): 0 resumes, 1
                            // pauses, and -1 stops and sets speekStatus back to 0.
                            if (1 == speekStatus) {
                                switch (code) {
                                    case 0:
                                        BDSynthUtils.getInstance().resume(context);
                                        readFloatView.startAnim();
                                        break;
                                    case 1:
                                        BDSynthUtils.getInstance().pause(context);
                                        readFloatView.pauseAnim();
                                        break;
                                    case -1:
                                        BDSynthUtils.getInstance().stop(context);
                                        readFloatView.pauseAnim();
                                        speekStatus = 0;
                                        break;
                                }
                            }
                        }
                    };
                }
            });
            // readNews is called right after the view setup is posted, so speech may start before
            // readFloatView exists; the synth callbacks check it for null.
            readNews(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readNews(String text) {
        // Speaks chunk readPage and chains the next chunk from the synth callback; with 130
        // characters, page 2 covers start 120 to end min(180, 130) = 130.
        if (readPage < totalPage) {
            int start = readPage * pageSize;
            int end = (readPage + 1) * pageSize > text.length() ? text.length() : (readPage + 1) * pageSize;
            BDSynthUtils.getInstance().speak(context, text.substring(start, end), new BDSynthUtils.OnBDSynthListener() {
                @Override
                public void onBDSynth(int code) {
                    // Code 1 moves to the next chunk or stops after the last one; code 0 marks
                    // reading as active and switches the play button; code 2 resets the counters
                    // and stops.
                    switch (code) {
                        case 1:
                            if (readPage < totalPage - 1) {
                                readPage++;
                                readNews(text);
                            } else {
                                stopReadNews();
                            }
                            break;
                        case 0:
                            speekStatus = 1;
                            if (readFloatView != null) {
                                readFloatView.changePlayBtn(true);
                            }
                            break;
                        case 2:
                            totalPage = 0;
                            readPage = 0;
                            stopReadNews();
                            break;

                    }
                }
            });
        } else {
            stopReadNews();
        }
    }

    /**
     * Marks reading idle so readArticleImpl can start again, and stops the float view if one
     * exists.
     */
    public void stopReadNews() {
        speekStatus = 0;
        if (readFloatView != null) {
            readFloatView.stopPlay();
        }
    }


    /**
     * 获取web服务器token
     *
     * @param tag
     */
    @Override
    public void getWebTokenImpl(final String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("a", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts a fixed body to Urls.WEB_TOKEN and replies with data.accessToken; a failed request
        // or an unparseable response sends nothing to the page.
        ApiRequest.getInstace().postJsonCall(context, Urls.WEB_TOKEN, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject ob = new JSONObject(result);
                    JSONObject dataObj = ob.getJSONObject("data");
                    String token = JsonUtils.validStringIsNull(dataObj, "accessToken");
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("token", token);
                    appCallBack(getCallBackKey(tag), jsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String result) {

            }
        });
    }


    /**
     * 跳转至政务缴费
     *
     * @param tag
     */
    @Override
    public void pushToGovPayImpl(String tag) {
        try {
            JSONObject json = new JSONObject(tag);
            String mtdCode = JsonUtils.validStringIsNull(json, "mtdCd");
            String clCode = JsonUtils.validStringIsNull(json, "clCd");
            HomBiz.getInstance().getPayUrl(context, mtdCode, clCode, new OnHttpRequestListener<GetUrlBean>() {
                @Override
                public void onResult(int code, String message, GetUrlBean getUrlBean) {
                    // The URL service must return at least two list entries: the first becomes
                    // Bsn_Data and the second Tprt_Parm for the payment activity, which is loaded
                    // by class name with a fixed URL. No path sends a reply to the page.
                    if (getUrlBean != null && getUrlBean.list != null && getUrlBean.list.size() > 1) {

                        try {
                            Intent intent = new Intent();
                            intent.putExtra("versionflag", "2");
                            intent.putExtra("Tprt_Mode", "1");
                            intent.putExtra("Bsn_Data", getUrlBean.list.get(0).toString());
                            intent.putExtra("Tprt_Parm", getUrlBean.list.get(1).toString());
                            intent.putExtra("url", "https://jsntz.govpay.ccb.com/online/bmjf/MainPlatSec");
                            intent.setClass(context, Class.forName("com.android.jsbcmasterapp.ccbservicedaf20f.CcbServiceActivity"));
                            context.startActivity(intent);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created on the first payment request and reused afterwards.
     */
    PayUtils payUtils;

    /**
     * Answers the pending jsbcPay tag with the payment type and a result code: 0 or -1 from the
     * type 1 and 3 paths, or the code carried by the type 2 broadcast.
     */
    private void payCallBack(int type, int code) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("code", code);
            appCallBack(getCallBackKey(funcKeyMap.get("jsbcPay")), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 第三方支付
     *
     * @param tag
     */
    @Override
    public void jsbcPayImpl(String tag) {
        // The tag is saved first because every result reaches the page later through payCallBack.
        funcKeyMap.put("jsbcPay", tag);
        try {
            JSONObject object = new JSONObject(tag);
            final int type = JsonUtils.validIntIsNull(object, "type");
            String orderInfo = JsonUtils.validStringIsNull(object, "orderInfo");
            if (payUtils == null) {
                payUtils = new PayUtils((Activity) context);

            }
            switch (type) {
                case 2:
                    // Type 2 reaches the pay bean by reflection: it sets the order info, then
                    // calls Route with the bean itself. The receiver is unregistered before and
                    // registered again after, so repeated requests keep one registration; if the
                    // class cannot be loaded, the catch swallows the error.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(wxPayReceiver);
                    Class<?> wxPayBeanClass = Class.forName("com.android.jsbcmasterapp.wxpay.WXPayBean");
                    Method sOrderInfo = wxPayBeanClass.getMethod("Route", Context.class, NewsListBean.class);
                    sOrderInfo.setAccessible(true);

                    Method sorder_info = wxPayBeanClass.getMethod("setOrderInfo", String.class);
                    sorder_info.setAccessible(true);
                    Object wxPayBeanObj = wxPayBeanClass.newInstance();
                    sorder_info.invoke(wxPayBeanObj, orderInfo);
                    sOrderInfo.invoke(wxPayBeanObj, context, wxPayBeanObj);
                    LocalBroadcastManager.getInstance(context).registerReceiver(wxPayReceiver, new IntentFilter(Utils.obtainData(context, "app_package", null) + ".wxpay"));
                    break;
                case 1:
                    // Type 1: code 1 reports -1 and code 0 reports 0, each with a toast; any other
                    // code sends nothing.
                    payUtils.aliPay(orderInfo, new PayUtils.OnLinePayListener() {
                        @Override
                        public void onLinePay(int code, String msg) {
                            if (code == 1) {
                                payCallBack(type, -1);
                                ToastUtils.showShort(context, "支付失败");
                            } else if (code == 0) {
                                ToastUtils.showShort(context, "支付成功");
                                payCallBack(type, 0);
                            }
                        }
                    });
                    break;
                // Type 3 is answered with -1 at once; unknown types get no reply.
                case 3:
                    payCallBack(type, -1);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Listens on app_package plus .wxpay; only broadcasts with type 5 are answered, with code
     * defaulting to -5 when the extra is absent, after which the receiver unregisters itself;
     * other types leave it registered.
     */
    BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int type = intent.getIntExtra("type", 0);
                int code = intent.getIntExtra("code", -5);
                if (type == 5) {
                    payCallBack(2, code);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(wxPayReceiver);
                }
            } catch (Exception e) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(wxPayReceiver);
                e.printStackTrace();
            }

        }
    };

    /**
     * 语音输入
     *
     * @param tag
     */
    @Override
    public void getCommandImpl(String tag) {

    }

    /**
     * 获取用户手机号
     *
     * @param tag:
     */
    @Deprecated
    @Override
    public void getUserMobileImpl(String tag) {

    }


    /**
     * Reading state: becomes 1 from the synth's start callback in readNews and returns to 0
     * through stopReadNews or the float view's stop action.
     */
    private int speekStatus = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return here, so cancelled pickers, scans or logins send
        // nothing to the page.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> listPath = null;
        switch (requestCode) {
            case REQUEST_CODE_QRCODE_CHOOSEIMAGE: {
                try {
                    String todo = data.getStringExtra("todo");
                    if (todo != null) {
                        openScan();
                    } else {
                        if (data != null) {
                            ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                            if (select_result == null || select_result.isEmpty()) {
                                return;
                            }
                            final Bitmap photo = BitmapFactory.decodeFile(select_result.get(0));
                            new Thread() {
                                public void run() {
                                    String qrcode = QrCodeUtils.getQrcode(context, photo);
                                    qrResult(qrcode, "qrcode");
                                }

                            }.start();
                        }

                    }
                } catch (Exception e) {

                }
                break;
            }

            case REQUEST_CODE_QRCODE_SCAN: {
                if (data != null) {
                    HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
                    if (hmsScan == null) {
                        return;
                    }
                    String qrString = hmsScan.originalValue;
                    String type = "";
                    // scanType 1 is reported as qrcode and 128 as barcode; any other type is sent
                    // with an empty type string.
                    if (1 == hmsScan.scanType) {
                        type = "qrcode";
                    } else if (128 == hmsScan.scanType) {
                        type = "barcode";
                    }
                    qrResult(qrString, type);
                }
                break;
            }
            case REQUEST_CODE_CHOOSEIMAGE: {
                if (data != null) {
                    listPath = data.getStringArrayListExtra("selectItems");
                }
                mSelectPath.clear();
                if (listPath == null || listPath.isEmpty()) {
                    return;
                } else {
                    mSelectPath.addAll(listPath);
                    JSONObject json = new JSONObject();
                    try {
                        JSONArray localIds = new JSONArray();
                        JSONArray imageList = new JSONArray();
                        // localIds and tempFilePaths carry the same array; size falls back to 0
                        // when SelectionManager has no MediaFile for a path.
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            String path = mSelectPath.get(i);
                            MediaFile mediaFile = SelectionManager.getInstance().getmediaFile(path);
                            localIds.put(path);
                            JSONObject imageObj = new JSONObject();
                            imageObj.put("path", path);
                            imageObj.put("size", mediaFile == null ? 0L : mediaFile.getSize());
                            imageList.put(imageObj);
                        }
                        json.put("localIds", localIds);
                        json.put("tempFilePaths", localIds);
                        json.put("tempFiles", imageList);
                        appCallBack(getCallBackKey(funcKeyMap.get("chooseImage")), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

            case REQUEST_CODE_CHOOSEVIDEO: {
                if (data != null) {
                    listPath = data.getStringArrayListExtra("selectItems");
                }
                mSelectVideoPath.clear();
                if (listPath == null || listPath.isEmpty()) {
                    return;
                } else {
                    mSelectVideoPath.addAll(listPath);
                    // Only the first selected video is reported; a missing MediaFile is replaced
                    // by an empty one so the fallbacks below apply.
                    String path = listPath.get(0);
                    JSONObject json = new JSONObject();
                    try {
                        MediaFile mediaFile = SelectionManager.getInstance().getmediaFile(path);
                        if (mediaFile == null) {
                            mediaFile = new MediaFile();
                        }
                        json.put("tempFilePath", path);
                        long size = mediaFile.getSize();
                        // A size of 0 falls back to the file's length on disk.
                        json.put("size", size == 0 ? new File(path).length() : size);
                        // With no known width, metadata is read from the file; a rotation of 90 or
                        // 270 swaps width and height, so a 1920x1080 stream rotated 90 becomes
                        // width 1080, height 1920. This path sends width and height as strings,
                        // the MediaFile path as numbers.
                        if (mediaFile.getWidth() == 0) {
                            MediaMetadataRetriever retr = new MediaMetadataRetriever();
                            try {
                                retr.setDataSource(path);// 本地视频的路径
                                String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//获取高度
                                String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//获取宽度
                                String mmr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);//获取角度
                                long duration = Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//视频时间长
                                json.put("duration", duration);
                                json.put("width", "90".equals(mmr) || "270".equals(mmr) ? height : width);
                                json.put("height", "90".equals(mmr) || "270".equals(mmr) ? width : height);
                            } finally {
                                retr.release();
                            }
                        } else {
                            json.put("duration", mediaFile.getDuration());
                            json.put("width", 90 == mediaFile.getOrientation() || 270 == mediaFile.getOrientation()
                                    ? mediaFile.getHeight() : mediaFile.getWidth());
                            json.put("height", 90 == mediaFile.getOrientation() || 270 == mediaFile.getOrientation()
                                    ? mediaFile.getWidth() : mediaFile.getHeight());
                        }

                        // thumbTempFilePath is always sent as an empty string.
                        json.put("thumbTempFilePath", "");//视频缩略图临时文件路径
                        appCallBack(getCallBackKey(funcKeyMap.get("chooseVideo")), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

            case REQUEST_CODE_CHOOSEAUDIO: {
                if (data != null) {
                    listPath = data.getStringArrayListExtra("selectItems");
                }
                mSelectAudioPath.clear();
                if (listPath == null || listPath.isEmpty()) {
                    return;
                } else {
                    mSelectAudioPath.addAll(listPath);
                    // Only the first audio item is used; a missing MediaFile throws inside the try
                    // and nothing is sent.
                    String oldPath = listPath.get(0);
                    MediaFile mediaFile = SelectionManager.getInstance().getmediaFile(oldPath);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("tempFilePath", mediaFile.getPath());
                        json.put("size", mediaFile.getSize());
                        json.put("duration", mediaFile.getDuration());
                        appCallBack(getCallBackKey(funcKeyMap.get("chooseAudio")), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

            case REQUEST_CODE_VERIFYIDCARD: {//是否进行身份认证
                if (data != null) {
                    // A true flag is sent as success with isIDNumberValid; a false or missing flag
                    // becomes a fail reply with emptyObj.
                    boolean result = data.getBooleanExtra("isIDNumberValid", false);
                    JSONObject json = new JSONObject();
                    try {
                        if (result) {
                            json.put("isIDNumberValid", result);
                            appCallBack(getCallBackKey(funcKeyMap.get("verifyIDCard")), json);
                        } else {
                            appFailCallback(getCallBackKey(funcKeyMap.get("verifyIDCard")), emptyObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            // Request 1000 is the code getUserInfoForceImpl passes to Configs.isLogin; a logged-in
            // user now gets the data, otherwise code 103 is sent.
            case 1000: {
                try {
                    isFirst = true;
                    if (MyApplication.userInfoBean != null) {
                        getUserInfo(funcKeyMap.get("getUserInfoForce"));
                    } else {
                        getUserFail(funcKeyMap.get("getUserInfoForce"), 103, "用户信息获取失败，用户关闭登陆页");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    private void qrResult(String qrString, String type) {
        if (JsonUtils.checkStringIsNull(qrString)) {
            try {
                // Empty results are dropped. An http or https result with autoPushWeb 1 opens
                // WebJSActivity on that URL instead of replying; anything else is sent as qrString
                // plus type under the scanQRCode tag.
                if ((qrString.startsWith("http://") || qrString.startsWith("https://"))
                        && 1 == autoPushWeb) {
                    context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", qrString).putExtra("type", 1));
                } else {
                    JSONObject json = new JSONObject();
                    json.put("qrString", qrString);//扫码结果
                    json.put("type", type);
                    appCallBack(getCallBackKey(funcKeyMap.get("scanQRCode")), json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Recording resumes only when the first result for request 300 is granted.
        if (requestCode == 300) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
            }
        } else if (requestCode == REQUEST_CODE_PERMESSION_LOCATION) {
            // Fine or coarse (approximate) location is enough.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    getPermessionLocation();
                    break;
                }
            }
        }
    }


    /**
     * 回到主页面
     *
     * @param tag
     */
    @Override
    public void goToMainPageImpl(String tag) {
        try {
            // Finishes every tracked activity and empties the list, then broadcasts action 111
            // locally with AppSettingConfig.defaultSelect as tab_index.
            for (Activity activity : MyApplication.activities) {
                activity.finish();
            }
            MyApplication.activities.clear();
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 111).putExtra("tab_index", AppSettingConfig.defaultSelect));
            appCallBack(getCallBackKey(tag), null);
        } catch (Exception e) {
            Log.e("goToMainPageImpl", e.getLocalizedMessage());
        }
    }

    /**
     * 关闭当前页面
     *
     * @param tag
     */
    @Override
    public void closePageImpl(final String tag) {
        ((BaseCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseCompatActivity) context).closePage();
                // The reply follows closePage on the UI thread; context must be a
                // BaseCompatActivity for the cast above to succeed.
                appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
            }
        });
    }

    /**
     * 注销完成，发送注销账号广播
     *
     * @param tag
     */
    @Override
    public void logoutFinishImpl(final String tag) {
        ((BaseCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the package name plus .cancel_account as a local broadcast, then replies.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context.getPackageName() + ".cancel_account"));
                appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
            }
        });
    }

    /**
     * 是否需要显示关闭页面按钮
     *
     * @param tag:
     */
    @Override
    public void needShowClosePageImpl(String tag) {
        try {
            Activity activity = (Activity) context;
            JSONObject json = new JSONObject();
            // getCallingActivity is non-null only when the host was started with
            // startActivityForResult, and that is what needShowClosePage reports.
            json.put("needShowClosePage", (activity.getCallingActivity() != null));
            appCallBack(getCallBackKey(tag), json);
        } catch (Exception e) {
        }
    }


    /**
     * 隐藏或者显示导航栏
     *
     * @param tag
     */
    @Override
    public void needShowNavBarImpl(String tag) {
        try {
            JSONObject json = new JSONObject(tag);
            // The three values go unchanged to hideNavBar, which runs only when the context is a
            // BaseCompatActivity; the reply is sent either way.
            final int isShow = JsonUtils.validIntIsNull(json, "isShow");
            final int showStatusBar = JsonUtils.validIntIsNull(json, "showStatusBar");
            final String backgroundColor = JsonUtils.validStringIsNull(json, "backgroundColor");// #000
            Log.i("backgroundColor", backgroundColor + "");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof BaseCompatActivity) {
                        ((BaseCompatActivity) context).hideNavBar(isShow, showStatusBar, backgroundColor);
                    }
                    appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created only by addPlayerImpl; the other player methods skip their work while it is null.
     * playerSetVol, playerPlay, playerStop, playerStateChanged and addDanmaku still reply in that
     * case; the rest send nothing.
     */
    public WebVideoPlayUtil cVideoPlayUtil;

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void addPlayerImpl(String tag) {
        if (cVideoPlayUtil == null) {
            cVideoPlayUtil = new WebVideoPlayUtil((Activity) context, webView);
        }
        // Gson maps the whole request onto WebPlayer; there is no try here, so a malformed request
        // throws out of this method.
        WebPlayer player = new Gson().fromJson(tag, WebPlayer.class);
        cVideoPlayUtil.addPlayer(player);
        appCallBack(getCallBackKey(tag), emptyObj);
    }


    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void removePlayerImpl(final String tag) {
        Log.d("-------", tag);
        if (cVideoPlayUtil != null) {
            try {
                JSONObject json = new JSONObject(tag);
                // Player changes run through runOnUiThread, and the reply is sent only after the
                // change has run.
                final String tagName = json.optString("tag");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cVideoPlayUtil.removePlay(tagName);
                        appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerSetUrlImpl(final String tag) {
        Log.d("-------", tag);
        if (cVideoPlayUtil != null) {
            try {

                JSONObject json = new JSONObject(tag);
                final String tagName = json.optString("tag");
                final String url = json.optString("url");
                final int encryptType = json.optInt("encryptType");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The url is first transformed by getUrlByplayerSetUrl with encryptType, 0
                        // when absent, before it is set on the player.
                        cVideoPlayUtil.playerSetUrl(tagName, cVideoPlayUtil.getUrlByplayerSetUrl(url, encryptType));
                        appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerSetVolImpl(String tag) {
        Log.d("-------", tag);
        try {
            JSONObject json = new JSONObject(tag);
            String tagName = json.optString("tag");
            // vol defaults to 0 when absent; the reply is sent even when there is no player.
            int volu = json.optInt("vol");
            if (cVideoPlayUtil != null) {
                cVideoPlayUtil.playerSetVol(tagName, volu);
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerSetScreenModeImpl(String tag) {
        if (cVideoPlayUtil != null) {
            try {
                JSONObject json = new JSONObject(tag);
                final String tagName = JsonUtils.validStringIsNull(json, "tag");
                final int screenMode = JsonUtils.validIntIsNull(json, "screenMode");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cVideoPlayUtil.playerSetScreenMode(tagName, screenMode);
                        appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void setEncryptKeyImpl(String tag) {
        try {
            Log.i("encryptType", tag + "");
            JSONObject json = new JSONObject(tag);
            String encryptType = JsonUtils.validStringIsNull(json, "encryptType");
            String liveKey = JsonUtils.validStringIsNull(json, "liveKey");
            String replayKey = JsonUtils.validStringIsNull(json, "replayKey");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerPlayImpl(String tag) {
        Log.d("-------", tag);
        try {
            JSONObject json = new JSONObject(tag);
            String tagName = json.optString("tag");
            if (cVideoPlayUtil != null) {
                cVideoPlayUtil.startPlay(tagName);
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playerStopImpl(String tag) {
        Log.d("-------", tag);
        try {
            JSONObject json = new JSONObject(tag);
            String tagName = json.optString("tag");
            if (cVideoPlayUtil != null) {
                cVideoPlayUtil.stopPlay(tagName);
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerGetInfoImpl(String tag) {
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerStateChangedImpl(String tag) {
        try {
            JSONObject json = new JSONObject(tag);
            String tagName = json.optString("tag");
            if (cVideoPlayUtil != null) {
                cVideoPlayUtil.playerStateChanged(tagName);
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void playerPauseImpl(final String tag) {
        Log.d("-------", tag);
        if (cVideoPlayUtil != null) {
            try {
                JSONObject json = new JSONObject(tag);
                final String tagName = json.optString("tag");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cVideoPlayUtil.onPause(tagName);
                        appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void setPlayerStateListenerImpl(String tag) {
        if (cVideoPlayUtil != null) {
            try {
                JSONObject json = new JSONObject(tag);
                String tagName = json.optString("tag");
                // Same call as playerStateChangedImpl, but without a player nothing is sent back.
                cVideoPlayUtil.playerStateChanged(tagName);
                appCallBack(getCallBackKey(tag), emptyObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void setMenuImpl(final String tag) {
        Log.d("-------", tag);
        if (cVideoPlayUtil != null) {
            try {
                // Gson maps the whole request onto a PlayerMenu before the menu is built on the UI
                // thread.
                final PlayerMenu menu = new Gson().fromJson(tag, PlayerMenu.class);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cVideoPlayUtil.initMenu(menu);
                        appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直播H5页面
     *
     * @param tag
     */
    @Override
    public void addDanmakuImpl(String tag) {
        Log.d("-------", tag);
        try {
            JsDanMu danMu = new Gson().fromJson(tag, JsDanMu.class);
            if (cVideoPlayUtil != null) {
                // Without a player the danmaku is not passed on, yet the page still gets its
                // reply.
                cVideoPlayUtil.setNewDanMuMsg(danMu);
            }
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播H5页面
     */
    @Override
    public void setHalfScreenTopItemsImpl(final String tag) {
        Log.d("-------", tag);
        if (cVideoPlayUtil != null) {
            try {
                JSONObject json = new JSONObject(tag);
                // These locals are effectively final, which lets the UI-thread runnable capture
                // them.
                String tagName = json.optString("tag");
                String leftImage = json.optString("leftImage");
                String rightImage = json.optString("rightImage");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cVideoPlayUtil.setHalfScreenTopItems(tagName, leftImage, rightImage);
                        appCallBack(getCallBackKey(tag), WebJsBase.emptyObj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the page's playerMenuBeforeSelect(type, id) whether a menu choice may proceed; type is
     * JSON-quoted here but id is inserted raw, so callers quote it themselves. evaluateJavascript
     * hands back the JSON-encoded result, e.g. the text true, or null for undefined.
     */
    private void checkFunCanExecute(String type, String id, ValueCallback callback) {
        webView.evaluateJavascript("javascript:playerMenuBeforeSelect(" + JSONObject.quote(type) + "," + id + ")", callback);
    }

    /**
     * id is inserted raw into the script, so the caller must pass a JavaScript literal, such as a
     * quoted string.
     */
    public void insertJsbcGlobalId(String id) {
        webView.evaluateJavascript(
                "javascript:let jsbcGlobalId =" + id + ";", null
        );
    }

    /**
     * Treats the text null, which evaluateJavascript returns for an undefined result, the same as
     * an empty value.
     */
    private boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    public void callbackResolutionSelect(String tag, final String url, final String value) {
        checkFunCanExecute("resolution", JSONObject.quote(value), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                // An empty, null or true answer lets the selection through; false or any other
                // answer blocks it. The value is JSON-quoted for the check but wrapped in single
                // quotes for resolutionSelect.
                if (isEmpty(result) || "true".equals(result)) {
                    try {
                        callBack("javascript:resolutionSelect('setMenu','" + value + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    public void callBackSubScreenSelect(String tag, final String url, final Seat seat) {
        try {
            final JSONObject json = new JSONObject();
            json.put("title", seat.getTitle());
            json.put("thumb", seat.getThumb());
            // The seat's title-and-thumb object serves both as the id for the check and as the
            // payload of subScreenSelect.
            checkFunCanExecute("SubScreen", json.toString(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (isEmpty(value) || "true".equals(value)) {
                        callBack("javascript:subScreenSelect('setMenu'," + json.toString() + ")");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void callBackLinesChange(final String line) {
        checkFunCanExecute("Line", JSONObject.quote(line), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Same permission pattern as the other menu callbacks: an empty, null or true
                // answer lets lineSelect run.
                if (isEmpty(value) || "true".equals(value)) {
                    callBack("javascript:lineSelect('setMenu','" + line + "')");
                }
            }
        });

    }

    /**
     * 以下方法是给js发送消息
     */
    public void callBackPlayerGetInfo(String tag, String type, String url,
                                      long duration, int timeElapsed,
                                      String isAutoplay) {
        try {
            JSONObject json = new JSONObject();
            json.put("tag", tag);
            json.put("type", type);
            json.put("url", url);
            json.put("duration", duration);
            json.put("timeElapsed", timeElapsed);
            json.put("isAutoPlay", isAutoplay);
            // Player info goes to the page's success function with setMenu as its first argument
            // and the info object as its second.
            callBack("javascript:success('setMenu'," + json.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callPlayerStateChanged(String tag, String url, long duration,
                                       int timeElapsed, int state) {
        try {
            JSONObject json = new JSONObject();
            json.put("tag", tag);
            json.put("url", url);
            json.put("duration", duration);
            json.put("timeElapsed", timeElapsed);
            json.put("state", state);
            // State events go to onStateChanged with setPlayerStateListener as first argument; the
            // next two methods use the same shape for volume and screen changes.
            callBack(
                    "javascript:onStateChanged('setPlayerStateListener'," + json.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callPlayerVolumeChanged(String tag, int volState, int volume) {
        try {
            JSONObject json = new JSONObject();
            json.put("tag", tag);
            json.put("state", volState);
            json.put("volume", volume);
            callBack("javascript:onVolumeChanged('setPlayerStateListener',"
                    + json.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callPlayerScreenChanged(String tag, int screen) {
        try {
            JSONObject json = new JSONObject();
            json.put("tag", tag);
            json.put("state", screen);
            callBack("javascript:onScreenChanged('setPlayerStateListener',"
                    + json.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void callBackLeftImage() {
        // Reports a tap on the left half-screen image with an empty second argument;
        // callBackRightImage does the same for the right one.
        callBack("javascript:leftSelect('setHalfScreenTopItems','')");
    }

    public void callBackRightImage() {
        callBack("javascript:rightSelect('setHalfScreenTopItems','')");
    }


    @Override
    public void openWXminiProgramImpl(String tag) {
        try {
            // The installation check comes first; if it fails, or anything throws, callFailBack is
            // used instead of a keyed reply.
            if (ShareUtils.checkWXInstall(context)) {
                JSONObject json = new JSONObject(tag);
                String id = JsonUtils.validStringIsNull(json, "miniProgramId");
                String path = JsonUtils.validStringIsNull(json, "path");
                ShareUtils.openWxMiniprogram(id, path);
                appCallBack(getCallBackKey(tag), emptyObj);
            } else {
                callFailBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callFailBack();
        }
    }

    @Override
    public void shareWeiXinMiniProgramImpl(final String tag) {
        try {
            JSONObject json = new JSONObject(tag);
            String title = JsonUtils.validStringIsNull(json, "title");
            String desc = JsonUtils.validStringIsNull(json, "desc");
            String url = JsonUtils.validStringIsNull(json, "webpageUrl");
            String path = JsonUtils.validStringIsNull(json, "miniProgramId");
            String miniPath = JsonUtils.validStringIsNull(json, "path");
            String hdImageData = JsonUtils.validStringIsNull(json, "hdImageData");
            boolean withShareTicket = JsonUtils.validBooleanIsNull(json, "withShareTicket");
            // Only the text before the first comma is Base64-decoded; a string without a comma is
            // decoded whole, and invalid Base64 throws into the catch with no reply.
            hdImageData = hdImageData.split(",")[0];
            ShareUtils.shareWxMiniprogram(title, desc, url, path, miniPath, Base64.decode(hdImageData, Base64.DEFAULT), withShareTicket, new JSBCPlatformActionListener() {
                // Complete replies with emptyObj; error and cancel both become fail replies.
                @Override
                public void onComplete(JSBCPlatForm jsbcPlatForm, int errCode, HashMap<String, Object> tag1) {
                    appCallBack(getCallBackKey(tag), emptyObj);
                }

                @Override
                public void onError(JSBCPlatForm jsbcPlatForm, int errCode, Throwable th) {
                    appFailCallback(getCallBackKey(tag), emptyObj);
                }

                @Override
                public void onCancel(JSBCPlatForm jsbcPlatForm, int errCode) {
                    appFailCallback(getCallBackKey(tag), emptyObj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reportStatisticImpl(String tag) {
        try {
            JSONObject json = new JSONObject(tag);
            // A request without a params object throws here and gets a fail reply; otherwise the
            // success reply is sent.
            JSONObject o = json.getJSONObject("params");
            String globalId = JsonUtils.validStringIsNull(json, "globalId");
            String recommend = JsonUtils.validStringIsNull(json, "recommend");
            appCallBack(getCallBackKey(tag), emptyObj);
        } catch (Exception e) {
            e.printStackTrace();
            appFailCallback(getCallBackKey(tag), emptyObj);
        }
    }

    /**
     * Empties the image and video selections kept from earlier picks; the audio list is not
     * touched.
     */
    public void clearSelect() {
        mSelectPath.clear();
        mSelectVideoPath.clear();
    }

    /**
     * Created, together with its broadcast receiver, on the first getStepsImpl call only.
     */
    private StepUtils stepUtils;

    /**
     * 获取运动数据
     *
     * @param tag
     */
    @Override
    public void getStepsImpl(final String tag) {
        if (stepUtils == null) {
            stepUtils = new StepUtils();
            // This receiver keeps the tag of the first getStepsImpl call, so every later
            // stepschange broadcast is answered under that tag's key.
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int total = intent.getIntExtra("steps", 0);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("steps", total);
                        appCallBack(getCallBackKey(tag), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new IntentFilter(context.getPackageName() + ".stepschange"));
        }
        // Whenever this listener is invoked it sends a fail reply with its message, whatever code
        // it receives.
        stepUtils.checkAndStartCountStep(context, new OnHttpRequestListener<Integer>() {
            @Override
            public void onResult(int code, String msg, Integer maxStep) {
                JSONObject json = new JSONObject();
                try {
                    json.put("msg", "无运动数据权限");
                    appFailCallback(getCallBackKey(tag), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Independently of the above, the stored step_count_app value, 0 if absent, is sent right
        // away, so one call can yield a success now and a failure later.
        int total = Utils.obtainIntData(context, "step_count_app", 0);
        JSONObject json = new JSONObject();
        try {
            json.put("steps", total);
            appCallBack(getCallBackKey(tag), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
