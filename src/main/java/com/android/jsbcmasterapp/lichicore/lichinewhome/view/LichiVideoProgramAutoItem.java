package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Programme video that plays by itself once it is fully on screen (list show type 23021): the
 * same item as the AI programme autoplay item, used by the lichi home lists.
 */
public class LichiVideoProgramAutoItem extends AiLichiProgramVideoAutoPLayViewItem {

    public LichiVideoProgramAutoItem(Context context) {
        super(context);
    }

    public LichiVideoProgramAutoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
