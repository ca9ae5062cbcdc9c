package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * City info kept by city name.
 */
public class CityModel extends BaseBean {
}
