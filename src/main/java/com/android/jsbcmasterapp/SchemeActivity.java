package com.android.jsbcmasterapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.Utils;

import org.json.JSONObject;

/**
 * Entry for links into the app and for pushes: brings the running app to the front (and hands it
 * the link's content), or starts the app with it as "pushdata". A link carries the content as
 * its "data" query parameter.
 */
public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pushData = getIntent().getStringExtra("pushdata");
        Uri uri = getIntent().getData();
        if (pushData == null && uri != null && uri.getQueryParameter("data") != null) {
            try {
                pushData = new JSONObject().put("data", uri.getQueryParameter("data")).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utils.isActive) {
            RedirectUtil.bringAppToForeground(this);
            if (pushData != null) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName() + ".wx_2_app").putExtra("pushdata", pushData));
            }
        } else {
            startActivity(new Intent(this, Welcome.class).putExtra("pushdata", pushData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
}
