package com.android.jsbcmasterapp.tab;

import android.view.View;

/**
 * Measures a view before layout, so its natural size is known early.
 */
public class WidgetController {

    public static int getWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    public static int getHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
