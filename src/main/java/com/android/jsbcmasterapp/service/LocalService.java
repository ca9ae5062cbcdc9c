/*
 * Takes a single AMap location fix and publishes it. The first start builds a high-accuracy
 * client, and the first callback, successful or not, tears that client down and stops the service.
 * A successful fix updates the public static fields, which keep the last good values for other
 * code to read. It also saves the city and coordinates in stored data and sends two intents, each
 * both as a package-limited broadcast and through LocalBroadcastManager.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

public class LocalService extends BaseService implements AMapLocationListener {
    public static final String LOCALSERVICE_ACTION = "com.android.jsbcmasterapp.LOCALSERVICE_ACTION";
    public static final int LOCATE_REQUEST_CODE = 0x10112;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    public static double latitude;//纬度
    public static double longitude;//经度
    public static float speed;
    public static float accuracy;
    public static String address;
    public static String city;
    public static String originCity;
    public static String district;
    public static String province;

    @Override
    public void onCreate() {
        super.onCreate();

        // Calls the BaseService channel helper with the positioning title, id 1111 and this class.
        createNotificationChannel(Res.getString("app_positioning"), 1111, LocalService.class);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startLocation();

        return super.onStartCommand(intent, flags, startId);
    }

    private void startLocation() {

        // A client already present means a fix is in progress, so repeated starts do not create a
        // second client.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                mlocationClient.setLocationListener(this);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Error code 0 means success; on any error the statics and stored data keep their previous
        // values.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            speed = aMapLocation.getSpeed();
            accuracy = aMapLocation.getAccuracy();
            address = aMapLocation.getAddress();
            originCity = aMapLocation.getCity();
            // Removes the character 市 wherever it occurs, so a city name with that suffix is
            // stored and broadcast without it; originCity keeps the full name.
            city = aMapLocation.getCity().replace("市", "");
            district = aMapLocation.getDistrict();
            province = aMapLocation.getProvince();

            Utils.saveData(getApplicationContext(), "local_city", city);

            Intent intent = new Intent("com.android.jsbcmasterapp.city_location_action");
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            intent.putExtra("province", province);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            // The same intent goes out twice, once for receivers registered with the system and
            // once for LocalBroadcastManager receivers.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Intent locationIntent = new Intent(LOCALSERVICE_ACTION);
            locationIntent.putExtra("speed", speed);
            locationIntent.putExtra("accuracy", accuracy);
            locationIntent.putExtra("address", address);

            locationIntent.putExtra("latitude", latitude);
            locationIntent.putExtra("longitude", longitude);
            locationIntent.setPackage(getPackageName());
            sendBroadcast(locationIntent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(locationIntent);
            // Coordinates are saved as decimal strings, e.g. 32.05 becomes "32.05".
            Utils.saveData(getApplicationContext(), "local_lat", String.valueOf(latitude));
            Utils.saveData(getApplicationContext(), "local_lon", String.valueOf(longitude));
        }

        // Runs even after an error, so each start ends after the first callback.
        deactivate();
        stopSelf();
    }

    /**
     * Null-safe and repeatable, so onDestroy and onTaskRemoved can call it after onLocationChanged
     * already has. Nulling the field lets a later start build a fresh client.
     */
    public void deactivate() {
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deactivate();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        deactivate();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
