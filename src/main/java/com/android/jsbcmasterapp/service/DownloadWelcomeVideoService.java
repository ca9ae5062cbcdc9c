/*
 * Keeps one welcome video in app storage, keyed by the URL passed in the start intent.
 * onStartCommand compares that URL with the stored "welcome_video_video_url". When the URL has
 * changed, it clears the previous DownloadManager entry and stored path, then fetches the new file
 * with Retrofit and writes it on a worker thread. The path and URL are saved only once the write
 * reports completion. A Handler loop on message 100 can poll DownloadManager once a second for the
 * stored download id, record the video duration and stop the service; onDestroy cancels that loop.
 */
package com.android.jsbcmasterapp.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiService;
import com.android.jsbcmasterapp.utils.retrofit.FileUtils;
import com.android.jsbcmasterapp.utils.retrofit.HttpCallBack;
import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DownloadWelcomeVideoService extends Service {
    private static final String FILE_PREFIX = "file://";
    /**
     * Set in onCreate; removeFileById does nothing while it is null.
     */
    private DownloadManager dowanloadmanager = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        //获取下载队列管理器
        initDownloadManager(getApplicationContext());

        super.onCreate();
    }

    public void initDownloadManager(Context context) {
        dowanloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //获取要下载的URL
        download(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second status poll so no query runs after the service is gone.
        handler.removeMessages(100);
    }

    private void download(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // A URL equal to the stored one is skipped, so restarting with the same video does no
            // work. The stored URL is only written after a completed save, so a failed or
            // interrupted fetch leaves the old value and the next start tries again.
            if (!url.equals(Utils.obtainData(getApplicationContext(), "welcome_video_video_url", ""))) {
                // Both branches end in down(url); this branch first clears the previous
                // DownloadManager entry and the stored file data.
                if (!TextUtils.isEmpty(Utils.obtainData(getApplicationContext(), "WELCOME_VIDEO_video_download_id", ""))) {
                    // The id is stored as a string; the "0" default is not reached here because
                    // the empty case was excluded just above.
                    long downLoadId = Long.parseLong(Utils.obtainData(getApplicationContext(), "WELCOME_VIDEO_video_download_id", "0"));

                    removeFileById(downLoadId);

                    down(url);
                } else {
                    down(url);
                }
            }
        }
    }

    private void down(String fileUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The socket factory, trust manager and hostname verifier all come from SSLSocketClient.
        // Both timeouts are 5 seconds, so a read that stalls for 5 s ends in onFailure.
        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(this), SSLSocketClient.getX509TrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        builder.connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.downloadFile(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
                File file = new File(getFilesDir() + "/" + fileName);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    //下载文件放在子线程
                    new Thread() {
                        @Override
                        public void run() {
                            //保存到本地
                            FileUtils.Companion.saveFile(response, file, new HttpCallBack() {
                                @Override
                                public void onLoading(boolean isComplete, long current, long total) {

                                    // Path and URL are saved only on completion; partial progress
                                    // callbacks change nothing, so a half-written file is never
                                    // recorded as the welcome video.
                                    if (isComplete) {
                                        Utils.saveData(getApplicationContext(), "welcome_video_path", file.getPath());
                                        Utils.saveData(getApplicationContext(), "welcome_video_video_url", fileUrl);
                                    }
                                }
                            });
                        }
                    }.start();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Alternative fetch through DownloadManager: hidden notification, mobile or Wi-Fi, no roaming,
     * saved as rootPath plus the last URL segment without its slash.
     */
    private void downFile(String url) {
        try {
            Uri uri = Uri.parse(url);
            String rootPath = getFilesDir() + "/";
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                    .setDescription(getString(R.string.app_name))
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false)
                    .setDestinationUri(Uri.parse("file://" + rootPath + "/" + url.substring(url.lastIndexOf("/") + 1)));
            long downLoadId = dowanloadmanager.enqueue(request);
            // The enqueue id is stored as text under the key that download() and
            // queryDownloadStatus read back.
            Utils.saveData(getApplicationContext(), "WELCOME_VIDEO_video_download_id", downLoadId + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFileById(long id) {
        if (dowanloadmanager != null) {

            // Nothing is removed, not even the DownloadManager entry, when no path is stored.
            if (!TextUtils.isEmpty(Utils.obtainData(getApplicationContext(), "welcome_video_path", ""))) {

                String path = Utils.obtainData(getApplicationContext(), "welcome_video_path", "");

                if (JsonUtils.checkStringIsNull(path)) {
                    //删除文件

                    if (path.startsWith(FILE_PREFIX)) {
                        path = path.substring(7);
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                }

                // Clears the entry together with the id, path and duration keys so later reads see
                // no previous video.
                dowanloadmanager.remove(id);
                Utils.saveData(getApplicationContext(), "WELCOME_VIDEO_video_download_id", "");
                Utils.saveData(getApplicationContext(), "welcome_video_path", "");
                Utils.saveIntData(getApplicationContext(), "videoduration", 0);
            }
        }
    }

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        // Filters on the stored id plus id 0; a missing id reads as "0". Only the first matching
        // row is examined.
        query.setFilterById(Long.parseLong(Utils.obtainData(getApplicationContext(), "WELCOME_VIDEO_video_download_id", "0")), 0L);
        Cursor c = dowanloadmanager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused and pending fall through into the running case, so a paused download logs
                // all three lines before the break.
                case DownloadManager.STATUS_PAUSED:
                    Log.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.v("down", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.v("down", "下载完成");
                    // The local URI string read here is what gets saved and handed to
                    // getLocalVideoDuration.
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Utils.saveData(getApplicationContext(), "filePath", filePath);
                    Utils.saveIntData(getApplicationContext(), "videoduration", getLocalVideoDuration(filePath));
                    // Success ends both the poll and the service; otherwise the handler would keep
                    // rescheduling itself.
                    handler.removeMessages(100);
                    stopSelf();
                    break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容
                    Log.v("down", "STATUS_FAILED");
                    // The failed entry is removed but the stored id is kept, so later polls find
                    // no row and do nothing.
                    dowanloadmanager.remove(Long.parseLong(Utils.obtainData(getApplicationContext(), "WELCOME_VIDEO_video_download_id", "0")));
                    break;
            }
        }
    }

    //获取本地视频播放时长
    public int getLocalVideoDuration(String videoPath) {
        // Returns whole seconds, truncated: 15800 ms gives 15. Any failure, including missing
        // metadata that makes parseInt throw, returns 0.
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));// 播放时长单位为毫秒
            duration = duration / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (msg.what == 100) {
                queryDownloadStatus();
                // Each message schedules the next one a second later, so once started the poll
                // runs until removeMessages(100).
                handler.sendEmptyMessageDelayed(100, 1000);
            }

            super.handleMessage(msg);
        }
    };
}
