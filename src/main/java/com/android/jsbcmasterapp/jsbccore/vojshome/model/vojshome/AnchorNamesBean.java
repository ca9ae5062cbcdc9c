package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A host named on a followed item.
 */
public class AnchorNamesBean extends BaseBean {
    public String name;
}
