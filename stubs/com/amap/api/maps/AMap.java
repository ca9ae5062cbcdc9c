/* Stand-in for AMap's map controller (a renderer, see MapView): keeps the camera moves and the
   markers it is given, and calls the loaded listener when its view is laid out. */
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    public final List<MarkerOptions> markers = new ArrayList<>();
    private OnMapLoadedListener onMapLoadedListener;
    boolean destroyed;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    /** Keeps the options; there is no drawn marker to hand back. */
    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return null;
    }

    void loaded() {
        if (onMapLoadedListener != null && !destroyed) {
            onMapLoadedListener.onMapLoaded();
        }
    }
}
