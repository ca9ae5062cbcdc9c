/*
 * Inflates dialog_select_gender, docks it at the bottom across the full width, and routes the two
 * choice views to the listener's malePick and femalePick. Only the cancel view dismisses from
 * inside the class.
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
 * Bottom sheet with the two genders; the listener closes it.
 */
public class SelectGenderPopupWindow extends Dialog {
    /**
     * Optional; without it the choice views do nothing and only cancel closes the sheet.
     */
    private GenderChooseListener genderChooseListener;

    public interface GenderChooseListener {
        void malePick();

        void femalePick();
    }

    public SelectGenderPopupWindow(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    public void setGenderChooseListener(GenderChooseListener listener) {
        this.genderChooseListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_select_gender"));
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the sheet span the
        // screen and hug its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(Res.getWidgetID("tv_male")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderChooseListener != null) {
                    // The dialog is still showing when this runs; closing it is left to the
                    // listener.
                    genderChooseListener.malePick();
                }
            }
        });
        findViewById(Res.getWidgetID("tv_female")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderChooseListener != null) {
                    genderChooseListener.femalePick();
                }
            }
        });
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without notifying the listener.
                dismiss();
            }
        });
    }
}
