/* Stand-in for cling (not served): a UPnP device as the projection code sees it. The stand-in
   DLNA manager finds one, a renderer that shows nothing. */
package org.fourthline.cling.model.meta;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S> {
    private final DI identity;
    private final DeviceDetails details;

    protected Device(DI identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The stand-in's devices come with their descriptors, so they can always run actions. */
    public boolean isFullyHydrated() {
        return true;
    }
}
