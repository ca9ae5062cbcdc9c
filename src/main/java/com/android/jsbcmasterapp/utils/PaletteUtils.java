/*
 * Estimates an image's vibrant colour by sampling a grid of pixels and averaging those with
 * saturation at least 0.35 and brightness from 0.3 to 0.9. When no sample qualifies it falls back
 * to the mean of every sampled pixel.
 */
package com.android.jsbcmasterapp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Picks the vibrant color of an image: the mean of its strongly saturated, mid-bright pixels
 * (the mean of all pixels when there are none).
 */
public class PaletteUtils {

    public static int parseColor(Bitmap bitmap) {
        if (bitmap == null) {
            return Color.TRANSPARENT;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // The step keeps about 50 samples along the longer side; for example, a 1000x600 bitmap
        // uses step 20 and reads 50 by 30 pixels.
        int step = Math.max(1, Math.max(width, height) / 50);
        long r = 0, g = 0, b = 0, n = 0, ar = 0, ag = 0, ab = 0, an = 0;
        float[] hsv = new float[3];
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int c = bitmap.getPixel(x, y);
                ar += Color.red(c);
                ag += Color.green(c);
                ab += Color.blue(c);
                an++;
                Color.colorToHSV(c, hsv);
                if (hsv[1] >= 0.35f && hsv[2] >= 0.3f && hsv[2] <= 0.9f) {
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
        }
        if (n > 0) {
            return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
        }
        // A bitmap with no pixels samples nothing and gives transparent.
        return an > 0 ? Color.rgb((int) (ar / an), (int) (ag / an), (int) (ab / an)) : Color.TRANSPARENT;
    }
}
