package com.android.jsbcmasterapp.model;

/**
 * Today's weather of a city.
 */
public class LichiWeatherBean extends BaseBean {

    public String cityNameCn;
    public String dayWeatherCoordinate;
    public String dayWeatherTypeName;
    public String dayTemperature;
}
