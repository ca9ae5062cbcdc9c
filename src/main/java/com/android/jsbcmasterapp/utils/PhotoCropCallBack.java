package com.android.jsbcmasterapp.utils;

import android.net.Uri;

/**
 * Outcome of SysPhotoCropper: the file of the cropped picture, or why there is none.
 */
public interface PhotoCropCallBack {
    void onPhotoCropped(Uri uri);

    void onFailed(String message);
}
