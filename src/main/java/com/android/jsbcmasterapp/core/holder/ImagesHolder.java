/*
 * Binds a list row with three pictures. The parent's refreshUi fills the title, source and time
 * and sets the tap handling, and then each of three image views gets the thumbnail at its own
 * index.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

/**
 * List row of an article with several pictures: the title above three pictures of equal width.
 */
public class ImagesHolder extends NormalNoImageHolder {

    private final ImageView[] images = new ImageView[3];

    public ImagesHolder(Context context, View itemView) {
        super(context, itemView);
        for (int i = 0; i < images.length; i++) {
            // Views are looked up as iv_image1, iv_image2 and iv_image3, so slot i holds the view
            // whose id ends in i + 1.
            images[i] = (ImageView) itemView.findViewById(Res.getWidgetID("iv_image" + (i + 1)));
        }
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        for (int i = 0; i < images.length; i++) {
            // Slot i shows thumbnail i, so the third view (i = 2) gets getThumbnailsJson(2).
            NewsHolderUtil.showImage(context, images[i], ((NewsListBean) data).getThumbnailsJson(i), true);
        }
    }
}
