/*
 * A column-topic entry that works as a group row in the expandable recycler list. topicList is
 * returned as the child rows, and mExpand records whether the group is open. titleList is filled
 * one item at a time through addTitle. Route opens SpecialColumnActivity for a given item and
 * requests a slide-in transition when started from an Activity.
 */
package com.android.jsbcmasterapp.model.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.SpecialColumnActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.expandablerecycler.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

public class ColumnTopicDetailBean extends NewsListBean implements ExpandableListItem {

    public List<NewsListBean> titleList;
    public List<NewsListBean> topicList;
    private boolean mExpand = false;

    /**
     * Creates the list on first use; the same model can be added more than once.
     */
    public void addTitle(NewsListBean model) {
        if (titleList == null) {
            titleList = new ArrayList<>();
        }
        titleList.add(model);
    }

    @Override
    public boolean isExpanded() {
        return mExpand;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpand = expanded;
    }

    @Override
    public List<?> getChildItemList() {
        // Returns null until topicList has been assigned.
        return topicList;
    }


    @Override
    public void Route(Context context, NewsListBean model) {
        // The id passed on comes from the model argument, not from this bean.
        Intent intent = new Intent(context, SpecialColumnActivity.class);
        intent.putExtra("id", model.getGlobalId());
        context.startActivity(intent);
        // Only an Activity can override the transition, so other contexts start the screen without
        // the slide-in animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }

    //覆盖页面参数实现一些特殊效果
    @Override
    public void setParams(Bundle bundle, NewsListBean newsListBean) {
        // The translucent-image flag is put before delegating, so a parent write to the same key
        // would replace it.
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle, newsListBean);
    }
}
