/* Stand-in for picture_selector (no public coordinates): sets up and starts the picker screen
   (ImagePickerActivity), whose answer comes back as "selectItems" (paths). */
package com.cl.picture_selector;

import android.app.Activity;
import android.content.Intent;

import com.cl.picture_selector.utils.ImageLoader;

import java.util.ArrayList;

public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    static ImageLoader imageLoader;
    private String title;
    private boolean showImage = true;
    private boolean showVideo = true;
    private int maxCount = 1;
    private ArrayList<String> imagePaths;

    public static ImagePicker getInstance() {
        return new ImagePicker();
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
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

    public ImagePicker showLoading(boolean show, String text) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public ImagePicker setSelectGif(boolean selectGif) {
        return this;
    }

    /** 1 pictures, 2 videos, 3 audio. */
    public ImagePicker setShowType(int showType) {
        // With type 3 both switches go off, and this stub loads no audio, so the screen lists
        // nothing.
        showImage(showType == 1);
        showVideo(showType == 2);
        return this;
    }

    /** Longest video offered, in seconds. */
    public ImagePicker setMaxDuration(int maxDuration) {
        // Ignored in this stub, as are showCamera, showLoading, setSingleType, setSelectGif,
        // setMimeTypes and setCameraFaceingBack.
        return this;
    }

    /** Mime types offered; null for all. */
    public ImagePicker setMimeTypes(String[] mimeTypes) {
        return this;
    }

    /** Whether the camera starts on the back lens. */
    public ImagePicker setCameraFaceingBack(boolean back) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.EXTRA_TITLE, title)
                .putExtra(ImagePickerActivity.EXTRA_SHOW_IMAGE, showImage)
                .putExtra(ImagePickerActivity.EXTRA_SHOW_VIDEO, showVideo)
                .putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        if (imagePaths != null) {
            intent.putStringArrayListExtra(ImagePickerActivity.EXTRA_DEFAULT, imagePaths);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
