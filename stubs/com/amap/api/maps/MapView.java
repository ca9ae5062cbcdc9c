/* Stand-in for AMap's map view (a renderer: its native map engine runs on devices only). A plain
   grey view that hands out one AMap; once laid out it tells the map's loaded listener. Shadows the
   served jar's class of the same name; the rest of com.amap.api.maps comes from the jar. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.destroyed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }
}
