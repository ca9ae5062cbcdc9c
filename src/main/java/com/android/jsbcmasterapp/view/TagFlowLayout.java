package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow layout filled from a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private int maxSelectCount = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many tags may be selected at once; -1 for no limit. */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }
}
