/*
 * Starts the system camera or gallery, then, when the activity result comes back, decodes the
 * returned image, crops its centred square, shrinks it to 640 pixels a side if it is larger,
 * writes it as a JPEG in the cache dir and passes the file uri to the callback. Starting either
 * picker only works if the host forwards onActivityResult to handlerOnActivtyResult. A cancelled
 * pick is consumed without calling the callback, and any decode or write error reaches onFailed.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.jsbcmasterapp.Res;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a picture from the system camera or gallery, crops it to the centre square (at most 640
 * pixels a side) and hands the saved JPEG file to the callback. The host passes its activity
 * results to handlerOnActivtyResult.
 */
public class SysPhotoCropper {
    /**
     * These two codes separate this class's results from the host's other activity results;
     * handlerOnActivtyResult claims only these two.
     */
    public static final int REQUEST_CAMERA = 3021;
    public static final int REQUEST_GALLERY = 3022;
    private static final int MAX_SIDE = 640;

    private final Activity activity;
    private final PhotoCropCallBack callBack;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void cropForCamera() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void cropForGallery() {
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A device with no camera or gallery app ends in onFailed instead of a crash.
            callBack.onFailed(Res.getString("photo_crop_failed"));
        }
    }

    /** True when the result was one of ours, whatever came of it. */
    public boolean handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return false;
        }
        // A cancelled or empty result is claimed, but neither callback runs.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }
        try {
            Bitmap source;
            // A gallery pick returns a content uri. A camera started without an output uri returns
            // only a small thumbnail bitmap in the "data" extra, which the else branch takes.
            if (data.getData() != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the sample size is chosen before
                // any pixels are loaded. The stream is opened again for the second pass because
                // the first pass used it up.
                opts.inJustDecodeBounds = true;
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    BitmapFactory.decodeStream(in, null, opts);
                }
                int minSide = Math.min(opts.outWidth, opts.outHeight);
                opts.inSampleSize = 1;
                // Doubles the sample size while the short side would still be at least 640 after
                // one more halving. For a 3000x4000 photo: 3000/2=1500 gives 2, 3000/4=750 gives
                // 4, and 3000/8=375 stops the loop, so the photo decodes at 750x1000.
                while (minSide / (opts.inSampleSize * 2) >= MAX_SIDE) {
                    opts.inSampleSize *= 2;
                }
                opts.inJustDecodeBounds = false;
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    source = BitmapFactory.decodeStream(in, null, opts);
                }
            } else {
                source = (Bitmap) data.getParcelableExtra("data");
            }
            if (source == null) {
                callBack.onFailed(Res.getString("photo_crop_failed"));
                return true;
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            // Offsets of half the extra length on each axis centre the square; for 750x1000 the
            // side is 750 and the crop starts at (0,125).
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            if (side > MAX_SIDE) {
                // Only shrinks, so the 750 square becomes 640, while a square smaller than 640 is
                // saved at its own size.
                square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
            }
            // The timestamp in the name stops one crop from overwriting the last.
            File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            callBack.onPhotoCropped(Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailed(Res.getString("photo_crop_failed"));
        }
        return true;
    }
}
