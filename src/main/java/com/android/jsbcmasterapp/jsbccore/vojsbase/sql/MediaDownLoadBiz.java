/*
 * Runs each audio download as a job on one background thread, so downloads go one after another in
 * the order they were asked for. Each job saves the response body under the app's files directory
 * at the media item's path. It then sets downloadState to 1 on every RadioModel row with that
 * item's id. A failed HTTP response ends the job without touching the rows, and an exception
 * deletes the file.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.sql;

import android.content.Context;

import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.RadioModel;
import com.aspsine.multithreaddownload.model.MediaInfo;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads audio into the app's files, one at a time, and marks the item done when it is in.
 */
public class MediaDownLoadBiz {

    private static final MediaDownLoadBiz INSTANCE = new MediaDownLoadBiz();
    /**
     * A single thread keeps two downloads from running at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();

    public static MediaDownLoadBiz getInstance() {
        return INSTANCE;
    }

    public void download(final Context context, final MediaInfo media) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The path is resolved under the app's private files directory. Its parent folders
                // are created before the file is opened for writing.
                File file = new File(context.getFilesDir(), media.getPath());
                file.getParentFile().mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(media.getUrl()).build()).execute()) {
                    // Returning here happens before the output file is opened, so no file is
                    // created and the row stays in its downloading state.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The rows are marked only after both streams are closed, so an item counts as
                    // done only once its whole file is written.
                    LitePal.where("GlobalID = ?", media.getId()).find(RadioModel.class).forEach(m -> {
                        m.downloadState = 1;
                        m.save();
                    });
                } catch (Exception e) {
                    // Removes a partly written file, so no partial audio is left behind after a
                    // failure.
                    file.delete();
                    e.printStackTrace();
                }
            }
        });
    }
}
