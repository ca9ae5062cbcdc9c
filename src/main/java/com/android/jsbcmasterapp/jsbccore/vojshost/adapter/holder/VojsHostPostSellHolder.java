/*
 * Builds the 好物推荐 section of a host page list. The constructor finds the header views and a
 * vertical RecyclerView, then fills it once through LiveInteractionPostAdapter with one
 * BroadCastInteractionPost. That post carries a nested NewsListBean in postGood, and all its
 * values are fixed. The enter row opens the goods recommendation screen, and refreshUi only sets
 * the heading and the background width.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.LiveInteractionPostAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.BroadCastInteractionPost;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 好物推荐
 */

public class VojsHostPostSellHolder extends BaseViewHolder {
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;

    /**
     * Uses the adapter from the live interaction package, so the rows here are drawn the same way
     * as interaction posts there.
     */
    private RecyclerView vojs_hot_activity_recyclerView;
    private LiveInteractionPostAdapter liveInteractionPostAdapter;

    public VojsHostPostSellHolder(Context ctx, View convertView) {
        super(ctx, convertView);
        vojs_tv_title = (TextView) getView(convertView, R.id.vojs_tv_title);
        vojs_view_bg = getView(convertView, R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(convertView, R.id.vojs_rl_enter);

        vojs_hot_activity_recyclerView = (RecyclerView) getView(convertView, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleVertical(ctx,vojs_hot_activity_recyclerView);

        List<BroadCastInteractionPost> list = new ArrayList<>();
        // Runs once, so the adapter receives one post.
        for (int i = 0;i<1;i++){
            BroadCastInteractionPost bean = new BroadCastInteractionPost();
            // postPublishType is set to 2 and postGood is filled below; what the adapter draws for
            // this post depends on these values.
            bean.postPublishType = 2;
            bean.title = "《交广早班车》2021年09月02日";
            bean.summary = "示例电台 ｜ 李华";
            bean.imageUrl = "https://img.example/images/2021/3/29/20213291616984672909_500.png";
            bean.thumbnailsJson = new ArrayList<>();
            // postGood is a fresh NewsListBean, so the post's title, summary and nodeName are set
            // separately from the outer post fields set above.
            bean.postGood = new NewsListBean();
            bean.postGood.title = "净水饮用一体 喝水神器";
            bean.postGood.summary  = "已有 1370 人前往购买";
            bean.postGood.nodeName = "广告";
            bean.imageUrl = "https://img.example/images/2021/3/29/20213291616984672909_500.png";
            list.add(bean);
        }

        liveInteractionPostAdapter = new LiveInteractionPostAdapter(ctx);
        // Here setData is called before setAdapter, so the adapter already holds its post when it
        // is attached to the RecyclerView.
        liveInteractionPostAdapter.setData(list);
        vojs_hot_activity_recyclerView.setAdapter(liveInteractionPostAdapter);
        // Nested scrolling is off, so the post row moves with the parent page instead of scrolling
        // by itself.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);

        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // Naming the screen by a string skips compile-time checks; if that class is
                // renamed, the launch fails at run time.
                it.setClassName(ctx.getPackageName(), "com.android.jsbcmasterapp.jsbccore.vojshost.VojsHostGoodProductsRecommendationActivity");
                startActivity(it);
                // The right slide-in animation is applied only when ctx is an Activity, the only
                // context type that has overridePendingTransition.
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        });

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        VojsListBean list = (VojsListBean) baseBean;
        vojs_tv_title.setText("好物推荐");
        // The background view's width is set from Utils.getSize on the title after 好物推荐 is set,
        // and reapplied on each bind.
        ViewGroup.LayoutParams lp = vojs_view_bg.getLayoutParams();
        lp.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(lp);
    }
}
