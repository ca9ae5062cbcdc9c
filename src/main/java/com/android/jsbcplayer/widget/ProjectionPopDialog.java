/*
 * Hosts a ProjectionFunView as the whole content of a title-less dialog pinned to the bottom at
 * full width; the anonymous subclass makes the panel's own dismiss also close the dialog.
 */
package com.android.jsbcplayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The projection panel as a bottom dialog, used in portrait.
 */
public class ProjectionPopDialog extends Dialog {

    public ProjectionPopDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProjectionFunView(context) {
            @Override
            public void onViewDismiss() {
                // Calling super keeps the base removal and report; dismiss then closes the dialog
                // window.
                super.onViewDismiss();
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
