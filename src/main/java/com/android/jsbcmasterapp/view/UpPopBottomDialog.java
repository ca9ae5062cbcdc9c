package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.android.jsbcmasterapp.Res;

/**
 * A dialog that comes up from the bottom of the screen across its whole width. Subclasses set
 * their content in onCreate after calling super.
 */
public class UpPopBottomDialog extends Dialog {

    public UpPopBottomDialog(Context context) {
        this(context, Res.getStyleID("MyDialogStyleBottom"));
    }

    public UpPopBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
