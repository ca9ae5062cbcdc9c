/*
 * Each start posts a one-field JSON body to Urls.WEB_TOKEN through ApiRequest and returns
 * immediately; the success callback reads accessToken from the reply's data object and broadcasts
 * it, and both callbacks stop the service.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

/**
 * Asks the server for a web token and broadcasts it on LOCALGETWEBTOKEN_ACTION ("token").
 */
public class getWebTokenService extends BaseService {
    public static final String LOCALGETWEBTOKEN_ACTION = "com.android.jsbcmasterapp.LOCALGETWEBTOKEN_ACTION";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JSONObject json = new JSONObject();
        try {
            json.put("a", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(getApplicationContext(), Urls.WEB_TOKEN, json, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String json) {
                try {
                    // A reply that is not JSON or lacks a data object throws here and is only
                    // logged, so no broadcast is sent.
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    sendBroadcast(new Intent(LOCALGETWEBTOKEN_ACTION).putExtra("token", JsonUtils.validStringIsNull(data, "accessToken")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stopSelf sits after the try, so the service stops whether parsing succeeded or
                // not.
                stopSelf();
            }

            @Override
            public void onFailure(int code, String json) {
                // A failed request stops the service without any broadcast, so receivers hear
                // nothing.
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
