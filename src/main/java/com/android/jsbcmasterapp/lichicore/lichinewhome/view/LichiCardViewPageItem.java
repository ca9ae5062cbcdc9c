package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card carousel (show type 3): the cards of the head carousel, used inside a page.
 */
public class LichiCardViewPageItem extends LichiHeaderViewPageItem {

    public LichiCardViewPageItem(Context context) {
        super(context);
    }

    public LichiCardViewPageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
