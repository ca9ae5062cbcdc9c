/*
 * Supplies a ViewPager with one fragment per MenuBean, built by MenuUtils.redirectByArticleType
 * and titled from the bean's title. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager discard its pages and rebuild them from the current
 * menuBeanList.
 */
package com.example.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.example.community.model.MenuBean;
import com.example.community.util.MenuUtils;

import java.util.List;

public class CommunityFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Public and replaceable. getCount treats null as zero pages, but getItem and getPageTitle
     * index the list directly, so they need a non-null list and an in-range position.
     */
    public List<MenuBean> menuBeanList;

    public CommunityFragmentAdapter(FragmentManager fm, List<MenuBean> menuBeanList) {
        super(fm);//BEHAVIOR_SET_USER_VISIBLE_HINT
        this.menuBeanList = menuBeanList;
    }

    @Override
    public Fragment getItem(int position) {
        return MenuUtils.redirectByArticleType(menuBeanList.get(position));
    }

    @Override
    public int getCount() {
        return menuBeanList == null ? 0 : menuBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuBeanList.get(position).title;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
