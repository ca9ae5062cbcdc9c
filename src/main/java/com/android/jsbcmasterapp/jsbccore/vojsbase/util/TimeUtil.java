package com.android.jsbcmasterapp.jsbccore.vojsbase.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the programme guides write them.
 */
public class TimeUtil {

    /** Today as yyyy-MM-dd. */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
