/*
 * Glide bitmap transformation that rounds image corners by a radius converted once from dp to
 * pixels. The pixel radius is also the cache identity through equals, hashCode and the disk cache
 * key, so instances with the same radius share cached results.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.android.jsbcmasterapp.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Example: density 3 and 4 dp give a 12 px radius, and density 1.5 with 3 dp rounds 4.5 up
        // to 5.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of 0 or less returns the input bitmap unchanged.
        return radius <= 0 ? toTransform : TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
