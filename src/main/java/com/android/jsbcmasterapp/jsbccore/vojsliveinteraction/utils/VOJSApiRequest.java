package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import android.content.Context;

import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

/**
 * Requests of the live-interaction service: the app's own requests, with a token of the caller's
 * choice (an empty one sends the user's own).
 */
public class VOJSApiRequest {

    private static final VOJSApiRequest INSTANCE = new VOJSApiRequest();

    public static VOJSApiRequest getInstace() {
        return INSTANCE;
    }

    public void postJsonCall(Context context, String url, JSONObject jsonObject, String token, ApiRequest.OnResponeListener listener) {
        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, true, token, listener);
    }
}
