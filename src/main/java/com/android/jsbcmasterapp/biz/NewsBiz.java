package com.android.jsbcmasterapp.biz;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.LogUtils;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

/**
 * Requests about articles and their interactions.
 */
public class NewsBiz {

    private static NewsBiz instance;

    public static synchronized NewsBiz getInstance() {
        if (instance == null) {
            instance = new NewsBiz();
        }
        return instance;
    }

    /**
     * Posts a chat message to a live room. The listener gets the server's code (200 when it was
     * taken) and message.
     */
    public void submitChatMessage(Context context, String roomId, String globalId, String message, String userName,
                                  String userPortrait, final OnHttpRequestListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomId);
            body.put("globalId", globalId);
            body.put("message", message);
            body.put("userName", userName);
            body.put("userPortrait", userPortrait);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.LIVE_IINTERACT_MSG, body, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(errorCode, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (listener != null) {
                        listener.onResult(JsonUtils.validIntIsNull(jsonObject, "code"),
                                JsonUtils.validStringIsNull(jsonObject, "message"), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * Loads an article (NEWS_DETAIL + globalId). The listener gets -1 and no bean when the request
     * fails, else the server's code and message with the parsed "data".
     */
    public void obtainNewsDetail(Context context, String globalId, final OnHttpRequestListener<NewsDetailBean> listener) {
        ApiRequest.getInstace().getCall(context, Urls.NEWS_DETAIL + globalId, beanAnswer(NewsDetailBean.class, listener));
    }

    /**
     * Hands the server's code and message with its "data" parsed as type to the listener; a failed
     * request gives -1 and no bean.
     */
    public static <T> ApiRequest.OnResponeListener beanAnswer(final Class<T> type, final OnHttpRequestListener<T> listener) {
        return new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    String data = JsonUtils.validStringIsNull(jsonObject, "data");
                    T bean = JsonUtils.checkStringIsNull(data) ? HomBiz.gson.fromJson(data, type) : null;
                    if (listener != null) {
                        listener.onResult(code, message, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        };
    }

    /** Keeps a line about a failed detail request in the log. */
    public void reportLog(Context context, String log) {
        LogUtils.warn("newsdetail", log);
    }
}
