package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * List image view that also plays animated images (GIF through Glide, or a Fresco controller with
 * auto-play); picLoadListener gets each bitmap that is set on it, e.g. for picking colours.
 */
public class ItemGifColorFilterImageView extends ItemColorFilterImageView {
    public OnPicLoadListener picLoadListener;

    public interface OnPicLoadListener {
        void loadComplate(int width, int height, Bitmap photo);
    }

    public ItemGifColorFilterImageView(Context context) {
        super(context);
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (picLoadListener != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                picLoadListener.loadComplate(bitmap.getWidth(), bitmap.getHeight(), bitmap);
            }
        }
    }
}
