/* Stand-in for picture_selector (not served): sets up the picker and starts the device-media picker
   screen of the multi_image_selector stand-in; the chosen paths come back as "selectItems". */
package com.cl.picture_selector;

import android.app.Activity;
import android.content.Intent;

import com.cl.picture_selector.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static ImagePicker instance;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private int maxCount = 1;
    private ArrayList<String> imagePaths;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    /** 1 pictures, 2 videos, 3 audio. */
    public ImagePicker setShowType(int showType) {
        showImage = showType == 1;
        showVideo = showType == 2;
        return this;
    }

    /** Whether the camera starts on the back lens. */
    public ImagePicker setCameraFaceingBack(boolean back) {
        return this;
    }

    /** Longest video offered, in seconds. */
    public ImagePicker setMaxDuration(int maxDuration) {
        return this;
    }

    /** Mime types offered; null for all. */
    public ImagePicker setMimeTypes(String[] mimeTypes) {
        return this;
    }

    public ImagePicker showLoading(boolean show, String text) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths == null ? null : new ArrayList<>(imagePaths);
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, maxCount > 1)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_TYPE, showVideo && !showImage ? 1 : 0)
                .putExtra(MultiImageSelectorActivity.EXTRA_RESULT_KEY, EXTRA_SELECT_IMAGES);
        if (imagePaths != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, imagePaths);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
