package com.android.jsbcmasterapp.view.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * TextView drawn in the app's custom font (AppSettingConfig.fontNameNormal in assets) once
 * initTypeFace has loaded it; lines are scaled so the custom font keeps the system font's height.
 */
public class CTextView extends AppCompatTextView {
    public static Typeface typeface;
    private static float lineScale = 1f;

    public CTextView(Context context) {
        super(context);
        applyFont(this, typeface);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, typeface);
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this, typeface);
    }

    public static void initTypeFace(Context context) {
        typeface = createTypeface(context, AppSettingConfig.fontNameNormal);
    }

    /**
     * Heights measured at start-up of a system-font line and of custom-font lines; custom-font
     * lines are then scaled by normalHeight / cusHeight.
     */
    public static void setNormalTextViewHeight(int normalHeight, int cusHeight, int cusHeight15, float textSize, float textSize15) {
        if (normalHeight > 0 && cusHeight > 0) {
            lineScale = (float) normalHeight / cusHeight;
        }
    }

    /** The font in assets under that name, or null when there is none. */
    static Typeface createTypeface(Context context, String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            return null;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), assetName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Keeps the style (bold, italic) the view already has. */
    static void applyFont(AppCompatTextView view, Typeface font) {
        if (font != null) {
            Typeface current = view.getTypeface();
            view.setTypeface(font, current == null ? Typeface.NORMAL : current.getStyle());
            view.setLineSpacing(0, lineScale);
        }
    }
}
