/*
 * Binds a list row with a fixed heading, a vertical inner list of three identical program entries
 * built in the constructor, and an entry row that opens an album screen. The constructor does all
 * the wiring once per holder, so the inner list and its click handling stay the same across binds.
 * refreshUi only resets the heading text and the width of the view behind it.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.jsbccore.vojshost.adapter.VojsHostShowAdApter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class VojsHostShowHolder extends BaseViewHolder {
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsHostShowAdApter vojsHostShowAdApter;
    private  RelativeLayout vojs_rl_enter;
    private LinearLayout vojs_host_change;

    public VojsHostShowHolder(Context context, View item) {
        super(context, item);
        vojs_tv_title = getView(item, R.id.vojs_tv_title);
        vojs_view_bg = getView(item, R.id.vojs_view_bg);
        vojs_rl_enter = getView(item, R.id.vojs_rl_enter);
        vojs_host_change = getView(itemView, R.id.vojs_host_change);
        vojs_hot_activity_recyclerView = getView(item, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        List<NewsListBean> newsBeanList = new ArrayList<>();
        // Three entries with the same title, summary and image are built here. thumbnailsJson is
        // set to an empty list rather than left null.
        for (int i = 0; i < 3; i++) {
            NewsListBean newsListBean = new NewsListBean();
            newsListBean.title = "《示例节目》2021年09月02日";
            newsListBean.summary = "示例广播网 ｜ 李华";
            newsListBean.imageUrl = "https://image.example/images/2021/3/29/20213291616984672909_500.png";
            newsListBean.thumbnailsJson = new ArrayList<>();
            newsBeanList.add(newsListBean);
        }
        vojsHostShowAdApter = new VojsHostShowAdApter(context);
        vojs_hot_activity_recyclerView.setAdapter(vojsHostShowAdApter);
        // With nested scrolling switched off, the inner list moves with the outer list instead of
        // scrolling on its own. The adapter is attached before setData hands it the three entries.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        vojsHostShowAdApter.setData(newsBeanList);
        //专辑展示
        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target screen is named by a class string within this app's package, so
                // renaming that activity means changing this string as well.
                intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.jsbccore.vojshost.VojsHostAlbumActivity");
                startActivity(intent);
                // The slide-in animation is applied only when the holder's context is an Activity;
                // with any other context the screen opens with the default transition.
                if (context instanceof Activity){
                    ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        });
    }
    @Override
    public void refreshUi(int position, BaseBean bean) {
        // The cast throws ClassCastException for any bean that is not a VojsListBean.
        VojsListBean newsListBean = (VojsListBean) bean;
        String tabTitle =  "TA的广播节目";
        vojs_tv_title.setText(tabTitle);
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        // This runs after the setText call, so Utils.getSize works on the title view with the new
        // text in place, and the background view takes that width.
        layoutParams.width = Utils.getSize(vojs_tv_title,0);
        vojs_view_bg.setLayoutParams(layoutParams);
    }
}
