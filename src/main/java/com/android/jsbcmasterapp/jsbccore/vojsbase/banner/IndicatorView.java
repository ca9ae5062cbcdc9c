/*
 * Draws one rounded rectangle per page, left to right with a gap between them, centred vertically
 * in the view's height. Its width comes from measuring the dots, and its height is the larger
 * diameter. setPages is what triggers a new measure and draw, because the selected dot can have
 * its own size. The style setters only store their values.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.android.jsbcmasterapp.jsbccore.vojsbase.util.SizeUtils;

/**
 * The banner's page dots: one per page, the current one in the selected colour, ratio and radius.
 * Style 0 draws circles, any other style rounded bars of width radius * 2 * ratio.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Both radii default to 3 dp and the spacing to one default diameter.
     */
    private float ratio = 1f, selectedRatio = 1f, radius, selectedRadius, spacing;
    private int style, color, selectorColor;
    private int count, current;

    public IndicatorView(Context context) {
        super(context);
        radius = selectedRadius = SizeUtils.dp2px(context, 3f);
        spacing = radius * 2;
    }

    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public IndicatorView setIndicatorRadius(float dp) {
        this.radius = SizeUtils.dp2px(getContext(), dp);
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        this.selectedRatio = ratio;
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float dp) {
        this.selectedRadius = SizeUtils.dp2px(getContext(), dp);
        return this;
    }

    public IndicatorView setIndicatorSpacing(float dp) {
        this.spacing = SizeUtils.dp2px(getContext(), dp);
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectorColor = color;
        return this;
    }

    /** Called by the banner when its pages or its current page change. */
    void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        // A layout request is needed as well as a redraw, because the total width depends on the
        // count and on which dot is the wider selected one.
        requestLayout();
        invalidate();
    }

    private float dotWidth(int i) {
        boolean selected = i == current;
        float r = selected ? selectedRadius : radius;
        // Style 0 ignores both ratios and gives a width of 2r. For example, with r of 6 px and a
        // ratio of 2, a bar is 6 * 2 * 2 = 24 px wide.
        return style == 0 ? r * 2 : r * 2 * (selected ? selectedRatio : ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count; i++) {
            // Spacing is added only between dots. Three 12 px dots with 12 px spacing measure 12 *
            // 3 + 12 * 2 = 60 px, and a count of 0 measures 0.
            width += dotWidth(i) + (i > 0 ? spacing : 0);
        }
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(Math.max(radius, selectedRadius) * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < count; i++) {
            float r = i == current ? selectedRadius : radius;
            float w = dotWidth(i);
            // Each dot is centred on its own radius, so a selected dot larger than the others
            // stays vertically centred.
            float top = getHeight() / 2f - r;
            rect.set(left, top, left + w, top + r * 2);
            paint.setColor(i == current ? selectorColor : color);
            // A corner radius equal to r turns a 2r-wide rectangle into a circle, and a wider one
            // into a bar with round ends.
            canvas.drawRoundRect(rect, r, r, paint);
            left += w + spacing;
        }
    }

}
