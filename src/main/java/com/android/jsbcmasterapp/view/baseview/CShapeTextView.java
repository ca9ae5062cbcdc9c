/*
 * Applies its own typeface to each new shape text view through CTextView's helper, which keeps the
 * view's style and scales its line spacing. initTypeFace must run before the views are created;
 * earlier views keep the system font.
 */
package com.android.jsbcmasterapp.view.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

import demo.android.com.devlib.ShapeTextview;

/**
 * ShapeTextview (drawn background shape) in the custom font that initTypeFace loaded (if any).
 */
public class CShapeTextView extends ShapeTextview {
    public static Typeface typeface;

    public CShapeTextView(Context context) {
        super(context);
        CTextView.applyFont(this, typeface);
    }

    public CShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CTextView.applyFont(this, typeface);
    }

    /**
     * An empty asset name or a failed load leaves typeface null, so no view's font changes.
     */
    public static void initTypeFace(Context context) {
        typeface = CTextView.createTypeface(context, AppSettingConfig.fontNameNormal);
    }
}
