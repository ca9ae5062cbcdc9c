package com.jstv.mystat;

/**
 * Shared values of the statistics library. k and iv come from the statistics server's init
 * answer; level is the white-domain level of the host last checked.
 */
public class StatConst {
    public static boolean isNewsPage;
    public static int defaultLevel = 1;
    public static int level;
    public static String k;
    public static String iv;
}
