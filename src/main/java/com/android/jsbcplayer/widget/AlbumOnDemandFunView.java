/*
 * Fills the panel's list with one entry per program from JSBCMediaPlayerManager and marks the
 * entry at the current play index as selected. A tap plays the program at the tapped position and
 * then dismisses the panel.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 点播专辑选集界面
 */
public class AlbumOnDemandFunView extends FunctionView<SimpleItemAdapter.SimpleItemBean> {

    public AlbumOnDemandFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_list");
    }

    @Override
    public void initView() {
        JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
        int i = 0;
        for (PlayerBean program : manager.getPrograms()) {
            SimpleItemAdapter.SimpleItemBean bean = new SimpleItemAdapter.SimpleItemBean();
            bean.itemName = program.getTitle();
            // The index is compared before it is increased, so the first program matches play
            // index 0. A play index outside the list selects no entry.
            bean.isSelect = i++ == manager.getPlayIndex();
            mData.add(bean);
        }
        mRecyclerView.setAdapter(new SimpleItemAdapter<>(mData, new BaseRecyclerViewAdapter.ItemClickListener<SimpleItemAdapter.SimpleItemBean>() {
            @Override
            public void onItemClick(View itemView, SimpleItemAdapter.SimpleItemBean data, int position) {
                // List positions match program indexes, because entries are added in program
                // order.
                onProgramClick(position);
            }
        }));
    }

    /** Plays the chosen program and closes the panel. */
    protected void onProgramClick(int position) {
        JSBCMediaPlayerManager.getInstance().playProgram(position);
        onViewDismiss();
    }
}
