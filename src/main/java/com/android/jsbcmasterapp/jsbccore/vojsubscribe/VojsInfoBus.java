package com.android.jsbcmasterapp.jsbccore.vojsubscribe;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the library's lists that something changed, by name ("refresh_moment_list", ...).
 */
public class VojsInfoBus {

    public final String info;

    public VojsInfoBus(String info) {
        this.info = info;
    }

    public static void sendInfo(String info) {
        EventBus.getDefault().post(new VojsInfoBus(info));
    }
}
