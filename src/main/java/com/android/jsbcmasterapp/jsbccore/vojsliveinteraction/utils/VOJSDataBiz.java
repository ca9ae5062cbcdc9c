/*
 * Builds small JSON bodies for the live-interaction service and sends each one through the private
 * post helper, which uses VOJSApiRequest with the static testToken. The reply's "data_1" object is
 * read with Gson into the class the caller names, and the result goes to the caller's listener.
 * getLiveInteractBean is separate: it turns a JSONArray that is already in hand into beans, with
 * no request. Changing testToken affects every later request from this class, because post reads
 * it at call time.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import android.content.Context;

import com.android.jsbcmasterapp.jsbccore.vojsbase.util.GsonUtils;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.BroadCastLive;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsNewBroadCastLive;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live-interaction requests: programmes, their posts and the news interaction list. Each
 * listener gets -1 and null on failure.
 */
public class VOJSDataBiz {

    /** The token these requests send; empty sends the user's own. */
    public static String testToken = "";

    /**
     * A null array gives an empty list, never null, so callers can iterate the result directly.
     */
    public static ArrayList<VojsLJBean> getLiveInteractBean(JSONArray array) {
        ArrayList<VojsLJBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and that null is
                // handed to getBean; any entry for which getBean returns null is dropped, so the
                // list can be shorter than the array.
                VojsLJBean bean = VojsLJBean.getBean(array.optJSONObject(i), null);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** The posts matching keyword, as the post list of one bean. */
    public static void getProgramPostSearchData(Context context, String keyword, int pageNo, OnHttpRequestListener<VojsLJBean> listener) {
        JSONObject body = new JSONObject();
        try {
            // A null keyword leaves keyWords out of the body, because org.json's put with a null
            // value removes the key; the request is still sent.
            body.put("keyWords", keyword);
            body.put("pageNo", pageNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, VOJSUrls.PROGRAM_POST_SEARCH, body, VojsLJBean.class, listener);
    }

    public static void getSearchProgramAccountList(Context context, int pageNo, int pageSize, OnHttpRequestListener<BroadCastLive> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, VOJSUrls.PROGRAM_ACCOUNT_LIST, body, BroadCastLive.class, listener);
    }

    /** The programme on the channel extraId, with its latest posts. */
    public static void getProgramPostByChannelId(Context context, String extraId, OnHttpRequestListener<VojsLJBean> listener) {
        JSONObject body = new JSONObject();
        try {
            // A null extraId leaves channelId out of the body in the same way.
            body.put("channelId", extraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, VOJSUrls.PROGRAM_POST_BY_CHANNEL, body, VojsLJBean.class, listener);
    }

    public static void getVojsNewsInteractionList(Context context, int pageNo, int pageSize, OnHttpRequestListener<VojsNewBroadCastLive> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, VOJSUrls.NEWS_INTERACTION_LIST, body, VojsNewBroadCastLive.class, listener);
    }

    /**
     * Every public request funnels here, so type must match the shape of the reply's "data_1"
     * object.
     */
    private static <T> void post(Context context, String url, JSONObject body, final Class<T> type, final OnHttpRequestListener<T> listener) {
        VOJSApiRequest.getInstace().postJsonCall(context, url, body, testToken, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    // A missing or non-object "data_1" leaves data null, and the listener then
                    // gets -1 with a null result and no error text.
                    JSONObject data = new JSONObject(success).optJSONObject("data_1");
                    T result = data == null ? null : GsonUtils.getGson().fromJson(data.toString(), type);
                    if (listener != null) {
                        // The code is 200 only when Gson produced a non-null object; the error
                        // argument is always null on this path.
                        listener.onResult(result == null ? -1 : 200, null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that is not valid JSON, or that Gson cannot map, is sent to the failure
                    // branch, so the listener gets -1 and null.
                    onFailure(-1, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    // Transport or server failures pass the error string from ApiRequest through
                    // unchanged.
                    listener.onResult(-1, error, null);
                }
            }
        });
    }
}
