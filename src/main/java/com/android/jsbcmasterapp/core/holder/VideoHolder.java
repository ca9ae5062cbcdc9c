package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Video row (show type 120): the title over the video's cover with a play mark, then source and
 * time. A tap opens the video.
 */
public class VideoHolder extends NormalImageHolder {

    public VideoHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
