/*
 * Inflates its layout into itself and makes the whole view clickable. The swiper it turns must be
 * handed in through setYogaViewPager; until then a tap does nothing. setData only changes the
 * button label.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * "Change" button of the square (show type 104): each tap turns its swiper to the next page, and
 * from the last page back to the first.
 */
public class LichiChangeDataItem extends BaseLinearLayout {
    /**
     * Set from outside; stays null until setYogaViewPager is called.
     */
    private YogaViewPager yogaViewPager;
    private TextView tv_change;

    public LichiChangeDataItem(Context context) {
        super(context);
        init();
    }

    public LichiChangeDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_change_data_item"), this);
        tv_change = findViewById(Res.getWidgetID("tv_change"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for a null pager, a null adapter and zero pages; the zero check also
                // keeps the modulo below from dividing by zero.
                if (yogaViewPager != null && yogaViewPager.getAdapter() != null && yogaViewPager.getAdapter().getCount() > 0) {
                    // The modulo wraps around: with 3 pages and page 2 current, (2 + 1) % 3 = 0
                    // goes back to the first page.
                    yogaViewPager.setCurrentItem((yogaViewPager.getCurrentItem() + 1) % yogaViewPager.getAdapter().getCount());
                }
            }
        });
    }

    public void setYogaViewPager(YogaViewPager yogaViewPager) {
        this.yogaViewPager = yogaViewPager;
    }

    @Override
    public void setData(NewsListBean data) {
        // A null bean or null title keeps the label from the layout.
        if (data != null && data.title != null) {
            tv_change.setText(data.title);
        }
    }
}
