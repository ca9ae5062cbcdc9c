/* Stand-in for the DLNA cast library (not served): callbacks for devices found on the network. */
package com.android.cast.dlna.dmc;

import org.fourthline.cling.model.meta.Device;

public interface OnDeviceRegistryListener {
    void onDeviceAdded(Device<?, ?, ?> device);

    void onDeviceUpdated(Device<?, ?, ?> device);

    void onDeviceRemoved(Device<?, ?, ?> device);
}
