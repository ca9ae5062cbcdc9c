/*
 * Builds a full black overlay in code that names the device being cast to and offers an exit
 * label. Tapping the label stops casting on that device, clears the connected-device id kept in
 * ProjectionFunView, reports the "tvProject" unit to DefinitionMsgUtil and restarts local playback
 * through the player manager. The view does not remove itself.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.dlna.ProjectionHelper;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏中界面: covers the player while a device plays; "退出投屏" stops the device and plays on here.
 */
public class InProjectionFunView extends LinearLayout {
    private final Device<?, ?, ?> device;

    public InProjectionFunView(Context context, Device<?, ?, ?> device) {
        super(context);
        this.device = device;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        // A null device shows only the prefix, with an empty name.
        name.setText("正在投屏：" + (device == null ? "" : device.getDetails().getFriendlyName()));
        addView(name);
        TextView exit = new TextView(context);
        exit.setTextColor(Color.WHITE);
        // A top padding of 30 px separates the exit label from the device name.
        exit.setPadding(0, 30, 0, 0);
        exit.setText("退出投屏");
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitProjection();
            }
        });
        addView(exit);
    }

    private void exitProjection() {
        ProjectionHelper.getInstance().stop(device);
        // Cleared to empty, so the static id no longer names the device just stopped.
        ProjectionFunView.connectDeviceId = "";
        DefinitionMsgUtil.onPlayerUnitView("tvProject", true);
        JSBCMediaPlayerManager.getInstance().start();
    }
}
