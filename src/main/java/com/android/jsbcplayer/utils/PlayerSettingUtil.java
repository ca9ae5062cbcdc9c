package com.android.jsbcplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for the player.
 */
public class PlayerSettingUtil {

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" when showHour is set or the time reaches an hour.
     */
    public static String getTimeString(int seconds, boolean showHour) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (showHour || hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * Today as "yyyy-MM-dd", the form of the EPG dates.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
