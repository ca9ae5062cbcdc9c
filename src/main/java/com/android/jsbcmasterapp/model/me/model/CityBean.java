/*
 * Middle level of the region tree: it sits in a ProvinceBean's cityList and holds its districts in
 * areaList.
 */
package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A city with its districts.
 */
public class CityBean extends BaseBean {

    public int id;
    public int geo_Level;
    public String name;
    public int parentID;
    public List<AreaBean> areaList;
}
