/*
 * Inflates dialog_select_pic at the bottom of the screen at full width and forwards its camera and
 * gallery views to takePhoto and pickPhoto. The cancel view is the only one that dismisses in this
 * class.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;

/**
 * Bottom sheet offering a photo from the camera or from the gallery; the listener closes it.
 */
public class SelectPicDialog extends Dialog {
    /**
     * May stay null; then both choice views ignore taps and only cancel does anything.
     */
    private PhotoChooseListener photoChooseListener;

    public interface PhotoChooseListener {
        void takePhoto();

        void pickPhoto();
    }

    public SelectPicDialog(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    public void setPhotoChooseListener(PhotoChooseListener listener) {
        this.photoChooseListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_select_pic"));
        getWindow().setGravity(Gravity.BOTTOM);
        // Width fills the screen while height wraps the three option views.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(Res.getWidgetID("tv_take_photo")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoChooseListener != null) {
                    // Nothing here closes the dialog, so the listener decides whether to dismiss
                    // it.
                    photoChooseListener.takePhoto();
                }
            }
        });
        findViewById(Res.getWidgetID("tv_pick_photo")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoChooseListener != null) {
                    // As with takePhoto, the sheet stays open unless the listener closes it or the
                    // user cancels.
                    photoChooseListener.pickPhoto();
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
