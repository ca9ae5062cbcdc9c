/*
 * A news-list item that also acts as an expandable group: topicList supplies its child rows
 * through getChildItemList, mExpand holds the open state, and titleList is filled through
 * addTitle. Route opens a detail screen by passing a class-name string and the clicked item's
 * globalId, and setParams adds a translucent-theme flag before the parent fills in the rest.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.model;

import android.content.Context;
import android.os.Bundle;

import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.expandablerecycler.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

public class VojsColumnTopicDetailBean  extends NewsListBean implements ExpandableListItem {
    public List<NewsListBean> topicList;

    public List<NewsListBean> titleList;

    public void addTitle(NewsListBean bean){
        // Created on the first add, so titleList stays null until a title is added.
        if(titleList==null){
            titleList=new ArrayList<>();
        }
        titleList.add(bean);
    }

    @Override
    public List<?> getChildItemList() {
        return topicList;
    }

    @Override
    public void Route(Context context,NewsListBean item) {
        //专题
        Bundle b =new Bundle();
        b.putSerializable("globalId",item.globalId);
        FragmentDisplayActivity.start(context,"com.vojs.home.VojsVideoLiveAlbumDetailFragment",b,true);
    }

    @Override
    public boolean isExpanded() {
        return mExpand;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpand = expanded;
    }
    private boolean mExpand = false;

    @Override
    public void setParams(Bundle b,NewsListBean bean) {
        b.putBoolean("isImageTranslucentTheme",true);
        super.setParams(b, bean);
    }
}
