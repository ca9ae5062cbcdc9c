/*
 * Sizes views, formats timestamps with the Chinese locale, checks whether a time falls today, and
 * names the weekday of a date. Every call builds its own formatter, so none is shared between
 * threads.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.util;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the library's views and dates.
 */
public class Util {

    /**
     * Listed Sunday first, to match the order of Calendar's day numbers.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is given new ones. Either way setLayoutParams is
        // called so the view is laid out again.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static String getSimpleDateFormat(long timeStamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    public static boolean isToday(long timeStamp) {
        // Compares against the current day in the device's time zone.
        return DateUtils.isToday(timeStamp);
    }

    /** The day of the week of date, 周一 to 周日. */
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the array
        // index. Monday gives 2 - 1 = 1, which is 周一.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
