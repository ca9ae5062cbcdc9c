/*
 * Shows one padded TextView: the place name from the intent on the first line and "lat, lon" on
 * the next. Missing coordinates read as 0.0, and without a name only the coordinate line appears.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Utils;

/**
 * Shows the place a page asked to open: its name and coordinates ("name", "lat", "lon").
 */
public class MapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16 dp converted to this screen's pixels.
        int pad = Utils.dip2px(this, 16);
        text.setPadding(pad, pad, pad, pad);
        String name = getIntent().getStringExtra("name");
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        text.setText((name == null ? "" : name + "\n") + lat + ", " + lon);
        setContentView(text);
    }
}
