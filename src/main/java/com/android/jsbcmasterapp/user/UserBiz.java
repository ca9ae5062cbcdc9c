/*
 * Sends the account and user centre requests. Most methods build a JSON body and go through post
 * or get, which wrap ApiRequest with answer. answer passes on the server's code, message and data
 * text, and gives -1 with the no-network text when there is no answer or the body is not JSON.
 * Phone numbers go through HomBiz.encrypt and passwords through an uppercased MD5.Md5 before they
 * are sent. bindPhone and editUserInfo use their own handlers. bindPhone stores login tokens, and
 * editUserInfo replaces the cached global user. The list methods turn the data text into beans
 * before calling their listener.
 */
package com.android.jsbcmasterapp.user;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.geetest.GeetestBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server calls of the account pages: verification codes, register, forgotten password, phone
 * binding, profile edits, feedback and the user centre's lists. Each listener gets the server's code and message; a failed
 * request gives -1 and the no-network text.
 */
public class UserBiz {

    /**
     * The instance is created when the holder class is first loaded in getInstance, which the JVM
     * does once and without a race.
     */
    private static final class UserBizInstance {
        private static final UserBiz instance = new UserBiz();
    }

    /**
     * Every caller shares this one instance.
     */
    public static UserBiz getInstance() {
        return UserBizInstance.instance;
    }

    /**
     * Asks url for an SMS code for phone. result and validate carry a captcha's answer, null and
     * empty when no captcha was shown. type 1 is register or login, 2 forgotten password, 3 binding.
     */
    public void obtainGeetestCode(Context context, String referer, String url, int success, int type, String phone,
                                  JSONObject result, String validate, OnHttpRequestListener<String> listener) {
        // Every argument goes on to GeetestBiz, with a fixed 0 placed after phone.
        GeetestBiz.getInstance().obtainGeetestCode(context, referer, url, success, type, phone, 0, result, validate, listener);
    }

    /** Asks url for a code sent to email, for the users abroad. */
    public void obtainEmailCheckCode(Context context, String referer, String url, int success, String email,
                                     JSONObject result, String validate, OnHttpRequestListener<String> listener) {
        // The body holds only email and referer (as userId); success, result and validate go
        // nowhere in this method.
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("userId", referer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, url, json, listener);
    }

    /** Registers phone with the password and the SMS code; the result's data is the new user's id. */
    public void register(Context context, int platform, String phone, String password, String email, String checkCode,
                         String userName, String invitationCode, OnHttpRequestListener<String> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platform);
            // The phone is encrypted and the password hashed, so neither goes out as plain text.
            json.put("phone", HomBiz.encrypt(phone));
            json.put("email", email);
            json.put("password", MD5.Md5(password).toUpperCase());
            json.put("checkCode", checkCode);
            json.put("userName", userName);
            json.put("invitationCode", invitationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener gets the code, the message and the decoded data, which is the new user's
        // id.
        post(context, Urls.REGISTER, json, listener);
    }

    /** Sets a new password for phone with the SMS code sent for a forgotten password. */
    public void forgetPwd(Context context, String phone, String checkCode, String password, OnHttpRequestListener<String> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", HomBiz.encrypt(phone));
            json.put("checkCode", checkCode);
            // Same hashing as register, so the new password matches what login sends later.
            json.put("password", MD5.Md5(password).toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, Urls.FORGETPWD, json, listener);
    }

    /**
     * Binds phone to the third-party account userId; the server logs that account in, so the
     * listener gets 0 once the tokens are stored.
     */
    public void bindPhone(Context context, int platform, String phone, String password, String checkCode, String userId,
                          OnHttpRequestListener<BaseBean> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platform);
            json.put("phone", HomBiz.encrypt(phone));
            // An empty or null password puts null, and org.json's put with null removes the key,
            // so the field is left out of the body.
            json.put("password", password == null || password.isEmpty() ? null : MD5.Md5(password).toUpperCase());
            json.put("checkCode", checkCode);
            json.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Bypasses answer because the body carries login tokens, which parseToken has to store.
        ApiRequest.getInstace().postJsonCall(context, Urls.BINDPHONE, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    // parseToken both stores the tokens and supplies the code given to the
                    // listener.
                    int resultCode = TokenUtils.getInstance().parseToken(context, msg, platform);
                    // The message is read from the same body by a second parse.
                    String message = JsonUtils.validStringIsNull(new JSONObject(msg), "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /** Saves the fields in json; the result is the user as the server now has it. */
    public void editUserInfo(Context context, JSONObject json, OnHttpRequestListener<UserInfoBean> listener) {
        ApiRequest.getInstace().postJsonCall(context, Urls.EDITUSERINFO, json, true, new ApiRequest.OnResponeListener() {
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
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    UserInfoBean user = null;
                    // Only a 200 answer with a "data" object yields a user. Otherwise the listener
                    // gets null and the cached user stays untouched.
                    if (resultCode == 200 && jsonObject.optJSONObject("data") != null) {
                        user = HomBiz.gson.fromJson(jsonObject.optJSONObject("data").toString(), UserInfoBean.class);
                        // uid, token and refreshToken are copied from the cached user so the
                        // session survives the swap. With no cached user, the server's copy is
                        // stored as it is.
                        if (MyApplication.userInfoBean != null) {
                            user.uid = MyApplication.userInfoBean.uid;
                            user.token = MyApplication.userInfoBean.token;
                            user.refreshToken = MyApplication.userInfoBean.refreshToken;
                        }
                        // Later header refreshes read MyApplication.userInfoBean, so they show the
                        // edited profile straight away.
                        MyApplication.userInfoBean = user;
                    }
                    if (listener != null) {
                        listener.onResult(resultCode, message, user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /** Sends a feedback text with an optional picture address and contact phone. */
    public void submitSuggestion(Context context, String content, String picUrl, String phone, OnHttpRequestListener<BaseBean> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("imageUrl", picUrl);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adapts the String listener to the BaseBean one by dropping the data. A null listener
        // stays null, and answer checks for null before calling it.
        post(context, Urls.FEED_BACK, json, listener == null ? null : (code, msg, data) -> listener.onResult(code, msg, null));
    }

    /** The user's collection (type 1) or history (type 2) as articles, newest first. */
    public void getRecordList(Context context, int type, OnHttpRequestListListener<NewsListBean> listener) {
        get(context, type == 2 ? Urls.HISTORY_LIST : Urls.COLLECTION_LIST, new OnHttpRequestListener<String>() {
            // Type 2 asks for history; any other value, such as 1, asks for the collection.
            @Override
            public void onResult(int code, String msg, String data) {
                ArrayList<NewsListBean> list = null;
                try {
                    // A non-200 code gives a null list. A parse error also gives null, but the
                    // listener still receives the code it came with, such as 200.
                    list = code == 200 ? HomBiz.getInstance().getNews(data, false) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called without a null check, so callers must pass a listener.
                listener.onResult(code, msg, list);
            }
        });
    }

    /** The user's messages, newest first. */
    public void getMessages(Context context, OnHttpRequestListListener<MessageBean> listener) {
        get(context, Urls.MESSAGE_GET, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String msg, String data) {
                ArrayList<MessageBean> list = null;
                // The list is parsed only on 200 and when JsonUtils.checkStringIsNull accepts the
                // data; otherwise the listener gets null.
                if (code == 200 && JsonUtils.checkStringIsNull(data)) {
                    list = HomBiz.gson.fromJson(data, new TypeToken<ArrayList<MessageBean>>() {
                    }.getType());
                }
                listener.onResult(code, msg, list);
            }
        });
    }

    /** Marks the message with this id read. */
    public void readMessage(Context context, String id, OnHttpRequestListener<String> listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener gets the server's code and message as they are.
        post(context, Urls.MESSAGE_READ, json, listener);
    }

    /** The user's points; the data is the number as text. */
    public void getJifen(Context context, OnHttpRequestListener<String> listener) {
        get(context, Urls.USERINFOJIFEN, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String msg, String data) {
                String jifen = null;
                try {
                    // For example, data {"jifen":120} gives "120". A missing key gives "0" through
                    // optInt, and a non-200 code gives null.
                    jifen = code == 200 ? String.valueOf(new JSONObject(data).optInt("jifen")) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onResult(code, msg, jifen);
            }
        });
    }

    /**
     * GET answers give the data through validStringIsNullNoDecode, so it is not decoded.
     */
    private void get(Context context, String url, OnHttpRequestListener<String> listener) {
        ApiRequest.getInstace().getCall(context, url, true, answer(context, false, listener));
    }

    /**
     * POST answers give the data decoded through validStringIsNull.
     */
    private void post(Context context, String url, JSONObject json, OnHttpRequestListener<String> listener) {
        ApiRequest.getInstace().postJsonCall(context, url, json, true, answer(context, true, listener));
    }

    /** Hands the server's code, message and data (decoded when asked) to the listener; no answer gives -1. */
    private ApiRequest.OnResponeListener answer(Context context, boolean decodeData, OnHttpRequestListener<String> listener) {
        // The failure code ApiRequest passes is ignored; the listener always gets -1 and the
        // no-network text.
        return new ApiRequest.OnResponeListener() {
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
                    if (listener != null) {
                        // For example, {"code":200,"message":"ok","data":"x"} gives the listener
                        // (200, "ok", "x").
                        listener.onResult(JsonUtils.validIntIsNull(jsonObject, "code"), JsonUtils.validStringIsNull(jsonObject, "message"),
                                decodeData ? JsonUtils.validStringIsNull(jsonObject, "data") : JsonUtils.validStringIsNullNoDecode(jsonObject, "data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not JSON ends up here, so the listener gets -1 just as it
                    // does when the request fails.
                    onFailure(-1, null);
                }
            }
        };
    }
}
