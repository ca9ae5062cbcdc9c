/*
 * Top level of the region tree, holding its cities in cityList.
 */
package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A province with its cities.
 */
public class ProvinceBean extends BaseBean {

    public int id;
    public int geo_Level;
    public String name;
    public int parentID;
    public List<CityBean> cityList;

    /**
     * The picker label is the bare name; a null name is returned as is.
     */
    public String getPickerViewText() {
        return name;
    }
}
