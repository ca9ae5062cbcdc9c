package com.android.jsbcmasterapp;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Counts the user's steps with the device's step counter. Each new count is kept under
 * "step_count_app" and broadcast as "steps" on "&lt;package&gt;.stepschange".
 */
public class StepUtils implements SensorEventListener {

    private Context context;
    private boolean started;

    /**
     * Starts counting once. The listener is told (with -1) when the device has no step counter.
     */
    public void checkAndStartCountStep(Context context, OnHttpRequestListener<Integer> listener) {
        this.context = context.getApplicationContext();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            if (listener != null) {
                listener.onResult(-1, null, 0);
            }
            return;
        }
        if (!started) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps = (int) event.values[0];
        Utils.saveIntData(context, "step_count_app", steps);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context.getPackageName() + ".stepschange").putExtra("steps", steps));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
