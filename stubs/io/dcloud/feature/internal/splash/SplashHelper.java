/* Stand-in for the uni-app host (host program, not served): remembers which app started last. */
package io.dcloud.feature.internal.splash;

public class SplashHelper {
    public static String startedApp;

    public static void onAppStart(String name) {
        startedApp = name;
    }
}
