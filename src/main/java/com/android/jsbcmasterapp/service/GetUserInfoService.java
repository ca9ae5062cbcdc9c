/*
 * Broadcasts the in-memory user info with the stored token and refresh token, then stops; each
 * start sends exactly one broadcast.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Utils;

public class GetUserInfoService extends BaseService {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        refreshUserInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshUserInfo() {

        // Same action that LoginService sends. The tokens come from stored data and are null when
        // never saved.
        Intent localIntent = new Intent("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action").putExtra("data", MyApplication.userInfoBean).
                putExtra("token", Utils.obtainData(getApplicationContext(), "token", null)).
                putExtra("refreshToken", Utils.obtainData(getApplicationContext(), "refresh_token", null));

        // Limiting the package keeps the broadcast inside this app.
        localIntent.setPackage(getPackageName());
        sendBroadcast(localIntent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
