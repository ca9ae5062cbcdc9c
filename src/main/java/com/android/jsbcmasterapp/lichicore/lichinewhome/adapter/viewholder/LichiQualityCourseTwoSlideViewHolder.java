package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Show type 23012: two paired articles side by side as course cards, drawn as in
 * LichiGridTwoSlideViewHolder by the item views of its own layout.
 */
public class LichiQualityCourseTwoSlideViewHolder extends LichiGridTwoSlideViewHolder {

    public LichiQualityCourseTwoSlideViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
