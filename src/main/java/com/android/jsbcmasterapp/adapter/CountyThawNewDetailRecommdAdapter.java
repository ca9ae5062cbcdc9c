package com.android.jsbcmasterapp.adapter;

import android.content.Context;

/**
 * Recommended articles under an article of the top-bar detail layout, drawn like the news list.
 */
public class CountyThawNewDetailRecommdAdapter extends NewsAdapter {
    public CountyThawNewDetailRecommdAdapter(Context context) {
        super(context);
    }
}
