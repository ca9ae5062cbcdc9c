/*
 * A news-list bean that also acts as an expandable list item: topicList serves as the child list,
 * titleList is built through addTitle, and a new instance starts collapsed. When detail parameters
 * are filled, it sets the isImageTranslucentTheme flag before the parent adds the rest.
 */
package com.android.jsbcmasterapp.specialdetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.expandablerecycler.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailBean extends NewsListBean implements ExpandableListItem {
    public List<NewsListBean> titleList;
    public List<NewsListBean> topicList;
    public List<NewsListBean> policaticalList;

    private boolean mExpand;

    /**
     * titleList stays null until the first title is added.
     */
    public void addTitle(NewsListBean title){
        if(titleList==null){
            titleList=new ArrayList<>();
        }
        titleList.add(title);
    }

    @Override
    public List<?> getChildItemList() {
        return topicList;
    }

    public TopicDetailBean() {
        mExpand = false;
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
    public void setParams(Bundle bundle,NewsListBean newsListBean) {
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle,newsListBean);
    }
}
