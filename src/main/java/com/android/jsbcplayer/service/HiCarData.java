package com.android.jsbcplayer.service;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The tabs the car's media screen shows: tab_0 radio, tab_1 and tab_2 the picked listening
 * lists, tab_3 the user's own.
 */
public class HiCarData {
    private static final String[][] TABS = {{"tab_0", "广播"}, {"tab_1", "优选听"}, {"tab_2", "精选"}, {"tab_3", "我的"}};

    public static Bundle initHiCarTabs(Context context) {
        ArrayList<Bundle> tabs = new ArrayList<>();
        for (String[] tab : TABS) {
            Bundle item = new Bundle();
            item.putString("hicar.media.bundle.TAB_ID", tab[0]);
            item.putString("hicar.media.bundle.TAB_TITLE", tab[1]);
            tabs.add(item);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("hicar.media.bundle.TAGS", tabs);
        return bundle;
    }
}
