/*
 * Holds two mutable static values shared by any caller: a corner number and a topic name that
 * starts empty.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.utils;

public class LichiUtils {
    public static int corner = 6;

    public static String topicsName = "";
}
