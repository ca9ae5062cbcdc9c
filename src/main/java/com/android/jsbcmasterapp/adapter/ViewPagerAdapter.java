/*
 * Pages through a caller-supplied list of views. instantiateItem attaches the view at a position
 * and then calls the loadData hook, which is empty here; destroyItem detaches the view. add swaps
 * in the whole list by reference, and because getItemPosition returns POSITION_NONE, every page is
 * then rebuilt.
 */
package com.android.jsbcmasterapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of ready-made page views; subclasses fill a page in loadData.
 */
public class ViewPagerAdapter extends PagerAdapter {

    protected List<View> list = new ArrayList<>();

    /** Shows the given pages in place of the current ones. */
    public void add(List<View> views) {
        list = views;
        notifyDataSetChanged();
    }

    public void loadData(View view, int position) {
    }

    @Override
    public int getCount() {
        // A null list passed to add gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // Android throws when a view that still has a parent is added again, so a view still held
        // by an old container is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        loadData(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
