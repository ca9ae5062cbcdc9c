package com.android.jsbcmasterapp.adapter;

import android.content.Context;

/**
 * Rows of the articles recommended under an article, drawn like the news list.
 */
public class NewDetailRecommdAdapter extends NewsAdapter {
    public NewDetailRecommdAdapter(Context context) {
        super(context);
    }
}
