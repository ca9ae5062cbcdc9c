package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a post was made.
 */
public class LiveTimeUtils {

    /**
     * time in milliseconds: 刚刚, n分钟前, n小时前, then the date.
     */
    public static String getTimeValueForNews(String time) {
        long then = Long.parseLong(time);
        long minutes = (System.currentTimeMillis() - then) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then));
    }
}
