package com.example.community.view;

import android.content.Context;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Full-screen pictures picked on the device (files), as ImagesDialog shows a post's pictures.
 */
public class LocalImagesDialog extends ImagesDialog {

    public LocalImagesDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadImage(ImageView imageView, String image) {
        Glide.with(getContext()).load(new File(image)).placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default")).into(imageView);
    }
}
