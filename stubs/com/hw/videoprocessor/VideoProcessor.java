/* Stand-in for videoprocessor (not served; a re-encoder is a device codec): process() writes the
   input video unchanged to the output path and reports progress 1. */
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private Uri input;
        private String output;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /**
         * Width, height and bitrate are ignored in this stub, so the output keeps the input's; the
         * library re-encodes to them.
         */
        public Processor outWidth(int width) {
            return this;
        }

        public Processor outHeight(int height) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws IOException {
            InputStream in = input.getScheme() == null || "file".equals(input.getScheme())
                    ? new FileInputStream(new File(input.getPath()))
                    : context.getContentResolver().openInputStream(input);
            try (InputStream source = in; OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = source.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
