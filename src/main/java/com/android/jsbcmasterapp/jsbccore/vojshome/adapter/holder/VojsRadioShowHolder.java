/*
 * Binds a section with a header row (title, a background bar under it, an arrow or label) over a
 * vertical list of the section's articles. The constructor picks the header's look from isSearch
 * and creates one adapter that every bind reuses. refreshUi fills the header from navInfo, makes a
 * header tap open the section's common page, and shows the list only when there are articles.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeRadioShowAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import demo.android.com.devlib.utils.DevConfig;

/**
 * Description  自定义模板样式-热门活动
 */
public class VojsRadioShowHolder extends VojsBaseViewHolder {

    private TextView vojs_tv_title;
    private TextView image_enter;
    private RelativeLayout vojs_rl_enter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsHomeRadioShowAdapter vojsHomeRadioShowAdapter;


    public VojsRadioShowHolder(Context context, View view, boolean isSearch) {
        super(context, view);
        vojs_tv_title = getView(view, R.id.vojs_tv_title);
        image_enter = getView(view, R.id.image_enter);
        vojs_view_bg = getView(view, R.id.vojs_view_bg);
        vojs_rl_enter = getView(view, R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = getView(view, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);

        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        vojsHomeRadioShowAdapter = new VojsHomeRadioShowAdapter(context);
        // In search mode the entry shows the text '更多' with one arrow icon; otherwise it has no
        // text and uses the grey arrow.
        image_enter.setText(isSearch ? "更多" : null);
        Utils.setDrawable(context, 2, image_enter, isSearch ? Res.getMipMapID("enter_anchor_arrow") : Res.getMipMapID("vojs_arrow_grey"));
    }

    @Override
    public void refreshUi(int position, BaseBean item) {
        super.refreshUi(position, item);
        final ChildListBean navChildBean = (ChildListBean) item;
        // Without navInfo the bind stops here, so a recycled holder keeps whatever the previous
        // item showed.
        if (navChildBean.navInfo == null) return;
        // hideTitle 0 shows the header row; any other value hides it.
        vojs_rl_enter.setVisibility(navChildBean.navInfo.hideTitle == 0 ? View.VISIBLE : View.GONE);
        vojs_tv_title.setText(navChildBean.navInfo.nodeName);
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        // Computed after setText so the bar's width follows the current title.
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", navChildBean.navInfo);
                // The section's navInfo travels as the serializable 'data' extra to
                // VojsCommonFragment, named by its class string.
                FragmentSearchDisplayActivity.start(context,"com.vojs.home.VojsCommonFragment",bundle, true);
            }
        });
        // With DevConfig.isFilter set, the bar uses the gray drawable.
        if (DevConfig.isFilter) {
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray);
        }
        // A null or empty article list hides the list; otherwise the shared adapter gets the new
        // articles.
        if(navChildBean.articles!=null&&navChildBean.articles.size()>0){
            vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
            vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
            vojs_hot_activity_recyclerView.setAdapter(vojsHomeRadioShowAdapter);
            vojsHomeRadioShowAdapter.setData(navChildBean.articles);
        }else{
            vojs_hot_activity_recyclerView.setVisibility(View.GONE);
        }
    }
}
