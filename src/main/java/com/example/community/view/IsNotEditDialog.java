/*
 * Wraps a two-button alert that is built once in the constructor, so show can be called repeatedly
 * on the same dialog.
 */
package com.example.community.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to leave the posting screen and drop what was written.
 */
public class IsNotEditDialog {
    private final AlertDialog dialog;

    public IsNotEditDialog(Context context, final OnSureListener onSureListener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("退出后内容将不会保存，确定退出编辑？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With a null listener, confirming only closes the dialog; the cancel
                        // button always just closes it.
                        if (onSureListener != null) {
                            onSureListener.sure();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnSureListener {
        void sure();
    }
}
