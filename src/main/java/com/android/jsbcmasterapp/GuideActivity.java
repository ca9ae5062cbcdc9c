/*
 * Builds the guide's page list before any view exists, and a ViewPager then becomes the whole
 * content. It probes drawables startup_750_1334_1 up to the configured count and keeps only the
 * names that resolve, so a gap in the numbering is skipped rather than ending the list. The
 * adapter makes one full-bleed ImageView per kept id. Both ways out, an empty list or a tap on the
 * last picture, go through goMain, which writes the version marker before leaving.
 */
package com.android.jsbcmasterapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * First-start guide: the configured number (AndroidStartUpCount) of startup_750_1334_N pictures
 * to swipe through; a tap on the last one records the guide as seen for this version and opens
 * MainActivity with the "pushdata" extra.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Integer> pages = new ArrayList<>();
        for (int i = 1; i <= SystemBiz.AndroidStartUpCount; i++) {
            // Res answers 0 for a name with no drawable; with a count of 3 where only _1 and _3
            // exist, pages ends as two ids.
            int id = Res.checkImgRes("startup_750_1334_" + i, "drawable");
            if (id != 0) {
                pages.add(id);
            }
        }
        // With no pictures at all the guide is skipped at once, and the marker is still stored
        // just as a finished guide would store it.
        if (pages.isEmpty()) {
            goMain();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(GuideActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(pages.get(position));
                // Only the last page gets a click listener; the earlier pages can only be swiped.
                if (position == pages.size() - 1) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMain();
                        }
                    });
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }

    private void goMain() {
        // The marker is written before MainActivity starts; pushdata is forwarded as received
        // (null when none came), and finish drops the guide from the back stack.
        Utils.saveIntData(this, "guide_init", Utils.obtainVersionCode(this));
        startActivity(new Intent(this, MainActivity.class).putExtra("pushdata", getIntent().getStringExtra("pushdata")));
        finish();
    }
}
