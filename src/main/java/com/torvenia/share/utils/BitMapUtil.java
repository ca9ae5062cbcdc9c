package com.torvenia.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Bitmap helpers for share thumbnails. */
public class BitMapUtil {

    /** A copy of background with front drawn over its centre, scaled down to fit if needed. */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap front) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (front == null) {
            return result;
        }
        float scale = Math.min(1f, Math.min(result.getWidth() / 2f / front.getWidth(), result.getHeight() / 2f / front.getHeight()));
        Bitmap icon = Bitmap.createScaledBitmap(front, Math.max(1, (int) (front.getWidth() * scale)), Math.max(1, (int) (front.getHeight() * scale)), true);
        new Canvas(result).drawBitmap(icon, (result.getWidth() - icon.getWidth()) / 2f, (result.getHeight() - icon.getHeight()) / 2f, null);
        return result;
    }
}
