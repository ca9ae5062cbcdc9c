/*
 * The pager keeps its own copy of the items, which loadData replaces. The inline adapter builds a
 * fresh ImageView for each page, using the item's first thumbnail. A tap on a page goes through
 * the item's Route. Pages are added to and removed from the container by the adapter itself, and
 * the pager's visibility follows whether any items remain.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of ad images (a channel's turn pieces); a tap routes to the item. Hidden when there is nothing to show.
 */
public class AdViewPager extends ViewPager {

    /**
     * Filled by copying loadData's argument, so later changes to the caller's list reach the pager
     * only through another loadData call.
     */
    private final List<NewsListBean> list = new ArrayList<>();

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final NewsListBean bean = list.get(position);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(bean.getThumbnailsJson(0)).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.Route(getContext(), bean);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page object is the ImageView itself, which matches the identity check in
                // isViewFromObject.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so no
                // page keeps showing an item from the previous list.
                return POSITION_NONE;
            }
        });
    }

    public void loadData(List<NewsListBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        getAdapter().notifyDataSetChanged();
        // Null or empty data hides the pager; for example, loadData(null) clears the list and sets
        // GONE.
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
    }
}
