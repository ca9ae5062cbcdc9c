package demo.android.com.devlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView whose background is a rounded shape set in code. */
public class ShapeTextview extends AppCompatTextView {
    public ShapeTextview(Context context) {
        super(context);
    }

    public ShapeTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the background with bgColor, corners of radius px, and a stroke when strokeWidth > 0. */
    public void setBgStyle(int bgColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        setBackground(drawable);
    }
}
