/*
 * A lazily created singleton that handles the user's account. It starts the login screen, posts
 * login data, loads the user profile and the points total, and reads or clears the cached profile.
 * getUserInfo keeps the profile in two places: the raw reply JSON is saved under KEY_USER_INFO and
 * the parsed bean goes to MyApplication.userInfoBean. getVojsUserInfo reads the in-memory bean
 * first and falls back to the saved JSON, and clearVojsUserInfo empties both. Results reach an
 * OnHttpRequestListener as a code, a message and data, and errors while parsing a reply are passed
 * to the same failure branch.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.VojsUserInfoBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcplayer.utils.PlayHistoryUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VojsUserBiz {

    private static final String TAG = "VojsUserBiz";

    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed instance.
     */
    private static volatile VojsUserBiz mInstance;
    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static VojsUserBiz get() {
        if(mInstance == null) {
            synchronized (VojsUserBiz.class) {
                if(null == mInstance) {
                    mInstance = new VojsUserBiz();
                }
            }
        }

        return mInstance;
    }
    private VojsUserBiz() {}

    private final Gson gson = new Gson();

    private static final String KEY_USER_INFO = "key_user_info";
    private static final String URL_JIFEN_GET = "info/jifeninfo";

    /**
     * Sent as the type parameter of the points request, and the reply's data.type must equal it.
     */
    private static final int TYPE_LANJING_JIFEN = 100;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The login screen is
     * opened for result with request code 10011, and false is returned.
     */
    public boolean checkIsLogin(Context context) {
        if (!Configs.isLogin(context)) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(new Intent().setClassName(context, "com.vojs.personal.center.login.LoginActivity"), 10011);
            activity.overridePendingTransition(R.anim.right_slide_in, 0);
            return false;
        }
        return true;
    }

    public void getUserInfo(final Context context, final OnHttpRequestListener<VojsUserInfoBean> listener) {
        // When the user is not logged in, no request is sent and the listener gets -1 with the
        // no_net message.
        if (!Configs.isLogin(context)) {
            if(listener != null) {
                listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }
            return;
        }
        ApiRequest.getInstace().getCall(context, Urls.USERINFO, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String message) {
                if(listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject jsonResult = new JSONObject(body);
                    // status is the code field inside the reply body, not the code passed to
                    // onSuccess.
                    int status = JsonUtils.validIntIsNull(jsonResult, "code");
                    //保存token日志
                    TokenUtils.getInstance().saveTokenLogs(context, "getUserInfo:" + status);
                    String msg = JsonUtils.validStringIsNull(jsonResult, "message");
                    // The raw data string is saved before status is checked; a non-200 reply then
                    // erases it through clearVojsUserInfo.
                    String data = JsonUtils.validStringIsNullNoDecode(jsonResult, "data");

                    VojsUserInfoBean userInfoBean = gson.fromJson(data, VojsUserInfoBean.class);

                    // 保存用户信息
                    Utils.saveData(context, KEY_USER_INFO, data);

                    if(userInfoBean != null) {
                        // Token, refresh token and uid are copied from stored preferences, not
                        // taken from this reply.
                        userInfoBean.token = Utils.obtainData(context, "token", null);
                        userInfoBean.refreshToken = Utils.obtainData(context, "refresh_token", null);
                        userInfoBean.uid = Utils.obtainData(context, "uid", "");
                    }

                    // This is set even when parsing produced null, and username and photo are then
                    // saved as empty strings.
                    MyApplication.userInfoBean = userInfoBean;
                    Utils.saveData(context, "username", userInfoBean == null ? "" : userInfoBean.userName);
                    Utils.saveData(context, "user_photo", userInfoBean == null ? "" : userInfoBean.userPortrait);
                    // 通知用户信息已获取
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_getuserdata_action"));
                    context.startService(new Intent().setClassName(context, "com.vojs.personal.center.service.VOJSLiveLoginService"));
                    PlayHistoryUtils.queryPlayhistory(context, null);

                    // The broadcast, service start and play-history query above run for any parsed
                    // reply. Status 200 hands the user to the listener; any other status clears
                    // the token, sends logout broadcasts (action 112, then 109) and then gives the
                    // listener that status with null data.
                    if(status == 200) {
                        if(listener != null) {
                            listener.onResult(status, msg, userInfoBean);
                        }
                    } else {
                        TokenUtils.getInstance().clearToken(context);
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
                        {
                            MyApplication.setUserAlias((String)null);
                            // This drops both the in-memory bean and the JSON saved a few lines
                            // above.
                            clearVojsUserInfo();
                            Intent userInfoIntent = new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(userInfoIntent);
                            Intent logoutIntent = new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(logoutIntent);
                        }
                        if(listener != null) {
                            listener.onResult(status, msg, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the try block, including a bad JSON body, becomes
                    // onFailure, which reports -1 and the no_net message.
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 获取积分
    */
    public void getJiFen(final Context context, final OnHttpRequestListener<Integer> listener) {
        // Built from the base URL stored under jifen in serverMap plus the points path, with type
        // fixed at 100.
        String url = Urls.serverMap.get("jifen") + URL_JIFEN_GET +"?type=100";
        ApiRequest.getInstace().getCall(context, url,false,false,null, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String message) {
                if(listener != null) {
                    listener.onResult(code, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                if(listener != null) {
                    // Only a callback code of 0 counts as success; any other code goes to
                    // onFailure with that code.
                    if(code == 0) {
                        //json解析
                        try {
                            JSONObject jsonResult = new JSONObject(body);
                            JSONObject data = jsonResult.getJSONObject("data");
                            String msg = JsonUtils.validStringIsNull(jsonResult,"message");
                            int jiFen = JsonUtils.validIntIsNull(data, "jiFen");
                            String type = JsonUtils.validStringIsNull(data,"type");
                            // A reply whose data.type is "100" yields onResult(0, msg, jiFen). Any
                            // other type produces no callback at all.
                            if(type.equals(String.valueOf(TYPE_LANJING_JIFEN))) {
                                listener.onResult(0, msg, jiFen);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is reported as -1; onFailure ignores the passed
                            // body and shows the no_net text.
                            onFailure(-1, body);
                        }
                    } else {
                        onFailure(code, body);
                    }
                }
            }
        });
    }

    /**
     * object must hold an int platform, or getInt throws and the listener gets -1 through
     * onFailure.
     */
    public void login(final Context context, final JSONObject object, final OnHttpRequestListener<String> listener) {
        ApiRequest.getInstace().postJsonCall(context, Urls.LOGIN, object, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String message) {
                if(listener != null) {
                    listener.onResult(code, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                try {
                    int platform = object.getInt("platform");

                    // When parseToken returns 0, the uid it stored is read back and set as the
                    // user alias. The listener gets parseCode, not the HTTP code.
                    int parseCode = TokenUtils.getInstance().parseToken(context, body, platform);
                    if(parseCode == 0) {
                        String uid = Utils.obtainData(context, "uid", null);
                        MyApplication.setUserAlias(uid);
                    }

                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject data_userid = jsonObject.optJSONObject("data");
                    String userid = JsonUtils.validStringIsNull(data_userid, "userId");
                    String msg = JsonUtils.validStringIsNull(jsonObject, "message");
                    if(listener != null) {
                        listener.onResult(parseCode, msg, userid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * The fallback parses a new bean on each call from the saved reply data, so the token,
     * refreshToken and uid filled in by getUserInfo are not set on it.
     */
    public VojsUserInfoBean getVojsUserInfo() {
        if(MyApplication.userInfoBean instanceof VojsUserInfoBean) {
            return (VojsUserInfoBean)MyApplication.userInfoBean;
        } else {
            String userDataInfo = Utils.obtainData(MyApplication.getApp(), KEY_USER_INFO, null);
            if(!TextUtils.isEmpty(userDataInfo)) {
                return gson.fromJson(userDataInfo, VojsUserInfoBean.class);
            } else {
                return null;
            }
        }
    }
    public void clearVojsUserInfo() {
        MyApplication.userInfoBean = null;
        // Saving null under the key makes the fallback in getVojsUserInfo return null.
        Utils.saveData(MyApplication.getApp(), KEY_USER_INFO, null);
    }

    /**
     * Returns false when there is no profile or no member info; the second case also logs a
     * warning.
     */
    public boolean isVipUser() {
        VojsUserInfoBean vojsUserInfo = getVojsUserInfo();
        if(vojsUserInfo != null) {
            if(vojsUserInfo.getMemberInfo() != null) {
                return vojsUserInfo.getMemberInfo().isVip();
            } else {
                Log.w(TAG, "isVipUser: memberInfo is null");
            }
        }
        return false;
    }
}
