package com.android.jsbcmasterapp.adapter.holder;

/**
 * A registered view holder: its class name and the name of its layout (null or empty when the holder inflates its own).
 */
public class ViewHolderBean {

    private String name;
    private String res;

    public ViewHolderBean(String name, String res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public String getRes() {
        return res;
    }
}
