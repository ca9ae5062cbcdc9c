package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.android.jsbcmasterapp.Res;

/**
 * Dialog that rises from the bottom of the screen at full width. Subclasses set their content in
 * onCreate after calling super.
 */
public class UpPopBottomDialog extends Dialog {

    public UpPopBottomDialog(Context context) {
        this(context, Res.getStyleID("DialogStyle"));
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
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
