/*
 * Holds one choice of a select dialog: its label and whether it starts out selected.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One choice of a select dialog.
 */
public class SingleSelectBean extends BaseBean {
    private String itemName;
    /**
     * Defaults to false until setDefaultSelect is called.
     */
    private boolean defaultSelect;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }
}
