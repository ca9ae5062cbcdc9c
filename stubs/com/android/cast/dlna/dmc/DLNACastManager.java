/* Stand-in for the DLNA cast library (not served): there is no network to search, so a search
   reports one stand-in renderer, a screen that takes what is cast to it and shows nothing, to the
   listeners on the main thread; casting and stopping do nothing. */
package com.android.cast.dlna.dmc;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.List;

public class DLNACastManager {
    private static final DLNACastManager INSTANCE = new DLNACastManager();
    private final List<OnDeviceRegistryListener> listeners = new ArrayList<>();

    public static DLNACastManager getInstance() {
        return INSTANCE;
    }

    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        listeners.remove(listener);
    }

    private static final Device<DeviceIdentity, ?, ?> RENDERER = new Device<DeviceIdentity, Device, Object>(
            new DeviceIdentity(new UDN("uuid:stand-in-renderer")), new DeviceDetails("客厅的电视")) {
    };

    public void search(int maxSeconds) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnDeviceRegistryListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceAdded(RENDERER);
                }
            }
        });
    }

    public void cast(Device<?, ?, ?> device, String uri, String title) {
    }

    public void stop(Device<?, ?, ?> device) {
    }
}
