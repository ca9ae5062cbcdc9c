/*
 * A bottom dialog holding one edit field and a send view. On each tap of send, the listener given
 * to the constructor receives the EditText itself, so reading, checking, clearing and dismissing
 * are all left to it.
 */
package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * The input bar of the live chat, shown at the bottom over the keyboard. The send button hands the
 * input to the listener, which checks and sends it.
 */
public class LiveVideoReplyDialog extends Dialog {

    public interface OnSendListener {
        void onSend(EditText editText);
    }

    /**
     * May be null, in which case tapping send does nothing.
     */
    private final OnSendListener onSendListener;
    private EditText reply_edittext;

    public LiveVideoReplyDialog(Context context, OnSendListener onSendListener) {
        super(context);
        this.onSendListener = onSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("livevideo_reply_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Asks for the soft keyboard whenever this window gets input focus, so typing can
            // start at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        reply_edittext = findViewById(Res.getWidgetID("reply_dialog_edittext"));
        TextView send = findViewById(Res.getWidgetID("reply_dialog_send"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendListener != null) {
                    // Passes the field rather than its text, so the listener can read the text and
                    // also clear it.
                    onSendListener.onSend(reply_edittext);
                }
            }
        });
    }
}
