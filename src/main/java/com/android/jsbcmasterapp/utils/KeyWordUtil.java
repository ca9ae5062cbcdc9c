package com.android.jsbcmasterapp.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Marks a search keyword in a text.
 */
public class KeyWordUtil {

    /**
     * The text with every place of keyword in the given colour; the text as it is without one.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }
        for (int from = text.indexOf(keyword); from >= 0; from = text.indexOf(keyword, from + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
