/*
 * A single shared helper that forwards device search, casting and stopping to DLNACastManager.
 * Search defaults to 60 seconds, and cast and stop do nothing when the device is null.
 */
package com.android.jsbcplayer.dlna;

import android.content.Context;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.jsbcplayer.beans.CastableVideo;
import com.android.jsbcplayer.beans.DeviceBean;

import org.fourthline.cling.model.meta.Device;

/**
 * Searches for projection devices and casts videos to them through DLNACastManager.
 */
public class ProjectionHelper {
    private static final int SEARCH_SECONDS = 60;
    private static final ProjectionHelper INSTANCE = new ProjectionHelper();

    public static ProjectionHelper getInstance() {
        return INSTANCE;
    }

    public void search(Context context) {
        search(context, SEARCH_SECONDS);
    }

    public void search(Context context, int maxSeconds) {
        DLNACastManager.getInstance().search(maxSeconds);
    }

    public void cast(DeviceBean deviceBean, CastableVideo video) {
        // A bean without a device is skipped. Only the video's URI and title are handed on to the
        // device.
        if (deviceBean != null && deviceBean.getDevice() != null) {
            DLNACastManager.getInstance().cast(deviceBean.getDevice(), video.getUri(), video.getTitle());
        }
    }

    public void stop(Device<?, ?, ?> device) {
        if (device != null) {
            DLNACastManager.getInstance().stop(device);
        }
    }
}
