/*
 * Builds its view in code rather than from a layout: a translucent dark rounded box holding a
 * square LoadingView above a TextView. Text may be set before or after the dialog is created,
 * because setLoadingText stores it and onCreate applies it again. onStart and onStop switch the
 * LoadingView's loading state on and off as the dialog shows and hides.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * Modal loading indicator: the app's LoadingView with a short text below it.
 */
public class DialogLoading extends Dialog {
    private LoadingView loadingView;
    private TextView textView;
    /**
     * Kept so that text set before onCreate survives until the TextView exists.
     */
    private String loadingText;

    public DialogLoading(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Sizes are written in dp and multiplied by density; at density 2.0, the 20dp padding
        // becomes 40px and the indicator 96px square.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0x99 (153 of 255) gives black at about 60% opacity.
        background.setColor(0x99000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        loadingView = new LoadingView(context);
        layout.addView(loadingView, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, (int) (8 * density), 0, 0);
        layout.addView(textView);
        setContentView(layout);
        setLoadingText(loadingText);
    }

    public void setLoadingText(String text) {
        loadingText = text;
        if (textView != null) {
            textView.setText(text);
            // Null or empty text hides the label, so the box shrinks to the indicator alone.
            textView.setVisibility(TextUtils.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs before onStart, so loadingView is already set here.
        loadingView.loading(true);
    }

    @Override
    protected void onStop() {
        loadingView.loading(false);
        super.onStop();
    }
}
