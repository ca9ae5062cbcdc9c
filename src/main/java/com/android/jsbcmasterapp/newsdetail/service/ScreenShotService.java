package com.android.jsbcmasterapp.newsdetail.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service the article page binds while it captures the screen for drawing (the system
 * lets a screen capture run only with such a service).
 */
public class ScreenShotService extends Service {

    private static final String CHANNEL_ID = "screen_shot";
    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public ScreenShotService getService() {
            return ScreenShotService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Puts the service in the foreground for the capture. */
    public void startShot() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "截屏", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon).setContentTitle("截屏");
        startForeground(1001, builder.build());
    }
}
