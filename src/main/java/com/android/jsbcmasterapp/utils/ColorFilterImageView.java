/*
 * Desaturates its image by setting one shared zero-saturation colour filter each time it draws
 * while either grey switch is on.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import demo.android.com.devlib.utils.DevConfig;

/**
 * ImageView that shows its image in grey while the grey (mourning) look is on: isFilter here or
 * DevConfig.isFilter.
 */
public class ColorFilterImageView extends AppCompatImageView {
    /**
     * Read on each draw by applyGrey, which only ever sets the filter.
     */
    public static boolean isFilter;
    /**
     * One filter object shared by every instance; the reference check in applyGrey depends on it
     * being this single object.
     */
    private static final ColorMatrixColorFilter GREY;

    static {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every colour to its grey level.
        matrix.setSaturation(0);
        GREY = new ColorMatrixColorFilter(matrix);
    }

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Applied before drawing so the current frame already uses the filter.
        applyGrey(this);
        super.onDraw(canvas);
    }

    static void applyGrey(ImageView view) {
        // Comparing by reference skips setColorFilter when this very filter is already on the
        // view.
        if ((isFilter || DevConfig.isFilter) && view.getColorFilter() != GREY) {
            view.setColorFilter(GREY);
        }
    }
}
