/*
 * Builds the 视频直播 section of a host page list. The constructor looks up the header views and a
 * vertical RecyclerView, then fills it once through VojsVideoLiveAlbumAdapter with six
 * NewsListBean items made from fixed values. It adds a spacing decoration and makes the enter row
 * open the video live screen. refreshUi sets only the heading text and matches the background
 * view's width to the title, so later binds leave the six items as they are.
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
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsVideoLiveAlbumAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VojsVideoLiveAlbumDecoration;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ViewUtils;

/**
 * 视频直播
 */

public class VojsHostLiveHolder extends BaseViewHolder {
    /**
     * The heading and its background view; their sizes are kept in step in refreshUi, not here.
     */
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;

    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsVideoLiveAlbumAdapter vojsVideoLiveAlbumAdapter;

    public VojsHostLiveHolder(Context ctx, View convertView) {
        super(ctx, convertView);
        vojs_tv_title = (TextView) getView(convertView, R.id.vojs_tv_title);
        vojs_view_bg = getView(convertView, R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(convertView, R.id.vojs_rl_enter);

        vojs_hot_activity_recyclerView = (RecyclerView) getView(convertView, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleVertical(ctx,vojs_hot_activity_recyclerView);

        List<NewsListBean> list = new ArrayList<>();
        // Six identical beans are made; each gets a one-entry thumbnailsJson list and a nodeName,
        // while the other host holders leave thumbnailsJson empty.
        for (int i = 0;i<6;i++){
            NewsListBean bean = new NewsListBean();
            bean.title = "咪豆星球原创音乐计划 发光吧 未来可期！";
            bean.nodeName = "直播专辑";
            bean.imageUrl = "https://img.example/images/2021/3/29/20213291616984672909_500.png";
            bean.thumbnailsJson = new ArrayList<>();
            bean.thumbnailsJson.add("https://img.example/images/2021/3/29/20213291616984672909_500.png");
            list.add(bean);
        }

        vojsVideoLiveAlbumAdapter = new VojsVideoLiveAlbumAdapter(ctx);
        vojs_hot_activity_recyclerView.setAdapter(vojsVideoLiveAlbumAdapter);
        // With nested scrolling off, the six rows scroll with the parent page instead of inside
        // this list.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        // The decoration is added once, in the constructor; adding it in refreshUi would stack
        // another copy on every rebind. Its third argument is 22dp in pixels from ViewUtils.dp2px,
        // which is 66px at a density of 3.
        vojs_hot_activity_recyclerView.addItemDecoration(new VojsVideoLiveAlbumDecoration(0,0, ViewUtils.dp2px(ctx,22)));
        vojsVideoLiveAlbumAdapter.setData(list);

        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // The screen is named by a string, so a renamed activity class is only caught at
                // run time, when the launch finds no matching activity.
                it.setClassName(ctx.getPackageName(), "com.android.jsbcmasterapp.jsbccore.vojshost.VojsHostVideoLiveActivity");
                startActivity(it);
                // The slide-in transition needs an Activity, so it is applied only when ctx is
                // one; otherwise the screen opens with the default animation.
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        });

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        VojsListBean list = (VojsListBean) baseBean;
        vojs_tv_title.setText("视频直播");
        // Utils.getSize is called after setText, so the width it gives for the title reflects 视频直播
        // before it is copied onto the background view.
        ViewGroup.LayoutParams lp = vojs_view_bg.getLayoutParams();
        lp.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(lp);
    }
}
