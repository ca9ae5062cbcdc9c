package com.android.jsbcmasterapp.user;

/**
 * A row of the foreign user centre: its type (the row index), icon, title string id and the text
 * shown on its right.
 */
public class ForeignMeListItemBean {
    public int type;
    public Integer icon;
    public Integer name;
    public String des;

    public ForeignMeListItemBean(int type, Integer icon, Integer name, String des) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.des = des;
    }
}
