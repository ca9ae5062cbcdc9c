/* Stand-in for picture_selector (not served): how the picker shows a thumbnail. */
package com.cl.picture_selector.loader;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
