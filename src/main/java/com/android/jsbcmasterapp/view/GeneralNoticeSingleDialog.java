/*
 * Builds a one-button notice and shows it at once, taking its text from the constructor. Tapping
 * the confirm view dismisses the dialog and then fires the optional sure listener.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * Notice with a single confirm button; it shows itself when built. The button closes it and then
 * calls onSureClickListener.
 */
public class GeneralNoticeSingleDialog extends Dialog {
    /**
     * Read only when the button is tapped, so it can be assigned after the constructor has already
     * shown the dialog.
     */
    public OnSureClickListener onSureClickListener;
    private final String content;

    public interface OnSureClickListener {
        void onSure();
    }

    public GeneralNoticeSingleDialog(Context context, String content) {
        super(context, Res.getStyleID("DialogStyle"));
        // Must be set before show(), because show() runs onCreate, which reads content.
        this.content = content;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("general_notice_single_dialog"));
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(Res.getWidgetID("tv_content"))).setText(content);
        findViewById(Res.getWidgetID("tv_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with this notice already closed.
                dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onSure();
                }
            }
        });
    }
}
