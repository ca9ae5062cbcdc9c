/*
 * Builds in onCreate a titleless box with the message above a fixed confirm label. The confirm tap
 * and a cancel both go through answer, which dismisses the dialog and then reports 1 or 0 to
 * clickListener.
 */
package com.android.jsbcmasterapp.view.indexdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Utils;

/**
 * Shows a page's alert text with a confirm button. The listener gets 1 for confirm and 0 when the
 * dialog is cancelled.
 */
public class InfoPromptDialog extends Dialog {

    public OnBtnClickListener clickListener;
    private final String message;
    /**
     * Set by the first answer, so the listener hears only one code even if a cancel follows a
     * confirm.
     */
    private boolean answered;

    public InfoPromptDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp, turned into pixels, pads all four sides of the box and separates the confirm
        // label from the message.
        int pad = Utils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(0, pad, 0, 0);
        root.addView(confirm);
        setContentView(root);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(1);
            }
        });
        // Only the back key or an outside tap lands here; the dismiss inside answer raises no
        // cancel.
        setOnCancelListener(dialog -> answer(0));
    }

    private void answer(int btn) {
        if (answered) {
            return;
        }
        answered = true;
        dismiss();
        if (clickListener != null) {
            clickListener.onBtnClick(btn);
        }
    }

    public interface OnBtnClickListener {
        void onBtnClick(int btn);
    }
}
