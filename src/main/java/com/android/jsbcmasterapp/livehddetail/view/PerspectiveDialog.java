/*
 * Wraps a PerspectiveAdapter of FlowInfoBean lines in a list dialog at the bottom of the screen.
 * The constructor builds the adapter and hooks its choose callback, so the adapter exists before
 * onCreate and the setters can mark the selected line or the play status at any time. A tap marks
 * the line, hands the choice to the outer listener and closes the panel.
 */
package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.livehddetail.adapter.PerspectiveAdapter;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;

import java.util.List;

/**
 * The lines (perspectives) of the slow live in a panel; a tap switches the line and closes it.
 */
public class PerspectiveDialog extends Dialog {

    private final PerspectiveAdapter adapter;
    /**
     * The outer listener may be null or set after the constructor; the inner callback reads it at
     * tap time, so the one most recently set is used.
     */
    private PerspectiveAdapter.ChangePerspectiveListener listener;

    public PerspectiveDialog(Context context, List<FlowInfoBean> lineInfos) {
        super(context);
        adapter = new PerspectiveAdapter(context, lineInfos);
        adapter.chooseListener(new PerspectiveAdapter.ChangePerspectiveListener() {
            @Override
            public void changePerspective(FlowInfoBean flowInfoBean, int position) {
                // The selection is updated before the choice is passed on, so the chosen line
                // stays marked if the dialog is shown again.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.changePerspective(flowInfoBean, position);
                }
                // Dismisses only after the outer listener has returned.
                dismiss();
            }
        });
    }

    public PerspectiveDialog setChangePerspectiveListener(PerspectiveAdapter.ChangePerspectiveListener listener) {
        this.listener = listener;
        return this;
    }

    public PerspectiveDialog setPerspectivePosition(int position) {
        // The position goes into the adapter without a range check.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        return this;
    }

    public PerspectiveDialog setPlayStauts(int playStauts) {
        // The value is kept on the adapter as it stands and the list is redrawn; how each row uses
        // it is up to the adapter.
        adapter.playStauts = playStauts;
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("live_perspective_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(Res.getWidgetID("list_dialog_title"))).setText("切换视角");
        RecyclerView listView = findViewById(Res.getWidgetID("perspective_listview"));
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
    }
}
