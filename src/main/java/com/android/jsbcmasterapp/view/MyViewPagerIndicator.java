package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Line indicator under a banner: a grey track cut into one segment per page, the segment of the
 * current page drawn in red.
 */
public class MyViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public MyViewPagerIndicator(Context context) {
        super(context);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pages of the pager; a looping banner's positions are taken modulo count. */
    public void setViewPager(ViewPager2 viewPager, int count) {
        this.count = count;
        this.current = 0;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (MyViewPagerIndicator.this.count > 0) {
                    current = position % MyViewPagerIndicator.this.count;
                    invalidate();
                }
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float segment = getWidth() / (float) count;
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#FF6262"));
        canvas.drawRect(segment * current, 0, segment * (current + 1), getHeight(), paint);
    }
}
