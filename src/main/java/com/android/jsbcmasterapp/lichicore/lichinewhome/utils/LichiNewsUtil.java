/*
 * Formats a timestamp given in seconds as month, day, hour and minute text, using the device's
 * default time zone and locale.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LichiNewsUtil {
    public static String getNewsTime(long time) {
        Date date = new Date(time*1000);
        SimpleDateFormat dt = new SimpleDateFormat("MM月dd日 HH:mm");
        return dt.format(date);
    }
}
