/*
 * Collects the calls behind the user's personal area into one shared instance: file and image
 * uploads, deleting favourites or history, loading the nested address tree, login, loading and
 * refreshing the user profile, and loading the profile option lists. Each method builds a request,
 * hands it to the shared ApiRequest and, in the callback, reads code, message and data from the
 * response before passing them to an optional listener. Transport errors and parse exceptions both
 * end in a failure result, usually -1 (sometimes 0) with a localized no-network text. Qiniu
 * uploads take two steps: a token is fetched from the server unless the caller already holds one,
 * then the file is put through the application's upload manager. Login stores tokens through
 * TokenUtils, then either submits push info or reloads the profile. getUserInfo publishes a loaded
 * profile to MyApplication.userInfoBean, EventBus and local broadcasts, and clears the login state
 * when the server answers with a code other than 200.
 */
package com.android.jsbcmasterapp.model.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.MessageEvent;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.model.AreaBean;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProfessionBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields, so one instance serves all callers; every result arrives later through a
 * listener callback, never as a return value.
 */
public class MeBiz {

    /**
     * Values for the uploadType argument; the short upLoadImageQiNiu overloads pass 3, the Qiniu
     * value.
     */
    public static final int UPLOADTYPE_SERVER_ALI = 1;
    public static final int UPLOADTYPE_SERVER_QINIU = 3;
    /**
     * File type codes; a fileType value is sent as the fileType query parameter of the token
     * request and is also used by NewsHolderUtil.getQiNiuKey to build the storage key.
     */
    public static final int UPLOAD_FILE_TYPE_AUDIO = 3;
    public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
    public static final int UPLOAD_FILE_TYPE_VIDEO = 2;

    /**
     * The holder class's static field is created when the holder is first used, so the instance is
     * built lazily and the JVM's class initialisation makes it thread-safe without locking.
     */
    public static MeBiz getInstance() {
        return MeBiz.MeBizInstance.meBiz;
    }

    public static final class MeBizInstance {
        public static final MeBiz meBiz = new MeBiz();
    }


    /**
     * 上传图片
     */
    public void upLoadImage(Context context, String path, OnHttpRequestListener<String> listener) {
        // The server's own code and message are passed through unchanged, so a rejection by the
        // server reaches the listener as a normal result with that code, not through onFailure.
        ApiRequest.getInstace().upload(Urls.UPlOAD_IMAGE, path, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    // Any transport failure reports -1 with the localized no-network text,
                    // discarding the code and msg given here.
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {

                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    int code1 = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(code1, message, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unreadable JSON is sent down the same failure path, so the listener still
                    // hears of it.
                    onFailure(0, null);
                }
            }
        });

    }


    /**
     * @param context
     * @param type     1收藏，2历史记录
     * @param ids      收藏或删除的id
     * @param listener
     */
    public void deleteRecord(Context context, int type, ArrayList<String> ids, OnHttpRequestListener<BaseBean> listener) {
        // -1 stands for no favourite type, which leaves the favouriteType key out of the request
        // body.
        deleteRecord(context, type, -1, ids, listener);
    }

    public void deleteRecord(Context context, int type, int favouriteType, ArrayList<String> ids, OnHttpRequestListener<BaseBean> listener) {
        String url;
        // Only type 2 deletes history; every other value, not just 1, cancels favourites.
        if (type == 2) {
            url = Urls.DELETE_HISTORY;
        } else {
            url = Urls.CANCALCOLLECTION;
        }
        JSONArray globalIds = new JSONArray();
        // A null or empty ids list still sends a request, with an empty globalIds array.
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                globalIds.put(ids.get(i));
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("globalIds", globalIds);
            // Example: ids ["a","b"] with favouriteType 2 gives
            // {"globalIds":["a","b"],"favouriteType":2}; with -1 the body is only
            // {"globalIds":["a","b"]}.
            if (-1 != favouriteType) {
                jsonObject.put("favouriteType", favouriteType);
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the request below is still sent with whatever was
            // added.
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int code1 = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        // Deletion returns no payload; callers act on code and message alone.
                        listener.onResult(code1, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });

    }

    /**
     * 获取上传七牛token
     *
     * @param context
     * @param fileType 上传的文件类型
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @param type     上传至阿里云或七牛 阿里云为1
     * @param listener
     */
    public void getUploadToken(Context context, int fileType,
                               String filePath,
                               String fileName,
                               int type,
                               String directory, OnHttpUpLoadQiNiuListener<String> listener) {
        // Values are joined into the query string as given, with no URL encoding, so fileName and
        // directory must already be valid in a URL; fileType 1, fileName a.jpg and directory
        // avatar give UPLOAD_TOKEN?fileType=1&fileName=a.jpg&directory=avatar.
        String url = Urls.UPLOAD_TOKEN + "?fileType=" + fileType + "&fileName=" + fileName + "&directory=" + directory;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null, null, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // From here jsonObject is the data object; token, saveKey, url (used as the
                    // domain) and imageUrl are all read from it.
                    jsonObject = jsonObject.optJSONObject("data");
                    String token = JsonUtils.validStringIsNull(jsonObject, "token");
                    String saveKey = JsonUtils.validStringIsNull(jsonObject, "saveKey");
                    String domainName = JsonUtils.validStringIsNull(jsonObject, "url");
                    String videoShotUrl = JsonUtils.validStringIsNull(jsonObject, "imageUrl");
                    // checkStringIsNull is true when the string has content, as its use here and
                    // in upLoadImageQiNiu shows; only a usable token starts the upload, and
                    // anything else is reported as a failure.
                    if (JsonUtils.checkStringIsNull(token)) {
                        // The server's saveKey is used as the storage key, so on this path the key
                        // built locally in upLoadImageQiNiu is not used.
                        upLoadQiNiu(filePath, saveKey, token, domainName, videoShotUrl, listener);
                    } else {
                        onFailure(-1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code -1 here, unlike the 0 used by most other callbacks in this class.
                    onFailure(-1, null);
                }
            }
        });
    }

 /**
         * 上传到七牛
         *
         * @param context
         */
        public void upLoadImageQiNiu(Context context, int fileType, String filePath, String directory, OnHttpUpLoadQiNiuListener<String> listener) {
            // Empty token, domain and shot url force a token request first; 3 is the Qiniu upload
            // type.
            upLoadImageQiNiu(context, fileType, filePath, "", "", "", 3, directory, listener);
        }

        public void upLoadImageQiNiu(Context context, int fileType, String filePath, int uploadType, String directory, OnHttpUpLoadQiNiuListener<String> listener) {
            upLoadImageQiNiu(context, fileType, filePath, "", "", "", uploadType, directory, listener);
        }
        /**
         * Callers that already hold a token and domain skip the server round trip.
         */
        public void upLoadImageQiNiu(Context context, int fileType, String filePath, String token, String domainName, String videoShowUrl, String directory, OnHttpUpLoadQiNiuListener<String> listener) {
            upLoadImageQiNiu(context, fileType, filePath, token, domainName, videoShowUrl, 3, directory, listener);
        }

        public void upLoadImageQiNiu(Context context, int fileType, String filePath, String token, String domainName, String videoShowUrl, int uploadType, String directory, OnHttpUpLoadQiNiuListener<String> listener) {

            // The key comes from the file path and type; it becomes the storage key only when a
            // token was passed in, because the token request path swaps in the server's saveKey.
            String fileName = NewsHolderUtil.getQiNiuKey(filePath, fileType);
            // Example: token "" leads to getUploadToken and then upLoadQiNiu with the server's
            // key; a non-empty token uploads at once under this locally built key.
            if (JsonUtils.checkStringIsNull(token)) {
                upLoadQiNiu(filePath, fileName, token, domainName, videoShowUrl, listener);
            } else {
                getUploadToken(context, fileType, filePath, fileName, uploadType, directory, listener);
            }

        }


    /**
     * 七牛上传
     */
    public void upLoadQiNiu(String path, final String fileName, final String token, final String domainName, final String imageUrl, final OnHttpUpLoadQiNiuListener<String> listener) {
        UpCompletionHandler upCompletionHandler;
        // The positional arguments are no extra params, the default mime type, CRC check off, a
        // progress handler and no cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i("QINIU", "a 七牛上传progress:" + percent + "\n" + key);
                        // Each SDK progress callback forwards the reported fraction to the
                        // listener.
                        listener.onProgress(percent);
                    }
                }, null);
        upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    if (listener != null) {
                        // The values reported are those known before the upload started; nothing
                        // is read from the upload response.
                        listener.onResult(200, "上传成功", token, domainName, imageUrl, domainName);
                    }
                } else {
                    Log.i("qiniu", "Upload Fail");
                    if (listener != null) {
                        // Failure fills every data slot with an empty string, not null.
                        listener.onResult(-1, "上传失败", "", "", "", "");
                    }
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        };

        // Relies on the upload manager held by MyApplication, which must exist before any upload
        // starts; both handlers run later, when the SDK calls back.
        MyApplication.uploadManager.put(new File(path), fileName, token,
                upCompletionHandler, uploadOptions);
    }


    /**
     * 读取地址列表
     *
     * @param context
     * @param listener
     */
    public void getAddress(Context context, OnHttpRequestListener<List<ProvinceBean>> listener) {
        // Loads the whole province, city and area tree in one request.
        ApiRequest.getInstace().getCall(context, Urls.ADDRESS, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int code1 = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    // analysisAddressData can return null for a missing or empty list; that null
                    // is passed on as a normal result with the server's code.
                    List<ProvinceBean> data1 = analysisAddressData(data);
                    if (listener != null) {
                        listener.onResult(code1, message, data1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Each array item wraps an address object and a subAddressList; for example
     * [{"address":{"id":32,"name":"…"},"subAddressList":[…]}] gives one ProvinceBean whose cities
     * come from analysisSubListAddress.
     */
    private List<ProvinceBean> analysisAddressData(String data) throws JSONException {
        if (JsonUtils.checkStringIsNull(data)) {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            List<ProvinceBean> provinceBeanList = new ArrayList<>();
            // Missing data or an empty array returns null, not an empty list, so callers must
            // check for null.
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    ProvinceBean provinceBean = new ProvinceBean();
                    JSONObject jsonObject = jsonArray.optJSONObject(i).optJSONObject("address");
                    provinceBean.id = JsonUtils.validIntIsNull(jsonObject, "id");
                    provinceBean.geo_Level = JsonUtils.validIntIsNull(jsonObject, "geo_Level");
                    provinceBean.name = JsonUtils.validStringIsNull(jsonObject, "name");
                    provinceBean.parentID = JsonUtils.validIntIsNull(jsonObject, "parentID");
                    // The nested list is read back as a raw string and parsed again one level
                    // down.
                    String cityData = JsonUtils.validStringIsNull(jsonArray.optJSONObject(i), "subAddressList");
                    List<CityBean> areaBeans = analysisSubListAddress(cityData);
                    provinceBean.cityList = areaBeans;
                    provinceBeanList.add(provinceBean);
                }
                return provinceBeanList;
            }
        }

        return null;
    }


    /**
     * Same shape one level down: each city wraps an address object, and its subAddressList holds
     * the areas.
     */
    private List<CityBean> analysisSubListAddress(String data) throws JSONException {
        if (JsonUtils.checkStringIsNull(data)) {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            List<CityBean> areaBeanList = new ArrayList<>();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    CityBean provinceBean = new CityBean();
                    JSONObject jsonObject = jsonArray.optJSONObject(i).optJSONObject("address");
                    provinceBean.id = JsonUtils.validIntIsNull(jsonObject, "id");
                    provinceBean.geo_Level = JsonUtils.validIntIsNull(jsonObject, "geo_Level");
                    provinceBean.name = JsonUtils.validStringIsNull(jsonObject, "name");
                    provinceBean.parentID = JsonUtils.validIntIsNull(jsonObject, "parentID");
                    String cityData = JsonUtils.validStringIsNull(jsonArray.optJSONObject(i), "subAddressList");
                    // Like the province level, an empty or missing area list leaves areaList null.
                    List<AreaBean> areaBeans = analysisSubAddress(cityData);
                    provinceBean.areaList = areaBeans;
                    areaBeanList.add(provinceBean);
                }
                return areaBeanList;
            }
        }

        return null;
    }


    /**
     * Areas are the last level: each item is mapped whole by Gson onto AreaBean instead of field
     * by field, via its JSON text.
     */
    private List<AreaBean> analysisSubAddress(String data) throws JSONException {
        if (JsonUtils.checkStringIsNull(data)) {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            List<AreaBean> provinceBeanList = new ArrayList<>();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // An item that is not an object gives null here, and toString then throws; the
                    // catch in getAddress turns that into a failure result.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    AreaBean areaBean = HomBiz.gson.fromJson(jsonObject.toString(), AreaBean.class);
                    provinceBeanList.add(areaBean);
                }
                return provinceBeanList;
            }
        }

        return null;
    }


    /**
     * 快速登录
     *
     * @param context
     * @param platform
     * @param credentials
     * @param listener
     */
    public void quickLogin(Context context, int platform, String credentials, OnHttpRequestListener<String> listener) {
        // Login without a password: every optional field is null, and checkCode becomes "" through
        // the next overload.
        login(context, platform, credentials, null, null, null, null, null, null, listener);
    }

    /**
     * @param context
     * @param platform    渠道类型
     * @param credentials 手机号、用户名等
     * @param password
     * @param uuid        平台授权uuid
     * @param listener
     */
    public void login(Context context, int platform, String credentials, String password, String uuid, String userName, String userPortrait, String userThumbnail, OnHttpRequestListener<String> listener) {
        // Supplies an empty checkCode.
        login(context, platform, credentials, password, uuid, userName, userPortrait, userThumbnail, "", listener);
    }

    public void login(Context context, int platform, String credentials, String password, String uuid, String userName, String userPortrait, String userThumbnail, String checkCode, OnHttpRequestListener<String> listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", platform);
            jsonObject.put("credentials", credentials);

            // An empty or null password yields null, and org.json's put with a null value removes
            // the key, so the password field is left out; otherwise the upper-case MD5 hex of the
            // password is sent.
            jsonObject.put("password", TextUtils.isEmpty(password) ? null : MD5.Md5(password).toUpperCase());
            // checkPassword is computed from the raw password even when it is empty, so the key is
            // sent in every case that HomBiz.encrypt returns a value.
            jsonObject.put("checkPassword", HomBiz.encrypt(password));
            jsonObject.put("uuid", uuid);
            jsonObject.put("userName", userName);
            jsonObject.put("userPhoto", userPortrait);
            jsonObject.put("userThumbnail", userThumbnail);
            jsonObject.put("checkCode", checkCode);
            // This path goes through lichilogin, which submits push info after login, not the
            // JSONObject overload of login, which reloads the profile.
            lichilogin(context, jsonObject, listener);
        } catch (JSONException e) {
            // A JSON error here is only logged; no request is made and the listener is not called.
            e.printStackTrace();
        }
    }

    /**
     * 登录，登录后提交推送信息
     *
     * @param context
     * @param jsonObject
     * @param listener
     */
    public void lichilogin(Context context, JSONObject jsonObject, OnHttpRequestListener<String> listener) {
        // The body must contain an int platform, because the callback reads it back for
        // parseToken; without it getInt throws and the result becomes a failure.
        ApiRequest.getInstace().postJsonCall(context, Urls.LOGIN, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    // Unlike most calls in this class, the transport's own code is passed on with
                    // the no-network text.
                    listener.onResult(code, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    // The value from parseToken becomes the code given to the listener; only 0
                    // leads to setting the push alias from the stored uid.
                    int code2 = TokenUtils.getInstance().parseToken(context, msg, jsonObject.getInt("platform"));
                    if (code2 == 0) {
                        MyApplication.setUserAlias(Utils.obtainData(context, "uid", null));//设置极光推送的别名
                    }
                    // From here jsonObject is the response, not the request body.
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject dataJsob = jsonObject.optJSONObject("data");
                    String uid = JsonUtils.validStringIsNull(dataJsob, "userId");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // Push info is submitted whatever code2 is.
                    HomBiz.getInstance().jiGuangSubmit(context, null);
                    if (listener != null) {
                        listener.onResult(code2, message, uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });
    }

    /**
     * @param context
     * @param jsonObject
     * @param listener
     */
    public void login(Context context, JSONObject jsonObject, OnHttpRequestListener<String> listener) {
        // Same flow as lichilogin, but reloads the user profile instead of submitting push info.
        ApiRequest.getInstace().postJsonCall(context, Urls.LOGIN, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onResult(code, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    int code2 = TokenUtils.getInstance().parseToken(context, msg, jsonObject.getInt("platform"));
                    if (code2 == 0) {
                        MyApplication.setUserAlias(Utils.obtainData(context, "uid", null));//设置极光推送的别名
                    }
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject dataJsob = jsonObject.optJSONObject("data");
                    String uid = JsonUtils.validStringIsNull(dataJsob, "userId");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // Started before the listener is called, and whatever code2 is; it has no
                    // listener, so its results show up only in MyApplication.userInfoBean,
                    // EventBus and broadcasts, and it returns at once if no login is recorded.
                    getUserInfo(context, null);
                    if (listener != null) {
                        listener.onResult(code2, message, uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }

            }
        });
    }


    /**
     * 获取用户信息
     *
     * @param context
     */
    public void getUserInfo(Context context, OnHttpRequestListener<UserInfoBean> listener) {
        // Skips the network when no login is recorded and reports -1 with the no-network text.
        if (!Configs.isLogin(context)) {
            if (listener != null) {
                listener.onResult(-1, Res.getString("no_network_connection"), null);
            }
            return;
        }
        // A set appletId adds it as the mp parameter, e.g. appletId 42 gives USERINFO?mp=42;
        // otherwise the bare URL is used.
        String url = Urls.USERINFO + (TextUtils.isEmpty(MyApplication.appletId) ? "" : ("?mp=" + MyApplication.appletId));
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onResult(-1, Res.getString("no_network_connection"), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    UserInfoBean user = null;
                    JSONObject jsonObject = new JSONObject(msg);
                    int code1 = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    String data = JsonUtils.validStringIsNullNoDecode(jsonObject, "data");
                    // Gson returns null for null or empty input, which skips the publishing block
                    // below.
                    user = HomBiz.gson.fromJson(data, UserInfoBean.class);
                    if (user != null) {
                        // Overwrites whatever Gson set with the tokens kept in local storage.
                        user.token = Utils.obtainData(context, "token", null);
                        user.refreshToken = Utils.obtainData(context, "refresh_token", null);
                        // The global profile is set before any event is posted, so subscribers
                        // that read MyApplication.userInfoBean see the new data; uid is filled
                        // only after event "1" and before event "3".
                        MyApplication.userInfoBean = user;
                        EventBus.getDefault().post(new MessageEvent("1"));
                        String uid = Utils.obtainData(context, "uid", null);
                        user.uid = uid;
                        EventBus.getDefault().post(new MessageEvent("3"));
                        Utils.saveData(context, "username", user.userName);
                        Utils.saveData(context, "user_photo", user.userPortrait);
                        Intent intent = new Intent("com.android.jsbcmasterapp.localbroadcast_getuserdata_action");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    // A parsed user is published even when the code is not 200; the branch below
                    // then clears it again.
                    if (code1 == 200) {
                        if (listener != null) {
                            listener.onResult(code1, message, user);
                        }
                    } else {
                        // 登录失效，清除本地登录状态
                        TokenUtils.getInstance().clearToken(context);
                        // Clears in this order: stored tokens, a login-state broadcast on the
                        // application context, the push alias, the global profile, then two local
                        // broadcasts with action 112 and 109.
                        LocalBroadcastManager.getInstance(context.getApplicationContext())
                                .sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
                        MyApplication.setUserAlias(null);
                        MyApplication.userInfoBean = null;
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                        if (listener != null) {
                            listener.onResult(code1, message, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions, including any thrown during publishing, end in onFailure, which
                    // reports -1.
                    onFailure(0, null);
                }
            }
        });

    }


    /**
     * 刷新用户信息
     *
     * @param context
     */
    public void refreshUserInfo(Context context) {
        // Loads the profile, then sends it with the current tokens as a broadcast limited to this
        // app's package.
        getInstance().getUserInfo(context, new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean bean) {
                String uid = Utils.obtainData(context, "uid", "");
                if (bean != null) {
                    // Behaviour is collected and uid set only when a profile came back.
                    BehaviourUtil.collectBehaviour(context, "", 0, 0, "", 1, 0, 0, 0);
                    bean.uid = uid;
                }
                String token = Utils.obtainData(context, "token", null);
                String refreshToken = Utils.obtainData(context, "refresh_token", null);
                // With neither a profile nor a stored token, a new token is requested first and
                // the broadcast goes out afterwards with whatever tokens are stored then; in every
                // other case it goes out at once.
                if (null == bean && TextUtils.isEmpty(token)) {
                    TokenUtils.getInstance().reGetToken(context, new TokenUtils.OnTokenListener() {
                        @Override
                        public void onResult(int code, String msg, Object data) {
                            // bean is always null on this path, so the data extra is null.
                            context.sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action")
                                    .setPackage(context.getPackageName())
                                    .putExtra("data", bean)
                                    .putExtra("token", Utils.obtainData(context, "token", null))
                                    .putExtra("refreshToken", Utils.obtainData(context, "refresh_token", null)));
                        }

                        @Override
                        public void update(Observable observable, Object o) {

                        }
                    });
                } else {
                    context.sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action")
                            .setPackage(context.getPackageName())
                            .putExtra("data", bean)
                            .putExtra("token", Utils.obtainData(context, "token", null))
                            .putExtra("refreshToken", Utils.obtainData(context, "refresh_token", null)));
                }
            }
        });
    }

    /**
     * 获取个人信息中的属性的各种值列表信息
     *
     * @param context
     * @param listener
     */
    public void getProfessionType(Context context, final OnHttpRequestListListener<ProfessionBean> listener) {
        // Maps each element of the data array to a ProfessionBean with Gson.
        ApiRequest.getInstace().getCall(context, Urls.PROFESSION_TYPE, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                // Failure gives -1 with a null message and list.
                listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // getJSONArray throws when data is missing or not an array, which ends in
                    // onFailure.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<ProfessionBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(HomBiz.gson.fromJson(jsonArray.getString(i), ProfessionBean.class));
                    }
                    // Success is reported as 0, not the server's code, and the server's message is
                    // dropped.
                    listener.onResult(0, null, list);
                } catch (Exception e) {
                    onFailure(-1, null);
                }
            }
        });
    }
}
