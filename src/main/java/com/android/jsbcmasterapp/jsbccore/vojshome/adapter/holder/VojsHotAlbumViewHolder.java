/*
 * Header row for the hot-album block, built in the same way as the hot-activity header. The
 * difference is that the inner list is filled once in the constructor with three fixed image
 * entries. The constructor also wires the enter area to open the album screen by class name.
 * refreshUi only sets the title and sizes the underline view to it, so rebinding never changes the
 * inner list.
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
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHotAlbumAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsBannerBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class VojsHotAlbumViewHolder extends BaseViewHolder {

    private TextView vojs_tv_title;
    private View vojs_view_bg;

    private RelativeLayout vojs_rl_enter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsHotAlbumAdapter vojsHotActivityAdapter;

    private List<VojsBannerBean> list = new ArrayList<>();

    public VojsHotAlbumViewHolder(Context context, View view) {
        super(context, view);
        vojs_tv_title = (TextView) getView(view, R.id.vojs_tv_title);
        vojs_view_bg = getView(view, R.id.vojs_view_bg);

        vojs_rl_enter = (RelativeLayout) getView(view, R.id.vojs_rl_enter);

        // These three fixed entries are the whole content of the inner list. They are handed to
        // the adapter below and are not taken from the bound bean.
        list.add(new VojsBannerBean("https://imgs1.media.example/images/2021/3/29/20213291616984672909_500.png"));
        list.add(new VojsBannerBean("http://oss.media.example/cdv/cdv-npds/E7E7B56E60474ACF940505DAB535FA1F/988454445C7E491E877105467E548B4B.jpg"));
        list.add(new VojsBannerBean("https://images.media.example/images/2020/11/9/20201191604909510022_1056.jpg"));
        vojs_hot_activity_recyclerView = (RecyclerView) getView(view, R.id.vojs_hot_activity_recyclerView);
        // The layout is configured before the adapter is attached and the data is set.
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        vojsHotActivityAdapter = new VojsHotAlbumAdapter(context);
        vojs_hot_activity_recyclerView.setAdapter(vojsHotActivityAdapter);
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        // Data is set once per holder, after the adapter is attached. A later refreshUi does not
        // reload it.
        vojsHotActivityAdapter.setData(list);
        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The activity name is only a string and is resolved at runtime inside the app's
                // own package.
                intent.setClassName(context.getPackageName(), "com.vojs.home.VojsHotAlbumActivity");
                startActivity(intent);

                // The transition override applies only when the holder's context is an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        });
    }


    @Override
    public void refreshUi(final int pos, final BaseBean listBean) {
        final VojsListBean bean = (VojsListBean) listBean;
        vojs_tv_title.setText("热门专辑");
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        // The underline is resized on every bind from Utils.getSize of the title view. Keeping it
        // after setText means it follows the current heading.
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
    }

}
