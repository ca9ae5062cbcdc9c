/*
 * Shows a dialog anchored to the bottom that lists the given tracks by title, one TextView per
 * track in the list_dialog_content container. The track at RadioPlayManager's current index is
 * highlighted. Tapping a row asks RadioPlayManager to play the list from that position and closes
 * the dialog. A null list leaves only the title.
 */
package com.android.jsbcmasterapp.audio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * The play list of the radio player (on-demand tracks); the track playing is red, a tap plays
 * that track.
 */
public class RadioDemandDialog extends Dialog {

    private final List<AudioBean> list;

    public RadioDemandDialog(Context context, List<AudioBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("live_list_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height; with BOTTOM gravity this makes the dialog sit at the
            // foot of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(Res.getWidgetID("list_dialog_title"))).setText("播放列表");
        LinearLayout content = findViewById(Res.getWidgetID("list_dialog_content"));
        if (list == null) {
            return;
        }
        // Read once at creation, so the highlight doesn't follow track changes made while the
        // dialog is open.
        int playing = RadioPlayManager.getInstance().getCurrenPlayIndex();
        for (int i = 0; i < list.size(); i++) {
            // Copied to a final local for the click listener, which can't capture the changing
            // loop variable.
            final int index = i;
            TextView item = new TextView(getContext());
            // 12 dp of padding on every side, converted to pixels for the screen's density.
            int p = Utils.dip2px(getContext(), 12);
            item.setPadding(p, p, p, p);
            item.setText(list.get(i).title);
            item.setTextColor(i == playing ? Color.parseColor("#EF3939") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole list with the chosen index, not the single track.
                    RadioPlayManager.getInstance().playMusic(list, index);
                    dismiss();
                }
            });
            content.addView(item);
        }
    }
}
