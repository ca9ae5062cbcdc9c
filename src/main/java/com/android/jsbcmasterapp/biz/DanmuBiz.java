/*
 * Sends and fetches timed comments for a video through the shared ApiRequest client, and reports
 * results through callbacks. The field-based sendDanmu builds a JSON body and hands it to the
 * overload that posts it. queryDanmu fetches the comments for a position and groups them into a
 * map the caller supplies.
 */
package com.android.jsbcmasterapp.biz;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.DanmuBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmuBiz {

    /**
     * The body carries the configured app id with the caller's fields; if building it throws, the
     * error is only printed and the listener is never called.
     */
    public static void sendDanmu(Context context, String globalId, String comment, long progress, OnHttpRequestListener listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", AppSettingConfig.appID);
            jsonObject.put("globalId", globalId);
            jsonObject.put("progress", progress);
            jsonObject.put("content", comment);
            sendDanmu(context, jsonObject, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendDanmu(Context context, JSONObject data, OnHttpRequestListener listener) {
        // On failure the listener gets -1 and two nulls; on success it gets the response's "code"
        // and "message", whatever that code is.
        ApiRequest.getInstace().postJsonCall(context, Urls.sendVideoDanmu, data, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String response) {
                listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String ret) {
                try {
                    JSONObject data = new JSONObject(ret);
                    int status = data.optInt("code");
                    listener.onResult(status, data.optString("message"), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is reported like a network failure, so the listener
                    // still receives -1.
                    onFailure(code, ret);
                }
            }
        });
    }

    /**
     * The caller's map is filled in place and handed back, so repeated calls with the same map
     * append to the lists already in it.
     */
    public static void queryDanmu(Context context, String globalId, long progress, final Map<String, List<DanmuBean>> danmuMap,  final OnDanmuListener listener) {
        // The id is appended unencoded right after the base query URL, followed by the progress
        // parameter.
        String url = Urls.queryVideoDanmu + globalId + "&progress=" + progress;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String response) {
                listener.onDanmu(null);
            }

            @Override
            public void onSuccess(int code, String ret) {
                try {
                    JSONObject data = new JSONObject(ret);
                    JSONArray danmuList = data.optJSONArray("data");
                    // If the response has no "data" array, danmuList is null and length() throws;
                    // the catch below turns that into a failure.
                    for (int i = 0; i < danmuList.length(); i++) {
                        DanmuBean danmuBean = HomBiz.gson.fromJson(danmuList.getString(i), DanmuBean.class);
                        // The key is the progress cut to a whole number and written as text; a
                        // fractional progress is truncated, so values such as 12.2 and 12.9 both
                        // map to "12".
                        String key = String.valueOf((int) danmuBean.progress);
                        List<DanmuBean> list = danmuMap.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                            danmuMap.put(key, list);
                        }
                        list.add(danmuBean);
                    }
                    listener.onDanmu(danmuMap);
                } catch (Exception e) {
                    // Comments added before the exception stay in the map, but the listener
                    // receives null.
                    onFailure(code, ret);
                }
            }
        });
    }

    /**
     * onDanmu receives the filled map on success and null on any failure.
     */
    public interface OnDanmuListener {

        void onDanmu(Map<String, List<DanmuBean>> danmuMap);
    }
}
