/*
 * A started, unbound service that posts or updates one notification under a fixed id, based on the
 * "action" extra of each start intent. Action 1 stores the title and text and shows playing, and
 * action 2 shows paused. Actions 4 and 5 ask JSBCMediaPlayerManager whether it is playing. Other
 * values change nothing. Tapping the notification opens the app's launch activity, and onDestroy
 * cancels the notification.
 */
package com.android.jsbcplayer.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.android.jsbcplayer.JSBCMediaPlayerManager;

/**
 * Keeps a notification of the audio being played. Actions: 1 play (with the program), 2 pause,
 * 4 seek, 5 play mode; stopping the service removes the notification.
 */
public class PlayerService extends Service {
    private static final String CHANNEL_ID = "jsbc_player";
    private static final int NOTIFICATION_ID = 0x7001;
    private String chanelName = "";
    private String chanelText = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra("action", 0);
            if (action == 1) {
                // A missing extra gives null, which leaves that line of the notification empty.
                chanelName = intent.getStringExtra("chanelName");
                chanelText = intent.getStringExtra("chanelText");
                notifyState(true);
            } else if (action == 2) {
                notifyState(false);
            } else if (action == 4 || action == 5) {
                notifyState(JSBCMediaPlayerManager.getInstance().isPlaying());
            }
        }
        // With START_NOT_STICKY, if the process is killed, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    private void notifyState(boolean playing) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this id does not add a second one, so
            // this can run on every update without piling up channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW));
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Only a playing notification is ongoing, so a paused one can be swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(chanelName)
                .setContentText(chanelText)
                .setOngoing(playing);
        // Without a launch intent, the notification is still shown but has no tap action.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
