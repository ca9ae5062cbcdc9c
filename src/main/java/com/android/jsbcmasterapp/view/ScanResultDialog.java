/*
 * Shows the result string from the constructor in tv_result. Copy puts the string on the system
 * clipboard as plain text, shows a toast and closes; close just dismisses.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ToastUtils;

/**
 * Shows the text of a scanned code that is not a link, with buttons to copy it or close.
 */
public class ScanResultDialog extends Dialog {
    /**
     * Used both for display and for copying, so the copied text is exactly what is shown.
     */
    private final String result;

    public ScanResultDialog(Context context, String result) {
        super(context, Res.getStyleID("DialogStyle"));
        // Stored before show(), which runs onCreate, where it is read.
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("scan_result_dialog"));
        ((TextView) findViewById(Res.getWidgetID("tv_result"))).setText(result);
        findViewById(Res.getWidgetID("tv_copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // ClipData accepts a null label; the new clip replaces whatever was on the
                // clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, result));
                ToastUtils.showToast(getContext(), Res.getString("copy_to_clipboard"));
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
