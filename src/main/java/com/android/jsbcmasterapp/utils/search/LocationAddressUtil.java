package com.android.jsbcmasterapp.utils.search;

import android.content.Context;

/**
 * The place search around a location for the app's screens; it hands on to the community's
 * LocationAddressUtil, which asks the place-search web service.
 */
public class LocationAddressUtil {

    public static void initMapKey(String key) {
        com.example.community.util.LocationAddressUtil.initMapKey(key);
    }

    /**
     * The location goes as longitude then latitude, the order the web service reads.
     */
    public static void getAdressesForCoordinateKeyWords(Context context, double longitude, double latitude, int page, int offset,
                                                        final OnResultAddressListener listener, String... keywords) {
        com.example.community.util.LocationAddressUtil.getAdressesForCoordinateKeyWords(longitude, latitude, page, offset,
                listener == null ? null : new com.example.community.util.LocationAddressUtil.OnResultAddressListener() {
                    @Override
                    public void onGetError(String e) {
                        listener.onGetError(e);
                    }

                    @Override
                    public void onGetSuccess(ResultAdress resultAdress) {
                        listener.onGetSuccess(resultAdress);
                    }
                }, keywords);
    }

    public interface OnResultAddressListener {
        void onGetError(String e);

        void onGetSuccess(ResultAdress resultAdress);
    }
}
