/* Stand-in for coverflow (not served): gives a ViewPager a card-flow page transformer (neighbour pages shrunk, pulled in and turned). */
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverFlow {

    private final ViewPager viewPager;
    private final float pagerMargin, spaceSize, scale, rotationY;

    private CoverFlow(Builder b) {
        viewPager = b.viewPager;
        pagerMargin = b.pagerMargin;
        spaceSize = b.spaceSize;
        scale = b.scale;
        rotationY = b.rotationY;
        viewPager.setPageMargin((int) pagerMargin);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float p = Math.min(1f, Math.abs(position));
                float s = 1f - scale * p;
                page.setScaleX(s);
                page.setScaleY(s);
                page.setRotationY(-rotationY * Math.max(-1f, Math.min(1f, position)));
                page.setTranslationX(-spaceSize * Math.max(-1f, Math.min(1f, position)));
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float pagerMargin, spaceSize, rotationY;
        private float scale = 0.3f;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
