/*
 * Builds the 主播的LIVE互动 section of a host page list. The constructor finds the header views, a
 * change control and a vertical RecyclerView. It fills the list once through
 * VojsHostLiveInteractiveAdapter with one NewsListBean made from fixed values, and makes the enter
 * row open the live interactive screen. refreshUi only resets the heading and the width of the
 * background view, so the list keeps what the constructor gave it.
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
import com.android.jsbcmasterapp.jsbccore.vojshost.adapter.VojsHostLiveInteractiveAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播LIVE的互动
 */

public class VojsHostLiveInteractiveHolder extends BaseViewHolder {
    /**
     * The title text and the background view sized to it in refreshUi.
     */
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;
    /**
     * Looked up from the base holder's itemView, while the other views are looked up from
     * convertView.
     */
    private LinearLayout vojs_host_change;

    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsHostLiveInteractiveAdapter vojsHostLiveInteractiveAdapter;

    public VojsHostLiveInteractiveHolder(Context ctx, View convertView) {
        super(ctx, convertView);
        vojs_tv_title = (TextView) getView(convertView, R.id.vojs_tv_title);
        vojs_view_bg = getView(convertView, R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(convertView, R.id.vojs_rl_enter);
        vojs_host_change = (LinearLayout) getView(itemView, R.id.vojs_host_change);

        vojs_hot_activity_recyclerView = (RecyclerView) getView(convertView, R.id.vojs_hot_activity_recyclerView);
        // ViewTool.setListviewStyleVertical runs before setAdapter, so the adapter's first layout
        // uses the vertical style.
        ViewTool.setListviewStyleVertical(ctx,vojs_hot_activity_recyclerView);

        List<NewsListBean> list = new ArrayList<>();
        // The loop body runs once (i = 0 only), so the list holds a single bean.
        for (int i = 0;i<1;i++){
            NewsListBean bean = new NewsListBean();
            bean.title = "《交广早班车》2021年09月02日";
            bean.summary = "示例电台 ｜ 李华";
            bean.imageUrl = "https://img.example/images/2021/3/29/20213291616984672909_500.png";
            bean.thumbnailsJson = new ArrayList<>();
            list.add(bean);
        }

        vojsHostLiveInteractiveAdapter = new VojsHostLiveInteractiveAdapter(ctx);
        vojs_hot_activity_recyclerView.setAdapter(vojsHostLiveInteractiveAdapter);
        // Disabling nested scrolling lets the enclosing list handle all scrolling, with this list
        // laid out inside it.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        vojsHostLiveInteractiveAdapter.setData(list);

        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // The activity is named by a string, so the compiler cannot check that it exists;
                // a rename shows up only when the launch fails at run time.
                it.setClassName(ctx.getPackageName(), "com.android.jsbcmasterapp.jsbccore.vojshost.VojsHostLiveInteractiveActivity");
                startActivity(it);
                // overridePendingTransition is an Activity method, so the animation applies only
                // when ctx is an Activity.
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        });

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        VojsListBean list = (VojsListBean) baseBean;
        vojs_tv_title.setText("主播的LIVE互动");
        ViewGroup.LayoutParams lp = vojs_view_bg.getLayoutParams();
        // The background view's width is set from Utils.getSize on the title view after its text
        // is set, and reapplied on every bind.
        lp.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(lp);
    }
}
