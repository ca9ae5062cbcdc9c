/* Stand-in for the upnptest projection library (not served): a RenderingControl event of a
   renderer, with the keys whose values changed. */
package com.iss.upnptest.moduls.avtransport.entity;

import java.util.HashMap;

public class RenderingControlInfo {
    private final HashMap<String, Boolean> valueIsChange = new HashMap<>();
    private boolean mute;
    private int volume;

    public RenderingControlInfo(boolean mute, int volume) {
        this.mute = mute;
        this.volume = volume;
        valueIsChange.put("Mute", true);
        valueIsChange.put("Volume", true);
    }

    public HashMap<String, Boolean> getValueIsChange() {
        return valueIsChange;
    }

    public boolean isMute() {
        return mute;
    }

    public int getVolume() {
        return volume;
    }
}
