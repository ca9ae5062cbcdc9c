package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Show type 23011: two paired articles side by side as pictures on a background, drawn as in
 * LichiGridTwoSlideViewHolder by the item views of its own layout.
 */
public class LichiGridBgTwoSlideViewHolder extends LichiGridTwoSlideViewHolder {

    public LichiGridBgTwoSlideViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
