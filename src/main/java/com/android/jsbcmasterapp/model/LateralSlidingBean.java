package com.android.jsbcmasterapp.model;

import android.content.Context;

/**
 * An item of a lateral sliding strip, opened through the common item routing.
 */
public class LateralSlidingBean extends NewsListBean {

    public void slidingRoute(Context context, NewsListBean bean) {
        Route(context, bean);
    }
}
