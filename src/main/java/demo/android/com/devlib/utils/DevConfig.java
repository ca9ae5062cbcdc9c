package demo.android.com.devlib.utils;

/** App-wide switches of the dev library. isFilter turns on the grey (mourning) look. */
public class DevConfig {
    public static boolean isFilter;
}
