/*
 * Wraps a Cling UPnP device so that device lists compare and hash their entries by the device's
 * UDN string instead of by object identity.
 */
package com.android.jsbcplayer.beans;

import org.fourthline.cling.model.meta.Device;

/**
 * A projection device; two beans are equal when their devices have the same UDN.
 */
public class DeviceBean {
    private final Device<?, ?, ?> device;

    public DeviceBean(Device<?, ?, ?> device) {
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    private String udn() {
        return device == null ? null : device.getIdentity().getUdn().getIdentifierString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceBean)) {
            return false;
        }
        // Beans with no device both give a null UDN and count as equal, and hashCode gives them 0,
        // so the two methods agree.
        String udn = udn();
        return udn == null ? ((DeviceBean) o).udn() == null : udn.equals(((DeviceBean) o).udn());
    }

    @Override
    public int hashCode() {
        String udn = udn();
        return udn == null ? 0 : udn.hashCode();
    }
}
