/*
 * Builds the 大蓝鲸Live推荐 section of a host page list. The constructor finds the header views and
 * sets the RecyclerView as a three-column grid. It then fills the grid once through
 * VojsHostLiveRecommendAdapter with three NewsListBean items made from fixed values. refreshUi
 * only sets the heading text and sizes the background view from the title.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.jsbccore.vojshost.adapter.VojsHostLiveRecommendAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 大蓝鲸Live推荐
 */

public class VojsHostLiveRecommendHolder extends BaseViewHolder {
    /**
     * Heading and background views shared by layout id with the other host section holders.
     */
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;

    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsHostLiveRecommendAdapter vojsHostLiveRecommendAdapter;

    public VojsHostLiveRecommendHolder(Context ctx, View convertView) {
        super(ctx, convertView);
        vojs_tv_title = (TextView) getView(convertView, R.id.vojs_tv_title);
        vojs_view_bg = getView(convertView, R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(convertView, R.id.vojs_rl_enter);

        vojs_hot_activity_recyclerView = (RecyclerView) getView(convertView, R.id.vojs_hot_activity_recyclerView);
        // The last argument gives three columns, so the three items made below fill exactly one
        // row; a fourth item would start a second row.
        ViewTool.setGridViewStyle(ctx,vojs_hot_activity_recyclerView,3);

        List<NewsListBean> list = new ArrayList<>();
        // Three beans with identical fields are made, one for each grid column.
        for (int i = 0;i<3;i++){
            NewsListBean bean = new NewsListBean();
            bean.title = "《交广早班车》2021年09月02日";
            bean.summary = "示例电台 ｜ 李华";
            bean.imageUrl = "https://img.example/images/2021/3/29/20213291616984672909_500.png";
            bean.thumbnailsJson = new ArrayList<>();
            list.add(bean);
        }

        vojsHostLiveRecommendAdapter = new VojsHostLiveRecommendAdapter(ctx);
        vojs_hot_activity_recyclerView.setAdapter(vojsHostLiveRecommendAdapter);
        // Nested scrolling is off so the grid does not scroll on its own inside the parent list.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        vojsHostLiveRecommendAdapter.setData(list);

        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        VojsListBean list = (VojsListBean) baseBean;
        vojs_tv_title.setText("大蓝鲸Live推荐");
        // The background's width is written back through setLayoutParams after the title text is
        // set.
        ViewGroup.LayoutParams lp = vojs_view_bg.getLayoutParams();
        lp.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(lp);
    }
}
