/*
 * Offers error, verbose, debug, info and warn calls taking a tag and message; every body is empty,
 * so calls produce no output.
 */
package com.android.jsbcmasterapp.utils;

public class LogUtils {

    public static void error(String TAG, String msg){
    }

    public static void verbose(String TAG, String msg){
    }

    public static void debug(String TAG, String msg){
    }

    public static void info(String TAG, String msg){
    }

    public static void warn(String TAG, String msg){
    }
}
