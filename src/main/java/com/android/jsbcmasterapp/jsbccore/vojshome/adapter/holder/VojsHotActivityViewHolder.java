/*
 * Header row for the hot-activity block. It shows a title with an underline view sized to the
 * title, a nested vertical list with its own adapter, and an enter area that opens a full-screen
 * activity named by string. The list, adapter and click handling are all set up once in the
 * constructor. refreshUi then only rewrites the title text and resizes the underline, and ignores
 * the bound bean's contents.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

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
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHotActivityAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsBannerBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class VojsHotActivityViewHolder extends BaseViewHolder {

    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsHotActivityAdapter vojsHotActivityAdapter;
    private List<VojsBannerBean> list = new ArrayList<>();

    public VojsHotActivityViewHolder(Context context, View view) {
        super(context, view);
        vojs_tv_title = (TextView) getView(view, R.id.vojs_tv_title);
        vojs_view_bg = getView(view, R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(view, R.id.vojs_rl_enter);
        list.add(new VojsBannerBean("https://images.media.example/images/2021/3/29/20213291616984672909_500.png"));
        list.add(new VojsBannerBean("http://oss.media.example/cdv/cdv-npds/E7E7B56E60474ACF940505DAB535FA1F/988454445C7E491E877105467E548B4B.jpg"));
        list.add(new VojsBannerBean("https://images.media.example/images/2020/11/9/20201191604909510022_1056.jpg"));
        vojs_hot_activity_recyclerView = (RecyclerView) getView(view, R.id.vojs_hot_activity_recyclerView);
        // ViewTool configures the list's layout before the adapter is attached in the next lines.
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        vojsHotActivityAdapter = new VojsHotActivityAdapter(context);
        vojs_hot_activity_recyclerView.setAdapter(vojsHotActivityAdapter);
        // With nested scrolling off, the inner list does not scroll on its own and moves together
        // with the outer list that contains this header.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);

        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target activity is given only by name, so the compiler does not check it. It
                // must match an activity declared in the app's own package.
                intent.setClassName(context.getPackageName(), "com.vojs.home.VojsHotActivityActivity");
                startActivity(intent);

                // The slide-in animation can only be overridden on an Activity. With any other
                // Context the screen opens with the default transition.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        });
    }


    @Override
    public void refreshUi(final int pos, final BaseBean listBean) {
        // The cast still requires a VojsListBean even though none of its fields are read.
        final VojsListBean bean = (VojsListBean) listBean;
        vojs_tv_title.setText("热门活动");
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        // Width comes from Utils.getSize on the title view. Because it runs after setText, the
        // measure is taken from the heading just written.
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
    }
}
