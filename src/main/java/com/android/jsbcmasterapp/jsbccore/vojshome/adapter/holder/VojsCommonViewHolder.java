/*
 * Binds one titled section of a home or search page: a header with an optional "更多" link and a
 * vertical list under it. refreshUi first sets the header from navInfo and decides whether the
 * link shows. It then fills the list in one of three ways. For articleType 2122 it fetches either
 * keyword search posts or a program list, and for any other type it shows the bean's articles
 * trimmed to showCount when searching. Sections that end up empty hide both header and list.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsSearchLiveInteractiveAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.VojsSearchTopicOfConversationAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.BroadCastLive;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VOJSDataBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;

/**
 * 通用新闻列表
 */
public class VojsCommonViewHolder extends VojsBaseViewHolder {

    /**
     * Set once in the constructor. refreshUi reads them on every bind.
     */
    private boolean showMoreText;
    private int  start;
    private RecyclerView vojs_hot_activity_recyclerView;
    private NewsAdapter vojsCommonAdapter;
    private VojsSearchTopicOfConversationAdapter vojsSearchLiveInteractiveAdapter;
    private VojsSearchLiveInteractiveAdapter vojsSearchSelectLiveInteractiveAdapter;
    private TextView  vojs_tv_title,image_enter;
    private RelativeLayout vojs_rl_enter;
    /**
     * showMoreText only matters when start is neither 1 nor 2. It then decides whether "更多" text
     * and the enter arrow are shown.
     */
    public VojsCommonViewHolder(Context c, View v, boolean showMoreText,int start) {
        super(c, v);
        vojs_tv_title = (TextView) getView(v, R.id.vojs_tv_title);
        image_enter = (TextView) getView(v, R.id.image_enter);
        vojs_rl_enter = (RelativeLayout) getView(v, R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = (RecyclerView) getView(v, R.id.vojs_hot_activity_recyclerView);
        // Nested scrolling is off, so this inner vertical list moves with the outer page instead
        // of scrolling on its own.
        ViewTool.setListviewStyleVertical(context,vojs_hot_activity_recyclerView);
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        this.showMoreText = showMoreText;
        this.start=start;

    }
    @Override
    public void refreshUi(int position, BaseBean bean) {
        // All three adapters are created fresh on each bind, and start is handed to the news
        // adapter. Only one of them is attached, depending on the branch taken below.
        vojsCommonAdapter = new NewsAdapter(context);
        vojsCommonAdapter.start=start;
        vojsSearchLiveInteractiveAdapter=new VojsSearchTopicOfConversationAdapter(context);
        vojsSearchSelectLiveInteractiveAdapter=new VojsSearchLiveInteractiveAdapter(context);
        ChildListBean navChildBean = (ChildListBean) bean;
        // The list is made visible again first, because an earlier bind of this recycled holder
        // may have hidden it.
        vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
        if(navChildBean.navInfo!=null){
            vojs_tv_title.setText(navChildBean.navInfo.nodeName);
            if(navChildBean.navInfo.hideTitle==1){
                vojs_rl_enter.setVisibility(View.GONE);
            }else {
                vojs_rl_enter.setVisibility(View.VISIBLE);
                // start 1 or 2 always shows "更多" with a right arrow, whatever showMoreText was.
                if(start==1||start==2){
                    image_enter.setText("更多");
                    image_enter.setCompoundDrawablePadding(Utils.dip2px(context,5f));
                    Utils.setDrawable(context, 2, image_enter, Res.getMipMapID("icon_arrow_right"));
                }else {
                    image_enter.setText(!showMoreText ? null : "更多");
                    image_enter.setCompoundDrawablePadding(Utils.dip2px(context,5f));
                    Utils.setDrawable(context, 2, image_enter, Res.getMipMapID(showMoreText?"enter_anchor_arrow":"vojs_arrow_grey"));
                }
            }
        }
        // Resizes the inherited vojs_view_bg to a width that Utils.getSize takes from the title
        // view.
        ViewGroup.LayoutParams p = vojs_view_bg.getLayoutParams();
        p.width= Utils.getSize(vojs_tv_title,0);
        vojs_view_bg.setLayoutParams(p);
        if(DevConfig.isFilter){
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray);
        }
        // The link is hidden when isVisible is set, for the "即时关注" node, or when searching with
        // articleType 30. Without navInfo only isVisible decides.
        if(isVisible|| (navChildBean.navInfo!=null&&("即时关注".equals(navChildBean.navInfo.nodeName)|| (!TextUtils.isEmpty(keyword)&&30==navChildBean.navInfo.articleType)))){
            image_enter.setVisibility(View.GONE);
        }else {
            image_enter.setVisibility(View.VISIBLE);
            // A tap on the "更多" text is forwarded to the header, so both open the same page.
            image_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vojs_rl_enter.performClick();
                }
            });
            vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // For articleType 2122 the keyword is passed on. An empty keyword opens the
                    // home live interaction page, and a non-empty one opens the search version.
                    if(navChildBean.navInfo!=null&&navChildBean.navInfo.articleType==2122){
                        b.putString("key",keyword);
                        FragmentDisplayActivity.start(context, TextUtils.isEmpty(keyword)?"com.vojs.home.search.VojsSearchHomeLiveInteractiveFragment":"com.vojs.home.search.VojsSearchLiveInteractiveFragment", b, true);
                    }else {
                        // Every other type passes navInfo as "data" and opens the common fragment.
                        // The keyword is added only for types 60, 10, 2500 and 20.
                        b.putSerializable("data", navChildBean.navInfo);
                        if(navChildBean.navInfo!=null&&(navChildBean.navInfo.articleType==60||navChildBean.navInfo.articleType==10||navChildBean.navInfo.articleType==2500||navChildBean.navInfo.articleType==20)){
                            b.putString("key",keyword);
                        }
                        FragmentSearchDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", b, true);
                    }

                }
            });
        }
        // With articleType 2122 and a keyword, the list is filled only when the asynchronous
        // search answers. Until then it keeps whatever adapter it had before.
        if(navChildBean!=null&&navChildBean.navInfo!=null&&navChildBean.navInfo.articleType==2122&&!TextUtils.isEmpty(keyword)){
            VOJSDataBiz.getProgramPostSearchData(context, keyword, 1, new OnHttpRequestListener<VojsLJBean>() {
                @Override
                public void onResult(int resultCode, String message, VojsLJBean object) {
                    // Results are cut to showCount. For example, 8 posts with showCount 3 show the
                    // first 3. A null or empty result hides both header and list.
                    if(object!=null&&object.postChildCommentList!=null&&object.postChildCommentList.size()>0){
                        vojs_rl_enter.setVisibility(View.VISIBLE);
                        vojs_hot_activity_recyclerView.setAdapter(vojsSearchLiveInteractiveAdapter);
                        vojsSearchLiveInteractiveAdapter.setListBeans(object.postChildCommentList.size()>navChildBean.navInfo.showCount?object.postChildCommentList.subList(0,navChildBean.navInfo.showCount):object.postChildCommentList);
                    }else {
                        vojs_rl_enter.setVisibility(View.GONE);
                        vojs_hot_activity_recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }else if(navChildBean!=null&&navChildBean.navInfo!=null&&navChildBean.navInfo.articleType==2122&&TextUtils.isEmpty(keyword)){
            // The list shows at most two programs. For example, 5 returned programs are cut to the
            // first 2.
            VOJSDataBiz.getSearchProgramAccountList(context, 1, 2, new OnHttpRequestListener<BroadCastLive>() {
                @Override
                public void onResult(int resultCode, String message, BroadCastLive object) {
                    if(object!=null&&object.programList!=null&&object.programList.size()>0){
                        vojs_hot_activity_recyclerView.setAdapter(vojsSearchSelectLiveInteractiveAdapter);
                        vojsSearchSelectLiveInteractiveAdapter.setData(object.programList.size()>2?object.programList.subList(0,2):object.programList);
                    }else {
                        vojs_rl_enter.setVisibility(View.GONE);
                        vojs_hot_activity_recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            vojs_hot_activity_recyclerView.setAdapter(vojsCommonAdapter);
            // The list is trimmed only when searching with a nonzero showCount and more articles
            // than that count. For example, 10 articles with showCount 4 are copied into the
            // adapter's own list as the first 4.
            if(!TextUtils.isEmpty(keyword)&&navChildBean.articles!=null&&navChildBean.navInfo!=null&&navChildBean.navInfo.showCount!=0&&navChildBean.articles.size()>navChildBean.navInfo.showCount){
                if(vojsCommonAdapter.list==null){
                    vojsCommonAdapter.list=new ArrayList<>();
                }
                vojsCommonAdapter.list.clear();
                vojsCommonAdapter.list.addAll(navChildBean.articles.subList(0,navChildBean.navInfo.showCount));
            }else {
                // Otherwise the adapter holds the bean's articles list itself, not a copy.
                vojsCommonAdapter.list= navChildBean.articles;
            }
            vojsCommonAdapter.notifyDataSetChanged();
            // A null or empty article list hides both header and list for this section.
            if(navChildBean.articles==null||navChildBean.articles.size()==0){
                vojs_rl_enter.setVisibility(View.GONE);
                vojs_hot_activity_recyclerView.setVisibility(View.GONE);
            }
        }

    }
}
