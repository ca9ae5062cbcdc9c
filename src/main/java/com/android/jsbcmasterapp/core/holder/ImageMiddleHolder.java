package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Row with the picture in the middle (show types 40 and 50): the title over one wide picture, then
 * source and time.
 */
public class ImageMiddleHolder extends NormalImageHolder {

    public ImageMiddleHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
