/* Stand-in for Android-PickerView (not served): a dialog of up to three linked wheels
   (android.widget.NumberPicker); the second and third columns follow the choice to their left,
   and the confirm button reports the chosen indexes. An item shows its getPickerViewText(), else
   its "name" field, else toString(). */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int select1;
    private NumberPicker picker1, picker2, picker3;
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    @SuppressWarnings("unchecked")
    public void setPicker(List<T> options1, List<? extends List<? extends T>> options2, List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1;
        this.options2 = (List<List<T>>) (List<?>) options2;
        this.options3 = (List<List<List<T>>>) (List<?>) options3;
    }

    public void setSelectOptions(int option1) {
        this.select1 = option1;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Only the builder's title and listener are used here; its divider colour, centre text colour
     * and text size are ignored, though the library applies them to its wheels.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        picker1 = wheel(layout);
        picker2 = wheel(layout);
        picker3 = wheel(layout);
        fill(picker1, options1, select1);
        picker1.setOnValueChangedListener((p, oldVal, newVal) -> refresh2());
        picker2.setOnValueChangedListener((p, oldVal, newVal) -> refresh3());
        refresh2();
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            // The view argument is null in this stub, whereas the library passes
                            // the view that was clicked.
                            builder.listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue(), null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private NumberPicker wheel(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void refresh2() {
        int i = picker1.getValue();
        fill(picker2, options2 != null && i < options2.size() ? options2.get(i) : null, 0);
        refresh3();
    }

    private void refresh3() {
        int i = picker1.getValue(), j = picker2.getValue();
        List<T> list = options3 != null && i < options3.size() && j < options3.get(i).size() ? options3.get(i).get(j) : null;
        fill(picker3, list, 0);
    }

    private void fill(NumberPicker picker, List<T> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int k = 0; k < size; k++) {
            labels[k] = label(items.get(k));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
        picker.setEnabled(size > 0);
    }

    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception ignored) {
        }
        try {
            return String.valueOf(item.getClass().getField("name").get(item));
        } catch (Exception ignored) {
        }
        return item.toString();
    }
}
