/* Stand-in for the uni-app host's main activity (host program, not served): on create it runs the
   app's InitTask as the host does, and keeps what InitTask reads and sets. */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    public Activity that;
    public String appId;
    public String mMainPath;
    /** Set once the host has finished starting, through InitCallback. */
    public boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        new InitTask(this, savedInstanceState).run();
    }

    /** Reads the mini program's id from the starting intent. */
    static void handleIntent(MainActivity activity, Intent intent) {
        if (intent != null && intent.getStringExtra("appid") != null) {
            activity.appId = intent.getStringExtra("appid");
        }
    }

    static void initWithCallback(MainActivity activity, InitCallback callback) {
        callback.run();
    }
}
