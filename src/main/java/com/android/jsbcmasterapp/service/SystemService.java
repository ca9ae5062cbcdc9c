/*
 * Each start sends one broadcast carrying the version from Utils and then stops; binding is not
 * offered.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.utils.Utils;

/**
 * Answers the mini-program's system info request: broadcasts the app version on SYSTEM_ACTION.
 */
public class SystemService extends BaseService {
    public static final String SYSTEM_ACTION = "com.android.jsbcmasterapp.SYSTEM_ACTION";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The broadcast goes out before stopSelf, so receivers registered for SYSTEM_ACTION get it
        // even though the service ends right after.
        sendBroadcast(new Intent(SYSTEM_ACTION).putExtra("version", Utils.obtainCurrentVersion(getApplicationContext())));
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
