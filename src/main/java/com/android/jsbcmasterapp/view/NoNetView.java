package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.NetTools;

/**
 * Shown in place of a page while there is no network: its back button reports event 1, its
 * retry button event 2.
 */
public class NoNetView extends FrameLayout {

    public interface OnNetEventListener {
        void onNetEvent(int type);
    }

    private OnNetEventListener netEventListener;

    public NoNetView(Context context) {
        super(context);
        init();
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("no_net_view"), this);
        findViewById(Res.getWidgetID("no_net_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netEventListener != null) {
                    netEventListener.onNetEvent(1);
                }
            }
        });
        findViewById(Res.getWidgetID("no_net_retry")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netEventListener != null) {
                    netEventListener.onNetEvent(2);
                }
            }
        });
    }

    public void setNetEventListener(OnNetEventListener netEventListener) {
        this.netEventListener = netEventListener;
    }

    /** Shows itself when there is no network and hides when there is; true when there is one. */
    public boolean checkHasNet() {
        boolean hasNet = NetTools.getInstance().hasNet(getContext());
        setVisibility(hasNet ? View.GONE : View.VISIBLE);
        return hasNet;
    }
}
