package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: a picture above a line of text.
 */
public class JSBCNodataView extends TextView {

    public JSBCNodataView(Context context) {
        this(context, null);
    }

    public JSBCNodataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
    }

    /** drawableRes 0 shows the text alone. */
    public void setEmptyRes(int drawableRes, String text) {
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        setText(text);
    }
}
