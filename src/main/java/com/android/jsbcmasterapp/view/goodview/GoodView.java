package com.android.jsbcmasterapp.view.goodview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The "+1" that floats up over a like button: a small popup with the set image that rises and
 * fades away.
 */
public class GoodView extends PopupWindow {

    private final ImageView imageView;

    public GoodView(Context context) {
        super(context);
        imageView = new ImageView(context);
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(false);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    /** Shows the image over the view and lets it rise and fade. */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
        imageView.setAlpha(1f);
        imageView.setTranslationY(0);
        showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
        imageView.animate().translationY(-anchor.getHeight()).alpha(0f).setDuration(800)
                .withEndAction(this::dismiss).start();
    }
}
