package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.NetTools;

/**
 * The page shown without a network: its back button tells the listener event 1, its reload button
 * event 2. checkHasNet shows it when there is no network and hides it otherwise.
 */
public class NoNetView extends LinearLayout {
    private OnNetEventListener netEventListener;

    public NoNetView(Context context) {
        this(context, null);
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, Res.getLayoutID("no_net_view"), this);
        findViewById(Res.getWidgetID("no_net_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netEventListener != null) netEventListener.onNetEvent(1);
            }
        });
        findViewById(Res.getWidgetID("no_net_reload")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netEventListener != null) netEventListener.onNetEvent(2);
            }
        });
    }

    public void setNetEventListener(OnNetEventListener netEventListener) {
        this.netEventListener = netEventListener;
    }

    public void checkHasNet() {
        setVisibility(NetTools.getInstance().hasNet(getContext()) ? GONE : VISIBLE);
    }

    public interface OnNetEventListener {
        /** 1: back, 2: reload. */
        void onNetEvent(int event);
    }
}
