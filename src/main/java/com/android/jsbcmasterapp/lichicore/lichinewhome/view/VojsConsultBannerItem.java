package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Consultation banner (show type 26): the carousel of the home banner with its dots.
 */
public class VojsConsultBannerItem extends LichiBannerItem {

    public VojsConsultBannerItem(Context context) {
        super(context);
    }

    public VojsConsultBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
