package com.android.jsbcmasterapp.utils;

import android.graphics.BitmapFactory;

/**
 * Decode options for pictures the user picks: scaled down so a decoded picture keeps to a pixel
 * budget.
 */
public class ImageUtils {

    public static BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        return options;
    }

    /**
     * Sets inSampleSize so that a picture of outWidth x outHeight (read beforehand, or unknown as 0)
     * decodes to at most maxPixels pixels.
     */
    public static void resetOptions(BitmapFactory.Options options, int maxPixels) {
        options.inJustDecodeBounds = false;
        int sample = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
    }
}
