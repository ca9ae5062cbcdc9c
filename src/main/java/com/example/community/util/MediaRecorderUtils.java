/*
 * Holds at most one MediaRecorder. start releases any earlier one, records the microphone into an
 * MPEG-4 container with AAC into the given file, and on any setup failure prints the error and
 * releases again, leaving recorder null. stop ends the recording but keeps the object, and release
 * frees it, so the expected order is start, stop, release.
 */
package com.example.community.util;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone into an AAC (.m4a) file: start, stop, release.
 */
public class MediaRecorderUtils {
    private MediaRecorder recorder;

    public void start(File file) {
        // A second start without release would otherwise leave the earlier recorder holding the
        // microphone.
        release();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is nulled after release, so repeated calls do nothing.
     */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
