/*
 * Shows a full-width layout anchored to the bottom of the screen. Confirm trims the input; empty
 * input gets a toast and the dialog stays open. Otherwise confirm dismisses first and then passes
 * the name to the listener set through setSendNameListener.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ToastUtils;

/**
 * Asks for a new nickname; confirming hands the trimmed text to the listener and closes. An empty
 * name is refused.
 */
public class EditTextDialog extends Dialog {
    private SendNameListener sendNameListener;

    public interface SendNameListener {
        void sendName(String name);
    }

    public EditTextDialog(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    public void setSendNameListener(SendNameListener listener) {
        this.sendNameListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_edit_text"));
        // Pins the window to the bottom edge at full screen width, with its height following the
        // content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText et_name = findViewById(Res.getWidgetID("et_name"));
        findViewById(Res.getWidgetID("tv_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces counts as empty and is refused.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(getContext(), Res.getString("personal_nickname_empty"));
                    return;
                }
                // The dialog is dismissed before the listener runs; with no listener set, the name
                // is dropped.
                dismiss();
                if (sendNameListener != null) {
                    sendNameListener.sendName(name);
                }
            }
        });
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
