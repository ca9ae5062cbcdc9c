/* Stand-in for the upnptest projection library (not served): an AVTransport event of a renderer,
   with the keys whose values changed. */
package com.iss.upnptest.moduls.avtransport.entity;

import java.util.HashMap;

public class AVTransportInfo {
    private final HashMap<String, Boolean> valueIsChange = new HashMap<>();
    private String currentMediaDuration;
    private String transportState;

    public AVTransportInfo(String currentMediaDuration, String transportState) {
        this.currentMediaDuration = currentMediaDuration;
        this.transportState = transportState;
        valueIsChange.put("CurrentMediaDuration", currentMediaDuration != null);
        valueIsChange.put("TransportState", transportState != null);
    }

    public HashMap<String, Boolean> getValueIsChange() {
        return valueIsChange;
    }

    public String getCurrentMediaDuration() {
        return currentMediaDuration;
    }

    public String getTransportState() {
        return transportState;
    }
}
