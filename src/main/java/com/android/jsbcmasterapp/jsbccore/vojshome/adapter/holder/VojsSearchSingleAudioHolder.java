/*
 * Binds the "单条音频" search section: a fixed title, a vertical list of audio items driven by
 * VojsSingleAudioAdapter, and an entry row that opens the common home fragment with the section's
 * navInfo. The adapter and layout are set up once in the constructor. Each refreshUi swaps in the
 * articles, fits the background to the title and rebinds the click.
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
import com.android.jsbcmasterapp.jsbccore.vojshome.VojsSingleAudioAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

public class VojsSearchSingleAudioHolder extends BaseViewHolder {
    private int showtype;
    private String key;
    private RelativeLayout vojs_rl_enter;
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsSingleAudioAdapter vojsSingleAudioAdapter;

    public VojsSearchSingleAudioHolder(final Context context, View itemView, String key) {
        super(context, itemView);
        this.key = key;
        this.showtype = showtype;
        vojs_tv_title = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_tv_title);
        vojs_view_bg = getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = (RecyclerView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_hot_activity_recyclerView);
        // The list is vertical, so the audio items stack as rows inside this section. It is set up
        // once for the lifetime of the holder.
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        vojsSingleAudioAdapter = new VojsSingleAudioAdapter(context);
        // The adapter receives the search key only here, and later binds do not update it.
        vojsSingleAudioAdapter.key = key;
        vojs_hot_activity_recyclerView.setAdapter(vojsSingleAudioAdapter);
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Any bean other than a ChildListBean makes this cast throw.
        final ChildListBean navChildBean = (ChildListBean) baseBean;
        vojs_tv_title.setText("单条音频");
        //数据
        vojsSingleAudioAdapter.setData(navChildBean.articles);
        // The params object is changed in place and set back, so the view lays out again with the
        // new width.
        ViewGroup.LayoutParams ll = vojs_view_bg.getLayoutParams();
        //根据文字长度适配
        ll.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(ll);
        // Rebinding on each refresh keeps the click tied to this position's navInfo when the
        // holder is recycled.
        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                // navInfo goes in under the "data" key, so the opened fragment has to read it from
                // that key.
                mBundle.putSerializable("data", navChildBean.navInfo);
                FragmentDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", mBundle, true);
            }
        });
    }
}
