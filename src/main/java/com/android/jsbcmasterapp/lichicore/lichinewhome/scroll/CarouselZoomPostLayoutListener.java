package com.android.jsbcmasterapp.lichicore.lichinewhome.scroll;

import android.view.View;

/**
 * Shrinks carousel items in proportion to their distance from the centre item.
 */
public class CarouselZoomPostLayoutListener extends CarouselLayoutManager.PostLayoutListener {

    private final float mScaleMultiplier;

    public CarouselZoomPostLayoutListener(float scaleMultiplier) {
        mScaleMultiplier = scaleMultiplier;
    }

    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = Math.max(0f, 1.0f - mScaleMultiplier * Math.abs(itemPositionToCenterDiff));
        float dX = 0;
        float dY = 0;
        // 1 = vertical orientation
        if (1 == orientation) {
            dY = Math.signum(itemPositionToCenterDiff) * child.getMeasuredHeight() * (1 - scale) / 2;
        } else {
            dX = Math.signum(itemPositionToCenterDiff) * child.getMeasuredWidth() * (1 - scale) / 2;
        }
        return new ItemTransformation(scale, scale, dX, dY);
    }
}
