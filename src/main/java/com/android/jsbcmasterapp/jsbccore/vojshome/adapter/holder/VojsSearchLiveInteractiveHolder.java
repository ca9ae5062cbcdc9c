/*
 * Binds the 'Live互动' header of a search result section: a fixed title with a background bar sized
 * from it, above a vertical list. The list's adapter is created and attached once in the
 * constructor, and refreshUi changes only the header, not the list. It extends BaseViewHolder and
 * declares its own vojs_view_bg.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsSearchLiveInteractiveAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  自定义搜索直播活动
 */
public class VojsSearchLiveInteractiveHolder extends BaseViewHolder {

    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsSearchLiveInteractiveAdapter vojsSearchLiveInteractiveAdapter;
    private int showtype;


    public VojsSearchLiveInteractiveHolder(Context context, View view) {
        super(context, view);
        showtype = showtype;
        vojs_tv_title = getView(view, R.id.vojs_tv_title);
        vojs_view_bg = getView(view, R.id.vojs_view_bg);
        vojs_rl_enter = getView(view, R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = getView(view, R.id.vojs_hot_activity_recyclerView);
        // The vertical layout is applied before the adapter is attached.
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        // One adapter per holder, attached here so every later bind reuses it.
        vojsSearchLiveInteractiveAdapter = new VojsSearchLiveInteractiveAdapter(context);
        vojs_hot_activity_recyclerView.setAdapter(vojsSearchLiveInteractiveAdapter);

        List<NewsListBean> mList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            NewsListBean entity = new NewsListBean();
            entity.title = "咪豆星球原创音乐计划 发光吧 未来可期！";
            entity.nodeName = "直播专辑";
            entity.imageUrl = "https://image.cdn.example/images/2021/3/29/20213291616984672909_500.png";
            mList.add(entity);
        }

        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void refreshUi(int position, BaseBean item) {
        // The cast throws ClassCastException when item is not a VojsListBean, before any view is
        // touched.
        VojsListBean listBean = (VojsListBean) item;
        vojs_tv_title.setText("Live互动");
        // The title text is set first so the width from Utils.getSize reflects it.
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
    }
}
