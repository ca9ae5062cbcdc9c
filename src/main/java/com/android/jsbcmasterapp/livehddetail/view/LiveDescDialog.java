/*
 * Shows a title and a summary in a full-width dialog anchored to the bottom, with a close button;
 * the chained setters store the two strings and onCreate copies them into the panel's title and
 * content views.
 */
package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * The live room's introduction in a panel at the bottom of the portrait live.
 */
public class LiveDescDialog extends Dialog {

    private String summary;
    private String title;

    public LiveDescDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the setters can be chained; call them before the first show(), because the
     * text is copied into the views only in onCreate.
     */
    public LiveDescDialog setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public LiveDescDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("live_panel_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrapped height, so together with bottom gravity the panel hugs the
            // lower edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(Res.getWidgetID("panel_title_tv"))).setText(title);
        ((TextView) findViewById(Res.getWidgetID("panel_content_tv"))).setText(summary);
        findViewById(Res.getWidgetID("panel_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
