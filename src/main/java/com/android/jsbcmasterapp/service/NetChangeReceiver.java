package com.android.jsbcmasterapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.utils.NetTools;

/**
 * Watches the system's connectivity broadcasts and, when the network comes or goes, tells the
 * pages through "com.mainproject.netchange" (see registerNetChangeReceiver).
 */
public class NetChangeReceiver extends BroadcastReceiver {
    public static final String NET_CHANGE_ACTION = "com.mainproject.netchange";
    private Boolean hasNet;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetTools.getInstance().hasNet(context);
        // The first (sticky) broadcast only records the state.
        if (hasNet != null && hasNet != now) {
            context.sendBroadcast(new Intent(NET_CHANGE_ACTION).putExtra("hasNet", now));
        }
        hasNet = now;
    }
}
