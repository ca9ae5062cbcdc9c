/*
 * Turns a list of channels into ViewPager pages. getItem asks RedirectUtil for each channel's
 * fragment, then writes the adapter's search and origin flags into the fragment's arguments. For
 * BaseFragment pages it also sets parentLevel. The flags and parentLevel are public fields read
 * only when a page is built, so they must be set before the pager first asks for pages.
 * setPrimaryItem records the page on screen for getCurrentFragment.
 */
package com.android.jsbcmasterapp.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.RedirectUtil;

import java.util.List;

/**
 * Pager adapter with one page per channel; each page is the fragment RedirectUtil builds for the
 * channel, and the tab title is the channel name.
 */
public class FragmentItemAdapter extends FragmentStatePagerAdapter {
    public List<ChannelItem> list;
    public boolean isHideSearch = true;
    public boolean isHideColorBgSearch = true;
    public boolean isFromActivity = false;
    public int parentLevel;

    public FragmentItemAdapter(FragmentManager fm, List<ChannelItem> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        ChannelItem item = list.get(position);
        // The flag is written onto the channel item as well as into the bundle, so the item
        // RedirectUtil sees already carries it.
        item.isHideSearch = isHideSearch;
        Fragment fragment = RedirectUtil.redirectFromNode(item);
        Bundle bundle = fragment.getArguments();
        // A fragment built without arguments gets a new Bundle, so the flags below always have a
        // place to go.
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putBoolean("isHideSearch", isHideSearch);
        bundle.putBoolean("isHideColorBgSearch", isHideColorBgSearch);
        bundle.putBoolean("isFromActivity", isFromActivity);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).parentLevel = parentLevel;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).name;
    }

    private Fragment currentFragment;

    /** Keeps the page now shown, for getCurrentFragment. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /** Rebuilds the pages when the channel list changes. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page be destroyed and built again on
        // notifyDataSetChanged, even when its channel is unchanged.
        return POSITION_NONE;
    }
}
