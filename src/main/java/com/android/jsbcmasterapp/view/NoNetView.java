package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * The page shown instead of content when there is no network: a back button (event 1) and a
 * reload button (event 2) that are handed to the page's listener.
 */
public class NoNetView extends LinearLayout {

    public interface OnNetEventListener {
        void onNetEvent(int eventCode);
    }

    public static final int EVENT_BACK = 1;
    public static final int EVENT_RELOAD = 2;

    private OnNetEventListener netEventListener;

    public NoNetView(Context context) {
        this(context, null);
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        TextView back = button(context, "返回", EVENT_BACK);
        back.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView hint = new TextView(context);
        hint.setText("网络不给力，请检查网络设置");
        hint.setTextColor(Color.parseColor("#626262"));
        addView(hint);
        addView(button(context, "重新加载", EVENT_RELOAD));
        addView(back);
    }

    private TextView button(Context context, String text, final int event) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#EF3939"));
        int p = Utils.dip2px(context, 10);
        view.setPadding(p, p, p, p);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netEventListener != null) {
                    netEventListener.onNetEvent(event);
                }
            }
        });
        return view;
    }

    public void setNetEventListener(OnNetEventListener netEventListener) {
        this.netEventListener = netEventListener;
    }

    /** Shows this view when there is no network and hides it otherwise; true when there is one. */
    public boolean checkHasNet() {
        boolean hasNet = NetTools.getInstance().hasNet(getContext());
        setVisibility(hasNet ? GONE : VISIBLE);
        return hasNet;
    }
}
