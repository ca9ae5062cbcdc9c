package com.android.jsbcmasterapp.newsdetail.adapter;

import android.content.Context;

import com.android.jsbcmasterapp.adapter.NewsAdapter;

/**
 * Rows of the articles related to the one shown, drawn like the news list.
 */
public class RelatedRecommendAdapter extends NewsAdapter {
    public RelatedRecommendAdapter(Context context) {
        super(context);
    }
}
