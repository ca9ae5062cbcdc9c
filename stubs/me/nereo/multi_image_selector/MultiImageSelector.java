/* Stand-in for multi_image_selector (not served): sets up and starts the picker screen, whose answer comes back as
   "select_result" (paths) and "mSelectedImages" (Image list). */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private int count = 9;
    private int type;
    private boolean showCamera = true;
    private boolean multi = true;
    private ArrayList<String> origin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** 0 pictures, 1 videos. */
    public MultiImageSelector setType(int type) {
        this.type = type;
        return this;
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, multi)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_TYPE, type);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        // Starts the picker without checking storage permission, unlike the library, which shows a
        // toast instead of starting when permission is missing.
        activity.startActivityForResult(intent, requestCode);
    }
}
