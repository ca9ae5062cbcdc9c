package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a picture with rounded corners; also draws a view (a poster) into a picture, kept in the
 * app's poster file for the platforms that share a file.
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

    private final int cornerRadius;

    public FlexibleRoundedBitmapDisplayer(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), cornerRadius, cornerRadius, paint);
        View view = imageAware.getWrappedView();
        imageAware.setImageDrawable(new BitmapDrawable(view != null ? view.getResources() : null, out));
    }

    /** Where the last poster picture is kept. */
    public static String getPostPath(Context context) {
        return new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "poster.png").getPath();
    }

    /** The view as it is drawn now, also written to the poster file. Null without a laid-out view. */
    public static Bitmap loadBitmapFromView(Context context, View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(getPostPath(context))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
