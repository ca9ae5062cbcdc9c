package com.android.jsbcmasterapp.jsbccore.vojsbase.sql;

import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.RadioModel;

import org.litepal.LitePal;

import java.util.List;

/**
 * The audio items kept on the device.
 */
public class RadioSqlManager {

    private static final RadioSqlManager INSTANCE = new RadioSqlManager();

    public static RadioSqlManager getInstance() {
        return INSTANCE;
    }

    /** The items whose download has not finished. */
    public List<RadioModel> getDownLoadingMedia() {
        return LitePal.where("downloadState = ?", "0").find(RadioModel.class);
    }
}
