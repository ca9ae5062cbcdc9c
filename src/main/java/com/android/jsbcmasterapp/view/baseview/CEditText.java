/*
 * Gives each new EditText the typeface CTextView loaded, from any constructor, keeping its current
 * bold or italic style; while no font is loaded the system font stays.
 */
package com.android.jsbcmasterapp.view.baseview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText drawn in the app's custom font, as CTextView.
 */
public class CEditText extends AppCompatEditText {

    public CEditText(Context context) {
        super(context);
        applyFont();
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        if (CTextView.typeface != null) {
            // A view without a typeface takes the custom font in NORMAL style.
            setTypeface(CTextView.typeface, getTypeface() == null ? android.graphics.Typeface.NORMAL : getTypeface().getStyle());
        }
    }
}
