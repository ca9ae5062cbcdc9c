/*
 * Binds the "广播收听" search section: a fixed title, a horizontal article list fed by
 * VojsSearchRadioListenAdapter, a background view sized to the title, and an entry row. The
 * constructor wires the list and adapter once. Each refreshUi only feeds new articles to that same
 * adapter, resizes the background and rebinds the entry click. The click opens the common home
 * fragment with navInfo.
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
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsSearchRadioListenAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

public class VojsSearchRadioListenHolder extends BaseViewHolder {
    private int showtype;
    /**
     * Copied into the adapter only once, in the constructor, so assigning this field later does
     * not reach the adapter.
     */
    public String key;
    private TextView vojs_tv_title;
    private RelativeLayout vojs_rl_enter;
    private VojsSearchRadioListenAdapter vojsSearchRadioListenAdapter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private View vojs_view_bg;

    public VojsSearchRadioListenHolder(final Context context, View itemView, String key) {
        super(context, itemView);
        this.key = key;
        this.showtype = showtype;
        vojs_tv_title = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_tv_title);
        vojs_view_bg = getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = (RecyclerView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_hot_activity_recyclerView);
        // ViewTool sets this list up as horizontal, unlike the vertical lists in the single audio
        // and video holders.
        ViewTool.setListviewStyleHorizontal(context, vojs_hot_activity_recyclerView);
        vojsSearchRadioListenAdapter = new VojsSearchRadioListenAdapter(context);
        vojsSearchRadioListenAdapter.key = key;
        vojs_hot_activity_recyclerView.setAdapter(vojsSearchRadioListenAdapter);

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Throws ClassCastException if the bound bean is not a ChildListBean. Both articles and
        // navInfo are read from it.
        final ChildListBean navChildBean = (ChildListBean) baseBean;
        vojs_tv_title.setText("广播收听");
        //数据
        vojsSearchRadioListenAdapter.setData(navChildBean.articles);
        // The layout params are edited and then set back, because changing the width field alone
        // does not trigger a new layout.
        ViewGroup.LayoutParams ll = vojs_view_bg.getLayoutParams();
        //根据文字长度适配
        ll.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(ll);
        // A new listener is set on every bind so that it captures the current navChildBean, not
        // one from an earlier position.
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
