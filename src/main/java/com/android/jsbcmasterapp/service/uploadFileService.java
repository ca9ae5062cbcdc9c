/*
 * Uploads one file per start command through UploaderTools.qiniuUpload. onStartCommand copies the
 * "filePath", "fileType" and "isShowProgressTips" extras into fields, which upLoad and its
 * callback then read. A 200 result is announced with a LOCALUPLOAD_ACTION broadcast carrying
 * "serverId" and "snapshot"; any other status just stops the service.
 */
package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.android.jsbcmasterapp.jsbcoss.UploaderTools;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;

public class uploadFileService extends Service {
    private String filePath;
    private int fileType;
    /**
     * Overwritten by every start; onProgress reads it when it fires, so it sees the latest start's
     * value.
     */
    private int isShowProgressTips;

    /**
     * Action of the success broadcast; receivers must filter on this exact string.
     */
    public static final String LOCALUPLOAD_ACTION = "com.android.jsbcmasterapp.LOCALUPLOAD_ACTION";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings no intent and so nothing to upload, and only this start id is
        // stopped.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        this.filePath = intent.getStringExtra("filePath");
        // Defaults to the field's current value, so a start without the extra reuses the previous
        // type (0 at first).
        this.fileType = intent.getIntExtra("fileType", fileType);
        this.isShowProgressTips = intent.getIntExtra("isShowProgressTips",0);
        upLoad();
        // Service's default return is sticky, which is why a null intent must be handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    private void upLoad(){
        UploaderTools.getInstance().qiniuUpload(this, fileType, filePath, "uniwgt", new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int statusCode, String key, String fileName, String url, String snapshot, String serverId) {
                // Only status 200 broadcasts; other statuses only stop the service.
                if (200 == statusCode) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("serverId", serverId);
                        object.put("snapshot", snapshot);

                        // Sent with plain sendBroadcast, not LocalBroadcastManager, so it goes
                        // through the system broadcast path.
                        sendBroadcast(new Intent(LOCALUPLOAD_ACTION).putExtra("serverId",serverId).putExtra("snapshot",snapshot));

                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The no-argument stopSelf ends the service whatever start commands arrived
                    // after this one.
                    stopSelf();
                }
            }

            @Override
            public void onProgress(double progress) {
                // Progress is handled only when the start intent set isShowProgressTips to 1.
                if (1 == isShowProgressTips) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("progress", progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
