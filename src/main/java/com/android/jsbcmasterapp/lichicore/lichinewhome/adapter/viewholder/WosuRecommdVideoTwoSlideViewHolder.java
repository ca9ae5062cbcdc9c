package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Show type 23020: two paired articles side by side as recommended videos, drawn as in
 * LichiGridTwoSlideViewHolder by the item views of its own layout.
 */
public class WosuRecommdVideoTwoSlideViewHolder extends LichiGridTwoSlideViewHolder {

    public WosuRecommdVideoTwoSlideViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
