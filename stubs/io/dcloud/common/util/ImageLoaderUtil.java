/* Stand-in for the uni-app host (host program, not served): the host's image loaders; both use the
   app's universal-image-loader, set up once. */
package io.dcloud.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static void initImageLoaderL(Context context) {
        initImageLoader(context);
    }
}
