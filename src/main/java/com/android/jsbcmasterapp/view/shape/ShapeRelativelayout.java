package com.android.jsbcmasterapp.view.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with a rounded, filled and outlined background set from code.
 */
public class ShapeRelativelayout extends RelativeLayout {

    public ShapeRelativelayout(Context context) {
        super(context);
    }

    public ShapeRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fillColor 0 leaves the inside clear; strokeWidth 0 draws no outline.
     */
    public void setBgStyle(int fillColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fillColor);
        bg.setCornerRadius(radius);
        if (strokeWidth > 0) {
            bg.setStroke(strokeWidth, strokeColor);
        }
        setBackground(bg);
    }
}
