package com.android.jsbcmasterapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

/**
 * Base of the app's background services.
 */
public abstract class BaseService extends Service {

    /** Set once the service has shown its notification; a service cancels it through this. */
    protected NotificationManager notificationManager;

    /**
     * From Android O a started service has to show a notification; this puts the service in the
     * foreground with the text given, a tap on it starts cls.
     */
    protected void createNotificationChannel(String text, int id, Class<?> cls) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelId = getPackageName() + ".service";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager = manager;
        manager.createNotificationChannel(new NotificationChannel(channelId, text, NotificationManager.IMPORTANCE_LOW));
        PendingIntent pendingIntent = PendingIntent.getService(this, id, new Intent(this, cls), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, channelId)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(text)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentIntent(pendingIntent)
                .build();
        startForeground(id, notification);
    }
}
