package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Show type 23019: a video topic drawn as in LichiTopicMorePictureSlidingHolder, its title over a
 * sliding strip of its videos' pictures, in its own layout.
 */
public class LichiVideoTopicMorePictureSlidingHolder extends LichiTopicMorePictureSlidingHolder {

    public LichiVideoTopicMorePictureSlidingHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
