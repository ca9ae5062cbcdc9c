/* Stand-in for videoprocessor (not served): progress of a video's processing, 0 to 1. */
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
