/*
 * Collects its pictures by counting up from 1 until a name fails to resolve, so the first missing
 * number ends the list. The adapter gives each picture its own ImageView. Each view's click
 * dismisses the dialog, but only on the last page, and setCancelable(false) leaves that tap as the
 * user's way out. dismiss is overridden so that every close, from the tap or from code, stores the
 * version under a locale-prefixed key before the window goes.
 */
package com.android.jsbcmasterapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.locale.LocaleConfigs;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen first-run guide: swipes through the drawables startup_750_1334_1, _2, ... (locale
 * prefixed outside Chinese); a tap on the last one closes it. Closing stores the app version as
 * "guide_init", so the guide shows once per version.
 */
public class GuideDialog extends Dialog {
    private final Activity activity;

    public GuideDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chinese locales look up unprefixed drawable names; other locales put the locale prefix
        // before startup_750_1334_N.
        String prefix = LocaleConfigs.isZh() ? "" : AppSettingConfig.getLocalePrefix();
        final List<Integer> images = new ArrayList<>();
        int id;
        // images.size() + 1 is the next number to try: with _1 and _2 present and _3 absent, the
        // loop stops after two ids.
        while ((id = Res.checkImgRes(prefix + "startup_750_1334_" + (images.size() + 1), "drawable")) != 0) {
            images.add(id);
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(images.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per page, so with 3 pictures only the page at index
                        // 2 reacts to the tap.
                        if (position == images.size() - 1) {
                            dismiss();
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Back cannot close the dialog, so dismiss, and with it the stored marker, comes from the
        // last page's tap.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // The key carries the locale prefix, so each locale keeps its own record of the version
        // whose guide was seen.
        Utils.saveIntData(activity, AppSettingConfig.getLocalePrefix() + "guide_init", Utils.obtainVersionCode(activity));
        super.dismiss();
    }
}
