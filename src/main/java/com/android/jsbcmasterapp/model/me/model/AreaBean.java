/*
 * Leaf of the region tree; a CityBean holds these districts in its areaList.
 */
package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A district.
 */
public class AreaBean extends BaseBean {

    public int id;
    public int geo_Level;
    public String name;
    public int parentID;
}
