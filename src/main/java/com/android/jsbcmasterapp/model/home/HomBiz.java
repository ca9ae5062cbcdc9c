/*
 * Fetches server data for the home, news, live, comment and politics screens through one shared
 * instance, and parses the JSON replies into beans. Most request methods build a URL or JSON body
 * and hand it to ApiRequest. They report through a listener whose status is -1 on transport
 * failure and otherwise 0, 200 or the server's own code. The startup parse writes many static
 * fields in AppSettingConfig, Urls, MyApplication and this class, and later requests read them, so
 * it has to finish before calls that use themeUrl, the server map or the AES fields. Navigation
 * replies are merged into locally stored channel lists through ChannelManage, and article lists go
 * through the getNews family, which picks a bean class for each articleType and resolves the
 * display type.
 */
package com.android.jsbcmasterapp.model.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.AdBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.CalendarData;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.DailySelectionBean;
import com.android.jsbcmasterapp.model.DepartmentDetailBean;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.GetUrlBean;
import com.android.jsbcmasterapp.model.LichiLiveInfoBean;
import com.android.jsbcmasterapp.model.LichiWeatherBean;
import com.android.jsbcmasterapp.model.LocalCommonMatrixBean;
import com.android.jsbcmasterapp.model.MenuModel;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.NodeButtonBean;
import com.android.jsbcmasterapp.model.NodeButtonNavInfoBean;
import com.android.jsbcmasterapp.model.NodeTypeConst;
import com.android.jsbcmasterapp.model.SquareBean;
import com.android.jsbcmasterapp.model.SquareStyleBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.ThemeTabsBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.model.tvlive.PlayInfosBean;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.modules.user.IdentityInfoBean;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.GsonTypeAdapterFactory;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.aes.AesUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcmasterapp.view.webvideo.model.WebPlayer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from nowDate, the class keeps no instance state. Everything parsed from the startup reply
 * goes into static fields, and each later parse overwrites them. Request methods return at once
 * and deliver their results later through the ApiRequest callbacks.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HomBiz {
    // Popup and corner advertisement lists, filled only by getAd when the reply carries those
    // keys. A reply without a key leaves the earlier list in place, and both lists stay null until
    // the first such reply.
    public static List<NewsListBean> popads, cornerAds;
    // A single Gson shared by every parse in this class. The registered adapter factory applies to
    // all bean types, including the per-articleType adapters fetched in getNews.
    public static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create();
    //登录平台
    public static List<Integer> loginPlatform = new ArrayList<>();
    //分享平台
    public static List<Integer> sharePlatform = new ArrayList<>();
    public static final String LOCAL_NAVS_FILE = "navs";

    public static int UseCheckCode=1;
    // Set from the startup reply's isHalfStartPhoto key on each parseAppVersionData call; it is 0
    // until the first parse.
    public static int isHalfStartPhoto=0;
    // The source value search passes to getNews, so each search result bean gets pageSource 1.
    public static int SEARCH_SOURCE = 1;
    // Today's date as yyyy-MM-dd, written at the start of each getChannelDetail call. Its callback
    // and getEpgDetail read it to find the programme playing now. Because the instance is shared,
    // a second call started before the first reply arrives replaces the date that the first reply
    // is compared with.
    private String nowDate;

    // Returns the one instance held by the nested holder class. The JVM creates it when the holder
    // is first loaded, so the first caller pays for construction and no locking is needed.
    public static HomBiz getInstance() {
        return HomBizIntence.homBiz;
    }

    // Startup request without extra models. Both extra arguments reach packageExtraModel as null,
    // so no extra maps are created.
    public void appServion(Context context, final OnHttpRequestListener<AppVersionBean> listener) {
        appServion(context, null, null, listener);
    }

    // Loads the province list through MeBiz and stores whatever the callback delivers in
    // MyApplication.Prolist. Status and message are ignored, so a failed load still writes the
    // data value that came with the failure.
    public void getAddress(final Context context) {
        MeBiz.getInstance().getAddress(context, new OnHttpRequestListener<List<ProvinceBean>>() {
            @Override
            public void onResult(int status, String message, List<ProvinceBean> data) {
                MyApplication.Prolist = data;
            }
        });
    }

    // Requests the startup configuration, caches its data string, parses it into AppVersionBean
    // and the static settings, and reports the bean with status 0. A transport failure, or any
    // exception while parsing, reaches the listener as status -1 with null data.
    public void appServion(final Context context, final List<String> extraModels, final Map<String, Class> extraModelMap, final OnHttpRequestListener<AppVersionBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.STARTUP, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                // Listeners may be null; this callback checks before calling.
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    // Starts the separate player-skin request first. Its result lands in
                    // AppSettingConfig.playerSkinMap whether or not the parse below succeeds.
                    getPlayerSkin(context);
                    JSONObject jsonObject = new JSONObject(json);
                    // The data field is kept as a raw string so it can be cached as-is and parsed
                    // again later. An empty value is not cached, which keeps any earlier copy
                    // under the same key.
                    String appVersionData = JsonUtils.validStringIsNull(jsonObject, "data");
                    if (!TextUtils.isEmpty(appVersionData)) {
                        Utils.saveData(context, "cacheappversiondata", appVersionData);
                    }
                    // Throws on null or malformed data, which sends control to the catch block and
                    // then to onFailure.
                    AppVersionBean appVersionBean = parseAppVersionData(context, appVersionData, extraModels, extraModelMap);
                    // Logs the clock difference that parseAppVersionData has just recomputed, so
                    // the entry reflects this reply.
                    TokenUtils.getInstance().saveTokenLogs(context, "appServion:" + BaseApplication.serverTimeDiff);

                    if (listener != null) {
                        listener.onResult(0, null, appVersionBean);
                    }
                } catch (Exception e) {
                    Log.e("appServion", e.getLocalizedMessage());
                    // Reuses the failure path, so the listener sees the same -1 result as for a
                    // transport error.
                    onFailure(0, null);
                }
            }

        });
    }

    // Fetches a flat JSON object from the configured skin URL and copies each top-level key into
    // playerSkinMap as a string. Keys already present are overwritten and the rest are kept.
    // Nothing is sent while playerSkins is empty, and no caller is told the outcome.
    public void getPlayerSkin(Context context) {
        if (!TextUtils.isEmpty(AppSettingConfig.playerSkins))
            ApiRequest.getInstace().getCall(context, AppSettingConfig.playerSkins, new ApiRequest.OnResponeListener() {
                @Override
                public void onFailure(int errorCode, String exception) {
                    System.out.println("getPlayerSkin_onFailure");
                }

                @Override
                public void onSuccess(int responseCode, String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // names() returns null for an empty object, so the loop throws and the
                        // catch leaves the map as it was.
                        JSONArray names = object.names();
                        for (int i = 0; i < names.length(); i++) {
                            String key = names.getString(i);
                            AppSettingConfig.playerSkinMap.put(key, object.optString(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    // Turns the startup data string into AppVersionBean and publishes it, plus many settings, into
    // static fields. A null or malformed string throws from the two parse lines before any global
    // is written. A failure further down can leave earlier fields already updated. Returns the
    // same bean it stores in MyApplication.appVersionBean.
    public AppVersionBean parseAppVersionData(Context context, String json, List<String> extraModels, Map<String, Class> extraModelMap) throws Exception {
        AppVersionBean appVersionBean = null;
        // Gson fills the typed fields. The same text is parsed again as a JSONObject below for the
        // keys read one by one.
        appVersionBean = gson.fromJson(json, AppVersionBean.class);
        JSONObject jsonObject = new JSONObject(json);
        // Extra models are attached before the bean is published, so readers of
        // MyApplication.appVersionBean see them.
        packageExtraModel(appVersionBean, jsonObject, extraModels, extraModelMap);
        MyApplication.appVersionBean = appVersionBean;
        // Only the first user-centre photo becomes the banner image. An empty or missing list
        // leaves the earlier banner.
        if (appVersionBean.userCenterPhotoList != null && appVersionBean.userCenterPhotoList.size() > 0) {
            MyApplication.UserCenterBannerImage = appVersionBean.userCenterPhotoList.get(0);
        }
        // Both user-centre fields keep their previous values when the reply omits them.
        if (appVersionBean.userCenterModule != null) {
            MyApplication.userCenterBean = appVersionBean.userCenterModule;
        }
        if (appVersionBean.userCenterList != null) {
            MyApplication.userCenterList = appVersionBean.userCenterList;
        }
        // Saved to preferences, unlike most of the flags below, which live only in static fields
        // for the life of the process.
        Utils.saveIntData(context, "isNodeStyleFixed", JsonUtils.validIntIsNull(jsonObject, "isNodeStyleFixed"));
        isHalfStartPhoto = JsonUtils.validIntIsNull(jsonObject, "isHalfStartPhoto");
        // systemTimestamp is in seconds, so it is scaled to milliseconds before the local clock is
        // subtracted. A server value of 100 with a local clock of 99,000 ms gives +1,000, meaning
        // the device is one second behind.
        MyApplication.serverTimeDiff = JsonUtils.validLongIsNull(jsonObject, "systemTimestamp") * 1000 - System.currentTimeMillis();
        // The assignments from here down to commentModeration overwrite their fields on every
        // parse. A key missing from a later reply therefore replaces the old value with whatever
        // JsonUtils returns for an absent key.
        AppSettingConfig.navUpdateTimestamp = JsonUtils.validIntIsNull(jsonObject, "navUpdateTimestamp");
        AppSettingConfig.isNavUpdated = JsonUtils.validIntIsNull(jsonObject, "isNavUpdated");
        AppSettingConfig.navType = JsonUtils.validIntIsNull(jsonObject, "navType");
        AppSettingConfig.inviteCodeUrl = JsonUtils.validStringIsNull(jsonObject, "inviteCodeUrl");
        AppSettingConfig.aboutUsUrl = JsonUtils.validStringIsNull(jsonObject, "aboutUsUrl");
        AppSettingConfig.isScore = JsonUtils.validIntIsNull(jsonObject, "isScore");
        AppSettingConfig.isShowReadCount = JsonUtils.validIntIsNull(jsonObject, "isShowReadCount");
        AppSettingConfig.isShowPublishTime = JsonUtils.validIntIsNull(jsonObject, "isShowPublishTime");
        AppSettingConfig.weather = JsonUtils.validStringIsNull(jsonObject, "weather");
        AppSettingConfig.themeUrl = JsonUtils.validStringIsNull(jsonObject, "themeUrl");
        AppSettingConfig.duibaUrl = JsonUtils.validStringIsNull(jsonObject, "duibaUrl");
        AppSettingConfig.duibaSignUrl = JsonUtils.validStringIsNull(jsonObject, "duibaSignUrl");
        AppSettingConfig.realname = JsonUtils.validIntIsNull(jsonObject, "realname");
        AppSettingConfig.clientId = JsonUtils.validStringIsNull(jsonObject, "clientId");
        AppSettingConfig.publicServiceId = JsonUtils.validStringIsNull(jsonObject, "publicServiceId");
        AppSettingConfig.helpBannerImage = JsonUtils.validStringIsNull(jsonObject, "helpBannerImage");
        AppSettingConfig.topaircle = JsonUtils.validIntIsNull(jsonObject, "topArticlePosition");
        AppSettingConfig.commentModeration = JsonUtils.validIntIsNull(jsonObject, "commentModeration");
        // The theme object is replaced only when packageTheme is present, unlike the flat fields
        // above.
        String packageTheme = JsonUtils.validStringIsNull(jsonObject, "packageTheme");
        if (JsonUtils.checkStringIsNull(packageTheme)) {
            AppSettingConfig.packageTheme = gson.fromJson(packageTheme, ThemeBean.class);
        }

        // These two ids, appSecret, tenantId and loginAction are overwritten only when present
        // (non-null strings, non-zero ints), so values set elsewhere survive a reply that omits
        // them.
        if (JsonUtils.validStringIsNull(jsonObject, "thirdProductAppId") != null)
            AppSettingConfig.thirdProductAppId = JsonUtils.validStringIsNull(jsonObject, "thirdProductAppId");

        if (JsonUtils.validStringIsNull(jsonObject, "thirdAppId") != null)
            AppSettingConfig.thirdAppId = JsonUtils.validStringIsNull(jsonObject, "thirdAppId");

        if (JsonUtils.validStringIsNull(jsonObject, "appSecret") != null)
            AppSettingConfig.appLiveSecret = JsonUtils.validStringIsNull(jsonObject, "appSecret");

        if (JsonUtils.validIntIsNull(jsonObject, "tenantId") != 0)
            AppSettingConfig.tenantId = JsonUtils.validIntIsNull(jsonObject, "tenantId");

        if (JsonUtils.validIntIsNull(jsonObject, "loginAction") != 0)
            AppSettingConfig.loginAction = JsonUtils.validIntIsNull(jsonObject, "loginAction");

        // Only the exact value 1 turns the gray filter on; any other value turns it off.
        AppSettingConfig.isFilter = JsonUtils.validIntIsNull(jsonObject, "isGray") == 1;
        // domainList is an array of name/url objects merged into Urls.serverMap. Each URL gets a
        // trailing slash if it lacks one, so host/api becomes host/api/ while host/api/ is kept as
        // is. A repeated name keeps the later entry.
        String isdormain = JsonUtils.validStringIsNull(jsonObject, "domainList");
        if (JsonUtils.checkStringIsNull(isdormain)) {
            JSONArray jsonArray = new JSONArray(isdormain);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);
                String keyName = JsonUtils.validStringIsNull(jobject, "name");
                String url = JsonUtils.validStringIsNull(jobject, "url");
                if (JsonUtils.checkStringIsNull(url) && !url.endsWith("/")) {
                    url = url + "/";
                }
                Urls.serverMap.put(keyName, url);
            }
            // The two web hosts change only when their map entries are non-empty, so a list
            // lacking them keeps the current hosts.
            if (!TextUtils.isEmpty(Urls.serverMap.get("javascript"))) {
                ConstData.WEB_HOST = Urls.serverMap.get("javascript");
            }
            if (!TextUtils.isEmpty(Urls.serverMap.get("solveproblem"))) {
                ConstData.SOLVEPROBLEM_HOST = Urls.serverMap.get("solveproblem");
            }
            // Rebuilds the derived endpoint strings after the map changed. It runs only when
            // domainList was present.
            Urls.initUrls();
        }

        // Read on every parse, even without a domainList, so it takes whatever the map holds for
        // chat. That may be a value from an earlier reply, or null.
        Urls.NODE_SERVER = Urls.serverMap.get("chat");

        Utils.saveData(context, "hotsearch", JsonUtils.validStringIsNull(jsonObject, "hotSearch"));

        Utils.saveIntData(context, "validateCodeType", JsonUtils.validIntIsNull(jsonObject, "validateCodeType"));
        // 登录平台 分享平台
        String loginCon = JsonUtils.validStringIsNull(jsonObject, "loginControl");
        // Cleared before refilling, so platforms dropped by the server disappear, and an absent
        // loginControl leaves the list empty. Each element must be numeric or getInt throws and
        // the whole parse fails.
        loginPlatform.clear();
        if (JsonUtils.checkStringIsNull(loginCon)) {
            JSONArray jsonArray = new JSONArray(loginCon);
            for (int i = 0; i < jsonArray.length(); i++) {
                loginPlatform.add(jsonArray.getInt(i));
            }
        }
        String shareCon = JsonUtils.validStringIsNull(jsonObject, "shareControl");
        // Same clear-then-fill rule as the login list.
        sharePlatform.clear();
        if (JsonUtils.checkStringIsNull(shareCon)) {
            JSONArray jsonArray = new JSONArray(shareCon);
            for (int i = 0; i < jsonArray.length(); i++) {
                sharePlatform.add(jsonArray.getInt(i));
            }
        }


        // Both share defaults are overwritten every time, even with the value for an absent key.
        ShareUtils.DEFAULT_SHARE_URL = JsonUtils.validStringIsNull(jsonObject, "defaultShareUrl");
        ShareUtils.DEFAULT_SHARE_IMG = JsonUtils.validStringIsNull(jsonObject, "defaultShareImage");

        //用于秘钥
        parseAesKey(jsonObject.optJSONArray("aesKey"), jsonObject.optJSONArray("aesIV"));

        return appVersionBean;
    }

    // Rebuilds the AES key and IV on a new thread. From each array it keeps the odd-index
    // elements, reverses them and joins them: [p, x, q, y] keeps x and y, reverses them to y, x
    // and joins them as yx. It then decrypts the TencentLive app setting into
    // WebPlayer.tencentKey. The method returns before this work finishes. A null array, which
    // optJSONArray gives for a missing key, throws inside the thread and leaves both fields
    // unchanged.
    private void parseAesKey(final JSONArray aeskey, final JSONArray iv) {
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> keys = new ArrayList<>();
                    List<String> ivs = new ArrayList<>();
                    // Even indices are skipped, so an array of length 4 contributes only the
                    // elements at 1 and 3.
                    for (int i = 0; i < aeskey.length(); i++) {
                        if (i % 2 != 0) {
                            keys.add(aeskey.getString(i));
                        }
                    }
                    for (int i = 0; i < iv.length(); i++) {
                        if (i % 2 != 0) {
                            ivs.add(iv.getString(i));
                        }
                    }
                    // Reversal happens after filtering, so the last kept element comes first in
                    // the joined string.
                    Collections.reverse(keys);
                    Collections.reverse(ivs);

                    StringBuffer k = new StringBuffer();
                    StringBuffer v = new StringBuffer();
                    for (String key : keys) {
                        k.append(key);
                    }
                    for (String value : ivs) {
                        v.append(value);
                    }
                    // Both fields are set before the decrypt, so a failing decrypt still leaves
                    // the new key and IV in place.
                    aesKey = k.toString();
                    aesIV = v.toString();
                    // Reads MyApplication.appVersionBean, which parseAppVersionData assigned
                    // before starting this thread.
                    WebPlayer.tencentKey = AesUtils.decrypt(MyApplication.appVersionBean.getAppSelfSettingValue("TencentLive", ""), aesKey, aesIV);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // Written only by the parseAesKey worker thread and read by encrypt. Both stay null until the
    // first worker finishes.
    public static String aesKey, aesIV;

    // Encrypts with whatever key and IV the static fields hold at the moment of the call. Before
    // the first worker finishes, that is null.
    public static String encrypt(String data) {
        return AesUtils.encrypt(data, aesKey, aesIV);
    }

    // Copies caller-chosen top-level keys out of the startup object. Names in extraModels are
    // stored as raw strings in extraModelValueMap. Entries of extraModelMap are parsed by Gson
    // into the mapped class and stored in extraModelMap. Each non-empty input replaces its map. An
    // exception stops the remaining entries but is swallowed, leaving a partly filled map.
    private void packageExtraModel(AppVersionBean appVersionBean, JSONObject jsonObject, List<String> extraModels, Map<String, Class> extraModelMap) {
        try {
            if (extraModels != null && !extraModels.isEmpty()) {
                appVersionBean.extraModelValueMap = new HashMap<>();
                for (String key : extraModels) {
                    appVersionBean.extraModelValueMap.put(key, JsonUtils.validStringIsNull(jsonObject, key));
                }
            }
            if (extraModelMap != null && !extraModelMap.isEmpty()) {
                appVersionBean.extraModelMap = new HashMap<>();
                // The raw Map cast lets Gson's Object result go into the typed field. Gson returns
                // null for a null string, so a missing key stores null under that name.
                for (Map.Entry<String, Class> entry : extraModelMap.entrySet()) {
                    ((Map) appVersionBean.extraModelMap).put(entry.getKey(), gson.fromJson(JsonUtils.validStringIsNull(jsonObject, entry.getKey()), entry.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads popup and corner ads into the static lists and reports status 0 with null data;
    // callers read popads and cornerAds afterwards. A reply without a data object counts as a
    // failure and gives -1.
    public void getAd(Context context, final OnHttpRequestListener<AdBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.AD, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject object = new JSONObject(json).getJSONObject("data");
                    String popupAds = JsonUtils.validStringIsNull(object, "popupAd");
                    if (JsonUtils.checkStringIsNull(popupAds)) {
                        // isTopic is false, so the list is neither cut short nor given a more
                        // marker.
                        popads = getNews(popupAds, false);
                        // Only the first popup ad's adBean supplies the display period. A first ad
                        // without adParams leaves the period unchanged.
                        if (popads != null && popads.size() > 0 && popads.get(0).adBean != null) {
                            AppSettingConfig.adPeriod = popads.get(0).adBean.period;
                        }
                    }

                    String cornerAd = JsonUtils.validStringIsNull(object, "cornerAd");
                    if (JsonUtils.checkStringIsNull(cornerAd)) {
                        cornerAds = getNews(cornerAd, false);
                        // The corner-ad period goes into a separate field, again taken from the
                        // first entry only.
                        if (cornerAds != null && cornerAds.size() > 0 && cornerAds.get(0).adBean != null) {
                            AppSettingConfig.period = cornerAds.get(0).adBean.period;
                        }
                    }

                    if (listener != null) {
                        listener.onResult(0, null, null);
                    }
                } catch (Exception e) {
                    onFailure(0, null);
                }

            }

        });

    }

    // Fetches the live-service login data (openId, tokens, third user id). The server's own code
    // and message are passed on unchanged, so callers check the status rather than assume success.
    public void getLiveInfo(final Context context, final OnHttpRequestListener<LichiLiveInfoBean> listener) {

        ApiRequest.getInstace().getCall(context, Urls.LITCHILIVE, new ApiRequest.OnResponeListener() {

            @Override
            public void onFailure(int errorCode, String exception) {
                Log.d("JSBCUniPluginModule", "CCC--222" + exception);
                if (listener != null) {
                    // Transport failures carry the localized no_net string as the message, while
                    // many other methods here send null.
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    // the response carries tokens, so its body is not logged
                    Log.d("JSBCUniPluginModule", "CCC--111");
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("data");
                    LichiLiveInfoBean lichiLiveInfo = new LichiLiveInfoBean();
                    lichiLiveInfo.openId = JsonUtils.validStringIsNull(data, "openId");
                    lichiLiveInfo.jwtToken = JsonUtils.validStringIsNull(data, "jwtToken");
                    lichiLiveInfo.refreshToken = JsonUtils.validStringIsNull(data, "refreshToken");
                    lichiLiveInfo.thirdUserId = JsonUtils.validStringIsNull(data, "thirdUserId");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    // The status is the reply's code field, not a fixed 0.
                    int status = JsonUtils.validIntIsNull(jsonObject, "code");
                    if (listener != null) {
                        listener.onResult(status, msg, lichiLiveInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors map to -1 with the no_net message, the same as a transport
                    // failure.
                    onFailure(-1, null);
                }
            }
        });
    }

    // Loads a topic page. The header fields go onto one ColumnTopicDetailBean. Each child channel
    // with articles becomes a title bean whose topicList holds up to showCount articles plus a
    // trailing more marker. The listener's message slot carries the globalId of the first channel
    // in the array, or an empty string.
    public void topicDetail(Context context, final String id, final OnHttpRequestListener<ColumnTopicDetailBean> listener) {
        // TOPIC_DETAIL is a format template; the id fills its placeholder.
        String url = String.format(Urls.TOPIC_DETAIL, id);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONObject throws when data is missing, which reports -1 through
                    // onFailure.
                    JSONObject data = jsonObject.getJSONObject("data");
                    ColumnTopicDetailBean columnTopicDetailBean = new ColumnTopicDetailBean();
                    columnTopicDetailBean.globalId = JsonUtils.validStringIsNull(data, "globalId");
                    columnTopicDetailBean.isOriginal = JsonUtils.validIntIsNull(data, "isOriginal");
                    columnTopicDetailBean.title = JsonUtils.validStringIsNull(data, "title");
                    columnTopicDetailBean.summary = JsonUtils.validStringIsNull(data, "summary");
                    columnTopicDetailBean.shareThumbnail = JsonUtils.validStringIsNull(data, "shareThumbnail");
                    columnTopicDetailBean.href = JsonUtils.validStringIsNull(data, "href");
                    columnTopicDetailBean.articleFrom = JsonUtils.validStringIsNull(data, "articleFrom");
                    columnTopicDetailBean.articleCover = JsonUtils.validStringIsNull(data, "articleCover");
                    JSONObject publisher = data.optJSONObject("publisher");
                    // A publisher bean is always created, even when the reply has no publisher
                    // object.
                    columnTopicDetailBean.publisher = new PubLishBean();
                    columnTopicDetailBean.publisher.backgroundImage = JsonUtils.validStringIsNull(publisher, "backgroundImage");
                    columnTopicDetailBean.publisher.photo = JsonUtils.validStringIsNull(publisher, "photo");
                    columnTopicDetailBean.publishTime = JsonUtils.validLongIsNull(data, "publishTime");

                    // Child channels sit two levels down, as a string field inside
                    // channelArticleData. If either level is missing, channeldata stays empty, the
                    // whole section is skipped and topicList is left unset.
                    String channelArticleData = JsonUtils.validStringIsNull(data, "channelArticleData");
                    String visitGlobalId = "";
                    String channeldata = "";
                    if (JsonUtils.checkStringIsNull(channelArticleData)) {
                        channeldata = JsonUtils.validStringIsNull(new JSONObject(channelArticleData), "childrenChannels");
                    }
                    if (JsonUtils.checkStringIsNull(channeldata)) {
                        JSONArray array = new JSONArray(channeldata);
                        List<NewsListBean> lis = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String featureChannelArticleData = JsonUtils.validStringIsNull(object, "featureChannelArticleData");

                            // showCount defaults to 0. With 0 and a non-empty article array,
                            // getNews returns only the more marker, since any length exceeds the
                            // limit.
                            int showCount = JsonUtils.validIntIsNull(object, "showCount", 0);

                            // Cuts the list to showCount and appends a marker bean with showType
                            // 90001 when the channel had more. For example, 8 articles with
                            // showCount 5 give 5 beans plus the marker.
                            List<NewsListBean> newsListBeans = getNews(featureChannelArticleData, true, showCount);
                            // Channels with no parseable articles get no title bean. The
                            // first-channel check below uses the raw index, so skipping channel 0
                            // leaves visitGlobalId empty.
                            if (newsListBeans == null || newsListBeans.isEmpty()) {
                                continue;
                            }
                            ColumnTopicDetailBean topicDetailBean = new ColumnTopicDetailBean();
                            // The title bean goes both into the local list, which becomes
                            // topicList, and onto the parent through addTitle.
                            lis.add(topicDetailBean);
                            columnTopicDetailBean.addTitle(topicDetailBean);
                            topicDetailBean._id = id;
                            topicDetailBean.globalId = JsonUtils.validStringIsNull(object, "channelId");
                            topicDetailBean.isOriginal = JsonUtils.validIntIsNull(object, "isOriginal");
                            topicDetailBean.title = JsonUtils.validStringIsNull(object, "channelName");
                            // Marked as a title row and expanded from the start.
                            topicDetailBean.isTitle = true;
                            topicDetailBean.setExpanded(true);
                            topicDetailBean.topicList = newsListBeans;
                            if (i == 0) {
                                visitGlobalId = String.valueOf(topicDetailBean.globalId);
                            }

                            // When the last entry is the more marker, it is given the channel's
                            // identity. Example: 5 articles plus the marker is size 6, and the
                            // article at index 4 is flagged hasMoreTopic. Lists of size 2 or less
                            // are not flagged.
                            NewsListBean newsListBean = topicDetailBean.topicList.get(topicDetailBean.topicList.size() - 1);
                            if (newsListBean.showType == 90001) {
                                newsListBean._id = id;
                                newsListBean.globalId = topicDetailBean.globalId;
                                newsListBean.isOriginal = topicDetailBean.isOriginal;
                                newsListBean.title = topicDetailBean.title;
                                if (topicDetailBean.topicList.size() > 2) {
                                    topicDetailBean.topicList.get(topicDetailBean.topicList.size() - 2).hasMoreTopic = true;
                                }
                            }

                        }
                        // Set only when child channels existed; otherwise the parent keeps the
                        // bean's default topicList.
                        columnTopicDetailBean.topicList = lis;
                    }
                    if (listener != null) {
                        // Status is 0, and the message slot carries visitGlobalId rather than
                        // text.
                        listener.onResult(0, visitGlobalId, columnTopicDetailBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Resolves the layout of items whose showType is -1 from their thumbnail count. A null or
    // empty list gives 0, one thumbnail gives defaultShowType plus imagePos (10 and 2 give 12),
    // and more than one gives 80. originShowType is recorded first, so it holds -1 for remapped
    // items and the server value for the rest. Any other showType is kept as sent.
    public void changeShowType(NewsListBean newsListBean) {
        newsListBean.originShowType = newsListBean.showType;
        if (newsListBean == null || newsListBean.showType != -1) {
            return;
        }
        if (newsListBean.thumbnailsJson == null) {
            newsListBean.showType = 0;
        } else if (newsListBean.thumbnailsJson.size() == 0) {
            newsListBean.showType = 0;
        } else if (newsListBean.thumbnailsJson.size() == 1) {
            newsListBean.showType = AppSettingConfig.defaultShowType + AppSettingConfig.imagePos;
        } else if (newsListBean.thumbnailsJson.size() > 1) {
            newsListBean.showType = 80;
        }

    }

    // Downloads the theme from AppSettingConfig.themeUrl, which parseAppVersionData sets, so it
    // has to run after the startup parse. The result replaces AppSettingConfig.theme, and a local
    // broadcast with action 121 goes out before the listener is called.
    public void getTheme(final Context context, final OnHttpRequestListener<ThemeBean> listener) {
        ApiRequest.getInstace().getCall(context, AppSettingConfig.themeUrl, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    // The whole reply is parsed into the theme first, then its tabs are rebuilt
                    // one entry at a time. A failure while rebuilding tabs reports -1 but leaves
                    // the newly parsed theme in AppSettingConfig.theme.
                    AppSettingConfig.theme = gson.fromJson(json, ThemeBean.class);
                    String tabs = JsonUtils.validStringIsNull(jsonObject, "tabs");
                    // When tabs is absent, the tabs field keeps whatever Gson produced from the
                    // reply.
                    if (!TextUtils.isEmpty(tabs)) {
                        List<ThemeTabsBean> themeTabsBeans = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(tabs);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            themeTabsBeans.add(gson.fromJson(jsonArray.getString(i), ThemeTabsBean.class));
                        }
                        AppSettingConfig.theme.tabs = themeTabsBeans;
                    }
                    // Receivers of this app-wide local action see 121 for a theme change; the nav
                    // refresh sends 120.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 121));
                    if (listener != null) {
                        listener.onResult(0, null, AppSettingConfig.theme);
                    }

                } catch (Exception e) {
                    onFailure(-1, null);
                }

            }

        });

    }

    // Loads one page of twenty live posts starting at orderIndex, copying each post's fields and
    // its content items by hand. Posts without contentJson keep a null contentJson. A missing data
    // array gives an empty list with status 0.
    public void getGraphicInfo(final Context context, String roomId, final String navId, long orderIndex, final OnHttpRequestListListener<GraphicBean> listener) {
        String url = Urls.GRAPHIC + "?roomId=" + roomId + "&orderIndex=" + orderIndex + "&pageSize=20";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    // A missing data array is not an error here; the empty list is reported with
                    // status 0.
                    JSONArray jsonArray = response.optJSONArray("data");
                    ArrayList<GraphicBean> list = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GraphicBean graphicBean = new GraphicBean();

                            // optJSONObject gives null for a non-object entry, which throws on the
                            // next line and turns the whole page into a -1 result.
                            JSONObject object = jsonArray.optJSONObject(i);
                            JSONArray contentArray = object.optJSONArray("contentJson");
                            graphicBean.headUrl = JsonUtils.validStringIsNull(object, "headUrl");
                            graphicBean.nickName = JsonUtils.validStringIsNull(object, "nickName");
                            graphicBean.orderIndex = JsonUtils.validLongIsNull(object, "orderIndex");

                            if (contentArray != null) {
                                graphicBean.contentJson = new ArrayList<>();
                                for (int j = 0; j < contentArray.length(); j++) {
                                    GraphicDetailBean graphicDetailBean = new GraphicDetailBean();

                                    JSONObject contentItem = contentArray.optJSONObject(j);
                                    graphicDetailBean.type = JsonUtils.validIntIsNull(contentItem, "type");
                                    graphicDetailBean.imgUrl = JsonUtils.validStringIsNull(contentItem, "imgUrl");
                                    graphicDetailBean.playUrl = JsonUtils.validStringIsNull(contentItem, "playUrl");
                                    graphicDetailBean.playCover = JsonUtils.validStringIsNull(contentItem, "playCover");
                                    graphicDetailBean.content = JsonUtils.validStringIsNull(contentItem, "content");
                                    graphicDetailBean.height = JsonUtils.validIntIsNull(contentItem, "height");
                                    graphicDetailBean.width = JsonUtils.validIntIsNull(contentItem, "width");

                                    graphicBean.contentJson.add(graphicDetailBean);
                                }
                            }

                            list.add(graphicBean);
                        }


                    }
                    if (listener != null) {
                        listener.onResult(0, null, list);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }


        });
    }
    // Variant that sends orderType instead of a page position and size. Content items are parsed
    // by Gson and also sorted into imgList for type 1 and videoList for type 2. Other types appear
    // only in contentJson.
    public void getGraphicInfo(final Context context, String roomId, final String navId, final long orderIndex, int orderType, final OnHttpRequestListListener<GraphicBean> listener) {
        String url = Urls.GRAPHIC + "?roomId=" + roomId + "&orderType=" + orderType;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONArray jsonArray = response.optJSONArray("data");
                    ArrayList<GraphicBean> list = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GraphicBean graphicBean = new GraphicBean();

                            JSONObject object = jsonArray.optJSONObject(i);
                            JSONArray contentArray = object.optJSONArray("contentJson");
                            graphicBean.headUrl = JsonUtils.validStringIsNull(object, "headUrl");
                            graphicBean.nickName = JsonUtils.validStringIsNull(object, "nickName");
                            graphicBean.orderIndex = JsonUtils.validLongIsNull(object, "orderIndex");

                            if (contentArray != null) {
                                graphicBean.contentJson = new ArrayList<>();
                                for (int j = 0; j < contentArray.length(); j++) {
                                    GraphicDetailBean graphicDetailBean = gson.fromJson(contentArray.getString(j), GraphicDetailBean.class);
                                    graphicBean.contentJson.add(graphicDetailBean);
                                    if (1 == graphicDetailBean.type) {
                                        graphicBean.imgList.add(graphicDetailBean);
                                    } else if (2 == graphicDetailBean.type) {
                                        graphicBean.videoList.add(graphicDetailBean);
                                    }
                                }
                            }

                            list.add(graphicBean);
                        }


                    }
                    if (listener != null) {
                        listener.onResult(0, null, list);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }


        });
    }

    // Loads twenty chat records after orderNumber for the room. CommentBean fields are copied by
    // hand and replies are parsed by Gson. getJSONArray throws if data is missing, so that case
    // reports -1.
    public void chatRecordList(final Context context, final String roomId, String orderNumber, final OnHttpRequestListListener<CommentBean> listener) {
        String url = Urls.CHATRECORT + "?globalId=" + roomId + "&orderNumber=" + orderNumber + "&pageSize=20";
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray jsonArray = object.getJSONArray("data");

                    int length = jsonArray.length();
                    ArrayList<CommentBean> commentBeans = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CommentBean commentBean = new CommentBean();

                        commentBean.id = JsonUtils.validStringIsNull(jsonObject, "id");
                        commentBean.uid = JsonUtils.validStringIsNull(jsonObject, "uid");
                        commentBean.createTime = JsonUtils.validStringIsNull(jsonObject, "createTime");
                        commentBean.userAvatar = JsonUtils.validStringIsNull(jsonObject, "userAvatar");
                        commentBean.userName = JsonUtils.validStringIsNull(jsonObject, "userName");
                        commentBean.globalId = JsonUtils.validStringIsNull(jsonObject, "globalId");
                        commentBean.commentContent = JsonUtils.validStringIsNull(jsonObject, "commentContent");
                        commentBean.replyCount = JsonUtils.validIntIsNull(jsonObject, "replyCount");
                        commentBean.likeCount = JsonUtils.validIntIsNull(jsonObject, "likeCount");
                        commentBean.isLiked = JsonUtils.validBooleanIsNull(jsonObject, "isLiked");

                        commentBeans.add(commentBean);
                        // The anonymous TypeToken subclass keeps the generic List<ReplyBean> type
                        // for Gson, which a plain class literal cannot express.
                        Type listType = new TypeToken<List<ReplyBean>>() {
                        }.getType();
                        // Comments without a replyList keep their default replyList.
                        JSONArray replyArray = jsonObject.optJSONArray("replyList");
                        if (replyArray != null) {
                            List<ReplyBean> replyList = gson.fromJson(replyArray.toString(), listType);
                            commentBean.replyList = replyList;
                        }
                    }
                    if (listener != null) {
                        listener.onResult(0, null, commentBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });
    }

    /**
     * globalId 新闻id
     * orderType 排序类型
     */
    public void commentList(final Context context, final String globalId, int orderIndex, final int orderType, final OnHttpRequestListListener<CommentBean> listener) {
        // orderIndex is sent as pageIndex, and the page size is fixed at 10.
        String url = Urls.COMMENT_LIST + "?globalId=" + globalId + "&orderType=" + orderType + "&pageIndex=" + orderIndex + "&pageSize=" + 10;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // totalCount is read from the top level, beside data. It reaches the listener
                    // as the message string, so callers parse it back into a number.
                    int totalCount = JsonUtils.validIntIsNull(object, "totalCount");
                    JSONArray jsonArray = object.getJSONArray("data");

                    int length = jsonArray.length();
                    ArrayList<CommentBean> commentBeans = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CommentBean commentBean = new CommentBean();
                        commentBean.status = JsonUtils.validIntIsNull(jsonObject, "status");
                        commentBean.id = JsonUtils.validStringIsNull(jsonObject, "id");
                        commentBean.uid = JsonUtils.validStringIsNull(jsonObject, "uid");
                        commentBean.createTime = JsonUtils.validStringIsNull(jsonObject, "createTime");
                        commentBean.createTimeStamp = JsonUtils.validLongIsNull(jsonObject, "createTimeStamp");
                        commentBean.userAvatar = JsonUtils.validStringIsNull(jsonObject, "userAvatar");
                        commentBean.userName = JsonUtils.validStringIsNull(jsonObject, "userName");
                        commentBean.globalId = JsonUtils.validStringIsNull(jsonObject, "globalId");
                        commentBean.commentContent = JsonUtils.validStringIsNull(jsonObject, "commentContent");
                        commentBean.replyCount = JsonUtils.validIntIsNull(jsonObject, "replyCount");
                        commentBean.likeCount = JsonUtils.validIntIsNull(jsonObject, "likeCount");
                        commentBean.isLiked = JsonUtils.validBooleanIsNull(jsonObject, "isLiked");
                        commentBean.ipAddr = JsonUtils.validStringIsNull(jsonObject, "ipAddr");

                        commentBeans.add(commentBean);
                        Type listType = new TypeToken<List<ReplyBean>>() {
                        }.getType();
                        JSONArray replyArray = jsonObject.optJSONArray("replyList");
                        if (replyArray != null) {
                            List<ReplyBean> replyList = gson.fromJson(replyArray.toString(), listType);
                            commentBean.replyList = replyList;
                        }
                    }
                    if (listener != null) {
                        listener.onResult(0, String.valueOf(totalCount), commentBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Posts this device's JPush registration id. When the id is empty the method returns at once
    // and the listener is not called.
    public void jiGuangSubmit(final Context context, final OnHttpRequestListener<BaseBean> listener) {
        String registrationID = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationID)) {
            return;
        }
        JSONObject object = new JSONObject();
        // A JSONException here is only logged, so the request still goes out with whatever the
        // body holds.
        try {
            object.put("jiGuangId", registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.JgGuangSub, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    if (listener != null) {
                        listener.onResult(status, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Sends a like with a fixed category 1 and extraType 3, matching commentNewDetail's query.
    // commentId and postId are included only when positive, while fromListVideo and globalId are
    // always put.
    public void postLike(final Context context, int id, int fromListVideo, final int postId, String globalId, final OnHttpRequestListener<BaseBean> listener) {

        JSONObject object = new JSONObject();
        try {
            if (id > 0) {
                object.put("commentId", id);
            }
            object.put("fromListVideo", fromListVideo);
            if (postId > 0) {
                object.put("postId", postId);
            }
            object.put("category", 1);
            object.put("extraType", 3);
            object.put("globalId", globalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.PRISE, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    if (listener != null) {
                        listener.onResult(status, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Fetches one comment with category=1&extraType=3 added to the query. Compared with
    // commentDetail it also copies the level name, display name, colour and communityPostId.
    // Status is 0 on success. A missing data object ends in an exception by the reply lookup at
    // the latest, and reports -1.
    public void commentNewDetail(final Context context, final String commentId, final OnHttpRequestListener<CommentBean> listener) {
        String url = Urls.COMMENT_DETAIL + "?commentId=" + commentId + "&category=1&extraType=3";
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject data = object.optJSONObject("data");
                    CommentBean commentBean = new CommentBean();

                    commentBean.id = JsonUtils.validStringIsNull(data, "id");
                    commentBean.uid = JsonUtils.validStringIsNull(data, "uid");
                    commentBean.createTime = JsonUtils.validStringIsNull(data, "createTime");
                    commentBean.createTimeStamp = JsonUtils.validLongIsNull(data, "createTimeStamp");
                    commentBean.userAvatar = JsonUtils.validStringIsNull(data, "userAvatar");
                    commentBean.userName = JsonUtils.validStringIsNull(data, "userName");
                    commentBean.globalId = JsonUtils.validStringIsNull(data, "globalId");
                    commentBean.commentContent = JsonUtils.validStringIsNull(data, "commentContent");
                    commentBean.replyCount = JsonUtils.validIntIsNull(data, "replyCount");
                    commentBean.likeCount = JsonUtils.validIntIsNull(data, "likeCount");
                    commentBean.isLiked = JsonUtils.validBooleanIsNull(data, "isLiked");
                    commentBean.canDelete = JsonUtils.validBooleanIsNull(data, "canDelete");
                    commentBean.canReport = JsonUtils.validBooleanIsNull(data, "canReport");
                    commentBean.isV = JsonUtils.validIntIsNull(data, "isV");
                    commentBean.status = JsonUtils.validIntIsNull(data, "status");
                    commentBean.levelName = JsonUtils.validStringIsNull(data, "levelName");
                    commentBean.levelShowName = JsonUtils.validStringIsNull(data, "levelShowName");
                    commentBean.levelThemeColour = JsonUtils.validStringIsNull(data, "levelThemeColour");
                    commentBean.communityPostId = JsonUtils.validIntIsNull(data, "communityPostId");
                    commentBean.ipAddr = JsonUtils.validStringIsNull(data, "ipAddr");
                    Type listType = new TypeToken<List<ReplyBean>>() {
                    }.getType();
                    JSONArray replyArray = data.optJSONArray("replyList");
                    if (replyArray != null) {
                        List<ReplyBean> replyList = gson.fromJson(replyArray.toString(), listType);
                        commentBean.replyList = replyList;
                    }
                    Type stringType = new TypeToken<List<String>>() {
                    }.getType();
                    JSONArray imgs = data.optJSONArray("imgs");
                    // A server array holding a single null serialises as [null]. That case and
                    // empty arrays leave imgs unset instead of giving a list with a null entry.
                    if (imgs != null && !"[null]".equals(imgs.toString()) && imgs.length() > 0) {
                        List<String> images = gson.fromJson(imgs.toString(), stringType);
                        commentBean.imgs = images;
                    }
                    if (listener != null) {
                        listener.onResult(0, null, commentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Plain comment detail, without the category and extraType query or the level fields.
    // Otherwise it is parsed the same way as commentNewDetail.
    public void commentDetail(final Context context, final String commentId, final OnHttpRequestListener<CommentBean> listener) {
        String url = Urls.COMMENT_DETAIL + "?commentId=" + commentId;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject data = object.optJSONObject("data");
                    CommentBean commentBean = new CommentBean();

                    commentBean.id = JsonUtils.validStringIsNull(data, "id");
                    commentBean.uid = JsonUtils.validStringIsNull(data, "uid");
                    commentBean.createTime = JsonUtils.validStringIsNull(data, "createTime");
                    commentBean.createTimeStamp = JsonUtils.validLongIsNull(data, "createTimeStamp");
                    commentBean.userAvatar = JsonUtils.validStringIsNull(data, "userAvatar");
                    commentBean.userName = JsonUtils.validStringIsNull(data, "userName");
                    commentBean.globalId = JsonUtils.validStringIsNull(data, "globalId");
                    commentBean.commentContent = JsonUtils.validStringIsNull(data, "commentContent");
                    commentBean.replyCount = JsonUtils.validIntIsNull(data, "replyCount");
                    commentBean.likeCount = JsonUtils.validIntIsNull(data, "likeCount");
                    commentBean.isLiked = JsonUtils.validBooleanIsNull(data, "isLiked");
                    commentBean.canDelete = JsonUtils.validBooleanIsNull(data, "canDelete");
                    commentBean.canReport = JsonUtils.validBooleanIsNull(data, "canReport");
                    commentBean.isV = JsonUtils.validIntIsNull(data, "isV");
                    commentBean.status = JsonUtils.validIntIsNull(data, "status");
                    commentBean.ipAddr = JsonUtils.validStringIsNull(data, "ipAddr");


                    Type listType = new TypeToken<List<ReplyBean>>() {
                    }.getType();
                    JSONArray replyArray = data.optJSONArray("replyList");
                    if (replyArray != null) {
                        List<ReplyBean> replyList = gson.fromJson(replyArray.toString(), listType);
                        commentBean.replyList = replyList;
                    }
                    Type stringType = new TypeToken<List<String>>() {
                    }.getType();
                    JSONArray imgs = data.optJSONArray("imgs");
                    if (imgs != null && !"[null]".equals(imgs.toString()) && imgs.length() > 0) {
                        List<String> images = gson.fromJson(imgs.toString(), stringType);
                        commentBean.imgs = images;
                    }
                    if (listener != null) {
                        listener.onResult(0, null, commentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Deletes a comment by id and passes on the server's code and message. The callback catches
    // only JSONException, so other runtime exceptions from parsing do not go through onFailure.
    public void deleteComment(final Context context, String id, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("commentId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.DELETE_COMMENT, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    if (listener != null) {
                        listener.onResult(status, message, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Posts the fee method, payment class, isMobile 1 and merchant code to a fixed payment
    // endpoint, and returns every data element as a string in GetUrlBean.list. A parse error is
    // only logged, and the listener is not called.
    public void getPayUrl(final Context context, String feeItemMethod, String payClass, final OnHttpRequestListener<GetUrlBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("fee_Itm_PyF_MtdCd", feeItemMethod);
            object.put("pyF_ClCd", payClass);
            object.put("isMobile", 1);
            object.put("marchCd", "YOUR_MERCHANT_CODE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, "http://pay.example/encrypt/save", object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    GetUrlBean getUrlBean = new GetUrlBean();
                    JSONArray data = response.optJSONArray("data");
                    if (data != null) {
                        getUrlBean.list = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            // get(i).toString() keeps strings as they are and turns objects or
                            // numbers into their JSON text.
                            getUrlBean.list.add(data.get(i).toString());
                        }
                    }
                    if (listener != null) {
                        listener.onResult(status, message, getUrlBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Refreshes the home navigation under the parent id taken from the home tab.
    public void obtainWelcomeNavs(final Context context, boolean istimeup, long NavUpdateTime, final OnNavsListener<ChannelItem> listener) {
        obtainWelcomeNavs(context, getParentId(), listener, istimeup, NavUpdateTime);
    }

    // Fetches three levels of navigation under navId, normalises each item, records city state in
    // preferences, merges the list into local channel storage and broadcasts action 120. istimeup
    // wipes the stored channels first. NavUpdateTime is saved only when the reply had at least one
    // item. After merging, channelItems holds only items not already stored, and the listener gets
    // that reduced list with its descriptors.
    public void obtainWelcomeNavs(final Context context, String navId, final OnNavsListener<ChannelItem> listener, boolean istimeup, final long NavUpdateTime) {
        Log.i("hombiz","update navs");
        requestNavChannel(context, navId, 3, 0, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    // optJSONArray returns null without data; length() then throws, which reports
                    // -1.
                    JSONArray jsonArray = new JSONObject(json).optJSONArray("data");
                    int length = jsonArray.length();
                    ArrayList<ChannelItem> channelItems = new ArrayList<>();
                    List<String> nodenames = new ArrayList<>();
                    // The city flag, selected node and city name are reset before the scan so
                    // values from an earlier list don't survive. The flag and selected node are
                    // set again below when items qualify.
                    Utils.saveBooleanData(context, AppSettingConfig.isHaveCityNode(), false);
                    Utils.saveIntData(context, AppSettingConfig.selectNavNode(), 0);
                    Utils.saveData(context, AppSettingConfig.litchiCityName(), null);
                    // The stored city name, or the literal default when none is stored, decides
                    // which city child becomes active.
                    String location = Utils.obtainData(context, AppSettingConfig.selectCityName(), "南京");
                    for (int i = 0; i < length; i++) {
                        ChannelItem channelItem = gson.fromJson(jsonArray.getString(i), ChannelItem.class);
                        // When several items have defaultSelect 1, the last one's id is stored.
                        if (channelItem.getDefaultSelect() == 1) {
                            Utils.saveIntData(context, AppSettingConfig.selectNavNode(), channelItem.id);
                        }

                        // Strips every = from nodeName and copies the result into name, so A=B
                        // becomes AB. A null nodeName throws and fails the whole request.
                        channelItem.name = channelItem.nodeName = channelItem.nodeName.replaceAll("=", "");

                        channelItems.add(channelItem);
                        // Descriptors are added in step with channelItems, so the same index
                        // points to the same item in both lists; checkItemExist depends on that
                        // when it removes matches. The descriptor keeps the id as received, even
                        // for city nodes whose id is changed below.
                        nodenames.add("ID:" + channelItem.id + "NodeName:" + channelItem.name + "NodeType:" + channelItem.getNodeType());
                        // An item counts as a city node by its node type, or when its name
                        // contains the literal text.
                        if ((!TextUtils.isEmpty(channelItem.name) && channelItem.name.contains("城事")) || channelItem.getNodeType() == NodeTypeConst.JSBCNodeTypeCity) {
                            Utils.saveBooleanData(context, AppSettingConfig.isHaveCityNode(), true);
                        }
                        // A city node adopts one child. Each child gets the parent's node type.
                        // The first child whose nodeName equals the stored city is chosen, or the
                        // first child if none matches. The parent then takes that child's id and
                        // articleType. The raw child array is saved to file, replacing any earlier
                        // copy.
                        if (channelItem.getNodeType() == NodeTypeConst.JSBCNodeTypeCity && channelItem.child != null && !channelItem.child.isEmpty()) {
                            ChannelItem selectCity = null;
                            for (ChannelItem cfChannelItem : channelItem.child) {
                                cfChannelItem.setNodeType(channelItem.getNodeType());
                                if (selectCity == null && location.equals(cfChannelItem.nodeName)) {
                                    selectCity = cfChannelItem;
                                }
                            }
                            if (selectCity == null) {
                                selectCity = (ChannelItem) channelItem.getChild().get(0);
                            }
                            channelItem.setId(selectCity.id);
                            channelItem.setArticleType(selectCity.getArticleType());

                            Utils.deleteObjectFile(context, AppSettingConfig.navCityNodesKey());
                            // optString stores the child array's JSON text, not the parsed items.
                            Utils.writeObjectToFile(context, AppSettingConfig.navCityNodesKey(), jsonArray.getJSONObject(i).optString("child"));

                        }

                    }
                    // An empty reply skips every storage change but still sends the broadcast and
                    // sets forceUpdateNav.
                    if (!channelItems.isEmpty()) {
                        // With the store wiped, getUserChannel below comes back empty, and the
                        // whole list is saved as user channels.
                        if (istimeup) {
                            ChannelManage.getManage(MyApplication.helper).deleteAll();
                        }
                        // Renames stored channels whose ids appear in the new list before the
                        // lists are compared.
                        ChannelManage.getManage(MyApplication.helper).updateNameById(channelItems);
                        ArrayList<ChannelItem> userChannel = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getUserChannel();//本地导航头部栏目
                        ArrayList<ChannelItem> otherChannel = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.helper).getOtherChannel();//本地导航尾部栏目
                        ArrayList<ChannelItem> newNavItems = new ArrayList<>();
                        // When user channels exist, checkItemExist deletes stored header and tail
                        // channels that the server dropped. It also removes already-stored items
                        // from channelItems, so only new items are saved to the tail list. Without
                        // user channels, the full list becomes the user list.
                        if (userChannel != null && !userChannel.isEmpty()) {
                            //header 原有
                            checkItemExist(userChannel, channelItems, nodenames, "1", context);
                            //tail 原有
                            if (otherChannel != null && !otherChannel.isEmpty()) {
                                checkItemExist(otherChannel, channelItems, nodenames, "0", context);
                            } else {
                                newNavItems.addAll(channelItems);
                            }
                            // The unseen server items are stored as tail channels. When the tail
                            // was empty, they are the whole server list minus the items already in
                            // the header.
                            ChannelManage.getManage(MyApplication.helper).saveOtherChannel(channelItems);
                        } else {
                            ChannelManage.getManage(MyApplication.helper).saveUserChannel(channelItems);
                        }

                        // Saved only after a non-empty merge, so a failed or empty refresh keeps
                        // the old timestamp.
                        Utils.saveLongData(context, AppSettingConfig.navUpdateTimekey(), NavUpdateTime);
                    }
                    // Action 120 tells receivers the navigation changed; forceUpdateNav is stored
                    // under the locale prefix.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 120));
                    Utils.saveIntData(context, AppSettingConfig.getLocalePrefix() + "forceUpdateNav", 1);
                    if (listener != null) {
                        listener.onResult(0, null, channelItems, nodenames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Compares stored channels with the server list by descriptor. A stored channel missing from
    // list3 is deleted from the header (whichtap 1) or tail (0) table. A stored channel found in
    // list3 is removed from both channelItems and list3 at the same index, keeping the two
    // aligned. Example: server [A, B, C] and stored [B, X]. B is removed from the server lists,
    // leaving [A, C], and X is deleted.
    private void checkItemExist(ArrayList<ChannelItem> headerChannel, ArrayList<ChannelItem> channelItems, List<String> list3, String whichtap, Context context) {
        for (int i = 0; i < headerChannel.size(); i++) {
            ChannelItem channelItem = headerChannel.get(i);
            if (!list3.contains(channelItem.getValue())) {
                // Deletes when no chanelname preference is set or the item is not first. The only
                // case kept is index 0 while a name is stored.
                if (TextUtils.isEmpty(Utils.obtainData(context, "chanelname", "")) || i != 0)
                {
                    ChannelManage.getManage(MyApplication.helper).deleteChannel(String.valueOf(channelItem.id), whichtap);
                }

            } else {
                // indexOf runs before the descriptor is removed, so it gives the item's position
                // in channelItems. A duplicated descriptor matches its first copy in both calls.
                channelItems.remove(list3.indexOf(channelItem.getValue()));
                list3.remove(channelItem.getValue());
            }
        }
    }

    // Navigation under the home tab's parent id, three levels, without the parent node.
    public void obtainNavs(final Context context, final OnNavsListener<ChannelItem> listener) {
        obtainNavs(context, getParentId(), 3, 0, listener);
    }

    // Returns the extend.globalId of the first tab whose moduleName marks a home module. Each
    // listed name also contains home, so the contains check alone decides. A matching tab without
    // a globalId stops the search and gives an empty string, as does a missing module config.
    private String getParentId() {
        if (ModuleConfig.moduleBean != null && ModuleConfig.moduleBean.tabs != null && ModuleConfig.moduleBean.tabs.size() > 0) {
            for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
                ModuleBean tab = ModuleConfig.moduleBean.tabs.get(i);
                if ("home".equals(tab.moduleName) || "litchinewshome".equals(tab.moduleName)
                        || "vojshome".equals(tab.moduleName) || "wosuhome".equals(tab.moduleName) || tab.moduleName.contains("home")) {
                    if (tab.extend != null && !TextUtils.isEmpty(tab.extend.globalId)) {
                        return tab.extend.globalId;
                    }
                    break;
                }
            }
        }

        return "";
    }

    // Three levels without the parent node, for an explicit parent id.
    public void obtainNavs(final Context context, String parentId, final OnNavsListener<ChannelItem> listener) {
        obtainNavs(context, parentId, 3, 0, listener);
    }

    // Fetches the navigation under parentId and returns the items, with = removed from names, plus
    // parallel descriptor strings. Local storage is not touched. Under parent 610, four fixed
    // child ids are remapped: 621, 622, 7195 and 7196 get articleType -1 and node types 12, 13, 14
    // and 15.
    public void obtainNavs(final Context context, final String parentId, int level, int isNeedParent, final OnNavsListener<ChannelItem> listener) {
        requestNavChannel(context, parentId, level, isNeedParent, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONArray jsonArray = new JSONObject(json).optJSONArray("data");
                    int length = jsonArray.length();
                    ArrayList<ChannelItem> channelItems = new ArrayList<>();
                    List<String> nodenames = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        ChannelItem channelItem = gson.fromJson(jsonArray.getString(i), ChannelItem.class);
                        channelItem.name = channelItem.nodeName = channelItem.nodeName.replaceAll("=", "");

                        // Ids are compared as strings, since parentId is a String and each item id
                        // is converted with String.valueOf.
                        if ("610".equals(parentId)) {
                            if ("621".equals(String.valueOf(channelItem.id))) {
                                channelItem.setArticleType(-1);
                                channelItem.setNodeType(12);
                            }
                            if ("622".equals(String.valueOf(channelItem.id))) {
                                channelItem.setArticleType(-1);
                                channelItem.setNodeType(13);
                            }

                            if ("7195".equals(String.valueOf(channelItem.id))) {
                                channelItem.setArticleType(-1);
                                channelItem.setNodeType(14);
                            }

                            if ("7196".equals(String.valueOf(channelItem.id))) {
                                channelItem.setArticleType(-1);
                                channelItem.setNodeType(15);
                            }
                        }
                        channelItems.add(channelItem);
                        nodenames.add("ID:" + channelItem.id + "NodeName:" + channelItem.name + "NodeType:" + channelItem.getNodeType());
                    }

                    if (listener != null) {
                        listener.onResult(0, null, channelItems, nodenames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Requests the weather for a city and copies four fields from data into LichiWeatherBean. Any
    // parse failure reports -1 with null data.
    public void obtainWeather(final Context context, String cityName, final OnHttpRequestListener<LichiWeatherBean> lisenter) {
        requestWeather(context, cityName, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (lisenter != null) {
                    lisenter.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject weatherdata = new JSONObject(json).optJSONObject("data");
                    LichiWeatherBean weatherBean = new LichiWeatherBean();
                    weatherBean.cityNameCn = JsonUtils.validStringIsNull(weatherdata, "cityNameCn");
                    weatherBean.dayWeatherCoordinate = JsonUtils.validStringIsNull(weatherdata, "dayWeatherCoordinate");
                    weatherBean.dayWeatherTypeName = JsonUtils.validStringIsNull(weatherdata, "dayWeatherTypeName");
                    weatherBean.dayTemperature = JsonUtils.validStringIsNull(weatherdata, "dayTemperature");

                    if (lisenter != null) {
                        lisenter.onResult(0, null, weatherBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    // Appends the city to a fixed weather endpoint as the city query value and forwards the raw
    // response to the caller's listener.
    public void requestWeather(Context context, String city, ApiRequest.OnResponeListener onResponeListener) {
        String weatherUrl = "https://weather.example/weather/GetWeather?city=" + city;
        ApiRequest.getInstace().getCall(context, weatherUrl, onResponeListener);
    }

    // Loads the top-level nodes (parent 0) as bottom tabs, each becoming a ModuleBean. The list
    // replaces ModuleConfig.moduleBean.tabs and is written to file under the locale prefix. The
    // tabs timestamp is set to the startup navUpdateTimestamp. An empty result or a missing module
    // config reports -1 and changes nothing.
    public void obtainTabs(final Context context, final OnHttpRequestListener<BaseBean> listener) {
        requestNavChannel(context, "0", 3, 0, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
                    List<ModuleBean> tabs = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jtab = jsonArray.getJSONObject(i);
                        ModuleBean modulebean = new ModuleBean();
                        // The node id becomes extend.globalId, which getParentId later reads for
                        // the home tab.
                        modulebean.extend = new ExtendBean().setGlobalId(JsonUtils.validStringIsNull(jtab, "id"));
                        modulebean.defaultSelect = JsonUtils.validIntIsNull(jtab, "defaultSelect");
                        modulebean.title = JsonUtils.validStringIsNull(jtab, "nodeName");
                        modulebean.nodeType = JsonUtils.validIntIsNull(jtab, "nodeType");
                        // hideTitle and pushBoard are true only for the value 1.
                        modulebean.hideTitle = 1 == JsonUtils.validIntIsNull(jtab, "hideTitle");
                        modulebean.pushBoard = 1 == JsonUtils.validIntIsNull(jtab, "directEnable");

                        String moduleName = JsonUtils.validStringIsNull(jtab, "moduleName");

                        // A module name may carry a style after the first underscore: news_grid
                        // gives module news and style grid, and a_b_c gives a and b_c. Without an
                        // underscore, the style comes from the style key. A null moduleName throws
                        // and fails the whole list.
                        int position = moduleName.indexOf("_");
                        if (position != -1) {
                            modulebean.moduleName = moduleName.substring(0, position);
                            modulebean.style = moduleName.substring(position + 1);
                        } else {
                            modulebean.moduleName = moduleName;
                            modulebean.style = JsonUtils.validStringIsNull(jtab, "style");
                        }
                        String homeStyle = "";
                        if (ModuleConfig.modulesMap.containsKey("home")) {
                            homeStyle = ModuleConfig.modulesMap.get("home").getStyle();
                        }

                        // When the home module's style is logocenter, tabs whose module is user
                        // are left out. Any other home style, or none, keeps every tab.
                        if (TextUtils.isEmpty(homeStyle) || !(homeStyle.equals("logocenter") && !TextUtils.isEmpty(modulebean.moduleName) && modulebean.moduleName.equals("user"))) {
                            tabs.add(modulebean);
                        }
                    }
                    if (!tabs.isEmpty() && ModuleConfig.moduleBean != null) {
                        ModuleConfig.moduleBean.tabs = tabs;
                        Utils.writeObjectToFile(context, AppSettingConfig.getLocalePrefix() + "index_tabs", tabs);
                        // The timestamp comes from the startup parse, so tabs fetched before it
                        // are stamped with that field's current value.
                        Utils.saveLongData(context, AppSettingConfig.tabsUpdateTimeStampKey(), AppSettingConfig.navUpdateTimestamp);
                        if (listener != null) {
                            listener.onResult(0, null, null);
                        }
                    } else {
                        onFailure(-1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    // Shared nav request: isWebNode is fixed at 0, and parentId, level and isNeedParent go into
    // the query.
    public void requestNavChannel(Context context, String parentId, int level, int isNeedParent, ApiRequest.OnResponeListener onResponeListener) {
        String requestUrl = Urls.ALL_CHANNEL + "?isWebNode=0&parentId=" + parentId + "&level=" + level + "&isNeedParent=" + isNeedParent;
        ApiRequest.getInstace().getCall(context, requestUrl, onResponeListener);
    }

    // Fetches live play lines for a channel, with liveType set from status. Each group in
    // data.data becomes a PlayInfosBean of lines. An empty or absent group array returns an empty
    // ChannelPlayBean with data unset. The server's code and message are passed through.
    public void getChannelPlay(final Context context, final String channelId, int status, final OnHttpRequestListener<ChannelPlayBean> listener) {
        String url = Urls.LIVEINFO + "?channelId=" + channelId + "&liveType=" + status;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int statusCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // A missing data object throws on the next lookup and reports -1.
                    JSONObject data = jsonObject.optJSONObject("data");
                    ChannelPlayBean channel = new ChannelPlayBean();
                    JSONArray array = data.optJSONArray("data");
                    if (array == null || array.length() == 0) {
                        if (listener != null) {
                            listener.onResult(statusCode, message, channel);
                        }
                        return;
                    }
                    List<PlayInfosBean> playInfosBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject playInfoJson = array.optJSONObject(i);
                        JSONArray playInfoArray = playInfoJson.optJSONArray("playInfos");
                        PlayInfosBean playinfo = new PlayInfosBean();
                        playinfo.playInfos = getPlayChannel(playInfoArray);
                        playInfosBeans.add(playinfo);
                    }
                    channel.data = playInfosBeans;
                    if (listener != null) {
                        listener.onResult(statusCode, message, channel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });
    }

    // Copies each line object into a ChannelUrlBean. A null array throws out of this method to the
    // caller's catch. A JSONException on one element drops only that element.
    private List<ChannelUrlBean> getPlayChannel(JSONArray playInfoArray) {
        ChannelUrlBean channelUrlBean;
        List<ChannelUrlBean> channelUrlBeens = new ArrayList<>();
        for (int j = 0; j < playInfoArray.length(); j++) {
            channelUrlBean = new ChannelUrlBean();
            JSONObject object = playInfoArray.optJSONObject(j);
            try {
                channelUrlBean.id = JsonUtils.validStringIsNull(object, "id");
                channelUrlBean.cdnId = JsonUtils.validStringIsNull(object, "cdnId");
                channelUrlBean.type = JsonUtils.validStringIsNull(object, "type");
                channelUrlBean.url = JsonUtils.validStringIsNull(object, "url");
                channelUrlBean.replayUrl = JsonUtils.validStringIsNull(object, "replayUrl");
                channelUrlBean.description = JsonUtils.validStringIsNull(object, "description");
                channelUrlBean.defaultLine = JsonUtils.validBooleanIsNull(object, "defaultLine");
                channelUrlBean.isDefaultLine = JsonUtils.validIntIsNull(object, "isDefaultLine");
                channelUrlBean.lineName = JsonUtils.validStringIsNull(object, "lineName");
                channelUrlBeens.add(channelUrlBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channelUrlBeens;
    }

    // Video channel detail for the given number of days; liveInfo is read as an object with a data
    // array.
    public void getChannelDetail(Context context, String channelid, String globalId, int days, OnHttpRequestListener<ChannelDetailBean> listener) {
        getChannelDetail(context, Urls.CHANNEL_DETAIL + "?channelId=" + channelid + "&days=" + days + "&globalId=" + globalId, false, listener);
    }

    // As above, but asks for hls lines and, through isNeedTomorrow, optionally the next day's
    // schedule.
    public void getChannelDetail(Context context, String channelid, String globalId, int days, int isHaveTomorrow, OnHttpRequestListener<ChannelDetailBean> listener) {
        getChannelDetail(context, Urls.CHANNEL_DETAIL + "?channelId=" + channelid + "&type=hls&days=" + days + "&globalId=" + globalId + "&isNeedTomorrow=" + isHaveTomorrow, false, listener);
    }

    // Audio broadcast detail. The AUDIO_INFO template takes audioId, globalId and the channel id
    // in that order, and isBroadCast true makes liveInfo a flat array of lines.
    public void getAudioLiveDetail(Context context, String audioId, String channelid, String globalId, OnHttpRequestListener<ChannelDetailBean> listener) {
        getChannelDetail(context, String.format(Urls.AUDIO_INFO, audioId, globalId, channelid), true, listener);
    }

    // Loads channel details, live lines and the EPG. Success always reports status 200 with the
    // server message, and any exception reports -1. nowDate is taken before the request, so the
    // now-playing checks compare against the day the call started.
    public void getChannelDetail(Context context, String url, boolean isBroadCast, final OnHttpRequestListener<ChannelDetailBean> listener) {
        nowDate = Utils.getNowDate("yyyy-MM-dd");
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A reply without data throws on this lookup and reports -1, so the check on
                    // data further down matters only for an empty object.
                    JSONObject epg = data.optJSONObject("epg");
                    ChannelDetailBean channelDetailBean = new ChannelDetailBean();
                    channelDetailBean.channelName = JsonUtils.validStringIsNull(data, "channelName");
                    channelDetailBean.channelImg = JsonUtils.validStringIsNull(data, "channelImg");
                    channelDetailBean.liveImgHref = JsonUtils.validStringIsNull(data, "liveImgHref");
                    channelDetailBean.shareImg = JsonUtils.validStringIsNull(data, "shareImg");
                    channelDetailBean.introduction = JsonUtils.validStringIsNull(data, "introduction");
                    channelDetailBean.shareUrl = JsonUtils.validStringIsNull(data, "shareUrl");
                    channelDetailBean.globalId = JsonUtils.validStringIsNull(data, "globalId");
                    channelDetailBean.isOriginal = JsonUtils.validIntIsNull(data, "isOriginal");
                    channelDetailBean.isAllowComment = JsonUtils.validIntIsNull(data, "isAllowComment");
                    channelDetailBean.commentCount = JsonUtils.validIntIsNull(data, "commentCount");
                    channelDetailBean.isAllowReplay = JsonUtils.validIntIsNull(epg, "allowReplay");

                    EPGInfoBean epgeInfoBean = new EPGInfoBean();
                    ArrayList<EPGBean> epgs = new ArrayList<>();
                    // An empty data object leaves epg unset and live info unparsed. The bean is
                    // still returned with its header fields.
                    if (data != null && data.length() != 0) {
                        epgeInfoBean.channelId = JsonUtils.validStringIsNull(epg, "channelId");
                        epgeInfoBean.channelName = JsonUtils.validStringIsNull(epg, "channelName");
                        JSONArray array = null;
                        // Audio detail sends liveInfo as a flat array of line objects, while video
                        // detail wraps the groups in liveInfo.data. A missing liveInfo object
                        // throws on that second path.
                        if (isBroadCast) {
                            array = data.optJSONArray("liveInfo");
                        } else {
                            array = data.optJSONObject("liveInfo").optJSONArray("data");
                        }
                        String url_audio = null;
                        String replay_audio = null;
                        if (array != null && array.length() != 0) {
                            List<PlayInfosBean> playInfosBeans = new ArrayList<>();
                            channelDetailBean.liveInfo = new ChannelPlayBean();
                            for (int i = 0; i < array.length(); i++) {
                                PlayInfosBean playinfo = new PlayInfosBean();
                                if (isBroadCast) {
                                    ChannelUrlBean channelUrlBean = gson.fromJson(array.getString(i), ChannelUrlBean.class);
                                    // Each line overwrites these, so the last line's live and
                                    // replay URLs are attached to every programme in getEpgDetail.
                                    url_audio = channelUrlBean.url;
                                    replay_audio = channelUrlBean.replayUrl;
                                    playinfo.addPlayInfos(channelUrlBean);
                                } else {
                                    JSONArray jsonArray = array.optJSONObject(i).optJSONArray("playInfos");
                                    playinfo.playInfos = getPlayChannel(jsonArray);
                                    if (playinfo.playInfos != null && playinfo.playInfos.size() > 0) {
                                        for (int j = 0; j < playinfo.playInfos.size(); j++) {
                                            // Scans every group, and the last line flagged
                                            // isDefaultLine 1 becomes defaultUrl. With none
                                            // flagged, defaultUrl keeps the bean's default.
                                            if (playinfo.playInfos.get(j).isDefaultLine == 1) {
                                                channelDetailBean.liveInfo.defaultUrl = playinfo.playInfos.get(j).url;
                                            }
                                        }
                                    }
                                }

                                playInfosBeans.add(playinfo);
                            }
                            channelDetailBean.liveInfo.data = playInfosBeans;
                        }
                        if (epg != null) {
                            JSONArray jsonepg = epg.optJSONArray("epg");
                            String epgStr = String.valueOf(jsonepg);
                            // Needs a non-empty epg array; otherwise EPG stays unset, while
                            // channelId and channelName are still filled.
                            if (jsonepg != null && !TextUtils.isEmpty(jsonepg.toString()) && !"[]".equals(jsonepg.toString()) && jsonepg.length() != 0) {
                                JSONArray jsonArray;
                                for (int j = 0; j < jsonepg.length(); j++) {
                                    JSONObject jepgitem = jsonepg.getJSONObject(j);
                                    EPGBean epgBean = new EPGBean();
                                    // today comes from the device clock and marks the selected
                                    // tab; with repeated dates, the last match sets today_index.
                                    // nowPlayDateIndex uses nowDate from the start of the call
                                    // instead.
                                    String today = Utils.changeTimestamp2Date(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd");
                                    epgBean.Date = JsonUtils.validStringIsNull(jepgitem, "date");
                                    epgBean.DateStamp = Utils.changeDate2Stamp(epgBean.Date, "yyyy-MM-dd");
                                    if (!TextUtils.isEmpty(today) && !TextUtils.isEmpty(epgBean.Date) && today.equals(epgBean.Date)) {
                                        epgBean.isSelected = true;
                                        channelDetailBean.today_index = j;
                                    }
                                    if (JsonUtils.checkStringIsNull(nowDate) && nowDate.equals(epgBean.Date)) {
                                        epgeInfoBean.nowPlayDateIndex = j;
                                    }

                                    // Builds the month and day labels from the yyyy-MM-dd string.
                                    // Month 03 becomes 3 plus the month suffix, and month 10 keeps
                                    // both digits. The day keeps its leading zero, so 07 stays 07.
                                    String[] datearray = epgBean.Date.split("-");
                                    if (datearray != null && datearray.length > 2) {
                                        if (datearray[1].startsWith("0")) {
                                            epgBean.month = datearray[1].replace("0", "") + "月";
                                        } else {
                                            epgBean.month = datearray[1] + "月";
                                        }
                                        epgBean.day = datearray[2] + "日";
                                    }
                                    // getJSONArray throws when a day has no data array, which
                                    // fails the whole request.
                                    jsonArray = jepgitem.getJSONArray("data");


                                    // blockTime is optional, but each block needs a programNames
                                    // array, since getJSONArray throws without one.
                                    JSONArray blockTime = jepgitem.optJSONArray("blockTime");
                                    if (blockTime != null && blockTime.length() > 0) {
                                        ArrayList<BlockTimeBean> blockTimeBeens = new ArrayList<BlockTimeBean>();
                                        for (int jj = 0; jj < blockTime.length(); jj++) {
                                            JSONObject jblock = blockTime.optJSONObject(jj);
                                            BlockTimeBean blockTimeBean = new BlockTimeBean();
                                            blockTimeBean.blockType = JsonUtils.validIntIsNull(jblock, "blockType");
                                            JSONArray jpnames = jblock.getJSONArray("programNames");
                                            blockTimeBean.programNames = new ArrayList<>();
                                            if (jpnames != null && jpnames.length() > 0) {
                                                for (int k = 0; k < jpnames.length(); k++) {
                                                    // Each name is turned into a string, so non-string
                                                    // entries become their JSON text.
                                                    String programName = jpnames.get(k).toString();
                                                    blockTimeBean.programNames.add(programName);
                                                }
                                            }
                                            blockTimeBean.startTime = JsonUtils.validStringIsNull(jblock, "startTime");
                                            blockTimeBean.endTime = JsonUtils.validStringIsNull(jblock, "endTime");
                                            blockTimeBeens.add(blockTimeBean);
                                        }

                                        epgBean.blockTime = blockTimeBeens;
                                    }


                                    // Days with an empty programme list keep Data unset but are
                                    // still added.
                                    if (jsonArray != null && jsonArray.length() != 0) {
                                        epgBean.Data = getEpgDetail(jsonArray, epgBean, url_audio, replay_audio);
                                    }
                                    epgs.add(epgBean);
                                }
                                epgeInfoBean.EPG = epgs;
                            }
                        }
                        channelDetailBean.epg = epgeInfoBean;
                    }
                    if (listener != null) {
                        listener.onResult(200, message, channelDetailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Turns one day's programmes into EPGDetailBeans with HH:mm labels and offsets from the start
    // of that day. Each programme but the last ends at its own endTime; the last runs to 23:59,
    // with its end offset at 23:59:59 of the day. When the day equals nowDate, the programme whose
    // start and endTime bracket the current time sets nowPlayEpgIndex, and the last such match
    // wins. A JSONException drops only that programme.
    private List<EPGDetailBean> getEpgDetail(JSONArray epgjson, EPGBean epg,String url,String replay) {
        List<EPGDetailBean> epgdetail = new ArrayList<>();
        for (int n = 0; n < epgjson.length(); n++) {
            EPGDetailBean epgDetailBean = new EPGDetailBean();
            try {
                JSONObject program = epgjson.getJSONObject(n);
                epgDetailBean.ID = JsonUtils.validStringIsNull(program, "id");
                epgDetailBean.ProgramName = JsonUtils.validStringIsNull(program, "programName");
                epgDetailBean.StartTime = JsonUtils.validStringIsNull(program, "startTime");
                epgDetailBean.endTime = JsonUtils.validStringIsNull(program, "endTime");
                epgDetailBean.audioLiveUrl = url;
                epgDetailBean.audioReplayUrl = replay;

                if (!TextUtils.isEmpty(epgDetailBean.StartTime)) {

                    epgDetailBean.timeStamp = Utils.changeDate2Stamp(epgDetailBean.StartTime, "yyyy-MM-dd HH:mm:ss");
                    long startStamp = Utils.changeDate2Stamp(epgDetailBean.StartTime, "yyyy-MM-dd HH:mm:ss");
                    String shour=Utils.changeTimestamp2Date(String.valueOf(startStamp),"HH:mm");
                    epgDetailBean.StartTimeHour = shour;
                    // The offset is relative to DateStamp, the stamp of the date string alone. If
                    // that stamp is midnight, a start at 08:30:00 gives 30,600,000 ms.
                    epgDetailBean.startHourTimeStamp = startStamp - epg.DateStamp;
                    String ehour;
                    // n is checked against the last index, so a day with one programme takes the
                    // 23:59 branch.
                    if(n != epgjson.length() - 1) {
                        long estmpdate = Utils.changeDate2Stamp(epgDetailBean.endTime, "yyyy-MM-dd HH:mm:ss");
                        ehour=Utils.changeTimestamp2Date(String.valueOf(estmpdate),"HH:mm");
                        epgDetailBean.endHourTimeStamp = estmpdate - epg.DateStamp;
                        epgDetailBean.TimePeriod = shour + " - " + ehour;
                        epgDetailBean.endTimeHour = ehour;
                    }else{
                        // The last programme has no successor, so its span is closed at 23:59:59
                        // of the EPG date.
                        long dayEndStamp = Utils.changeDate2Stamp(epg.Date + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                        epgDetailBean.endHourTimeStamp = dayEndStamp - epg.DateStamp;
                        epgDetailBean.TimePeriod = shour + " - 23:59";
                        epgDetailBean.endTimeHour = "23:59";
                    }
                }

                // endTimeStamp is set from endTime for every programme, the last included, so the
                // now-playing check uses the server's end time rather than 23:59:59.
                if (JsonUtils.checkStringIsNull(epgDetailBean.endTime)) {
                    epgDetailBean.endTimeStamp = Utils.changeDate2Stamp(epgDetailBean.endTime, "yyyy-MM-dd HH:mm:ss");
                }

                if (JsonUtils.checkStringIsNull(nowDate) && nowDate.equals(epg.Date)) {
                    long now = System.currentTimeMillis();
                    // Both comparisons are strict, so a programme starting in exactly the current
                    // millisecond is not yet playing.
                    if (epgDetailBean.timeStamp < now && epgDetailBean.endTimeStamp > now) {
                        epg.nowPlayEpgIndex = n;
                    }
                }
                epgdetail.add(epgDetailBean);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return epgdetail;
    }

    // Loads a link article by appending id to LINK_DETAIL and parsing data into a WebBean with
    // Gson.
    public void obtainLink(final Context context, String id, final OnHttpRequestListener<WebBean> listener) {
        String url = Urls.LINK_DETAIL + id;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    WebBean webBean = gson.fromJson(data, WebBean.class);
                    if (listener != null) {
                        listener.onResult(0, null, webBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }

        });
    }

    // Likes an article, post or comment. A non-empty globalId is sent under postId when isPost is
    // true and under globalId otherwise. commentId is added when non-empty, and fromListVideo is
    // always sent.
    public void prise(Context context, String globalId, String commentId, int fromVideoList, boolean isPost, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(globalId)) {
                if (isPost) {
                    object.put("postId", globalId);
                } else {
                    object.put("globalId", globalId);
                }
            }
            if (!TextUtils.isEmpty(commentId)) {
                object.put("commentId", commentId);
            }
            object.put("fromListVideo", fromVideoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.PRISE, object, true, new ApiRequest.OnResponeListener() {

            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Same as the other prise, but with isPost the integer postId is sent. It is still added only
    // when globalId is non-empty, so an empty globalId sends no item id at all.
    public void prise(Context context, String globalId, int postId, String commentId, int fromVideoList, boolean isPost, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(globalId)) {
                if (isPost) {
                    object.put("postId", postId);
                } else {
                    object.put("globalId", globalId);
                }
            }
            if (!TextUtils.isEmpty(commentId)) {
                object.put("commentId", commentId);
            }
            object.put("fromListVideo", fromVideoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.PRISE, object, true, new ApiRequest.OnResponeListener() {

            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Reports a comment with a reason; postId is added only when non-zero. org.json removes a key
    // whose value is null, so a null id or globalId is left out of the body.
    public void report(Context context, String id, String globalId, int postId, String reason, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("commentId", id);
            object.put("globalId", globalId);
            if (postId != 0) {
                object.put("postId", postId);
            }
            object.put("reportReason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.REPORT, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Posts a comment or reply. With isExtra, id goes under extraId and a non-empty extraId
    // becomes globalId; otherwise id is sent as globalId unless it is empty or 0. isNode adds
    // extraType 3 and category 1, and commentid makes it a reply. The user name comes from the
    // stored username, or failing that a masked phone. The listener receives the server's data
    // string.
    public void comment(Context context, boolean isExtra, String id, String content, String commentid, String extraId, boolean isNode, final OnHttpRequestListener<String> listener) {
        JSONObject object = new JSONObject();
        try {
            if (isExtra) {
                object.put("extraId", id);
                if (!TextUtils.isEmpty(extraId)) {
                    object.put("globalId", extraId);
                }

            } else {
                if (!TextUtils.isEmpty(id) && !id.equals("0")) {
                    object.put("globalId", id);
                }
            }

            object.put("commentContent", content);
            if (isNode) {
                object.put("extraType", 3);
                object.put("category", 1);
            }

            if (!TextUtils.isEmpty(commentid)) {
                object.put("commentId", commentid);
            }
            // isV is sent only for verified users; everyone else omits the key.
            if (MyApplication.userInfoBean != null && MyApplication.userInfoBean.isV == 1) {
                object.put("isV", MyApplication.userInfoBean.isV);
            }
            String obtainData = Utils.obtainData(context, "username", "");
            if (!TextUtils.isEmpty(obtainData)) {
                object.put("userName", obtainData);
            } else {
                // Keeps the first three characters and everything from the eighth on, so
                // 12345678901 becomes 123****8901. Applied only when Utils.isMobile accepts the
                // number.
                if (MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.phone) && Utils.isMobile(MyApplication.userInfoBean.phone))
                    object.put("userName", MyApplication.userInfoBean.phone.substring(0, 3) + "****" + MyApplication.userInfoBean.phone.substring(7));
            }

            // The avatar falls back to an empty string when no user is loaded.
            object.put("userAvatar", MyApplication.userInfoBean != null ? MyApplication.userInfoBean.userPortrait : "");

        } catch (Exception e) {
            // Any exception while building is logged, and the partly built body is still sent.
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.COMMENT, object, true, new ApiRequest.OnResponeListener() {

            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    if (listener != null) {
                        listener.onResult(code, message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Subscribes or unsubscribes an item, sending globalId and isSubscribe both in the query
    // string and in the JSON body.
    public void collection(Context context, String id, int isSubscribe, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", id);
            object.put("isSubscribe", isSubscribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.COLLECTION + "?globalId=" + id + "&isSubscribe=" + isSubscribe, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Removes a favourite with a single globalId in the body; on success the server's code and
    // message are passed on.
    public void cancalCollection(Context context, String id, final OnHttpRequestListener<BaseBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.CANCALCOLLECTION, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {

            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // All nav-news overloads end in the URL builders below, with level defaulting to 3 and any
    // flag not given to 0. This one forwards roomStatus, showEPG and autoPlayNextVideo.
    public void obtainNavNews(Context context, String navId, long orderIndex, int pageSize, int roomStatus, int showEPG, int autoPlayNextVideo, OnHttpRequestListener<NavChildBean> listener) {
        obtainNavNews(context, navId, orderIndex, pageSize, 3, roomStatus, showEPG, autoPlayNextVideo, listener, null);
    }

    // No flags and no secondary listener.
    public void obtainNavNews(final Context context, String navId, long orderIndex, int pageSize, final OnHttpRequestListener<NavChildBean> listener) {
        obtainNavNews(context, navId, orderIndex, pageSize, listener, null);
    }

    // Recommended feed: contentConnection is passed through and stamped on the beans of the
    // top-level articles list.
    public void obtainRecommNavNews(final Context context, String navId, long orderIndex, int pageSize, final int contentConnection, final OnHttpRequestListener<NavChildBean> listener) {
        obtainNavNews(context, navId, orderIndex, pageSize, 3, 0, 0, 0, contentConnection, listener, null);
    }

    // Adds otherListener, which getChildListNews notifies for child modules that carry a setting.
    public void obtainNavNews(final Context context, String navId, long orderIndex, int pageSize, OnHttpRequestListener<NavChildBean> listener, OnHttpRequestListener otherListener) {
        obtainNavNews(context, navId, orderIndex, pageSize, 3, 0, 0, 0, listener, otherListener);
    }

    // Sets only roomStatus.
    public void obtainNavNews(Context context, String navId, long orderIndex, int pageSize, int roomStatus, OnHttpRequestListener<NavChildBean> listener) {
        obtainNavNews(context, navId, orderIndex, pageSize, roomStatus, listener, null);
    }

    // roomStatus and showEPG, with no listener for child modules.
    public void obtainNavNews(Context context, String navId, long orderIndex, int pageSize, int roomStatus, int showEPG, OnHttpRequestListener<NavChildBean> listener) {
        obtainNavNews(context, navId, orderIndex, pageSize, 3, roomStatus, showEPG, 0, listener, null);
    }

    // roomStatus plus otherListener.
    public void obtainNavNews(Context context, String navId, long orderIndex, int pageSize, int roomStatus, final OnHttpRequestListener<NavChildBean> listener, OnHttpRequestListener otherListener) {
        obtainNavNews(context, navId, orderIndex, pageSize, 3, roomStatus, 0, 0, listener, otherListener);
    }

    //发布者模块新闻列表
    public void obtainMatrixDetail(Context context, String id, int orderIndex, final OnHttpRequestListener<LocalCommonMatrixBean> listener) {
        // Loads a publisher's page. Header fields are copied by hand and navInfo is parsed with
        // Gson. A missing data object throws and reports -1.
        String url = Urls.PUBLISHDETAIL + id + "?orderIndex=" + 0 + "&pagesize=10";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {

                    JSONObject jsonData = new JSONObject(json).getJSONObject("data");
                    LocalCommonMatrixBean detailBean = new LocalCommonMatrixBean();

                    detailBean.publishId = JsonUtils.validStringIsNull(jsonData, "publisherId");
                    detailBean.channelId = JsonUtils.validStringIsNull(jsonData, "channelId");
                    detailBean.backgroundImage = JsonUtils.validStringIsNull(jsonData, "backgroundImage");
                    detailBean.count = JsonUtils.validStringIsNull(jsonData, "count");
                    detailBean.introduction = JsonUtils.validStringIsNull(jsonData, "introduction");
                    detailBean.photo = JsonUtils.validStringIsNull(jsonData, "photo");
                    detailBean.href = JsonUtils.validStringIsNull(jsonData, "href");
                    detailBean.title = JsonUtils.validStringIsNull(jsonData, "title");
                    detailBean.summary = JsonUtils.validStringIsNull(jsonData, "summary");
                    detailBean.isSubscribe = JsonUtils.validIntIsNull(jsonData, "isSubscribe");

                    detailBean.navInfo = gson.fromJson(JsonUtils.validStringIsNull(jsonData, "navInfo"), NavInfoBean.class);
                    if (listener != null) {
                        listener.onResult(0, null, detailBean);
                    }
                } catch (Exception e) {
                    Log.d("asadxsxs", "1");
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Loads a video album. channelId comes from the first child channel under channelArticleData,
    // and the publisher supplies photo and background. Any missing nested object throws and
    // reports -1.
    public void obtainVideoAlbum(Context context, String channelId, final OnHttpRequestListener<LocalCommonMatrixBean> listener) {
        String url = Urls.VIDEO_ALBUM + channelId;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                    // The album channel is the first entry of channelArticleData.childrenChannels;
                    // an empty array makes channel null.
                    JSONObject channel = jsonObject.optJSONObject("channelArticleData").optJSONArray("childrenChannels").optJSONObject(0);
                    JSONObject publisher = jsonObject.optJSONObject("publisher");
                    LocalCommonMatrixBean detailBean = new LocalCommonMatrixBean();
                    // Different JsonUtils readers are used per field: NoDecode for most text,
                    // Decode for backgroundImage and the default reader for extraImage.
                    detailBean.href = JsonUtils.validStringIsNullNoDecode(jsonObject, "href");
                    detailBean.title = JsonUtils.validStringIsNullNoDecode(jsonObject, "title");
                    detailBean.channelId = JsonUtils.validStringIsNullNoDecode(channel, "channelId");
                    detailBean.summary = JsonUtils.validStringIsNullNoDecode(jsonObject, "summary");
                    detailBean.photo = JsonUtils.validStringIsNullNoDecode(publisher, "photo");
                    detailBean.extraImage = JsonUtils.validStringIsNull(jsonObject, "extraImage");
                    detailBean.backgroundImage = JsonUtils.validStringIsNullDecode(publisher, "backgroundImage");
                    detailBean.publishTime = JsonUtils.validLongIsNull(jsonObject, "publishTime");
                    if (listener != null) {
                        listener.onResult(0, null, detailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // Builds the nav-news URL: NAV_NEWS/navId, then PAGE_1 followed by orderIndex, pageSize and
    // level. roomstatus, showEPG and speech (from autoPlayNextVideo) are appended only when
    // non-zero. Example: navId 12, orderIndex 0, pageSize 20, level 3 and no flags give
    // NAV_NEWS/12 + PAGE_1 + 0&pageSize=20&level=3.
    public void obtainNavNews(final Context context, String navId, long orderIndex, int pageSize, int level, int roomStatus, int showEPG, int autoPlayNextVideo, final OnHttpRequestListener<NavChildBean> listener, final OnHttpRequestListener otherListener) {
        String str = Urls.NAV_NEWS + "/" + navId + Urls.PAGE_1 + orderIndex + "&pageSize=" + pageSize + "&level=" + level + (roomStatus != 0 ? "&roomstatus=" + roomStatus : "") + (showEPG != 0 ? "&showEPG=" + showEPG : "") + (autoPlayNextVideo != 0 ? "&speech=" + autoPlayNextVideo : "");
        obtainNavNews(context, str, navId, orderIndex, 0, listener, otherListener);
    }

    // Same URL as the previous builder, but contentConnection goes to the parser instead of 0.
    public void obtainNavNews(final Context context, String navId, long orderIndex, int pageSize, int level, int roomStatus, int showEPG, int autoPlayNextVideo, final int contentConnection, final OnHttpRequestListener<NavChildBean> listener, final OnHttpRequestListener otherListener) {
        String str = Urls.NAV_NEWS + "/" + navId + Urls.PAGE_1 + orderIndex + "&pageSize=" + pageSize + "&level=" + level + (roomStatus != 0 ? "&roomstatus=" + roomStatus : "") + (showEPG != 0 ? "&showEPG=" + showEPG : "") + (autoPlayNextVideo != 0 ? "&speech=" + autoPlayNextVideo : "");
        obtainNavNews(context, str, navId, orderIndex, contentConnection, listener, otherListener);

    }

    public void obtainSectionlistNews(final Context context, String navId, long orderIndex, int pageSize, String sectionName, final OnHttpRequestListener<NavChildBean> listener, final OnHttpRequestListener otherListener) {
        // Section lists always ask for the total count and send ispreview 1 or 0 from
        // Configs.PREVIEW_MODE_OPEN. showEPG=1 is added only when sectionName equals the literal
        // section name.
        String url = Urls.NAV_NEWS + "/" + navId + Urls.PAGE_1 + orderIndex + "&pageSize=" + pageSize + "&showtotalcount=1&ispreview=" + ((Configs.PREVIEW_MODE_OPEN) ? 1 : 0) + ("看江苏".equals(sectionName) ? ("&showEPG=1") : "");
        obtainNavNews(context, url, navId, orderIndex, 0, listener, otherListener);
    }

    public void obtainSectionShowEpglistNews(final Context context, String navId, long orderIndex, int pageSize, final OnHttpRequestListener<NavChildBean> listener, final OnHttpRequestListener otherListener) {
        // Like the section builder, but always adds showEPG=1.
        String url = Urls.NAV_NEWS + "/" + navId + Urls.PAGE_1 + orderIndex + "&pageSize=" + pageSize + "&showtotalcount=1&ispreview=" + ((Configs.PREVIEW_MODE_OPEN) ? 1 : 0) + ("&showEPG=1");
        obtainNavNews(context, url, navId, orderIndex, 0, listener, otherListener);

    }

    // Shared parser for the nav-news URL builders above. After a successful parse, the first page
    // (orderIndex 0) is cached raw under newslist_origin plus id. A first-page parse failure from
    // the network becomes -777, which replays the cached text through onSuccess with code 777. If
    // the cached text also fails, code 777 maps the error to -1, so the replay happens at most
    // once. Only errorCode -777 reaches the cache; without a cached copy the listener gets -1.
    public void obtainNavNews(final Context context, String url, final String id, final long orderIndex, final int contentConnection, final OnHttpRequestListener<NavChildBean> listener, final OnHttpRequestListener otherListener) {
        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                // -777: fall back to the cached first page
                if (errorCode == -777) {
                    Object obj = CacheUtils.getInstance().readObjectFromFile(context, "newslist_origin " + id);
                    if (obj != null) {
                        // The cached text goes through the same parser, and a successful replay
                        // rewrites the cache with the same text.
                        onSuccess(777, obj.toString());
                        return;
                    }
                }
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    // getJSONObject throws when data is missing, which takes the -777 path for a
                    // first page from the network.
                    JSONObject jsonObject = response.getJSONObject("data");

                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    NavChildBean navChildBean = new NavChildBean();


                    // menuInfo is parsed only when present, so the field stays null otherwise.
                    // menuList is parsed either way.
                    String menuInfo = JsonUtils.validStringIsNull(jsonObject, "menuInfo");
                    if (!TextUtils.isEmpty(menuInfo)) {
                        navChildBean.menuInfo = gson.fromJson(menuInfo, NavInfoBean.class);
                    }
                    navChildBean.menuList = getNews(JsonUtils.validStringIsNull(jsonObject, "menuList"), false);

                    // square, nodeButton, daySelected and calendarData are optional sections, and
                    // each field stays null when its object is missing.
                    JSONObject squarejson = jsonObject.optJSONObject("square");
                    if (squarejson != null) {
                        SquareBean squareBean = new SquareBean();
                        // squareStyle may be absent; only nodePic is copied from it.
                        JSONObject squareStylejson = squarejson.optJSONObject("squareStyle");
                        SquareStyleBean squareStyle = new SquareStyleBean();
                        squareStyle.nodePic = JsonUtils.validStringIsNull(squareStylejson, "nodePic");
                        squareBean.squareStyle = squareStyle;
                        squareBean.squareLines = getNews(JsonUtils.validStringIsNull(squarejson, "squareLines"), false);
                        navChildBean.square = squareBean;
                    }

                    JSONObject nodeButtonjson = jsonObject.optJSONObject("nodeButton");
                    if (nodeButtonjson != null) {

                        JSONObject navInfoBeanjson = nodeButtonjson.optJSONObject("navInfo");
                        NodeButtonBean nodebuttonBean = new NodeButtonBean();
                        NodeButtonNavInfoBean nodeButtonNavInfoBean = new NodeButtonNavInfoBean();
                        nodebuttonBean.navInfoBean = nodeButtonNavInfoBean;
                        // nodeButtonType is read from nodeButton.navInfo, not from nodeButton
                        // itself.
                        nodeButtonNavInfoBean.nodeButtonType = JsonUtils.validIntIsNull(navInfoBeanjson, "nodeButtonType");
                        nodebuttonBean.nodeButtonList = getNews(JsonUtils.validStringIsNull(nodeButtonjson, "nodeButtonList"), false);
                        navChildBean.nodeButtonBean = nodebuttonBean;
                    }

                    JSONObject everyDayjson = jsonObject.optJSONObject("daySelected");
                    if (everyDayjson != null) {
                        DailySelectionBean dailySelectionBean = new DailySelectionBean();
                        // Here the section's navInfo is parsed as SquareStyleBean and its list
                        // through getNews, while obtainDailySelection parses the whole section
                        // with Gson.
                        dailySelectionBean.navInfo = gson.fromJson(JsonUtils.validStringIsNull(everyDayjson, "navInfo"), SquareStyleBean.class);
                        dailySelectionBean.daySelectedList = getNews(JsonUtils.validStringIsNull(everyDayjson, "daySelectedList"), false);
                        navChildBean.davSelected = dailySelectionBean;
                    }

                    JSONObject calendarDatajson = jsonObject.optJSONObject("calendarData");
                    if (calendarDatajson != null) {
                        navChildBean.calendarData = gson.fromJson(calendarDatajson.toString(), CalendarData.class);
                    }


                    // Banner settings sit beside the banner list, so they are copied onto each
                    // banner bean after parsing.
                    JSONObject banner = jsonObject.optJSONObject("topBanner");
                    double ratio = JsonUtils.validDoubleIsNull(banner, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(banner, "bannerStyle");
                    int bannerAutoPlay = JsonUtils.validIntIsNull(banner, "bannerAutoPlay");
                    int bannerTitlePosition = JsonUtils.validIntIsNull(banner, "bannerTitlePosition");//position of title
                    ArrayList<NewsListBean> topbanners = getNews(JsonUtils.validStringIsNull(banner, "topBanners"), false);
                    navChildBean.topBanners = topbanners;

                    String turnPiecejson = JsonUtils.validStringIsNull(jsonObject, "turnPiece");
                    if (!TextUtils.isEmpty(turnPiecejson)) {
                        JSONObject turnPieceobj = new JSONObject(turnPiecejson);
                        // turnPiece arrives as a string holding an object whose turnPieceList is
                        // the item array.
                        navChildBean.turnPieceList = getNews(JsonUtils.validStringIsNull(turnPieceobj, "turnPieceList"), false);
                    }
                    // childList and topList both notify otherListener for each module with a
                    // setting; nested subLists do not.
                    navChildBean.childList = getChildListNews(JsonUtils.validStringIsNull(jsonObject, "childList"), otherListener);
                    navChildBean.topList = getChildListNews(JsonUtils.validStringIsNull(jsonObject, "topList"), otherListener);
                    if (navChildBean.topBanners != null && navChildBean.topBanners.size() != 0) {
                        for (NewsListBean newsListBean : navChildBean.topBanners) {
                            newsListBean.bannerRatio = ratio;
                            newsListBean.bannerStyle = bannerStyle;
                            newsListBean.bannerAutoPlay = bannerAutoPlay;
                            newsListBean.bannerTitlePosition = bannerTitlePosition;
                        }
                    }
                    // Only the top-level articles get this contentConnection; child-module
                    // articles get their own navInfo value.
                    navChildBean.articles = getContentConnectionNews(JsonUtils.validStringIsNull(jsonObject, "articles"), false, contentConnection);
                    if (listener != null) {
                        listener.onResult(code, message, navChildBean);
                    }
                    // Only the first page is cached, and only after the listener has been called.
                    if (0 == orderIndex) {
                        CacheUtils.getInstance().writeObjectToFile(context, "newslist_origin " + id, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // responseCode 777 marks a cache replay, and orderIndex above 0 means a later
                    // page, which is never cached; both go straight to -1.
                    onFailure((responseCode != 777 && orderIndex <= 0) ? -777 : -1, null);
                }
            }
        });

    }

    // Submits the real name and id number, and reports the server's code and message with an empty
    // string as data.
    public void submitIdentity(Context context, String realName, String idNumber, final OnHttpRequestListener<String> listener) {
        JSONObject object = new JSONObject();
        try {

            object.put("realName", realName);
            object.put("idNumber", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.SUBMITIDENTITY, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    if (listener != null) {
                        listener.onResult(code, message, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    // Reads the stored identity and passes on the server's code, with name and number copied from
    // data.
    public void getIdentityInfo(final Context context, final OnHttpRequestListener<IdentityInfoBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.GETIDENTITYINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONObject object = response.optJSONObject("data");
                    IdentityInfoBean identityInfoBean = new IdentityInfoBean();
                    identityInfoBean.realName = JsonUtils.validStringIsNull(object, "realName");
                    identityInfoBean.idNumber = JsonUtils.validStringIsNull(object, "idNumber");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    if (listener != null) {
                        listener.onResult(code, message, identityInfoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });
    }

    // Parses child modules without a secondary listener.
    public ArrayList<ChildListBean> getChildListNews(String childList) {
        return getChildListNews(childList, null);
    }

    // Parses an array of child modules recursively. Each gets totalCount, navInfo, its articles
    // stamped with navInfo.contentConnection and ratio, and a parsed subList. otherListener is
    // told about each module whose navInfo has a non-empty setting. Any exception throws away
    // everything and returns null, as does an empty input. Nested subLists go through the public
    // overload, so otherListener is called only for the top level.
    private ArrayList<ChildListBean> getChildListNews(String childList, OnHttpRequestListener otherListener) {
        if (JsonUtils.checkStringIsNull(childList)) {
            ArrayList<ChildListBean> childListBeans = new ArrayList<>();
            try {
                Log.d("====***====", childList);
                JSONArray childListjson = new JSONArray(childList);
                int length = childListjson.length();
                for (int j = 0; j < length; j++) {
                    JSONObject childListBeanjson = childListjson.optJSONObject(j);
                    ChildListBean childListBean = new ChildListBean();
                    childListBean.totalCount = JsonUtils.validIntIsNull(childListBeanjson, "totalCount");//totalCount 总数
                    childListBean.navInfo = gson.fromJson(JsonUtils.validStringIsNull(childListBeanjson, "navInfo"), NavInfoBean.class);
                    // A module without navInfo uses contentConnection 0.
                    childListBean.articles = getContentConnectionNews(JsonUtils.validStringIsNull(childListBeanjson, "articles"), false, childListBean.navInfo != null ? childListBean.navInfo.contentConnection : 0);
                    childListBean.subList = getChildListNews(JsonUtils.validStringIsNull(childListBeanjson, "subList"));
                    // A module without navInfo throws here when a listener is present, which ends
                    // the whole parse with null.
                    if (otherListener != null && !TextUtils.isEmpty(childListBean.navInfo.setting)) {
                        otherListener.onResult(0, null, childListBean);
                    }

                    // A ratio of 0 means none and leaves each article's own ratio.
                    if (childListBean.navInfo != null && childListBean.navInfo.ratio != 0 && childListBean.articles != null && childListBean.articles.size() != 0) {
                        for (int i = 0; i < childListBean.articles.size(); i++) {
                            ((NewsListBean) childListBean.articles.get(i)).ratio = childListBean.navInfo.ratio;
                        }

                    }

                    childListBeans.add(childListBean);
                    // A module with sub-modules, other than the two multi-tab node types, is
                    // followed by a synthetic module with node type -100 and the parent's id. It
                    // holds the same article beans as the first sub-module. Example: A with
                    // subList [S1 of 3 articles, S2] gives [A, synthetic with S1's 3 articles].
                    if (childListBean.subList != null && childListBean.subList.size() > 0 && childListBean.navInfo.nodeType != NodeTypeConst.JSBCNodeTypeMultiTab && childListBean.navInfo.nodeType != NodeTypeConst.JSBCNodeTypeEnglishMultiTab) {
                        ChildListBean childListBeanssss = new ChildListBean();//添加一个中间子模块
                        childListBeanssss.navInfo = new NavInfoBean();
                        childListBeanssss.navInfo.id = childListBean.navInfo.id;
                        childListBeanssss.navInfo.nodeType = -100;
                        childListBeanssss.articles = new ArrayList<>();
                        if (childListBean.subList.get(0).articles != null) {
                            childListBeanssss.articles.addAll(childListBean.subList.get(0).articles);
                        }
                        childListBeans.add(childListBeanssss);
                    }
                }
                return childListBeans;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Loads a public-service page: the menu list, the banners with their shared settings, and
    // service groups from childrenNav. Status and message are taken from the reply.
    public void obtainPublicServiceNews(final Context context, String id, final OnHttpRequestListener<NavChildBean> listener) {
        String url = Urls.PUBLIC_SERVICE + id;
        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONObject jsonObject = response.getJSONObject("data");

                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    NavChildBean navChildBean = new NavChildBean();
                    navChildBean.menuList = getNews(JsonUtils.validStringIsNull(jsonObject, "menuList"), false);
                    JSONObject banner = jsonObject.optJSONObject("topBanner");
                    double ratio = JsonUtils.validDoubleIsNull(banner, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(banner, "bannerStyle");
                    int bannerAutoPlay = JsonUtils.validIntIsNull(banner, "bannerAutoPlay");
                    int bannerTitlePosition = JsonUtils.validIntIsNull(banner, "bannerTitlePosition");//position of title
                    ArrayList<NewsListBean> topbanners = getNews(JsonUtils.validStringIsNull(banner, "topBanners"), false);
                    navChildBean.topBanners = topbanners;
                    if (navChildBean.topBanners != null && navChildBean.topBanners.size() != 0) {
                        for (NewsListBean newsListBean : navChildBean.topBanners) {
                            newsListBean.bannerRatio = ratio;
                            newsListBean.bannerStyle = bannerStyle;
                            newsListBean.bannerAutoPlay = bannerAutoPlay;
                            newsListBean.bannerTitlePosition = bannerTitlePosition;
                        }
                    }
                    navChildBean.childrenNav = getPublicServiceData(JsonUtils.validStringIsNull(jsonObject, "childrenNav"));

                    if (listener != null) {
                        listener.onResult(code, message, navChildBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }

        });

    }

    // Turns each non-empty childrenNav entry into a NewsListBean with serviceType 91. Articles
    // come from navArticles, name and picture from navInfo, and navInfo.showCount is stored in
    // likeCount. Both nested objects arrive as strings and are required: new JSONObject throws on
    // a missing one, which fails the whole page. Empty input returns null.
    private ArrayList<NewsListBean> getPublicServiceData(String childList) throws Exception {
        if (JsonUtils.checkStringIsNull(childList)) {
            JSONArray childListjson = new JSONArray(childList);
            int length = childListjson.length();
            ArrayList<NewsListBean> navInfos = new ArrayList<>();
            for (int j = 0; j < length; j++) {
                if (JsonUtils.checkStringIsNull(childListjson.getString(j))) {
                    JSONObject zhineng = childListjson.optJSONObject(j);
                    JSONObject zzzzzzzzjson = new JSONObject(JsonUtils.validStringIsNull(zhineng, "navArticles"));
                    JSONObject aaa = new JSONObject(JsonUtils.validStringIsNull(zhineng, "navInfo"));

                    NewsListBean news = new NewsListBean();//子模块json
                    news.childList = getNews(JsonUtils.validStringIsNull(zzzzzzzzjson, "articles"), false);
                    news.nodeName = JsonUtils.validStringIsNull(aaa, "nodeName");
                    news.nodePic = JsonUtils.validStringIsNull(aaa, "nodePic");
                    news.likeCount = JsonUtils.validIntIsNull(aaa, "showCount");
                    news.serviceType = 91;
                    navInfos.add(news);
                }
            }
            return navInfos;
        }
        return null;
    }

    // Builds MenuModel items field by field from a menu array, skipping empty entries; empty input
    // returns null.
    private ArrayList<MenuModel> getMenu(String menuList) throws JSONException {
        if (JsonUtils.checkStringIsNull(menuList)) {
            JSONArray array = new JSONArray(menuList);
            int length = array.length();
            ArrayList<MenuModel> menuModels = new ArrayList<>();
            for (int j = 0; j < length; j++) {
                if (JsonUtils.checkStringIsNull(array.getString(j))) {
                    JSONObject model = array.getJSONObject(j);
                    MenuModel menuModel = new MenuModel();
                    menuModel.articleId = JsonUtils.validLongIsNull(model, "articleId");
                    menuModel.articleType = JsonUtils.validIntIsNull(model, "articleType");
                    menuModel.describe = JsonUtils.validStringIsNull(model, "describe");
                    menuModel.id = JsonUtils.validLongIsNull(model, "id");
                    menuModel.nodeName = JsonUtils.validStringIsNull(model, "nodeName");
                    menuModel.nodePic = JsonUtils.validStringIsNull(model, "nodePic");
                    menuModel.nodeType = JsonUtils.validIntIsNull(model, "nodeType");
                    menuModel.orderNumber = JsonUtils.validLongIsNull(model, "orderNumber");
                    menuModel.ratio = JsonUtils.validDoubleIsNull(model, "ratio");
                    menuModels.add(menuModel);
                }
            }
            return menuModels;
        }
        return null;
    }

    // Plain list parse: index 0, no source and no content connection.
    public ArrayList<NewsListBean> getNews(String topBanners, boolean isTopic) throws Exception {
        return getNews(topBanners, 0, isTopic, 0, 0);
    }

    // List parse that stamps contentConnection on every bean.
    public ArrayList<NewsListBean> getContentConnectionNews(String topBanners, boolean isTopic, int contentConnection) throws Exception {
        return getNews(topBanners, 0, isTopic, 0, contentConnection);
    }

    // List parse that stamps indexInTopic on every bean.
    public ArrayList<NewsListBean> getNews(String topBanners, int indexInTopic, boolean isTopic) throws Exception {
        return getNews(topBanners, indexInTopic, isTopic, 0, 0);
    }

    // List parse that also sets pageSource.
    public ArrayList<NewsListBean> getNews(String topBanners, int indexInTopic, boolean isTopic, int source) throws Exception {
        return getNews(topBanners, indexInTopic, isTopic, source, 0);
    }

    // Main article-list parser. Each non-empty element whose articleType is enabled in
    // ModuleConfig is parsed with the adapter for that type's bean class, gets the three stamped
    // values and has <br> removed from its title. It then picks up extraJson, publisher and
    // adParams. Disabled types and empty elements are dropped. With isTopic and more than five
    // elements, only five are parsed and a marker with showType 90001 is added, so 7 elements give
    // 5 beans plus the marker. Empty input returns null.
    public ArrayList<NewsListBean> getNews(String topBanners, int indexInTopic, boolean isTopic, int source, int contentConnection) throws Exception {
        if (JsonUtils.checkStringIsNull(topBanners)) {
            JSONArray array = new JSONArray(topBanners);
            int length = array.length();
            boolean hasMore = false;
            if (isTopic && length > 5) {
                hasMore = true;
            }
            if (hasMore) {
                length = 5;
            }
            ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
            for (int j = 0; j < length; j++) {
                if (JsonUtils.checkStringIsNull(array.getString(j))) {
                    JSONObject object = array.getJSONObject(j);
                    int articleType = JsonUtils.validIntIsNull(object, "articleType");
                    if (ModuleConfig.checkHasModule(articleType)) {
                        // TypeUtils.getBean maps articleType to a bean class. The adapter for that
                        // class comes from the shared Gson, so the subclass fields are filled.
                        NewsListBean newsListBean = (NewsListBean) gson.getAdapter(TypeUtils.getBean(articleType)).fromJson(object.toString());
                        newsListBean.indexInTopic = indexInTopic;
                        newsListBean.pageSource = source;
                        newsListBean.contentConnection = contentConnection;
                        if (!TextUtils.isEmpty(newsListBean.title)) {
                            newsListBean.title = newsListBean.title.replace("<br>", "");
                        }
                        // Errors in the extra sections are logged, and the bean is still added
                        // with whatever was set before the error.
                        try {
                            String extra = JsonUtils.validStringIsNull(object, "extraJson");
                            if (JsonUtils.checkStringIsNull(extra)) {
                                JSONObject jsonObject = new JSONObject(extra);
                                newsListBean.extraJsonBean = gson.fromJson(extra, ExtraJsonBean.class);
                                newsListBean.extraJsonBean.getResolution();
                                // The nested list from Gson is replaced. Each item is parsed again
                                // with its own articleType's bean class, items of disabled types
                                // are left out, and each item gets its own extraJson.
                                if (newsListBean.extraJsonBean.list != null && newsListBean.extraJsonBean.list.size() > 0) {
                                    newsListBean.extraJsonBean.list.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int h = 0; h < jsonArray.length(); h++) {
                                            String extraJson = JsonUtils.validStringIsNull(jsonArray.getJSONObject(h), "extraJson");
                                            int extraType = JsonUtils.validIntIsNull(jsonArray.getJSONObject(h), "articleType");
                                            if (ModuleConfig.checkHasModule(extraType)) {
                                                NewsListBean bean = (NewsListBean) gson.getAdapter(TypeUtils.getBean(extraType)).fromJson(jsonArray.getJSONObject(h).toString());
                                                if (bean != null && JsonUtils.checkStringIsNull(extra)) {
                                                    bean.extraJsonBean = gson.fromJson(extraJson, ExtraJsonBean.class);
                                                }
                                                newsListBean.extraJsonBean.list.add(bean);
                                            }
                                        }
                                    }
                                }
                                if (newsListBean.extraJsonBean != null && newsListBean.extraJsonBean.liveShowType == 2) {
                                    newsListBean.extraJsonBean.roomStatus = 2;
                                }
                                // opts keeps the raw options string from inside extraJson.
                                newsListBean.extraJsonBean.opts = JsonUtils.validStringIsNull(jsonObject, "options");
                            }

                            String publisher = JsonUtils.validStringIsNull(object, "publisher");
                            if (JsonUtils.checkStringIsNull(publisher)) {
                                newsListBean.publisher = gson.fromJson(publisher, PubLishBean.class);
                            }

                            String adParams = JsonUtils.validStringIsNull(object, "adParams");
                            if (JsonUtils.checkStringIsNull(adParams)) {
                                newsListBean.adBean = gson.fromJson(adParams, AdBean.class);
                            }
                        } catch (Exception e) {
                            Log.d("error", "extraJson 解析错误");
                        }

                        // Runs last, so the layout reflects the thumbnails Gson set.
                        getInstance().changeShowType(newsListBean);
                        newsListBeans.add(newsListBean);
                    }
                }
            }
            if (isTopic && hasMore) {
                newsListBeans.add(new NewsListBean(90001));//更多主题
            }
            return newsListBeans;
        }
        return null;
    }

    // Lighter list parser with a caller-chosen limit. It sets no index, source or connection,
    // parses extraJson without rebuilding its nested list, and ignores publisher and adParams. A
    // limit of 0 with any element yields only the more marker. Unlike the main parser, extraJson
    // errors reach the caller.
    public ArrayList<NewsListBean> getNews(String newData, boolean isTopic, int limit) throws Exception {
        if (JsonUtils.checkStringIsNull(newData)) {
            JSONArray array = new JSONArray(newData);
            int length = array.length();
            boolean hasMore = false;
            if (isTopic && length > limit) {
                hasMore = true;
            }
            if (hasMore) {
                length = limit;
            }
            ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
            for (int j = 0; j < length; j++) {
                if (JsonUtils.checkStringIsNull(array.getString(j))) {
                    JSONObject object = array.getJSONObject(j);
                    int articleType = JsonUtils.validIntIsNull(object, "articleType");
                    if (ModuleConfig.checkHasModule(articleType)) {
                        NewsListBean newsListBean = (NewsListBean) gson.getAdapter(TypeUtils.getBean(articleType)).fromJson(object.toString());
                        if (!TextUtils.isEmpty(newsListBean.title)) {
                            newsListBean.title = newsListBean.title.replace("<br>", "");
                        }
                        String extra = JsonUtils.validStringIsNull(object, "extraJson");
                        if (JsonUtils.checkStringIsNull(extra)) {
                            newsListBean.extraJsonBean = gson.fromJson(extra, ExtraJsonBean.class);
                        }
                        changeShowType(newsListBean);
                        newsListBeans.add(newsListBean);
                    }
                }
            }
            if (isTopic && hasMore) {
                newsListBeans.add(new NewsListBean(90001));//更多主题
            }
            return newsListBeans;
        }
        return null;
    }

    // Searches by keyword, thirty results per page from orderIndex, with type 0. Results are
    // marked with SEARCH_SOURCE as pageSource, and the server's code is passed through.
    public void search(Context context, final String key, long orderIndex, final OnHttpRequestListListener<NewsListBean> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("keyword", key);
            object.put("orderIndex", orderIndex);
            object.put("pageSize", 30);
            object.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.SEARCH, object, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    int totalCount = JsonUtils.validIntIsNull(response, "totalCount");
                    ArrayList<NewsListBean> newsListBeans = getNews(JsonUtils.validStringIsNull(response, "data"), 0, false, SEARCH_SOURCE);
                    if (listener != null) {
                        listener.onResult(code, message, newsListBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });

    }

    // Posts a caller-built request and parses full article details. Each article is also stored in
    // Urls.articleCacheMap under its globalId, but only when absent, so this method never replaces
    // an entry already cached. A reply without data throws and reports -1.
    public void getCacheArticleList(final Context context, JSONObject object, final OnHttpRequestListListener<ArticleDetailsBean> listener) {
        ApiRequest.getInstace().postJsonCall(context, Urls.ArticleList, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject dataJSON = new JSONObject(json);
                    String message = JsonUtils.validStringIsNull(dataJSON, "message");
                    int code = JsonUtils.validIntIsNull(dataJSON, "code");
                    JSONArray array = dataJSON.optJSONArray("data");
                    ArrayList<ArticleDetailsBean> articleDetailsBeens = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ArticleDetailsBean bean = new ArticleDetailsBean();
                        JSONObject item = array.optJSONObject(i);
                        bean.htmlContent = JsonUtils.validStringIsNullNoDecode(item, "htmlContent");
                        bean.globalId = JsonUtils.validStringIsNull(item, "globalId");
                        bean.isOriginal = JsonUtils.validIntIsNull(item, "isOriginal");
                        bean.title = JsonUtils.validStringIsNullNoDecode(item, "title");
                        bean.articleFrom = JsonUtils.validStringIsNullNoDecode(item, "articleFrom");
                        bean.summary = JsonUtils.validStringIsNullNoDecode(item, "summary");
                        bean.href = JsonUtils.validStringIsNullNoDecode(item, "href");
                        bean.shareThumbnail = JsonUtils.validStringIsNullNoDecode(item, "shareThumbnail");
                        bean.publishTime = JsonUtils.validLongIsNull(item, "publishTime");
                        bean.articleType = JsonUtils.validIntIsNull(item, "articleType");
                        bean.allowLike = JsonUtils.validIntIsNull(item, "allowLike");
                        bean.allowComment = JsonUtils.validIntIsNull(item, "allowComment");
                        bean.viewCount = JsonUtils.validIntIsNull(item, "viewCount");
                        bean.commentCount = JsonUtils.validIntIsNull(item, "commentCount");
                        bean.isLiked = JsonUtils.validIntIsNull(item, "isLiked");
                        bean.isFavourite = JsonUtils.validIntIsNull(item, "isFavourite");
                        bean.likeCount = JsonUtils.validIntIsNull(item, "likeCount");
                        bean.articleCover = JsonUtils.validStringIsNull(item, "articleCover");
                        JSONObject pjson = item.optJSONObject("publisher");
                        if (pjson != null) {
                            bean.publisher = gson.fromJson(pjson.toString(), PubLishBean.class);
                        }
                        articleDetailsBeens.add(bean);
                        if (!Urls.articleCacheMap.containsKey(bean.globalId))
                            Urls.articleCacheMap.put(bean.globalId, bean);
                    }
                    if (listener != null) {
                        listener.onResult(code, message, articleDetailsBeens);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });
    }

    // More articles of a topic channel, with indexInTopic 0.
    public void obtainTopicMoreNews(Context context, String id, String channelId, String globalId, OnHttpRequestListListener<NewsListBean> listener) {
        obtainTopicMoreNews(context, id, channelId, globalId, 0, listener);
    }

    // TOPIC_DETAIL_MORE takes id, channelId and globalId in that order, and every bean is stamped
    // with indexInTopic.
    public void obtainTopicMoreNews(Context context, String id, String channelId, String globalId, final int indexInTopic, final OnHttpRequestListListener<NewsListBean> listener) {
        String url = String.format(Urls.TOPIC_DETAIL_MORE, id, channelId, globalId);

        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    ArrayList<NewsListBean> newsListBeans = getNews(JsonUtils.validStringIsNull(jsonObject, "data"), indexInTopic, false);
                    if (listener != null) {
                        listener.onResult(0, null, newsListBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    // key 1 lists all questions; any other value lists the user's own. orderIndex 0 leaves the
    // index out of the query for the first page. Success reports status 0 whatever the reply's
    // code.
    public void allPoliticsQuestion(Context context, int key, long orderIndex, int pageSize, final OnHttpRequestListener<List<NewsListBean>> listener) {
        String url = "";
        if (key == 1) {
            url = orderIndex == 0 ? Urls.POLITICS_ALL + "?pageSize=" + pageSize : Urls.POLITICS_ALL + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize;
        } else {
            url = orderIndex == 0 ? Urls.POLITICS_MY + "?pageSize=" + pageSize : Urls.POLITICS_MY + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize;
        }
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }

            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    List<NewsListBean> listBeans = new ArrayList<>();
                    ArrayList<NewsListBean> newsListBeans = getNews(JsonUtils.validStringIsNull(jsonObject, "data"), false);
                    listener.onResult(0, message, newsListBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }

        });
    }

    // Department detail: four counters plus the question list, with the server's code and message.
    public void getDepartmentDetail(Context context, String id, long orderIndex, int pageSize, final OnHttpRequestListener<DepartmentDetailBean> listener) {
        String url = Urls.POLITICS_DEPARTMENT_DETAIL + "?id=" + id + "&orderIndex=" + orderIndex + "&pageSize=" + pageSize;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }

            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject object = jsonObject.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    DepartmentDetailBean departmentDetailBean = new DepartmentDetailBean();
                    departmentDetailBean.score = JsonUtils.validIntIsNull(object, "score");
                    departmentDetailBean.received = JsonUtils.validIntIsNull(object, "received");
                    departmentDetailBean.handling = JsonUtils.validIntIsNull(object, "handling");
                    departmentDetailBean.handled = JsonUtils.validIntIsNull(object, "handled");

                    ArrayList<NewsListBean> newsListBeans = getNews(JsonUtils.validStringIsNull(object, "questionList"), false);
                    departmentDetailBean.questionList = newsListBeans;

                    if (listener != null) {
                        listener.onResult(code, message, departmentDetailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }

        });
    }

    // Question list filtered by category (department) and type (status). As in
    // allPoliticsQuestion, orderIndex 0 leaves out the index.
    public void QuestionDetailType(Context context, long orderIndex, int pageSize, int department, int status, final OnHttpRequestListener<List<NewsListBean>> listener) {
        String url = "";
        url = orderIndex == 0 ? Urls.POLITICS_ALL + "?pageSize=" + pageSize + "&category=" + department + "&type=" + status : Urls.POLITICS_ALL + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize + "&category=" + department + "&type=" + status;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }

            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    List<NewsListBean> listBeans = new ArrayList<>();
                    ArrayList<NewsListBean> newsListBeans = getNews(JsonUtils.validStringIsNull(jsonObject, "data"), false);
                    listener.onResult(code, message, newsListBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });
    }
    //Apps上传图片

    public void upLoadImage(Context context, File file, final OnHttpRequestListener<String> listener) {

        // Uploads a file to UPlOAD_IMAGE and hands back the reply's data as a string with the
        // server's code. Unlike the other calls, no Context is passed to ApiRequest.
        ApiRequest.getInstace().upload(Urls.UPlOAD_IMAGE, file, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //提交问题
    public void submitQuestion(Context context, String title, String content, ArrayList<String> images, String name, String phone, int isShow, final OnHttpRequestListener<BaseBean> listener) {
        // The photos array is always sent, empty when no images are given.
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("content", content);
            JSONArray array = new JSONArray();
            if (images != null && !images.isEmpty()) {
                for (String s : images) {
                    array.put(s);
                }
            }
            object.put("photos", array);
            object.put("nickName", name);
            object.put("phone", phone);
            object.put("isShow", isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POLITICS_ASK, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //提交评分
    public void ratingScore(Context context, String id, int score, final OnHttpRequestListener<String> listener) {
        // Sends a score for a question and reports the code with an empty string.
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("score", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POLITICS_SCORE, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    if (listener != null) {
                        listener.onResult(status, message, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    // Returns the reply's integer data with a fixed status 200; the code field does not change the
    // status.
    public void getStatusChange(Context context, final OnHttpRequestListener<Integer> listener) {
        ApiRequest.getInstace().getCall(context, Urls.POLITICS_STATUS, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, Res.getString("no_net"), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    int data = JsonUtils.validIntIsNull(response, "data");
                    if (listener != null) {
                        listener.onResult(200, message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }

        });
    }

    /**
     * 收集用户行为
     */
    public static JSONObject getCollectUserBehaviourJson(String globalId, int articleType, long readDuration, String liveRoomId, int userBehavior, int articleLength, int readLength, int videoDuration) {
        // Builds the behaviour body shared by the overloads. A null liveRoomId or globalId is left
        // out, because org.json removes keys put with null.
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", globalId);
            object.put("articleType", articleType);
            object.put("readDuration", readDuration);
            object.put("liveRoomId", liveRoomId);
            object.put("userBehavior", userBehavior);
            object.put("articleLength", articleLength);
            object.put("readLength", readLength);
            object.put("videoDuration", videoDuration);//音视频长度
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
    //收集用户行为统一

    public void collectUserBehaviour(Context context, String globalId, int articleType, long readDuration, String liveRoomId, int userBehavior, int articleLength, int readLength, int videoDuration, final OnHttpRequestListener<String> listener) {
        // Builds a fresh body and posts it.
        JSONObject object = getCollectUserBehaviourJson(globalId, articleType, readDuration, liveRoomId, userBehavior, articleLength, readLength, videoDuration);
        collectUserBehaviour(context, object, listener);
    }
    //收集用户行为统一

    public void collectUserBehaviour(Context context, String globalId, int articleType, long readDuration, String liveRoomId, int userBehavior, int articleLength, int readLength, int videoDuration, JSONObject object, final OnHttpRequestListener<String> listener) {
        // Writes the same fields into the caller's object, replacing keys of the same names. A
        // JSONException skips the post entirely.
        object = object != null ? object : new JSONObject();
        try {
            object.put("globalId", globalId);
            object.put("articleType", articleType);
            object.put("readDuration", readDuration);
            object.put("liveRoomId", liveRoomId);
            object.put("userBehavior", userBehavior);
            object.put("articleLength", articleLength);
            object.put("readLength", readLength);
            object.put("videoDuration", videoDuration);
            collectUserBehaviour(context, object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //收集用户行为统一
    public void collectUserBehaviour(Context context, JSONObject object, final OnHttpRequestListener<String> listener) {
        // Posts any prepared behaviour body to USER_BEHAVIOUR and reports the code with an empty
        // string.
        ApiRequest.getInstace().postJsonCall(context, Urls.USER_BEHAVIOUR, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, Res.getString("no_net"), null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    int status = JsonUtils.validIntIsNull(response, "code");
                    String message = JsonUtils.validStringIsNull(response, "message");
                    if (listener != null) {
                        listener.onResult(status, message, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }

        });
    }

    /*
    获取发布者列表----推荐
     */
    public void obtainPublishList(Context context, final OnHttpRequestListListener<PubLishBean> listener) {
        // Recommended publishers, copied field by field. A missing data array gives an empty list
        // with status 0.
        String url = Urls.RECOMMENDPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }

            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.optJSONArray("data");
                    ArrayList<PubLishBean> pubLishBeen = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            PubLishBean bean1 = new PubLishBean();
                            JSONObject ob = array.optJSONObject(i);
                            bean1.publisherId = JsonUtils.validStringIsNull(ob, "publisherId");
                            bean1.title = JsonUtils.validStringIsNull(ob, "title");
                            bean1.photo = JsonUtils.validStringIsNull(ob, "photo");
                            bean1.categoryId = JsonUtils.validStringIsNull(ob, "categoryId");
                            bean1.summary = JsonUtils.validStringIsNull(ob, "summary");
                            bean1.isSubscribe = JsonUtils.validIntIsNull(ob, "isSubscribe");
                            pubLishBeen.add(bean1);
                        }
                    }

                    if (listener != null) {

                        listener.onResult(0, null, pubLishBeen);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });

    }

    public void obtainAttention(Context context, final OnHttpRequestListListener<PubLishBean> listener) {
        // Followed publishers, parsed the same way as the recommended list.
        String url = Urls.MYPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONArray array = response.optJSONArray("data");
                    ArrayList<PubLishBean> pubLishBeen = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ob = array.optJSONObject(i);
                            PubLishBean bean = new PubLishBean();
                            bean.publisherId = JsonUtils.validStringIsNull(ob, "publisherId");
                            bean.title = JsonUtils.validStringIsNull(ob, "title");
                            bean.photo = JsonUtils.validStringIsNull(ob, "photo");
                            bean.categoryId = JsonUtils.validStringIsNull(ob, "categoryId");
                            bean.summary = JsonUtils.validStringIsNull(ob, "summary");
                            bean.isSubscribe = JsonUtils.validIntIsNull(ob, "isSubscribe");
                            pubLishBeen.add(bean);
                        }
                    }

                    if (listener != null) {

                        listener.onResult(0, null, pubLishBeen);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });

    }

    public void obtainLocalMatrixNews(Context context, String channerId, long orderIndex, final OnHttpRequestListListener<NewsListBean> listener) {
        // Twenty publisher articles from orderIndex. Status 0 is reported whatever the reply's
        // code.
        String url = Urls.PUBLISHNAVNEWS + channerId + "?pageSize=20&orderIndex=" + orderIndex;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONObject jsonObject = response.getJSONObject("data");

                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    ArrayList<NewsListBean> newsList = new ArrayList<>();
                    ArrayList<NewsListBean> newsListBeans = getNews(JsonUtils.validStringIsNull(jsonObject, "articles"), false);
                    if (listener != null) {
                        listener.onResult(0, null, newsListBeans);
                    }
                } catch (Exception e) {
                    onFailure(0, null);
                    e.printStackTrace();
                }

            }
        });
    }

    // Parses a nav-news reply given as text, synchronously, into NavChildBean. square is required
    // here, and any error returns null. Banner title position, turnPiece and the optional sections
    // of obtainNavNews are not read.
    public NavChildBean initTestSceneData(String json) {
        try {
            JSONObject response = new JSONObject(json);
            JSONObject jsonObject = response.getJSONObject("data");

            String message = JsonUtils.validStringIsNull(response, "message");
            int code = JsonUtils.validIntIsNull(response, "code");
            NavChildBean navChildBean = new NavChildBean();
            navChildBean.menuList = getNews(JsonUtils.validStringIsNull(jsonObject, "menuList"), false);

            // optJSONObject returns null for a missing square, and the next call then throws, so
            // the method returns null.
            JSONObject squarejson = jsonObject.optJSONObject("square");
            SquareBean squareBean = new SquareBean();
            JSONObject squareStylejson = squarejson.optJSONObject("squareStyle");
            SquareStyleBean squareStyle = new SquareStyleBean();
            squareStyle.nodePic = JsonUtils.validStringIsNull(squareStylejson, "nodePic");
            squareBean.squareStyle = squareStyle;
            squareBean.squareLines = getNews(JsonUtils.validStringIsNull(squarejson, "squareLines"), false);
            navChildBean.square = squareBean;


            JSONObject banner = jsonObject.optJSONObject("topBanner");
            double ratio = JsonUtils.validDoubleIsNull(banner, "bannerRatio");
            int bannerStyle = JsonUtils.validIntIsNull(banner, "bannerStyle");
            int bannerAutoPlay = JsonUtils.validIntIsNull(banner, "bannerAutoPlay");
            ArrayList<NewsListBean> topbanners = getNews(JsonUtils.validStringIsNull(banner, "topBanners"), false);
            navChildBean.topBanners = topbanners;
            navChildBean.childList = getChildListNews(JsonUtils.validStringIsNull(jsonObject, "childList"));
            if (navChildBean.topBanners != null && navChildBean.topBanners.size() != 0) {
                for (NewsListBean newsListBean : navChildBean.topBanners) {
                    newsListBean.bannerRatio = ratio;
                    newsListBean.bannerStyle = bannerStyle;
                    newsListBean.bannerAutoPlay = bannerAutoPlay;
                }
            }
            navChildBean.articles = getNews(JsonUtils.validStringIsNull(jsonObject, "articles"), false);
            return navChildBean;
        } catch (Exception e) {
            return null;
        }
    }

    public void reporterCollection(Context context, String naviId, int articleType, final OnHttpRequestListener<BaseBean> listener) {
        // Does nothing unless Configs.isLogin returns true, and the listener is not called in that
        // case.
        if (!Configs.isLogin(context, 0x108)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("globalId", naviId);
            object.put("favouriteType", articleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // globalId and favouriteType are sent in both the query string and the body. A transport
        // failure shows a toast instead of calling the listener.
        ApiRequest.getInstace().postJsonCall(context, Urls.COLLECTION + "?globalId=" + naviId + "&favouriteType=" + articleType, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    public void reporterCancelCollection(Context context, String id, int extraType, final OnHttpRequestListener<BaseBean> listener) {
        // Same login gate. The id is sent as a one-element globalIds array, and a transport
        // failure shows a toast.
        if (!Configs.isLogin(context, 0x108)) {
            return;
        }
        JSONArray ids = new JSONArray();
        ids.put(id);
        JSONObject object = new JSONObject();
        try {
            object.put("globalIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.CANCALCOLLECTION, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    Log.d("=========", json);
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

        });

    }

    /**
     * 每日一读
     */
    public void obtainDailySelection(Context context, String navId, String date, long orderIndex, int pageSize, final OnHttpRequestListener<NavChildBean> listener) {
        // Loads one date's daily reading: the nav-news URL plus a date parameter. square is
        // required, so a reply without it reports -1. daySelected and calendarData are parsed
        // whole with Gson when present.
        String url = Urls.NAV_NEWS + "/" + navId + Urls.PAGE_1 + orderIndex + "&pageSize=" + pageSize + "&date=" + date;

        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    JSONObject jsonObject = response.getJSONObject("data");

                    String message = JsonUtils.validStringIsNull(response, "message");
                    int code = JsonUtils.validIntIsNull(response, "code");
                    NavChildBean navChildBean = new NavChildBean();
                    navChildBean.menuList = getNews(JsonUtils.validStringIsNull(jsonObject, "menuList"), false);

                    JSONObject squarejson = jsonObject.optJSONObject("square");
                    SquareBean squareBean = new SquareBean();
                    JSONObject squareStylejson = squarejson.optJSONObject("squareStyle");
                    SquareStyleBean squareStyle = new SquareStyleBean();
                    squareStyle.nodePic = JsonUtils.validStringIsNull(squareStylejson, "nodePic");
                    squareBean.squareStyle = squareStyle;
                    squareBean.squareLines = getNews(JsonUtils.validStringIsNull(squarejson, "squareLines"), false);
                    navChildBean.square = squareBean;


                    JSONObject banner = jsonObject.optJSONObject("topBanner");
                    double ratio = JsonUtils.validDoubleIsNull(banner, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(banner, "bannerStyle");
                    int bannerAutoPlay = JsonUtils.validIntIsNull(banner, "bannerAutoPlay");
                    int bannerTitlePosition = JsonUtils.validIntIsNull(banner, "bannerTitlePosition");//position of title
                    ArrayList<NewsListBean> topbanners = getNews(JsonUtils.validStringIsNull(banner, "topBanners"), false);
                    navChildBean.topBanners = topbanners;

                    String dayDS = JsonUtils.validStringIsNull(jsonObject, "daySelected");
                    if (!TextUtils.isEmpty(dayDS)) {
                        // A null Gson result leaves the field at its default.
                        DailySelectionBean dailySelectionBean = gson.fromJson(dayDS, DailySelectionBean.class);
                        if (dailySelectionBean != null)
                            navChildBean.davSelected = dailySelectionBean;
                    }

                    String calendarData = JsonUtils.validStringIsNull(jsonObject, "calendarData");
                    if (!TextUtils.isEmpty(calendarData)) {
                        navChildBean.calendarData = gson.fromJson(calendarData, CalendarData.class);
                    }

                    navChildBean.childList = getChildListNews(JsonUtils.validStringIsNull(jsonObject, "childList"));
                    if (navChildBean.topBanners != null && navChildBean.topBanners.size() != 0) {
                        for (NewsListBean newsListBean : navChildBean.topBanners) {
                            newsListBean.bannerRatio = ratio;
                            newsListBean.bannerStyle = bannerStyle;
                            newsListBean.bannerAutoPlay = bannerAutoPlay;
                            newsListBean.bannerTitlePosition = bannerTitlePosition;
                        }
                    }
                    navChildBean.articles = getNews(JsonUtils.validStringIsNull(jsonObject, "articles"), false);
                    if (listener != null) {
                        listener.onResult(code, message, navChildBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }
        });
    }

    // Holder whose static field is created when the class is first used, which is what makes
    // getInstance lazy.
    public static final class HomBizIntence {
        public static final HomBiz homBiz = new HomBiz();
    }

    // Navigation callback. Besides status, message and items, it passes the descriptor strings
    // built alongside the items, one per item in the same order.
    public interface OnNavsListener<T> {
        void onResult(int status, String message, ArrayList<T> channelItems, List<String> listnodename);
    }
}
