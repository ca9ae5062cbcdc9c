/*
 * Counts steps from the step counter sensor, keeping an app total in stored int data under
 * "step_count_app" and the last raw sensor reading under "step_count_device". Each start command
 * stores the "type" extra and calls startCountSteps. The first call registers one listener for
 * both step sensors. Later calls only re-broadcast the stored total. When type is 1 and the total
 * has grown, the listener sends one local "<package>.stepschange" broadcast with a "steps" extra,
 * then resets type to 0. onDestroy unregisters through stopCountStep.
 */
package com.android.jsbcmasterapp.service;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.utils.Utils;

public class StepCountService extends BaseService {

    private SensorManager mSensorManager;
    private SensorEventListener listener;

    /**
     * Set by each start intent; 1 asks for a single broadcast on the next rise of the total.
     */
    int type = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel("正在运动中", 12011, LocalService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        type = intent != null ? intent.getIntExtra("type",0) : 0;
        startCountSteps(getApplicationContext());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startCountSteps(final Context context) {
        // A null manager means nothing is registered, either on first start or after
        // stopCountStep.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
            listener = new SensorEventListener() {

                int mStepDetector = 0;
                // Resets to 0 with each new listener, so the first positive total after
                // registering counts as a rise.
                int lastStepCountApp = 0;   //减少消息

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                        if (event.values[0] == 1.0) {
                            //有效行走一步
                            mStepDetector++;
                        }
                    }
                    if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                        int stepCountSensor = (int) event.values[0];
                        int stepCountApp = Utils.obtainIntData(context, "step_count_app", 0);
                        int stepCountSensorLast = Utils.obtainIntData(context, "step_count_device", 0);
                        // The raw counter is cumulative, so only its change since the stored
                        // reading is added. Example: total 100, stored 5000, sensor 5030 gives
                        // 130. If the stored reading is 0 or above the sensor value (for example
                        // 5000 then 20), the delta is 0 and only the stored reading is rebased.
                        int newStepCountApp = stepCountApp + (stepCountSensor - ((stepCountSensorLast == 0||stepCountSensorLast > stepCountSensor) ? stepCountSensor : stepCountSensorLast));
                        Utils.saveIntData(context, "step_count_device", stepCountSensor);
                        Utils.saveIntData(context, "step_count_app", newStepCountApp);
                        if (newStepCountApp > 0){
                            if (newStepCountApp > lastStepCountApp){
                                lastStepCountApp = newStepCountApp;
                                if (1 == type){
                                    type = 0;
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".stepschange")
                                            .putExtra("steps",newStepCountApp));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            // Already registered, so the stored total is sent at once rather than on the next
            // sensor event.
            int stepCountApp = Utils.obtainIntData(context, "step_count_app", 0);
            if (stepCountApp > 0){
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".stepschange")
                        .putExtra("steps",stepCountApp));
            }
        }
    }

    public void stopCountStep() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR));
            mSensorManager.unregisterListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER));
        }
        // Clearing both fields lets the next startCountSteps register again.
        listener = null;
        mSensorManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != notificationManager){
            notificationManager.cancel(12011);
        }
        stopCountStep();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only the notification goes here; the listener stays registered until onDestroy.
        if (null != notificationManager){
            notificationManager.cancel(12011);
        }
    }
}
