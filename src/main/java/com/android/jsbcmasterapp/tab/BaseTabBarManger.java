/*
 * Abstract contract for a tab bar. An implementation is configured with a parent fragment, a
 * container, a callback and a position, then takes tabs, badge counts and selection requests, and
 * reports each switch through Callback.onChangeMenu with the old and new fragments.
 */
package com.android.jsbcmasterapp.tab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;


public abstract class BaseTabBarManger {

    public interface Callback {
        Activity getHostActivity();

        void onChangeMenu(Fragment oldFragment, Fragment newFragment, int newIndex);
    }

    public abstract void configTabBarManager(Fragment parent, ViewGroup container, Callback callback, int pos);


    public abstract void setMessageCount(int index, int messageCount);

    public abstract void setTabs(List<TabItem> tabs);

    public abstract List<TabItem> getTabs();

    public abstract void selectIndex(int index);
}
