/*
 * Each start hands a request to HomBiz.getLiveInfo and returns at once; the listener broadcasts a
 * non-null result and then stops the service, which therefore lives until the answer arrives.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.LichiLiveInfoBean;
import com.android.jsbcmasterapp.model.home.HomBiz;

/**
 * Fetches the live-room identity of the signed-in user and broadcasts it on
 * GETLIVEUSERINFO_ACTION ("data").
 */
public class getLiveUserInfoService extends BaseService {
    public static final String GETLIVEUSERINFO_ACTION = "com.android.jsbcmasterapp.GETLIVEUSERINFO_ACTION";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HomBiz.getInstance().getLiveInfo(getApplicationContext(), new OnHttpRequestListener<LichiLiveInfoBean>() {
            @Override
            public void onResult(int code, String msg, LichiLiveInfoBean data) {
                // A null result sends no broadcast, so receivers get nothing rather than an empty
                // identity.
                if (data != null) {
                    sendBroadcast(new Intent(GETLIVEUSERINFO_ACTION).putExtra("data", data));
                }
                // Stops on every answer, with or without data.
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
