package demo.android.com.devlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs bitmaps (for page backgrounds made from cover images). */
public class BlurUtils {

    /** Returns a blurred copy of bitmap: scaled down, box-blurred twice each way, scaled back. */
    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
        int scale = Math.max(1, radius / 8);
        int w = Math.max(1, bitmap.getWidth() / scale), h = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, radius / scale);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blur(pix, w, h, r, 1, w);
            blur(pix, h, w, r, w, 1);
        }
        small.setPixels(pix, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** Box blur along lines of length len (step between pixels), count lines apart by lineStep. */
    private static void blur(int[] pix, int len, int count, int r, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < count; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - r); j <= Math.min(len - 1, i + r); j++, n++) {
                    int c = line[j];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                pix[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
