/*
 * Builds a full-screen image pager in code: a black FrameLayout holds a ViewPager and a white page
 * counter pinned bottom-centre. The url list from the intent feeds a PagerAdapter that creates one
 * ImageView per page and loads it with Glide. A page-change listener rewrites the counter as
 * "n/total". The start page comes from the intent, and a tap on any image finishes the activity.
 */
package com.android.jsbcmasterapp.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen viewer of the "images" extra (urls), opened at "select_index"; swipe to page,
 * tap to close.
 */
public class FullImagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        root.addView(pager);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // The layout is set before this check, so a missing or empty list still shows a black
        // screen, with no pager adapter and no counter text.
        if (images == null || images.isEmpty()) {
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(FullImagesActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(image).load(images.get(position)).into(image);
                // The view must be added to the container here; the pager only keeps the returned
                // object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + images.size());
            }
        });
        // Negative values become 0, e.g. -2 opens the first page.
        int select = Math.max(0, getIntent().getIntExtra("select_index", 0));
        pager.setCurrentItem(select);
        // onPageSelected fires only when the page actually changes, which it does not when select
        // is 0, so the counter is set here directly; e.g. select 2 of 5 images shows "3/5".
        index.setText((select + 1) + "/" + images.size());
    }
}
