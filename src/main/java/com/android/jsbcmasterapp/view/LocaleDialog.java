/*
 * Builds its rows at runtime from AppSettingConfig.i18Ns into the ll_locales container of the
 * locale_dialog layout. Each bean gets one centred 16 sp text row, in list order, and each row
 * carries its own click handler.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.model.ConfigI18NBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * First-start language choice among the configured locales (AppSettingConfig.i18Ns). It can only
 * be left by choosing; the choice is applied through SystemBiz and then reported.
 */
public class LocaleDialog extends Dialog {
    private OnLocaleSelectListener onLocaleSelectListener;

    public interface OnLocaleSelectListener {
        void onSelectLocale(ConfigI18NBean i18n);
    }

    public LocaleDialog(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }

    public void setOnLocaleSelectListener(OnLocaleSelectListener listener) {
        onLocaleSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("locale_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout locales = (LinearLayout) findViewById(Res.getWidgetID("ll_locales"));
        // Row height is 48 dp turned into pixels and truncated: density 2.0 gives 96 px, density
        // 1.5 gives 72 px.
        int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        // The list is read once when the dialog is created; an empty list adds no rows.
        for (final ConfigI18NBean i18n : AppSettingConfig.i18Ns) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Each row shows the bean's name; the final loop variable lets every click handler
            // keep its own bean.
            item.setText(i18n.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The locale is handed to SystemBiz before the dialog closes and before the
                    // listener is called, so the listener runs only after that call has returned.
                    SystemBiz.getInstance().setLocaleAppId(getContext(), i18n);
                    dismiss();
                    if (onLocaleSelectListener != null) {
                        onLocaleSelectListener.onSelectLocale(i18n);
                    }
                }
            });
            locales.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
