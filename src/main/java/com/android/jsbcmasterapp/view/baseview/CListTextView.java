/*
 * Gives list text views a typeface of their own, loaded by initTypeFace from the same asset name
 * CTextView uses, and applies it through CTextView's helper in each constructor. Views created
 * before initTypeFace, or when the asset can't be loaded, keep the system font.
 */
package com.android.jsbcmasterapp.view.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * TextView of list rows, drawn in the custom font that initTypeFace loaded (if any).
 */
public class CListTextView extends AppCompatTextView {
    public static Typeface typeface;

    public CListTextView(Context context) {
        super(context);
        CTextView.applyFont(this, typeface);
    }

    public CListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CTextView.applyFont(this, typeface);
    }

    public CListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CTextView.applyFont(this, typeface);
    }

    /**
     * Sets only this class's font; CTextView and CShapeTextView are loaded by their own
     * initTypeFace.
     */
    public static void initTypeFace(Context context) {
        typeface = CTextView.createTypeface(context, AppSettingConfig.fontNameNormal);
    }
}
