/*
 * Formats timestamps for the lists. Values below 100000000000 are taken as seconds and multiplied
 * by 1000, and larger ones are taken as milliseconds. getTimeAgo groups the age into minute, hour
 * and day buckets and falls back to a date after 30 days. The text-taking methods parse through
 * millis, so non-numeric text throws NumberFormatException and null throws NullPointerException.
 */
package com.example.community.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the community lists: "刚刚"/"n分钟前"-style ages, weekdays and dates. Times given as text
 * are in milliseconds, or in seconds when they are short enough to be seconds.
 */
public class GetTimeAgo {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static long millis(String time) {
        long value = Long.parseLong(time.trim());
        // A 10-digit seconds value falls below the limit and is scaled; a 13-digit millisecond
        // value is kept as it is.
        return value < 100000000000L ? value * 1000 : value;
    }

    public static String getTimeAgo(long time) {
        long then = time < 100000000000L ? time * 1000 : time;
        long diff = System.currentTimeMillis() - then;
        // A time in the future gives a negative diff and also lands here as "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // A diff of 150000 ms is not under 60000 but is under 3600000, and 150000 / 60000 = 2
            // gives "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            // 30*24*60*60 is 2592000 as an int, then * 1000L makes a long, so the limit does not
            // overflow.
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then));
    }

    public static boolean isToday(String time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis(time));
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static String getWeek(String time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis(time));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK starting at 周日.
        return WEEK[then.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String changeTime2Date(String time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis(time)));
    }
}
