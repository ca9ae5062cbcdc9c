/*
 * Fits into the base flow: onCreateView hands the sidenav layout to createView, which calls
 * initViews and then the loader, whose answer arrives in showGroups. showGroups rebuilds one name
 * per group in ll_nav. select then colors the chosen name and fills ll_entries with that group's
 * entries, three to a row.
 */
package com.android.jsbcmasterapp.pubservices;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;

/**
 * Side navigation style ("sidenav"): the group names down the left side, the entries of the
 * selected group on the right.
 */
public class PublicServiceColorAssist extends PublicServiceAllAssist {
    private LinearLayout ll_nav;
    private LinearLayout ll_entries;
    /**
     * Index of the chosen group; it starts at 0 and is kept across reloads.
     */
    private int selected;

    public PublicServiceColorAssist(PublicServiceFragment fragment) {
        super(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container, "fragment_public_service_sidenav");
    }

    @Override
    protected void initViews(View view) {
        ll_nav = view.findViewById(Res.getWidgetID("ll_nav"));
        ll_entries = view.findViewById(Res.getWidgetID("ll_entries"));
    }

    @Override
    protected void showGroups(final ArrayList<NewsListBean> groups) {
        ll_nav.removeAllViews();
        // With 4 selected and a reload of 3 groups, the choice resets to 0; an empty answer also
        // gives 0.
        if (selected >= groups.size()) {
            selected = 0;
        }
        for (int i = 0; i < groups.size(); i++) {
            TextView name = new TextView(fragment.getActivity());
            name.setText(groups.get(i).nodeName);
            name.setGravity(Gravity.CENTER);
            int padding = Utils.dip2px(fragment.getActivity(), 14);
            name.setPadding(0, padding, 0, padding);
            final int index = i;
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    // groups is the base's list, which each load refills in place, so a tap uses
                    // the current groups.
                    select(groups);
                }
            });
            ll_nav.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        select(groups);
    }

    private void select(ArrayList<NewsListBean> groups) {
        // Every child of ll_nav is one of the names added above, so the cast holds.
        for (int i = 0; i < ll_nav.getChildCount(); i++) {
            TextView name = (TextView) ll_nav.getChildAt(i);
            name.setBackgroundColor(i == selected ? Color.WHITE : Color.TRANSPARENT);
            name.setTextColor(i == selected ? AppSettingConfig.getsLineColor() : Color.DKGRAY);
        }
        // With no groups, addEntries gets null and only clears the old entries.
        addEntries(ll_entries, groups.isEmpty() ? null : groups.get(selected).childList, 3);
    }
}
