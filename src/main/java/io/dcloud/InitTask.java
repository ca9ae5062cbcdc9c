/*
 * Runnable that runs startup for a MainActivity: it sets up device paths and image loaders,
 * reports a startup event, handles the launch intent, builds a log tag from the app id, then
 * starts callback-based initialization.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashHelper;

class InitTask implements Runnable{
    final Bundle bundle;
    final MainActivity activity;
    InitTask(MainActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        DeviceInfo.initPath(activity.that);
        ImageLoaderUtil.initImageLoader(activity.that);
        ImageLoaderUtil.initImageLoaderL(activity.that);
        EventReporter.reportEvent(activity, null, "ba_pull", null);

        MainActivity.handleIntent(activity, activity.getIntent());

        // Must run before the Logger.d call below, which uses mMainPath as its tag.
        activity.mMainPath = "Main_Path_"+activity.appId;
        SplashHelper.onAppStart("Main_App");
        Logger.d(activity.mMainPath, "onCreate appid="+activity.appId);
        // Runs last, handing this task to the callback.
        MainActivity.initWithCallback(activity, new InitCallback(this));
    }
}
