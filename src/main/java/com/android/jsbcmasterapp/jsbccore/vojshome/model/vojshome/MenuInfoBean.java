package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The settings of a nav page's menu bar.
 */
public class MenuInfoBean extends BaseBean {
    public String navName;
    public int menuStyle;
    public String backgroundColor;
}
