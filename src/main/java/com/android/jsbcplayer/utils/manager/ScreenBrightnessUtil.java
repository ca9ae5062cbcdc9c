package com.android.jsbcplayer.utils.manager;

import android.content.Context;

/**
 * Keeps the context whose window the player's brightness belongs to.
 */
public class ScreenBrightnessUtil {
    private static final ScreenBrightnessUtil INSTANCE = new ScreenBrightnessUtil();
    private Context context;

    public static ScreenBrightnessUtil getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        this.context = context;
    }
}
