/*
 * Draws the page dots as children of ll_dot and remembers the marked index in curIndex.
 * setOvalLayout rebuilds the dots and marks the first one. chooseedCurrentPage unmarks the old dot
 * and marks the new one. Each dot gets a red or white background drawable and a fixed 5 dp size.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Plain page dots (show type 101): equal dots, the marked one in the selected colour.
 */
public class ViewPagerDot extends ViewPagerBaseDot {
    private LinearLayout ll_dot;
    /**
     * Index of the dot currently drawn as selected. It goes back to 0 whenever the dots are
     * rebuilt.
     */
    private int curIndex = 0;

    public ViewPagerDot(Context context) {
        super(context);
        init();
    }

    public ViewPagerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("view_pager_dot_layout"), this);
        ll_dot = (LinearLayout) findViewById(Res.getWidgetID("ll_dot"));
    }

    @Override
    public void setData(NewsListBean info) {
    }

    @Override
    public void setOvalLayout(int count) {
        curIndex = 0;
        ll_dot.removeAllViews();
        // With zero or one page no dots are drawn at all. The child count stays 0, so later
        // chooseedCurrentPage calls return at their guard.
        if (count < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Each dot is inflated without a parent and added to ll_dot, which gives it that
            // layout's default layout params.
            ll_dot.addView(LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_news_banner_dot"), null));
        }
        mark(0, true);
    }

    @Override
    public void chooseedCurrentPage(int curIndex) {
        // Indexes past the last dot are ignored and curIndex keeps its value. For example, with 3
        // dots an index of 3 changes nothing.
        if (curIndex >= ll_dot.getChildCount()) {
            return;
        }
        // The old dot is unmarked before the new one is marked. When both are the same index, it
        // ends up marked. With 3 dots and curIndex 0, an index of 2 clears dot 0, marks dot 2 and
        // stores 2.
        mark(this.curIndex, false);
        mark(curIndex, true);
        this.curIndex = curIndex;
    }

    private void mark(int index, boolean choosed) {
        // Each dot item holds an iv_dot image whose background shows the state.
        ImageView dot = ll_dot.getChildAt(index).findViewById(Res.getWidgetID("iv_dot"));
        dot.setBackgroundResource(Res.getDrawableID(choosed ? "line_banner_red_dot_shape" : "line_banner_white_dot_shape"));
        setSize(dot, choosed);
    }

    @Override
    public void setSize(View img, boolean isChoosed) {
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = Utils.dip2px(getContext(), 5);
        layoutParams.height = Utils.dip2px(getContext(), 5);
        img.setLayoutParams(layoutParams);
    }
}
