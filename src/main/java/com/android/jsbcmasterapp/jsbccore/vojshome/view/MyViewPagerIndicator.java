/*
 * Draws a rounded track across the whole view and a darker rounded thumb, one count-th of the
 * width wide, whose place follows the pager's scroll so it slides from slot to slot. No thumb is
 * drawn until setViewPager gives a count above 0.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * A line under a pager: a light track with a dark piece where the current page is.
 */
public class MyViewPagerIndicator extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private float position;

    public MyViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#DDDDDD"));
        thumb.setColor(Color.parseColor("#333333"));
    }

    public void setViewPager(ViewPager2 pager, int count) {
        this.count = count;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                // Taking page modulo count keeps the slot inside the track when the pager has more
                // pages than count: page 7 with count 3 at offset 0.5 gives 1.5, halfway between
                // slots 1 and 2.
                position = count == 0 ? 0 : (page % count) + offset;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, track);
        if (count > 0) {
            float w = getWidth() / (float) count;
            canvas.drawRoundRect(position * w, 0, position * w + w, h, h / 2, h / 2, thumb);
        }
    }
}
