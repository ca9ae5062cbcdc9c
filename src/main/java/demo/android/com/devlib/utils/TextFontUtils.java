/*
 * Loads each named asset font once and reuses the cached Typeface on later calls.
 */
package demo.android.com.devlib.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Sets fonts bundled in assets on text views; a font missing from assets leaves a bold face. */
public class TextFontUtils {
    public static final String DEFAULT_FONT = "lz_pingfang_heavy.ttf";
    /**
     * Keyed by asset file name and not synchronized, so calls are expected on one thread.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static void setFonts(Context context, TextView textView) {
        setFonts(context, textView, DEFAULT_FONT);
    }

    public static void setFonts(Context context, TextView textView, String fontName) {
        Typeface typeface = fonts.get(fontName);
        if (typeface == null) {
            try {
                // Throws when the asset is missing or unreadable.
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT_BOLD;
            }
            // The bold fallback is cached as well, so a missing font is not looked up again.
            fonts.put(fontName, typeface);
        }
        textView.setTypeface(typeface);
    }
}
