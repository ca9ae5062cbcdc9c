/*
 * A ViewPager that holds a list of page views and an optional dot view. Its own page-change
 * listener passes each selected position to the dots. The dots can only be built from an adapter
 * that is already set, so setViewPagerBaseDot should be called after setAdapter.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of a flex swiper: its pages are prebuilt views, each showing pageItemCount of the
 * articles; page dots attached to it follow the current page.
 */
public class YogaViewPager extends ViewPager {

    /**
     * Public fields that this class stores but never reads.
     */
    public List<NewsListBean> articles;
    /**
     * Setting this with setPageItemCount returns the pager, so setters can be chained.
     */
    public int pageItemCount = 1;
    /**
     * Starts as an empty list so getViewList never returns null until setViewList is given null.
     * setViewList stores the passed reference itself.
     */
    private List<View> viewList = new ArrayList<>();
    private ViewPagerBaseDot viewPagerBaseDot;

    public YogaViewPager(Context context) {
        super(context);
        init();
    }

    public YogaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A pager with no dot view attached ignores page changes.
                if (viewPagerBaseDot != null) {
                    viewPagerBaseDot.chooseedCurrentPage(position);
                }
            }
        });
    }

    public YogaViewPager setPageItemCount(int pageItemCount) {
        this.pageItemCount = pageItemCount;
        return this;
    }

    public YogaViewPager setViewList(List<View> viewList) {
        this.viewList = viewList;
        return this;
    }

    public List<View> getViewList() {
        return viewList;
    }

    /**
     * Null detaches the dots. With a dot view and an adapter, it builds one dot per adapter page
     * and marks the current item. If the adapter is set only afterwards, no dots are built here.
     */
    public void setViewPagerBaseDot(ViewPagerBaseDot viewPagerBaseDot) {
        this.viewPagerBaseDot = viewPagerBaseDot;
        if (viewPagerBaseDot != null && getAdapter() != null) {
            viewPagerBaseDot.setOvalLayout(getAdapter().getCount());
            viewPagerBaseDot.chooseedCurrentPage(getCurrentItem());
        }
    }
}
