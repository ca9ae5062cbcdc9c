package com.example.community.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.bumptech.glide.Glide;

/**
 * The community's picture loading: the default picture while loading and on failure.
 */
public class Utils {

    public static void setGlide(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default")).into(imageView);
    }
}
