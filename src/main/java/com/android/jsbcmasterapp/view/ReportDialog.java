/*
 * Shows report_dialog as a full-width sheet at the bottom and fills rg_reasons with one radio
 * button per string when it is created. Submit stays disabled until a reason is checked. On tap it
 * sends the checked button's text, globalId and postId through HomBiz. On code 200 it toasts
 * success and closes; otherwise it toasts the server message and stays open.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;

/**
 * Bottom sheet for reporting an article or post: the user picks one of the reasons in the
 * "report_reasons" array and submits it to the server.
 */
public class ReportDialog extends Dialog {
    /**
     * Both ids are read when submit is tapped, so they must be set by then; they are passed to
     * HomBiz unchanged.
     */
    public String globalId;
    public int postId;

    public ReportDialog(Context context) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("report_dialog"));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final RadioGroup reasons = (RadioGroup) findViewById(Res.getWidgetID("rg_reasons"));
        for (String reason : Res.getStringArray("report_reasons")) {
            RadioButton button = new RadioButton(getContext());
            // Each button needs its own id so RadioGroup keeps a single choice and findViewById in
            // the submit handler can find the checked one.
            button.setId(View.generateViewId());
            button.setText(reason);
            reasons.addView(button);
        }
        final View submit = findViewById(Res.getWidgetID("tv_submit"));
        submit.setEnabled(false);
        reasons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the selection is cleared, which disables submit again.
                submit.setEnabled(checkedId != -1);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton checked = (RadioButton) findViewById(reasons.getCheckedRadioButtonId());
                // Disabling before the request keeps a second tap from sending a duplicate report
                // while the first is pending.
                submit.setEnabled(false);
                HomBiz.getInstance().report(getContext(), null, globalId, postId, checked.getText().toString(),
                        new OnHttpRequestListener<BaseBean>() {
                            @Override
                            public void onResult(int code, String msg, BaseBean data) {
                                // Re-enabled on every result so a failed report can be retried.
                                submit.setEnabled(true);
                                if (code == 200) {
                                    ToastUtils.showToast(getContext(), Res.getString("report_success"));
                                    dismiss();
                                } else {
                                    ToastUtils.showToast(getContext(), msg);
                                }
                            }
                        });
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
