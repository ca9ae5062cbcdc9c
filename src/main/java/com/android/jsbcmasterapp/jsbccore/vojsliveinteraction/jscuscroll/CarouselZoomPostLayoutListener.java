/*
 * Supplies the shrink-and-shift transform that a carousel layout applies to each child according
 * to its distance from the centre. The scale falls linearly by the multiplier for each item of
 * distance, 0.2 by default.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll;

import android.view.View;

public class CarouselZoomPostLayoutListener extends CarouselLayoutManager.PostLayoutListener {

    private final float mScaleMultiplier;

    public CarouselZoomPostLayoutListener() {
        this(0.2f);
    }

    public CarouselZoomPostLayoutListener(float scaleMultiplier) {
        mScaleMultiplier = scaleMultiplier;
    }

    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterDiff,
                                             int orientation) {
        // With the default multiplier, a diff of 1 gives 0.8 and a diff of 2 gives 0.6. Nothing
        // clamps the result, so a diff of 5 gives 0.
        float scale = 1.0f - mScaleMultiplier * Math.abs(itemPositionToCenterDiff);

        float dX = 0;
        float dY = 0;

        // 1 = vertical orientation
        if (1 == orientation) {
            dY = Math.signum(itemPositionToCenterDiff)
                    * child.getMeasuredHeight()
                    * (1 - scale)
                    / 2;
        } else {
            // The shift is half the size lost to scaling, signed by the diff: a 300 px wide child
            // at diff 1 moves 30 px.
            dX = Math.signum(itemPositionToCenterDiff)
                    * child.getMeasuredWidth()
                    * (1 - scale)
                    / 2;
        }
        return new ItemTransformation(scale, scale, dX, dY);
    }
}
