/*
 * Binds the "鲸视频" search section the same way as the other search section holders: a fixed title,
 * a vertical list backed by VojsVideoAdapter, a background view sized to the title, and an entry
 * row. Construction wires the list once. refreshUi then passes the ChildListBean's articles to the
 * adapter and rebinds the entry click, which opens the common home fragment with navInfo.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsVideoAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

public class VojsSearchSingleVideoHolder extends BaseViewHolder {
    private int showtype;
    /**
     * Public, but read only in the constructor to set the adapter's key, so later writes have no
     * effect on the list.
     */
    public String key;
    private TextView vojs_tv_title;
    private RelativeLayout vojs_rl_enter;
    private VojsVideoAdapter vojsVideoAdapter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private View vojs_view_bg;

    public VojsSearchSingleVideoHolder(final Context context, View itemView, String key) {
        super(context, itemView);
        this.showtype = showtype;
        this.key = key;
        vojs_tv_title = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_tv_title);
        vojs_view_bg = getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = (RecyclerView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_hot_activity_recyclerView);
        // Videos are listed vertically, and this is set up once for the lifetime of this holder.
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        vojsVideoAdapter = new VojsVideoAdapter(context);
        vojsVideoAdapter.key = key;
        vojs_hot_activity_recyclerView.setAdapter(vojsVideoAdapter);

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // A bean that is not a ChildListBean makes this cast fail with ClassCastException.
        final ChildListBean navChildBean = (ChildListBean) baseBean;
        vojs_tv_title.setText("鲸视频");
        //数据
        vojsVideoAdapter.setData(navChildBean.articles);
        // The width is written into the existing params and then set back, which makes the view
        // measure again.
        ViewGroup.LayoutParams ll = vojs_view_bg.getLayoutParams();
        //根据文字长度适配
        ll.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(ll);
        // The listener is replaced on every refresh, so the click carries the navInfo of the bean
        // that is bound now.
        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", navChildBean.navInfo);
                FragmentDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", mBundle, true);
            }
        });
    }
}
