/*
 * Image view that lets its parent class draw the image first, then paints a black rounded
 * rectangle with a black shadow on top, using one Paint per view.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;

public class CustomShadowImageView extends ItemGifColorFilterImageView {

    private Paint mPaint = null;

    public CustomShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // None of the constructors delegates to another, so each repeats this setup; onDraw
        // dereferences mPaint and needs it set.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(0xff000000);
        }
    }

    public CustomShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(0xff000000);
        }
    }

    public CustomShadowImageView(Context context) {
        super(context);
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(0xff000000);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow layer is reapplied on each draw: blur radius 30, offset 15 right and 15 down,
        // opaque black.
        mPaint.setShadowLayer(30, 15, 15, 0xff000000);
        RectF oval = new RectF(100, 100, 100, 100);
        canvas.drawRoundRect(oval, 75, 75, mPaint);
    }

}
