/*
 * Binds one home-page section (a ChildListBean) as a titled, horizontally scrolling row of
 * articles inside a horizontal refresh layout. refreshUi sizes the row from the screen width and
 * the section's ratio. It fills the VojsHostRecommendAdapter made in the constructor, cut to
 * showCount when a search keyword is set, and sets the header label and arrow by the start mode.
 * Pulling past the row's end or tapping the header opens a full list page chosen by article type,
 * unless start is 2. The change button pages in five items at a time, with orderIndex taken from
 * list as the cursor.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHostRecommendAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.ResultListData;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.expand.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

public class VojsHostRecommendHolder extends VojsBaseViewHolder {
    private LinearLayout vojs_host_change;
    private RecyclerView vojs_hot_activity_recyclerView;
    private TextView vojs_tv_title;
    private RelativeLayout vojs_rl_enter;
    private int start;
    private TextView image_enter;
    private boolean showMoreText;
    private SmartRefreshHorizontal srh_banner;
    /**
     * Cleared once a change request returns nothing; nothing in this class sets it back to true,
     * so later taps on this holder send no request.
     */
    private boolean ishavedata = true;
    private VojsHostRecommendAdapter vojsHostRecommendAdapter;
    /**
     * Paging cursor for the change button: the orderIndex of the last item in list, or 0 before
     * any page has arrived.
     */
    private long orderIndex;
    /**
     * Items gathered by the change button across taps; created lazily in refreshUi and never
     * cleared here.
     */
    private List<NewsListBean> list;
    /**
     * Row height factor: the banner is screen width × zoom × ratio tall, plus 32dp.
     */
    public double zoom = 0.24;
    public VojsHostRecommendHolder(Context context, View view, int start,boolean showMoreText) {
        super(context, view);
        vojs_tv_title = getView(view, R.id.vojs_tv_title);
        vojs_rl_enter = getView(view, R.id.vojs_rl_enter);
        srh_banner = getView(view, R.id.srh_banner);
        vojs_host_change = getView(view,R.id.vojs_host_change);
        image_enter = (TextView) getView(view, R.id.image_enter);
        vojs_hot_activity_recyclerView = getView(view, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleHorizontal(context,vojs_hot_activity_recyclerView);
        vojsHostRecommendAdapter = new VojsHostRecommendAdapter(context);
        vojs_hot_activity_recyclerView.setAdapter(vojsHostRecommendAdapter);
        // Turned off so this inner row does not take part in the outer list's nested scrolling.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        this.start = start;
        this.showMoreText = showMoreText;
    }
    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        ChildListBean bean = (ChildListBean) data;
        ViewGroup.LayoutParams layoutParams = srh_banner.getLayoutParams();
        layoutParams.width = MyApplication.width;
        if(DevConfig.isFilter)  vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray);
        // Example: width 1080px, ratio 1.0 and density 3 give 1080 × 0.24 × 1.0 = 259.2, cast to
        // 259, plus 96 = 355px.
        layoutParams.height = (int) ((MyApplication.width*zoom* bean.navInfo.ratio))+ Utils.dip2px(context,32);
        // Only the load-more side of the layout is used, and only by a manual pull; start 2 turns
        // it off entirely.
        srh_banner.setEnableRefresh(false);
        srh_banner.setEnableAutoLoadMore(false);
        srh_banner.setEnableLoadMore(start !=2);
        // The load-more gesture loads no data; it opens a full page instead. Type 81 opens the
        // album search with the section, its articles and the keyword. A non-empty article list
        // whose first item has type 2004, or a section of type 2116, opens the all-hosts page,
        // passing the type bundle only when the first article is not 2004. Anything else opens the
        // common list with the section.
        srh_banner.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    if (bean.navInfo != null && bean.navInfo.articleType == 81) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", bean.navInfo);
                        bundle.putSerializable("list", bean.articles);
                        bundle.putString("key", keyword);
                        FragmentDisplayActivity.start(context, "com.vojs.home.search.VojsSearchAlbumFragment", bundle, true);
                    } else {
                        if (bean.articles != null && bean.articles.size() > 0 && (bean.articles.get(0).articleType == 2004 || bean.navInfo.articleType == 2116)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("articleType", bean.navInfo.articleType);
                            FragmentSearchDisplayActivity.start(context, "com.vojs.host.VojsAllHostFragment", bean.articles.get(0).articleType == 2004 ? null : bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean.navInfo);
                            FragmentDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", bundle, true);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Placed after the try so the footer is reset even when opening the page throws.
                srh_banner.finishLoadMore();
            }
        });


        if (bean != null) {
            vojs_tv_title.setText(bean.navInfo.nodeName);
            if (bean.navInfo.hideTitle==1) {
                vojs_rl_enter.setVisibility(View.GONE);
            } else {
                vojs_rl_enter.setVisibility(View.VISIBLE);
            }
            if (bean != null && bean.navInfo != null) {
                // Example of the cut: with a keyword set, showCount 4 and 10 articles, the adapter
                // gets the first 4 as a subList view; with no keyword, showCount 0 or at most 4
                // articles, it gets the whole list.
                this.vojsHostRecommendAdapter.keyword = keyword;
                //发现模块需要截取
                if (!TextUtils.isEmpty(keyword) && bean.articles != null && bean.navInfo != null && bean.navInfo.showCount != 0 && bean.articles.size() > bean.navInfo.showCount)
                    this.vojsHostRecommendAdapter.setData(bean.articles.subList(0, bean.navInfo.showCount),bean.navInfo.ratio);
                else
                    this.vojsHostRecommendAdapter.setData(bean.articles,bean.navInfo.ratio);
            }
            vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
            // An empty section hides both the header and the row, overriding the header visibility
            // set above.
            if (bean.articles == null || bean.articles.size() == 0) {
                vojs_rl_enter.setVisibility(View.GONE);
                srh_banner.setVisibility(View.GONE);
            }else {
                srh_banner.setVisibility(View.VISIBLE);
            }
        }
        ViewGroup.LayoutParams bgParams = vojs_view_bg.getLayoutParams();
        // The background bar's width follows the title's size as given by Utils.getSize.
        bgParams.width = Utils.getSize(vojs_tv_title,0);
        vojs_view_bg.setLayoutParams(bgParams);
        if (null==list)
            list = new ArrayList<>();
        // Restores the cursor from items gathered by earlier change taps, so a rebind keeps paging
        // from where it stopped.
        if (list.size()>0){
            orderIndex = list.get(list.size()-1).orderIndex;
        }
        if (!isVisible) {
            // The change button shows only when ratio is not exactly 1.0.
            if ( bean.navInfo.ratio==1.0){
                vojs_host_change.setVisibility(View.GONE);
            } else {
                vojs_host_change.setVisibility(View.VISIBLE);
            }
            // start 1 shows a 更多 label with a right arrow, start 2 hides the background and the
            // label, and any other value lets showMoreText choose the label and arrow icon.
            if (start == 1) {
                vojs_view_bg.setVisibility(View.GONE);
                image_enter.setText("更多");
                image_enter.setCompoundDrawablePadding(Utils.dip2px(context,5));
                Utils.setDrawable(context,2,image_enter,Res.getMipMapID("icon_arrow_right"));
            } else if (start ==2){
                vojs_view_bg.setVisibility(View.GONE);
                image_enter.setVisibility(View.GONE);
            }else {
                image_enter.setText(showMoreText?"更多":null);
                Utils.setDrawable(context,2,image_enter,Res.getMipMapID(showMoreText?"enter_anchor_arrow":"vojs_arrow_grey"));
            }
            // Routes much like the load-more gesture, except that the album branch also needs a
            // non-empty keyword and sends no article list; with start 2 the tap does nothing.
            vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (start !=2){
                        if (bean.navInfo != null && bean.navInfo.articleType == 81 && !TextUtils.isEmpty(keyword)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean.navInfo);
                            bundle.putString("key", keyword);
                            FragmentDisplayActivity.start(context, "com.vojs.home.search.VojsSearchAlbumFragment", bundle, true);
                        } else {
                            if (bean.articles!=null&&bean.articles.size()>0 &&bean.articles.get(0).articleType==2004 || bean.navInfo.articleType==2116 ){
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("articleType", bean.navInfo.articleType);
                                FragmentSearchDisplayActivity.start(context, "com.vojs.host.VojsAllHostFragment", bean.articles.get(0).articleType==2004?null:bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", bean.navInfo);
                                FragmentDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", bundle, true);
                            }
                        }
                    }

                }
            });
        }else {
            vojs_host_change.setVisibility(View.GONE);
            image_enter.setVisibility(View.GONE);
        }

            // Set on every bind whatever isVisible is. While ishavedata holds, each tap requests 5
            // items, passing orderIndex. A non-empty result goes to the adapter's setData, is
            // appended to list and moves orderIndex to its last item. A null or empty result stops
            // further requests.
            vojs_host_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 if (ishavedata){
                     VojsHomBiz.getInstance().obtainReporterlist(context, orderIndex,5,"",
                             new OnHttpRequestListener<ResultListData<NewsListBean>>() {
                                 @Override
                                 public void onResult(int code, String msg, ResultListData<NewsListBean> result) {
                                     if (result !=null && result.data !=null && result.data.size()>0){
                                         vojsHostRecommendAdapter.setData(result.data,bean.navInfo.ratio);
                                         list.addAll(result.data);
                                         orderIndex = list.get(list.size()-1).orderIndex;
                                     }else {
                                         ishavedata=false;
                                     }
                                 }
                             });
                 }
                }
            });
    }
}
