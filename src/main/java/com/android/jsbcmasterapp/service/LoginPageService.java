/*
 * Runs one login check through Configs.isLoginProxy, passing 10000 and no listener, and stops
 * itself right after the call returns without waiting for any result.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.utils.Configs;

public class LoginPageService extends BaseService {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Reuses LocalService.class for the channel, as LoginService does.
        createNotificationChannel("加载中", 1111, LocalService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshUserInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshUserInfo() {
        Configs.isLoginProxy(getApplicationContext(), 10000, null);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
