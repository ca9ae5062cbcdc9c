package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Row of an article with a video (show type 110): the text beside the cover, which carries a play
 * mark.
 */
public class VideoImageHolder extends NormalImageHolder {

    public VideoImageHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
