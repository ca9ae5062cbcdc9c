/*
 * Shows a list of image addresses as a swipeable full-screen pager with a "current/total" label,
 * starting at a chosen page. The caller sets images and select_index before the dialog is first
 * shown, because onCreate reads them when the pager is built. Each page is a fresh ImageView
 * filled through loadImage, which a subclass can override to load from another source. Tapping any
 * page dismisses the dialog.
 */
package com.example.community.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;

import java.util.List;

/**
 * Full-screen pictures of a post, one page each, opened at select_index; a tap closes it.
 */
public class ImagesDialog extends Dialog {
    /**
     * Read when the dialog is first created; select_index is 0-based.
     */
    public List<String> images;
    public int select_index;

    public ImagesDialog(Context context) {
        // The theme gives a black, full-screen window with no title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("comm_images_dialog"));
        final TextView tvIndex = findViewById(Res.getWidgetID("tv_index"));
        ViewPager viewPager = findViewById(Res.getWidgetID("images_viewpager"));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives an empty pager instead of an error.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the ImageView that instantiateItem returns, so identity is
                // the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadImage(imageView, images.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages that are far from the current one.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + images.size());
            }
        });
        // Must come after setAdapter, since the pager clamps the index to the adapter's count.
        viewPager.setCurrentItem(select_index);
        // Set directly because onPageSelected does not fire when the start page is already
        // current; e.g. select_index 0 with 4 images shows 1/4 only from here.
        tvIndex.setText((select_index + 1) + "/" + (images == null ? 0 : images.size()));
    }

    protected void loadImage(ImageView imageView, String image) {
        com.example.community.util.Utils.setGlide(getContext(), imageView, image);
    }
}
