/*
 * Network side of the captcha flow, held as a lazily created singleton. getGeetGet fetches
 * first-stage (API-1) data for a user and hands back the raw body with code 200. obtainGeetestCode
 * combines that API-1 JSON with the SDK's validate result, posts the second-stage body to a
 * caller-given URL and reports the server's own code and message. httpGetRequest is a blocking GET
 * with one header, so it has to run off the main thread.
 */
package com.android.jsbcmasterapp.geetest;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.GeetBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestBiz {
    /**
     * The holder class is loaded only on the first getInstance call, which makes the creation lazy
     * and thread-safe through class initialization.
     */
    private static final class GeetestBizInstance {
        private static final GeetestBiz instance = new GeetestBiz();
    }

    public static GeetestBiz getInstance(){
        return GeetestBizInstance.instance;
    }

    @SuppressWarnings("all")
    public void obtainGeetestCode(final Context context, final String referer, final String url, final int success, final int type
            , final String phone, final int bankId, final JSONObject result, final String validate, final OnHttpRequestListener<String> listener) {
        // All four values stay null unless both the API-1 result and validate are present and
        // parse. org.json's put with a null value removes the key, so missing values are simply
        // absent from the body.
        String challenge = null, validateValue = null, seccode = null, id = null;

        if (result != null && !TextUtils.isEmpty(validate)) {
            try {
                id = JsonUtils.validStringIsNull(result, "id");

                JsonUtils.validStringIsNull(result, "state");
                // validate is the SDK's dialog result, a JSON string holding geetest_challenge,
                // geetest_seccode and geetest_validate. A parse error is only printed, and the
                // values not yet read stay null.
                JSONObject object = new JSONObject(validate);
                challenge = JsonUtils.validStringIsNull(object, "geetest_challenge");
                seccode = JsonUtils.validStringIsNull(object, "geetest_seccode");
                validateValue = JsonUtils.validStringIsNull(object, "geetest_validate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final JSONObject postData = new JSONObject();
        JSONObject verifity = new JSONObject();
        try {
            postData.put("appId", Utils.obtainData(context, "appId", ""));
            postData.put("userId", phone);
            postData.put("challenge", challenge);
            postData.put("validate", validateValue);
            postData.put("seccode", seccode);
            postData.put("id", id);
            // offline is the inverse of success == 1, so an API-1 success of 0 sends true.
            postData.put("offline", success == 1 ? false : true);
            postData.put("bankId", bankId);

            // The wrapped body nests postData under geetestValidate, adding phone and the referer
            // as userId. Type 4 posts the bare postData instead.
            verifity.put("geetestValidate", postData);
            verifity.put("phone", phone);
            verifity.put("userId", referer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, url, 4 == type ? postData :verifity
                , true
                , new ApiRequest.OnResponeListener() {
                    @Override
                    public void onFailure(int code, String message) {
                        // Transport failures report -1 with a fixed message, which is English
                        // unless the default locale is empty or "zh".
                        if (listener != null) {
                            String localLanage= AppSettingConfig.defLocale;
                            listener.onResult(-1, !TextUtils.isEmpty(localLanage) && !localLanage.equals("zh") ? "Valid fail" : "验证失败", null);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object);

                            // The HTTP status is ignored: the body's JSON code decides, and the
                            // whole body goes along as the third argument. A body that is not JSON
                            // falls through to onFailure, so the listener still gets -1.
                            int code_ = JsonUtils.validIntIsNull(jsonObject, "code");
                            String message = JsonUtils.validStringIsNull(jsonObject, "message");
                            if (listener != null) {
                                listener.onResult(code_, message, object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(0,null);
                        }
                    }
                });
    }

    public String httpGetRequest(String url,String phone,String key,String jwtToken) throws IOException{           //GET请求
        // A new OkHttpClient is built per call. execute blocks until the response arrives, and a
        // non-2xx status still returns its body; only I/O errors throw.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader(key,jwtToken)
                .build();
        Call call = mOkHttpClient.newCall(request);
        Response response = call.execute();
        return response.body().string();
    }

    public void getGeetGet(final Context context, final String referer, final OnHttpRequestListener<GeetBean> listener) {
        // onSuccess always reports 200 with the raw body in the message slot and null as the
        // GeetBean, so callers parse the body themselves.
        ApiRequest.getInstace().getCall(context, Urls.GT_INIT + "?userId=" + referer, new ApiRequest.OnResponeListener() {
            @SuppressWarnings("all")
            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    // Network failure reports -1 with the localized no_net string.
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @SuppressWarnings("all")
            @Override
            public void onSuccess(int code, String jsonResult) {
                try {
                    if (!TextUtils.isEmpty(jsonResult)) {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    listener.onResult(200, jsonResult, null);
                }
            }
        });
    }
}
