/*
 * Builds the default public-service page: onCreateView inflates the layout through the inherited
 * createView, initViews keeps the group container, and showGroups rebuilds that container from the
 * list it gets, one inflated group row per list item.
 */
package com.android.jsbcmasterapp.pubservices;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;

/** Default public services: every group one below the other, its name over a grid of entries. */
public class PublicServiceDefaultAssist extends PublicServiceAllAssist {
    private LinearLayout ll_groups;

    public PublicServiceDefaultAssist(PublicServiceFragment fragment) {
        super(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container, "fragment_public_service");
    }

    @Override
    protected void initViews(View view) {
        ll_groups = view.findViewById(Res.getWidgetID("ll_groups"));
    }

    @Override
    protected void showGroups(ArrayList<NewsListBean> groups) {
        // Clearing first makes repeated calls replace the groups instead of stacking duplicates;
        // an empty list leaves the container empty.
        ll_groups.removeAllViews();
        for (NewsListBean group : groups) {
            // attachToRoot is false so the row takes its layout params from ll_groups but is
            // attached only once, by the addView below.
            View groupView = inflater.inflate(Res.getLayoutID("item_public_service_group"), ll_groups, false);
            TextView tv_group = groupView.findViewById(Res.getWidgetID("tv_group"));
            tv_group.setText(group.nodeName);
            // A group with no name hides its title row entirely instead of showing an empty line.
            tv_group.setVisibility(TextUtils.isEmpty(group.nodeName) ? View.GONE : View.VISIBLE);
            addEntries((LinearLayout) groupView.findViewById(Res.getWidgetID("ll_entries")), group.childList, 4);
            ll_groups.addView(groupView);
        }
    }
}
