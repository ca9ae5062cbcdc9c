/*
 * Untitled dialog that sets the lottie_view background from flag, clears the window background and
 * schedules its own dismiss 1000 ms after creation.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.jsbcmasterapp.Res;

/**
 * A see-through dialog that shows a short cue (flag 1: the like heart) and closes itself after a
 * second.
 */
public class LottieDialog extends Dialog {
    /**
     * Read in onCreate, so set it before show(); any value other than 1 shows img_default.
     */
    public int flag;

    public LottieDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("lottie_dialog"));
        if (getWindow() != null) {
            // Clears the default window background so only the cue itself is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View cue = findViewById(Res.getWidgetID("lottie_view"));
        cue.setBackgroundResource(Res.getMipMapID(flag == 1 ? "icon_praised" : "img_default"));
        cue.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips dismiss when the dialog was already closed within the second.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1000);
    }
}
