/*
 * Loads picker images into views through Glide, and skips every load when the type is audio.
 */
package com.android.jsbcmasterapp.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cl.picture_selector.utils.ImageLoader;

/**
 * Shows the picker's thumbnails with Glide. type: 0 pictures, 1 videos, 2 audio.
 */
public class GlideLoader implements ImageLoader {

    private final int type;

    public GlideLoader(int type) {
        this.type = type;
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Audio has no picture to load, so the view is left as it is.
        if (type == 2) {
            return;
        }
        // Thumbnails are centre-cropped to fill their cell; the preview below loads the image
        // uncropped.
        Glide.with(imageView.getContext()).load(imagePath).centerCrop().into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        if (type == 2) {
            return;
        }
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    /**
     * Nothing is cleared here; Glide's own cache is left alone.
     */
    @Override
    public void clearMemoryCache() {
    }
}
