package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.model.home.HomBiz;

/**
 * Loads the province and city list into MyApplication.Prolist in the background.
 */
public class ParseAreaService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HomBiz.getInstance().getAddress(getApplicationContext());
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
