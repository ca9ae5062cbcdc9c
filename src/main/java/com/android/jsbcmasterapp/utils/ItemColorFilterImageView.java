package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * Image view of list items. Images come from Glide, the universal image loader or a Fresco
 * controller; corners can be rounded, and the grey look applies as in ColorFilterImageView.
 */
public class ItemColorFilterImageView extends GenericDraweeView {

    public ItemColorFilterImageView(Context context) {
        super(context);
    }

    public ItemColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemColorFilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Clips the view to a rectangle with corners of that radius in pixels; 0 removes the clip. */
    public void setCornerRadius(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorFilterImageView.applyGrey(this);
        super.onDraw(canvas);
    }
}
