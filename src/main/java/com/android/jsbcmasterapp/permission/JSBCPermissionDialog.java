/*
 * Shows a confirmation dialog four fifths of the screen wide, with a title, a message and two
 * buttons. The setters only store values that onCreate copies into the views, so they are chained
 * before show(). Unset texts keep the layout's defaults. The left button dismisses the dialog and
 * then calls the registered OnClickListener with 0; the right button only dismisses.
 */
package com.android.jsbcmasterapp.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;

public class JSBCPermissionDialog extends Dialog {
    /**
     * Shared by every instance and filled once by getScreenSize, so later dialogs reuse the first
     * measured size even if the display changes.
     */
    public static int width;
    public static int height;

    private String title, content, left, right;
    private TextView title_tv, content_tv, left_tv, right_tv;
    private String[] permessions;
    private int permessionRequestCode;

    public JSBCPermissionDialog(Context context) {
        super(context, R.style.DialogStyle);
        getScreenSize(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsbc_permission_dialog);
        // On a 1080-pixel-wide screen this sets the dialog body to 1080 * 4 / 5 = 864 pixels.
        findViewById(R.id.dialog_main).getLayoutParams().width = width * 4 / 5;
        title_tv = findViewById(R.id.title_tv);
        content_tv = findViewById(R.id.content_tv);
        left_tv = findViewById(R.id.left_tv);
        right_tv = findViewById(R.id.right_tv);
        // The left button is the confirm action. The listener runs after dismiss and always
        // receives 0 as requestCode.
        left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSBCPermissionDialog.this.dismiss();
                if (clickListener != null) {
                    clickListener.onConfirmClick(0);
                }
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSBCPermissionDialog.this.dismiss();
            }
        });
        // Empty or unset strings leave the layout's text in place.
        if (!TextUtils.isEmpty(title))
            title_tv.setText(title);
        if (!TextUtils.isEmpty(content))
            content_tv.setText(content);
        if (!TextUtils.isEmpty(left))
            left_tv.setText(left);
        if (!TextUtils.isEmpty(right))
            right_tv.setText(right);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and only stores the text for title_tv,
     * without setting the window title.
     */
    public JSBCPermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public JSBCPermissionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public JSBCPermissionDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public JSBCPermissionDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public JSBCPermissionDialog setPermessions(String[] permessions) {
        this.permessions = permessions;
        return this;
    }

    public JSBCPermissionDialog setPermessionRequestCode(int permessionRequestCode) {
        this.permessionRequestCode = permessionRequestCode;
        return this;
    }

    public void getScreenSize(Context context) {
        // A width of 0 means no dialog has measured the screen yet.
        if (width == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
    }

    private OnClickListener clickListener;

    public JSBCPermissionDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * A single callback for the confirm button, which the dialog always calls with 0.
     */
    public interface OnClickListener {
        void onConfirmClick(int requestCode);
    }
}
