package com.android.jsbcmasterapp;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.service.StepCountService;

/**
 * Starts the step counter (StepCountService) when the device has a step counter. The service
 * keeps the count under "step_count_app" and broadcasts it as "steps" on
 * "&lt;package&gt;.stepschange".
 */
public class StepUtils {

    /**
     * Starts the counter, type 1, so that the next count the sensor reports is broadcast. The
     * listener is told (with -1) when the device has no step counter.
     */
    public void checkAndStartCountStep(Context context, OnHttpRequestListener<Integer> listener) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            if (listener != null) {
                listener.onResult(-1, null, 0);
            }
            return;
        }
        context.startService(new Intent(context, StepCountService.class).putExtra("type", 1));
    }
}
