package com.saeed.infiniteflow.lib;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the infiniteflow library's page transformer (not served): the pages beside the
 * current one shrink by minScale, turn by unselectedItemRotation, fade to unselectedItemAlpha and
 * slide under it, itemGap apart.
 */
public class OverlapSliderTransformer implements ViewPager2.PageTransformer {
    private final int orientation;
    private final float minScale;
    private final float unselectedItemRotation;
    private final float unselectedItemAlpha;
    private final float itemGap;

    public OverlapSliderTransformer(int orientation, float minScale, float unselectedItemRotation, float unselectedItemAlpha, float itemGap) {
        this.orientation = orientation;
        this.minScale = minScale;
        this.unselectedItemRotation = unselectedItemRotation;
        this.unselectedItemAlpha = unselectedItemAlpha;
        this.itemGap = itemGap;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - minScale * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - unselectedItemAlpha) * offset);
        page.setRotation(unselectedItemRotation * position);
        page.setTranslationZ(-Math.abs(position));
        boolean horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
        float size = horizontal ? page.getWidth() : page.getHeight();
        // a shrunk page moves in by the space it gave up, so that it lies under its neighbour
        float shift = -position * (size * (1f - scale) / 2f - itemGap);
        if (horizontal) {
            page.setTranslationX(shift);
        } else {
            page.setTranslationY(shift);
        }
    }
}
