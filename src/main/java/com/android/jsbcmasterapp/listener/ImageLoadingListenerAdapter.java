/*
 * Implements all four ImageLoadingListener callbacks with empty bodies. A subclass overrides only
 * the events it handles and inherits no-ops for the rest.
 */
package com.android.jsbcmasterapp.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageLoadingListener with empty callbacks; override the ones needed.
 */
public class ImageLoadingListenerAdapter implements ImageLoadingListener {
    /**
     * Called when a load begins; it does nothing unless overridden.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
