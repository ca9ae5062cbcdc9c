package com.android.jsbcmasterapp.model;

import java.util.List;

/**
 * A downloaded theme (or the server's packageTheme): colours, logos and the tab bar images.
 */
public class ThemeBean extends BaseBean {

    public String headerColor;
    public String tabTextColor;
    public String sTabTextColor;
    public String textColor;
    public String sTextColor;
    public String sLineColor;
    public String bottomColor;
    public String buttonColor;
    public String header;
    public String bottom;
    public String topLogo;
    public String topLogoLight;
    public String add;
    public int bgOffsetY;
    public String selectScale;
    public List<String> selectArray;
    public List<String> unselectArray;
    public List<ThemeTabsBean> tabs;
}
