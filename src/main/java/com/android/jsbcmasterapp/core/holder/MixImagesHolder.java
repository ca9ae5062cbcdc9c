package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Headline row with a big picture (show type 90): the title, the first picture large and the next
 * two small beneath it, then source and time.
 */
public class MixImagesHolder extends ImagesHolder {

    public MixImagesHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
