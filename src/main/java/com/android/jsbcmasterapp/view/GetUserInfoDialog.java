/*
 * Builds a consent dialog in code, without a layout file: a prompt, an avatar loaded by Glide, the
 * name, and refuse and allow buttons in a row. Every way out goes through answer, which dismisses
 * the dialog and passes 1 or 2 to the listener at most once per instance.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * Asks the user whether a page may have their name and picture. The listener gets 2 for allow
 * and 1 for refuse (also when the dialog is cancelled).
 */
public class GetUserInfoDialog extends Dialog {

    /**
     * name and imageUrl are read once in onCreate, so set them before show(); later changes are
     * not displayed.
     */
    public String name;
    public String imageUrl;
    private OnClickIsSureListener clickSure;
    /**
     * Never reset, so only the first answer reaches the listener, even if a button is tapped twice
     * before the window goes away.
     */
    private boolean answered;

    public GetUserInfoDialog(Context context) {
        super(context);
    }

    public void setClickSure(OnClickIsSureListener clickSure) {
        this.clickSure = clickSure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView; asking for a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = Utils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText("该页面申请获取你的昵称、头像");
        root.addView(title);
        ImageView avatar = new ImageView(context);
        int size = Utils.dip2px(context, 48);
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        // With no URL the avatar keeps its square slot but stays empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(avatar);
        }
        TextView nameView = new TextView(context);
        nameView.setText(name);
        root.addView(nameView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView refuse = new TextView(context);
        refuse.setText("拒绝");
        refuse.setPadding(pad, pad, pad, pad);
        TextView allow = new TextView(context);
        allow.setText("允许");
        allow.setPadding(pad, pad, pad, pad);
        buttons.addView(refuse);
        buttons.addView(allow);
        root.addView(buttons);
        setContentView(root);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(1);
            }
        });
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(2);
            }
        });
        // A back press or any other cancel is reported as a refusal (1).
        setOnCancelListener(dialog -> answer(1));
    }

    /**
     * The dialog is closed before the listener runs, and the type passes through unchanged.
     */
    private void answer(int type) {
        if (answered) {
            return;
        }
        answered = true;
        dismiss();
        if (clickSure != null) {
            clickSure.isClick(type);
        }
    }

    public interface OnClickIsSureListener {
        void isClick(int type);
    }
}
