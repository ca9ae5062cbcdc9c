/* Stand-in for the DLNA cast library (not served): there is no network to search, so a search
   finds no device and the listeners are never called; casting and stopping do nothing. */
package com.android.cast.dlna.dmc;

import org.fourthline.cling.model.meta.Device;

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

    public void search(int maxSeconds) {
    }

    public void cast(Device<?, ?, ?> device, String uri, String title) {
    }

    public void stop(Device<?, ?, ?> device) {
    }
}
