package com.android.jsbcplayer.utils;

/**
 * Holds the index of the sleep-timer entry the user chose; it goes with every timer message.
 */
public class ActualTimer {
    public static int chooseTimeIndex = 0;
}
