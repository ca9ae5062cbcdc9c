/* Stand-in for picture_selector (no public coordinates): how the picker loads its pictures. */
package com.cl.picture_selector.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String path);

    void loadPreImage(ImageView imageView, String path);

    void clearMemoryCache();
}
