/*
 * Both requests go through post, which sends a JSON body with ApiRequest. It turns the answer into
 * a single onResult call carrying the code, message and data read from the response JSON.
 */
package com.android.jsbcmasterapp.modules.user;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account closing: the SMS code sent to the logged-in user's phone, and the closing itself.
 * Listeners get the server's code and message; a failed request gives -1 and the no-network text.
 */
public class UserBaseBiz {

    public static void getCancelAccountSmsCheckCode(Context context, OnHttpRequestListener listener) {
        // The code request takes no parameters, so it posts an empty JSON object.
        post(context, Urls.GET_CANCEL_ACCOUNT_SMS_CHECK_CODE, new JSONObject(), listener);
    }

    public static void cancelAccount(Context context, String checkCode, OnHttpRequestListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("checkCode", checkCode);
        } catch (JSONException e) {
            // If put fails, the body is still posted, only without checkCode.
            e.printStackTrace();
        }
        post(context, Urls.CANCEL_ACCOUNT, json, listener);
    }

    private static void post(Context context, String url, JSONObject json, OnHttpRequestListener listener) {
        ApiRequest.getInstace().postJsonCall(context, url, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    // The server's failure code and message are dropped; every failure reaches the
                    // listener as -1 with the no-network text.
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (listener != null) {
                        // data goes to the listener as a string, leaving its parsing to the
                        // caller.
                        listener.onResult(JsonUtils.validIntIsNull(jsonObject, "code"), JsonUtils.validStringIsNull(jsonObject, "message"),
                                JsonUtils.validStringIsNull(jsonObject, "data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A non-JSON body or any exception, including one thrown by the listener, ends
                    // in onFailure, which reports -1 with the no-network text.
                    onFailure(-1, null);
                }
            }
        });
    }
}
