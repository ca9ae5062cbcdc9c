package com.android.jsbcplayer.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.customviews.JSBCBaseSkinView;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a skin config from the assets (the default one for an empty name) off the main thread
 * and hands it to the skin view; null when it cannot be read.
 */
public class PlayerConfigTask extends AsyncTask<String, Void, ControllerValueBean> {
    private final JSBCBaseSkinView skinView;

    public PlayerConfigTask(JSBCBaseSkinView skinView) {
        this.skinView = skinView;
    }

    @Override
    protected ControllerValueBean doInBackground(String... paths) {
        String path = paths.length == 0 || TextUtils.isEmpty(paths[0]) ? SmallestViewKeys.PLAYER_DEFAULT_CONFIGURATION : paths[0];
        try (Reader reader = new InputStreamReader(skinView.getContext().getAssets().open(path), "UTF-8")) {
            return new Gson().fromJson(reader, ControllerValueBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ControllerValueBean bean) {
        skinView.initSkinViewData(bean);
    }
}
