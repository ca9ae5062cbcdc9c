/*
 * A plain AppCompatTextView with the two standard constructors and no behaviour of its own.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title of a live item.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
