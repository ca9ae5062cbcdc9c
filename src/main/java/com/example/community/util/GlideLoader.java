/*
 * Loads images through Glide, both as the picture selector's ImageLoader and as static helpers for
 * other views. Except for loadPreImage, each loading method requests an animated GIF for paths
 * ending in ".gif" and an ordinary image otherwise. On failure the view shows the shared
 * "default_load_img" drawable unless the caller passes its own error resource.
 */
package com.example.community.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cl.picture_selector.utils.ImageLoader;

public class GlideLoader implements ImageLoader {

    /** Glide 图片加载 */
    @Override
    public void loadImage(ImageView imageView, String path) {
        // A null or empty path skips the GIF check and goes to the plain load, so Glide's own
        // handling of that path decides what is shown.
        if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
            ((RequestBuilder) Glide.with(imageView.getContext()).asGif().
                    load(path).
                    error(Res.getDrawable("default_load_img"))).
                    into(imageView);
        } else {
            ((RequestBuilder) Glide.with(imageView.getContext())
                    .load(path)
                    .error(Res.getDrawable("default_load_img")))
                    .into(imageView);
        }
    }

    /**
     * Unlike loadImage, no ".gif" check is made here and the request always uses Glide's default
     * type.
     */
    @Override
    public void loadPreImage(ImageView imageView, String path) {
        ((RequestBuilder) Glide.with(imageView.getContext())
                .load(path)
                .error(Res.getDrawable("default_load_img")))
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to run on the main thread, so callers must invoke this from
        // the UI thread.
        Glide.get(MyApplication.instance).clearMemory();
    }

    /**
     * url must be non-null because endsWith is called on it directly. The suffix match is
     * case-sensitive, so a ".GIF" path takes the plain branch.
     */
    public static void loadGlideImage(ImageView imageView, String url) {
        if (url.endsWith(".gif")) {
            ((RequestBuilder) Glide.with(imageView.getContext()).asGif().
                    load(url).
                    error(Res.getDrawable("default_load_img"))).
                    into(imageView);
        } else {
            ((RequestBuilder) Glide.with(imageView.getContext())
                    .load(url).error(Res.getDrawable("default_load_img")))
                    .into(imageView);
        }
    }
    /**
     * Same as the two-argument form, but errorImage is a drawable resource id chosen by the
     * caller.
     */
    public static void loadGlideImage(ImageView imageView, String url, int errorImage) {
        if (url.endsWith(".gif")) {
            ((RequestBuilder) Glide.with(imageView.getContext()).asGif().
                    load(url).
                    error(errorImage)).
                    into(imageView);
        } else {
            ((RequestBuilder) Glide.with(imageView.getContext())
                    .load(url).
                    error(errorImage)).
                    into(imageView);
        }
    }
}
