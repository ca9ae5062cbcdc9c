/*
 * Drives one MediaRecorder at a time: startReconrd sets it up for the microphone and a new
 * timestamped cache file and schedules a main-thread timeout; finishRecord, called by the app or
 * by that timeout, stops and releases it and reports the elapsed time and path. The recorder field
 * doubles as the recording state, so a second start is ignored and a finish with nothing running
 * does nothing.
 */
package com.android.jsbcmasterapp.utils.audiorecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone to an AAC file in the cache folder, for at most maxSeconds; the listener
 * gets the length and the file when recording ends.
 */
public class AudioRecordUtils {

    public interface AudioFinishRecorderListener {
        /** flag is the value given to finishRecord (true when the time limit ended it). */
        void onFinished(float seconds, String filePath, boolean flag);
    }

    private final Context context;
    private final int maxSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private AudioFinishRecorderListener listener;

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            finishRecord(true);
        }
    };

    public AudioRecordUtils(Context context, int maxSeconds) {
        // Holds the application context, so an Activity passed in is not kept alive by this
        // object.
        this.context = context.getApplicationContext();
        this.maxSeconds = maxSeconds;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    public void startReconrd() {
        if (recorder != null) {
            return;
        }
        filePath = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a").getPath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs source, output format, encoder and output file set in this order
            // before prepare and start; a failure anywhere releases the recorder so a later start
            // can try again.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            // A maxSeconds of 10 posts the timeout 10000 ms later; the long multiply keeps large
            // limits from overflowing int.
            handler.postDelayed(timeUp, maxSeconds * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /** Stops recording and reports the file. */
    public void finishRecord(boolean flag) {
        if (recorder == null) {
            return;
        }
        // Cancels the pending timeout so it cannot call finishRecord a second time after a manual
        // finish.
        handler.removeCallbacks(timeUp);
        try {
            // stop throws when no valid data was recorded, as when it is called right after start;
            // the partial file is then deleted and the listener is not called.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            new File(filePath).delete();
            return;
        }
        release();
        // Elapsed wall time as fractional seconds: 2500 ms gives 2.5.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        if (listener != null) {
            listener.onFinished(seconds, filePath, flag);
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
