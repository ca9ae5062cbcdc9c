/*
 * Opens a full-width bottom dialog whose slider starts at the saved text-size step and snaps to
 * one of four stops when the finger lifts. The snapped value is written to the stored setting and
 * then given by step name to onTextSizeChangeListener, if set. The finish button only closes the
 * dialog.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Bottom sheet with a four-step slider for the article text size (small, standard, large, extra
 * large). The step is stored as "textprogress" (0, 33, 66 or 100) and reported by its name.
 */
public class TextSizeSetDialog extends Dialog {
    private static final String[] NAMES = {"小", "标准", "大", "特大"};
    /**
     * Slider position of each step, matching NAMES by index.
     */
    private static final int[] PROGRESS = {0, 33, 66, 100};
    public OnTextSizeChangeListener onTextSizeChangeListener;

    public interface OnTextSizeChangeListener {
        void onTextSizeChange(String name);
    }

    public TextSizeSetDialog(Context context) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("text_size_set_dialog"));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SeekBar seekBar = (SeekBar) findViewById(Res.getWidgetID("seekbar_text_size"));
        seekBar.setMax(100);
        // The saved value, 33 when none is stored, goes through step first so any number lands on
        // a stop; e.g. a stored 40 shows at 33.
        seekBar.setProgress(PROGRESS[step(Utils.obtainIntData(getContext(), "textprogress", 33))]);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release is handled, so dragging changes nothing; e.g. releasing at 70
                // gives step 2, the bar jumps to 66, 66 is saved and "大" is reported.
                int step = step(seekBar.getProgress());
                seekBar.setProgress(PROGRESS[step]);
                // Saved before the listener runs, so a listener that reads the setting sees the
                // new value.
                Utils.saveIntData(getContext(), "textprogress", PROGRESS[step]);
                if (onTextSizeChangeListener != null) {
                    onTextSizeChangeListener.onTextSizeChange(NAMES[step]);
                }
            }
        });
        findViewById(Res.getWidgetID("tv_finish")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The step for a stored progress, with the bounds the article page uses: 16, 50 and 88. */
    private static int step(int progress) {
        return progress < 16 ? 0 : progress < 50 ? 1 : progress < 88 ? 2 : 3;
    }
}
