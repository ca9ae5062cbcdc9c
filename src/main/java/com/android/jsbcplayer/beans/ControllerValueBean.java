package com.android.jsbcplayer.beans;

/**
 * A player skin config (assets, e.g. playerConfig.json): the controls for half screen, full-screen
 * portrait and full-screen landscape, whether the sensor rotates the player (non-zero) and the
 * audio animation type.
 */
public class ControllerValueBean {
    private DefaultControllerBean half;
    private DefaultControllerBean fullPortrait;
    private DefaultControllerBean fullLandscape;
    private int autoRotation;
    private int audioType;

    public DefaultControllerBean getHalf() {
        return half;
    }

    public DefaultControllerBean getFullPortrait() {
        return fullPortrait;
    }

    public DefaultControllerBean getFullLandscape() {
        return fullLandscape;
    }

    public int getAutoRotation() {
        return autoRotation;
    }

    public int getAudioType() {
        return audioType;
    }
}
