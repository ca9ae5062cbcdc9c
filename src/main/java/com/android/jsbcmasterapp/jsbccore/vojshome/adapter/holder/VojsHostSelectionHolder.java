/*
 * Binds one home-page section as a titled three-column grid of posters. The constructor sets up
 * the grid and its spacing once. Each refreshUi sets the header label and arrow by start and
 * showMoreText. It builds a new BaseAutoBindVHAdapter over the section's articles, cut to
 * showCount when a search keyword is set, whose VojsPosterWithBlurBgVH holders carry this holder's
 * keyword. When isVisible is false, tapping the header opens the section's full list with the
 * keyword.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.BaseAutoBindVHAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VhItemSizeHelper;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

import demo.android.com.devlib.utils.DevConfig;

public class VojsHostSelectionHolder extends VojsBaseViewHolder {
    private RecyclerView vojs_hot_activity_recyclerView;
    private TextView vojs_tv_title;
    private RelativeLayout vojs_rl_enter;
    private int start;
    private TextView image_enter;
    private boolean showMoreText;
    private BaseAutoBindVHAdapter vojsLiveVideoAdapter;

    public VojsHostSelectionHolder(Context context, View view, boolean showMoreText, int start) {
        super(context, view);
        vojs_tv_title = getView(view, R.id.vojs_tv_title);
        vojs_rl_enter = getView(view, R.id.vojs_rl_enter);
        image_enter =  getView(view, R.id.image_enter);
        vojs_hot_activity_recyclerView = getView(view, R.id.vojs_hot_activity_recyclerView);
        vojs_hot_activity_recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Spacing is added only when the RecyclerView has no decoration yet, so a second one is
        // never stacked on an existing one.
        if (vojs_hot_activity_recyclerView.getItemDecorationCount() == 0) {
            VhItemSizeHelper helper = new VhItemSizeHelper(3, 16, 16);
            helper.setItemVerSpace(16);
            helper.setTopItemTopSpace(12);
            vojs_hot_activity_recyclerView.addItemDecoration(helper.getItemDecoration());
        }
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        this.showMoreText = showMoreText;
        this.start = start;
    }


    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        ChildListBean bean = (ChildListBean) data;
        if (bean != null && bean.navInfo != null) {
            vojs_tv_title.setText(bean.navInfo.nodeName);
            if (bean.navInfo.hideTitle==1) {
                vojs_rl_enter.setVisibility(View.GONE);
            } else {
                vojs_rl_enter.setVisibility(View.VISIBLE);
                // start 1 and 2 both give the 更多 label with a right arrow; otherwise showMoreText
                // chooses between the label with one arrow and no label with a grey arrow.
                if (start ==1 || start ==2){
                    image_enter.setText("更多");
                    image_enter.setCompoundDrawablePadding(Utils.dip2px(context,5));
                    Utils.setDrawable(context,2,image_enter, Res.getMipMapID("icon_arrow_right"));
                }else {
                    image_enter.setText(showMoreText? "更多":null);
                    Utils.setDrawable(context,2,image_enter, Res.getMipMapID(showMoreText? "enter_anchor_arrow":"vojs_arrow_grey"));
                }

            }
            // A fresh adapter is made on every bind. With a keyword set, showCount 6 and 9
            // articles, the grid shows the first 6; with no keyword, showCount 0 or at most 6
            // articles, it shows the whole list.
            vojsLiveVideoAdapter = new BaseAutoBindVHAdapter<VojsPosterWithBlurBgVH, NewsListBean>(
                //发现模块需要截取
                !TextUtils.isEmpty(keyword) && bean.articles != null && bean.navInfo != null && bean.navInfo.showCount != 0 && bean.articles.size() > bean.navInfo.showCount ? bean.articles.subList(0, bean.navInfo.showCount) : bean.articles
            ) {
                @Override
                public VojsPosterWithBlurBgVH onCreateViewHolder(ViewGroup group, int viewType) {
                    VojsPosterWithBlurBgVH vh = new VojsPosterWithBlurBgVH(group);
                    // The keyword is read when each child holder is created, not when it is later
                    // bound.
                    vh.keyword = VojsHostSelectionHolder.this.keyword;
                    return vh;
                }
            };
            vojs_hot_activity_recyclerView.setAdapter(vojsLiveVideoAdapter);
            vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
            // No articles hides both the header and the grid, overriding the visibility set above.
            if (bean.articles == null || bean.articles.size() == 0) {
                vojs_rl_enter.setVisibility(View.GONE);
                vojs_hot_activity_recyclerView.setVisibility(View.GONE);
            }
        }
        if (!isVisible) {
            image_enter.setVisibility(View.VISIBLE);
            // This tap ignores start and always opens the common list page with the section and
            // the keyword.
            vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean.navInfo);
                    bundle.putString("key", keyword);
                    FragmentSearchDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", bundle, true);
                }
            });
        }else {
            image_enter.setVisibility(View.GONE);
        }
        // The background bar's width follows the title's size from Utils.getSize; with
        // DevConfig.isFilter set it also gets the grey background.
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        layoutParams.width = Utils.getSize(vojs_tv_title,0);
        vojs_view_bg.setLayoutParams(layoutParams);
        if(DevConfig.isFilter)  vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray);
    }
}
