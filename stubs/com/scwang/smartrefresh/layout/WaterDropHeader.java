package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain stand-in for the customised fork's WaterDropHeader (not served): a view filled with the
 * colour it is given.
 */
public class WaterDropHeader extends View {

    public WaterDropHeader(Context context) {
        super(context);
    }

    public WaterDropHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }
}
