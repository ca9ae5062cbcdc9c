/*
 * Hands out a single shared Gson instance created when the class loads.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.util;

import com.google.gson.Gson;

/**
 * The library's one Gson.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
