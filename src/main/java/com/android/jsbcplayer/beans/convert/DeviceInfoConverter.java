package com.android.jsbcplayer.beans.convert;

import com.android.jsbcplayer.beans.DeviceBean;

import org.fourthline.cling.model.meta.Device;

/**
 * Wraps a found device for the device list.
 */
public class DeviceInfoConverter {
    public DeviceBean convert(Device<?, ?, ?> device) {
        return new DeviceBean(device);
    }
}
