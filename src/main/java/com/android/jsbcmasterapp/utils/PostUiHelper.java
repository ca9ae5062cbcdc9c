/*
 * Loads a remote image into a view with Glide, blurred, showing the "img_default" mipmap while the
 * image loads and when it fails. Each loader returns at once for a null view and otherwise queues
 * its work with view.post, so the request is built on the view's UI thread. Two loaders copy the
 * placeholder, error and ready drawables into the view through their own target. The third lets
 * Glide bind straight to the view and also clips the view to a rounded outline. The only state
 * shared between calls is the width and height read from MyApplication.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PostUiHelper {

    /**
     * Blurs at radius 80 with sampling 2 and decodes at the stored screen width and height rather
     * than the view's own size. The target is a CustomViewTarget bound to this view, so the
     * request follows the view and a newer load into it replaces this one.
     */
    public static void loadBlurBgWithRadiusCorner(final Context context, String url, ItemGifColorFilterImageView view) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {

                int mWidth = MyApplication.width;
                int mHeight = MyApplication.height;
                RequestOptions mOptions = new RequestOptions().override(mWidth, mHeight)
                        .transform(new BlurTransformation(80,2));
                
                Glide
                        .with(context)
                        .load(url)
                        .error(Res.getMipMapID("img_default"))
                        .placeholder(Res.getMipMapID("img_default"))
                        .centerCrop()
                        .apply(mOptions)
                        .into(new CustomViewTarget<ItemGifColorFilterImageView, Drawable>(view) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // getCurrent() takes the drawable actually shown when the resource
                                // is a container drawable. DrawableCompat.wrap returns a wrapper
                                // that can be tinted the same way on every API level.
                                Drawable drawable = DrawableCompat.wrap(resource.getCurrent());
                                view.setImageDrawable(drawable);
                            }

                            @Override
                            protected void onResourceLoading(Drawable placeholder) {
                                view.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                view.setImageDrawable(errorDrawable);
                            }

                            @Override
                            protected void onResourceCleared(Drawable placeholder) {
                                view.setImageDrawable(placeholder);
                            }
                        });
            }
        });
    }

    /**
     * Uses a stronger blur (radius 120) and turns off both the memory cache and the disk cache, so
     * every call downloads and blurs the image again. The CustomTarget is not bound to the view,
     * so an earlier request is not cancelled by a later one and whichever finishes last sets the
     * image.
     */
    public static void aiLihiloadBlurBgWithRadiusCorner(final Context context, String url, ImageView view) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {

                int mWidth = MyApplication.width;
                int mHeight = MyApplication.height;
                RequestOptions mOptions = new RequestOptions().override(mWidth, mHeight).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new BlurTransformation(120,2));

                Glide
                        .with(context)
                        .load(url)
                        .error(Res.getMipMapID("img_default"))
                        .placeholder(Res.getMipMapID("img_default"))
                        .centerCrop()
                        .apply(mOptions)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                Drawable drawable = DrawableCompat.wrap(resource.getCurrent());
                                view.setImageDrawable(drawable);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                view.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                view.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
        });
    }

    /**
     * Overload for a plain ImageView that binds Glide straight to the view. The final apply()
     * crops first, then blurs at radius 80, then rounds the corners by 13 px with no margin. The
     * thumbnail is built by NewsHolderUtil.loadTransform from the default mipmap and is shown
     * while the full image loads.
     */
    public static void loadBlurBgWithRadiusCorner(final Context context, String url, ImageView view) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {

                int mWidth = MyApplication.width;
                int mHeight = MyApplication.height;
                RequestOptions mOptions = new RequestOptions()
                        .transform(new BlurTransformation(80, 2), new RoundedCorners(10));
                try {
                    GlideApp.with(view).load(url)
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .thumbnail(NewsHolderUtil.loadTransform(context, Res.getMipMapID("img_default"), 13))
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new BlurTransformation(80), new RoundedCornersTransformation(13, 0)))
                            .into(view);
                    // Outline clipping needs API 21 or later. On older devices only the corners
                    // rounded into the bitmap apply.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                // The outline is computed from the view's current size each time
                                // the framework asks for it, so it follows later layout changes.
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
                            }
                        });
                        view.setClipToOutline(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Callback with a single method that takes no arguments and returns nothing, for signalling
     * that work has finished.
     */
    public interface LoadComplete {
        void onComplete();
    }


}
